/*
 * Backs the notification settings screen by turning Otto bus events into UI models sent over two
 * coroutine channels. The instance registers on the bus when it is constructed and unregisters in
 * onCleared. Fetch and save calls first queue Progress(true) on the matching channel and then fire
 * a SpotApiService request. The @Subscribe handlers for NotificationSettingsFetchEvent and
 * NotificationSettingsUpdateEvent then emit either flattened Group, SubGroup and Setting models,
 * or an error or update result, each preceded or followed by Progress(false).
 */
package com.garrivik.milestone.notifications

import androidx.lifecycle.viewModelScope

import com.garrivik.milestone.core.BaseViewModel
import com.garrivik.milestone.core.spot.SpotApiService
import com.garrivik.milestone.utils.ObjectHelper

import com.squareup.otto.Subscribe

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

import org.json.JSONObject

class NotificationSettingsViewModel() : BaseViewModel() {
    /**
     * Buffered to 10, so once full each send suspends its viewModelScope coroutine until the UI
     * collects; a long settings list stalls unless something is reading.
     */
    val notificationSettingFetchChannel = Channel<NotificationUIModel>(10)
    /**
     * Carries only Progress and Update models for saves, separate from the fetch stream.
     */
    val notificationSettingUpdateChannel = Channel<NotificationUIModel>(10)

    init {
        // Handlers only receive bus events after this registration, which onCleared must undo.
        registerEventBus()
    }

    fun getNotificationSettings() {
        // The send runs in its own coroutine, so the API call below is not held up even if the
        // channel is full.
        viewModelScope.launch {
            notificationSettingFetchChannel.send(NotificationUIModel.Progress(true))
        }
        SpotApiService.getInstance().getNotificationSettings()
    }

    @Subscribe
    fun handleNotificationSettingsFetchEvent(notificationSettingsFetchEvent: NotificationSettingsFetchEvent) {
        viewModelScope.launch {
            // A null response or empty settings list on this branch falls through to the generic
            // error at the end.
            if (ObjectHelper.isEmpty(notificationSettingsFetchEvent.error)) {
                val notificationSettingsResponse =
                    notificationSettingsFetchEvent.notificationSettingsResponse
                if (notificationSettingsResponse != null) {
                    val notificationSettings =
                        notificationSettingsResponse.notificationSettings
                    // Sorts the response's own list in place, using the element type's natural
                    // ordering, so groups are emitted in that order.
                    notificationSettings.sort()
                    if (ObjectHelper.isNotEmpty(notificationSettings)) {
                        for (notificationSetting in notificationSettings) {
                            notificationSettingFetchChannel.send(
                                NotificationUIModel.Group(
                                    notificationSetting.name,
                                    notificationSetting.order
                                )
                            )
                            if (ObjectHelper.isNotEmpty(notificationSetting.subGroups)) {
                                for (notificationSettingsSubGroup in notificationSetting.subGroups) {
                                    // A subgroup without a label gets no SubGroup header, but its
                                    // keys are still emitted under the previous header.
                                    if (ObjectHelper.isNotEmpty(notificationSettingsSubGroup.groupLabel)) {
                                        notificationSettingFetchChannel.send(
                                            NotificationUIModel.SubGroup(
                                                notificationSettingsSubGroup.group,
                                                notificationSettingsSubGroup.groupLabel
                                            )
                                        )
                                    }
                                    if (ObjectHelper.isNotEmpty(notificationSettingsSubGroup.keys)) {
                                        val settingKeys =
                                            notificationSettingsSubGroup.keys

                                        // Emit copies of the keys rather than the response's own objects
                                        val tempKeySet=ArrayList<NotificationSetting>()
                                        for (notificationSetting in settingKeys) {
                                            // Only keyName, value, name and order are copied; any
                                            // other field keeps its default.
                                            var keyCopy=NotificationSetting()
                                            keyCopy.keyName=(notificationSetting.keyName)
                                            keyCopy.value=(notificationSetting.value)
                                            keyCopy.name=(notificationSetting.name)
                                            keyCopy.order=(notificationSetting.order)
                                            tempKeySet.add(keyCopy)
                                        }
                                        // Sorting the copies leaves the response's key order
                                        // untouched. A group with one labelled subgroup of two
                                        // keys yields Group, SubGroup, Setting, Setting.
                                        tempKeySet.sort()
                                        for (settingKey in tempKeySet) {
                                            notificationSettingFetchChannel.send(
                                                NotificationUIModel.Setting(
                                                    settingKey
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                        }
                        // Progress(false) is sent once after every group, and the return skips the
                        // generic error below.
                        notificationSettingFetchChannel.send(NotificationUIModel.Progress(false))
                        return@launch
                    }
                }
            } else {
                val error = notificationSettingsFetchEvent.error
                // If error is null here, control reaches the generic error below instead.
                if (error != null) {
                    // Progress(false) is sent before the Error so the UI can stop its spinner
                    // first.
                    notificationSettingFetchChannel.send(NotificationUIModel.Progress(false))
                    val message = error.message
                    notificationSettingFetchChannel.send(
                        NotificationUIModel.Error(
                            message,
                            error.code
                        )
                    )
                    return@launch
                }
            }
            // Fallback for a null response, an empty settings list or a null error, reported with
            // code -1.
            notificationSettingFetchChannel.send(NotificationUIModel.Progress(false))
            notificationSettingFetchChannel.send(
                NotificationUIModel.Error(
                    "Some Error Occurred",
                    -1
                )
            )
        }
    }

    @Subscribe
    fun handleNotificationSettingsUpdateEvent(notificationSettingsUpdateEvent: NotificationSettingsUpdateEvent) {
        viewModelScope.launch {
            // Progress(true) for this stream was queued by saveNotificationSettings, so this pair
            // closes that cycle.
            notificationSettingUpdateChannel.send(NotificationUIModel.Progress(false))
            notificationSettingUpdateChannel.send(
                NotificationUIModel.Update(
                    notificationSettingsUpdateEvent.success
                )
            )
        }
    }

    override fun onCleared() {
        // Unregisters before the superclass cleanup so the cleared instance stops receiving bus
        // events.
        unRegisterEventBus()
        super.onCleared()
    }

    fun saveNotificationSettings(request: JSONObject) {
        viewModelScope.launch {
            notificationSettingUpdateChannel.send(NotificationUIModel.Progress(true))
        }
        // The request JSONObject is passed through unchanged; the outcome arrives later as a
        // NotificationSettingsUpdateEvent.
        SpotApiService.getInstance().updateNotificationSettings(request)
    }
}
