/*
 * Fetches web bundle manifests through Retrofit and applies them only when they are newer than the
 * state the device last stored. Each companion method builds its own Retrofit client and enqueues
 * one asynchronous call, so results arrive later in a Callback and nothing is returned to the
 * caller. An accepted manifest is parsed and saved as JSON. Its deployed time, and for the actions
 * bundle also its bridge version, is then written to preferences, and those stored values gate the
 * next call. The tasks path posts TasksManifestDownloadEvent in several of its outcomes, while
 * updatePackage re-downloads a single app whose stored hash differs from the server's.
 */
package com.garrivik.milestone.core.webapps

import android.content.Context

import com.google.gson.Gson
import com.garrivik.milestone.core.webapps.model.BundleManifestResponse
import com.garrivik.milestone.core.webapps.model.WebAppResponse
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.TasksManifestDownloadEvent
import com.garrivik.milestone.home.actions.utils.TaskBundleUtils
import com.garrivik.milestone.prefs.BasePreferenceManager
import com.garrivik.milestone.utils.ServerUrls
import com.garrivik.milestone.utils.Logger
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCLogsManager
import com.garrivik.milestone.utils.WebAppBundleUtils

import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class BundleServiceManager {

    companion object {

        @JvmStatic
        fun callBundleManifest(applicationContext: Context) {
            // A new client is built on every call, with Gson converting the JSON body into
            // BundleManifestResponse. No client is reused between calls.
            val retrofitBuilder: Retrofit.Builder = Retrofit.Builder()
            retrofitBuilder.baseUrl(ServerUrls.of("https://www.vendor.example/"))
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create())
            val retrofit: Retrofit = retrofitBuilder.build()
            val service: WebBundleManifestService = retrofit.create(WebBundleManifestService::class.java)

            val webBundleUrl: Call<BundleManifestResponse> = service.getMicroAppsBundleManifestData()
            // enqueue returns at once. On Android, Retrofit delivers onResponse and onFailure on
            // the main thread by default, so the parsing and saving below run there.
            webBundleUrl.enqueue(object : Callback<BundleManifestResponse> {
                override fun onResponse(call: Call<BundleManifestResponse>, response: Response<BundleManifestResponse>) {
                    // A non-2xx response is logged with its status code and otherwise ignored,
                    // which leaves the stored state untouched.
                    if (!response.isSuccessful) {
                        SCLogsManager.getSCLogger().logInfo("Bundle Manifest Response Unsuccessful Response Code  ", response.code())
                        return
                    }
                    // A null body is skipped silently.
                    response.body()?.let { webAppManifestResponse ->
                        val localWebAppsDeployedTime = BasePreferenceManager.getLong("WEB_APP_BUNDLE_MANIFEST_DEPLOYED_TIME", 0L)
                        val serverWebAppsDeployedTime = WebAppBundleUtils.getTimeInMillis(webAppManifestResponse.deployedAt)
                        SCLogsManager.getSCLogger().logInfo("WebApp - Local $localWebAppsDeployedTime | Server $serverWebAppsDeployedTime - Server Deployed Time ${webAppManifestResponse.deployedAt}")
                        // A stored time of 0 means no manifest has been applied yet, so the server
                        // manifest is accepted. Otherwise only a strictly later server time wins:
                        // with local 1000, server 2000 is applied, while server 1000 or 500 is
                        // skipped.
                        if (localWebAppsDeployedTime == 0L || serverWebAppsDeployedTime > localWebAppsDeployedTime) {
                            try {
                                WebAppBundleUtils.parseWebAppsResponse(webAppManifestResponse)
                                WebAppBundleUtils.parseCommonAppsResponse(webAppManifestResponse)
                                WebAppBundleUtils.saveManifestResponse(
                                        applicationContext,
                                        Gson().toJson(webAppManifestResponse)
                                )
                                // The deployed time is saved last. If parsing or saving throws,
                                // the old time stays in place and the next call tries the same
                                // manifest again.
                                BasePreferenceManager.saveLong("WEB_APP_BUNDLE_MANIFEST_DEPLOYED_TIME", serverWebAppsDeployedTime)
                            } catch (e: Exception) {
                                // Errors here are only logged, and no event is posted.
                                SCLogsManager.getSCLogger().logError(e.message)
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<BundleManifestResponse>, throwable: Throwable) {
                    SCLogsManager.getSCLogger().logError("Bundle Manifest ", throwable.message)
                }
            })
        }

        @JvmStatic
        fun callTasksManifest(applicationContext: Context) {
            val retrofitBuilder: Retrofit.Builder = Retrofit.Builder()
            retrofitBuilder.baseUrl(ServerUrls.of("https://web.bundles.example/"))
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create())
            val retrofit: Retrofit = retrofitBuilder.build()
            val service: WebBundleManifestService = retrofit.create(WebBundleManifestService::class.java)
            val webBundleUrl: Call<BundleManifestResponse> = service.getActionsAppBundleManifestData()
            webBundleUrl.enqueue(object : Callback<BundleManifestResponse> {
                // Used both as the folder argument to TaskBundleUtils and as the prefix of
                // preference keys such as "actions-MANIFEST_DEPLOYED_TIME".
                val rootFolder: String = "actions"
                override fun onResponse(call: Call<BundleManifestResponse>, response: Response<BundleManifestResponse>) {
                    if (!response.isSuccessful) {
                        SCLogsManager.getSCLogger().logInfo("Bundle Manifest Response Unsuccessful Response Code ", response.code())
                        return
                    }
                    response.body()?.let { actionsBundleManifestResponse ->
                        val localWebAppsDeployedTime = BasePreferenceManager.getLong("$rootFolder-MANIFEST_DEPLOYED_TIME", 0L)
                        val serverWebAppsDeployedTime = TaskBundleUtils.getTimeInMillis(actionsBundleManifestResponse.deployedAt)
                        // Defaults to 0 when no bridge version has been stored.
                        val localManifestBridgeVersion = BasePreferenceManager.getInt("$rootFolder-MANIFEST_BRIDGE_VERSION", 0)
                        val serverManifestBridgeVersion = actionsBundleManifestResponse.bridgeVersion
                        SCLogsManager.getSCLogger().logInfo("$rootFolder - Local $localWebAppsDeployedTime | Server $serverWebAppsDeployedTime - Server Deployed Time ${actionsBundleManifestResponse.deployedAt}")
                        // The manifest is applied only if it passes the same time rule as above
                        // and a stored bridge version exists that is at least the server's. For
                        // example, local time 1000, server 2000, local bridge 3 and server bridge
                        // 2 is applied. A local bridge of 0 or 1 against a server bridge of 2
                        // falls to the else branch.
                        if ((localWebAppsDeployedTime == 0L || serverWebAppsDeployedTime > localWebAppsDeployedTime)
                                && localManifestBridgeVersion != 0 && localManifestBridgeVersion >= serverManifestBridgeVersion) {
                            try {
                                TaskBundleUtils.parseAppsResponse(rootFolder, actionsBundleManifestResponse)
                                TaskBundleUtils.parseDependentAppsResponse(rootFolder, actionsBundleManifestResponse)
                                TaskBundleUtils.saveManifestResponse(
                                        applicationContext,
                                        rootFolder,
                                        Gson().toJson(actionsBundleManifestResponse)
                                )
                                // Both stored values are updated only after parsing and saving
                                // succeed, and before the download starts. If startBundleDownload
                                // throws, they have already advanced.
                                BasePreferenceManager.saveLong("$rootFolder-MANIFEST_DEPLOYED_TIME", serverWebAppsDeployedTime)
                                BasePreferenceManager.saveInt("$rootFolder-MANIFEST_BRIDGE_VERSION", serverManifestBridgeVersion)
                                TaskBundleUtils.startBundleDownload(applicationContext, actionsBundleManifestResponse)
                            } catch (e: Exception) {
                                SCLogsManager.getSCLogger().logError(e.message)
                                // An exception, the else branch below and onFailure all post
                                // TasksManifestDownloadEvent(true). An unsuccessful status code or
                                // a null body returns without posting anything.
                                BusProvider.getInstance().post(TasksManifestDownloadEvent(true))
                            }
                        } else {
                            // Reached when the manifest is not newer or the bridge version check
                            // fails, for example on a device with no stored bridge version.
                            BusProvider.getInstance().post(TasksManifestDownloadEvent(true))
                        }
                    }
                }

                override fun onFailure(call: Call<BundleManifestResponse>, throwable: Throwable) {
                    SCLogsManager.getSCLogger().logError("$rootFolder - Bundle Manifest ", throwable.message)
                    BusProvider.getInstance().post(TasksManifestDownloadEvent(true))
                }
            })
        }

        /**
         * Fetches the same actions manifest as callTasksManifest but looks only for the app named
         * packageName. It ignores deployed time and bridge version, and it never saves the
         * manifest or posts events.
         */
        @JvmStatic
        fun updatePackage(applicationContext: Context, packageName: String) {
            val retrofitBuilder: Retrofit.Builder = Retrofit.Builder()
            retrofitBuilder.baseUrl(ServerUrls.of("https://web.bundles.example/"))
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create())
            val retrofit: Retrofit = retrofitBuilder.build()
            val service: WebBundleManifestService = retrofit.create(WebBundleManifestService::class.java)
            val webBundleUrl: Call<BundleManifestResponse> = service.getActionsAppBundleManifestData()
            webBundleUrl.enqueue(object : Callback<BundleManifestResponse> {
                val rootFolder: String = "actions"
                override fun onResponse(call: Call<BundleManifestResponse>, response: Response<BundleManifestResponse>) {
                    if (!response.isSuccessful) {
                        SCLogsManager.getSCLogger().logInfo("Bundle Manifest Response Unsuccessful Response Code ", response.code())
                        return
                    }
                    response.body()?.let { manifestResponse ->
                        if (ObjectHelper.isNotEmpty(manifestResponse.apps)) {
                            // The preference key is lowercased with Locale.US so it stays the same
                            // under any device locale, while the name comparison below uses
                            // packageName unchanged.
                            val currentHash = BasePreferenceManager.getString("${packageName.lowercase(Locale.US)}-APP_CURRENT_HASH", "")
                            Logger.d("updatePackage ${packageName.lowercase(Locale.US)}-APP_CURRENT_HASH $currentHash")
                            // Every entry that matches the name and has a hash different from the
                            // stored one triggers its own download, so duplicate names lead to
                            // several downloads.
                            for (item: WebAppResponse in manifestResponse.apps) {
                                Logger.d("${item.name} ${item.currentHash} | $packageName - $currentHash")
                                if (ObjectHelper.isSame(item.name, packageName) &&
                                        ObjectHelper.isNotSame(currentHash, item.currentHash)) {
                                    Logger.d("updating $packageName")
                                    // Downloads from a separate tasks host into the "actions"
                                    // folder, passing the entry's name, URL, path and new hash.
                                    TaskBundleUtils.downloadFile(applicationContext, ServerUrls.of("https://tasks.bundles.example/"),
                                            "actions", item.name, item.appUrl, item.path, item.currentHash)
                                }
                            }
                        }
                    }
                }

                // A network failure is only logged, and no event is posted.
                override fun onFailure(call: Call<BundleManifestResponse>, throwable: Throwable) {
                    SCLogsManager.getSCLogger().logError("$rootFolder - Bundle Manifest ", throwable.message)
                }
            })
        }
    }
}
