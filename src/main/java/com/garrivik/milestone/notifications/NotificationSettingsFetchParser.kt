/*
 * Turns a notification-settings response into a result for ISpotService. An error response becomes
 * an SCError with the response's code and message. A success response is mapped from its result
 * object into NotificationSettingsResponse. Each result is both passed to the service and
 * returned.
 */
package com.garrivik.milestone.notifications

import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.core.spot.ISpotService
import com.garrivik.milestone.models.SCError
import org.json.JSONObject

/**
 * Hands the user's notification settings ("/v2/user/notification/settings") to ISpotService, or
 * the error with its code and message.
 */
class NotificationSettingsFetchParser : BaseApiParser(), ApiParser<ISpotService> {

    override fun parseError(responseObject: JSONObject, service: ISpotService): Any? {
        val error = SCError(JsonParseUtils.getErrorCode(responseObject), JsonParseUtils.getErrorMsg(responseObject))
        service.handleGetNotificationsError(error)
        return error
    }

    override fun parseSuccess(requestObject: JSONObject?, responseObject: JSONObject, service: ISpotService): Any? {
        // A missing or non-object result falls back to an empty object, so the mapping runs on
        // "{}" instead of on null.
        val result = responseObject.optJSONObject("result") ?: JSONObject()
        val response = gson.fromJson(result.toString(), NotificationSettingsResponse::class.java)
        service.handleGetNotificationsSuccess(response)
        return response
    }
}
