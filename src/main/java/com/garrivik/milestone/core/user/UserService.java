/*
 * Builds and sends the app's user and account requests (login, registration, PIN and password
 * flows, profile and language updates, consent, and admin actions on users, invitations and
 * devices), then turns parsed replies into bus events. Each request method builds a JSON request
 * for one path, registers this singleton and a parser under that path, and calls sendRequest,
 * either after supportSocketToRest with "POST" or after addPostApiFlags. Replies come back through
 * parseSuccess or parseError, which pass the raw JSON and this object to the path's parser, so the
 * parser can call back into the matching handle or on method. Most of those callbacks post an
 * event through BusProvider. Identity values such as the user id, channel id, app token and
 * current spot are read from PreferenceManager, UserUtil and SpotHomeUtilsMemoryCache when a
 * request is built, so they must already be stored before the matching request is made.
 */
package com.garrivik.milestone.core.user;

import android.text.TextUtils;

import com.garrivik.milestone.core.apps.parser.AppVersionCheckParser;
import com.garrivik.milestone.core.feed.ActivityFeedUtil;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.ApiService;
import com.garrivik.milestone.core.parser.BaseApiService;
import com.garrivik.milestone.core.user.event.AdminInviteMessageFailureEvent;
import com.garrivik.milestone.core.user.event.AdminInviteMessageSuccessEvent;
import com.garrivik.milestone.core.user.event.BlockedEmailDomainsEvent;
import com.garrivik.milestone.core.user.event.ChangePinEvent;
import com.garrivik.milestone.core.user.event.CreatePinEvent;
import com.garrivik.milestone.core.user.event.ForgotPasswordEvent;
import com.garrivik.milestone.core.user.event.ForgotUserNameEvent;
import com.garrivik.milestone.core.user.event.GetRegisteredEmailEvent;
import com.garrivik.milestone.core.user.event.GroupNonMemberListEvent;
import com.garrivik.milestone.core.user.event.GroupNonMemberListFailure;
import com.garrivik.milestone.core.user.event.GroupeLoginInfoEvent;
import com.garrivik.milestone.core.user.event.GroupeRegisterFailedEvent;
import com.garrivik.milestone.core.user.event.GroupeUserLoginEvent;
import com.garrivik.milestone.core.user.event.HybridForgotPasswordEvent;
import com.garrivik.milestone.core.user.event.HybridForgotPasswordUpdateEvent;
import com.garrivik.milestone.core.user.event.LoggedInDeviceListFailureEvent;
import com.garrivik.milestone.core.user.event.LoggedInDeviceListSuccessEvent;
import com.garrivik.milestone.core.user.event.OTPVerificationEvent;
import com.garrivik.milestone.core.user.event.OnApproveUserFailureEvent;
import com.garrivik.milestone.core.user.event.OnApproveUserSuccessEvent;
import com.garrivik.milestone.core.user.event.OnBlockUserFailure;
import com.garrivik.milestone.core.user.event.OnBlockUserSuccess;
import com.garrivik.milestone.core.user.event.OnBlockedUserListFailureEvent;
import com.garrivik.milestone.core.user.event.OnBlockedUserListSuccessEvent;
import com.garrivik.milestone.core.user.event.OnDeleteInvitationFailureEvent;
import com.garrivik.milestone.core.user.event.OnDeleteInvitationSuccessEvent;
import com.garrivik.milestone.core.user.event.OnDeleteUserFailure;
import com.garrivik.milestone.core.user.event.OnDeleteUserSuccess;
import com.garrivik.milestone.core.user.event.OnGetVerificationCodeFailureEvent;
import com.garrivik.milestone.core.user.event.OnGetVerificationCodeSuccessEvent;
import com.garrivik.milestone.core.user.event.OnGroupeChannelVerifyEvent;
import com.garrivik.milestone.core.user.event.OnInvitedUserListFailureEvent;
import com.garrivik.milestone.core.user.event.OnInvitedUserListSuccessEvent;
import com.garrivik.milestone.core.user.event.OnMakeAdminUserFailureEvent;
import com.garrivik.milestone.core.user.event.OnMakeAdminUserSuccessEvent;
import com.garrivik.milestone.core.user.event.OnManageUserCountFailure;
import com.garrivik.milestone.core.user.event.OnManageUserCountSuccess;
import com.garrivik.milestone.core.user.event.OnPasswordResetEvent;
import com.garrivik.milestone.core.user.event.OnPasswordUpdateEvent;
import com.garrivik.milestone.core.user.event.OnPasswordUpdateHybridEvent;
import com.garrivik.milestone.core.user.event.OnPendingApprovalCountReceivedEvent;
import com.garrivik.milestone.core.user.event.OnPendingApprovalFailureEvent;
import com.garrivik.milestone.core.user.event.OnPendingApprovalSuccessEvent;
import com.garrivik.milestone.core.user.event.OnPendingVerificationUserListFailureEvent;
import com.garrivik.milestone.core.user.event.OnPendingVerificationUserListSuccessEvent;
import com.garrivik.milestone.core.user.event.OnRejectUserFailureEvent;
import com.garrivik.milestone.core.user.event.OnRejectUserSuccessEvent;
import com.garrivik.milestone.core.user.event.OnRemoveAdminUserFailureEvent;
import com.garrivik.milestone.core.user.event.OnRemoveAdminUserSuccessEvent;
import com.garrivik.milestone.core.user.event.OnResetPinFailureEvent;
import com.garrivik.milestone.core.user.event.OnResetPinLinkFailedEvent;
import com.garrivik.milestone.core.user.event.OnResetPinLinkSentEvent;
import com.garrivik.milestone.core.user.event.OnResetPinSuccessEvent;
import com.garrivik.milestone.core.user.event.OnUnblockUserFailureEvent;
import com.garrivik.milestone.core.user.event.OnUnblockUserSuccessEvent;
import com.garrivik.milestone.core.user.event.OnUserInviteFailureEvent;
import com.garrivik.milestone.core.user.event.OnUserInviteSuccessEvent;
import com.garrivik.milestone.core.user.event.OnUserLogoutEvent;
import com.garrivik.milestone.core.user.event.OnUserProfileUpdateFailedEvent;
import com.garrivik.milestone.core.user.event.OnUserProfileUpdateSuccessEvent;
import com.garrivik.milestone.core.user.event.OtpSentEvent;
import com.garrivik.milestone.core.user.event.OtpVerifyEvent;
import com.garrivik.milestone.core.user.event.PasswordPolicyEvent;
import com.garrivik.milestone.core.user.event.PasswordPolicyFailureEvent;
import com.garrivik.milestone.core.user.event.PinLoginEvent;
import com.garrivik.milestone.core.user.event.PinRegistrationEvent;
import com.garrivik.milestone.core.user.event.RemoveDeviceListFailureEvent;
import com.garrivik.milestone.core.user.event.RemoveDeviceListSuccessEvent;
import com.garrivik.milestone.core.user.event.ResendVerificationLinkEvent;
import com.garrivik.milestone.core.user.event.UserInfoEvent;
import com.garrivik.milestone.core.user.event.UsernameFailedEvent;
import com.garrivik.milestone.core.user.event.UsernameSuccessEvent;
import com.garrivik.milestone.core.user.models.AdminInviteMessage;
import com.garrivik.milestone.core.user.models.GroupeLoginInfo;
import com.garrivik.milestone.core.user.models.PasswordPolicyModel;
import com.garrivik.milestone.core.user.models.UserAgent;
import com.garrivik.milestone.core.user.models.UserCreate;
import com.garrivik.milestone.core.user.models.UserInviteModel;
import com.garrivik.milestone.core.user.models.UsernameListData;
import com.garrivik.milestone.core.user.parser.AdminInviteMessageParser;
import com.garrivik.milestone.core.user.parser.AdminUserStatusParser;
import com.garrivik.milestone.core.user.parser.ApproveUserRequestParser;
import com.garrivik.milestone.core.user.parser.BlockUserParser;
import com.garrivik.milestone.core.user.parser.BlockedEmailDomainsParser;
import com.garrivik.milestone.core.user.parser.BlockedUsersParser;
import com.garrivik.milestone.core.user.parser.DeleteInvitationParser;
import com.garrivik.milestone.core.user.parser.DeleteUserParser;
import com.garrivik.milestone.core.user.parser.EmailMobileListParser;
import com.garrivik.milestone.core.user.parser.GetRegisteredEmailParser;
import com.garrivik.milestone.core.user.parser.GroupeChannelVerifyParser;
import com.garrivik.milestone.core.user.parser.GroupeLoginInfoParser;
import com.garrivik.milestone.core.user.parser.GroupeUserLoginParser;
import com.garrivik.milestone.core.user.parser.InvitedUsersParser;
import com.garrivik.milestone.core.user.parser.LoggedInDeviceListParser;
import com.garrivik.milestone.core.user.parser.MakeAdminParser;
import com.garrivik.milestone.core.user.parser.NonGroupMemberParser;
import com.garrivik.milestone.core.user.parser.PasswordPolicyParser;
import com.garrivik.milestone.core.user.parser.PasswordUpdateParser;
import com.garrivik.milestone.core.user.parser.PendingApprovalUserListParser;
import com.garrivik.milestone.core.user.parser.PendingApprovalUsersCountParser;
import com.garrivik.milestone.core.user.parser.PendingVerificationUserListParser;
import com.garrivik.milestone.core.user.parser.RejectUserRequestParser;
import com.garrivik.milestone.core.user.parser.RemoveAdminParser;
import com.garrivik.milestone.core.user.parser.RemoveDeviceRequestParser;
import com.garrivik.milestone.core.user.parser.ResetPinParser;
import com.garrivik.milestone.core.user.parser.SearchListParser;
import com.garrivik.milestone.core.user.parser.SetCredentialsParser;
import com.garrivik.milestone.core.user.parser.SetPasswordParser;
import com.garrivik.milestone.core.user.parser.UnblockUserParser;
import com.garrivik.milestone.core.user.parser.UserChangePinParser;
import com.garrivik.milestone.core.user.parser.UserConsentApiParser;
import com.garrivik.milestone.core.user.parser.UserCreatePinParser;
import com.garrivik.milestone.core.user.parser.UserForgotPasswordParser;
import com.garrivik.milestone.core.user.parser.UserForgotUserNameParser;
import com.garrivik.milestone.core.user.parser.UserInfoParser;
import com.garrivik.milestone.core.user.parser.UserInviteParser;
import com.garrivik.milestone.core.user.parser.UserListParser;
import com.garrivik.milestone.core.user.parser.UserLoginValidationParser;
import com.garrivik.milestone.core.user.parser.UserLogoutParser;
import com.garrivik.milestone.core.user.parser.UserOTPVerificationParser;
import com.garrivik.milestone.core.user.parser.UserPinLoginParser;
import com.garrivik.milestone.core.user.parser.UserPinRegistrationParser;
import com.garrivik.milestone.core.user.parser.UserProfileParser;
import com.garrivik.milestone.core.user.parser.UserRegisterGroupeParser;
import com.garrivik.milestone.core.user.parser.UserRegisterParser;
import com.garrivik.milestone.core.user.parser.UserResendVerificationLinkParser;
import com.garrivik.milestone.core.user.parser.UserTokenParser;
import com.garrivik.milestone.core.user.parser.UserVerificationParser;
import com.garrivik.milestone.core.user.parser.VerificationCodeParser;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.FetchUserByTokenEvent;
import com.garrivik.milestone.events.OnUserByTokenEvent;
import com.garrivik.milestone.events.SendSearchUserList;
import com.garrivik.milestone.events.SendUserList;
import com.garrivik.milestone.events.SetCredentialsEvent;
import com.garrivik.milestone.events.UpdateProfileDetailEvent;
import com.garrivik.milestone.events.UpdateProfileFromServerEvent;
import com.garrivik.milestone.events.socketio.OnUserRegisterEvent;
import com.garrivik.milestone.events.socketio.OnUserResendVerificationEvent;
import com.garrivik.milestone.events.socketio.OnUserVerifyEvent;
import com.garrivik.milestone.events.socketio.onUserSignInGroupeEvent;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.models.ManageUserCount;
import com.garrivik.milestone.models.NewUser;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.models.UserDeviceDetail;
import com.garrivik.milestone.models.response.UserProfileFailedEvent;
import com.garrivik.milestone.models.response.UserProfileModel;
import com.garrivik.milestone.native_auth.createspot.events.SetPasswordEvent;
import com.garrivik.milestone.native_auth.createspot.network.models.request.GetRegisteredEmailRequest;
import com.garrivik.milestone.native_auth.createspot.network.models.request.SetPasswordRequest;
import com.garrivik.milestone.native_auth.createspot.network.models.response.SetPasswordResponse;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.prefs.security.SecureUtils;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCDeviceUtil;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.plugins.SCHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance both builds requests and receives the callbacks that parsers make through
 * IUserService. It keeps no per-request fields, so each request's context travels only in its JSON
 * and in the path-keyed service and parser registrations.
 */
public class UserService extends BaseApiService implements IUserService
{
	/**
	 * Volatile, so a thread that sees a non-null value in getInstance's unlocked first check also
	 * sees a fully constructed object.
	 */
	private static volatile UserService mInstance;
	
	/**
	 * Private, so getInstance is the only way to get the object and every registration points at
	 * the same instance.
	 */
	private UserService()
	{
	}
	
