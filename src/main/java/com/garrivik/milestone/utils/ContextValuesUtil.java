/*
 * Builds the JSON context sent for one action on a sponsored post, combining the channel, user,
 * location and log level stored in preferences with the post's app, event and action fields.
 */
package com.garrivik.milestone.utils;

import android.location.Location;

import com.garrivik.milestone.models.SponsoredData;
import com.garrivik.milestone.prefs.PreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ContextValuesUtil {

    public static JSONObject createContextValueJson(SponsoredData sponsoredData,
                                                    int actionsPos,
                                                    String postId) throws JSONException {

        JSONObject finalContextJson = new JSONObject();
        finalContextJson.put("channelName",
                PreferenceManager.getActiveChannelID());

        finalContextJson.put("channelId", PreferenceManager.getChannelDBId());

        finalContextJson.put("appId", sponsoredData.getAppId());
        finalContextJson.put("userId", PreferenceManager.getUserId());
        finalContextJson.put("userName", PreferenceManager.getUserName());
        finalContextJson.put("eventId", sponsoredData.getEventId());
        finalContextJson.put("postId", postId);
        // Toggles the action: when the selected state equals the action's current status the
        // normal state is sent, otherwise the selected state. Example: selected "on" with status
        // "on" sends the normal state, while status "off" sends "on". A null selected state yields
        // null, and org.json's put with null removes the key, so no status is sent.
        String actionStatus = sponsoredData.getActions().get(actionsPos).getSelectedState() == null ?
                sponsoredData.getActions().get(actionsPos).getSelectedState() :
                sponsoredData.getActions().get(actionsPos).getSelectedState().equals(sponsoredData.getActions().get(actionsPos).getStatus()) ?
                        sponsoredData.getActions().get(actionsPos).getNormalState() :
                        sponsoredData.getActions().get(actionsPos).getSelectedState();

        finalContextJson.put("status", actionStatus);
        if (sponsoredData.getActions().get(actionsPos).get_id() != null && !sponsoredData.getActions().get(actionsPos).get_id().isEmpty()) {
            finalContextJson.put("postActionId", sponsoredData.getActions().get(actionsPos).get_id());
        }


        // Sent even when no location is saved, as an empty object.
        JSONObject locationObject = new JSONObject();
        Location location = PreferenceManager.getSavedLocation();
        if (location != null) {
            locationObject.put("lat", location.getLatitude());
            locationObject.put("lng", location.getLongitude());
        }
        finalContextJson.put("location", locationObject);
        if (PreferenceManager.getChannelLocationId() != null) {
            finalContextJson.put("locationId", PreferenceManager.getChannelLocationId());
        }
        if (PreferenceManager.getChannelLocationName() != null) {
            finalContextJson.put("locationName", PreferenceManager.getChannelLocationName());
        }
        finalContextJson.put("logLevel", PreferenceManager.getUserLogLevel());

        // Post data entries go in last, so a key matching one set above, such as userId,
        // overwrites that value.
        if (ObjectHelper.getSize(sponsoredData.getActions().get(actionsPos).getPostData()) > 0) {
            for (int i = 0; i < sponsoredData.getActions().get(actionsPos).getPostData().size(); i++) {
                finalContextJson.put(sponsoredData.getActions().get(actionsPos).getPostData().get(i).getKey(), sponsoredData.getActions().get(actionsPos).getPostData().get(i).getValue());
            }
        }
        return finalContextJson;
    }
}
