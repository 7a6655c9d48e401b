/*
 * Turns spot-lite list responses into calls on an ISpotService. parseSuccess reads the JSON array
 * under "result" into SpotLite objects and hands them to onreceivedSpotListLiteSuccess. parseError
 * reads the "error" object into an SCError and passes its message and code to
 * onreceivedSpotListLiteFailure. One shared parser is handed out through the lazily created
 * instance.
 */
package com.garrivik.milestone.core.spot.parsers

import com.google.gson.reflect.TypeToken
import com.garrivik.milestone.core.parser.ApiParser
import com.garrivik.milestone.core.parser.BaseApiParser
import com.garrivik.milestone.core.spot.ISpotService
import com.garrivik.milestone.core.spot.models.SpotLite
import com.garrivik.milestone.models.SCError
import com.garrivik.milestone.utils.SCLogsManager
import org.json.JSONException
import org.json.JSONObject

class WSO2SpotListLiteParser :
    BaseApiParser(), ApiParser<ISpotService> {

    /**
     * Method to parse the spot lite list received on success response request
     */
    private fun getParsedSpotLiteList(responseObject: JSONObject): List<SpotLite> {
        // Starts as an empty list, so a missing "result" key makes the caller receive an empty
        // list rather than an exception.
        var spotLiteList: List<SpotLite> = ArrayList()
        try {
            // TypeToken keeps the generic List<SpotLite> type, which a plain class literal would
            // lose to erasure.
            val listType = object : TypeToken<List<SpotLite?>?>() {}.type
            spotLiteList = gsonBuilder.fromJson<Any>(
                responseObject.getString(
                    "result"
                ), listType
            ) as List<SpotLite>
        } catch (e: JSONException) {
            SCLogsManager.getSCLogger().logWarn(e)
        }
        return spotLiteList
    }

    /**
     * Method to parse the error to be delivered on receiving error response for the request
     */
    override fun parseError(
        responseObject: JSONObject,
        service: ISpotService
    ): Any? {
        // This is the fallback used when "error" is missing or unreadable, so the failure callback
        // still gets a message and code.
        var error = SCError(2001, "Some error occurred")
        try {
            error =
                gson.fromJson(
                    responseObject.getString("error"),
                    SCError::class.java
                )
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
        }
        service.onreceivedSpotListLiteFailure(error.message, error.code)
        return error
    }

    /**
     * Method to parse the response to be delivered on receiving success response to the request
     */
    override fun parseSuccess(
        requestObject: JSONObject,
        responseObject: JSONObject,
        service: ISpotService
    ): Any? {
        val spotLiteList = getParsedSpotLiteList(responseObject)
        service.onreceivedSpotListLiteSuccess(spotLiteList)
        return "received spot list lite response"
    }

    companion object {
        @Volatile
        private var mInstance: WSO2SpotListLiteParser? = null

        @JvmStatic
        val instance: WSO2SpotListLiteParser
            get() {
                // The outer check skips locking once the parser exists. The inner check stops two
                // threads that both saw null from each building one. @Volatile makes the stored
                // instance visible to all threads.
                if (mInstance == null) {
                    synchronized(WSO2SpotListLiteParser::class.java) {
                        if (mInstance == null) {
                            mInstance = WSO2SpotListLiteParser()
                        }
                    }
                }
                return mInstance!!
            }
    }
}
