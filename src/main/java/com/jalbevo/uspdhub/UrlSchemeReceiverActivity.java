/*
 * Turns an incoming invitation link into one of three outcomes: a hand-off to
 * SplashScreenActivity, a move to the phone-number screen, or a server call that records the
 * invitation status. onCreate copies the link's query parameters into mInvitationId, mStatus and
 * mButtonType, which the later callbacks and navigation methods read. Most links first fetch the
 * invitation profile through checkProfileExistOrNot, whose callback stores the business locally
 * and may then post the status through getUrlScehemeReceiver. When that post succeeds with code
 * "11", SchedulingService is started and the activity waits for the sync-completed broadcast
 * before leaving. That receiver is registered in onResume and unregistered in onDestroy, and error
 * dialogs offer Retry, which repeats the failed call, or Cancel, which finishes the activity.
 */
package com.jalbevo.uspdhub;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.database.DatabaseQueryManager;
import com.jalbevo.uspdhub.mapper.ProfileMapper;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.models.invitation.ButtonDetails;
import com.jalbevo.uspdhub.models.invitation.InvitataionResponse;
import com.jalbevo.uspdhub.models.invitation.InvitationDetails;
import com.jalbevo.uspdhub.models.invitation.InvitationResponseData;
import com.jalbevo.uspdhub.network.NetworkConnection;
import com.jalbevo.uspdhub.network.api.ApiClient;
import com.jalbevo.uspdhub.network.api.ApiInterface;
import com.jalbevo.uspdhub.network.api.request.InsertAppDeviceDetailsRequest;
import com.jalbevo.uspdhub.network.api.request.invitation.InsertUpdateInvitation;
import com.jalbevo.uspdhub.network.api.request.invitation.InvitationProfileDetailsByIDRequest;
import com.jalbevo.uspdhub.network.api.response.OnSuccessResponse;
import com.jalbevo.uspdhub.schedule.SchedulingService;
import com.jalbevo.uspdhub.utils.AppDialog;
import com.jalbevo.uspdhub.utils.AppDialog.onAppDialogkListenr;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.ErrorUtil;
import com.jalbevo.uspdhub.utils.LogUtils;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Preferences.PrefType;
import com.jalbevo.uspdhub.utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

public class UrlSchemeReceiverActivity extends BaseActivity {

	/**
	 * Action that SyncCompleteReceiverFromUrlScheme is registered for; a broadcast with it ends
	 * the wait that begins in doDataSync.
	 */
	public static final String ACTION__SYNC_COMPLETED_INTENT_FROM_URL_SCHEME = "custom.intent.action.sync_completed_urlscheme";

	public UrlSchemeReceiverActivity() {
		super();
	}

	/**
	 * Defaults are empty strings so the equalsIgnoreCase calls never start on null. onCreate
	 * resets mStatus and mButtonType to empty when the link lacks them, but mInvitationId keeps
	 * whatever getQueryParameter returned, including null.
	 */
	private String mInvitationId = "", mStatus = "", mButtonType = "";
	private Handler _Handler;

