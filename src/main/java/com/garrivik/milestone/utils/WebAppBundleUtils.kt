/*
 * Keeps the web app bundles under the app's data directory at files/bundle in step with a build
 * manifest, and decides what must still be downloaded. A manifest, copied from assets or rewritten
 * after downloads, is parsed into two maps: web apps and common apps. Each map is stored as JSON
 * in BasePreferenceManager and re-read on every lookup, and a localHash equal to currentHash marks
 * an entry as present. The getNeedToDownload methods compare those hashes and check each entry's
 * folder under files/bundle/public, and the status methods combine their results. downloadFile
 * fetches and unpacks a zip, then records the new hash in both the preference map and the manifest
 * file, while deleteAppBundle empties hashes so the apps are reported again.
 */
package com.garrivik.milestone.utils

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garrivik.milestone.app_usage.DataTracker
import com.garrivik.milestone.core.webapps.WebBundleManifestService
import com.garrivik.milestone.core.webapps.model.BundleManifestResponse
import com.garrivik.milestone.core.webapps.model.DependentAppsResponse
import com.garrivik.milestone.core.webapps.model.WebAppResponse
import com.garrivik.milestone.prefs.BasePreferenceManager
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipFile

/**
 * Has no instance state: every method lives in the companion, and the state they share is the two
 * preference entries plus the files under files/bundle.
 */
class WebAppBundleUtils {

