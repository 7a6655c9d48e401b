/*
 * Gathers device identity for requests: the stored unique device ID, and a UserAgent that names
 * the OS, its release version, the user-set device name and fixed app build details.
 */
package com.garrivik.milestone.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.garrivik.milestone.AppHolder;
import com.garrivik.milestone.core.user.models.UserAgent;
import com.garrivik.milestone.models.request.App;
import com.garrivik.milestone.models.request.Os;
import com.garrivik.milestone.prefs.PreferenceManager;

public class SCDeviceUtil {

    /*
     *  findDeviceId returns the unique device ID saved in preferences.
     *
     * */
    public static String findDeviceId(Context context) {
        return PreferenceManager.getPrefUniqueId(context.getApplicationContext());
    }

    public static UserAgent getUserData() {
        Os os = new Os();
        os.setName("android");
        String osVersion = Build.VERSION.RELEASE;
        os.setVersion(osVersion);
        // Settings.Global.getString returns null when the device_name setting is absent, so the
        // device name may be null.
        os.setDeviceName(Settings.Global.getString(AppHolder.getContext().getContentResolver(), "device_name"));
        os.setDeviceModel("Android "+osVersion);
        App app = new App();
        app.setVersion("1.25.0");
        // "loop" lower-cased does not contain "groupe", so this always sets the flag to false.
        app.setGroupE("loop".toLowerCase().contains("groupe"));
        app.setEnterprise(true);
        app.setBundleId("com.pramati.garrivik");
        UserAgent userAgent = new UserAgent();
        userAgent.setApp(app);
        userAgent.setOs(os);
        return userAgent;
    }
}
