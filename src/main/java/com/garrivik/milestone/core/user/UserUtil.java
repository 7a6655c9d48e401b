package com.garrivik.milestone.core.user;

import com.garrivik.milestone.AppHolder;
import com.garrivik.milestone.core.data.DatabaseManager;
import com.garrivik.milestone.core.data.IDBOperations;
import com.garrivik.milestone.core.spot.models.CustomFieldDetails;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.core.user.models.UserCreate;
import com.garrivik.milestone.core.user.models.UserRegister;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.models.CustomUserdetails;
import com.garrivik.milestone.models.NewUser;
import com.garrivik.milestone.models.response.UserProfileModel;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCDeviceUtil;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;

import java.util.List;

/**
 * This is a process-wide singleton holding the current user in memory, backed by the database.
 */
public class UserUtil {

    /**
     * The field is volatile so the instance written inside the lock is visible to threads that
     * read it without locking.
     */
    private static volatile UserUtil mInstance = null;

    private IDBOperations idbOperations = null;


    private UserCreate inMemoryUser = null;


    /**
     * Private constructor
     */
    private UserUtil() {
    }

    /**
     * The cached user is cleared first so that any instance still referenced elsewhere reloads
     * from the database on its next getUserInfo call.
     */
    public static void clearInstance() {
        if (mInstance != null) {
            mInstance.inMemoryUser = null;
        }
        mInstance = null;
    }

    public static UserUtil getInstance() {
        if (mInstance == null) {
            synchronized (UserUtil.class) {
                // The second check stops two threads that both passed the first check from each
                // creating an instance.
                if (mInstance == null) {
                    UserUtil instance = new UserUtil();
                    instance.idbOperations = DatabaseManager.getOperations();
                    mInstance = instance;
                }
            }
        }
        return mInstance;
    }

    /**
     * Matches a spot field to a user value by id. The search stops at the first match, and an
     * empty user list yields false.
     */
    private boolean isFieldAvailable(CustomFieldDetails customFieldDetails,
                                     List<CustomUserdetails> customUserdetails) {
        int size = ObjectHelper.getSize(customUserdetails);
        boolean isFieldFound = false;
        for (int i = 0; i < size; i++) {
            CustomUserdetails customUserdetail = customUserdetails.get(i);
            if (ObjectHelper.isExactlySame(customFieldDetails.getId(),
                    customUserdetail.getFieldId())) {
                isFieldFound = true;
                break;
            }
        }
        return isFieldFound;
    }

    public boolean deleteAllUsers() {
        try {
            idbOperations.deleteAll(UserCreate.class);
            // The cache is cleared only after the delete succeeds. If deleteAll throws, the cached
            // user stays.
            inMemoryUser = null;
            return true;
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError("error while deleting multiple spot" + e.getMessage());
            SCLogsManager.getSCLogger().logWarn(e);
        }
        return false;
    }

    public String getTenantDomain() {
        return getUserInfo().getTenantDomain();
    }

    public String getUserEmailForDevice() {
        String deviceId = SCDeviceUtil.findDeviceId(AppHolder.getContext());
        return deviceId + "_12345@devices.example";
    }

    /**
     * Method to get users info
     * This gets the current main user information.
     * If the cached user is null it is loaded
     * from the database.
     *
     * @return user info
     */
    public UserCreate getUserInfo() {
        // The cache loads lazily. This still returns null when the database holds no user.
        if (inMemoryUser == null) {
            inMemoryUser = idbOperations.select(UserCreate.class);
        }
        // The user agent is refreshed on every call, on the cached object itself.
        if (inMemoryUser != null) {
            // Attach the current user agent
            inMemoryUser.setUserAgent(SCDeviceUtil.getUserData());
        }
        return inMemoryUser;
    }

    /**
     * Reads the user list stored in the data base for a spot
     *
     * @param spotId which specifies the channel DB id
     * @return {@link List<NewUser>} of user belong to specific spot
     */
    public List<NewUser> getUserList(String spotId) {
        return idbOperations.getAll(NewUser.class, "spotId", spotId);
    }


