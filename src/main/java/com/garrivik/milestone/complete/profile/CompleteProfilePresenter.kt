/*
 * Presenter for a profile-completion screen: it checks the name and custom fields read from the
 * attached view, builds an updated user profile, and sends it either as a plain update through
 * UserService or as a file upload when a new picture was chosen. Results come back asynchronously
 * as Otto bus events, which are passed to the view only while it is attached. attachView registers
 * on the bus and detachView unregisters, so the handlers run only between those two calls. A fetch
 * started by getUserProfile sets a flag so that only the next UpdateProfileFromServerEvent is
 * applied to the shared UserUtil profile and shown.
 */
package com.garrivik.milestone.complete.profile

import android.os.Build

import com.garrivik.milestone.base.AbsBasePresenter
import com.garrivik.milestone.base.BaseView
import com.garrivik.milestone.core.parser.JsonParseUtils.getGson
import com.garrivik.milestone.core.spot.models.CustomFieldDetails
import com.garrivik.milestone.core.user.UserService
import com.garrivik.milestone.core.user.UserUtil
import com.garrivik.milestone.core.user.event.OnUserProfileUpdateFailedEvent
import com.garrivik.milestone.core.user.event.OnUserProfileUpdateSuccessEvent
import com.garrivik.milestone.core.user.models.UserCreate
import com.garrivik.milestone.core.user.models.UserProfileUploadRequest
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.ChoosedEditedProfilePicEvent
import com.garrivik.milestone.events.UpdateProfileFromServerEvent
import com.garrivik.milestone.models.CustomUserdetails
import com.garrivik.milestone.models.request.ImageFilePaths
import com.garrivik.milestone.models.response.UserProfileModel
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.utils.Logger
import com.garrivik.milestone.utils.ObjectHelper.isEmpty
import com.garrivik.milestone.utils.ObjectHelper.isExactlySame
import com.garrivik.milestone.utils.SCLogsManager.getSCLogger
import com.garrivik.milestone.utils.GarriVikUtils.isMailValid
import com.garrivik.milestone.utils.GarriVikUtils.isValidMobileNumber
import com.garrivik.milestone.utils.Utils.getRealPathFromURI
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel

import com.squareup.otto.Subscribe

import org.bson.types.ObjectId

/**
 * view is nullable and every call on it goes through ?., so calls that arrive after detachView do
 * nothing instead of throwing.
 */
class CompleteProfilePresenter(private val userService: UserService) : AbsBasePresenter(), CompleteProfilePresenterContract.Presenter {
    private var view: CompleteProfilePresenterContract.View? = null
    /**
     * Set by getUserProfile and cleared by the first UpdateProfileFromServerEvent that follows;
     * while it is false such events are ignored, so a profile event not preceded by a request from
     * here never overwrites UserUtil.
     */
    private var isProfileRequestSent = false

    override fun attachView(view: BaseView?) {
        // A null view, or one that does not implement the contract View, makes this cast throw
        // before the bus is registered.
        this.view = view as CompleteProfilePresenterContract.View
        registerEventBus()
    }

    override fun isAttached(): Boolean {
        return view != null
    }

    override fun detachView() {
        view = null
        unRegisterEventBus()
    }

    override fun getUserProfile() {
        // The flag is set before the request so that a response posted synchronously on the bus is
        // still accepted.
        isProfileRequestSent = true
        userService.getUserProfile()
    }

    // convert list of CustomFieldDetails to list of CustomUserdetails
    private fun createCustomUserDetails(customUserdetails: List<CustomFieldDetails>): ArrayList<CustomUserdetails> {
        // Only fields with a non-empty selectedValue are copied. For example, three fields with
        // one left blank give a list of two, so a cleared optional field is left out of the
        // request rather than sent empty.
        val customUserdetailsList = ArrayList<CustomUserdetails>()
        for (details in customUserdetails) {
            if (!isEmpty(details.selectedValue)) {
                val customUserdetails1 = CustomUserdetails()
                customUserdetails1.setFieldId(details.id)
                customUserdetails1.setFieldName(details.fieldName)
                customUserdetails1.setFieldValue(details.selectedValue)
                customUserdetailsList.add(customUserdetails1)
            }
        }
        return customUserdetailsList
    }


