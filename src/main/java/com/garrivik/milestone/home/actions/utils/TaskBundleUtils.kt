/*
 * Keeps web task bundles on the device and updates them, working from each bundle's
 * build-manifest.json. Bundle folders are copied from the APK assets into <dataDir>/files/bundle,
 * and any archives at their top level are expanded. On later launches a bundle is copied again
 * only when the asset manifest's deployedAt is newer than the device copy's. After a copy, the
 * manifest's apps and dependent folders are cached in preferences as JSON maps, and each entry
 * carries a localHash and a currentHash. Downloads start in startBundleDownload, which queues apps
 * whose two hashes differ as a WorkManager job. downloadFile fetches one zip, unpacks it, then
 * records the new hash in the cache and in the device manifest.
 */
package com.garrivik.milestone.home.actions.utils

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.Observer
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garrivik.milestone.app_usage.DataTracker
import com.garrivik.milestone.core.webapps.WebBundleManifestService
import com.garrivik.milestone.core.webapps.model.BundleManifestResponse
import com.garrivik.milestone.core.webapps.model.DependentAppsResponse
import com.garrivik.milestone.core.webapps.model.WebAppResponse
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.TasksManifestDownloadEvent
import com.garrivik.milestone.prefs.BasePreferenceManager
import com.garrivik.milestone.utils.SCLogsManager
import com.garrivik.milestone.utils.GarriVikUtils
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
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipFile

/**
 * Has no instance state. Every member sits in the companion object and is called statically, so
 * all state shared between calls lives in files and preferences.
 */
class TaskBundleUtils {

