/*
 * Builds one Company per Profile, in input order, copying identity, contact and location fields
 * and merging the two address lines into a single string. The optional home-tab and
 * profile-settings blocks are copied only when present, so their Company fields otherwise keep
 * their defaults. Besides returning the list, the mapping writes to Preferences through the given
 * Context: a canned contact message per profile and, when positive, a notification tab count.
 * Calling it therefore has lasting side effects beyond the returned objects.
 */
package com.jalbevo.uspdhub.mapper;

import android.content.Context;

import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.models.profile.HomeTabSetting;
import com.jalbevo.uspdhub.models.profile.Profile;
import com.jalbevo.uspdhub.models.profile.ProfileSettings;
import com.jalbevo.uspdhub.utils.Preferences;

import java.util.ArrayList;
import java.util.List;

public class ProfileMapper {

    public List<Company> mapPrifle(List<Profile> profileList,Context context) {
        List<Company> companies = new ArrayList<>();

        for (Profile profile : profileList) {
            Company company = new Company();
            company.setPID(profile.getPID());
            company.setUID(profile.getUID());
            company.setPName(profile.getPPName());
            company.setPBName(profile.getPBName());
            company.setPLogo(profile.getPLogo());

            // A missing (null) address is treated as empty, so equals can be called safely.
            String address1 = profile.getAddress1() == null ? "" : profile.getAddress1();
            String address2 = profile.getAddress2() == null ? "" : profile.getAddress2();


            // Non-empty lines are joined with "####", so "12 Main St" and "Suite 4" give "12 Main
            // St####Suite 4". A single non-empty line is stored alone, and when both are empty
            // setAddress is never called.
            if(!address1.equals("")) {
                company.setAddress(address1);
            }

            if(!address2.equals(""))
            {
                if(!address1.equals("")) {
                    company.setAddress(address1 + "####" + address2);
                }else{
                    company.setAddress(address2);
                }
            }

            company.setMobileNumber(profile.getPMobileNumber());
            company.setEmailId(profile.getPEmailID());
            company.setCity(profile.getPCity());
            company.setState(profile.getPState());
            company.setZipcode(profile.getPZipcode());
            company.setCountry(profile.getPCountry());
            company.setLatitude(profile.getPLatitude());
            company.setLongitude(profile.getPLongitude());
            company.setIsParent(profile.isPIsParent());
            company.setProfile_BG(profile.getPProfileBGImgPath());

            HomeTabSetting homeTabSetting = profile.getHomeTabSetting();

            // Without a home-tab block the image, year-established, employee-count and member-type
            // fields are left unset.
            if(homeTabSetting!=null) {
                company.setIsHomeImage(homeTabSetting.getIsHomeImage());
                company.setIsYearEst(homeTabSetting.getIsYearEst());
                company.setIsNoOfEmps(homeTabSetting.getIsNoOfEmps());
                company.setHomeImage(homeTabSetting.getHomeImage());
                company.setYearEst(homeTabSetting.getYearEst());
                company.setNoOfEmps(homeTabSetting.getNoOfEmps());
                company.setMemberType(homeTabSetting.getMemberType());
            }
            ProfileSettings profileSettings = profile.getProfileSettings();

            if(profileSettings!=null) {
                company.setIsPName(profileSettings.getIsPName());
                company.setIsLogo(profileSettings.getIsLogo());
                company.setIsAddress(profileSettings.getIsAddress());
                company.setIsCity(profileSettings.getIsCity());
                company.setIsState(profileSettings.getIsState());
                company.setIsCountry(profileSettings.getIsCountry());
                company.setIsZipCode(profileSettings.getIsZipCode());
                company.setIsPhoneNumber(profileSettings.getIsPhoneNumber());
                company.setIsContatUs(profileSettings.getIsContactUs());
                company.setIsPhotoCapture(profileSettings.getIsPhotoCapture());
                company.setIsGeoLocation(profileSettings.getIsGeoLocation());
                company.setIsSharing(profileSettings.getIsSharing());
                company.setIsEmergencyNumber(profileSettings.getIsEmergencyNumber());
                company.setEmergencyNumber(profileSettings.getEmergencyNumber());
                company.setIsSubmitTip(profileSettings.getIsSubmitTip());
                company.setIsAnonymous(profileSettings.getIsAnonymous());
                company.setIsCalendarView(profileSettings.getIsCalendarView());
                // The key is the profile id followed by "CannedMsg", so a profile id of 42 gives
                // "42CannedMsg". It is written only when the settings block exists.
                Preferences.add(company.getPID() + "CannedMsg", profileSettings.getContactTipsCustomMessage(), context);

            }
            company.setIsShortLogo(profile.getIsShortLogo());
            company.setIsEnableMobileApp(profile.getIsEnableMobileApp());
            company.setIsActive(profile.getIsActive());
            company.setParentId(profile.getParentProfileID());
            try {
                // The count arrives as text. A null or non-numeric value throws and is only
                // logged, and zero or negative counts are not written, so this code leaves any
                // stored tab count untouched in those cases.
                int pushNotificationCount = Integer.parseInt(profile.getPushNotificationCount());
                if(pushNotificationCount>0){
                    Preferences.addNotificationTabCount(company.getPID(),"NotificationsTab",pushNotificationCount,context);
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
            companies.add(company);
        }

        return companies;
    }
}
