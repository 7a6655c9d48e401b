/*
 * Declares the contract through which the app asks the server for user, admin, credential and
 * login operations, and through which the results come back. Request methods return void, so their
 * outcomes reach separately declared callbacks, for example getBlockedUsers with
 * onBlockedUsersSuccess and onBlockedUsersFailure. Extending IFlavorUserService brings in the
 * server path constants such as PATH_SECURITY_TOKENS, and extending ApiService ties the type into
 * the parser's service abstraction. Most failure callbacks take an error type string and an int
 * tag that identifies the request, while others take an SCError or a message string.
 */
package com.garrivik.milestone.core.user;

import com.garrivik.milestone.core.parser.ApiService;
import com.garrivik.milestone.core.user.models.AdminInviteMessage;
import com.garrivik.milestone.core.user.models.GroupeLoginInfo;
import com.garrivik.milestone.core.user.models.PasswordPolicyModel;
import com.garrivik.milestone.core.user.models.UserCreate;
import com.garrivik.milestone.core.user.models.UserInviteModel;
import com.garrivik.milestone.core.user.models.UsernameListData;
import com.garrivik.milestone.models.ManageUserCount;
import com.garrivik.milestone.models.NewUser;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.models.UserDeviceDetail;
import com.garrivik.milestone.models.response.UserProfileModel;
import com.garrivik.milestone.native_auth.createspot.network.models.request.GetRegisteredEmailRequest;
import com.garrivik.milestone.native_auth.createspot.network.models.request.SetPasswordRequest;
import com.garrivik.milestone.native_auth.createspot.network.models.response.SetPasswordResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * This interface provides the APIs which are used to
 * interact with the server for user related activities.
 *
 * @see com.garrivik.milestone.core.parser.ApiService
 */
public interface IUserService extends ApiService, IFlavorUserService {
    /**
     * Accepts a string key together with another implementation of this same interface.
     */
    void addApiService(String apiKey, IUserService services);

    /**
     * Sends a request to log out from the system
     */
    void doUserLogout();

    /**
     * Unlike doUserLogout, which takes no arguments, this logout variant receives the token as an
     * argument.
     */
    void doWSO2Logout(String token);

    /**
     * Verifies the user for the given channel
     *
     * @param channelID Account ID created GarriVik
     * @param tenantID  The channel name of the user.
     *                  The same name will be used in
     *                  The URL
     */
    void doUserVerify(final String channelID,
                      final String tenantID);

    /**
     * Takes only the channel ID, whereas doUserVerify takes both a channel ID and a tenant ID.
     */
    void doUserReverify(final String channelID);

    /**
     * Creates a user from the given UserCreate; onUserCreated and errorInUserCreate are the
     * callbacks declared for the two outcomes.
     */
    void createNewUser(UserCreate userCreate);

    /**
     * Sends the whole UserCreate; updateUserWithName and updateUserWithoutUserName are the
     * variants that control whether the user name is included.
     */
    void updateUser(UserCreate userCreate);


    /**
     * Update the logged in user profile data
     */
    void updateUserProfile(UserCreate firstTime);

    /**
     * Update user with user name optional
     *
     * @param userName user name of the user
     */
    void updateUserWithName(UserCreate userCreate,
                            boolean userName);

    /**
     * Update the user without the user name
     */
    void updateUserWithoutUserName(UserCreate userCreate);


    /**
     * Resets the push notification registration of the user
     */
    void resetPushNotification();


    /**
     * The update and create success callbacks both carry a UserCreate, while their error
     * counterparts below carry an SCError.
     */
    void onUserUpdated(UserCreate userCreate);

    void onUserCreated(UserCreate userCreate);

    void errorInUserUpdate(final SCError scError);

    void errorInUserCreate(final SCError scError);

    void onUserProfileUpdate();

    /**
     * Unlike the other error callbacks for user updates, this one takes an action string alongside
     * the SCError.
     */
    void onUserProfileUpdateError(String action, final SCError scError);