    companion object {

        /**
         * Suffix joined to a root folder name, as in "actions-MANIFEST_BUNDLE_APPS", to form the
         * preference key of the cached app map.
         */
        const val MANIFEST_BUNDLE_APPS = "MANIFEST_BUNDLE_APPS"
        /**
         * Suffix for the cached dependent-folder map. It is private, so only this class reads or
         * writes that map.
         */
        private const val MANIFEST_BUNDLE_DEPENDANT_APPS = "MANIFEST_BUNDLE_DEPENDANT_APPS"
        /**
         * Joined to the lower-cased app name in downloadFile to store the hash of the last zip
         * written for that app.
         */
        const val APP_CURRENT_HASH = "APP_CURRENT_HASH"
        /**
         * Suffix for the per-root preference holding the asset manifest's bridgeVersion, written
         * by updatePreferences.
         */
        const val MANIFEST_BRIDGE_VERSION = "MANIFEST_BRIDGE_VERSION"
        /**
         * Suffix for the per-root preference holding the asset manifest's deployedAt in millis,
         * written by updatePreferences.
         */
        const val MANIFEST_DEPLOYED_TIME = "MANIFEST_DEPLOYED_TIME"
        /**
         * Preference flag that startBundleDownload's observer sets to true once the worker reports
         * that every queued download completed.
         */
        const val TASK_BUNDLE_UPDATE_AVAILABLE = "TASK_BUNDLE_UPDATE_AVAILABLE"
        const val TASKS_BUNDLE_BASE_URL = "https://tasks.example/"
        const val RICH_TEXT_ASSET_FOLDER_NAME = "richtext"
        /**
         * Root folder name of the tasks bundle, used both in assets and under files/bundle.
         * checkBundleAvailability and startBundleDownload rely on it.
         */
        const val TASKS_ASSETS_FOLDER_NAME = "actions"


        /**
         * Mirrors an asset path onto the file system, depth first. AssetManager.list returns no
         * children for a plain file and the child names for a folder, so an empty list decides
         * between copying bytes and recursing.
         */
        private fun copyRecursively(
            context: Context,
            assetPath: String,
            file: File,
        ) {
            try {
                // A null listing leaves nothing to copy, so the method returns without creating
                // anything.
                val list = context.assets.list(assetPath) ?: return

                if (list.isEmpty()) { // It's a file
                    context.assets.open(assetPath).use { inputStream ->
                        FileOutputStream(file.absolutePath).use { outputStream ->
                            inputStream.copyTo(outputStream)
                            outputStream.flush()
                        }
                    }
                } else { // It's a folder
                    // The folder is created before its children, so each nested FileOutputStream
                    // has an existing parent directory.
                    file.mkdirs()
                    for (child in list) {
                        // Asset paths are joined with "/" as AssetManager expects. For example,
                        // "actions/native/index.html" lands at
                        // files/bundle/actions/native/index.html.
                        copyRecursively(context, "$assetPath/$child", File(file, child))
                    }
                }
            } catch (e: Exception) {
                // Errors are logged and swallowed. Whatever was copied before the failure stays on
                // disk, and copyBundleFromAssets continues to the unzip step.
                SCLogsManager.getSCLogger()
                    .logInfo("Copying Recursively - $assetPath  ", e.message)
            }
        }

        /**
         * Scans only the direct children of dirPath, not subfolders, for .zip files. With no
         * dependentFolderPath, each archive expands beside itself: .../actions/native.zip becomes
         * .../actions/native. With a dependentFolderPath, every archive expands into that one
         * folder. Each archive is deleted after it expands, so a later pass does not expand it
         * again.
         */
        private fun unzipFiles(dirPath: String, dependentFolderPath: String = "") {
            try {
                // listFiles returns null when dirPath is missing or is not a directory, and then
                // there is nothing to expand.
                val dir = File(dirPath).listFiles() ?: return
                dir.forEach {
                    if (it.extension == "zip") {
                        if (!TextUtils.isEmpty(dependentFolderPath)) {
                            unzip(it, File(dependentFolderPath))
                        } else {
                            // String.replace strips every ".zip" occurrence in the path, and the
                            // rest becomes the output folder.
                            val outputDir = File(it.path.replace(".zip", ""))
                            unzip(it, outputDir)
                        }
                        // Runs only after unzip returns. An exception from unzip skips this
                        // deletion and the rest of the loop, and the catch below logs it.
                        deleteFile(it)
                    }
                }
            } catch (e: Exception) {
                SCLogsManager.getSCLogger()
                    .logInfo("Unzipping Recursively - $dirPath  ", e.message)
            }
        }

        /**
         * Does nothing when targetDirectory is null. Otherwise each entry name is appended to the
         * target path, parent folders are created, directory entries are dropped and file entries
         * are streamed out. The sequence is lazy, so each entry passes through the whole chain
         * before the next is read.
         */
        @Throws(IOException::class)
        private fun unzip(zipFile: File, targetDirectory: File? = null) {
            if (targetDirectory != null) {
                if (!targetDirectory.exists()) {
                    targetDirectory.mkdirs()
                }
                // use closes the archive even when creating a folder or copying throws.
                ZipFile(zipFile).use { zip ->
                    zip.entries()
                        .asSequence()
                        .map {
                            ZipIO(it, File(targetDirectory.absolutePath + File.separator + it.name))
                        }
                        .map {
                            // Creating the parent here covers both directory entries and file
                            // entries whose folder entry comes later or is absent from the
                            // archive.
                            it.output.parentFile?.let { parent ->
                                if (!parent.exists()) {
                                    parent.mkdirs()
                                }
                            }
                            it
                        }
                        .filter {
                            !it.entry.isDirectory
                        }
                        .forEach { (entry, output) ->
                            zip.getInputStream(entry).use { input ->
                                output.outputStream().use { output ->
                                    input.copyTo(output)
                                }
                            }
                        }
                }
            }
        }

        /**
         * Pairs a zip entry with its destination file. As a data class it can be destructured into
         * (entry, output) in unzip's forEach.
         */
        data class ZipIO(
            val entry: ZipEntry,
            val output: File,
        )

        /**
         * Case-insensitive match against the names directly inside basePath, so "Actions" matches
         * a folder named "actions". It returns false when basePath is missing, because list() then
         * returns null.
         */
        private fun bundleFolderExistsOnDevice(basePath: String, rootFolderName: String): Boolean {
            val files = File(basePath).list()
            var exists = false
            if (files != null) {
                for (file in files) {
                    if (rootFolderName.equals(file, true)) {
                        exists = true
                        break
                    }
                }
            }
            return exists
        }

        /**
         * fileName is resolved relative to basePath, so it may include subfolders, as the
         * index.html checks in checkBundleAvailability do.
         */
        private fun fileExistsOnDevice(basePath: String, fileName: String): Boolean {
            val file = File(basePath, fileName)
            return file.exists()
        }

        /**
         * Parses text with millisecond precision and a trailing Z. The Z is matched as a literal
         * character, so no offset is read from the text, and the formatter's default time zone
         * applies. Any parse failure yields 0, which callers treat as "no timestamp".
         */
        fun getTimeInMillis(time: String): Long {
            return try {
                val format = SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                    Locale.getDefault()
                )
                val dateTime = format.parse(time)
                dateTime.time
            } catch (e: Exception) {
                SCLogsManager.getSCLogger().logError("Converting Time in Millis $time  ", e.message)
                // 0 acts as a sentinel. isBundleUpdateAvailable treats a device timestamp of 0 as
                // needing a fresh copy.
                0
            }
        }

        /**
         * Reads deployedAt from a manifest inside the assets. A missing asset yields "" from
         * loadJSONFromAsset, JSONObject("") then throws JSONException, and the result stays 0.
         */
        private fun getAssetsBundleTimeStamp(context: Context, path: String): Long {
            var deployedAtTime = 0L
            try {
                val jsonObject = loadJSONFromAsset(context, path)
                deployedAtTime = getTimeInMillis(JSONObject(jsonObject).getString("deployedAt"))

            } catch (e: JSONException) {
                SCLogsManager.getSCLogger().logError("Asset Deployed Time in Millis ", e.message)
            }
            SCLogsManager.getSCLogger().logInfo("Asset Deployed Time in Millis ", "$deployedAtTime")
            return deployedAtTime
        }

        /**
         * Reads bridgeVersion from the asset manifest. A missing file, malformed JSON or a missing
         * key each throw JSONException and leave the version at 0.
         */
        private fun getAssetsBundleBridgeVersion(context: Context, path: String): Int {
            var bridgeVersion = 0
            try {
                val jsonObject = loadJSONFromAsset(context, path)
                bridgeVersion =
                    JSONObject(jsonObject).getInt("bridgeVersion")
            } catch (e: JSONException) {
                SCLogsManager.getSCLogger().logError("Asset Bridge Version ", e.message)
            }
            SCLogsManager.getSCLogger().logInfo("Asset Bridge Version ", "$bridgeVersion")
            return bridgeVersion
        }

