// Stand-in for the unserved ConnectionBuddy library (com.zplesac:connectionbuddy): only the members this app calls.
package com.zplesac.connectionbuddy;

import android.content.Context;

/** Which connectivity changes ConnectionBuddy reports. */
public class ConnectionBuddyConfiguration {
    private final Context context;
    private final boolean notifyImmediately;
    private final boolean notifyOnlyReliableEvents;
    private final boolean registeredForWiFiChanges;
    private final boolean registeredForMobileNetworkChanges;

    private ConnectionBuddyConfiguration(Builder b) {
        context = b.context;
        notifyImmediately = b.notifyImmediately;
        notifyOnlyReliableEvents = b.notifyOnlyReliableEvents;
        registeredForWiFiChanges = b.registeredForWiFiChanges;
        registeredForMobileNetworkChanges = b.registeredForMobileNetworkChanges;
    }

    public static class Builder {
        private final Context context;
        private boolean notifyImmediately;
        private boolean notifyOnlyReliableEvents;
        private boolean registeredForWiFiChanges;
        private boolean registeredForMobileNetworkChanges;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder setNotifyImmediately(boolean value) {
            notifyImmediately = value;
            return this;
        }

        public Builder notifyOnlyReliableEvents(boolean value) {
            notifyOnlyReliableEvents = value;
            return this;
        }

        public Builder registeredForWiFiChanges(boolean value) {
            registeredForWiFiChanges = value;
            return this;
        }

        public Builder registeredForMobileNetworkChanges(boolean value) {
            registeredForMobileNetworkChanges = value;
            return this;
        }

        public ConnectionBuddyConfiguration build() {
            return new ConnectionBuddyConfiguration(this);
        }
    }
}