    /**
     * Called from application when user information
     * is needed based on the current domain
     */
    void getUserInfoByEmail();

    /**
     * Called from application when user information
     * for giving token is needed based on the current domain
     */
    void getUserInfoByToken();

    /**
     * Called from application when error occurs from
     * user info based on current domain
     */
    void errorInUserInfoByToken(SCError scError);

    /**
     * Called from application when friend info required
     * based on current domain
     *
     * @param userCreate contains info of user profile
     */
    void receivedUserInfoByToken(UserCreate userCreate);

    /**
     * Email-based counterpart of receivedUserInfoByToken; both deliver the fetched user as a
     * UserCreate.
     */
    void receivedUserInfoByEmail(UserCreate userCreate);

    /**
     * Called from Application when error occurs in
     * user info based on email id passed
     */
    void errorInUserInfoByEmail(SCError scError);

    /**
     * Sends a request get the Device List Of all The Logged in user
     */
    void getLoggedInDeviceList(String userToken);

    /**
     * The matching failure callback takes no arguments, so a handler gets no error type or tag for
     * the device list.
     */
    void onLoggedInDeviceListSuccess(List<UserDeviceDetail> userDeviceDetailList);

    void onLoggedInDeviceListFailure();

    /**
     * Sends a request to Remove device
     */
    void removeDevices(String userToken, List<String> deviceIds);

    void onRemoveDevicesRequestSuccess();

    /**
     * The error type string carries the kind of failure and the int tag identifies which request
     * failed.
     */
    void onRemoveDevicesRequestFailure(String errorType, int tag);

    /**
     * SecurityTokensInterface declares a Retrofit GET on the same PATH_SECURITY_TOKENS path; this
     * interface declares no callback for the result.
     */
    void getSecurityTokens();


    /**
     * Get user list for the logged in user (app)
     */
    void getUserList(int page);

    /**
     * The four admin list queries share one shape: user token, channel database ID, an int tag,
     * and a search key to filter by.
     */
    void getPendingVerificationUsers(String userToken, final String channelDBID,
                                     final int tag,
                                     final String searchkey);

    void getPendingApprovalUsers(String userToken, final String channelDBID,
                                 final int tag,
                                 final String searchkey);

    void getBlockedUsers(String userToken, final String channelDBID,
                         final int tag,
                         final String searchkey);

    void getInvitedUsers(String userToken, final String channelDBID,
                         final int tag,
                         final String searchKey);

    /**
     * Takes a raw JSONObject request rather than typed parameters, so the caller builds the
     * request fields itself.
     */
    void getUsersInfo(JSONObject request);

    void getManageUserCount(String userToken, final String channelId);

    void onManageUserCountSuccess(ManageUserCount value);

    void onManageUserCountFailure(String errorType, int tag);

    /**
     * List success callbacks receive both the raw JSON response and the parsed NewUser list.
     */
    void onBlockedUsersSuccess(JSONObject response,
                               ArrayList<NewUser> newUsers);

    void onBlockedUsersFailure(String errorType, int tag);

    void onPendingApprovalUserListSuccess(JSONObject response,
                                          ArrayList<NewUser> newUsers);

    void onPendingApprovalUserListFailure(String errorType, int tag);

    void onPendingVerificationUserListSuccess(JSONObject response, ArrayList<NewUser> newUsers);

    void onPendingVerificationUserListFailure(String errorType, int tag);

    /**
     * The explicit public modifier changes nothing, since interface methods are implicitly public.
     */
    public void onInvitedUsersSuccess(JSONObject response,
                                      ArrayList<NewUser> invitedUserList);

    public void onInvitedUsersFailure(String errorType, int tag);

    /**
     * Bulk admin actions take a list of IDs, so a single request can cover several invitations or
     * users.
     */
    void deleteInvitation(String userToken, final String channelDBID,
                          final List<String> invitationIds);

    void onDeleteInvitationSuccess();

    void onDeleteInvitationFailure(String errorType, int tag);

