/*
 * Wipes the signed-in state: spot and user data, cached singletons, the database, notifications
 * and shared preferences. Before BasePreferenceManager.clear() it reads the values that must
 * survive and writes them back afterwards. Those values are the language, spot info, web bundle
 * manifest data, app version code, login channel settings and the XSRF and CSRF tokens. The reads
 * therefore have to stay ahead of the clear. It finishes by emptying ApiService.requestMap and
 * recreating the SpotUtil instance for the next session.
 */
package com.garrivik.milestone.utils

import android.app.NotificationManager
import android.content.Context

import com.google.firebase.iid.FirebaseInstanceId
import com.garrivik.milestone.AppHolder
import com.garrivik.milestone.core.comment.PostCommentUtil
import com.garrivik.milestone.core.data.DBUtil
import com.garrivik.milestone.core.parser.ApiService
import com.garrivik.milestone.core.spot.SpotUtil
import com.garrivik.milestone.core.user.UserUtil
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.feedslist.state_manager.ActivityFeedListStateManager
import com.garrivik.milestone.prefs.BasePreferenceManager
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.refactor.UserUtils
import com.garrivik.plugins.SCHelper

import io.branch.referral.Branch

import java.io.IOException

class ClearInfoUtil {
    companion object {
        @JvmStatic
        fun clearData() {
            //Remove all spot related information from  the table
            SpotUtil.getInstance().deleteAllSpot()
            SpotUtil.getInstance().storeLastSpotId(null)
            // This clearInstance is paired with createInstance at the end of the method, so a
            // fresh SpotUtil exists once clearData returns.
            SpotUtil.clearInstance()
            //Remove the tokens of all spots
            DBUtil.getInstance().deleteTokenForAllSpot()
            //Remove all user related information from  the table
            UserUtil.getInstance().deleteAllUsers()
            UserUtil.clearInstance()
            UserUtils.clearInstance()
            GarriVikUtils.deleteDatabase()
            ActivityFeedListStateManager.clearStateManagerData()
            SpotHomeUtilsMemoryCache.clearInstance()
            PostCommentUtil.clearInstance()
            PreferenceManager.saveUserId(null)
            PreferenceManager.saveAppToken(null)
            // Defaults apply when a key was never set, so the language falls back to "en" and the
            // deployed time to 0, and those defaults are saved back below, so these keys exist
            // after the clear even if they did not before.
            val currentLanguage = BasePreferenceManager.getString("language_key", "en")
            val spotInfo = PreferenceManager.getDiferentSpotInfo()
            val appManifestDeployedTime = BasePreferenceManager.getLong("WEB_APP_BUNDLE_MANIFEST_DEPLOYED_TIME", 0)
            val webAppsManifestId = BasePreferenceManager.getString("MANIFEST_BUNDLE_WEB_APPS", "")
            val commonAppsManifestId = BasePreferenceManager.getString("MANIFEST_BUNDLE_COMMON_APPS", "")
            val appVersionCode = BasePreferenceManager.getInt("APP_VERSION_CODE", 0)
            //Storage for persisting data for wso2 login
            val channelId = PreferenceManager.getWso2ChannelId()
            val customAuthenticationType = PreferenceManager.getCustomAuthType()
            val autoStartUpTag = PreferenceManager.isAutoStartEnabled()
            val isForceRestSet = PreferenceManager.isForceRest()
            //xsrf-token and csrf-token
            val xsrfToken = BasePreferenceManager.getString("XSRF_TOKEN_ID", "")
            val xsrfValue = PreferenceManager.getXSRFToken()
            val csrfToken = BasePreferenceManager.getString("CSRF_TOKEN_ID", "")
            val csrfValue = PreferenceManager.getCSRFToken()
            //Clear shared preferences
            SCHelper.clearCacheKeyData()
            // Everything not captured above is lost from here on; a preference that must survive
            // this reset has to be read before this line and saved after it.
            BasePreferenceManager.clear()
            // Each token id goes back under its fixed key, and each token value goes back through
            // PreferenceManager.
            BasePreferenceManager.saveString("XSRF_TOKEN_ID", xsrfToken)
            PreferenceManager.saveXSRFToken(xsrfValue)
            BasePreferenceManager.saveString("CSRF_TOKEN_ID", csrfToken)
            PreferenceManager.saveCSRFToken(csrfValue)
            //Restore the language key
            BasePreferenceManager.saveString("language_key", currentLanguage)
            PreferenceManager.saveDiferentSpotInfo(spotInfo)
            //Web Managment Initial set up info is stored and fetched from prefs
            BasePreferenceManager.saveLong("WEB_APP_BUNDLE_MANIFEST_DEPLOYED_TIME", appManifestDeployedTime)
            BasePreferenceManager.saveString("MANIFEST_BUNDLE_WEB_APPS", webAppsManifestId)
            BasePreferenceManager.saveString("MANIFEST_BUNDLE_COMMON_APPS", commonAppsManifestId)
            BasePreferenceManager.saveInt("APP_VERSION_CODE", appVersionCode)
            PreferenceManager.setWso2ChannelId(channelId)
            PreferenceManager.setCustomAuthType(customAuthenticationType)
            PreferenceManager.saveAutoStartEnabled(autoStartUpTag)
            PreferenceManager.saveForceRest(isForceRestSet)
            AppTheme.clear()
            Branch.getInstance().logout()
            // The application context comes from AppHolder, so clearData needs no Context
            // argument; cancelAll removes every notification this app has posted.
            val manager = AppHolder.getContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.cancelAll()

            // The instance id is deleted only when neither case holds: native auth with a
            // non-empty channel id, or hybrid auth. Hybrid apps, and native apps that kept a
            // channel id, keep their Firebase id; channelId was read before the preference clear.
            if (!((BaseConstants.appAuth.NATIVE == BaseConstants.getAppAuth() && ObjectHelper.isNotEmpty(channelId)) || BaseConstants.appAuth.HYBRID == BaseConstants.getAppAuth())) {
                try {
                    FirebaseInstanceId.getInstance().deleteInstanceId()
                } catch (e: IOException) {
                    SCLogsManager.getSCLogger().logWarn("Error while deleting Firebase instance id")
                    SCLogsManager.getSCLogger().logWarn(e)
                }
            }

            ApiService.requestMap.clear()
            SpotUtil.createInstance()

        }
    }
}