        /**
         * manifestPath is relative to the app's dataDir. "files/bundle/<root>/build-manifest.json"
         * therefore points to the same file as getBundleDeviceBasePath plus the root folder.
         */
        private fun getDeviceBundleTimeStamp(context: Context, manifestPath: String): Long {
            var deployedAtTime = 0L
            try {
                val jsonObject = loadJSONFromFileSystem(context, manifestPath)
                deployedAtTime = getTimeInMillis(JSONObject(jsonObject).getString("deployedAt"))
            } catch (e: JSONException) {
                SCLogsManager.getSCLogger().logError("Local Deployed Time in Millis  ", e.message)
            }
            SCLogsManager.getSCLogger().logInfo("Local Deployed Time in Millis  ", "$deployedAtTime")
            return deployedAtTime
        }

        /**
         * Compares the asset manifest with the one already on the device. The asset path has no
         * "files/bundle" prefix because it is read through AssetManager.
         */
        private fun isBundleUpdateAvailable(context: Context, rootFolderName: String): Boolean {
            val assetBundleTimeStamp = getAssetsBundleTimeStamp(
                context, "$rootFolderName/build-manifest.json"
            )
            val deviceBundleTimeStamp = getDeviceBundleTimeStamp(
                context, "files/bundle/$rootFolderName/build-manifest.json"
            )

            // For example, asset 2000 and device 1000 returns true, and equal values return false.
            // An unreadable device manifest (0) always forces a copy. An unreadable asset manifest
            // (0) triggers a copy only when the device value is also 0.
            return deviceBundleTimeStamp == 0L || assetBundleTimeStamp > deviceBundleTimeStamp
        }

        /**
         * The existing folder is deleted first, so files dropped from the new asset bundle do not
         * linger beside the fresh copy. The copy and unzip then rebuild the folder from assets.
         */
        private fun copyBundleFromAssets(context: Context, rootFolderName: String) {
            try {
                val exists =
                    bundleFolderExistsOnDevice(getBundleDeviceBasePath(context), rootFolderName)

                val folderDeviceFileFile = File(getBundleDeviceBasePath(context), rootFolderName)

                if (exists) {
                    deleteFile(folderDeviceFileFile)
                }

                copyRecursively(context, rootFolderName, folderDeviceFileFile)

                // Only archives sitting directly in the root folder are expanded. Archives in
                // deeper folders stay zipped.
                unzipFiles("${getBundleDeviceBasePath(context)}/$rootFolderName")
            } catch (e: Exception) {
                SCLogsManager.getSCLogger().logError("Copying Actions Bundle from Assets  ", e.message)
            }
        }

        // Copies the bundle from assets when it is missing on the device or the assets carry a newer one
        @JvmStatic
        fun copyBundleToDevice(applicationContext: Context, rootFolderName: String) {
            try {
                val isBundleExists =
                    bundleFolderExistsOnDevice(
                        getBundleDeviceBasePath(applicationContext),
                        rootFolderName
                    )
                // First install, or a bundle folder deleted since: the bundle is copied without
                // any timestamp comparison.
                if (!isBundleExists) {
                    writeBundleToDevice(applicationContext, rootFolderName)
                } else {
                    // The folder exists, so the manifests decide whether to copy again.
                    val updateAvailable =
                        isBundleUpdateAvailable(applicationContext, rootFolderName)
                    SCLogsManager.getSCLogger()
                        .logInfo("${rootFolderName.capitalize()} Bundle Update Available ", updateAvailable)

                    // When there is no update, the device copy, including any apps downloaded into
                    // it, is left untouched.
                    if (updateAvailable) {
                        writeBundleToDevice(applicationContext, rootFolderName)
                    }
                }
            } catch (e: Exception) {
                SCLogsManager.getSCLogger()
                    .logError("${rootFolderName.capitalize()} Bundle Copying Failed ", e)
            }
        }

        /**
         * Returns true only when both the native and workflow index.html exist under the actions
         * folder. No other file and no manifest content is checked.
         */
        fun checkBundleAvailability(applicationContext: Context): Boolean {
            val nativeIndex = fileExistsOnDevice(
                getBundleDeviceBasePath(applicationContext),
                "$TASKS_ASSETS_FOLDER_NAME/native/index.html"
            )
            val workflowIndex = fileExistsOnDevice(
                getBundleDeviceBasePath(applicationContext),
                "$TASKS_ASSETS_FOLDER_NAME/workflow/index.html"
            )

            return nativeIndex && workflowIndex
        }

        /**
         * Reads the whole asset into a single buffer sized by available(). Any error is logged and
         * yields "", which JSON parsing in the callers then rejects.
         */
        private fun loadJSONFromAsset(context: Context, path: String): String {
            var json = ""
            try {
                val inputStream = context.assets.open(path)
                val size: Int = inputStream.available()
                val buffer = ByteArray(size)
                inputStream.read(buffer)
                inputStream.close()
                json = String(buffer, Charsets.UTF_8)
            } catch (ex: Exception) {
                SCLogsManager.getSCLogger().logError("Loading Manifest from Assets ", ex.message)
            }

            return json
        }