    companion object {

        /**
         * Resolves the launch URL to its map key with getUniqueIdentifier before the lookup,
         * because the stored map is keyed by identifier rather than by full URL; an empty
         * identifier gives false without a lookup.
         */
        fun isFirstUpdate(webAppUrl: String): Boolean {
            val identifier = getUniqueIdentifier(webAppUrl)
            if (!TextUtils.isEmpty(identifier)) {
                val webAppResponse = getWebAppFromUrl(identifier)
                return isFirstUpdate(webAppResponse)
            }
            return false
        }

        /**
         * True only for an entry that exists with an empty or null localHash, which is the state
         * deleteAppBundle leaves behind; a missing entry gives false.
         */
        fun isFirstUpdate(webApp: WebAppResponse?): Boolean {
            return (webApp != null && TextUtils.isEmpty(webApp.localHash))
        }

        /**
         * @param applicationContext Application Context
         * @param launchUrl WebAppUrl
         * @return true if any one of the Web App Bundle is Missing
         */
        fun isUpdateAvailable(applicationContext: Context, launchUrl: String): Boolean {
            // All three checks are evaluated before the OR so that each result is logged. For
            // example, a web app with matching hashes and an existing folder, plus one stale
            // related app, logs false, false, true in that order and returns true.
            val isWebAppUpdateAvailable =
                getNeedToDownloadWebAppUrls(applicationContext, launchUrl) != null

            val isCommonAppsUpdateAvailable =
                getNeedToDownloadCommonAppUrls(applicationContext, launchUrl).isNotEmpty()

            val isRelativeUpdateAvailable =
                getNeedToDownloadRelativeAppUrls(applicationContext, launchUrl).isNotEmpty()

            SCLogsManager.getSCLogger().logInfo("$launchUrl Web App Update Available ", isWebAppUpdateAvailable)

            SCLogsManager.getSCLogger().logInfo("$launchUrl Common App Update Available  ", isCommonAppsUpdateAvailable)

            SCLogsManager.getSCLogger().logInfo("$launchUrl Relative Web App Update Available  ", isRelativeUpdateAvailable)

            return isWebAppUpdateAvailable || isCommonAppsUpdateAvailable || isRelativeUpdateAvailable
        }

        /**
         * @param applicationContext Application Context
         * @param launchUrl WebAppUrl
         * @return true if the local hash of every pending Web App Bundle matches its current hash
         */
        fun allDownloadsCompleted(applicationContext: Context, launchUrl: String?): Boolean {
            // Only entries still reported by the need lists are examined; an empty list makes
            // all() true, so with nothing pending every flag here is true.
            val needToDownloadWebAppUrl = getNeedToDownloadWebAppUrls(applicationContext, launchUrl)
            val webApp = needToDownloadWebAppUrl?.let { getWebAppFromUrl(it) }
            // A pending entry with matching hashes counts as downloaded even when its folder is
            // missing, since this check looks at hashes only. The comparison here is exact, while
            // the need lists compare hashes ignoring case.
            val isWebAppDownloaded = webApp == null || webApp.localHash == webApp.currentHash

            val isRelativeAppsDownloaded =
                getNeedToDownloadRelativeAppUrls(applicationContext, launchUrl).all { relativeUrl ->
                    val relativeApp = getWebAppFromUrl(relativeUrl)
                    relativeApp == null || relativeApp.localHash == relativeApp.currentHash
                }

            // Common apps are resolved with getCommonAppFromUrl because the common need list holds
            // dependent-folder names, not URLs.
            val isCommonAppsDownloaded =
                getNeedToDownloadCommonAppUrls(applicationContext, launchUrl).all { commonUrl ->
                    val commonApp = getCommonAppFromUrl(commonUrl)
                    commonApp == null || commonApp.localHash == commonApp.currentHash
                }

            SCLogsManager.getSCLogger().logInfo("All Downloads Completed - WebApps  ", isWebAppDownloaded)

            SCLogsManager.getSCLogger().logInfo("All Downloads Completed - RelativeApps  ", isRelativeAppsDownloaded)

            SCLogsManager.getSCLogger().logInfo("All Downloads Completed - CommonApps  ", isCommonAppsDownloaded)

            return isWebAppDownloaded && isRelativeAppsDownloaded && isCommonAppsDownloaded
        }

        /**
         * Method to update Button Text based on the rule <br></br>
         * - Show Update if any changes available for Launch URL or Dependent Folders <br></br>
         * - Don't show update if the web app was never downloaded <br></br>
         *
         * @param applicationContext Application Context
         * @param launchUrl WebAppUrl
         * @return true if the Update App Button should be shown
         */
        fun needToShowUpdateButton(applicationContext: Context, launchUrl: String): Boolean {
            val isWebAppUpdateAvailable =
                getNeedToDownloadWebAppUrls(applicationContext, launchUrl) != null

            val isRelativeUpdateAvailable =
                getNeedToDownloadRelativeAppUrls(applicationContext, launchUrl).isNotEmpty()

            val isCommonAppsUpdateAvailable =
                getNeedToDownloadCommonAppUrls(applicationContext, launchUrl).isNotEmpty()

            // && binds tighter than ||, so commonFolderExists gates only the common-apps term. A
            // stale web app or related app alone shows the button, while stale common apps show it
            // only if public/common exists. The whole result is then suppressed when isFirstUpdate
            // is true, that is, when the launch app's localHash is empty.
            return (isWebAppUpdateAvailable || isRelativeUpdateAvailable || isCommonAppsUpdateAvailable && commonFolderExists(
                applicationContext
            )
            ) && !isFirstUpdate(launchUrl)
        }

        /**
         * @param applicationContext Application Context
         * @param launchUrl WebAppUrl
         * @return true if any one of the Dependent Folders are Missing
         */
        fun isDependentFoldersMissing(applicationContext: Context, launchUrl: String): Boolean {
            // Narrows the need lists to entries whose folder is absent under files/bundle/public.
            // For example, a common app with a stale hash but an existing folder is in the need
            // list yet not counted here, whereas one with matching hashes and no folder is
            // counted.
            val dataDir = applicationContext.applicationInfo.dataDir

            val commonAppUrls = getNeedToDownloadCommonAppUrls(applicationContext, launchUrl)

            val missingCommonApps = ArrayList<String>()

            for (commonUrl in commonAppUrls) {
                val commonApp = getCommonAppFromUrl(commonUrl)
                val public = File("$dataDir/files/bundle/public")

                // A name that resolves to no map entry is treated as present and is never reported
                // as missing.
                val fileExists = if (commonApp != null)
                    File(public, commonApp.name).exists()
                else true

                if ((commonApp != null) && !fileExists)
                    missingCommonApps.add(commonUrl)

            }

            val relativeAppUrls = getNeedToDownloadRelativeAppUrls(applicationContext, launchUrl)

            val missingRelativeApps = ArrayList<String>()

            for (relativeUrl in relativeAppUrls) {
                val relativeApp = getWebAppFromUrl(relativeUrl)
                val public = File("$dataDir/files/bundle/public")

                val fileExists = if (relativeApp != null)
                    File(public, relativeApp.name).exists()
                else true

                if ((relativeApp != null) && !fileExists)
                    missingRelativeApps.add(relativeUrl)

            }

            SCLogsManager.getSCLogger().logInfo("Is Dependent Folders Missing - CommonApps  ", missingCommonApps.isNotEmpty())

            SCLogsManager.getSCLogger().logInfo("Is Dependent Folders Missing - RelativeApps  ", missingRelativeApps.isNotEmpty())

            return missingCommonApps.isNotEmpty() || missingRelativeApps.isNotEmpty()
        }

        /**
         * Method to copy Bundles from Assets
         *
         * @param applicationContext Application Context
         */
        @JvmStatic
        fun copyBundleToLocal(applicationContext: Context) {
            try {
                // Replaces the whole public tree with the packaged copy and rebuilds both
                // preference maps from it. Any exception is logged by the catch, and the steps
                // already done stay done.
                var dataDir = applicationContext.applicationInfo.dataDir
                dataDir += "/files/bundle"
                val dataDirectory = File(dataDir)
                dataDirectory.mkdirs()
                var appExists = false
                // The folder is scanned for an entry named public, ignoring case, so that an
                // existing tree is removed before the fresh copy is written.
                for (file in dataDirectory.list()!!) {
                    if ("public".equals(file, ignoreCase = true)) {
                        appExists = true
                        break
                    }
                }
                if (appExists) {
                    deleteFile(File(applicationContext.applicationInfo.dataDir + "/files/bundle/public"))
                }

                SCLogsManager.getSCLogger().logInfo("Bundle Update Available")

                // The copy and its zip expansion are timed together, and the elapsed milliseconds
                // are logged.
                val previousTime = System.currentTimeMillis()

                copyBundleFromAssets(applicationContext)

                val currentTime = System.currentTimeMillis()

                SCLogsManager.getSCLogger().logInfo("Bundle Copying Time Taken in Millis", (currentTime - previousTime))

                // Both maps are cleared before updateWebAppsPreference. The rebuild then finds no
                // earlier entries, so every localHash is set to its currentHash and the freshly
                // copied bundle counts as up to date.
                BasePreferenceManager.saveString("MANIFEST_BUNDLE_WEB_APPS", null)

                BasePreferenceManager.saveString("MANIFEST_BUNDLE_COMMON_APPS", null)

                updateWebAppsPreference(applicationContext)
            } catch (e: Exception) {
                SCLogsManager.getSCLogger().logError("Bundle Copying Failed ", e.message)
            }
        }

        /**
         * @return deployed time of the Assets Build Manifest in milli seconds
         */
        private fun getAssetsBundleTimeStamp(context: Context): Long {
            // Stays 0 when the asset manifest is missing or unreadable. loadJSONFromAsset then
            // returns an empty string, JSONObject rejects it with a JSONException, and the catch
            // logs it; getString throws the same way when deployedAt is absent.
            var bundleUpdateTimeStamp: Long = 0

            try {
                val json = JSONObject(loadJSONFromAsset(context))

                val publishedDate = json.getString("deployedAt")

                bundleUpdateTimeStamp = getTimeInMillis(publishedDate)
            } catch (e: JSONException) {
                SCLogsManager.getSCLogger().logError("Asset Deployed Time in Millis ", e.message)
            }

            SCLogsManager.getSCLogger().logInfo("Asset Deployed Time in Millis ", bundleUpdateTimeStamp.toString())

            return bundleUpdateTimeStamp
        }

        /**
         * @return the given date in milli seconds, 0 if it can't be parsed
         */
        fun getTimeInMillis(time: String): Long {
            try {
                // The pattern quotes Z, so it is matched as a literal letter rather than as a
                // zone, and the time is read in the formatter's default time zone, the device's.
                // Any failure is logged and yields 0.
                val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
                val mDate = format.parse(time)
                return mDate.time
            } catch (e: Exception) {
                SCLogsManager.getSCLogger().logError("Converting Time in Millis $time  ", e.message)
                return 0
            }
        }

        /**
         * @return Returns a JSON String of Assets Build Manifest Response
         */
        private fun loadJSONFromAsset(context: Context): String {
            var json: String
            try {
                // The buffer is sized from available() and filled by a single read. Any exception,
                // such as a missing asset, yields an empty string, which callers that build a
                // JSONObject turn into a JSONException.
                val isStream = context.assets.open("public/build-manifest.json")
                val size = isStream.available()
                val buffer = ByteArray(size)
                isStream.read(buffer)
                isStream.close()
                json = String(buffer, Charsets.UTF_8)
            } catch (e: Exception) {
                SCLogsManager.getSCLogger().logError("Loading Manifest from Assets  ", e.message)
                return ""
            }

            return json
        }

        /**
         * @return Returns a JSON String of Local Build Manifest Response
         */
        private fun loadJSONFromFileSystem(context: Context): String {
            var json: String
            try {
                // Reads the manifest inside the copied public tree, the same file that
                // saveManifestResponse writes. A missing file returns an empty string without
                // logging; a read error returns an empty string after logging.
                val f = File(context.applicationInfo.dataDir, "files/bundle/public/build-manifest.json")
                if (f.exists()) {
                    val isStream = FileInputStream(f)
                    val size = isStream.available()
                    val buffer = ByteArray(size)
                    isStream.read(buffer)
                    isStream.close()
                    json = String(buffer, Charsets.UTF_8)
                } else {
                    return ""
                }

            } catch (e: Exception) {
                SCLogsManager.getSCLogger().logError("Loading Manifest from Local  ", e.message)
                return ""
            }

            return json
        }

        /**
         * Method to Copy Cordova Assets to Local Cordova folder
         *
         * @param applicationContext Application Context
         */
        @JvmStatic
        fun copyCordovaFromAssets(applicationContext: Context) {
            // Uses the same replace-then-copy sequence as copyBundleToLocal, but for the cordova
            // asset folder, with no unzip step and no preference changes.
            try {
                var dataDir = applicationContext.applicationInfo.dataDir
                dataDir += "/files/bundle"
                val dataDirectory = File(dataDir)
                dataDirectory.mkdirs()
                var appExists = false
                for (file in dataDirectory.list()!!) {
                    if ("cordova".equals(file, ignoreCase = true)) {
                        appExists = true
                        break
                    }
                }
                if (appExists) {
                    deleteFile(File(applicationContext.applicationInfo.dataDir + "/files/bundle/cordova"))
                }
                copyRecursively(applicationContext, "cordova", File(dataDir, "cordova"))
            } catch (e: Exception) {
                SCLogsManager.getSCLogger().logError("Copying Cordova from Assets  ", e.message)
            }

        }

        /**
         * @return true if common apps folder exists
         */
        private fun commonFolderExists(applicationContext: Context): Boolean {
            // Used only by needToShowUpdateButton, to gate the common-apps term.
            val file = File(applicationContext.applicationInfo.dataDir + "/files/bundle/public/common")
            return file.exists()
        }

        /**
         * Method to get common app file name and url from bundle
         *
         * @return Returns Bundle Common Apps Response Map
         */
        private fun getCommonAppsBundle(): HashMap<String, DependentAppsResponse> {
            // The map is re-read and re-parsed from the preference on every call, so callers get a
            // fresh map they may edit and must write back with saveCommonAppsBundle. An empty or
            // absent value gives an empty map. Keys are dependent-folder names, as
            // parseCommonAppsResponse stores them.
            val commonAppsBundle = BasePreferenceManager.getString("MANIFEST_BUNDLE_COMMON_APPS", "")
            var commonAppsResponse: HashMap<String, DependentAppsResponse> = HashMap()

            if (TextUtils.isEmpty(commonAppsBundle)) {
                return commonAppsResponse
            }

            // The anonymous TypeToken subclass keeps the generic map type for Gson, so values come
            // back as DependentAppsResponse objects rather than untyped maps.
            val typeToken = object : TypeToken<HashMap<String, DependentAppsResponse>>() {

            }.type

            commonAppsResponse = Gson().fromJson(commonAppsBundle, typeToken)

            return commonAppsResponse
        }

        /**
         * Saves Commons Apps Bundle Response Map
         */
        private fun saveCommonAppsBundle(commonAppsResponse: HashMap<String, DependentAppsResponse>) {
            // Overwrites the whole stored map, so any entry missing from the argument is dropped.
            val commonAppJson = Gson().toJson(commonAppsResponse)
            BasePreferenceManager.saveString("MANIFEST_BUNDLE_COMMON_APPS", commonAppJson)
        }

        /**
         * Method to get common Apps file by Url from bundle
         *
         * @param commonAppUrl Common App Url
         * @return Returns Common App Response for the Common App Url
         */
        fun getCommonAppFromUrl(commonAppUrl: String?): DependentAppsResponse? {
            // Although the parameter is called a URL, the map is keyed by folder name, so callers
            // pass values from a web app's dependentFolders or from the common need list.
            val commonResponseMap = getCommonAppsBundle()

            if (!commonResponseMap.isEmpty() && commonAppUrl != null) {
                return commonResponseMap[commonAppUrl]
            }

            return null
        }

        /**
         * Method to get web app file name and url from bundle
         *
         * @return Returns Bundle Web Apps Response Map
         */
        private fun getWebAppsBundle(): HashMap<String, WebAppResponse> {
            // Keys are the appUrl values from the manifest, and lookups compare them with
            // identifiers from getUniqueIdentifier or with appUrl values taken straight from the
            // map.
            val webAppsBundle = BasePreferenceManager.getString("MANIFEST_BUNDLE_WEB_APPS", "")
            var webAppsResponse: HashMap<String, WebAppResponse> = HashMap()

            if (TextUtils.isEmpty(webAppsBundle)) {
                return webAppsResponse
            }

            val typeToken = object : TypeToken<HashMap<String, WebAppResponse>>() {

            }.type

            webAppsResponse = Gson().fromJson(webAppsBundle, typeToken)

            return webAppsResponse
        }

        /**
         * Saves Web Apps Bundle Response Map
         */
        private fun saveWebAppsBundle(webAppsResponse: HashMap<String, WebAppResponse>) {
            val webAppJson = Gson().toJson(webAppsResponse)
            BasePreferenceManager.saveString("MANIFEST_BUNDLE_WEB_APPS", webAppJson)
        }

        /**
         * Method to copy Assets to Local files
         *
         * @param context Context
         */
        private fun copyBundleFromAssets(context: Context) {
            // Copies the public asset folder, then expands each zip at its top level in place.
            // Source and destination are the same folder, so each archive's contents land next to
            // it and the archive is then removed.
            try {
                var dataDir = context.applicationContext.applicationInfo.dataDir
                dataDir += "/files/bundle"
                val dataDirectory = File(dataDir)
                dataDirectory.mkdirs()
                var appExists = false
                for (file in dataDirectory.list()!!) {
                    if ("public".equals(file, ignoreCase = true)) {
                        appExists = true
                        break
                    }
                }
                if (appExists) {
                    deleteFile(File(dataDir, "public"))
                }

                copyRecursively(context, "public", File(dataDir, "public"))
                unzipFiles("$dataDir/public", "$dataDir/public")
            } catch (e: Exception) {
                SCLogsManager.getSCLogger().logError("Copying Bundle from Assets  ", e.message)
            }

        }

        /**
         * Method to copy Assets to Local files
         *
         * @param context - Context
         * @param assetPath - Path from Assets
         * @param destFile - Local Path to server files
         */
        private fun copyRecursively(context: Context, assetPath: String, destFile: File) {
            try {
                // AssetManager.list returns the children of an asset folder. An empty array is
                // taken to mean a file, which is streamed to destFile, and a null result ends this
                // branch.
                val separatedPath = context.assets.list(assetPath) ?: return
                if (separatedPath.isEmpty()) {
                    context.assets.open(assetPath).use { inputStream ->
                        FileOutputStream(destFile.absolutePath).use { fos ->
                            inputStream.copyTo(fos)
                            fos.flush()
                        }
                    }
                } else {
                    // mkdir is enough here because the walk goes top down, so the parent folder
                    // has already been created by the previous level.
                    destFile.mkdir()
                    for (innerPath in separatedPath) {
                        copyRecursively(context, "$assetPath/$innerPath", File(destFile, innerPath))
                    }
                }
            } catch (e: Exception) {
                SCLogsManager.getSCLogger().logInfo("Copying Recursively - $assetPath  ", e.message)
            }

        }

        /**
         * Method to unzip all zip files inside a folder
         *
         * @param srcFilePath Source File Path
         * @param destFilePath Destination File Path
         */
        private fun unzipFiles(srcFilePath: String, destFilePath: String) {
            try {
                // Only direct children with the zip extension are handled; zips in subfolders or
                // inside extracted contents are left as they are. A null listing, as for a missing
                // folder, returns quietly.
                val files = File(srcFilePath).listFiles() ?: return
                if (files.isNotEmpty()) {
                    for (f in files) {
                        if (f.extension == "zip") {
                            unzip(f, File(destFilePath))
                            // The archive is deleted only after extraction returns. If unzip
                            // throws, the catch skips this deletion and every remaining file in
                            // the folder.
                            deleteFile(f)
                        }
                    }
                }
            } catch (e: Exception) {
                SCLogsManager.getSCLogger().logInfo("Unzipping Recursively - $srcFilePath  ", e.message)
            }

        }

        /**
         * @param zipFile Zip File to be Unzipped
         * @param targetDirectory Directory the entries are extracted to, nothing is done if null
         */
        @Throws(IOException::class)
        private fun unzip(zipFile: File, targetDirectory: File? = null) {
            // With a null target nothing happens. Each entry name is appended to the target path
            // and parent folders are created for every entry; directory entries are then skipped,
            // and files are written one by one in entry order, overwriting existing files.
            targetDirectory?.also { destinationFolder ->
                if (!destinationFolder.exists()) {
                    destinationFolder.mkdirs()
                }
                ZipFile(zipFile).use { zip ->
                    zip.entries().asSequence()
                            .map { ZipIO(it, File(destinationFolder.absolutePath + File.separator + it.name)) }
                            .onEach { it.output.run { parentFile?.run { if (!exists()) mkdirs() } } }
                            .filter { !it.entry.isDirectory }
                            .forEach { (entry, output) ->
                                zip.getInputStream(entry).use { input ->
                                    output.outputStream().use { fos -> input.copyTo(fos) }
                                }
                            }
                }
            }
        }

        /**
         * @param inputStream - Stream to write to disk, closed afterwards
         * @param downloadPath - Folder the file is written to
         * @param fileName - Name of the file to be written
         */
        fun writeFileToDisk(inputStream: InputStream, downloadPath: String, fileName: String) {
            // The folder is created first. FileOutputStream then truncates any earlier file of the
            // same name, so a repeated download replaces it.
            val destination = File(downloadPath)
            if (!destination.exists()) {
                destination.mkdirs()
            }
            val file = File(downloadPath, fileName)
            try {
                FileOutputStream(file).use { fos ->
                    val buffer = ByteArray(4096)
                    var count = -1
                    // Each chunk's byte count is added to DataTracker as it is written.
                    // IOExceptions are logged, and the partial file deleted, rather than thrown.
                    // The input stream is always closed in finally.
                    while (inputStream.read(buffer).also { count = it } != -1) {
                        fos.write(buffer, 0, count)
                        DataTracker.getInstance().appendBytesReceived(count.toLong())
                    }
                    fos.flush()
                }
            } catch (e: IOException) {
                SCLogsManager.getSCLogger().logError("Writing File to Disk $fileName  ", e.message)
                file.delete()
            } finally {
                try {
                    inputStream.close()
                } catch (e: IOException) {
                    SCLogsManager.getSCLogger().logError("Writing File to Disk  ", e.message)
                }

            }
        }

        /**
         * @param path - Parent Path of the file to be deleted
         * @param zipName - Zip File to be deleted
         */
        fun deleteFile(path: String, zipName: String) {
            // Removes one named file under path and does nothing when it is absent; downloadFile
            // uses it to drop the zip after unpacking.
            val zipFile = File(path, zipName)
            if (zipFile.exists()) {
                zipFile.delete()
            }
        }

        /**
         * @param dir - Directory to be deleted
         */
        private fun deleteFile(dir: File) {
            // Deletes depth first. A directory is removed only when a fresh listing taken after
            // its children were handled comes back empty, so one child that cannot be deleted
            // keeps all its ancestors in place. A path that does not exist falls to the else
            // branch, where delete() simply returns false.
            if (dir.isDirectory) {
                val children = dir.list()!!
                if (children.isEmpty()) {
                    dir.delete()
                } else {
                    val childrenArray = dir.list()!!
                    for (aChild in childrenArray) {
                        val del = File(dir, aChild)
                        deleteFile(del)
                    }
                    val updatedChildren = dir.list()!!

                    if (updatedChildren.isEmpty()) {
                        dir.delete()
                    }
                }
            } else {
                dir.delete()
            }
        }

        /**
         * @return true for Local Url and false for other apps
         */
        fun isLocalWebApp(webAppUrl: String): Boolean {
            // True whenever the identifier has an entry in the stored map, regardless of its
            // hashes or whether its folder exists.
            val identifier = getUniqueIdentifier(webAppUrl)
            val webAppResponse = getWebAppFromUrl(identifier)
            return webAppResponse != null
        }

        /**
         * Method to get web Apps file by Url from bundle
         *
         * @param identifier Web App identifier
         * @return Returns Web App Response for the Web App Url
         */
        fun getWebAppFromUrl(identifier: String?): WebAppResponse? {
            // The identifier must equal a stored appUrl exactly, case included; an empty map or a
            // null identifier gives null.
            val appResponseMap = getWebAppsBundle()

            if (!appResponseMap.isEmpty() && identifier != null) {
                return appResponseMap[identifier]
            }

            return null
        }

        private fun updateWebAppsPreference(applicationContext: Context) {
            try {
                // The deployed time comes from the packaged asset manifest, while the maps below
                // come from the copy on disk; right after copyBundleToLocal these two sources hold
                // the same content.
                BasePreferenceManager.saveLong("WEB_APP_BUNDLE_MANIFEST_DEPLOYED_TIME", getAssetsBundleTimeStamp(applicationContext))

                // A missing local manifest gives an empty string, and JSONObject then throws. The
                // catch logs this and the maps stay empty, as copyBundleToLocal left them.
                val json = JSONObject(loadJSONFromFileSystem(applicationContext))

                // Gson errors are not JSONExceptions, so they pass through this catch to the one
                // in copyBundleToLocal.
                val buildManifestResponse = Gson()
                        .fromJson(json.toString(), BundleManifestResponse::class.java)

                buildManifestResponse?.apply {
                    parseWebAppsResponse(buildManifestResponse)
                    parseCommonAppsResponse(buildManifestResponse)
                }

            } catch (e: JSONException) {
                SCLogsManager.getSCLogger().logError("Local Manifest Parsing Failed ", e.message)
            }
        }

        /**
         * Method to parse the Bundle Manifest Response and Store in Preference
         *
         * @param bundleManifestResponse Bundle Manifest Response
         */
        fun parseWebAppsResponse(bundleManifestResponse: BundleManifestResponse) {
            // Rebuilds the map from the manifest. An app already stored keeps its localHash, so a
            // pending download stays pending, and a new app takes its currentHash and counts as
            // present. Example: a stored localHash h1 and a manifest currentHash h2 give an entry
            // with localHash h1, which the need list reports. Apps absent from the manifest drop
            // out because the saved map replaces the old one, and only localHash is carried over
            // from stored entries.
            val webAppResponseMap: HashMap<String, WebAppResponse> = HashMap()

            for (responseApp in bundleManifestResponse.apps) {
                val localWebApp = getWebAppFromUrl(responseApp.appUrl)

                if (localWebApp != null) {
                    responseApp.localHash = localWebApp.localHash
                } else {
                    responseApp.localHash = responseApp.currentHash
                }

                webAppResponseMap[responseApp.appUrl] = responseApp
            }

            //Save Bundle Response Map
            saveWebAppsBundle(webAppResponseMap)
        }

        /**
         * Performs the same merge for dependent folders, keyed by name rather than URL, which is
         * why getCommonAppFromUrl takes folder names.
         */
        fun parseCommonAppsResponse(bundleManifestResponse: BundleManifestResponse) {
            val commonAppsResponseMap: HashMap<String, DependentAppsResponse> = HashMap()

            for (responseApp in bundleManifestResponse.dependentFolders) {

                val localCommonApp = getCommonAppFromUrl(responseApp.name)

                if (localCommonApp != null) {
                    responseApp.localHash = localCommonApp.localHash
                } else {
                    responseApp.localHash = responseApp.currentHash
                }

                commonAppsResponseMap[responseApp.name] = responseApp
            }

            //Save Bundle Response Map
            saveCommonAppsBundle(commonAppsResponseMap)
        }

        /**
         * @param applicationContext Application Context
         * @param launchUrl WebAppUrl
         * @return Returns Web App Url if update available
         */
        fun getNeedToDownloadWebAppUrls(applicationContext: Context, launchUrl: String?): String? {
            // Returns the stored appUrl, not the launch URL, when the localHash is empty, differs
            // from currentHash ignoring case, or the folder named by the entry is missing under
            // public. An unknown or null launch URL gives null. Example: hashes ab and AB count as
            // equal, so only a missing folder would return the URL.
            if (launchUrl != null) {
                val identifier = getUniqueIdentifier(launchUrl)
                val buildWebAppResponse = getWebAppFromUrl(identifier)
                buildWebAppResponse?.apply {
                    val currentHash = buildWebAppResponse.currentHash
                    val localHash = buildWebAppResponse.localHash
                    if (TextUtils.isEmpty(localHash) || !localHash.equals(currentHash, ignoreCase = true)) {
                        return buildWebAppResponse.appUrl
                    } else if (!File(applicationContext.applicationInfo.dataDir + "/files/bundle/public",
                                    buildWebAppResponse.name)
                                            .exists()) {
                        return buildWebAppResponse.appUrl
                    }
                }
            }
            return null
        }

        /**
         * @param applicationContext Application Context
         * @param launchUrl WebAppUrl
         * @return remaining common webapps urls to be downloaded
         */
        fun getNeedToDownloadCommonAppUrls(applicationContext: Context, launchUrl: String?): ArrayList<String> {
            // Walks the launching web app's dependentFolders and keeps each name whose stored
            // entry is stale or whose folder is missing; names without a stored entry are skipped.
            // The contains checks stop a folder listed twice from appearing twice.
            val missingCommonApps = ArrayList<String>()
            if (launchUrl != null) {
                val identifier = getUniqueIdentifier(launchUrl)
                val webApp = getWebAppFromUrl(identifier)
                if (webApp != null) {
                    for (dependentFolder in webApp.dependentFolders) {
                        // getCommonAppsBundle re-reads the preference on each pass, so each folder
                        // is checked against the stored state at that moment.
                        val commonApp = getCommonAppsBundle()[dependentFolder]
                        if (commonApp != null) {
                            val currentHash = commonApp.currentHash
                            val localHash = commonApp.localHash
                            if (TextUtils.isEmpty(localHash) || !localHash.equals(currentHash, ignoreCase = true)) {
                                if (!missingCommonApps.contains(dependentFolder)) {
                                    missingCommonApps.add(dependentFolder)
                                }
                            } else {
                                val publicFolder = File(applicationContext.applicationInfo.dataDir + "/files/bundle/public",
                                        commonApp.name)
                                if (!publicFolder.exists() && !missingCommonApps.contains(dependentFolder)) {
                                    missingCommonApps.add(dependentFolder)
                                }
                            }
                        }
                    }
                }
            }
            return missingCommonApps
        }

        /**
         * @param applicationContext Application Context
         * @param launchUrl WebAppUrl
         * @return remaining related apps urls to be downloaded
         */
        fun getNeedToDownloadRelativeAppUrls(applicationContext: Context, launchUrl: String?): ArrayList<String> {
            // Applies the same rules to the web apps listed in relatedApps, looked up directly by
            // those values without getUniqueIdentifier. Only one level is followed, so related
            // apps of related apps are not checked.
            val missingRelativeApps = ArrayList<String>()
            if (launchUrl != null) {
                val identifier = getUniqueIdentifier(launchUrl)
                val webApp = getWebAppFromUrl(identifier)
                if (webApp != null) {
                    for (relatedAppUrl in webApp.relatedApps) {
                        val relatedApp = getWebAppFromUrl(relatedAppUrl)
                        if (relatedApp != null) {
                            val localHash = relatedApp.localHash
                            val currentHash = relatedApp.currentHash
                            if (TextUtils.isEmpty(localHash) || !localHash.equals(currentHash, ignoreCase = true)) {
                                if (!missingRelativeApps.contains(relatedAppUrl)) {
                                    missingRelativeApps.add(relatedAppUrl)
                                }
                            } else {
                                val publicFolder = File(applicationContext.applicationInfo.dataDir + "/files/bundle/public",
                                        relatedApp.name)
                                if (!publicFolder.exists() && !missingRelativeApps.contains(relatedAppUrl)) {
                                    missingRelativeApps.add(relatedAppUrl)
                                }
                            }
                        }
                    }
                }
            }
            return missingRelativeApps
        }

        /**
         * Method to mark a downloaded Web App or Common App as up to date
         *
         * @param applicationContext Application Context
         * @param appUrl Web App Url or Common App name
         */
        fun updateHashValue(applicationContext: Context, appUrl: String) {
            // Web apps are tried first, so a key present in both maps updates only the web app.
            // The entry from getWebAppFromUrl is a separate parse of the same preference, so it is
            // edited and put back into webAppsBundle under the same key before saving.
            val webAppsBundle = getWebAppsBundle()

            val webApp = getWebAppFromUrl(appUrl)
            if (webApp != null) {
                // updateManifest writes currentHash into the manifest file's localHash before the
                // map is saved, so a later rebuild from that file keeps the app marked as
                // downloaded.
                updateManifest(applicationContext, webApp, null, true)
                webAppsBundle.remove(appUrl)
                webApp.localHash = webApp.currentHash
                webApp.isDownloading = false
                webAppsBundle[appUrl] = webApp
                saveWebAppsBundle(webAppsBundle)
                return
            }

            val commonAppBundle = getCommonAppsBundle()

            // Reached only when no web app has this key; a key found in neither map changes
            // nothing.
            val commonApp = getCommonAppFromUrl(appUrl)
            if (commonApp != null) {
                updateManifest(applicationContext, null, commonApp, true)
                commonAppBundle.remove(appUrl)
                commonApp.localHash = commonApp.currentHash
                commonApp.isDownloading = false
                commonAppBundle[appUrl] = commonApp
                saveCommonAppsBundle(commonAppBundle)
            }
        }

        fun updateDownloadingState(appUrl: String?, state: Boolean) {
            // Sets isDownloading on the matching web app, or otherwise on the common app with that
            // key, and saves only the map it changed. A null or empty URL, or a key found in
            // neither map, changes nothing.
            if (appUrl != null && !TextUtils.isEmpty(appUrl)) {
                val webAppsBundle = getWebAppsBundle()

                if (!webAppsBundle.isEmpty()) {
                    val webAppResponse = webAppsBundle[appUrl]
                    if (webAppResponse != null) {
                        // Remove value based on the corresponding key
                        webAppsBundle.remove(appUrl)
                        webAppResponse.isDownloading = state
                        webAppsBundle[appUrl] = webAppResponse
                        //Save Bundle Response Map
                        saveWebAppsBundle(webAppsBundle)
                        return
                    }
                }

                val commonAspBundle = getCommonAppsBundle()

                if (!commonAspBundle.isEmpty()) {
                    val commonAppsResponse = commonAspBundle[appUrl]
                    if (commonAppsResponse != null) {
                        // Remove value based on the corresponding key
                        commonAspBundle.remove(appUrl)
                        commonAppsResponse.isDownloading = state
                        commonAspBundle[appUrl] = commonAppsResponse
                        //Save Bundle Response Map
                        saveCommonAppsBundle(commonAspBundle)
                    }

                }
            }
        }

        fun downloadFile(
                applicationContext: Context,
                baseDownloadPath: String,
                appName: String,
                appUrl: String,
                appDownloadUrl: String
        ) {
            SCLogsManager.getSCLogger().logInfo("Download App Name  ", appName)

            SCLogsManager.getSCLogger().logInfo("Download App Url  ", appUrl)

            SCLogsManager.getSCLogger().logInfo("Download App Path  ", appDownloadUrl)

            // A Retrofit client with a Gson converter is built on every call. The service's
            // downloadZip takes appDownloadUrl, and enqueue returns at once, delivering the result
            // to the callback.
            val retrofit = Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(ServerUrls.of("https://www.bundle-host.example/"))
                    .build()

            val service = retrofit.create(WebBundleManifestService::class.java)

            val apiResponseCall = service.downloadZip(appDownloadUrl)

            apiResponseCall.enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    // Only a response with a non-null body enters this block. Its steps run in a
                    // fixed order: write the zip, confirm it exists, unpack it, clear the
                    // downloading flag, record the hash, then delete the zip.
                    if (response.body() != null) {
                        SCLogsManager.getSCLogger().logInfo("$appUrl - Download Successful")

                        val downloadedZip = response.body()!!.byteStream()

                        writeFileToDisk(downloadedZip, "$baseDownloadPath/$appName", "$appName.zip")
                        // writeFileToDisk deletes the file after an IOException without
                        // rethrowing, so a missing zip here is how a failed write shows. The flag
                        // is cleared and the hash left stale, so the app stays in the need lists.
                        if (!File("$baseDownloadPath/$appName", "$appName.zip").exists()) {
                            SCLogsManager.getSCLogger().logError("$appUrl - Writing File to Disk Failed")
                            updateDownloadingState(appUrl, false)
                            return
                        }

                        SCLogsManager.getSCLogger().logInfo("$appUrl - Writing File to Disk Completed")

                        // The zip is handed to GarriVikUtils.unpackZip with the same folder and
                        // file name it was written under.
                        GarriVikUtils.unpackZip("$baseDownloadPath/$appName", "$appName.zip")

                        SCLogsManager.getSCLogger().logInfo("$appUrl - UnPacking the Zip Completed")

                        updateDownloadingState(appUrl, false)

                        SCLogsManager.getSCLogger().logInfo("$appUrl - Downloading State Updated to false")

                        // updateHashValue sets localHash to currentHash in both the preference map
                        // and the manifest, which takes appUrl out of the need lists that the
                        // status methods use.
                        updateHashValue(applicationContext, appUrl)

                        SCLogsManager.getSCLogger().logInfo("$appUrl - Hash Value Updated")

                        deleteFile("$baseDownloadPath/$appName", "$appName.zip")

                        SCLogsManager.getSCLogger().logInfo("$appUrl - Zip Deleted")

                    }
                }

                // On failure only the downloading flag is reset. The hashes are untouched, so the
                // app is still reported as needing download.
                override fun onFailure(call: Call<ResponseBody>, throwable: Throwable) {
                    SCLogsManager.getSCLogger().logInfo("$appUrl - Download Failed")

                    updateDownloadingState(appUrl, false)

                    SCLogsManager.getSCLogger().logInfo("$appUrl - Downloading State Updated to false")

                    SCLogsManager.getSCLogger().logError(throwable)
                }

            })
        }

        fun getUniqueIdentifier(url: String): String {
            // Uses the URL path with every occurrence of apps removed, or the whole URL when the
            // path is empty. A path of /apps/profile gives //profile; the removal is not limited
            // to whole segments, so a path of /myapps gives /my.
            val uri = Uri.parse(url)
            val path = uri.path

            if (path.isNullOrEmpty()) {
                return url
            }

            val identifier = path.replace("apps", "")

            return identifier
        }

        private fun updateManifest(applicationContext: Context, webApp: WebAppResponse?, commonApp: DependentAppsResponse?, updateHash: Boolean) {
            // Rewrites the manifest on disk so its localHash mirrors the preference maps. The
            // first entry in apps whose appUrl matches, or in dependentFolders whose name matches,
            // ignoring case, gets currentHash or an empty string.
            val manifestResponse = loadJSONFromFileSystem(applicationContext)

            val json = JSONObject(manifestResponse)

            try {
                // When both arguments are given, the web app branch wins. With no match, the file
                // is still written back with no entry changed.
                if (webApp != null) {
                    val apps = json.getJSONArray("apps")
                    val size = apps.length()
                    for (i in 0 until size) {
                        val jsonObject = apps.get(i) as JSONObject
                        val appUrl = jsonObject.getString("appUrl")
                        if (webApp.appUrl.equals(appUrl, ignoreCase = true)) {
                            val value = if (updateHash) webApp.currentHash else ""
                            jsonObject.put("localHash", value)
                            break
                        }
                    }
                    saveManifestResponse(applicationContext, json.toString())
                } else if (commonApp != null) {
                    val apps = json.getJSONArray("dependentFolders")
                    val size = apps.length()
                    for (i in 0 until size) {
                        val jsonObject = apps.get(i) as JSONObject
                        val appUrl = jsonObject.getString("name")
                        if (commonApp.name.equals(appUrl, ignoreCase = true)) {
                            val value = if (updateHash) commonApp.currentHash else ""
                            jsonObject.put("localHash", value)
                            break
                        }
                    }
                    saveManifestResponse(applicationContext, json.toString())
                }
            } catch (e: JSONException) {
                SCLogsManager.getSCLogger().logError("Updating Manifest Failed  ", e.message)
            }

        }

        fun saveManifestResponse(applicationContext: Context, response: String) {
            try {
                // Creates the parent folders and the file when missing, then overwrites the whole
                // file with the string encoded as UTF-8, which toByteArray uses by default.
                val file = File(applicationContext.applicationInfo.dataDir, "files/bundle/public/build-manifest.json")
                if (!file.exists()) {
                    file.parentFile.mkdirs()
                    file.createNewFile()
                }
                val fos = FileOutputStream(file)
                fos.write(response.toByteArray())
                fos.close()
            } catch (e: Exception) {
                SCLogsManager.getSCLogger().logError("Saving Manifest Response Failed ", e.message)
            }

        }

        /**
         * @param applicationContext Application Context
         * @param webAppUrl WebAppUrl
         *
         *
         * Method to Clear Web App Bundle
         */
        fun deleteAppBundle(
                applicationContext: Context,
                webAppUrl: String
        ) {
            // Removes the app's folder, its related apps' folders and its dependent folders from
            // files/bundle/public. Each one's localHash is set to empty in both the preference
            // maps and the manifest file, so isFirstUpdate turns true and the need lists report
            // them again.
            try {
                val identifier = getUniqueIdentifier(webAppUrl)

                if (!TextUtils.isEmpty(identifier)) {
                    val webAppsBundle = getWebAppsBundle()

                    val webApp = webAppsBundle[identifier]

                    if (webApp != null) {
                        webApp.name.apply {
                            val publicFolder = File(applicationContext.applicationInfo.dataDir, "files/bundle/public")
                            deleteFile(File(publicFolder, this))
                        }

                        SCLogsManager.getSCLogger().logInfo("Cleared Web App Cache  ", webApp.appUrl)

                        // The entry is kept with an empty hash rather than removed, because
                        // removing it would make isFirstUpdate and the need lists treat the app as
                        // unknown.
                        webApp.localHash = ""

                        webAppsBundle.remove(identifier)

                        webAppsBundle[identifier] = webApp

                        updateManifest(applicationContext, webApp, null, updateHash = false)

                        // Related apps are looked up with their relatedApps values as keys and
                        // handled one level deep; the web map is saved once, after the loop.
                        for (relatedApp in webApp.relatedApps) {
                            val relatedWebApp = webAppsBundle[relatedApp]
                            relatedWebApp?.apply {
                                relatedWebApp.name.apply {
                                    val publicFolder = File(applicationContext.applicationInfo.dataDir, "files/bundle/public")
                                    deleteFile(File(publicFolder, this))
                                }

                                SCLogsManager.getSCLogger().logInfo("Cleared Relative App Cache  ", relatedWebApp.appUrl)

                                relatedWebApp.localHash = ""

                                webAppsBundle.remove(relatedApp)

                                webAppsBundle[relatedApp] = relatedWebApp

                                updateManifest(applicationContext, relatedWebApp, null, updateHash = false)
                            }
                        }

                        //Save Bundle Response Map
                        saveWebAppsBundle(webAppsBundle)

                        val commonAppBundle = getCommonAppsBundle()

                        // Each dependent folder is deleted on disk by name, even when it has no
                        // entry in the common map; deleting a path that does not exist does
                        // nothing.
                        for (dependentFolder in webApp.dependentFolders) {
                            val publicFolder = File(applicationContext.applicationInfo.dataDir, "files/bundle/public")
                            deleteFile(File(publicFolder, dependentFolder))

                            SCLogsManager.getSCLogger().logInfo("Cleared Common App Cache", dependentFolder)

                            val commonApp = commonAppBundle[dependentFolder]
                            commonApp?.apply {
                                commonApp.localHash = ""

                                commonAppBundle.remove(dependentFolder)

                                commonAppBundle[dependentFolder] = commonApp

                                updateManifest(applicationContext, null, commonApp, updateHash = false)
                            }

                        }

                        //Save Bundle Response Map
                        saveCommonAppsBundle(commonAppBundle)
                    }
                }
            } catch (e: Exception) {
                // Any exception stops the remaining steps, and the changes already saved to disk
                // or preferences stay.
                SCLogsManager.getSCLogger().logError(webAppUrl + " - Deleting App Bundle Failed  ", e.message)
            }
        }

        /**
         * Pairs a zip entry with its output file. As a data class it provides component functions,
         * which let unzip destructure it as (entry, output).
         */
        data class ZipIO(val entry: ZipEntry, val output: File)
    }
}
