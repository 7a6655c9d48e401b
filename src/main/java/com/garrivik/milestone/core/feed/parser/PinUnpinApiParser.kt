/*
 * Handles the answers to pin and unpin post requests, both routed to one Kotlin object that serves
 * as the single shared instance. A success passes the Post from "result" to
 * IFeedService.handlePinUnpinResponse, together with the answer's api path and the user and
 * channel ids from the request's "d". An error is only logged and returned.
 */
package com.garrivik.milestone.core.feed.parser

import com.garrivik.milestone.core.feed.IFeedService
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.SCError
import com.garrivik.milestone.utils.SCLogsManager
import org.json.JSONObject

/**
 * Parser of the pin and unpin answers (/post/pin, /post/unpin): "result" holds the post; the
 * request holds the user and the spot.
 */
object PinUnpinApiParser : BaseApiParser(), ApiParser<IFeedService> {

    override fun parseError(responseObject: JSONObject, service: IFeedService): Any? {
        // Stays the default when "error" is missing or does not parse.
        var error = SCError.getDefaultError()
        try {
            error = gson.fromJson(responseObject.getString("error"), SCError::class.java)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
        }
        SCLogsManager.getSCLogger().logWarn("post not pinned or unpinned: " + error.message)
        return error
    }

    override fun parseSuccess(requestObject: JSONObject?, responseObject: JSONObject, service: IFeedService): Any? {
        val post = postGson.fromJson(responseObject.getString("result"), Post::class.java)
        // The ?. calls make data null when the request or its "d" is absent, and then both ids
        // passed below are null too.
        val data = requestObject?.optJSONObject("d")
        // The api path comes from the answer, so the same callback serves both the pin and the
        // unpin path.
        service.handlePinUnpinResponse(post, JsonParseUtils.getApiPath(responseObject),
                data?.optString("_user"), data?.optString("_channel"), true)
        return post
    }
}