        /**
         * fileName is resolved against dataDir. A missing file or a read error yields "", so
         * callers that pass the result to JSONObject get a JSONException.
         */
        private fun loadJSONFromFileSystem(context: Context, fileName: String): String {
            var json = ""
            try {
                val file =
                    File(context.applicationInfo.dataDir, fileName)
                if (file.exists()) {
                    val fis = FileInputStream(file)

                    val size: Int = fis.available()

                    val buffer = ByteArray(size)

                    fis.read(buffer)

                    fis.close()

                    json = String(buffer, Charsets.UTF_8)
                }
            } catch (ex: Exception) {
                SCLogsManager.getSCLogger()
                    .logError("Loading Manifest from Local ", ex.message)
            }
            return json
        }

        /**
         * Overwrites the device manifest at files/bundle/<root>/build-manifest.json and creates
         * its folders on the first write. The leading "/" in the child path is joined under the
         * parent by java.io.File, not taken as an absolute path.
         */
        fun saveManifestResponse(applicationContext: Context, rootFolderName: String, response: String) {
            try {
                val file =
                    File(
                        getBundleDeviceBasePath(applicationContext),
                        "/$rootFolderName/build-manifest.json"
                    )
                if (!file.exists()) {
                    file.parentFile.mkdirs()
                    file.createNewFile()
                }

                // FileOutputStream truncates the file, so a shorter manifest leaves no tail of the
                // old content.
                val stream = FileOutputStream(file)
                stream.write(response.toByteArray(Charsets.UTF_8))
                stream.close()
            } catch (e: Exception) {
                // Failures are only logged. Callers such as updateManifest cannot tell whether the
                // manifest was written.
                SCLogsManager.getSCLogger().logError("$rootFolderName - Saving Manifest Response Failed ", e.message)
            }
        }


        /**
         * Read-modify-write of the device manifest. It finds the first entry whose appUrl (apps)
         * or name (dependentFolders) matches case-insensitively, and sets its localHash to the
         * current hash, or to "" when writeHash is false. app takes precedence over dependentApp.
         * The file is rewritten even when no entry matched.
         */
        private fun updateManifest(
            context: Context, rootFolderName: String,
            writeHash: Boolean,
            app: WebAppResponse?,
            dependentApp: DependentAppsResponse?
        ) {
            val jsonObject = loadJSONFromFileSystem(
                context,
                "files/bundle/$rootFolderName/build-manifest.json"
            )
            // This parse sits outside the try, so a JSONException from an empty or malformed
            // manifest reaches the caller instead of being logged.
            val job = JSONObject(jsonObject)
            try {
                if (app != null) {
                    val apps = job.getJSONArray("apps")
                    var currentApp: JSONObject
                    val size = apps.length()
                    for (i in 0 until size) {
                        currentApp = apps.get(i) as JSONObject
                        if (app.appUrl.equals(currentApp.getString("appUrl"), true)) {
                            currentApp.put(
                                "localHash",
                                if (writeHash) app.currentHash else ""
                            )
                            // Only the first matching entry is changed.
                            break
                        }
                    }
                    val res = job.toString()
                    // The whole manifest is written back, with only the one localHash changed.
                    saveManifestResponse(context, rootFolderName, res)
                } else if (dependentApp != null) {
                    val dependentFolders = job.getJSONArray("dependentFolders")
                    var currentFolder: JSONObject
                    val size = dependentFolders.length()
                    for (i in 0 until size) {
                        currentFolder = dependentFolders.get(i) as JSONObject
                        if (dependentApp.name.equals(currentFolder.getString("name"), true)) {
                            currentFolder.put(
                                "localHash",
                                if (writeHash) dependentApp.currentHash else ""
                            )
                            break
                        }
                    }

                    val res = job.toString()
                    saveManifestResponse(context, rootFolderName, res)
                }

            } catch (e: JSONException) {
                SCLogsManager.getSCLogger().logError("Updating Manifest Failed  ", e.message)
            }
        }

        /**
         * Deletes depth first, because File.delete fails on a non-empty directory. A directory is
         * removed only if it is empty afterwards, so a child that could not be deleted keeps its
         * parent in place.
         */
        private fun deleteFile(file: File) {
            if (file.isDirectory) {
                if (file.list()!!.isEmpty()) {
                    file.delete()
                } else {
                    for (tempFile in file.list()!!) {
                        val fileDelete = File(file, tempFile)
                        deleteFile(fileDelete)
                    }

                    if (file.list()!!.isEmpty()) {
                        file.delete()
                    }
                }
            } else {
                file.delete()
            }
        }