	public static UserService getInstance()
	{
		// Double-checked locking. The first check skips the lock once the instance exists. The
		// second check, inside the lock, stops two threads that both saw null from each building
		// their own instance.
		if (mInstance == null)
		{
			synchronized (UserService.class)
			{
				if (mInstance == null)
				{
					mInstance = new UserService();
				}
			}
		}
		return mInstance;
	}
	
	@Override
	public void addApiService(String apiUrl, IUserService userService)
	{
		// The map is static and keyed by path, so registering a path again, from this service or
		// any other, replaces the earlier entry instead of adding a second one.
		ApiService.serviceMap.put(apiUrl, userService);
	}
	
	@Override
	public Object parseSuccess(ApiParser parser, JSONObject response, JSONObject params) throws JSONException
	{
		// The argument order differs. This method receives the response before the params, but the
		// parser's parseSuccess takes params first. Passing this lets the parser call the success
		// callback on this service.
		return parser.parseSuccess(params, response, this);
	}
	
	@Override
	public Object parseError(ApiParser parser, JSONObject response) throws JSONException
	{
		// Error parsing gets only the response and this service. The original request params are
		// not passed on.
		return parser.parseError(response, this);
	}
	
	@Override
	public void approveUsers(String ownerId, String channelId, List<String> userIds)
	{
		try
		{
			// This is the shape shared by the admin calls. Fields go straight onto the request
			// object instead of into a params object, and addPostApiFlags marks it as a POST in
			// place of supportSocketToRest.
			JSONObject meta_obj = convertToJsonobject(SCDeviceUtil.getUserData());
			// No params object is passed, so every field below is put at the top level of the
			// request itself.
			JSONObject requestObject = getBaseRequestObject("/admin/users/approve", null, 0);
			requestObject.put("_owner", ownerId);
			requestObject.put("_channel", channelId);
			// The id list becomes a JSON array under "users". Approve, block, delete, reject and
			// unblock all use that same key.
			requestObject.put("users", convertToJsonArray(userIds));
			requestObject.put("user_agent", meta_obj);
			// The app token is read from preferences each time a request is built, so a token
			// saved later is picked up on the next call without any reset.
			requestObject.put("token", PreferenceManager.getAppToken());
			// The service and parser are both registered under the path before sendRequest, so
			// they are in place by the time a reply for this path is processed.
			addApiService("/admin/users/approve", this);
			addApiParser("/admin/users/approve", ApproveUserRequestParser.getInstance());
			addPostApiFlags(requestObject);
			sendRequest(requestObject);
		}
		catch (Exception e)
		{
			// Any exception is logged as a warning and not rethrown. If it is thrown before
			// sendRequest, nothing is sent and no bus event follows, so a caller waiting on one
			// gets nothing.
			SCLogsManager.getSCLogger().logWarn(e);
		}
	}
	
	@Override
	public void blockUsers(String ownerId, String channelId, List<String> userIds)
	{
		try
		{
			JSONObject meta_obj = convertToJsonobject(SCDeviceUtil.getUserData());
			JSONObject requestObject = getBaseRequestObject("/admin/users/block", null, 0);
			requestObject.put("_owner", ownerId);
			requestObject.put("_channel", channelId);
			requestObject.put("users", convertToJsonArray(userIds));
			requestObject.put("user_agent", meta_obj);
			requestObject.put("token", PreferenceManager.getAppToken());
			addApiService("/admin/users/block", this);
			// Same body as approveUsers. Only the path and the registered BlockUserParser differ.
			addApiParser("/admin/users/block", BlockUserParser.getInstance());
			addPostApiFlags(requestObject);
			sendRequest(requestObject);
		}
		catch (Exception e)
		{
			SCLogsManager.getSCLogger().logWarn(e);
		}
	}
	
	@Override
	public void changePin(String password, String oldPin, String newPin)
	{
		try
		{
			JSONObject params = new JSONObject();
			// A password takes precedence: oldPin is sent only when password is empty, so a call
			// with both sends only the password. With both empty, only newPin and _user go out.
			if (!TextUtils.isEmpty(password))
			{
				params.put("password", password);
			}
			else if (!TextUtils.isEmpty(oldPin))
			{
				params.put("oldPin", oldPin);
			}
			params.put("newPin", newPin);
			// Needs cached user info. If getUserInfo() returns null, this line throws, the catch
			// logs it and no request is sent.
			params.put("_user", UserUtil.getInstance().getUserInfo().get_id());
			// The PIN update passes true as the last getBaseRequestObject argument. The PIN
			// create, PIN login, PIN registration and OTP verify calls pass false.
			JSONObject requestObject = getBaseRequestObject("/v3/pin/update", params, 0, true);
			addApiParser("/v3/pin/update", UserChangePinParser.getInstance());
			addApiService("/v3/pin/update", this);
			// Non-admin requests are routed with supportSocketToRest and "POST". The admin list
			// and action calls use addPostApiFlags instead.
			supportSocketToRest(requestObject, "POST");
			sendRequest(requestObject);
		}
		catch (Exception e)
		{
			SCLogsManager.getSCLogger().logWarn(e);
		}
	}
	
	@Override
	public void checkUserConsent(String userKey, String channelKey, String termsUrlKey)
	{
		SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId();
		JSONObject requetParams = new JSONObject();
		try
		{
			// A field is written only when all three keys are non-null. Otherwise an empty params
			// object is still sent to the consent check path.
			if (userKey != null && channelKey != null && termsUrlKey != null)
			{
				// The key names come from the caller. The values are the stored user id and the
				// stored channel id.
				requetParams.put(userKey, PreferenceManager.getUserId());
				requetParams.put(channelKey, PreferenceManager.getChannelDBId());
				requetParams.put(termsUrlKey, "company.example/terms-conditions");
			}

			JSONObject requestObject = getBaseRequestObject("/user/consent/check", requetParams, 0);
			// The consent check reply is parsed by AppVersionCheckParser, not by the consent
			// parser used for saving.
			addApiParser("/user/consent/check", AppVersionCheckParser.getInstance());
			addApiService("/user/consent/check", this);
			supportSocketToRest(requestObject, "POST");
			sendRequest(requestObject);
		}
		catch (JSONException e)
		{
			// Only JSONException is caught, and it is logged as an error instead of a warning.
			// Other runtime exceptions reach the caller.
			SCLogsManager.getSCLogger().logError(e);
		}
	}
	
	@Override
	public void createNewUser(UserCreate userInfo)
	{
		// Changes the caller's UserCreate: its Android token is always overwritten with the cached
		// one before it is serialized. updateUserWithName fills the token only when it is missing.
		userInfo.setAndroidToken(SpotHomeUtilsMemoryCache.getInstance().getAndroidToken());
		// No try block here. A failure while building or sending reaches the caller instead of
		// being logged.
		JSONObject requestObject = getBaseRequestObject("/user/create", convertToJsonobject(userInfo), 0);
		// The direct serviceMap.put and the addApiService call below both put the singleton under
		// /user/create, because addApiService writes to the same static map.
		ApiService.serviceMap.put("/user/create", mInstance);
		addApiParser("/user/create", UserInfoParser.getInstance());
		addApiService("/user/create", this);
		supportSocketToRest(requestObject, "POST");
		sendRequest(requestObject);
	}
	
	@Override
	public void createPin(String token, String pin)
	{
		try
		{
			JSONObject params = new JSONObject();
			// The user id comes from cached user info. With none cached, this throws, the catch
			// logs it and no request is sent.
			params.put("_user", UserUtil.getInstance().getUserInfo().get_id());
			params.put("pin", pin);
			JSONObject requestObject = getBaseRequestObject("/set/pin", params, 0, false);
			// getBaseRequestObject nests the params under "d", so the token is added inside that
			// object after the request is built. If "d" were missing, getJSONObject would throw
			// and the catch below would log it.
			requestObject.getJSONObject("d").put("token", token);
			addApiParser("/set/pin", UserCreatePinParser.getInstance());
			addApiService("/set/pin", this);
			supportSocketToRest(requestObject, "POST");
			sendRequest(requestObject);
		}
		catch (Exception e)
		{
			SCLogsManager.getSCLogger().logWarn(e);
		}
	}
	
	@Override
	public void deleteInvitation(String ownerId, String channelId, List<String> usersToDelete)
	{
		try
		{
			JSONObject meta_obj = convertToJsonobject(SCDeviceUtil.getUserData());
			JSONObject requestObject = getBaseRequestObject("/delete/invitation", null, 0);
			requestObject.put("_owner", ownerId);
			requestObject.put("_channel", channelId);
			// Invitations go under "_invitedUsers", not the "users" key used by the admin user
			// actions.
			requestObject.put("_invitedUsers", convertToJsonArray(usersToDelete));
			requestObject.put("user_agent", meta_obj);
			requestObject.put("token", PreferenceManager.getAppToken());
			addApiService("/delete/invitation", this);
			addApiParser("/delete/invitation", DeleteInvitationParser.getInstance());
			addPostApiFlags(requestObject);
			sendRequest(requestObject);
		}
		catch (Exception e)
		{
			SCLogsManager.getSCLogger().logWarn(e);
		}
	}
	
	@Override
	public void deleteUsers(String ownerId, String channelId, List<String> usersToDelete)
	{
		try
		{
			JSONObject meta_obj = convertToJsonobject(SCDeviceUtil.getUserData());
			JSONObject requestObject = getBaseRequestObject("/admin/users/delete", null, 0);
			requestObject.put("_owner", ownerId);
			requestObject.put("_channel", channelId);
			requestObject.put("users", convertToJsonArray(usersToDelete));
			requestObject.put("user_agent", meta_obj);
			requestObject.put("token", PreferenceManager.getAppToken());
			addApiService("/admin/users/delete", this);
			addApiParser("/admin/users/delete", DeleteUserParser.getInstance());
			addPostApiFlags(requestObject);
			sendRequest(requestObject);
		}
		catch (Exception e)
		{
			SCLogsManager.getSCLogger().logWarn(e);
		}
	}
	
	@Override
	public void doGroupeChannelVerify(String channelId, String verificationcode, String userId, String tenantDomain)
	{
		try
		{
			JSONObject meta_objects = convertToJsonobject(SCDeviceUtil.getUserData());
			// The base data built from channelId may already hold "_user". The check further down
			// writes userId only when that value is missing or empty, so a stored id is never
			// replaced.
			JSONObject dataObject = getBaseDataObject(channelId);
			dataObject.put("verificationCode", verificationcode);
			dataObject.put("user_agent", meta_objects);
			// tenantDomain is added only when non-empty, so a blank value never reaches the
			// server.
			if (!ObjectHelper.isEmpty(tenantDomain))
			{
				dataObject.put("tenantDomain", tenantDomain);
			}
			if (ObjectHelper.isEmpty(dataObject.optString("_user")))
			{
				dataObject.put("_user", userId);
			}
			JSONObject requestObject = getBaseRequestObject("/v3/groupe/channel/verify", dataObject, 0, false);
			// The parser is obtained with this channelId. handleGroupeChannelVerify reports a
			// channelId along with status, code and message.
			addApiParser("/v3/groupe/channel/verify", GroupeChannelVerifyParser.getInstance(channelId));
			addApiService("/v3/groupe/channel/verify", this);
			supportSocketToRest(requestObject, "POST");
			sendRequest(requestObject);
		}
		catch (JSONException e)
		{
			// Only JSONException is caught, so other runtime exceptions reach the caller.
			SCLogsManager.getSCLogger().logWarn(e);
		}
	}
	
	@Override
	public void doGroupeLogin(String username, String password)
	{
		try
		{
			JSONObject requestParams = new JSONObject();
			requestParams.put("username", username);
			requestParams.put("password", password);
			// Only username and password are sent. No user_agent is attached, unlike the OTP and
			// PIN logins.
			JSONObject requestObject = getBaseRequestObject("/v3/groupe/login/password", requestParams, 0, false);
			// GroupeUserLoginParser is also registered for /v3/groupe/login/otp/verify, so
			// password logins and OTP logins are parsed by the same parser.
			addApiParser("/v3/groupe/login/password", GroupeUserLoginParser.getInstance());
			addApiService("/v3/groupe/login/password", this);
			supportSocketToRest(requestObject, "POST");
			sendRequest(requestObject);
		}
		catch (Exception e)
		{
			SCLogsManager.getSCLogger().logWarn(e);
		}
		
	}
	
	@Override
	public void doGroupeLoginInfo(String email, String mobileNo)
	{
		try
		{
			JSONObject requestParams = new JSONObject();
			// The mobile number wins over email, and both are sent under "username". Example:
			// mobileNo "" and email "x" sends username "x". With both empty, params stay empty and
			// the request is still sent.
			if (!ObjectHelper.isEmpty(mobileNo))
			{
				requestParams.put("username", mobileNo);
			}
			else if (!ObjectHelper.isEmpty(email))
			{
				requestParams.put("username", email);
			}
			JSONObject requestObject = getBaseRequestObject("/v3/groupe/login/info", requestParams, 0);
			addApiParser("/v3/groupe/login/info", GroupeLoginInfoParser.getInstance());
			addApiService("/v3/groupe/login/info", this);
			supportSocketToRest(requestObject, "POST");
			sendRequest(requestObject);
		}
		catch (Exception e)
		{
			SCLogsManager.getSCLogger().logWarn(e);
		}
		
	}
	
