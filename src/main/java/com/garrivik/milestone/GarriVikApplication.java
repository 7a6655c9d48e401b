/*
 * Application entry point that registers the socket event handler and boot-up manager singletons
 * with BaseApplication and then sets up third-party services and logging. socketEvents,
 * bootUpEvents and mHandler are not declared here, so they are inherited fields that this class
 * only assigns. After the base onCreate, it sets up Branch, creates a Handler, starts the content
 * service, writes launch logs and starts BugFender. The memory callbacks call the base class first
 * and then clearImageCache with different arguments.
 */
package com.garrivik.milestone;

import android.os.Handler;

import com.firebase.client.Firebase;
import com.garrivik.milestone.core.bootup.SCBootUpManager;
import com.garrivik.milestone.core.network.socket.SCSocketEventsHandler;
import com.garrivik.milestone.prefs.security.SecureUtils;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarrivikManager;

import io.branch.referral.Branch;

public class GarriVikApplication extends BaseApplication {

    private static final String TAG = "GarriVikApplication";

    @Override
    public void onCreate() {
        Firebase.setAndroidContext(getApplicationContext());
        Firebase.setAndroidContext(this);

        // Both handlers are fetched and registered before super.onCreate() runs, so they are
        // already in place when the base class sets itself up.
        socketEvents = SCSocketEventsHandler.getInstance();
        bootUpEvents = SCBootUpManager.getInstance();
        super.registerBootEventsHandler(bootUpEvents);
        super.registerEventHandler(socketEvents);
        super.onCreate();

        Logger.e("launched");

        Branch.getAutoInstance(this);

        // A no-argument Handler binds to the looper of the calling thread, which during
        // Application.onCreate is the main thread.
        mHandler = new Handler();

        // Initialize content service
        GarrivikManager.initializeContentService();

        SCLogsManager.getSCLogger().logInfo("application launched");

        // SecureUtils decrypts this value at runtime, and the decrypted result goes straight to
        // initBugFender without being stored.
        String bugfenderKey = SecureUtils.decrypt("0F11ED849B25085354967728FA650386084A3A83942F5480B4C7C8DE6E56D3B19A24141FED4387D0E1B6740A8952E26F");
        initBugFender(bugfenderKey);

        SCLogsManager.getSCLogger().logInfo("Registered for analytics");

        SCLogsManager.getSCLogger().logInfo("Registered for remote notifications sucessfully");

    }

    /**
     * Called when the system is running low on memory; clears the whole image cache.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        clearImageCache(0);
    }

    /**
     * Called when the system asks the app to trim memory; clears part of the image cache.
     *
     * @param level the level
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        clearImageCache(1);
    }


}
