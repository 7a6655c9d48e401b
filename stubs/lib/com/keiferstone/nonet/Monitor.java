// Stand-in for the unserved NoNet library (com.keiferstone:nonet): only the members this app calls.
package com.keiferstone.nonet;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import io.reactivex.Observable;

/**
 * Checks connectivity: the device must have an active network and the configured endpoint must
 * answer 204. Reports 100 (connected) or 101 (disconnected) on the main thread.
 */
public final class Monitor {
    public static final int CONNECTED = 100;
    public static final int DISCONNECTED = 101;

    private static final Set<Thread> POLLERS = new CopyOnWriteArraySet<>();

    public interface Callback {
        void onConnectionEvent(int connectionStatus);
    }

    private Monitor() {
    }

    static void stopAll() {
        for (Thread t : POLLERS) {
            t.interrupt();
        }
        POLLERS.clear();
    }

    static int check(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return DISCONNECTED;
        }
        Configuration c = NoNet.CONFIGURATION;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(c.endpoint).openConnection();
            conn.setConnectTimeout(c.timeout * 1000);
            conn.setReadTimeout(c.timeout * 1000);
            conn.setUseCaches(false);
            try {
                return conn.getResponseCode() == HttpURLConnection.HTTP_NO_CONTENT ? CONNECTED : DISCONNECTED;
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            return DISCONNECTED;
        }
    }

    public static final class Builder {
        private final Context context;
        private boolean poll;

        Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        /** Keep checking at the configured frequencies instead of checking once. */
        public Builder poll() {
            poll = true;
            return this;
        }

        /** Emits each check's status on the main thread until disposed or NoNet.destroy(). */
        public Observable<Integer> observe() {
            return Observable.create(emitter -> {
                Handler main = new Handler(Looper.getMainLooper());
                Thread poller = new Thread(() -> {
                    try {
                        do {
                            int status = check(context);
                            main.post(() -> {
                                if (!emitter.isDisposed()) {
                                    emitter.onNext(status);
                                }
                            });
                            Configuration c = NoNet.CONFIGURATION;
                            Thread.sleep(1000L * (status == CONNECTED ? c.connectedPollFrequency : c.disconnectedPollFrequency));
                        } while (poll && !emitter.isDisposed());
                    } catch (InterruptedException ignored) {
                        // stopped
                    } finally {
                        POLLERS.remove(Thread.currentThread());
                    }
                }, "NoNet-monitor");
                poller.setDaemon(true);
                POLLERS.add(poller);
                emitter.setCancellable(poller::interrupt);
                poller.start();
            });
        }
    }
}