        /**
         * deployedAt and bridgeVersion come from the asset manifest, while the app lists come from
         * the device manifest that was just copied. Keys look like
         * "actions-MANIFEST_DEPLOYED_TIME". The cached maps are then rebuilt so that hashes
         * already known are kept.
         */
        private fun updatePreferences(context: Context, rootFolderName: String) {
            try {
                BasePreferenceManager.saveLong(
                    "$rootFolderName-$MANIFEST_DEPLOYED_TIME",
                    getAssetsBundleTimeStamp(context, "$rootFolderName/build-manifest.json")
                )

                BasePreferenceManager.saveInt(
                    "$rootFolderName-$MANIFEST_BRIDGE_VERSION",
                    getAssetsBundleBridgeVersion(context, "$rootFolderName/build-manifest.json")
                )

                val jsonObject = loadJSONFromFileSystem(
                    context,
                    "files/bundle/$rootFolderName/build-manifest.json"
                )

                val job = JSONObject(jsonObject)
                // JSONObject parses the manifest first, so malformed text fails with the
                // JSONException caught below before Gson sees it.
                val bundleManifestResponse =
                    Gson().fromJson(job.toString(), BundleManifestResponse::class.java)
                if (bundleManifestResponse != null) {
                    // Apps and dependent folders are stored under separate keys, so neither call
                    // affects the other.
                    parseAppsResponse(rootFolderName, bundleManifestResponse)
                    parseDependentAppsResponse(rootFolderName, bundleManifestResponse)
                }
            } catch (e: JSONException) {
                SCLogsManager.getSCLogger()
                    .logError("$rootFolderName Local Manifest Parsing Failed ", e.message)
            }
        }


        /**
         * <dataDir>/files/bundle. Every device path here is built from it, and the
         * dataDir-relative "files/bundle/..." paths resolve to the same place.
         */
        @JvmStatic
        fun getBundleDeviceBasePath(applicationContext: Context) =
            "${applicationContext.applicationInfo.dataDir}/files/bundle"

        // Copies the bundle from assets to the device and stores the manifest details in preferences
        fun writeBundleToDevice(applicationContext: Context, rootFolderName: String) {
            // The timing is only logged. updatePreferences must run after the copy, because it
            // reads the manifest that was just copied.
            val startTime = System.currentTimeMillis()
            copyBundleFromAssets(applicationContext, rootFolderName)
            val endTime = System.currentTimeMillis()
            SCLogsManager.getSCLogger()
                .logInfo("${rootFolderName.capitalize()} Bundle Copying Time Taken in Millis", endTime - startTime)
            updatePreferences(applicationContext, rootFolderName)
        }

        // Writes the downloaded stream to downloadPath/fileName and closes the stream afterwards
        fun writeFileToDisk(inputStream: InputStream, downloadPath: String, fileName: String) {
            val file = File(downloadPath)
            if (!file.exists()) {
                file.mkdirs()
            }
            val zipFile = File(downloadPath, fileName)

            try {
                // Copies in 4 KiB chunks and reports each chunk's byte count to DataTracker as it
                // is written.
                FileOutputStream(zipFile).use { output ->
                    val buffer = ByteArray(4 * 1024)
                    var read: Int
                    while (inputStream.read(buffer).also { read = it } != -1) {
                        output.write(buffer, 0, read)
                        DataTracker.getInstance().appendBytesReceived(read.toLong())
                    }
                    output.flush()
                }
            } catch (e: IOException) {
                SCLogsManager.getSCLogger().logError("Writing File to Disk $fileName  ", e.message)
                // The partial file is removed, so the existence check in downloadFile reports the
                // write as failed.
                zipFile.delete()
            } finally {
                try {
                    // The stream is closed in every case, so callers must not read from it
                    // afterwards.
                    inputStream.close()
                } catch (e: IOException) {
                    SCLogsManager.getSCLogger().logError("Writing File to Disk  ", e.message)
                }
            }
        }

        /**
         * Deletes a single file, without recursing into folders. A missing file is ignored.
         */
        fun deleteFile(path: String, zipName: String) {
            val file = File(path, zipName)
            if (file.exists()) {
                file.delete()
            }
        }

        /**
         * Serializes the whole map as one JSON string under the given key, replacing any earlier
         * value. Callers pass keys with distinct suffixes, so the app and dependent maps never
         * overwrite each other.
         */
        private fun saveAppsBundle(rootFolderName: String, apps: HashMap<String, WebAppResponse>) {
            BasePreferenceManager.saveString(rootFolderName, Gson().toJson(apps))
        }

        private fun saveDependentAppsBundle(
            rootFolderName: String,
            apps: HashMap<String, DependentAppsResponse>
        ) {
            BasePreferenceManager.saveString(rootFolderName, Gson().toJson(apps))
        }

        /**
         * A never-saved key returns "" and gives a new empty map. The TypeToken keeps the generic
         * type, so the values come back as WebAppResponse objects. Changes to the returned map
         * last only until saveAppsBundle writes it back.
         */
        private fun getAppsBundle(rootFolderName: String): HashMap<String, WebAppResponse> {
            val kvStringData = BasePreferenceManager.getString(rootFolderName, "")
            return if (TextUtils.isEmpty(kvStringData)) {
                HashMap()
            } else {
                val type = object : TypeToken<HashMap<String, WebAppResponse>>() {}.type
                Gson().fromJson(
                    kvStringData,
                    type
                )
            }
        }