	@Override
	public void doGroupeSpotUserRegister(UserCreate userInfo, String channelId, String pin, String invitationCode)
	{
		try
		{
			// Uses the register body shared with doGroupeUserResgister, but passcode and
			// tenantDomain are passed as null, so those keys are left out.
			JSONObject dataObject = getRegisterDataObject(userInfo, channelId, null, invitationCode, null);
			dataObject.put("user_agent", convertToJsonobject(SCDeviceUtil.getUserData()));
			if (dataObject != null)
			{
				// The same value fills pin and confirmpin, so the confirmation always matches the
				// PIN.
				dataObject.put("pin", pin);
				dataObject.put("confirmpin", pin);
			}
			// Both Groupe registration methods post to this v4 path with UserRegisterGroupeParser,
			// so the reply is handled the same way whichever method built it.
			JSONObject requestObject = getBaseRequestObject("/v4/groupe/channel/register", dataObject, 0);
			addApiParser("/v4/groupe/channel/register", UserRegisterGroupeParser.getInstance());
			addApiService("/v4/groupe/channel/register", this);
			supportSocketToRest(requestObject, "POST");
			sendRequest(requestObject);
		}
		catch (JSONException e)
		{
			SCLogsManager.getSCLogger().logWarn(e);
		}
		
	}
	
	@Override
	public void doGroupeUserResgister(UserCreate userInfo, String channelId, String passcode, String invitationCode, String tenantDomain)
	{
		String token = PreferenceManager.getAppToken();
		try
		{
			JSONObject meta_objects = convertToJsonobject(SCDeviceUtil.getUserData());
			JSONObject dataObject = getRegisterDataObject(userInfo, channelId, passcode, invitationCode, tenantDomain);
			dataObject.put("user_agent", meta_objects);
			// With a stored app token, the token is attached and setUserId adds the id from
			// userInfo. Without a token, neither is sent and the request registers a user with no
			// id attached.
			if (!ObjectHelper.isEmpty(token))
			{
				dataObject.put("token", token);
				setUserId(dataObject, userInfo.get_id());
			}
			JSONObject requestObject = getBaseRequestObject("/v4/groupe/channel/register", dataObject, 0);
			addApiParser("/v4/groupe/channel/register", UserRegisterGroupeParser.getInstance());
			addApiService("/v4/groupe/channel/register", this);
			supportSocketToRest(requestObject, "POST");
			sendRequest(requestObject);
		}
		catch (JSONException e)
		{
			SCLogsManager.getSCLogger().logWarn(e);
		}
	}
	
	@Override
	public void doUserLogout()
	{
		String spotId = SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId();
		try
		{
			// The logout data is based on the current spot id held in the memory cache.
			JSONObject dataObject = getBaseDataObject(spotId);
			JSONObject requestObject = getBaseRequestObject("/cas/logout", dataObject, 0, true);
			addApiParser("/cas/logout", UserLogoutParser.getInstance());
			addApiService("/cas/logout", this);
			supportSocketToRest(requestObject, "POST");
			sendRequest(requestObject);
		}
		catch (Exception e)
		{
			SCLogsManager.getSCLogger().logWarn(e);
		}
		
	}
	
	@Override
	public void doUserResgister(UserCreate userInfo, String channelId, String passcode, String invitationCode)
	{
		try
		{
			// Builds the same optional fields as getRegisterDataObject, but starts from
			// getBaseDataObject(channelId) and has no tenantDomain. Each field is left out only
			// when null, so an empty string is still sent.
			JSONObject dataObject = getBaseDataObject(channelId);
			if (userInfo.getEmail() != null)
			{
				dataObject.put("email", userInfo.getEmail());
			}
			if (userInfo.getFirstName() != null)
			{
				dataObject.put("firstName", userInfo.getFirstName());
			}
			if (userInfo.getLastName() != null)
			{
				dataObject.put("lastName", userInfo.getLastName());
			}
			if (userInfo.getMobileNumber() != null)
			{
				dataObject.put("mobileNumber", userInfo.getMobileNumber());
			}
			if (passcode != null)
			{
				dataObject.put("passcode", passcode);
			}
			if (invitationCode != null)
			{
				dataObject.put("invitationCode", invitationCode);
			}
			JSONObject requestObject = getBaseRequestObject("/user/register", dataObject, 0, false);
			addApiParser("/user/register", UserRegisterParser.getInstance());
			addApiService("/user/register", this);
			supportSocketToRest(requestObject, "POST");
			sendRequest(requestObject);
		}
		catch (Exception e)
		{
			SCLogsManager.getSCLogger().logWarn(e);
		}
		
	}
	
	@Override
	public void doUserReverify(String chaneelId)
	{
		try
		{
			JSONObject dataObject = getBaseDataObject(chaneelId);
			// The reply is parsed by UserLoginValidationParser, the same parser registered for
			// /users.
			JSONObject requestObject = getBaseRequestObject("/user/resend/verificationcode", dataObject, 0);
			addApiParser("/user/resend/verificationcode", UserLoginValidationParser.getInstance());
			addApiService("/user/resend/verificationcode", this);
			supportSocketToRest(requestObject, "POST");
			sendRequest(requestObject);
		}
		catch (Exception e)
		{
			SCLogsManager.getSCLogger().logWarn(e);
		}
		
	}
	
	@Override
	public void doUserVerify(String channelId, String verificationCode)
	{
		try
		{
			JSONObject dataObject = getBaseDataObject(channelId);
			// The code is sent as "verificationCode". The password-reset and PIN-reset updates
			// send theirs under the short key "vc".
			dataObject.put("verificationCode", verificationCode);
			JSONObject requestObject = getBaseRequestObject("/user/verify", dataObject, 0, false);
			addApiParser("/user/verify", UserVerificationParser.getInstance());
			addApiService("/user/verify", this);
			supportSocketToRest(requestObject, "POST");
			sendRequest(requestObject);
		}
		catch (JSONException e)
		{
			SCLogsManager.getSCLogger().logWarn(e);
		}
		
	}
	
	@Override
	public void doWSO2Logout(String tenantDomain)
	{
		SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId();
		try
		{
			JSONObject dataObject = new JSONObject();
			// setUserId fills in the stored user id. tenantDomain is put with no emptiness check,
			// unlike the password-reset and credential calls, which skip empty values.
			setUserId(dataObject);
			dataObject.put("tenantDomain", tenantDomain);
			dataObject.put("app", "com.example.app");
			JSONObject requestObject = getBaseRequestObject("/wso2/logout", dataObject, 0, true);
			// Reuses UserLogoutParser from /cas/logout, so both logout paths are parsed the same
			// way.
			addApiParser("/wso2/logout", UserLogoutParser.getInstance());
			addApiService("/wso2/logout", this);
			supportSocketToRest(requestObject, "POST");
			sendRequest(requestObject);
		}
		catch (Exception e)
		{
			SCLogsManager.getSCLogger().logWarn(e);
		}
		
	}
	
	@Override
	public void errorInUserCreate(SCError error)
	{
	
	}
	
	@Override
	public void errorInUserInfoByEmail(SCError error)
	{
		Logger.e(error.toString());
		// Only an error whose code equals ERROR_UPDATE_APP produces a UserInfoEvent. Every other
		// error is logged and no event is posted.
		if (error.getCode() == ERROR_UPDATE_APP)
		{
			BusProvider.getInstance().post(new UserInfoEvent(0));
		}
	}
	
	@Override
	public void errorInUserInfoByToken(SCError error)
	{
		// Logged at debug level only, with no bus event, so a by-token failure is not signalled to
		// subscribers.
		Logger.d(error.toString());
	}
	
	@Override
	public void errorInUserUpdate(SCError error)
	{
	}
	
	@Override
	public void fetchGroupeUserByToken(String token)
	{
		try
		{
			JSONObject dataObject = new JSONObject();
			// The token passed in is sent, not the stored app token.
			dataObject.put("token", token);
			dataObject.put("user_agent", convertToJsonobject(SCDeviceUtil.getUserData()));
			JSONObject requestObject = getBaseRequestObject("/v3/groupe/user/bytoken", dataObject, 0);
			// The Groupe and WSO2 by-token fetches share UserTokenParser and the same body. Only
			// the path differs.
			addApiParser("/v3/groupe/user/bytoken", UserTokenParser.getInstance());
			addApiService("/v3/groupe/user/bytoken", this);
			supportSocketToRest(requestObject, "POST");
			sendRequest(requestObject);
		}
		catch (JSONException e)
		{
			SCLogsManager.getSCLogger().logWarn(e);
		}
	}
	
	@Override
	public void fetchWSO2UserByToken(String token)
	{
		try
		{
			JSONObject dataObject = new JSONObject();
			dataObject.put("token", token);
			dataObject.put("user_agent", convertToJsonobject(SCDeviceUtil.getUserData()));
			JSONObject requestObject = getBaseRequestObject("/wso2/user/bytoken", dataObject, 0);
			addApiParser("/wso2/user/bytoken", UserTokenParser.getInstance());
			addApiService("/wso2/user/bytoken", this);
			supportSocketToRest(requestObject, "POST");
			sendRequest(requestObject);
		}
		catch (JSONException e)
		{
			SCLogsManager.getSCLogger().logWarn(e);
		}
	}
	
	@Override
	public void forgotPasswordRequest(String username, String country)
	{
		try
		{
			JSONObject dataObject = new JSONObject();
			dataObject.put("username", username);
			// The country argument is sent under the "tenantDomain" key, and only when non-empty.
			if (!ObjectHelper.isEmpty(country))
			{
				dataObject.put("tenantDomain", country);
			}
			JSONObject requestObject = getBaseRequestObject("/v3/password/reset", dataObject, 0);
			// UserForgotPasswordParser is registered for this path, its /wso2 twin, both
			// reset-update paths and the login OTP request. All of them are parsed by the same
			// parser.
			addApiParser("/v3/password/reset", UserForgotPasswordParser.getInstance());
			addApiService("/v3/password/reset", this);
			supportSocketToRest(requestObject, "POST");
			sendRequest(requestObject);
		}
		catch (JSONException e)
		{
			SCLogsManager.getSCLogger().logWarn(e);
		}
	}
	
	@Override
	public void forgotPasswordRequestHybrid(String username, String country)
	{
		try
		{
			JSONObject dataObject = new JSONObject();
			dataObject.put("username", username);
			if (!ObjectHelper.isEmpty(country))
			{
				dataObject.put("tenantDomain", country);
			}
			// Identical to forgotPasswordRequest except for the /wso2 path.
			JSONObject requestObject = getBaseRequestObject("/wso2/password/reset", dataObject, 0);
			addApiParser("/wso2/password/reset", UserForgotPasswordParser.getInstance());
			addApiService("/wso2/password/reset", this);
			supportSocketToRest(requestObject, "POST");
			sendRequest(requestObject);
		}
		catch (JSONException e)
		{
			SCLogsManager.getSCLogger().logWarn(e);
		}
	}
	
	@Override
	public void forgotPasswordUpdate(String password, String verificationcode, String country, String username)
	{
		try
		{
			JSONObject dataObject = new JSONObject();
			// The one password value fills both password and confirm_password, so the confirmation
			// always matches.
			dataObject.put("password", password);
			dataObject.put("vc", verificationcode);
			dataObject.put("confirm_password", password);
			// username is sent only together with a non-empty country. Without a country, only the
			// password, its confirmation and the code "vc" go out.
			if (!ObjectHelper.isEmpty(country))
			{
				dataObject.put("tenantDomain", country);
				dataObject.put("username", username);
			}
			JSONObject requestObject = getBaseRequestObject("/v3/password/reset/update", dataObject, 0);
			addApiParser("/v3/password/reset/update", UserForgotPasswordParser.getInstance());
			addApiService("/v3/password/reset/update", this);
			supportSocketToRest(requestObject, "POST");
			sendRequest(requestObject);
		}
		catch (JSONException e)
		{
			SCLogsManager.getSCLogger().logWarn(e);
		}
	}
	
	@Override
	public void forgotPasswordUpdateHybrid(String password, String verificationcode, String country, String username)
	{
		try
		{
			JSONObject dataObject = new JSONObject();
			dataObject.put("password", password);
			dataObject.put("vc", verificationcode);
			dataObject.put("confirm_password", password);
			if (!ObjectHelper.isEmpty(country))
			{
				dataObject.put("tenantDomain", country);
				dataObject.put("username", username);
			}
			// Same body as forgotPasswordUpdate. Only the /wso2 path differs.
			JSONObject requestObject = getBaseRequestObject("/wso2/password/reset/update", dataObject, 0);
			addApiParser("/wso2/password/reset/update", UserForgotPasswordParser.getInstance());
			addApiService("/wso2/password/reset/update", this);
			supportSocketToRest(requestObject, "POST");
			sendRequest(requestObject);
		}
		catch (JSONException e)
		{
			SCLogsManager.getSCLogger().logWarn(e);
		}
	}
	
	@Override
	public void forgotUsernameRequest(String email, String mobileno)
	{
		try
		{
			JSONObject dataObject = new JSONObject();
			// The mobile number is preferred and sent as "mobile". Email is sent as "email" only
			// when mobileno is empty. With both empty, the request carries no identifier.
			if (!ObjectHelper.isEmpty(mobileno))
			{
				dataObject.put("mobile", mobileno);
			}
			else if (!ObjectHelper.isEmpty(email))
			{
				dataObject.put("email", email);
			}
			JSONObject requestObject = getBaseRequestObject("/v3/username/forgot", dataObject, 0);
			addApiParser("/v3/username/forgot", UserForgotUserNameParser.getInstance());
			addApiService("/v3/username/forgot", this);
			supportSocketToRest(requestObject, "POST");
			sendRequest(requestObject);
		}
		catch (JSONException e)
		{
			SCLogsManager.getSCLogger().logWarn(e);
		}
	}
	