    /*
     * Update User Profile
     * */
    override fun saveCustomData() {
        // Progress is switched off either by the validation-failure branch below or later by the
        // success and failure bus handlers.
        view?.showButtonProgress(true)
        val customData = view?.customData
        val firstName = view?.firstName
        val lastName = view?.lastName

        Logger.d(customData.toString())

        // Failures are counted rather than returned at the first one, so every invalid input gets
        // its own UI error in a single pass.
        var validationFailed = 0
        // Names are checked only when the view reports them as editable; otherwise they are sent
        // without checks.
        if (view?.isNameEditable == true && isEmpty(firstName)) {
            view?.emptyFirstName()
            ++validationFailed
        }
        if (view?.isNameEditable == true && isEmpty(lastName)) {
            view?.emptyLastName()
            ++validationFailed
        }

        // A null customData counts as a failure, because isCustomDataValid returns false, but no
        // field error is shown; progress simply stops.
        if (!isCustomDataValid(customData)) {
            ++validationFailed
        }

        getSCLogger().logDebug("validation passed: " + (validationFailed == 0).toString())
        if (validationFailed == 0) {
            // Starts from the profile held by UserUtil and overwrites its id, names, custom
            // details and image fields before it is stored back at the end of this branch.
            val userProfileModel = UserUtil.getInstance().userInfo
            userProfileModel._id = PreferenceManager.getUserId()
            userProfileModel.firstName = firstName
            userProfileModel.lastName = lastName
            // add non empty values to the UserProfileObject
            if (customData != null) {
                userProfileModel.customUserDetailsList = createCustomUserDetails(customData)
            }
            val profileImagePath = view?.profileImagePath
            // For removal, both image fields are set to empty strings, unlike the unchanged case
            // below, which sets them to null.
            if (isExactlySame(profileImagePath?.url, "image_removed")) {
                userProfileModel.profileImage = ""
                userProfileModel.thumbNailImage = ""
                userService.updateUserProfile(userProfileModel)
            } else if (!isEmpty(profileImagePath?.url)) { // user changed the profile image
                // On API 29 (Q) and newer the uri is resolved to a path through
                // getRealPathFromURI; older versions use the url as it is.
                userProfileModel.profileImage = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    getRealPathFromURI(profileImagePath?.uri)
                } else {
                    profileImagePath?.url
                }
                // A newly chosen image goes through the upload path instead of updateUserProfile.
                sendRequest(userProfileModel)
            } else {
                // When the picture is unchanged, both image fields are set to null rather than to
                // the empty strings used for removal.
                userProfileModel.profileImage = null
                userProfileModel.thumbNailImage = null
                userService.updateUserProfile(userProfileModel)
            }
            // save current info to user util
            UserUtil.getInstance().userInfo = userProfileModel
        } else {
            // Only the failure path turns progress off here; the success paths wait for the bus
            // events.
            view?.showButtonProgress(false)
        }
    }

    // check if have empty data to save
    private fun isCustomDataValid(customData: List<CustomFieldDetails>?): Boolean {
        if (customData != null) {
            var isValid = true
            // The loop does not stop at the first invalid field, so validateFieldContent runs on
            // each field and reports its UI error. isValid stays false once set: fields [valid,
            // invalid, valid] give true, false, false.
            for (customFieldDetails in customData) {
                val isFieldValid = validateFieldContent(customFieldDetails)

                // check if the previous result value is true or not
                // since we want to update UI for every invalid fields also want to know the validity of all
                // fields stored in one variable inside UI
                if (isValid) {
                    isValid = isFieldValid
                }
            }
            return isValid
        } else
            return false
    }

    private fun sendRequest(userProfileModel: UserCreate) {
        // The list holds exactly one entry, whose url is the profileImage path set by
        // saveCustomData.
        val filePaths: ArrayList<ImageFilePaths> = ArrayList()
        val imageFilePaths = ImageFilePaths()
        imageFilePaths.setUrl(userProfileModel.profileImage)
        filePaths.add(imageFilePaths)
        val userProfile = UserProfileUploadRequest()
        userProfile.set_user(PreferenceManager.getUserId())
        userProfile.set_channel(PreferenceManager.getChannelDBId())
        userProfile.name = userProfileModel.getName()
        userProfile.set_id(PreferenceManager.getUserId())

        // saving the file paths before uploading
        PreferenceManager.saveProfilePicServerUrl(userProfileModel.getProfileImage())
        PreferenceManager.saveProfilePicServerThumbNailUrl(userProfileModel.getThumbNailImage())
        val uploaderModel = FileUploaderModel()
        // A fresh ObjectId string gives each upload its own uniqueId.
        uploaderModel.uniqueId = ObjectId().toString()
        // The whole profile is serialised to JSON with Gson and carried as the upload's request.
        uploaderModel.request = getGson().toJson(userProfileModel)
        uploaderModel.imageFilePathsList = filePaths
        uploaderModel.requestCreatedTime = System.currentTimeMillis()
        uploaderModel.fileUploadType = 2
        userService.uploadFile(uploaderModel)
    }

    private fun validateFieldContent(customFieldDetails: CustomFieldDetails): Boolean {
        // The checks run in order: a required empty field fails; an empty optional field passes;
        // EMAIL must match the mail pattern; MOBILE must start with "+" and then pass
        // isValidMobileNumber; any other inputType passes. Each failure calls exactly one view
        // callback. For example, MOBILE "0123" calls missingPlusMobile and returns false.
        val inputValue = customFieldDetails.selectedValue
        // check if field is mandatory and the field is empty
        if (customFieldDetails.isRequired && isEmpty(inputValue)) {
            getSCLogger().logDebug(customFieldDetails.inputType + " is blank")
            // call this method to update UI
            view?.emptyField(customFieldDetails)
            return false
        } else {
            if (!isEmpty(inputValue)) {
                // input type is email but the value entered is not a valid email pattern
                if (isExactlySame(customFieldDetails.inputType, "EMAIL") && !isMailValid(inputValue)) {
                    getSCLogger().logDebug(customFieldDetails.inputType + " invalid")
                    // call this method to update UI
                    view?.invalidEmail(customFieldDetails)
                    return false
                } else if (isExactlySame(customFieldDetails.inputType, "MOBILE")) {
                    if (!inputValue.startsWith("+")) { // return false if the number is not starting with '+'
                        getSCLogger().logDebug(customFieldDetails.inputType + " invalid")
                        // call this method to update UI
                        view?.missingPlusMobile(customFieldDetails)
                        return false
                    } else if (!isValidMobileNumber(inputValue)) { //return false if it is an invalid number
                        getSCLogger().logDebug(customFieldDetails.inputType + " invalid")
                        // call this method to update UI
                        view?.invalidMobile(customFieldDetails)
                        return false
                    }
                }
            }
        }
        return true
    }

    @Subscribe
    fun onUserProfileUpdateSuccess(onSuccessEvent: OnUserProfileUpdateSuccessEvent) {
        // Events that arrive while no view is attached are dropped, so the progress state is not
        // restored for them.
        if (isAttached()) {
            view?.showButtonProgress(false)
            view?.saveUserDataAndClose()
        }
    }

    /*
     * Handle failure responses received for user profile updated request
     * */
    @Subscribe
    fun onUserProfileUpdateFailed(onFailedEvent: OnUserProfileUpdateFailedEvent) {
        if (isAttached()) {
            view?.showButtonProgress(false)
            // The event's fieldId and message are passed through unchanged to the view.
            view?.onServerError(onFailedEvent.fieldId, onFailedEvent.message)
        }
    }

    /*
       * Called when the user profile is fetched from the server
    * */
    @Subscribe
    fun onUpdateProfileFromServerEvent(userProfileEvent: UpdateProfileFromServerEvent) {
        // The first accepted event clears the flag, so later events are ignored until
        // getUserProfile is called again.
        if (!isProfileRequestSent) return
        else isProfileRequestSent = false

        val userProfile: UserProfileModel = userProfileEvent.userProfileModel

        // store the user data to the UserUtil object
        val ob = UserUtil.getInstance()
        // The names, images and custom field data are copied onto UserUtil's current userInfo, and
        // then saveUserProfile is also called with the server model.
        val userObj = ob.userInfo
        userObj.firstName = userProfile.firstName
        userObj.lastName = userProfile.lastName
        userObj.profileImage = userProfile.profileImage
        userObj.thumbNailImage = userProfile.thumbNailImage
        userObj.customUserDetailsList = userProfile.customFieldData
        // save the details in user util
        UserUtil.getInstance().saveUserProfile(userProfile)

        //send to view
        if (isAttached()) { //Checks if the view is attached or not
            // UserUtil is updated even when no view is attached; only this call needs one.
            view?.onUserProfile(userProfile)
        }
    }

    /*
     * received when the user selected profile pic process is completed
    * */
    @Subscribe
    fun onChosenEditGroupPic(event: ChoosedEditedProfilePicEvent?) {
        // A null event is ignored, as is any event that arrives while detached.
        if (isAttached() && event != null) {
            view?.onPictureCropped(event)
        }
    }

    override fun registerEventBus() {
        try {
            // Otto's Bus throws IllegalArgumentException when an object is registered twice; this
            // and any other exception is logged and swallowed, so attachView never fails here.
            BusProvider.getInstance().register(this)
        } catch (e: Exception) {
            Logger.e(e)
            getSCLogger().logError(e)
        }
    }

    override fun unRegisterEventBus() {
        try {
            // Unregistering an object that is not registered also throws in Otto; it is logged and
            // swallowed, so detachView always clears the view first and never fails.
            BusProvider.getInstance().unregister(this)
        } catch (e: Exception) {
            Logger.e(e)
            getSCLogger().logError(e)
        }
    }

}