        /**
         * Same as getAppsBundle, but for the dependent-folder map.
         */
        private fun getDependentAppsBundle(rootFolderName: String): HashMap<String, DependentAppsResponse> {
            val kvStringData = BasePreferenceManager.getString(rootFolderName, "")
            return if (TextUtils.isEmpty(kvStringData)) {
                HashMap()
            } else {
                val type = object : TypeToken<HashMap<String, DependentAppsResponse>>() {}.type
                Gson().fromJson(
                    kvStringData,
                    type
                )
            }
        }

        /**
         * key is the full preference key (root plus suffix), not a folder name. The whole map is
         * decoded on each call. It returns null when the map is empty, when appUrl is null, or
         * when no entry matches.
         */
        fun getAppResponseFromUrl(key: String, appUrl: String?): WebAppResponse? {
            var webAppResponse: WebAppResponse? = null
            val bundleList = getAppsBundle(key)
            if (bundleList.isNotEmpty() && appUrl != null) {
                webAppResponse = bundleList[appUrl]
            }
            return webAppResponse
        }

        /**
         * Callers pass the full preference key with the dependent suffix in rootFolderName. The
         * lookup uses the folder name.
         */
        private fun getDependentAppFromUrl(
            rootFolderName: String,
            appName: String?,
        ): DependentAppsResponse? {
            var dependentAppsResponse: DependentAppsResponse? = null
            val bundleList = getDependentAppsBundle(rootFolderName)
            if (bundleList.isNotEmpty() && appName != null) {
                dependentAppsResponse = bundleList[appName]
            }
            return dependentAppsResponse
        }

        /**
         * Rebuilds the cached app map from a manifest. Apps already cached keep their old
         * localHash. New apps get localHash = currentHash and count as already on the device. For
         * example, cached A with h1 and manifest A with currentHash h2 stores h1, so A is queued
         * for download. A new app B with h3 stores h3 and is not queued.
         */
        fun parseAppsResponse(
            rootFolderName: String,
            bundleManifestResponse: BundleManifestResponse
        ) {
            val apps = bundleManifestResponse.apps
            val bundleList = hashMapOf<String, WebAppResponse>()
            apps.forEach {
                val app = getAppResponseFromUrl(
                    "$rootFolderName-$MANIFEST_BUNDLE_APPS",
                    it.appUrl
                )
                if (app != null) {
                    it.localHash = app.localHash
                } else {
                    it.localHash = it.currentHash
                }
                // Keyed by appUrl. A duplicate appUrl later in the list replaces the earlier one.
                bundleList[it.appUrl] = it
            }
            // The old map is replaced entirely, so apps missing from this manifest drop out of the
            // cache.
            saveAppsBundle("$rootFolderName-$MANIFEST_BUNDLE_APPS", bundleList)
        }

        /**
         * Same rules as parseAppsResponse, applied to dependentFolders and keyed by name.
         */
        fun parseDependentAppsResponse(
            rootFolderName: String,
            bundleManifestResponse: BundleManifestResponse
        ) {
            val dependentApps = bundleManifestResponse.dependentFolders
            val bundleList = hashMapOf<String, DependentAppsResponse>()
            dependentApps.forEach {
                val app = getDependentAppFromUrl(
                    "$rootFolderName-$MANIFEST_BUNDLE_DEPENDANT_APPS",
                    it.name
                )
                if (app != null) {
                    it.localHash = app.localHash
                } else {
                    it.localHash = it.currentHash
                }
                bundleList[it.name] = it
            }
            saveDependentAppsBundle("$rootFolderName-$MANIFEST_BUNDLE_DEPENDANT_APPS", bundleList)
        }

        /**
         * A null or empty appUrl does nothing. The app map is searched first, and only on a miss
         * is the same string looked up in the dependent map, which is keyed by folder name.
         */
        fun updateDownloadingState(
            rootFolderName: String,
            appUrl: String?,
            isDownloading: Boolean
        ) {
            if (appUrl != null && !TextUtils.isEmpty(appUrl)) {
                val bundleList =
                    getAppsBundle("$rootFolderName-$MANIFEST_BUNDLE_APPS")
                var isDone = false
                if (bundleList.isNotEmpty()) {
                    val app = bundleList[appUrl]
                    if (app != null) {
                        // Removing and then putting keeps the same key. The change matters only
                        // because the map is saved back just after.
                        bundleList.remove(appUrl)
                        app.isDownloading = isDownloading
                        bundleList[appUrl] = app
                        saveAppsBundle("$rootFolderName-$MANIFEST_BUNDLE_APPS", bundleList)
                        isDone = true
                    }
                }

                if (!isDone) {
                    val bundleList =
                        getDependentAppsBundle(
                            "$rootFolderName-$MANIFEST_BUNDLE_DEPENDANT_APPS"
                        )
                    if (bundleList.isNotEmpty()) {
                        val app = bundleList[appUrl]
                        if (app != null) {
                            bundleList.remove(appUrl)
                            app.isDownloading = isDownloading
                            bundleList[appUrl] = app
                            saveDependentAppsBundle(
                                "$rootFolderName-$MANIFEST_BUNDLE_DEPENDANT_APPS",
                                bundleList
                            )
                        }
                    }
                }
            }
        }