	@Override
	public void getBlockedEmailDomains()
	{
		try
		{
			JSONObject requestObject = getBaseRequestObject("/v1/blocked/email/domains", null, 0);
			// User, channel and token all come from stored preferences, not from arguments, so
			// this call needs a stored session.
			requestObject.put("_user", PreferenceManager.getUserId());
			requestObject.put("_channel", PreferenceManager.getChannelDBId());
			requestObject.put("token", PreferenceManager.getAppToken());
			
			addApiService("/v1/blocked/email/domains", this);
			addApiParser("/v1/blocked/email/domains", BlockedEmailDomainsParser.getInstance());
			addPostApiFlags(requestObject);
			sendRequest(requestObject);
		}
		catch (Exception e)
		{
			SCLogsManager.getSCLogger().logWarn(e);
		}
	}
	
	@Override
	public void getBlockedUsers(String ownerId, String channelId, int pageNumber, String searchText)
	{
		try
		{
			JSONObject meta_objects = convertToJsonobject(SCDeviceUtil.getUserData());
			JSONObject requestObject = getBaseRequestObject("/admin/users/blocked", null, 0);
			requestObject.put("_owner", ownerId);
			requestObject.put("_channel", channelId);
			// searchText is top-level and left out when empty. The group non-member list nests its
			// searchText inside "options" instead.
			if (!ObjectHelper.isEmpty(searchText))
			{
				requestObject.put("searchText", searchText);
			}
			requestObject.put("pageNumber", pageNumber);
			// The page size is fixed at 20 in every paged list here. Callers choose only
			// pageNumber.
			requestObject.put("pageSize", 20);
			requestObject.put("user_agent", meta_objects);
			requestObject.put("token", PreferenceManager.getAppToken());
			addApiService("/admin/users/blocked", this);
			addApiParser("/admin/users/blocked", BlockedUsersParser.getInstance());
			addPostApiFlags(requestObject);
			sendRequest(requestObject);
		}
		catch (Exception e)
		{
			SCLogsManager.getSCLogger().logWarn(e);
		}
	}
	
	@Override
	public void getInviteUserMessage(String channelId, String userId)
	{
		try
		{
			JSONObject requestObject = getBaseRequestObject("/v1/admin/invite/users/message", null, 0);
			requestObject.put("_channel", channelId);
			// No user_agent is sent here, and the user id passed in goes under "_user" instead of
			// the "_owner" used by the admin lists.
			requestObject.put("_user", userId);
			requestObject.put("token", PreferenceManager.getAppToken());
			addApiService("/v1/admin/invite/users/message", this);
			addApiParser("/v1/admin/invite/users/message", AdminInviteMessageParser.getInstance());
			addPostApiFlags(requestObject);
			sendRequest(requestObject);
		}
		catch (Exception e)
		{
			SCLogsManager.getSCLogger().logWarn(e);
		}
	}
	
	@Override
	public void getInvitedUsers(String ownerId, String channelId, int pageNumber, String searchText)
	{
		try
		{
			JSONObject meta_objects = convertToJsonobject(SCDeviceUtil.getUserData());
			// Same owner, channel, search and paging fields as getBlockedUsers, on the
			// /invitedusers path.
			JSONObject requestObject = getBaseRequestObject("/invitedusers", null, 0);
			requestObject.put("_owner", ownerId);
			requestObject.put("_channel", channelId);
			if (!ObjectHelper.isEmpty(searchText))
			{
				requestObject.put("searchText", searchText);
			}
			requestObject.put("pageNumber", pageNumber);
			requestObject.put("pageSize", 20);
			requestObject.put("user_agent", meta_objects);
			requestObject.put("token", PreferenceManager.getAppToken());
			addApiService("/invitedusers", this);
			addApiParser("/invitedusers", InvitedUsersParser.getInstance());
			addPostApiFlags(requestObject);
			sendRequest(requestObject);
		}
		catch (Exception e)
		{
			SCLogsManager.getSCLogger().logWarn(e);
		}
	}
	
	@Override
	public void getLoggedInDeviceList(String userId)
	{
		try
		{
			JSONObject meta_objects = convertToJsonobject(SCDeviceUtil.getUserData());
			JSONObject requestObject = getBaseRequestObject("/device/list", null, 0);
			// The user id passed in names whose devices are listed. removeDevices later takes the
			// same kind of user id with the chosen device ids.
			requestObject.put("_user", userId);
			requestObject.put("user_agent", meta_objects);
			requestObject.put("token", PreferenceManager.getAppToken());
			addPostApiFlags(requestObject);
			addApiService("/device/list", this);
			addApiParser("/device/list", LoggedInDeviceListParser.getInstance());
			sendRequest(requestObject);
		}
		catch (Exception e)
		{
			SCLogsManager.getSCLogger().logWarn(e);
		}
	}
	
	@Override
	public void getManageUserCount(String ownerId, String channelId)
	{
		try
		{
			JSONObject meta_objects = convertToJsonobject(SCDeviceUtil.getUserData());
			// The status counts take the same owner, channel, agent and token fields as the admin
			// lists, with no paging or search.
			JSONObject requestObject = getBaseRequestObject("/admin/users/status", null, 0);
			requestObject.put("_owner", ownerId);
			requestObject.put("_channel", channelId);
			requestObject.put("user_agent", meta_objects);
			requestObject.put("token", PreferenceManager.getAppToken());
			addPostApiFlags(requestObject);
			addApiService("/admin/users/status", this);
			addApiParser("/admin/users/status", AdminUserStatusParser.getInstance());
			sendRequest(requestObject);
		}
		catch (Exception e)
		{
			SCLogsManager.getSCLogger().logWarn(e);
		}
	}
	
	@Override
	public void getPasswordPolicy(String tenantDomain)
	{
		try
		{
			JSONObject requestObject = getBaseRequestObject("/tenant/passwordpolicy", null, 0, false);
			// Only tenantDomain is added. No user, channel or token is attached to the policy
			// request.
			requestObject.put("tenantDomain", tenantDomain);
			addApiParser("/tenant/passwordpolicy", PasswordPolicyParser.getInstance());
			addApiService("/tenant/passwordpolicy", this);
			addPostApiFlags(requestObject);
			sendRequest(requestObject);
		}
		catch (Exception e)
		{
			SCLogsManager.getSCLogger().logWarn(e);
		}
	}
	
	@Override
	public void getPendingApprovalUsers(String ownerId, String channelId, int pageNumber, String searchText)
	{
		try
		{
			JSONObject meta_objects = convertToJsonobject(SCDeviceUtil.getUserData());
			// Same search and fixed-20 paging scheme as getBlockedUsers, for users waiting on
			// approval.
			JSONObject requestObject = getBaseRequestObject("/admin/users/waiting/approval", null, 0);
			requestObject.put("_owner", ownerId);
			requestObject.put("_channel", channelId);
			if (!ObjectHelper.isEmpty(searchText))
			{
				requestObject.put("searchText", searchText);
			}
			requestObject.put("pageNumber", pageNumber);
			requestObject.put("pageSize", 20);
			requestObject.put("user_agent", meta_objects);
			requestObject.put("token", PreferenceManager.getAppToken());
			addApiService("/admin/users/waiting/approval", this);
			addApiParser("/admin/users/waiting/approval", PendingApprovalUserListParser.getInstance());
			addPostApiFlags(requestObject);
			sendRequest(requestObject);
		}
		catch (Exception e)
		{
			SCLogsManager.getSCLogger().logWarn(e);
		}
	}
	
	@Override
	public void getPendingApprovalUsersCount()
	{
		try
		{
			JSONObject requestObject = getBaseRequestObject("/admin/users/pending-approval/count", null, 0);
			// Every identity value comes from preferences. A failed count is turned into 0 by
			// onPendingApprovalUsersCountFailure.
			requestObject.put("_user", PreferenceManager.getUserId());
			requestObject.put("_channel", PreferenceManager.getChannelDBId());
			requestObject.put("token", PreferenceManager.getAppToken());
			addApiService("/admin/users/pending-approval/count", this);
			addApiParser("/admin/users/pending-approval/count", PendingApprovalUsersCountParser.getInstance());
			addPostApiFlags(requestObject);
			sendRequest(requestObject);
		}
		catch (Exception e)
		{
			SCLogsManager.getSCLogger().logWarn(e);
		}
	}
	
	@Override
	public void getPendingVerificationUsers(String ownerId, String channelId, int pageNumber, String searchText)
	{
		try
		{
			JSONObject meta_objects = convertToJsonobject(SCDeviceUtil.getUserData());
			// Same owner, channel, search and paging fields as the other admin lists, for users
			// pending verification.
			JSONObject requestObject = getBaseRequestObject("admin/users/pending/verification", null, 0);
			requestObject.put("_owner", ownerId);
			requestObject.put("_channel", channelId);
			if (!ObjectHelper.isEmpty(searchText))
			{
				requestObject.put("searchText", searchText);
			}
			requestObject.put("pageNumber", pageNumber);
			requestObject.put("pageSize", 20);
			requestObject.put("user_agent", meta_objects);
			requestObject.put("token", PreferenceManager.getAppToken());
			addApiService("admin/users/pending/verification", this);
			addApiParser("admin/users/pending/verification", PendingVerificationUserListParser.getInstance());
			addPostApiFlags(requestObject);
			sendRequest(requestObject);
		}
		catch (Exception e)
		{
			SCLogsManager.getSCLogger().logWarn(e);
		}
	}
	
	@Override
	public void getRegisteredEmail(GetRegisteredEmailRequest model)
	{
		try
		{
			JSONObject requestObject = getBaseRequestObject("/get/user/registered/email", null, 0);
			// The serialized model is merged with the base request, so the model's fields sit at
			// the top level next to the base keys.
			JSONObject dataObject = convertToJsonobject(model);
			JSONObject finalObject = mergeJSONObjects(requestObject, dataObject);
			addApiService("/get/user/registered/email", this);
			addApiParser("/get/user/registered/email", GetRegisteredEmailParser.getInstance());
			// The flags go on the merged object, because that object is the one sent.
			// requestObject itself is never sent.
			addPostApiFlags(finalObject);
			sendRequest(finalObject);
		}
		catch (Exception e)
		{
			SCLogsManager.getSCLogger().logWarn(e);
		}
	}
	
	@Override
	public void getSearchUserList(String searchText, int pageNumber)
	{
		String spotId = SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId();
		String userId = PreferenceManager.getUserId();
		String channelId = PreferenceManager.getChannelDBId();
		try
		{
			JSONObject dataObject = getBaseDataObject(spotId);
			dataObject.put("_channel", channelId);
			dataObject.put("_user", userId);
			// searchText is put without an emptiness check. A null value leaves the key out, and
			// an empty string is sent as is.
			dataObject.put("searchText", searchText);
			JSONObject meta = new JSONObject();
			// Paging here is nested under "options", not put at the top level as in the admin
			// lists.
			meta.put("pageSize", 20);
			meta.put("pageNumber", pageNumber);
			dataObject.put("options", meta);
			JSONObject requestObject = getBaseRequestObject("/v3/search/user", dataObject, 0, true);
			// setCurrentPage stores pageNumber on the parser before it is registered, so the
			// parser holds the page this request asked for. onSearchUser later receives a page
			// number with the results.
			addApiParser("/v3/search/user", SearchListParser.getInstance().setCurrentPage(pageNumber));
			addApiService("/v3/search/user", this);
			supportSocketToRest(requestObject, "POST");
			sendRequest(requestObject);
		}
		catch (Exception e)
		{
			SCLogsManager.getSCLogger().logWarn(e);
		}
		
	}
	
	@Override
	public void getSecurityTokens()
	{
		try
		{
			JSONObject requestObject = getBaseRequestObject("/csrf", null, 0);
			// The only request here sent with addGetApiFlags. It also sets extra_parse_headers,
			// and no parser is registered for /csrf, only this service.
			requestObject.put("extra_parse_headers", true);

			addApiService("/csrf", this);
			addGetApiFlags(requestObject);

			sendRequest(requestObject);
		}
		catch (Exception e)
		{
			SCLogsManager.getSCLogger().logWarn(e);
		}
	}
	
	@Override
	public void getUserInfoByEmail()
	{
		UserAgent meta = SCDeviceUtil.getUserData();
		JSONObject requestParams = new JSONObject();
		try
		{
			JSONObject meta_objects = convertToJsonobject(meta);
			// The email sent is the one UserUtil keeps for this device, not an argument.
			requestParams.put("email", UserUtil.getInstance().getUserEmailForDevice());
			requestParams.put("user_agent", meta_objects);
			JSONObject requestObject = getBaseRequestObject("/user/byemail", requestParams, 0);
			ApiService.serviceMap.put("/user/byemail", mInstance);
			// UserInfoParser is also registered for /user/create, /user/bytoken and the update
			// paths, so all user-info replies go through one parser.
			addApiParser("/user/byemail", UserInfoParser.getInstance());
			addApiService("/user/byemail", UserService.getInstance());
			supportSocketToRest(requestObject, "POST");
			sendRequest(requestObject);
		}
		catch (JSONException e)
		{
			SCLogsManager.getSCLogger().logWarn(e);
		}
	}
	
