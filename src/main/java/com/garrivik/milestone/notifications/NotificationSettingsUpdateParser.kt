/*
 * Maps the outcome of a settings update onto one service callback with true or false.
 */
package com.garrivik.milestone.notifications

import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.core.spot.ISpotService
import org.json.JSONObject

/**
 * Reports whether saving the notification settings ("/v2/user/notification/settings/update")
 * succeeded. A failure is reported as an unsuccessful update.
 */
class NotificationSettingsUpdateParser : BaseApiParser(), ApiParser<ISpotService> {

    override fun parseError(responseObject: JSONObject, service: ISpotService): Any? {
        // A failure goes through the same success callback with false; the caller gets the error
        // message as the return value instead.
        service.handleUpdateNotificationsSuccess(false)
        return JsonParseUtils.getErrorMsg(responseObject)
    }

    override fun parseSuccess(requestObject: JSONObject?, responseObject: JSONObject, service: ISpotService): Any? {
        // The response body is not read, so any success response counts as saved.
        service.handleUpdateNotificationsSuccess(true)
        return true
    }
}