	@Override
 public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_url_scheme_receiver);
		// Checking stage and production
		if(getString(R.string.app_id).equals("36")
				||getString(R.string.app_id).equals("54")){
			// For the two listed app ids, the stage flag is written back with its current stored
			// value, so it keeps whatever was set. Every other app id forces it to false.
			Preferences.add(
					PrefType.IS_STAGE_SERVER_1,
					Preferences.getBoolean(
							PrefType.IS_STAGE_SERVER_1,
							UrlSchemeReceiverActivity.this),
					UrlSchemeReceiverActivity.this);

		} else {
			Preferences.add(
					PrefType.IS_STAGE_SERVER_1, false,
					UrlSchemeReceiverActivity.this);
		}
		// A null URI means no link started the activity; the else branch only acts when
		// KEY_IS_FROM_OTP_SCREEN is set in the extras.
		Uri data = getIntent().getData();
		if (data != null) {
			final String type = data.getQueryParameter("Type");
			// QR-code links skip invitation handling entirely. The raw URI string goes to
			// SplashScreenActivity under "ScannedUri", and the return stops onCreate after
			// finish().
			if (type != null && type.equalsIgnoreCase("QRCode")) {

                Intent intent = new Intent(this, SplashScreenActivity.class);
                intent.putExtra("ScannedUri", data.toString());
                startActivity(intent);
				finish();
				return;

			}
			mInvitationId = data.getQueryParameter("InvitationID");
			mStatus = data.getQueryParameter("Status");
			mButtonType = data.getQueryParameter("ButtonType");
			if (mStatus == null)
				mStatus = "";
			if (mButtonType == null)
				mButtonType = "";


			// Stored at once; saveInvitationContactInfo may later overwrite it with the number the
			// server returns.
			String number = data.getQueryParameter("MobileNumber");
			if (number != null)
				Preferences.add(Preferences.PrefType.INVITATION_PHONE_NUMBER,
						number, UrlSchemeReceiverActivity.this);
			// For the three private add-on tabs, a Declined status is posted straight away with no
			// profile fetch. For example, ButtonType=PrivateCallAddOnsTab&Status=Declined calls
			// getUrlScehemeReceiver. Any other status or button type goes through the profile
			// check first.
			if (mButtonType.equalsIgnoreCase("PrivateSmartConnectAddOnsTab")
					|| mButtonType.equalsIgnoreCase("PrivateCallAddOnsTab")
					|| mButtonType
							.equalsIgnoreCase("PrivateFormsModuleAddOnsTab")) {
				if (mStatus.equalsIgnoreCase("Declined")) {

					getUrlScehemeReceiver();
				} else {
					checkProfileExistOrNot();
				}
			} else {
				checkProfileExistOrNot();

			}
		} else {
			// Reloads the id and status that navigatetToPhoneNumberValidationScreen saved, then
			// posts the status. Without the flag nothing is requested and the screen stays as it
			// is.
			Bundle bundle = getIntent().getExtras();
			if (bundle != null
					&& bundle.getBoolean(
							BundleUtils.KEY_IS_FROM_OTP_SCREEN, false)) {
				mInvitationId = Preferences.getString(
						PrefType.INVITATION_ID, UrlSchemeReceiverActivity.this);
				mStatus = Preferences.getString(Preferences.PrefType.INVITATION_STATUS, UrlSchemeReceiverActivity.this);
				getUrlScehemeReceiver();
			}
			LogUtils.LOGI("Url", "Url null");
		}
		// getActionBar can return null for themes without an action bar; the catch keeps onCreate
		// from failing there.
		try{
			getActionBar().hide();
		} catch (Exception e){
			e.printStackTrace();
		}
}

	/**
	 * Handles the insertUpdateInvitation result. For a body like "11####Registered", the message
	 * part is stored, the OTP-verified flag is set to true and a data sync starts. Any other code
	 * clears the business id, sets the flag to false and goes to the splash screen. A body without
	 * "####" is stored whole as the message. A non-2xx response only shows the ErrorUtil dialog.
	 */
	Callback<OnSuccessResponse> urlreceiverschemacallback = new Callback<OnSuccessResponse>() {

		@SuppressWarnings("deprecation")
		@Override
		public void onResponse(Call<OnSuccessResponse> call, retrofit2.Response<OnSuccessResponse> restResponse) {

			if (restResponse.isSuccessful()) {
				OnSuccessResponse response1 = restResponse.body();
				if (response1 != null)

					try {
						String message = response1.getResponse();
						// response format: code####message
						String data[] = message.toString().split("####");
						if (data.length > 1) {
							Preferences
									.add(Preferences.PrefType.PRIVATE_MODULE_REGISTER_MESSAGE,
											data[1],
											UrlSchemeReceiverActivity.this);
							// On "11" the progress dialog is left visible on purpose;
							// SyncCompleteReceiverFromUrlScheme hides it when the sync broadcast
							// arrives.
							if (data[0].equalsIgnoreCase("11")) {
								Preferences
										.add(Preferences.PrefType.INVITATION_BUSINESS_ID_OTP_VERIFIED,
												true,
												UrlSchemeReceiverActivity.this);
								doDataSync();
							} else {
								Preferences
										.add(Preferences.PrefType.INVITATION_BUSINESS_ID_OTP_VERIFIED,
												false,
												UrlSchemeReceiverActivity.this);
								Preferences
										.add(Preferences.PrefType.INVITATION_BUSINESS_ID,
												"",
												UrlSchemeReceiverActivity.this);
								hideProgressBar();
								navigateToSplashScreen("");
							}
						} else {
							hideProgressBar();
							Preferences
									.add(Preferences.PrefType.PRIVATE_MODULE_REGISTER_MESSAGE,
											message,
											UrlSchemeReceiverActivity.this);
							navigateToSplashScreen("");
						}
					} catch (Exception e) {
						e.printStackTrace();
						hideProgressBar();
						Utils.showDialog(UrlSchemeReceiverActivity.this,
								"Something went wrong, Please try again later");
					}
				else {
					hideProgressBar();
					Utils.showDialog(UrlSchemeReceiverActivity.this,
							"Something went wrong, Please try again later");
				}

			}else {
				ErrorUtil.showErrorDialog(restResponse.code(), UrlSchemeReceiverActivity.this);
			}
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onFailure(Call<OnSuccessResponse> call, Throwable t) {
			try {
				hideProgressBar();
				AppDialog dialog;
				dialog = AppDialog.newInstance("Error",
						t.getLocalizedMessage(), "Retry", "Cancel",
						new onAppDialogkListenr() {

							@Override
							public void onPostiveButtonClick() {
								getUrlScehemeReceiver();

							}

							@Override
							public void onNativeButtonClick() {
								finish();
							}
						});
				dialog.show(getSupportFragmentManager(), "Error Dialog");
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}

	};

	@Override
 protected void onPause() {
		super.onPause();

	}

	@Override
 protected void onDestroy() {
		super.onDestroy();

		// Pairs with registerReciver in onResume. The try in unRegisterReciever absorbs the
		// exception raised when onDestroy runs without a registered receiver.
		unRegisterReciever();

	}

	@Override
 protected void onResume() {

		super.onResume();

		// Registering on every resume is harmless because registerReciver returns early once
		// compleReceiver is set.
		registerReciver();
	}

	/**
	 * Never reset to null in this class, so each activity instance registers at most one receiver.
	 */
	SyncCompleteReceiverFromUrlScheme compleReceiver;

	private void registerReciver() {

		if (compleReceiver != null)
			return;

		IntentFilter filterBusiness = new IntentFilter(
				ACTION__SYNC_COMPLETED_INTENT_FROM_URL_SCHEME);

		compleReceiver = new SyncCompleteReceiverFromUrlScheme();

		registerReceiver(compleReceiver, filterBusiness);

	}

	private void unRegisterReciever() {

		try {
			unregisterReceiver(compleReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showProgreesBar() {

		Utils.showProgressDialog(UrlSchemeReceiverActivity.this, "",
				"Loading...");
	}

	public void hideProgressBar() {
		Utils.hideProgressDialog();
	}

	/**
	 * On the sync broadcast, hides the progress dialog and navigates to the splash screen, then
	 * clears the home-screen sync flag. finish() inside navigateToSplashScreen does not stop this
	 * method, so setHomeScreenSyn still runs.
	 */
	class SyncCompleteReceiverFromUrlScheme extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			try {
				hideProgressBar();

				navigateToSplashScreen("");
				Utils.setHomeScreenSyn(false,
						UrlSchemeReceiverActivity.this);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The isFromurlScheme extra tells the service where the request came from. This screen only
	 * leaves through the ACTION__SYNC_COMPLETED_INTENT_FROM_URL_SCHEME broadcast.
	 */
	private void doDataSync() {

		Intent intent = new Intent(this, SchedulingService.class);

		intent.putExtra("isFromurlScheme", true);
		startService(intent);
	}

	/**
	 * CLEAR_TOP with SINGLE_TOP reuses an existing splash instance in the task and removes
	 * activities above it. The extras mark the launch as coming from this activity, and every
	 * caller shown here passes an empty scheme string. overridePendingTransition(0, 0) suppresses
	 * the animation.
	 */
	private void navigateToSplashScreen(String urlSchemeString) {

		Intent intent = new Intent(UrlSchemeReceiverActivity.this,
				SplashScreenActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra(BundleUtils.KEY_FROM_URL_SCHEME_ACTIVITY, true);
		intent.putExtra(BundleUtils.KEY_DO_URL_SCHEME, urlSchemeString);
		startActivity(intent);
		overridePendingTransition(0, 0);
		finish();
	}

	/**
	 * Same navigation as the overload above but with no extras, so the splash screen cannot tell
	 * it came from a link; the profile callback's fallbacks use this one.
	 */
	private void navigateToSplashScreen() {

		Intent intent = new Intent(UrlSchemeReceiverActivity.this,
				SplashScreenActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		overridePendingTransition(0, 0);
		finish();
	}

	/**
	 * Persists the id and status so onCreate's KEY_IS_FROM_OTP_SCREEN branch can reload them when
	 * this activity is started again. The button type travels as the "ModuleName" extra.
	 */
	private void navigatetToPhoneNumberValidationScreen() {
		Preferences.add(PrefType.INVITATION_ID, mInvitationId,
				UrlSchemeReceiverActivity.this);
		Preferences.add(Preferences.PrefType.INVITATION_STATUS, mStatus,
				UrlSchemeReceiverActivity.this);
		Intent intent = new Intent(UrlSchemeReceiverActivity.this,
				PhoneNumberActivityNative.class);
		intent.putExtra("ModuleName", mButtonType);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();

	}

	/**
	 * Throws NullPointerException with the error_config string formatted with the given name.
	 */
	private void checkNotNull(Object reference, String name) {
		if (reference == null) {
			throw new NullPointerException(getString(R.string.error_config,
					name));
		}
	}

	/**
	 * Sets the flag that asks for the register-result dialog, then posts status, device id, unique
	 * id, app id, device type and invitation id. When offline, Retry calls this method again and
	 * Cancel finishes.
	 */
	private void getUrlScehemeReceiver() {
		if (NetworkConnection.isNetworkAvailable(this)) {
			Preferences.add(
					Preferences.PrefType.IS_SHOW_PRIVATE_MODULE_REGISTER_SUCCESS_DIALOG,
					true, UrlSchemeReceiverActivity.this);
			showProgreesBar();
			InsertUpdateInvitation invitation = new InsertUpdateInvitation(
					mStatus, Preferences.getDeviceID(this),
					Preferences.getUniqueID(this), getString(R.string.app_id),
					getString(R.string.device_type), mInvitationId);

			Call<OnSuccessResponse> response = ApiClient.getClient(this)
					.create(ApiInterface.class).insertUpdateInvitation(invitation);
			response.enqueue(urlreceiverschemacallback);
		} else {

			final AppDialog dialog = AppDialog.newInstance("",
					"Please check your internet connection.", "Retry", "Cancel",
					new onAppDialogkListenr() {

						@Override
						public void onPostiveButtonClick() {
							getUrlScehemeReceiver();

						}

						@Override
						public void onNativeButtonClick() {
							finish();

						}
					});
			dialog.show(getSupportFragmentManager(), "Error Dialog");
		}
	}

	/**
	 * Handles the profile lookup. The progress dialog is hidden first, and a null body or null
	 * invitation response leaves the screen idle with no navigation.
	 */
	Callback<InvitationResponseData> callbackProfileExistOrNot = new Callback<InvitationResponseData>() {
		@Override
		public void onResponse(Call<InvitationResponseData> call, retrofit2.Response<InvitationResponseData> restResponse) {
			if (restResponse.isSuccessful())
			{
				try {
					hideProgressBar();
					InvitationResponseData response = restResponse.body();
					if (response != null) {
						InvitataionResponse invitataionResponse = response
								.getInvitataionResponse();
						if (invitataionResponse != null) {



							// When isInvitaionValid returns false, it has already stored the
							// server message for non-"11" codes before this branch goes to the
							// splash screen.
							if (isInvitaionValid(invitataionResponse.getButtonDetails())) {

								DatabaseQueryManager dbHelper = DatabaseQueryManager.getInstance(UrlSchemeReceiverActivity.this);

								ProfileMapper mapper = new ProfileMapper();
								List<Company> businessList = mapper.mapPrifle(invitataionResponse.getBPDetails(), getApplicationContext());
								// Only the first mapped company is used. When its PID is not in
								// the local database, the first-sync flag is set, the business is
								// inserted and device details are reported; both callbacks of that
								// report are empty, so its outcome is ignored.
								if (businessList.size() > 0) {
									Company company = businessList.get(0);

									if (!dbHelper.isBusinessExists(company.getPID())) {
										Preferences.add(
												PrefType.IS_FIRST_SYNC_ROCKLINPD,
												true,
												UrlSchemeReceiverActivity.this);
										dbHelper.insertBusiness(company);
										InsertAppDeviceDetailsRequest data = new InsertAppDeviceDetailsRequest(company.getPID(),
												Preferences.getDeviceID(UrlSchemeReceiverActivity.this),
												getString(R.string.device_type),
												company.getPName(),
												company.getAddress(),
												getString(R.string.app_id),
												Preferences.getUniqueID(UrlSchemeReceiverActivity.this),
												Utils.getAppVersion(UrlSchemeReceiverActivity.this));
										ApiInterface apiService = ApiClient.getClient(UrlSchemeReceiverActivity.this).create(ApiInterface.class);
										Call<OnSuccessResponse> insertDeviceCall = apiService.insertAppDeviceDetails(data);
										insertDeviceCall.enqueue(new Callback<OnSuccessResponse>() {
											@Override
											public void onResponse(Call<OnSuccessResponse> call, retrofit2.Response<OnSuccessResponse> restResponse) {

											}

											@Override
											public void onFailure(Call<OnSuccessResponse> call, Throwable t) {

											}
										});
									}
									// Set whether the business was just inserted or already
									// existed.
									Preferences.add(
											PrefType.LAST_SELECTED_BUSINESS_PID,
											company.getPID(),
											UrlSchemeReceiverActivity.this);
									// Private add-on tabs go to the phone-number screen or the
									// splash screen depending on IS_SHOW_PHONENUMBER_SCREEN. Other
									// button types post the invitation status immediately. An
									// empty business list goes to the splash screen.
									if (mButtonType.equalsIgnoreCase("PrivateSmartConnectAddOnsTab") || mButtonType.equalsIgnoreCase("PrivateCallAddOnsTab")
											|| mButtonType.equalsIgnoreCase("PrivateFormsModuleAddOnsTab")) {
										if (Preferences.getBoolean(
												PrefType.IS_SHOW_PHONENUMBER_SCREEN,
												UrlSchemeReceiverActivity.this))
											navigatetToPhoneNumberValidationScreen();
										else
											navigateToSplashScreen();
									} else
										getUrlScehemeReceiver();
								} else
									navigateToSplashScreen();
								// Runs after navigation has been started in every branch above;
								// since finish() does not return early, the contact details are
								// still saved.
								saveInvitationContactInfo(invitataionResponse
										.getInvitationDetails());

							} else
								navigateToSplashScreen();

						}
					}
				} catch (Exception e) {
					// Any exception in the block, including a null invitation status inside
					// isInvitaionValid, ends in this retry dialog that repeats the profile check.
					showProfileCheckError("\"Something went wrong, try again\"");
				}
			}else {
				ErrorUtil.showErrorDialog(restResponse.code(), UrlSchemeReceiverActivity.this);
			}


		}



		@Override
		public void onFailure(Call<InvitationResponseData> call, Throwable t) {
			hideProgressBar();
			showLog(t.getMessage());
			showProfileCheckError("Something went wrong, try again");

		}

	};

	/**
	 * The request also carries the icon size and pvcode. When offline, the retry dialog appears
	 * without showing the progress dialog.
	 */
	private void checkProfileExistOrNot() {
		if (NetworkConnection.isNetworkAvailable(this)) {
			showProgreesBar();
			InvitationProfileDetailsByIDRequest data = new InvitationProfileDetailsByIDRequest(
					mInvitationId, Preferences.getUniqueID(this),
					Preferences.getDeviceID(this), getString(R.string.app_id),
					Preferences.getIconSize(this),
					getString(R.string.device_type), getString(R.string.pvcode));
			ApiInterface apiService = ApiClient.getClient(this).create(
					ApiInterface.class);
			Call<InvitationResponseData> profileExistOrNot = apiService
					.getInvitationDetailsProfileDetialsByID(data);
			profileExistOrNot.enqueue(callbackProfileExistOrNot);
		} else {
			showProfileCheckError("Please check your internet connection.");
		}

	}

	/**
	 * A null details object saves nothing. Otherwise the phone number overwrites the MobileNumber
	 * value taken from the link.
	 */
	private void saveInvitationContactInfo(InvitationDetails contactDetails) {
		if (contactDetails != null) {
			Preferences.add(PrefType.INVITATION_FIRSTNAME,
					contactDetails.getFirstName(),
					UrlSchemeReceiverActivity.this);
			Preferences.add(PrefType.INVITATION_LASTNAME,
					contactDetails.getLastName(),
					UrlSchemeReceiverActivity.this);
			Preferences.add(PrefType.INVITATION_EMAILID,
					contactDetails.getEmailID(),
					UrlSchemeReceiverActivity.this);
			Preferences.add(PrefType.INVITATION_PHONE_NUMBER,
					contactDetails.getMobileNumber(),
					UrlSchemeReceiverActivity.this);

		}

	}

	/**
	 * Examples: "11####OK" returns true; "12####Expired" stores the show-dialog flag and
	 * "Expired", then returns false. "11" alone splits into one element and returns false without
	 * storing anything.
	 */
	private boolean isInvitaionValid(ButtonDetails details) {
		if (details == null)
			return false;
		// invitation status format: code####message, "11" means valid
		String[] array = details.getInvitationStatus().split("####");
		if (array.length > 1) {
			if (array[0].equals("11"))
				return true;
			else {
				Preferences
						.add(Preferences.PrefType.IS_SHOW_PRIVATE_MODULE_REGISTER_SUCCESS_DIALOG,
								true, UrlSchemeReceiverActivity.this);
				Preferences
						.add(Preferences.PrefType.PRIVATE_MODULE_REGISTER_MESSAGE,
								array[1], UrlSchemeReceiverActivity.this);
				return false;
			}
		} else
			return false;

	}

	/**
	 * Shared by the offline, failure and exception paths of the profile check. Retry repeats
	 * checkProfileExistOrNot and Cancel finishes the activity.
	 */
	private void showProfileCheckError(String message) {
		final AppDialog dialog = AppDialog.newInstance("", message, "Retry",
				"Cancel", new onAppDialogkListenr() {

					@Override
					public void onPostiveButtonClick() {
						checkProfileExistOrNot();

					}

					@Override
					public void onNativeButtonClick() {
						finish();

					}
				});
		dialog.show(getSupportFragmentManager(), "Error Dialog");

	}
}
