package com.garrivik.milestone;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.garrivik.milestone.utils.SCLogsManager;

import java.util.Locale;

/**
 * Opens the settings screen where the user lets the app start on its own (the vendor auto start
 * screen where the device has one), or the app's notification settings.
 */
public class AutoStartPermissionHelper {

    private static AutoStartPermissionHelper instance;

    /**
     * Vendor (as in Build.MANUFACTURER, lower case) and the package/activity of its auto start
     * screen.
     */
    private static final String[][] AUTO_START_SCREENS = {
            {"xiaomi", "com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"},
            {"oppo", "com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"},
            {"vivo", "com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"},
            {"huawei", "com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"},
            {"letv", "com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"},
            {"asus", "com.asus.mobilemanager", "com.asus.mobilemanager.entry.FunctionActivity"},
    };

    private AutoStartPermissionHelper() {
    }

    public static synchronized AutoStartPermissionHelper getInstance() {
        if (instance == null) {
            instance = new AutoStartPermissionHelper();
        }
        return instance;
    }

    /**
     * Opens the vendor's auto start screen; on other devices, or when the screen can't be opened,
     * the app's details in the system settings.
     */
    public void getAutoStartPermission(Context context) {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        for (String[] screen : AUTO_START_SCREENS) {
            if (manufacturer.equals(screen[0])) {
                Intent intent = new Intent().setComponent(new ComponentName(screen[1], screen[2]));
                if (startActivity(context, intent)) {
                    return;
                }
            }
        }
        openAppDetails(context);
    }

    /**
     * Opens the system's notification settings of this app (the app's details before Android O).
     */
    public void autoDefaultMode(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            if (startActivity(context, intent)) {
                return;
            }
        }
        openAppDetails(context);
    }

    private void openAppDetails(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        startActivity(context, intent);
    }

    private boolean startActivity(Context context, Intent intent) {
        try {
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
            return false;
        }
    }
}