    /**
     * removeAdmin takes a single userId, whereas makeAdmin below takes a list of user IDs.
     */
    void removeAdmin(String userToken, final String channelDBID,
                     final String userId);

    void onRemoveAdminSuccess();

    void onRemoveAdminFailure(String errorType, int tag);

    void makeAdmin(String userToken, final String channelDBID,
                   final List<String> userIds);

    void onMakeAdminSuccess();

    void onMakeAdminFailure(String errorType, int tag);

    void approveUsers(String userToken, final String channelDBID,
                      final List<String> userIds);

    void onApproveUserRequestSuccess();

    void onApproveUserRequestFailure(String errorType, int tag);

    void rejectUsers(String userToken, final String channelDBID,
                     final List<String> userIds);

    void onRejectUserRequestSuccess();

    void onRejectUserRequestFailure(String errorType, int tag);

    void blockUsers(String userToken, final String channelDBID,
                    final List<String> userIds);

    void onBlockUserSuccess();

    void onBlockUserFailure(String errorType, int tag);

    void unblockUsers(String userToken, final String channelDBID,
                      final List<String> userIds);

    void onUnblockUserSuccess();

    void onUnblockUserFailure(String errorType, int tag);

    void deleteUsers(String userToken, final String channelDBID,
                     final List<String> userIds);

    void onDeleteUserSuccess();

    void onDeleteUserFailure(String errorType, int tag);

    /**
     * Unlike getManageUserCount, this count request takes no token or channel ID arguments.
     */
    void getPendingApprovalUsersCount();

    void onPendingApprovalUsersCountSuccess(int count);

    void onPendingApprovalUsersCountFailure(String errorType, int tag);

    void getBlockedEmailDomains();

    void onBlockedEmailDomainsSuccess(ArrayList<String> emailDomains);

    void onBlockedEmailDomainsFailure();

    void getInviteUserMessage(String userToken, final String channelDBID);

    void onAdminInviteMessageSuccess(AdminInviteMessage message);

    void onAdminInviteMessageFailure(String errorType, int tag);

    /**
     * The invitation data travels in a UserInviteModel; the success callback receives the
     * resulting NewUser list along with a tag.
     */
    void sendUserInvitation(UserInviteModel user);

    void onUserInvitationSuccess(ArrayList<NewUser> newUserArrayList, int tag);

    void onUserInvitationFailure(String errorType, int tag);

    /**
     * The order is current PIN, then new PIN, then token; all three are Strings, so the compiler
     * cannot catch a swap.
     */
    void changePin(final String currentPin, final String newPin, final String token);

    void handleChangePinSuccess();

    void handleChangePinFailure(final SCError scError);

    /**
     * Saving and checking consent are both scoped by a user token and a channel database ID, and
     * the check also takes an email.
     */
    void sendUserConsent(String userToken, final String channelDBID,
                         final String consentValue);

    void checkUserConsent(String userToken, final String channelDBID,
                          final String email);

    /**
     * Along with the users and the tag, the non-member success callback receives the channel
     * database ID.
     */
    void onNonGroupMemberSuccess(ArrayList<NewUser> newUserArrayList,
                                 int tag, String channelDbId);

    void onNonGroupMemberFailure(String errorType, int tag);

    /**
     * Receives the raw result string with the tag, instead of an SCError.
     */
    void handleUserProfileFailed(int tag, String result);

    void storeUserList(List<NewUser> newUsersList);

    /**
     * Takes the old PIN, the new PIN and its confirmation; both result callbacks receive a message
     * string, which is named errorMsg even on success.
     */
    void resetPin(String oldPin, String newPin, String newPinConfirm);

    void onResetPinSuccess(String errorMsg);

    void onResetPinFailure(String errorMsg);

    void sendPinResetLink(String email);

    void onPinResetLinkSent(String errorMsg);

    void onPinResetLinkFailed(String errorMessage);

    void resendOTPVerificationLink(String email);

    void handleResendVerificationLinkSuccess();