    /**
     * Get user profile information from the
     * data base based on the user id.
     *
     * @param userId id of the user
     * @return {@link UserProfileModel} user profile data model
     */
    public UserProfileModel getUserProfile(String userId) {
        return idbOperations.select(UserProfileModel.class, "_id", userId);
    }

    public UserRegister getUserRegisterDetail(String _channel) {
        return idbOperations.select(UserRegister.class, "_channel", _channel);
    }

    /**
     * This checks mandatory fields empty custom field details
     *
     * @param userBackUpId id of the user need to check
     * @return {@code true} if mandatory field empty in CF else {@code false}
     */
    public boolean isMandatoryFieldEmpty(String userBackUpId) {
        Spot spotInfo =
                SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotInfo();
        if (spotInfo != null && !ObjectHelper.isEmpty(spotInfo.getCustomFieldDetails())) {
            List<CustomFieldDetails> customFieldList =
                    spotInfo.getCustomFieldDetails();
            int customFieldSize = ObjectHelper.getSize(customFieldList);
            SCLogsManager.getSCLogger().
                    logDebug("Custom field in spot: " + customFieldSize);
            UserProfileModel userProfileModel =
                    getUserProfile(userBackUpId);
            if (userProfileModel != null) {
                List<CustomUserdetails> userCustomFieldValueList =
                        userProfileModel.getCustomFieldData();
                int userHasCustomFieldValueSize = ObjectHelper.getSize(userCustomFieldValueList);
                SCLogsManager.getSCLogger().logDebug("Custom field in user: " +
                        userHasCustomFieldValueSize);
                for (int i = 0; i < customFieldSize; i++) {
                    CustomFieldDetails customFieldDetails = customFieldList.get(i);
                    boolean fieldFound =
                            isFieldAvailable(customFieldDetails,
                                    userCustomFieldValueList);

                    if (!fieldFound) {
                        // Only a required field with no user value counts. Missing optional fields
                        // are ignored. A missing profile yields false.
                        if (customFieldDetails.isRequired()) {
                            SCLogsManager.getSCLogger().
                                    logDebug("Empty mandatory custom field found");
                            return true;
                        }
                    }
                }
            }
            SCLogsManager.getSCLogger().logDebug("Empty mandatory custom field not found");
        }
        return false;
    }

    /**
     * Saves the users to the data base under the current channel
     *
     * @param newUsers users to save
     */
    public void saveUserList(List<NewUser> newUsers) {
        String channelDbId = PreferenceManager.getChannelDBId();
        // newUsers must not be null. Each user is stamped with the current channel DB id, so
        // getUserList(spotId) finds it under that id.
        for (int i = 0; i < newUsers.size(); i++) {
            NewUser user = newUsers.get(i);
            user.setSpotId(channelDbId);
            idbOperations.insert(user);
        }
    }


    /**
     * Saves the user profile data to the
     * data base.
     *
     * @param userProfile UserProfileModel object
     */
    public void saveUserProfile(UserProfileModel userProfile) {
        idbOperations.insert(userProfile);
    }

    /**
     * Method to set user information
     * This sets the current main user's
     * information.
     *
     * @param userCreate current user data
     */
    public void setUserInfo(UserCreate userCreate) {
        Logger.d("IMCALLED " + userCreate);
        // The cache is set before the database insert, so getUserInfo returns the new user even
        // while the insert runs.
        this.inMemoryUser = userCreate;
        GarriVikUtils.setUserInfo(inMemoryUser);
        idbOperations.insert(userCreate);
    }

    public void updateUser() {

        UserCreate userInfo = UserUtil.getInstance().getUserInfo();
        if (userInfo != null) {


            String androidToken = null;
            try {
                androidToken = SpotHomeUtilsMemoryCache.getInstance().getAndroidToken();
            } catch (Exception e) {
                SCLogsManager.getSCLogger().logWarn(e);
            }
            // Keeps the stored token when the cache lookup fails or returns null.
            if (androidToken != null) {
                userInfo.setAndroidToken(androidToken);
            }

            userInfo.setUserAgent(SCDeviceUtil.getUserData());
            UserUtil.getInstance().setUserInfo(userInfo);

            SCLogsManager.getSCLogger().logInfo("Update USER");
            UserService.getInstance().updateUserWithoutUserName(userInfo);
        }
    }

}