        /**
         * Records a finished download. The current hash is written as localHash in both the device
         * manifest and the cache, and isDownloading is cleared. Strings not found among the apps
         * are tried as dependent folder names.
         */
        fun updateHashValue(applicationContext: Context, rootFolderName: String, appUrl: String) {
            val bundleList =
                getAppsBundle("$rootFolderName-$MANIFEST_BUNDLE_APPS")
            val app = getAppResponseFromUrl(
                "$rootFolderName-$MANIFEST_BUNDLE_APPS",
                appUrl
            )

            if (app != null) {
                // The manifest is updated first. If updateManifest throws, for example on a
                // missing manifest, the cache is not updated either.
                updateManifest(applicationContext, rootFolderName, true, app, null)

                // bundleList and app are separately decoded copies. The changed app must be put
                // back into bundleList before saving, or the change is lost.
                bundleList.remove(appUrl)
                app.localHash = app.currentHash
                app.isDownloading = false
                bundleList[appUrl] = app
                saveAppsBundle("$rootFolderName-$MANIFEST_BUNDLE_APPS", bundleList)
            } else {
                val bundleList =
                    getDependentAppsBundle("$rootFolderName-$MANIFEST_BUNDLE_DEPENDANT_APPS")
                val dependentApp = getDependentAppFromUrl(
                    "$rootFolderName-$MANIFEST_BUNDLE_DEPENDANT_APPS",
                    appUrl
                )
                if (dependentApp != null) {
                    updateManifest(
                        applicationContext,
                        rootFolderName,
                        true,
                        null,
                        dependentApp
                    )

                    // Same write-back as for apps: the changed copy replaces the map entry before
                    // the map is saved.
                    bundleList.remove(appUrl)
                    dependentApp.localHash = dependentApp.currentHash
                    dependentApp.isDownloading = false
                    bundleList[appUrl] = dependentApp
                    saveDependentAppsBundle(
                        "$rootFolderName-$MANIFEST_BUNDLE_DEPENDANT_APPS",
                        bundleList
                    )
                }
            }
        }

        /**
         * Enqueues one OneTimeWorkRequest that carries every URL under "DOWNLOAD_URLS". A given
         * observer is wrapped in a forever-observer that removes itself once the work reaches a
         * finished state (SUCCEEDED, FAILED or CANCELLED). No lifecycle owner is needed, and
         * updates stop after completion. LiveData requires observeForever to be called on the main
         * thread.
         */
        fun initiateDownload(
            applicationContext: Context,
            downloadUrls: Array<String>,
            observer: Observer<WorkInfo>? = null
        ) {
            val mWorkManager = WorkManager.getInstance(applicationContext)
            val myData = Data.Builder()
                .putStringArray("DOWNLOAD_URLS", downloadUrls)
                .build()

            val downloadAppsWorkDownloadWorkRequest =
                OneTimeWorkRequest.Builder(TasksAppsDownloadWorker::class.java)
                    .setInputData(myData).build()
            mWorkManager.enqueue(downloadAppsWorkDownloadWorkRequest)
            val workInfoLiveData =
                mWorkManager.getWorkInfoByIdLiveData(downloadAppsWorkDownloadWorkRequest.id)

            observer?.let {
                // lateinit lets the lambda refer to itself so it can unregister.
                lateinit var wrapper: Observer<WorkInfo>
                wrapper = Observer { workInfo ->
                    it.onChanged(workInfo)
                    if (workInfo != null && workInfo.state.isFinished) {
                        workInfoLiveData.removeObserver(wrapper)
                    }
                }
                workInfoLiveData.observeForever(wrapper)
            }
        }

        /**
         * Looks up each manifest app in the cached map of the actions bundle only, whatever bundle
         * the manifest came from, and queues those whose localHash differs from currentHash. Apps
         * not in the cache are skipped, and dependent folders are not considered. When nothing
         * differs, no work is scheduled and no event is posted.
         */
        fun startBundleDownload(applicationContext: Context, bundleManifestResponse: BundleManifestResponse) {
            var downloadUrls = arrayOf<String>()
            bundleManifestResponse.apps.forEach { app ->
                val webApp = getAppResponseFromUrl(
                    "$TASKS_ASSETS_FOLDER_NAME-$MANIFEST_BUNDLE_APPS",
                    app.appUrl
                )
                webApp?.let { webAppResponse ->
                    if (webAppResponse.localHash != webAppResponse.currentHash) {
                        downloadUrls = downloadUrls.plus(webAppResponse.appUrl)
                    }
                }
            }

            if (downloadUrls.isEmpty()) {
                return
            }

            val observer = Observer<WorkInfo> { workInfo ->
                SCLogsManager.getSCLogger()
                    .logInfo("Web Apps Download Callback Work State  ", workInfo.state.name)
                // SUCCEEDED alone is not enough. allDownloadsCompleted must also confirm the URLs
                // before the update flag is set and the success event is posted. CANCELLED and
                // other states are only logged.
                if (workInfo.state == WorkInfo.State.SUCCEEDED) {
                    if (TasksAppsDownloadWorker.allDownloadsCompleted(downloadUrls)) {
                        BasePreferenceManager.saveBoolean(TASK_BUNDLE_UPDATE_AVAILABLE, true)
                        BusProvider.getInstance().post(TasksManifestDownloadEvent(true))
                        SCLogsManager.getSCLogger().logInfo("Downloading All Actions Apps Completed")
                    } else {
                        SCLogsManager.getSCLogger().logInfo("Downloading All Actions Apps Failed")
                    }
                } else if (workInfo.state == WorkInfo.State.FAILED) {
                    SCLogsManager.getSCLogger().logInfo("Downloading All Actions Apps Failed")
                    BusProvider.getInstance().post(TasksManifestDownloadEvent(false))
                }
            }

            initiateDownload(applicationContext, downloadUrls, observer)
        }