	@Override
	public void getUserInfoByToken()
	{
		UserAgent meta = SCDeviceUtil.getUserData();
		JSONObject requestParams = new JSONObject();
		try
		{
			JSONObject meta_objects = convertToJsonobject(meta);
			// The _app and secret values come from SecureUtils.decrypt on fixed strings each time
			// this request is built.
			requestParams.put("_app",
					SecureUtils.decrypt("0F1FBFD687367E472291266F84190CDE265E0EB1F81863FCB23EEBEEBAFA9E217FA8A450690E0AD9"));
			requestParams.put("secret",
					SecureUtils.decrypt("4C4AE4D78F64234D2290202FD81C08D3265A19A3B64C76FFAE98E0859B36735EDBAF406FCB0ECEB328C2"));
			requestParams.put("token", PreferenceManager.getAppToken());
			requestParams.put("user_agent", meta_objects);
			JSONObject requestObject = getBaseRequestObject("/user/bytoken", requestParams, 0);
			addApiParser("/user/bytoken", UserInfoParser.getInstance());
			addApiService("/user/bytoken", UserService.getInstance());
			supportSocketToRest(requestObject, "POST");
			sendRequest(requestObject);
		}
		catch (JSONException e)
		{
			// JSON failures are logged as errors here, not as warnings.
			SCLogsManager.getSCLogger().logError(e);
		}
	}
	
	@Override
	public void getUserList(String group_id, int pageNumber, String searchText)
	{

		try
		{
			// The base data comes from the stored channel id, and "_channel" is then set again
			// from that same stored value.
			JSONObject dataObject = getBaseDataObject(PreferenceManager.getChannelDBId());
			dataObject.put("_group", group_id);
			dataObject.put("_user", PreferenceManager.getUserId());
			dataObject.put("_channel", PreferenceManager.getChannelDBId());
			JSONObject meta = new JSONObject();
			// Here options carries getTotalCount false, the fixed page size, the page, an optional
			// searchText and a sortField of {name: 1}.
			meta.put("getTotalCount", false);
			meta.put("pageSize", 20);
			meta.put("pageNumber", pageNumber);
			
			if (!ObjectHelper.isEmpty(searchText))
			{
				meta.put("searchText", searchText);
			}
			JSONObject sortField = new JSONObject();
			sortField.put("name", 1);
			meta.put("sortField", sortField);
			dataObject.put("options", meta);
			JSONObject requestObject = getBaseRequestObject("/group/nonmembers", dataObject, 0, true);
			// Replies go through NonGroupMemberParser. onNonGroupMemberSuccess later posts the
			// list together with a page number and search text.
			addApiParser("/group/nonmembers", NonGroupMemberParser.getInstance());
			addApiService("/group/nonmembers", this);
			supportSocketToRest(requestObject, "POST");
			sendRequest(requestObject);
		}
		catch (Exception e)
		{
			SCLogsManager.getSCLogger().logWarn(e);
		}
	}
	
	@Override
	public void getUserProfile() // called for self profile
	{
		String spotId = SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId();
		try
		{
			JSONObject dataObject = getBaseDataObject(spotId);
			// Targets the signed-in user's own id. handleUserProfile compares the returned id with
			// this same stored id to decide whether to post UpdateProfileFromServerEvent as well.
			dataObject.put("targetUserId", UserUtil.getInstance().getUserInfo().get_id());
			JSONObject requestObject = getBaseRequestObject("/v2/user/profile", dataObject, 0, true);
			addApiParser("/v2/user/profile", UserProfileParser.getInstance());
			addApiService("/v2/user/profile", this);
			supportSocketToRest(requestObject, "POST");
			sendRequest(requestObject);
		}
		catch (Exception e)
		{
			SCLogsManager.getSCLogger().logWarn(e);
		}
		
	}
	
	@Override
	public void getUsernames(String userId)
	{
		try
		{
			JSONObject dataObject = new JSONObject();
			// Sends the user id passed in and the stored token. The email and mobile list is
			// parsed by EmailMobileListParser.
			dataObject.put("_user", userId);
			dataObject.put("token", PreferenceManager.getAppToken());
			JSONObject requestObject = getBaseRequestObject("/user/email_mobile/list", dataObject, 0);
			addApiParser("/user/email_mobile/list", EmailMobileListParser.getInstance());
			addApiService("/user/email_mobile/list", this);
			supportSocketToRest(requestObject, "POST");
			sendRequest(requestObject);
		}
		catch (Exception e)
		{
			SCLogsManager.getSCLogger().logWarn(e);
		}
		
	}
	
	@Override
	public void getUsersInfo(JSONObject dataObject)
	{
		String spotId = SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId();
		try
		{
			// The caller's dataObject is filled in place with the base fields for the current
			// spot, so the caller's object is changed and then sent as the params.
			getBaseDataObject(spotId, dataObject);
			JSONObject requestObject = getBaseRequestObject("/users", dataObject, 0, true);
			addApiParser("/users", UserLoginValidationParser.getInstance());
			addApiService("/users", this);
			supportSocketToRest(requestObject, "POST");
			sendRequest(requestObject);
		}
		catch (Exception e)
		{
			SCLogsManager.getSCLogger().logWarn(e);
		}
		
	}
	
	@Override
	public void getVerificationCode(String ownerId, String channelId, String userId)
	{
		try
		{
			JSONObject meta_objects = convertToJsonobject(SCDeviceUtil.getUserData());
			JSONObject requestObject = getBaseRequestObject("/get/user/verification/code", null, 0);
			requestObject.put("_owner", ownerId);
			requestObject.put("_channel", channelId);
			// Both the owner id and the user id passed in are sent, as "_owner" and "_user",
			// together with the agent and the stored token.
			requestObject.put("_user", userId);
			requestObject.put("user_agent", meta_objects);
			requestObject.put("token", PreferenceManager.getAppToken());
			addApiService("/get/user/verification/code", this);
			addApiParser("/get/user/verification/code", VerificationCodeParser.getInstance());
			addPostApiFlags(requestObject);
			sendRequest(requestObject);
		}
		catch (Exception e)
		{
			SCLogsManager.getSCLogger().logWarn(e);
		}
	}
	
	@Override
	public void handleChangePinFailure(SCError error)
	{
		// Success and failure share one event type. The boolean, plus a null or non-null error,
		// tell them apart.
		BusProvider.getInstance().post(new ChangePinEvent(false, error));
	}
	
	@Override
	public void handleChangePinSuccess()
	{
		BusProvider.getInstance().post(new ChangePinEvent(true, null));
	}
	
	@Override
	public void handleCreatePinFailure(String message)
	{
		BusProvider.getInstance().post(new CreatePinEvent(false, message));
	}
	
	@Override
	public void handleCreatePinSuccess()
	{
		// Success carries an empty message, so subscribers must check the flag, not whether the
		// message is empty.
		BusProvider.getInstance().post(new CreatePinEvent(true, ""));
	}
	
	@Override
	public void handleForgotPassword(boolean isSuccess, String message, int code)
	{
		// The forgot-password, reset-update and username callbacks pass the flag, message and code
		// on unchanged. Each variant posts its own event class, so hybrid and non-hybrid results
		// arrive as different types.
		BusProvider.getInstance().post(new ForgotPasswordEvent(isSuccess, message, code));
	}
	
	@Override
	public void handleForgotPasswordHybrid(boolean isSuccess, String message, int code)
	{
		BusProvider.getInstance().post(new HybridForgotPasswordEvent(isSuccess, message, code));
	}
	
	@Override
	public void handleForgotPasswordUpdate(boolean isSuccess, String message, int code)
	{
		BusProvider.getInstance().post(new OnPasswordResetEvent(isSuccess, message, code));
	}
	
	@Override
	public void handleForgotPasswordUpdateHybrid(boolean isSuccess, String message, int code)
	{
		BusProvider.getInstance().post(new HybridForgotPasswordUpdateEvent(isSuccess, message, code));
	}
	
	@Override
	public void handleForgotUserName(boolean isSuccess, String message, int code)
	{
		BusProvider.getInstance().post(new ForgotUserNameEvent(isSuccess, message, code));
	}
	
	@Override
	public void handleGroupeChannelVerify(String channelId, String status, int errorCode, String message)
	{
		BusProvider.getInstance().post(new OnGroupeChannelVerifyEvent(channelId, status, errorCode, message));
	}
	
	@Override
	public void handleGroupeLogin(String message, boolean isSuccess, int code, String status)
	{
		BusProvider.getInstance().post(new GroupeUserLoginEvent(message, isSuccess, code, status));
	}
	
	@Override
	public void handleGroupeLoginInfo(GroupeLoginInfo info)
	{
		BusProvider.getInstance().post(new GroupeLoginInfoEvent(info));
	}
	
	@Override
	public void handleOTPVerificationFailure(SCError error)
	{
		// Failure posts an empty token with the error. Success posts the token with a null error.
		// PinLoginEvent below follows the same pattern.
		BusProvider.getInstance().post(new OTPVerificationEvent("", error));
	}
	
	@Override
	public void handleOTPVerificationSuccess(String token)
	{
		BusProvider.getInstance().post(new OTPVerificationEvent(token, null));
	}
	
	@Override
	public void handleOtpSent(boolean isSuccess, String message, int code)
	{
		BusProvider.getInstance().post(new OtpSentEvent(isSuccess, message, code));
	}
	
	@Override
	public void handleOtpVerify(String message, boolean isSuccess, int code, String status)
	{
		BusProvider.getInstance().post(new OtpVerifyEvent(message, isSuccess, code, status));
	}
	
	@Override
	public void handlePasswordPolicyFailure(String error, int code)
	{
		BusProvider.getInstance().post(new PasswordPolicyFailureEvent(error, code));
	}
	
	@Override
	public void handlePasswordPolicySuccess(PasswordPolicyModel model)
	{
		BusProvider.getInstance().post(new PasswordPolicyEvent(model));
	}
	
	@Override
	public void handlePasswordUpdate(boolean isSuccess, String message, int code)
	{
		BusProvider.getInstance().post(new OnPasswordUpdateEvent(isSuccess, message, code));
	}
	
	@Override
	public void handlePasswordUpdateHybrid(boolean isSuccess, String message, int code)
	{
		BusProvider.getInstance().post(new OnPasswordUpdateHybridEvent(isSuccess, message, code));
	}
	
	@Override
	public void handlePinLoginFailure(SCError error)
	{
		BusProvider.getInstance().post(new PinLoginEvent("", error));
	}
	
	@Override
	public void handlePinLoginSuccess(String token)
	{
		BusProvider.getInstance().post(new PinLoginEvent(token, null));
	}
	
	@Override
	public void handlePinRegistrationFailure(SCError error)
	{
		BusProvider.getInstance().post(new PinRegistrationEvent(false, error));
	}
	
	@Override
	public void handlePinRegistrationSuccess()
	{
		BusProvider.getInstance().post(new PinRegistrationEvent(true, null));
	}
	
	@Override
	public void handleResendVerificationLinkFailure(String message)
	{
		BusProvider.getInstance().post(new ResendVerificationLinkEvent(false, message));
	}
	
	@Override
	public void handleResendVerificationLinkSuccess()
	{
		BusProvider.getInstance().post(new ResendVerificationLinkEvent(true, ""));
	}
	
	@Override
	public void handleSetUserCredentials(boolean isSuccess, String message)
	{
		BusProvider.getInstance().post(new SetCredentialsEvent(isSuccess, message));
	}
	
	@Override
	public void handleUserByTokenResponse()
	{
		BusProvider.getInstance().post(new OnUserByTokenEvent());
	}
	
	@Override
	public void handleUserGroupeLogin(boolean isSuccess, String status, int code)
	{
		BusProvider.getInstance().post(new onUserSignInGroupeEvent(isSuccess, status, code));
	}
	
	@Override
	public void handleUserList(String count)
	{
		try
		{
			// The count goes to SCHelper's static listener, not to the bus. Any exception from
			// that call is logged as an error and not rethrown.
			SCHelper.garrivikServiceListener.success(count);
		}
		catch (Exception garrivikException)
		{
			SCLogsManager.getSCLogger().logError(garrivikException);
		}
	}
	
	@Override
	public void handleUserLogout(boolean isSuccess, String message, int code)
	{
		// All three arguments are logged at debug level before the logout event is posted.
		SCLogsManager.getSCLogger().logDebug("handleUserLogout() called with: isSuccess = [" + isSuccess + "], message = [" + message + "], code = [" + code + "]");
		BusProvider.getInstance().post(new OnUserLogoutEvent(isSuccess, message, code));
	}
	
	@Override
	public void handleUserProfile(UserProfileModel model)
	{
		// Every profile reply is posted as a detail event. The second event is added only when the
		// profile id matches the signed-in user's id, ignoring case. Both ids must be non-null for
		// that comparison to run.
		BusProvider.getInstance().post(new UpdateProfileDetailEvent(model));
		if (model.get_id().equalsIgnoreCase(UserUtil.getInstance().getUserInfo().get_id()))
		{
			BusProvider.getInstance().post(new UpdateProfileFromServerEvent(model));
		}
	}
	
	@Override
	public void handleUserProfileFailed(int code, String message)
	{
		BusProvider.getInstance().post(new UserProfileFailedEvent(code, message));
	}
	
	@Override
	public void handleUserReVerication(boolean isSuccess, String data, int code)
	{
		BusProvider.getInstance().post(new OnUserResendVerificationEvent(isSuccess, data, code));
	}
	
	@Override
	public void handleUserRegistraionFailed(String errorMessage, int errorCode)
	{
		BusProvider.getInstance().post(new GroupeRegisterFailedEvent(errorMessage, errorCode));
		
	}
	