    void handleResendVerificationLinkFailure(String errorMsg);

    /**
     * The success callback receives the raw response string rather than a parsed model.
     */
    void getVerificationCode(final String code, final String verificationType, final String origin);

    void onVerificationCodeFailure(String errorMessage, int reqTAG);

    void onVerificationCodeSuccess(String responseString);

    void getPasswordPolicy(String tenantDomain);

    void handlePasswordPolicySuccess(PasswordPolicyModel passwordPolicyModel);

    void handlePasswordPolicyFailure(String errorMessage, int reqTAG);

    void forgotUsernameRequest(String email, String tenantDomain);

    /**
     * Success and failure share this one callback through the isSuccess flag, unlike the split
     * success/failure pairs elsewhere.
     */
    void handleForgotUserName(boolean isSuccess,
                              String errorType, int tag);

    void getUsernames(String email);

    void requestOtpForLogin(String input);

    void verifyOtpForLogin(String email, String otp);

    /**
     * On success this callback carries a hash string, while handleOtpVerify returns the email with
     * its outcome.
     */
    void handleOtpSent(boolean isSuccess, String otpMHash, int tag);

    void handleOtpVerify(String errorType, boolean isSuccess,
                         int tag, String email);

    void getRegisteredEmail(GetRegisteredEmailRequest request);

    void onGetRegisteredEmailSuccess(String registeredEmail);

    void onGetRegisteredEmailFailure(String errorMsg, int tag);

    /**
     * The parameters run first name, last name, email and starting user name, all Strings, so
     * their order matters.
     */
    void registerWithPin(final String name,
                         final String lastName,
                         final String email,
                         final String startUserName);

    void handlePinRegistrationSuccess();

    void handlePinRegistrationFailure(final SCError scError);

    void verifyOTP(final String code, final String otp);

    void handleOTPVerificationSuccess(String response);

    void handleOTPVerificationFailure(final SCError scError);

    void loginWithPin(final String userName, final String pin);

    /**
     * Receives the raw API result string, which the handler has to parse itself.
     */
    void handlePinLoginSuccess(String apiResult);

    void handlePinLoginFailure(final SCError scError);

    void createPin(String username, String pin);

    void handleCreatePinSuccess();

    void handleCreatePinFailure(String message);

    void setCredentialsUsername(String email, String username, String action, String tenantDomain);

    /**
     * The names of the first and last parameters show that each slot takes one of two values: a
     * pass code or an email, and a tenant domain or an action.
     */
    void setCredentialsPassword(String passCodeOrEmail, String password,
                                String confirmPassword, String tenantDomainOrAction);

    void handleSetUserCredentials(boolean isSuccess, String errorMsg);

    void onSetPasswordSuccess(SetPasswordResponse setPasswordResponse);

    void onSetPasswordFailure(SCError scError);

    void setPassword(SetPasswordRequest request);

    void updateUserLanguage(String language);

    void updateUserLangAutoTranslate(boolean autoTranslate);

    void doUserResgister(UserCreate userCreate,
                         final String _chanelID,
                         final String custom_url,
                         final String identifier);

    /**
     * Takes the same four parameters as doUserResgister, with tenantDomain added at the end.
     */
    void doGroupeUserResgister(UserCreate userCreate,
                               final String _chanelID,
                               final String custom_url,
                               final String identifier,
                               final String tenantDomain);

    /**
     * The order differs from doGroupeUserResgister: here tenantDomain comes before identifier, and
     * both are Strings, so a swap still compiles.
     */
    void doGroupeChannelVerify(final String _chanelID,
                               final String custom_url,
                               final String tenantDomain,
                               final String identifier);

    void doGroupeLogin(String custom_url, String identifier);

    void doGroupeLoginInfo(String account, String tenantDomain);


    /**
     * The channel verify result arrives as an account, an app key, an int status and a user ID,
     * not as a success flag and tag.
     */
    void handleGroupeChannelVerify(final String account,
                                   final String appKey,
                                   final int status,
                                   final String userId);

