/*
 * Holds one profile's details, almost all as Strings, and carries them between Android components
 * as a Parcelable. writeToParcel packs 44 fields into a single string list in a fixed order, and
 * the Parcel constructor reads them back by position, so both must list the fields in the same
 * order. Two instances are equal when their PID values match ignoring case, and hashCode folds
 * case the same way so they can be used in hash-based collections. getAddress and
 * getAddressByCommaSeperate turn the "####" separators stored in Address into HTML line breaks or
 * commas.
 */
package com.jalbevo.uspdhub.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Company   implements Parcelable {

	/**
	 * Identity key: equals and hashCode look only at this field, ignoring case.
	 */
	public String PID = "";

	public String UID = "";
	public String PName = "";
	public String PBName = "";
	public String PLogo = "";
	public String Address = "";
	public String mobileNumber = "";
	public String emailId = "";
	public String city = "";
	public String state = "";
	public String zipcode = "";
	public String country = "";
	public String longitude = "";
	public String latitude = "";
	public String isParent = "";
	public String profile_BG = "";

	public String isHomeImage = "";
	public String isYearEst = "";
	public String isNoOfEmps = "";

	public String HomeImage = "";
	public String YearEst = "";
	public String NoOfEmps = "";
	 public String MemberType = "";


	public String isPName = "";
	public String isLogo = "";
	public String isAddress = "";
	public String isCity = "";
	public String isState = "";
	public String isCountry = "";
	public String isZipCode = "";
	public String isPhoneNumber = "";
	public String isContatUs = "";
	public String isPhotoCapture = "";
	public String isGeoLocation = "";
	public String isSharing = "";
	public String isEmergencyNumber = "";
	public String EmergencyNumber = "";


	/**
	 * Unlike the fields above, these and the later un-initialised String fields start out null
	 * rather than "", so callers reading them before they are set get null.
	 */
	public String IsSubmitTip;
	public String isAnonymous;


	public String getPBName() {
		return PBName;
	}

	public void setPBName(String PBName) {
		this.PBName = PBName;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getIsSubmitTip() {
		return IsSubmitTip;
	}

	public void setIsSubmitTip(String isSubmitTip) {
		IsSubmitTip = isSubmitTip;
	}

	public  String isCalendarView;

	public String getIsCalendarView() {
		return isCalendarView;
	}

	public void setIsCalendarView(String isCalendarView) {
		this.isCalendarView = isCalendarView;
	}

	public Company() {

	}

	public String IsShortLogo;
	public String IsEnableMobileApp;
	public String IsActive;
	/**
	 * isAdd, _id and checked are not part of the parcelled list, so a Company recreated from a
	 * Parcel has them reset to false or 0.
	 */
	public boolean isAdd;
	public long _id;

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Rebuilds a Company from the string list written by writeToParcel. Each index here must match
	 * the position of the same field in writeToParcel. A list with fewer than 44 entries makes
	 * data.get throw IndexOutOfBoundsException.
	 */
	public Company(Parcel in) {

		List<String> data = new ArrayList<String>();
		in.readStringList(data);


		this.PID = data.get(0);
		this.UID = data.get(1);
		this.PName = data.get(2);
		this.PBName = data.get(3);
		this.PLogo = data.get(4);
		this.Address = data.get(5);
		this.mobileNumber = data.get(6);
		this.emailId = data.get(7);
		this.city = data.get(8);
		this.state = data.get(9);
		this.zipcode = data.get(10);
		this.country = data.get(11);
		// Latitude comes before longitude here because writeToParcel adds them in that order,
		// which is the reverse of their declaration order.
		this.latitude = data.get(12);
		this.longitude = data.get(13);
		this.isParent = data.get(14);
		this.profile_BG = data.get(15);
		this.isHomeImage = data.get(16);
		this.isYearEst = data.get(17);
		this.isNoOfEmps = data.get(18);
		this.HomeImage = data.get(19);
		this.YearEst = data.get(20);
		this.NoOfEmps = data.get(21);
		this.MemberType = data.get(22);
		this.isPName = data.get(23);
		this.isLogo = data.get(24);
		this.isAddress = data.get(25);
		this.isCity = data.get(26);
		this.isState = data.get(27);
		this.isCountry = data.get(28);
		this.isZipCode = data.get(29);
		this.isPhoneNumber = data.get(30);
		this.isContatUs = data.get(31);
		this.isPhotoCapture = data.get(32);
		this.isGeoLocation = data.get(33);
		this.isSharing = data.get(34);
		this.isEmergencyNumber = data.get(35);
		this.EmergencyNumber = data.get(36);
		this.IsSubmitTip = data.get(37);
		this.isAnonymous = data.get(38);
		this.isCalendarView = data.get(39);
		this.IsShortLogo = data.get(40);
		this.IsEnableMobileApp = data.get(41);
		this.IsActive = data.get(42);
		// parentId is declared further down, but its "" initializer runs before this constructor
		// body, so this assignment is the value that remains.
		this.parentId = data.get(43);

	}
	public String parentId = "";

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
	public boolean isAdded() {
		return isAdd;
	}

	public void setAdded(boolean isAdd) {
		this.isAdd = isAdd;
	}


	/**
	 * Sets only PID, which is enough for equals and hashCode, for example to find a matching
	 * Company in a list by id.
	 */
	public Company(String PID) {
		this.PID = PID;
	}


	public String getIsEnableMobileApp() {
		return IsEnableMobileApp;
	}

	public void setIsEnableMobileApp(String isEnableMobileApp) {
		IsEnableMobileApp = isEnableMobileApp;
	}

	public String getIsActive() {
		return IsActive;
	}

	public void setIsActive(String isActive) {
		IsActive = isActive;
	}

	public String getIsShortLogo() {
		return IsShortLogo;
	}

	public void setIsShortLogo(String isShortLogo) {
		IsShortLogo = isShortLogo;
	}

	public String getProfile_BG() {
		return profile_BG;
	}

	public void setProfile_BG(String profile_BG) {
		this.profile_BG = profile_BG;
	}

	public String getPID() {
		return PID;
	}

	public void setPID(String pID) {
		PID = pID;
	}

	public String getUID() {
		return UID;
	}

	public void setUID(String uID) {
		UID = uID;
	}

	public String getPName() {
		return PName;
	}

	public void setPName(String pName) {
		PName = pName;
	}

	public String getPLogo() {
		return PLogo;
	}

	public void setPLogo(String pLogo) {
		PLogo = pLogo;
	}

	public String getAddress() {
		// Writes the converted text back into Address, so the stored value changes on the first
		// call. Example: "12 Main St####Springfield" becomes "12 Main St<br/>Springfield", and
		// later calls find no "####" left.
		Address = Address.replace("####", "<br/>");

		return Address;
	}

	/**
	 * Works whether or not getAddress has already replaced the markers, because both "####" and
	 * "<br/>" become commas. Example: "12 Main St<br/>Springfield" gives "12 Main St,Springfield".
	 * Address itself is left unchanged.
	 */
	public String getAddressByCommaSeperate() {
		String address = Address.replace("####", ",");
		return address.replace("<br/>", ",");
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public String getEmailId() {
		return emailId;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getIsHomeImage() {
		return isHomeImage;
	}

	public void setIsHomeImage(String isHomeImage) {
		this.isHomeImage = isHomeImage;
	}

	public String getIsYearEst() {
		return isYearEst;
	}

	public void setIsYearEst(String isYearEst) {
		this.isYearEst = isYearEst;
	}

	public String getIsNoOfEmps() {
		return isNoOfEmps;
	}

	public void setIsNoOfEmps(String isNoOfEmps) {
		this.isNoOfEmps = isNoOfEmps;
	}

	public String getHomeImage() {
		return HomeImage;
	}

	public void setHomeImage(String homeImage) {
		HomeImage = homeImage;
	}

	public String getYearEst() {
		return YearEst;
	}

	public void setYearEst(String yearEst) {
		YearEst = yearEst;
	}

	public String getNoOfEmps() {
		return NoOfEmps;
	}

	public void setNoOfEmps(String noOfEmps) {
		NoOfEmps = noOfEmps;
	}

	public String getMemberType() {
		return MemberType;
	}

	public void setMemberType(String memberType) {
		MemberType = memberType;
	}

	public String getIsPName() {
		return isPName;
	}

	public void setIsPName(String isPName) {
		this.isPName = isPName;
	}

	public String getIsLogo() {
		return isLogo;
	}

	public void setIsLogo(String isLogo) {
		this.isLogo = isLogo;
	}

	public String getIsAddress() {
		return isAddress;
	}

	public void setIsAddress(String isAddress) {
		this.isAddress = isAddress;
	}

	public String getIsCity() {
		return isCity;
	}

	public void setIsCity(String isCity) {
		this.isCity = isCity;
	}

	public String getIsState() {
		return isState;
	}

	public void setIsState(String isState) {
		this.isState = isState;
	}

	public String getIsCountry() {
		return isCountry;
	}

	public void setIsCountry(String isCountry) {
		this.isCountry = isCountry;
	}

	public String getIsZipCode() {
		return isZipCode;
	}

	public void setIsZipCode(String isZipCode) {
		this.isZipCode = isZipCode;
	}

	public String getIsPhoneNumber() {
		return isPhoneNumber;
	}

	public void setIsPhoneNumber(String isPhoneNumber) {
		this.isPhoneNumber = isPhoneNumber;
	}

	public String getIsContatUs() {
		return isContatUs;
	}

	public void setIsContatUs(String isContatUs) {
		this.isContatUs = isContatUs;
	}

	public String getIsPhotoCapture() {
		return isPhotoCapture;
	}

	public void setIsPhotoCapture(String isPhotoCapture) {
		this.isPhotoCapture = isPhotoCapture;
	}

	public String getIsGeoLocation() {
		return isGeoLocation;
	}

	public void setIsGeoLocation(String isGeoLocation) {
		this.isGeoLocation = isGeoLocation;
	}

	public String getIsEmergencyNumber() {
		return isEmergencyNumber;
	}

	public void setIsEmergencyNumber(String isEmergencyNumber) {
		this.isEmergencyNumber = isEmergencyNumber;
	}

	public String getEmergencyNumber() {
		return EmergencyNumber;
	}

	public void setEmergencyNumber(String emergencyNumber) {
		EmergencyNumber = emergencyNumber;
	}

	public String getIsParent() {
		return isParent;
	}

	public void setIsParent(String isParent) {
		this.isParent = isParent;
	}

	public String getIsAnonymous() {
		return isAnonymous;
	}

	public void setIsAnonymous(String isAnonymous) {
		this.isAnonymous = isAnonymous;
	}

	public String getIsSharing() {
		return isSharing;
	}

	public void setIsSharing(String isSharing) {
		this.isSharing = isSharing;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order of these adds is the wire format. Index 0 is PID and index 43 is parentId, and
		// the Parcel constructor reads them back by these same positions. A new field must be
		// appended here and read at the next index there.
		List<String> data = new ArrayList<String>();
		data.add(this.PID);
		data.add(this.UID);
		data.add(this.PName);
		data.add(this.PBName);
		data.add(this.PLogo);
		data.add(this.Address);
		data.add(this.mobileNumber);
		data.add(this.emailId);
		data.add(this.city);
		data.add(this.state);
		data.add(this.zipcode);
		data.add(this.country);
		data.add(this.latitude);
		data.add(this.longitude);

		data.add(this.isParent);
		data.add(this.profile_BG);

		data.add(this.isHomeImage);
		data.add(this.isYearEst);
		data.add(this.isNoOfEmps);

		data.add(this.HomeImage);
		data.add(this.YearEst);
		data.add(this.NoOfEmps);

		data.add(this.MemberType);

		data.add(this.isPName);
		data.add(this.isLogo);
		data.add(this.isAddress);
		data.add(this.isCity);
		data.add(this.isState);
		data.add(this.isCountry);
		data.add(this.isZipCode);
		data.add(this.isPhoneNumber);
		data.add(this.isContatUs);
		data.add(this.isPhotoCapture);
		data.add(this.isGeoLocation);

		data.add(this.isSharing);

		data.add(this.isEmergencyNumber);
		data.add(this.EmergencyNumber);

		data.add(this.IsSubmitTip);
		data.add(this.isAnonymous);
		data.add(this.isCalendarView);
		data.add(this.IsShortLogo);
		data.add(this.IsEnableMobileApp);
		data.add(this.IsActive);
		data.add(this.parentId);
		// The whole object goes out as one string list, so the reader must call readStringList
		// once to get every field back.
		dest.writeStringList(data);
	}

	/**
	 * Android uses this creator to rebuild Company objects, and arrays of them, from a Parcel. It
	 * delegates to the Parcel constructor.
	 */
	public static final Parcelable.Creator<Company> CREATOR = new Parcelable.Creator<Company>() {
		public Company createFromParcel(Parcel in) {
			return new Company(in);
		}

		public Company[] newArray(int size) {

			return new Company[size];
		}
	};

	public static Parcelable.Creator<Company> getCreator() {
		return CREATOR;
	}

	/**
	 * A selection flag for the UI. It is not parcelled and is not part of equals.
	 */
	private boolean checked;

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	@Override
	public boolean equals(Object obj) {
		// Only the PID values are compared, ignoring case, so two profiles with the same PID but
		// different other fields count as equal.
		return (obj instanceof Company && ((Company)obj).PID.equalsIgnoreCase(this.PID));
	}

	@Override
	public int hashCode() {
		// Computes a String-style 31-based hash over the lower-cased characters, so PIDs that
		// equalsIgnoreCase treats as equal hash the same. Example: "Ab" and "aB" both give 97,
		// then 31*97+98 = 3105. A null PID hashes to 0.
		int h = 0;
		if (PID != null) {
			for (int i = 0; i < PID.length(); i++) {
				h = 31 * h + Character.toLowerCase(Character.toUpperCase(PID.charAt(i)));
			}
		}
		return h;
	}


}