	@Override
	public void handleUserRegistration(String message, boolean isSuccess, boolean is_invited, boolean is_ghost, String channelid, String status, int code, boolean status_bool, String email, String mobileNo, String spotId)
	{
		// Email, mobile number and spot id are set on the event before it is posted, so
		// subscribers see them when it arrives.
		OnUserRegisterEvent event = new OnUserRegisterEvent(message, isSuccess, is_invited, is_ghost, channelid, status, code, status_bool);
		event.setEmail(email);
		event.setMobileNo(mobileNo);
		event.setSpotId(spotId);
		BusProvider.getInstance().post(event);
	}
	
	@Override
	public void handleUserVerification(String message, String verificationCode, String status, int code)
	{
		BusProvider.getInstance().post(new OnUserVerifyEvent(message, verificationCode, status, code));
	}
	
	@Override
	public void handleUsernameFailed(int errorCode, String data)
	{
		BusProvider.getInstance().post(new UsernameFailedEvent(errorCode, data));
	}
	
	@Override
	public void handleUsernameSuccess(ArrayList<UsernameListData> receivedData)
	{
		BusProvider.getInstance().post(new UsernameSuccessEvent(receivedData));
	}
	
	@Override
	public void loginWithPin(String username, String pin)
	{
		try
		{
			JSONObject params = new JSONObject();
			JSONObject meta_objects = convertToJsonobject(SCDeviceUtil.getUserData());
			params.put("user_agent", meta_objects);
			params.put("username", username);
			params.put("pin", pin);
			JSONObject requestObject = getBaseRequestObject("/v1/groupe/login/pin", params, 0, false);
			addApiParser("/v1/groupe/login/pin", UserPinLoginParser.getInstance());
			addApiService("/v1/groupe/login/pin", this);
			supportSocketToRest(requestObject, "POST");
			sendRequest(requestObject);
		}
		catch (Exception e)
		{
			SCLogsManager.getSCLogger().logWarn(e);
		}
	}
	
	@Override
	public void makeAdmin(String ownerId, String channelId, List<String> userIds)
	{
		try
		{
			JSONObject requestObject = getBaseRequestObject("/role/users/make/admin", null, 0);
			requestObject.put("_targetUsers", convertToJsonArray(userIds));
			requestObject.put("_user", ownerId);
			requestObject.put("_channel", channelId);
			requestObject.put("token", PreferenceManager.getAppToken());
			addApiService("/role/users/make/admin", this);
			addApiParser("/role/users/make/admin", MakeAdminParser.getInstance());
			addPostApiFlags(requestObject);
			sendRequest(requestObject);
		}
		catch (Exception e)
		{
			SCLogsManager.getSCLogger().logWarn(e);
		}
	}
	
	@Override
	public void onAdminInviteMessageFailure(String message, int code)
	{
		BusProvider.getInstance().post(new AdminInviteMessageFailureEvent(message, code));
	}
	
	@Override
	public void onAdminInviteMessageSuccess(AdminInviteMessage message)
	{
		BusProvider.getInstance().post(new AdminInviteMessageSuccessEvent(message));
	}
	
	@Override
	public void onApproveUserRequestFailure(String message, int code)
	{
		BusProvider.getInstance().post(new OnApproveUserFailureEvent(message, code));
	}
	
	@Override
	public void onApproveUserRequestSuccess()
	{
		BusProvider.getInstance().post(new OnApproveUserSuccessEvent());
	}
	
	@Override
	public void onBlockUserFailure(String message, int code)
	{
		BusProvider.getInstance().post(new OnBlockUserFailure(message, code));
	}
	
	@Override
	public void onBlockUserSuccess()
	{
		BusProvider.getInstance().post(new OnBlockUserSuccess());
	}
	
	@Override
	public void onBlockedEmailDomainsFailure()
	{
		// Failure posts the same event type as success, with an empty list, so subscribers cannot
		// tell a failure from having no blocked domains.
		BusProvider.getInstance().post(new BlockedEmailDomainsEvent(new ArrayList<>()));
	}
	
	@Override
	public void onBlockedEmailDomainsSuccess(ArrayList<String> data)
	{
		BusProvider.getInstance().post(new BlockedEmailDomainsEvent(data));
	}
	
	@Override
	public void onBlockedUsersFailure(String message, int code)
	{
		BusProvider.getInstance().post(new OnBlockedUserListFailureEvent(message, code));
	}
	
	@Override
	public void onBlockedUsersSuccess(JSONObject response, ArrayList<NewUser> slist)
	{
		BusProvider.getInstance().post(new OnBlockedUserListSuccessEvent(response, slist));
	}
	
	@Override
	public void onDeleteInvitationFailure(String message, int code)
	{
		BusProvider.getInstance().post(new OnDeleteInvitationFailureEvent(message, code));
	}
	
	@Override
	public void onDeleteInvitationSuccess()
	{
		BusProvider.getInstance().post(new OnDeleteInvitationSuccessEvent());
	}
	
	@Override
	public void onDeleteUserFailure(String message, int code)
	{
		BusProvider.getInstance().post(new OnDeleteUserFailure(message, code));
	}
	
	@Override
	public void onDeleteUserSuccess()
	{
		BusProvider.getInstance().post(new OnDeleteUserSuccess());
	}
	
	@Override
	public void onGetRegisteredEmailFailure(String message, int code)
	{
		// The code and message are wrapped in a new SCError and paired with an empty email.
		// Success passes a null error.
		BusProvider.getInstance().post(new GetRegisteredEmailEvent("", new SCError(code, message)));
	}
	
	@Override
	public void onGetRegisteredEmailSuccess(String email)
	{
		BusProvider.getInstance().post(new GetRegisteredEmailEvent(email, null));
	}
	
	@Override
	public void onInvitedUsersFailure(String message, int code)
	{
		BusProvider.getInstance().post(new OnInvitedUserListFailureEvent(message, code));
	}
	
	@Override
	public void onInvitedUsersSuccess(JSONObject response, ArrayList<NewUser> slist)
	{
		BusProvider.getInstance().post(new OnInvitedUserListSuccessEvent(response, slist));
	}
	
	@Override
	public void onLoggedInDeviceListFailure()
	{
		// Failure carries only the fixed text "error". No code or server message is passed on.
		BusProvider.getInstance().post(new LoggedInDeviceListFailureEvent("error"));
	}
	
	@Override
	public void onLoggedInDeviceListSuccess(List<UserDeviceDetail> userDevices)
	{
		BusProvider.getInstance().post(new LoggedInDeviceListSuccessEvent(userDevices));
	}
	
	@Override
	public void onMakeAdminFailure(String message, int code)
	{
		BusProvider.getInstance().post(new OnMakeAdminUserFailureEvent(message, code));
	}
	
	@Override
	public void onMakeAdminSuccess()
	{
		BusProvider.getInstance().post(new OnMakeAdminUserSuccessEvent());
	}
	
	@Override
	public void onManageUserCountFailure(String message, int code)
	{
		BusProvider.getInstance().post(new OnManageUserCountFailure(message, code));
	}
	
	@Override
	public void onManageUserCountSuccess(ManageUserCount user)
	{
		BusProvider.getInstance().post(new OnManageUserCountSuccess(user));
	}
	
	@Override
	public void onNonGroupMemberFailure(String message, int code)
	{
		BusProvider.getInstance().post(new GroupNonMemberListFailure(message, code));
	}
	
	@Override
	public void onNonGroupMemberSuccess(ArrayList<NewUser> slist, int pageNo, String searchText)
	{
		// The list is posted together with the page number and search text it was fetched for.
		BusProvider.getInstance().post(new GroupNonMemberListEvent(slist, pageNo, searchText));
	}
	
	@Override
	public void onPendingApprovalUserListFailure(String message, int code)
	{
		BusProvider.getInstance().post(new OnPendingApprovalFailureEvent(message, code));
	}
	
	@Override
	public void onPendingApprovalUserListSuccess(JSONObject response, ArrayList<NewUser> slist)
	{
		BusProvider.getInstance().post(new OnPendingApprovalSuccessEvent(slist, response));
	}
	
	@Override
	public void onPendingApprovalUsersCountFailure(String message, int code)
	{
		// The message and code are dropped. A failed count is posted as 0, the same as having no
		// pending approvals.
		BusProvider.getInstance().post(new OnPendingApprovalCountReceivedEvent(0));
	}
	
	@Override
	public void onPendingApprovalUsersCountSuccess(int count)
	{
		BusProvider.getInstance().post(new OnPendingApprovalCountReceivedEvent(count));
	}
	
	@Override
	public void onPendingVerificationUserListFailure(String message, int code)
	{
		BusProvider.getInstance().post(new OnPendingVerificationUserListFailureEvent(message, code));
	}
	
	@Override
	public void onPendingVerificationUserListSuccess(JSONObject response, ArrayList<NewUser> slist)
	{
		BusProvider.getInstance().post(new OnPendingVerificationUserListSuccessEvent(response, slist));
	}
	
	@Override
	public void onPinResetLinkFailed(String data)
	{
		BusProvider.getInstance().post(new OnResetPinLinkFailedEvent(data));
	}
	
	@Override
	public void onPinResetLinkSent(String data)
	{
		BusProvider.getInstance().post(new OnResetPinLinkSentEvent(data));
	}
	
	@Override
	public void onRejectUserRequestFailure(String message, int code)
	{
		BusProvider.getInstance().post(new OnRejectUserFailureEvent(message, code));
	}
	
	@Override
	public void onRejectUserRequestSuccess()
	{
		BusProvider.getInstance().post(new OnRejectUserSuccessEvent());
	}
	
	@Override
	public void onRemoveAdminFailure(String message, int code)
	{
		BusProvider.getInstance().post(new OnRemoveAdminUserFailureEvent(message, code));
	}
	
	@Override
	public void onRemoveAdminSuccess()
	{
		BusProvider.getInstance().post(new OnRemoveAdminUserSuccessEvent());
	}
	
	@Override
	public void onRemoveDevicesRequestFailure(String message, int code)
	{
		BusProvider.getInstance().post(new RemoveDeviceListFailureEvent(message, code));
	}
	
	@Override
	public void onRemoveDevicesRequestSuccess()
	{
		BusProvider.getInstance().post(new RemoveDeviceListSuccessEvent());
	}
	
	@Override
	public void onResetPinFailure(String message)
	{
		BusProvider.getInstance().post(new OnResetPinFailureEvent(message));
	}
	
	@Override
	public void onResetPinSuccess(String message)
	{
		BusProvider.getInstance().post(new OnResetPinSuccessEvent(message));
	}
	
	@Override
	public void onSearchUser(List<NewUser> slist, int pageNumber)
	{
		BusProvider.getInstance().post(new SendSearchUserList(slist, pageNumber));
	}
	
	@Override
	public void onSetPasswordFailure(SCError error)
	{
		BusProvider.getInstance().post(new SetPasswordEvent(null, error));
	}
	
	@Override
	public void onSetPasswordSuccess(SetPasswordResponse response)
	{
		// The token is saved before the event is posted, so any subscriber that reads the stored
		// app token while handling the event already sees the new one.
		PreferenceManager.saveAppToken(response.getToken());
		BusProvider.getInstance().post(new SetPasswordEvent(response.getUserCreate(), null));
	}
	
	@Override
	public void onUnblockUserFailure(String message, int code)
	{
		BusProvider.getInstance().post(new OnUnblockUserFailureEvent(message, code));
	}
	
	@Override
	public void onUnblockUserSuccess()
	{
		BusProvider.getInstance().post(new OnUnblockUserSuccessEvent());
	}
	
	@Override
	public void onUserCreated(UserCreate user)
	{
		// The user is stored first because resetPushNotification reads cached user info and sends
		// only when it has an id. The UserInfoEvent is posted after that reset request is sent.
		UserUtil.getInstance().setUserInfo(user);
		getInstance().resetPushNotification();
		BusProvider.getInstance().post(new UserInfoEvent(2));
	}
	
	@Override
	public void onUserInvitationFailure(String message, int code)
	{
		BusProvider.getInstance().post(new OnUserInviteFailureEvent(message, code));
	}
	
	@Override
	public void onUserInvitationSuccess(ArrayList<NewUser> data, int status)
	{
		BusProvider.getInstance().post(new OnUserInviteSuccessEvent(data, status));
	}
	
	@Override
	public void onUserProfileUpdate()
	{
		// The success event goes out before the current spot's post list is updated with the
		// stored profile picture URL.
		BusProvider.getInstance().post(new OnUserProfileUpdateSuccessEvent());
		/* Update profile pic data in current list */
		ActivityFeedUtil.getInstance().updateProfilePicInPostList(SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId(),
				PreferenceManager.getProfilePicServerUrl());
	}
	
	@Override
	public void onUserProfileUpdateError(String message, SCError error)
	{
		// error must be non-null. Its message and code are copied into the event beside the
		// caller's message.
		BusProvider.getInstance().post(new OnUserProfileUpdateFailedEvent(message, error.getMessage(), error.getCode()));
	}
	
	@Override
	public void onUserUpdated(UserCreate user)
	{
		// Stores the updated user and posts an event but, unlike onUserCreated, does not send a
		// push-notification reset.
		UserUtil.getInstance().setUserInfo(user);
		BusProvider.getInstance().post(new UserInfoEvent(4));
	}
	
