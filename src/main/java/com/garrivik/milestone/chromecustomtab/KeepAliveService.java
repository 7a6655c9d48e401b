package com.garrivik.milestone.chromecustomtab;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Empty bound service: a Custom Tabs browser binds to it (see CustomTabsHelper.addKeepAliveExtra)
 * so that this app stays alive while the tab is open.
 */
public class KeepAliveService extends Service {

    private static final Binder sBinder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        return sBinder;
    }
}
