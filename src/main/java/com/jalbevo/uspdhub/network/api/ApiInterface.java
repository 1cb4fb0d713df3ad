/*
 * Declares the mobile API's endpoints as a Retrofit service. Every method is a POST to a path
 * relative to the Retrofit base URL, sending its single argument as the request body and
 * converting the reply into the declared type. The interface holds no state of its own. A Retrofit
 * instance, such as the one from ApiClient with its Gson converter, turns it into an
 * implementation, and each returned Call sends its request through execute or enqueue. Many
 * endpoints share reply types, above all OnSuccessResponse.
 */
package com.jalbevo.uspdhub.network.api;

import com.jalbevo.uspdhub.models.AboutUs;
import com.jalbevo.uspdhub.models.DefaultImages;
import com.jalbevo.uspdhub.models.Home;
import com.jalbevo.uspdhub.models.Notification.NotificationResponseData;
import com.jalbevo.uspdhub.models.bulletins.BulletinsData;
import com.jalbevo.uspdhub.models.custommodules.CustomModulesData;
import com.jalbevo.uspdhub.models.events.EventCalendar;
import com.jalbevo.uspdhub.models.invitation.InvitationResponseData;
import com.jalbevo.uspdhub.models.myprofiledetails.MyProfileDetailsData;
import com.jalbevo.uspdhub.models.photo.PhotoResponseData;
import com.jalbevo.uspdhub.models.privatecallbuttonadonsitems.PrivateCallButtonAdOnsItemResponseData;
import com.jalbevo.uspdhub.models.profile.ProfileResponseData;
import com.jalbevo.uspdhub.models.profile.SubAppResponsedata;
import com.jalbevo.uspdhub.models.pscaddonsitems.PSCAddOnsItemResponseData;
import com.jalbevo.uspdhub.models.publiccallbuttonaddonsitems.PublicCallAddOnsItemResponseData;
import com.jalbevo.uspdhub.models.restpasscode.ResetPasscodeResponseData;
import com.jalbevo.uspdhub.models.socialmedialink.SocialMediaLinkResponseData;
import com.jalbevo.uspdhub.models.survey.SurveyResponseData;
import com.jalbevo.uspdhub.models.survey.question.InsertResponseData;
import com.jalbevo.uspdhub.models.survey.question.QuestionResponseData;
import com.jalbevo.uspdhub.models.sync.SyncResponseData;
import com.jalbevo.uspdhub.models.tool.AdditionalTabDetailsResponseData;
import com.jalbevo.uspdhub.models.tool.Tools;
import com.jalbevo.uspdhub.models.weblinks.WebLinksResponseData;
import com.jalbevo.uspdhub.modules.formmodule.response.FormResponseData;
import com.jalbevo.uspdhub.modules.formmodule.response.list.GetAllFormsResponseData;
import com.jalbevo.uspdhub.network.api.request.AboutUsRequest;
import com.jalbevo.uspdhub.network.api.request.AdditionalTabDetailsRequest;
import com.jalbevo.uspdhub.network.api.request.BrandedAppRequest;
import com.jalbevo.uspdhub.network.api.request.BulletinByProfileIDRequest;
import com.jalbevo.uspdhub.network.api.request.CheckingDeviceBlockSenderModeRequest;
import com.jalbevo.uspdhub.network.api.request.CustomModulesByIDRequest;
import com.jalbevo.uspdhub.network.api.request.DefaultImageRequest;
import com.jalbevo.uspdhub.network.api.request.DeleteAppDeviceDetailsRequest;
import com.jalbevo.uspdhub.network.api.request.EventCalendarRequest;
import com.jalbevo.uspdhub.network.api.request.EventDetailsByID;
import com.jalbevo.uspdhub.network.api.request.EventListViewRequest;
import com.jalbevo.uspdhub.network.api.request.EventsBySelectedMonthRequest;
import com.jalbevo.uspdhub.network.api.request.FavoritesProfileDetailsRequest;
import com.jalbevo.uspdhub.network.api.request.HomeTabRequest;
import com.jalbevo.uspdhub.network.api.request.InsertAppDeviceDetailsRequest;
import com.jalbevo.uspdhub.network.api.request.InsertAppOpenCountRequest;
import com.jalbevo.uspdhub.network.api.request.InsertBannerAdsClickCountRequest;
import com.jalbevo.uspdhub.network.api.request.InsertSurveyAnswerRequest;
import com.jalbevo.uspdhub.network.api.request.MyProfileDetailsRequest;
import com.jalbevo.uspdhub.network.api.request.NotificationRequest;
import com.jalbevo.uspdhub.network.api.request.OTP_GenerateMobileRequest;
import com.jalbevo.uspdhub.network.api.request.PSCDetailsByCustomIDRequest;
import com.jalbevo.uspdhub.network.api.request.PhotoRequest;
import com.jalbevo.uspdhub.network.api.request.PrivateCallDetailsByCustomIDRequest;
import com.jalbevo.uspdhub.network.api.request.QuestionOptionsRequest;
import com.jalbevo.uspdhub.network.api.request.ResetPassCodeRequest;
import com.jalbevo.uspdhub.network.api.request.SMS_OptInRequest;
import com.jalbevo.uspdhub.network.api.request.SendEmailRequest;
import com.jalbevo.uspdhub.network.api.request.SocialMediaRequest;
import com.jalbevo.uspdhub.network.api.request.SubAppRequest;
import com.jalbevo.uspdhub.network.api.request.SubAppSearchRequest;
import com.jalbevo.uspdhub.network.api.request.SurveyDetailsByIDRequest;
import com.jalbevo.uspdhub.network.api.request.SurveyRequest;
import com.jalbevo.uspdhub.network.api.request.SyncDataRequest;
import com.jalbevo.uspdhub.network.api.request.ToolsRequest;
import com.jalbevo.uspdhub.network.api.request.UpdateAppUserMobileNoRequest;
import com.jalbevo.uspdhub.network.api.request.UpdateDeviceDetailsRequest;
import com.jalbevo.uspdhub.network.api.request.UpdateMyProfileDetailsRequest;
import com.jalbevo.uspdhub.network.api.request.ValidateMobileAppPinRequest;
import com.jalbevo.uspdhub.network.api.request.WebLinksRequest;
import com.jalbevo.uspdhub.network.api.request.forms.AllFormsRequest;
import com.jalbevo.uspdhub.network.api.request.forms.FormDataByIDRequest;
import com.jalbevo.uspdhub.network.api.request.forms.InsertFormDataRequest;
import com.jalbevo.uspdhub.network.api.request.invitation.InsertUpdateInvitation;
import com.jalbevo.uspdhub.network.api.request.invitation.InvitationProfileDetailsByIDRequest;
import com.jalbevo.uspdhub.network.api.request.privatecalladdons.InsertPrivateCallAddonsCallHistory;
import com.jalbevo.uspdhub.network.api.request.privatecalladdons.PrivateCallbuttonAddonsItemRequest;
import com.jalbevo.uspdhub.network.api.request.publiccalladdons.InsertPublicCallAddonsCallHistoryRequest;
import com.jalbevo.uspdhub.network.api.request.publiccalladdons.PublicCallbuttonAddOnsItemRequest;
import com.jalbevo.uspdhub.network.api.request.qrconnect.InsertPSCAddonsCallHistoryRequest;
import com.jalbevo.uspdhub.network.api.request.qrconnect.IsNewDataAvailableInQRConnectModuleRequest;
import com.jalbevo.uspdhub.network.api.request.qrconnect.PSCAddOnsItemRequest;
import com.jalbevo.uspdhub.network.api.response.OnSuccessResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiInterface {

    @POST("Business/GetSubAppsByParentPID")
    Call<SubAppResponsedata> getSubAppsByParentPID(@Body SubAppRequest subAppRequest);

    /**
     * Social links and web-link categories each have their own reply model. Fields missing from
     * the reply stay at their Java defaults after Gson conversion.
     */
    @POST("Tools/GetSocialMediaLinks")
    Call<SocialMediaLinkResponseData> getSocialMediaLinks(@Body SocialMediaRequest socialMediaRequest);

    @POST("Tools/GetWeblinks_CategoriesByPID")
    Call<WebLinksResponseData> getWebLinks(@Body WebLinksRequest webLinksRequest);

    /**
     * Gson writes the request object's fields as JSON keys, so renaming a field in
     * BulletinByProfileIDRequest changes the body sent unless it carries a serialized-name
     * annotation.
     */
    @POST("Bulletins/GetActiveBulletinsByProfileID")
    Call<BulletinsData> getBulletins(@Body BulletinByProfileIDRequest bulletinDetailsRequest);

    /**
     * The reply maps onto a single Home object, not a list, so the body is expected to be one JSON
     * object.
     */
    @POST("Tools/HomeTabDetails")
    Call<Home> getHomeTabDetails(@Body HomeTabRequest homeTabRequest);

    /**
     * Profile reads convert into MyProfileDetailsData, while the matching write at
     * User/Insert_Update_App_MyProfileDetails replies with a plain String.
     */
    @POST("User/GetApp_MyProfileDetails")
    Call<MyProfileDetailsData> getAppMyProfileDetails(@Body MyProfileDetailsRequest myProfileDetailsRequest);

    /**
     * The PIN check replies through the shared OnSuccessResponse type rather than a dedicated
     * model.
     */
    @POST("User/ValidateMobileAppPin")
    Call<OnSuccessResponse> validateMobileAppPin(@Body ValidateMobileAppPinRequest validateMobileAppPinRequest);

    /**
     * Shares ProfileResponseData with getFavoritesProfileDetails.
     */
    @POST("Business/GetBrandedAppFavorites")
    Call<ProfileResponseData> getBrandedAppFavorites(@Body BrandedAppRequest brandedAppRequest);

    /**
     * This endpoint and the next three event endpoints all convert into EventCalendar, so a change
     * to that model affects all four calls together.
     */
    @POST("Events/GetEventDetailsById")
    Call<EventCalendar> getEventDetailsByID(@Body EventDetailsByID eventDetailsByID);

    @POST("Events/GetCalendarEvents")
    Call<EventCalendar> getCalendarEvents(@Body EventCalendarRequest eventCalendarRequest);

    @POST("Events/GetEventsBySelectedMonth")
    Call<EventCalendar> getEventsBySelectedMonth(@Body EventsBySelectedMonthRequest eventsBySelectedMonthRequest);

    @POST("Events/GetListViewEvents")
    Call<EventCalendar> getListViewEvents(@Body EventListViewRequest eventListViewRequest);

    @POST("Tools/GetAdditionalTabDetails")
    Call<AdditionalTabDetailsResponseData> getAdditionalTabDetails(@Body AdditionalTabDetailsRequest additionalTabDetailsRequest);

    /**
     * Although named as getters, this method and getPrivateCallButtonDetailsByCustomID reply with
     * the generic OnSuccessResponse, not a details model.
     */
    @POST("CallButtons/GetPrivateSmartConnectDetails_ByCustomID")
    Call<OnSuccessResponse> getPSCDetails_ByCustomID(@Body PSCDetailsByCustomIDRequest pscDetailsByCustomIDRequest);

    @POST("CallButtons/GetPrivateCallbuttonDetails_ByCustomID")
    Call<OnSuccessResponse> getPrivateCallButtonDetailsByCustomID(@Body PrivateCallDetailsByCustomIDRequest privateCallDetailsByCustomIDRequest);

    /**
     * The PSC, private and public add-on item lookups each have their own reply model, while their
     * call-history inserts all share OnSuccessResponse.
     */
    @POST("CallButtons/GetPSCAddons_Items")
    Call<PSCAddOnsItemResponseData> getPSCAddonsItems(@Body PSCAddOnsItemRequest pscAddOnsItemRequest);

    /**
     * For a 204 reply, Retrofit skips the converter and body() is null. A caller therefore cannot
     * assume an OnSuccessResponse exists even when isSuccessful() is true.
     */
    @POST("CallButtons/InsertPSCAddons_CallHistory")
    Call<OnSuccessResponse> insertPSCAddons_CallHistory(@Body InsertPSCAddonsCallHistoryRequest insertPSCAddonsCallHistoryRequest);

    @POST("CallButtons/GetPrivateCallbuttonAddons_Items")
    Call<PrivateCallButtonAdOnsItemResponseData> getPrivateCallbuttonAddons_Items(@Body PrivateCallbuttonAddonsItemRequest privateCallbuttonAddonsItemRequest);

    @POST("CallButtons/InsertPrivateCallAddons_CallHistory")
    Call<OnSuccessResponse> insertPrivateCallAddonsCallHistory(@Body InsertPrivateCallAddonsCallHistory insertPrivateCallAddonsCallHistory);

    @POST("CallButtons/GetPublicCallbuttonAddons_Items")
    Call<PublicCallAddOnsItemResponseData> getPublicCallbuttonAddonsItems(@Body PublicCallbuttonAddOnsItemRequest publicCallbuttonAddOnsItemRequest);

    @POST("CallButtons/InsertPublicCallAddons_CallHistory")
    Call<OnSuccessResponse> insertPublicCallAddons_CallHistory(@Body InsertPublicCallAddonsCallHistoryRequest insertPublicCallAddonsCallHistoryRequest);

    @POST("CallButtons/IsNewDataAvailableInQRConnectModule")
    Call<OnSuccessResponse> isNewDataAvailableInQRConnectModule(@Body IsNewDataAvailableInQRConnectModuleRequest isNewDataAvailableInQRConnectModuleRequest);

    /**
     * The path sits under Bulletins even though the reply is CustomModulesData. The path string,
     * not the Java method name, decides which endpoint is called.
     */
    @POST("Bulletins/BulletinCustomModuleDataByID")
    Call<CustomModulesData> getCustomModules(@Body CustomModulesByIDRequest customModulesRequest);

    /**
     * Declared as List<DefaultImages>, so Gson expects a top-level JSON array. A JSON object body
     * fails conversion and surfaces as a failure, through onFailure or an exception from execute,
     * rather than as a Response.
     */
    @POST("Common/GetAppDefultImages")
    Call<List<DefaultImages>> getDefaultImages(@Body DefaultImageRequest defaultImageRequest);

    @POST("User/CheckingDeviceBlockSenderMode")
    Call<OnSuccessResponse> checkingDeviceBlockSenderMode(@Body CheckingDeviceBlockSenderModeRequest checkingDeviceBlockSenderModeRequest);

    @POST("Business/GetFavoritesProfileDetails")
    Call<ProfileResponseData> getFavoritesProfileDetails(@Body FavoritesProfileDetailsRequest favoritesRequest);

    /**
     * AboutUs is used directly as the reply type, with no wrapper model.
     */
    @POST("Tools/GetAboutUsDetails")
    Call<AboutUs> getAboutUsDetails(@Body AboutUsRequest aboutUsRequest);

    @POST("Tools/GetAllPhotosByProfileID")
    Call<PhotoResponseData> getAllPhotosByProfileID(@Body PhotoRequest photoRequest);

    /**
     * The request goes to the literal path as spelled, including "Detials". Correcting that
     * spelling here would address a different URL.
     */
    @POST("Invitations/GetInvitationDetails_ProfileDetials_ByID")
    Call<InvitationResponseData> getInvitationDetailsProfileDetialsByID(@Body InvitationProfileDetailsByIDRequest invitationprofiledetailsbyidrequest);

    @POST("Invitations/Insert_Update_Invitation")
    Call<OnSuccessResponse> insertUpdateInvitation(@Body InsertUpdateInvitation insertUpdateInvitation);

    @POST("User/UpdateAppUserMobileNumber")
    Call<OnSuccessResponse> updateAppUserMobileNumber(@Body UpdateAppUserMobileNoRequest updateAppUserMobileNoRequest);

    @POST("User/OTPGenerate_Mobile")
    Call<OnSuccessResponse> otp_GenerateMobile(@Body OTP_GenerateMobileRequest otp_generateMobileRequest);

    @POST("User/UpdateDeviceDetails")
    Call<OnSuccessResponse> updateDeviceDetails(@Body UpdateDeviceDetailsRequest updateDeviceDetailsRequest);

    @POST("Tools/GetPushNotifications")
    Call<NotificationResponseData> getPushNotifications(@Body NotificationRequest notificationRequest);

    /**
     * Inserting and deleting device details use separate paths and request types but the same
     * OnSuccessResponse reply.
     */
    @POST("User/InsertAppDeviceDetails")
    Call<OnSuccessResponse> insertAppDeviceDetails(@Body InsertAppDeviceDetailsRequest insertAppDeviceDetailRequest);

    @POST("User/DeleteAppDeviceDetails")
    Call<OnSuccessResponse> deleteAppDeviceDetails(@Body DeleteAppDeviceDetailsRequest deleteAppDeviceDetailsRequest);

    @POST("User/SendEmail")
    Call<OnSuccessResponse> sendEmail(@Body SendEmailRequest sendEmailRequest);

    /**
     * The reply is converted to a String rather than a model, so none of its fields are mapped.
     */
    @POST("User/Insert_Update_App_MyProfileDetails")
    Call<String> insertUpdateApp_MyProfileDetails(@Body UpdateMyProfileDetailsRequest updateMyProfileDetailsRequest);

    @POST("User/ResetPassCode")
    Call<ResetPasscodeResponseData> resetPassCode(@Body ResetPassCodeRequest resetPassCodeRequest);

    @POST("Sync/GetSyncData")
    Call<SyncResponseData> getSyncData(@Body SyncDataRequest syncDataRequest);

    @POST("Tools/GetSelectedTools")
    Call<Tools> getSelectedTools(@Body ToolsRequest toolsRequest);

    @POST("User/Insert_Update_SMSOptIn_IDs")
    Call<OnSuccessResponse> insert_update_SMSOptIn_Ids(@Body SMS_OptInRequest smsOptInRequest);

    /**
     * Although named as a getter, this method posts to Common/InsertAppOpenCount. Like
     * insertBannerAdsClickCount, its reply is a String.
     */
    @POST("Common/InsertAppOpenCount")
    Call<String> getInsertAppCount(@Body InsertAppOpenCountRequest OpenCountRequest);

    @POST("Business/GetSubAppsBySearch")
    Call<SubAppResponsedata> getSubAppsBySearch(@Body SubAppSearchRequest subAppSearchRequest);

    @POST("Common/InsertBannerAdsClickCount")
    Call<String> insertBannerAdsClickCount(@Body InsertBannerAdsClickCountRequest insertBannerAdsClickCountRequest);

    @POST("Forms/GetFormDataByID")
    Call<FormResponseData> getFormDataByID(@Body FormDataByIDRequest formDataById);

    /**
     * A Call sends only once: a second execute or enqueue on the same instance throws
     * IllegalStateException, so retrying this form submit needs clone().
     */
    @POST("Forms/InsertFormData")
    Call<OnSuccessResponse> insertFormData(@Body InsertFormDataRequest insertFormDataRequest);

    /**
     * The form list converts into GetAllFormsResponseData, while a single form fetched by ID uses
     * FormResponseData.
     */
    @POST("Forms/GetAllForms")
    Call<GetAllFormsResponseData> getAllForms(@Body AllFormsRequest allFormsRequest);

    /**
     * Unlike the other methods, this name starts upper-case. It shares SurveyResponseData with
     * getSurveyDetailsByID, so the full list and a single survey arrive in the same shape.
     */
    @POST("Surveys/GetAllSurveys")
    Call<SurveyResponseData> GetAllSurveys(@Body SurveyRequest surveyRequest);

    @POST("Surveys/GetSurveyDetailsByID")
    Call<SurveyResponseData> getSurveyDetailsByID(@Body SurveyDetailsByIDRequest surveyDetailsByIDRequest);

    @POST("Surveys/GetQuestion_Options")
    Call<QuestionResponseData> getQuestionOptions(@Body QuestionOptionsRequest questionOptionsRequest);

    /**
     * Survey answers reply with InsertResponseData from the question models package, not the
     * OnSuccessResponse that insertFormData uses.
     */
    @POST("Surveys/InsertSurveyAnswers")
    Call<InsertResponseData> insertSurveyAnswers(@Body InsertSurveyAnswerRequest insertSurveyAnswerRequest);
}