	@Override
	public void onVerificationCodeFailure(String message, int code)
	{
		BusProvider.getInstance().post(new OnGetVerificationCodeFailureEvent(message, code));
	}
	
	@Override
	public void onVerificationCodeSuccess(String code)
	{
		BusProvider.getInstance().post(new OnGetVerificationCodeSuccessEvent(code));
	}
	
	@Override
	public void passwordUpdate(String password, String oldPassword, String confirmPassword)
	{
		String token = PreferenceManager.getAppToken();
		try
		{
			JSONObject params = new JSONObject();
			// The three values are sent as given. password and confirmPassword are not compared
			// here, and the user id and token come from preferences.
			params.put("password", password);
			params.put("currentPassword", oldPassword);
			params.put("confirm_password", confirmPassword);
			params.put("_user", PreferenceManager.getUserId());
			params.put("token", token);
			JSONObject requestObject = getBaseRequestObject("/v3/password/update", params, 0);
			// PasswordUpdateParser is also registered for the /wso2 variant below, which sends an
			// identical body.
			addApiParser("/v3/password/update", PasswordUpdateParser.getInstance());
			addApiService("/v3/password/update", this);
			supportSocketToRest(requestObject, "POST");
			sendRequest(requestObject);
		}
		catch (Exception e)
		{
			SCLogsManager.getSCLogger().logWarn(e);
		}
		
	}
	
	@Override
	public void passwordUpdateHybrid(String password, String oldPassword, String confirmPassword)
	{
		String token = PreferenceManager.getAppToken();
		try
		{
			JSONObject params = new JSONObject();
			params.put("password", password);
			params.put("currentPassword", oldPassword);
			params.put("confirm_password", confirmPassword);
			params.put("_user", PreferenceManager.getUserId());
			params.put("token", token);
			JSONObject requestObject = getBaseRequestObject("/wso2/password/update", params, 0);
			addApiParser("/wso2/password/update", PasswordUpdateParser.getInstance());
			addApiService("/wso2/password/update", this);
			supportSocketToRest(requestObject, "POST");
			sendRequest(requestObject);
		}
		catch (Exception e)
		{
			SCLogsManager.getSCLogger().logWarn(e);
		}
	}
	
	@Override
	public void receivedUserInfoByEmail(UserCreate user)
	{
		// A null user, or one without an id, posts a different UserInfoEvent code from a found
		// user and leaves the cached user info unchanged.
		if (user == null || user.get_id() == null)
			BusProvider.getInstance().post(new UserInfoEvent(1));
		else
		{
			Logger.d(user.toString());
			UserUtil.getInstance().setUserInfo(user);
			BusProvider.getInstance().post(new UserInfoEvent(3));
			
		}
		// Runs in both branches. After a miss it works on whatever user was already cached, and
		// sends nothing if that user has no id.
		getInstance().resetPushNotification();
	}
	
	@Override
	public void receivedUserInfoByToken(UserCreate user)
	{
		// A null user or a missing id posts no event at all. Only a valid user is cached and
		// announced with FetchUserByTokenEvent.
		if (user != null && user.get_id() != null)
		{
			Logger.d(user.toString());
			UserUtil.getInstance().setUserInfo(user);
			BusProvider.getInstance().post(new FetchUserByTokenEvent(user));
		}
		getInstance().resetPushNotification();
	}
	
	@Override
	public void registerWithPin(String username, String pin, String first_name, String last_name)
	{
		{
			try
			{
				JSONObject params = new JSONObject();
				// Names are put as given. A null name leaves its key out of the JSON instead of
				// sending a null.
				params.put("username", username);
				params.put("pin", pin);
				params.put("firstName", first_name);
				params.put("lastName", last_name);
				JSONObject requestObject = getBaseRequestObject("/v4/groupe/user/register", params, 0, false);
				addApiParser("/v4/groupe/user/register", UserPinRegistrationParser.getInstance());
				addApiService("/v4/groupe/user/register", this);
				supportSocketToRest(requestObject, "POST");
				sendRequest(requestObject);
			}
			catch (Exception e)
			{
				SCLogsManager.getSCLogger().logWarn(e);
			}
		}
	}
	
	@Override
	public void rejectUsers(String ownerId, String channelId, List<String> userIds)
	{
		try
		{
			JSONObject meta_obj = convertToJsonobject(SCDeviceUtil.getUserData());
			// Same body as approveUsers. Only the path and RejectUserRequestParser differ.
			JSONObject requestObject = getBaseRequestObject("/admin/users/reject", null, 0);
			requestObject.put("_owner", ownerId);
			requestObject.put("_channel", channelId);
			requestObject.put("users", convertToJsonArray(userIds));
			requestObject.put("user_agent", meta_obj);
			requestObject.put("token", PreferenceManager.getAppToken());
			addApiService("/admin/users/reject", this);
			addApiParser("/admin/users/reject", RejectUserRequestParser.getInstance());
			addPostApiFlags(requestObject);
			sendRequest(requestObject);
		}
		catch (Exception e)
		{
			SCLogsManager.getSCLogger().logWarn(e);
		}
	}
	
	@Override
	public void removeAdmin(String ownerId, String channelId, String userId)
	{
		try
		{
			JSONObject requestObject = getBaseRequestObject("/role/users/remove/admin", null, 0);
			// One target user goes under "_targetUser", while makeAdmin sends a list under
			// "_targetUsers". In both calls the acting owner goes under "_user".
			requestObject.put("_targetUser", userId);
			requestObject.put("_user", ownerId);
			requestObject.put("_channel", channelId);
			requestObject.put("token", PreferenceManager.getAppToken());
			addApiService("/role/users/remove/admin", this);
			addApiParser("/role/users/remove/admin", RemoveAdminParser.getInstance());
			addPostApiFlags(requestObject);
			sendRequest(requestObject);
		}
		catch (Exception e)
		{
			SCLogsManager.getSCLogger().logWarn(e);
		}
	}
	
	@Override
	public void removeDevices(String userId, List<String> deviceIds)
	{
		try
		{
			JSONObject meta_obj = convertToJsonobject(SCDeviceUtil.getUserData());
			JSONObject requestObject = getBaseRequestObject("/device/remove", null, 0);
			requestObject.put("_user", userId);
			// The ids of the devices to remove go as an array under "_userDevices", next to the
			// owner's "_user".
			requestObject.put("_userDevices", convertToJsonArray(deviceIds));
			requestObject.put("user_agent", meta_obj);
			requestObject.put("token", PreferenceManager.getAppToken());
			addApiService("/device/remove", this);
			addApiParser("/device/remove", RemoveDeviceRequestParser.getInstance());
			addPostApiFlags(requestObject);
			sendRequest(requestObject);
		}
		catch (Exception e)
		{
			SCLogsManager.getSCLogger().logWarn(e);
		}
	}
	
	@Override
	public void requestOtpForLogin(String username)
	{
		try
		{
			JSONObject requestParams = new JSONObject();
			requestParams.put("username", username);
			JSONObject requestObject = getBaseRequestObject("/v3/groupe/login/otp", requestParams, 0);
			// The reply goes through UserForgotPasswordParser, the same parser as the
			// password-reset paths, not a login parser.
			addApiParser("/v3/groupe/login/otp", UserForgotPasswordParser.getInstance());
			addApiService("/v3/groupe/login/otp", this);
			supportSocketToRest(requestObject, "POST");
			sendRequest(requestObject);
		}
		catch (JSONException e)
		{
			SCLogsManager.getSCLogger().logWarn(e);
		}
	}
	
	@Override
	public void resendOTPVerificationLink(String username)
	{
		try
		{
			JSONObject params = new JSONObject();
			params.put("username", username);
			JSONObject requestObject = getBaseRequestObject("/resend/login/otp", params, 0, false);
			// Only the username is sent. UserResendVerificationLinkParser handles the reply.
			addApiParser("/resend/login/otp", UserResendVerificationLinkParser.getInstance());
			addApiService("/resend/login/otp", this);
			supportSocketToRest(requestObject, "POST");
			sendRequest(requestObject);
		}
		catch (Exception e)
		{
			SCLogsManager.getSCLogger().logWarn(e);
		}
	}
	
	@Override
	public void resetPin(String pin, String confirmPin, String verificaionCode)
	{
		try
		{
			// The base data comes from the stored channel id. The new PIN and its confirmation are
			// sent without being compared, with the code under "vc".
			JSONObject dataObject = getBaseDataObject(PreferenceManager.getChannelDBId());
			dataObject.put("pin", pin);
			dataObject.put("confirm_pin", confirmPin);
			dataObject.put("vc", verificaionCode);
			JSONObject requestObject = getBaseRequestObject("/v1/pin/reset/update", dataObject, 0, false);
			// ResetPinParser is also registered for /v1/pin/reset, the request that sends the
			// reset link, so both steps are parsed the same way.
			addApiParser("/v1/pin/reset/update", ResetPinParser.getInstance());
			addApiService("/v1/pin/reset/update", this);
			supportSocketToRest(requestObject, "POST");
			sendRequest(requestObject);
		}
		catch (Exception e)
		{
			SCLogsManager.getSCLogger().logWarn(e);
		}
	}
	
	@Override
	public void resetPushNotification()
	{
		try
		{
			UserCreate userInfo = UserUtil.getInstance().getUserInfo();
			// Sends only when cached user info has an id, so a call made before any user is cached
			// does nothing.
			if (userInfo != null && userInfo.get_id() != null)
			{
				JSONObject requestParams = new JSONObject();
				setUserId(requestParams);
				JSONObject requestObject = getBaseRequestObject("/user/notifications/reset", requestParams, 0);
				// No parser object is registered for this path, only the service.
				addApiParser("/user/notifications/reset", null);
				addApiService("/user/notifications/reset", this);
				// The full request JSON is logged at debug level before it is sent.
				Logger.d("resetPushNotification REQUEST " + requestObject.toString());
				supportSocketToRest(requestObject, "POST");
				sendRequest(requestObject);
			}
		}
		catch (JSONException e)
		{
			Logger.d("resetPushNotification EXCEPTION " + e.getMessage());
			SCLogsManager.getSCLogger().logWarn(e);
		}
	}
	
	@Override
	public void sendPinResetLink(String username)
	{
		try
		{
			JSONObject dataObject = getBaseDataObject(PreferenceManager.getChannelDBId());
			// The base data comes from the stored channel id, with the username added.
			dataObject.put("username", username);
			JSONObject requestObject = getBaseRequestObject("/v1/pin/reset", dataObject, 0, false);
			addApiParser("/v1/pin/reset", ResetPinParser.getInstance());
			addApiService("/v1/pin/reset", this);
			supportSocketToRest(requestObject, "POST");
			sendRequest(requestObject);
		}
		catch (Exception e)
		{
			SCLogsManager.getSCLogger().logWarn(e);
		}
	}
	
	@Override
	public void sendUserConsent(String userKey, String channelKey, String termsUrlKey)
	{
		JSONObject dataObject = new JSONObject();
		try
		{
			setChannelId(dataObject, channelKey);
			dataObject.put(channelKey, PreferenceManager.getChannelDBId());
			dataObject.put(termsUrlKey, "https://www.product.example/privacy/");
			// With a stored app token, the user id is applied through setUserId with userKey.
			// Without one, the stored user id is written directly under userKey.
			if (!ObjectHelper.isEmpty(PreferenceManager.getAppToken()))
			{
				setUserId(dataObject, userKey);
			}
			else
			{
				dataObject.put(userKey, PreferenceManager.getUserId());
			}
			
			JSONObject requestObject = getBaseRequestObject("/user/consent/save", dataObject, 0);
			addApiParser("/user/consent/save", UserConsentApiParser.getInstance());
			addApiService("/user/consent/save", this);
			supportSocketToRest(requestObject, "POST");
			sendRequest(requestObject);
		}
		catch (JSONException e)
		{
			SCLogsManager.getSCLogger().logError(e);
		}
	}
	
	@Override
	public void sendUserInvitation(UserInviteModel model)
	{
		try
		{
			// The invite model is serialized whole as the params and sent through
			// supportSocketToRest, unlike the other admin calls, which put fields on the request
			// and use addPostApiFlags.
			JSONObject requestObject = getBaseRequestObject("/admin/invite/users", convertToJsonobject(model), 0, true);
			addApiService("/admin/invite/users", this);
			addApiParser("/admin/invite/users", UserInviteParser.getInstance());
			supportSocketToRest(requestObject, "POST");
			sendRequest(requestObject);
		}
		catch (Exception e)
		{
			SCLogsManager.getSCLogger().logWarn(e);
		}
	}
	
	@Override
	public void setCredentialsPassword(String userId, String password, String tenantParameter, String channelId)
	{
		try
		{
			JSONObject dataObject = new JSONObject();
			dataObject.put("_user", userId);
			dataObject.put("password", password);
			// tenantDomain and _channel are sent together only when a tenant is given. Without
			// one, the channel id passed in is dropped. Note that tenant comes before channel in
			// this method's arguments, the reverse of setCredentialsUsername.
			if (!ObjectHelper.isEmpty(tenantParameter))
			{
				dataObject.put("tenantDomain", tenantParameter);
				dataObject.put("_channel", channelId);
			}
			// Hands the params to the private setUserCredentials, which adds the token and sends
			// them.
			setUserCredentials(dataObject);
		}
		catch (Exception e)
		{
			SCLogsManager.getSCLogger().logWarn(e);
		}
	}
	