    void handleGroupeLogin(final String errorType,
                           final boolean isSuccess,
                           final int tag,
                           final String userId);

    void handleGroupeLoginInfo(final GroupeLoginInfo loginInfo);

    /**
     * Uses the success flag, raw result and tag shape that the password and logout handlers below
     * also use.
     */
    void handleUserGroupeLogin(boolean isSuccess, String apiResult, int tag);


    void doGroupeSpotUserRegister(UserCreate userCreate,
                                  final String _chanelID,
                                  final String custom_url,
                                  final String identifier);

    void handleUserRegistraionFailed(String errorMessage, int tag);

    void handleUserList(String apiResponse);

    void getSearchUserList(String searchKey, int page);

    /**
     * Receives the found users together with a page number.
     */
    void onSearchUser(List<NewUser> newUserArrayList, int page);

    void getUserProfile(String userId);

    /**
     * Overload of getUserProfile(String) with no user ID; handleUserProfile and
     * handleUserProfileFailed are the declared result callbacks.
     */
    void getUserProfile();

    void fetchGroupeUserByToken(final String channelToken);

    void fetchWSO2UserByToken(final String channelToken);

    /**
     * Takes no arguments, unlike the fetch-by-token requests above, which each take a channel
     * token.
     */
    void handleUserByTokenResponse();

    void handleUserVerification(String customUrl, String identifier, String userId, int status);

    void handleUserReVerication(boolean isSuccess, String apiResult, int reqTAG);

    void handleForgotPassword(boolean isSuccess, String apiResult, int reqTAG);

    void forgotPasswordRequest(String email, String tenantDomain);

    void handleForgotPasswordUpdate(boolean isSuccess, String apiResult, int reqTAG);

    /**
     * The hybrid variant below takes the same pass code, new password, confirmation and tenant
     * domain, in the same order.
     */
    void forgotPasswordUpdate(String passCode, String newPassword,
                              String confirmPassword, String tenantDomain);

    void handleForgotPasswordHybrid(boolean isSuccess, String apiResult, int reqTAG);

    void forgotPasswordRequestHybrid(String email, String tenantDomain);

    void handleForgotPasswordUpdateHybrid(boolean isSuccess, String apiResult, int reqTAG);

    void forgotPasswordUpdateHybrid(String passCode, String newPassword, String confirmPassword, String tenantDomain);

    void handlePasswordUpdate(boolean isSuccess, String apiResult, int reqTAG);

    /**
     * passwordUpdate and passwordUpdateHybrid share the same order: old password, new password,
     * token.
     */
    void passwordUpdate(String oldPassword,
                        final String newPassword,
                        String token);

    void handlePasswordUpdateHybrid(boolean isSuccess, String apiResult, int reqTAG);

    void passwordUpdateHybrid(final String oldPassword,
                              final String newPassword,
                              final String token);

    /**
     * Takes eleven parameters in a fixed order, with lastName placed before firstName and several
     * neighbors of the same type, so a swap still compiles.
     */
    void handleUserRegistration(String channelName, boolean isSuccess, boolean loggedIn,
                                boolean isSilentVerification, String errorMsg,
                                String tenantDomain, int tag,
                                boolean isHybrid, String lastName, String firstName, String userId);

    void handleUsernameFailed(int tag, String result);

    void handleUsernameSuccess(ArrayList<UsernameListData> usernameListData);


    void handleUserProfile(UserProfileModel profileModel);

    void handleUserLogout(boolean isSuccess, String apiResult, int tag);

    /**
     * The order is channel ID, user name, email, password, auth key; all five are Strings, so the
     * compiler cannot catch a swap.
     */
    void setUserCredentials(final String channelID,
                            final String userName,
                            final String email,
                            final String password,
                            final String authKey);

    /**
     * Overload of getUserList(int page) that adds a spot ID and a search query.
     */
    void getUserList(String spotId, int page, String srchQry);
}