        /**
         * Builds a new Retrofit client for baseUrl and runs the call asynchronously. On success
         * the zip goes to files/bundle/<root>/<appName>/<appName>.zip. It is then unpacked, the
         * downloading flag is cleared, the hash is updated and the zip is deleted. Each failure
         * path also clears the flag but leaves the hashes alone, so the app still differs and is
         * queued again next time.
         */
        fun downloadFile(
            applicationContext: Context,
            baseUrl: String,
            rootFolderName: String,
            appName: String,
            appUrl: String,
            appDownloadUrl: String,
            appCurrentHash: String,
        ) {
            SCLogsManager.getSCLogger().logInfo("Download App Name  ", appName)
            SCLogsManager.getSCLogger().logInfo("Download App Url  ", appUrl)
            SCLogsManager.getSCLogger().logInfo("Download App Path  ", appDownloadUrl)

            val retroBuilder = Retrofit.Builder()
            retroBuilder.addConverterFactory(GsonConverterFactory.create())
            retroBuilder.baseUrl(baseUrl)
            val webBundleTasksManifestService =
                retroBuilder.build().create(WebBundleManifestService::class.java)
            val call = webBundleTasksManifestService.downloadZip(appDownloadUrl)
            val baseDownloadPath =
                "${getBundleDeviceBasePath(applicationContext)}/$rootFolderName"
            call.enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    // Retrofit gives a null body for non-2xx responses, so HTTP errors take the
                    // else branch.
                    if (response.body() != null) {
                        SCLogsManager.getSCLogger()
                            .logInfo("$appUrl - Download Successful")
                        val inputStream = response.body()!!.byteStream()
                        writeFileToDisk(
                            inputStream,
                            "$baseDownloadPath/$appName",
                            "$appName.zip"
                        )
                        // writeFileToDisk deletes the file on an IOException, so a missing file
                        // means the write failed.
                        if (!File("$baseDownloadPath/$appName", "$appName.zip").exists()) {
                            SCLogsManager.getSCLogger()
                                .logError("$appUrl - Writing File to Disk Failed")
                            updateDownloadingState(rootFolderName, appUrl, false)
                            return
                        }
                        SCLogsManager.getSCLogger()
                            .logInfo("$appUrl - Writing File to Disk Completed")
                        GarriVikUtils.unpackZip(
                            "$baseDownloadPath/$appName",
                            "$appName.zip"
                        )
                        SCLogsManager.getSCLogger()
                            .logInfo("$appUrl - UnPacking the Zip Completed")
                        updateDownloadingState(rootFolderName, appUrl, false)
                        SCLogsManager.getSCLogger()
                            .logInfo("$appUrl - Downloading State Updated to false")
                        // The hash is updated only after unpacking, so an interrupted unpack
                        // leaves the app marked as out of date.
                        updateHashValue(applicationContext, rootFolderName, appUrl)
                        SCLogsManager.getSCLogger()
                            .logInfo("$appUrl - Hash Value Updated")
                        deleteFile(
                            "$baseDownloadPath/$appName",
                            "$appName.zip"
                        )
                        SCLogsManager.getSCLogger().logInfo("$appUrl - Zip Deleted")

                        // Locale.US keeps the key independent of the device locale. For example,
                        // appName "Native" gives "native-APP_CURRENT_HASH".
                        BasePreferenceManager.saveString(
                            "${appName.toLowerCase(Locale.US)}-$APP_CURRENT_HASH",
                            appCurrentHash
                        )
                    } else {
                        SCLogsManager.getSCLogger()
                            .logError("$appUrl - Download Failed")
                        SCLogsManager.getSCLogger()
                            .logError("Response from server : $response")
                        updateDownloadingState(rootFolderName, appUrl, false)
                        SCLogsManager.getSCLogger()
                            .logInfo("$appUrl - Downloading State Updated to false")
                    }
                }

                // Called on network errors or when the request could not be made. The downloading
                // flag is cleared here as well.
                override fun onFailure(
                    call: Call<ResponseBody>,
                    throwable: Throwable
                ) {
                    SCLogsManager.getSCLogger().logError("$appUrl - Download Failed")
                    updateDownloadingState(rootFolderName, appUrl, false)
                    SCLogsManager.getSCLogger()
                        .logInfo("$appUrl - Downloading State Updated to false")
                    SCLogsManager.getSCLogger().logError(throwable)
                }
            })
        }
    }
}