	@Override
	public void setCredentialsUsername(String userId, String username, String channelId, String tenantParameter)
	{
		try
		{
			JSONObject dataObject = new JSONObject();
			dataObject.put("_user", userId);
			dataObject.put("username", username);
			// The channel is always sent here, and the tenant only when non-empty.
			dataObject.put("_channel", channelId);
			if (!ObjectHelper.isEmpty(tenantParameter))
			{
				dataObject.put("tenantDomain", tenantParameter);
			}
			setUserCredentials(dataObject);
		}
		catch (Exception e)
		{
			SCLogsManager.getSCLogger().logWarn(e);
		}
	}
	
	@Override
	public void setPassword(SetPasswordRequest request)
	{
		try
		{
			JSONObject requestObject = getBaseRequestObject("/admin/v2/activate", null, 0);
			JSONObject dataObject = convertToJsonobject(request);
			// The serialized request is merged with the base request, and the flags go on the
			// merged object, the one actually sent.
			JSONObject finalObject = mergeJSONObjects(requestObject, dataObject);
			addApiService("/admin/v2/activate", this);
			addApiParser("/admin/v2/activate", SetPasswordParser.getInstance());
			addPostApiFlags(finalObject);
			sendRequest(finalObject);
		}
		catch (Exception e)
		{
			SCLogsManager.getSCLogger().logWarn(e);
		}
	}
	
	@Override
	public void setUserCredentials(String userId, String channedlId, String username, String password, String tenantParameter)
	{
		try
		{
			// Sends username and password together. All three credential setters end in the
			// private setUserCredentials, which adds the token and sends to the same path.
			JSONObject dataObject = new JSONObject();
			dataObject.put("_user", userId);
			dataObject.put("_channel", channedlId);
			dataObject.put("username", username);
			dataObject.put("password", password);
			if (!ObjectHelper.isEmpty(tenantParameter))
			{
				dataObject.put("tenantDomain", tenantParameter);
			}
			setUserCredentials(dataObject);
		}
		catch (Exception e)
		{
			SCLogsManager.getSCLogger().logWarn(e);
		}
	}
	
	@Override
	public void storeUserList(List<NewUser> users)
	{
		// Nothing is kept by this method. The list is only posted as a SendUserList event.
		BusProvider.getInstance().post(new SendUserList(users));
	}
	
	@Override
	public void unblockUsers(String ownerId, String channelId, List<String> userIds)
	{
		try
		{
			JSONObject meta_obj = convertToJsonobject(SCDeviceUtil.getUserData());
			// Same body as approveUsers. Only the path and UnblockUserParser differ.
			JSONObject requestObject = getBaseRequestObject("/admin/users/unblock", null, 0);
			requestObject.put("_owner", ownerId);
			requestObject.put("_channel", channelId);
			requestObject.put("users", convertToJsonArray(userIds));
			requestObject.put("user_agent", meta_obj);
			requestObject.put("token", PreferenceManager.getAppToken());
			addApiService("/admin/users/unblock", this);
			addApiParser("/admin/users/unblock", UnblockUserParser.getInstance());
			addPostApiFlags(requestObject);
			sendRequest(requestObject);
		}
		catch (Exception e)
		{
			SCLogsManager.getSCLogger().logWarn(e);
		}
	}
	
	@Override
	public void updateUser(UserCreate user)
	{
		updateUserWithName(user, true);
	}
	
	@Override
	public void updateUserLangAutoTranslate(boolean autoTranslate)
	{
		UserCreate userInfo = UserUtil.getInstance().getUserInfo();
		// Only the stored user id is checked, but the body is the whole cached UserCreate,
		// serialized with the autoTranslate flag added.
		if (PreferenceManager.getUserId() != null)
		{
			JSONObject data = convertToJsonobject(userInfo);
			try
			{
				data.put("autoTranslate", autoTranslate);
			}
			catch (JSONException e)
			{
				// A failed put is only logged at debug level. The update is still sent, without
				// the flag.
				SCLogsManager.getSCLogger().logDebug(e.getMessage());
			}
			JSONObject requestData = getBaseRequestObject("/user/update", data, 0);
			ApiService.serviceMap.put("/user/update", mInstance);
			addApiParser("/user/update", UserInfoParser.getInstance());
			addApiService("/user/update", UserService.getInstance());
			supportSocketToRest(requestData, "POST");
			sendRequest(requestData);
		}
	}
	
	@Override
	public void updateUserLanguage(String language)
	{
		UserCreate userInfo = UserUtil.getInstance().getUserInfo();
		if (PreferenceManager.getUserId() != null)
		{
			// Same as the auto-translate update but adds "language". Every other cached user field
			// is sent again with it.
			JSONObject data = convertToJsonobject(userInfo);
			try
			{
				data.put("language", language);
			}
			catch (JSONException e)
			{
				SCLogsManager.getSCLogger().logDebug(e.getMessage());
			}
			JSONObject requestData = getBaseRequestObject("/user/update", data, 0);
			ApiService.serviceMap.put("/user/update", mInstance);
			addApiParser("/user/update", UserInfoParser.getInstance());
			addApiService("/user/update", UserService.getInstance());
			supportSocketToRest(requestData, "POST");
			sendRequest(requestData);
		}
	}
	
	@Override
	public void updateUserProfile(UserCreate user)
	{
		if (PreferenceManager.getUserId() != null)
		{
			JSONObject data = convertToJsonobject(user);
			try
			{
				// _user and _channel come from preferences. If putting them fails, the error is
				// logged and the request is still sent.
				data.put("_user", PreferenceManager.getUserId());
				data.put("_channel", PreferenceManager.getChannelDBId());
			}
			catch (Exception e)
			{
				Logger.e(e);
			}
			// Only "name" is removed here. firstName and lastName stay, unlike updateUserWithName
			// with skipNames.
			data.remove("name");
			// Goes to the v2 profile-update path with the true flag, whereas the other updates use
			// /user/update through the three-argument overload.
			JSONObject requestData = getBaseRequestObject("/v2/user/profile/update", data, 0, true);
			ApiService.serviceMap.put("/v2/user/profile/update", mInstance);
			addApiParser("/v2/user/profile/update", UserInfoParser.getInstance());
			addApiService("/v2/user/profile/update", UserService.getInstance());
			supportSocketToRest(requestData, "POST");
			sendRequest(requestData);
		}
	}
	
	/**
	 * When skipNames is true, the body drops name, firstName and lastName, so the server keeps its
	 * stored names. updateUser and updateUserWithoutUserName both pass true, so neither of them
	 * ever sends name fields. The caller's Android token, else the cached one, is sent. Nothing is
	 * sent while the stored user id is null.
	 */
	@Override
	public void updateUserWithName(UserCreate user, boolean skipNames)
	{
		if (PreferenceManager.getUserId() != null)
		{
			// A token the caller carries (FirebaseInstanceIDService's new one) wins over the cached one.
			if (user.getAndroidToken() == null)
			{
				user.setAndroidToken(SpotHomeUtilsMemoryCache.getInstance().getAndroidToken());
			}
			// Serialized after the token check, so the body always carries whichever token was
			// settled above.
			JSONObject data = convertToJsonobject(user);
			if (skipNames)
			{
				data.remove("name");
				data.remove("firstName");
				data.remove("lastName");
			}
			JSONObject requestData = getBaseRequestObject("/user/update", data, 0);
			ApiService.serviceMap.put("/user/update", mInstance);
			addApiParser("/user/update", UserInfoParser.getInstance());
			addApiService("/user/update", UserService.getInstance());
			supportSocketToRest(requestData, "POST");
			sendRequest(requestData);
		}
	}
	
	@Override
	public void updateUserWithoutUserName(UserCreate user)
	{
		updateUserWithName(user, true);
	}
	
	@Override
	public void verifyOTP(String username, String verificationCode)
	{
		try
		{
			JSONObject params = new JSONObject();
			// Sends the agent, the username and the code. The reply is parsed by
			// UserOTPVerificationParser, not by the login parser used in verifyOtpForLogin.
			params.put("user_agent", convertToJsonobject(SCDeviceUtil.getUserData()));
			params.put("username", username);
			params.put("verificationCode", verificationCode);
			JSONObject requestObject = getBaseRequestObject("/v4/groupe/user/verify", params, 0, false);
			addApiParser("/v4/groupe/user/verify", UserOTPVerificationParser.getInstance());
			addApiService("/v4/groupe/user/verify", this);
			supportSocketToRest(requestObject, "POST");
			sendRequest(requestObject);
		}
		catch (Exception e)
		{
			SCLogsManager.getSCLogger().logWarn(e);
		}
	}
	
	@Override
	public void verifyOtpForLogin(String username, String verificationCode)
	{
		try
		{
			JSONObject requestParams = new JSONObject();
			requestParams.put("username", username);
			requestParams.put("verificationCode", verificationCode);
			requestParams.put("user_agent", convertToJsonobject(SCDeviceUtil.getUserData()));
			// A login-time OTP check whose reply goes through GroupeUserLoginParser, the same
			// parser as the password login.
			JSONObject requestObject = getBaseRequestObject("/v3/groupe/login/otp/verify", requestParams, 0);
			addApiParser("/v3/groupe/login/otp/verify", GroupeUserLoginParser.getInstance());
			addApiService("/v3/groupe/login/otp/verify", this);
			supportSocketToRest(requestObject, "POST");
			sendRequest(requestObject);
		}
		catch (JSONException e)
		{
			SCLogsManager.getSCLogger().logWarn(e);
		}
	}
	
	/**
	 * The common sender for every credential setter. It adds the stored token to the caller's
	 * params, which changes that object, and sends to /v3/credentials/set, so one parser handles
	 * every variant.
	 */
	private void setUserCredentials(JSONObject requestParams)
	{
		try
		{
			requestParams.put("token", PreferenceManager.getAppToken());
			JSONObject requestObject = getBaseRequestObject("/v3/credentials/set", requestParams, 0);
			addApiParser("/v3/credentials/set", SetCredentialsParser.getInstance());
			addApiService("/v3/credentials/set", this);
			supportSocketToRest(requestObject, "POST");
			sendRequest(requestObject);
		}
		catch (Exception e)
		{
			// Exceptions are caught here, so the callers' own catch blocks only see failures from
			// building their params.
			SCLogsManager.getSCLogger().logWarn(e);
		}
	}
	
	@Override
	public void getUserProfile(String userId)
	{
		String spotId = SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId();
		try
		{
			JSONObject dataObject = getBaseDataObject(spotId);
			// Any user's id may be passed. handleUserProfile posts the extra self-profile event
			// only when the returned id matches the signed-in user.
			dataObject.put("targetUserId", userId);
			JSONObject requestObject = getBaseRequestObject("/v2/user/profile", dataObject, 0, true);
			addApiParser("/v2/user/profile", UserProfileParser.getInstance());
			addApiService("/v2/user/profile", this);
			supportSocketToRest(requestObject, "POST");
			sendRequest(requestObject);
		}
		catch (Exception e)
		{
			// Failures here go to Logger.e, not to the SC logger used by the other request
			// methods.
			Logger.e(e);
		}
	}
	
	@Override
	public void getUserList(int pageNumber)
	{
		String spotId = SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId();
		String userId = PreferenceManager.getUserId();
		String channelId = PreferenceManager.getChannelDBId();
		try
		{
			JSONObject dataObject = getBaseDataObject(spotId);
			dataObject.put("_channel", channelId);
			dataObject.put("_user", userId);
			
			// includeMe is sent as true. Paging uses the fixed size of 20 under "options", like
			// the search request.
			dataObject.put("includeMe", true);
			JSONObject meta = new JSONObject();
			meta.put("pageSize", 20);
			meta.put("pageNumber", pageNumber);
			dataObject.put("options", meta);
			JSONObject requestObject = getBaseRequestObject("/v3/channel/users", dataObject, 0, true);
			// Parsed by UserListParser, which is separate from the non-member and search parsers.
			addApiParser("/v3/channel/users", UserListParser.getInstance());
			addApiService("/v3/channel/users", this);
			supportSocketToRest(requestObject, "POST");
			sendRequest(requestObject);
		}
		catch (Exception e)
		{
			SCLogsManager.getSCLogger().logWarn(e);
		}
	}
	
	private JSONObject getRegisterDataObject(UserCreate userInfo, String channelId, String passcode, String invitationCode, String tenantDomain)
	{
		// Starts null but is assigned before any put can throw, so a non-null object is returned.
		// After a JSONException it holds only the fields put so far.
		JSONObject dataObject = null;
		try
		{
			dataObject = new JSONObject();
			setChannelId(dataObject, channelId);
			// Each field is added only when non-null. An empty string is still sent.
			if (userInfo.getEmail() != null)
			{
				dataObject.put("email", userInfo.getEmail());
			}
			if (userInfo.getFirstName() != null)
			{
				dataObject.put("firstName", userInfo.getFirstName());
			}
			if (userInfo.getLastName() != null)
			{
				dataObject.put("lastName", userInfo.getLastName());
			}
			if (userInfo.getMobileNumber() != null)
			{
				dataObject.put("mobileNumber", userInfo.getMobileNumber());
			}
			if (passcode != null)
			{
				dataObject.put("passcode", passcode);
			}
			if (invitationCode != null)
			{
				dataObject.put("invitationCode", invitationCode);
			}
			if (tenantDomain != null)
			{
				dataObject.put("tenantDomain", tenantDomain);
			}
		}
		catch (JSONException e)
		{
			SCLogsManager.getSCLogger().logWarn(e);
		}
		return dataObject;
	}
}
