/*
 * Reacts to connectivity changes from the nonet Monitor by recording the status and ignoring
 * repeats. On a real change it clears cached GET requests and re-initialises the socket
 * connection, then posts bus events that describe the new state. A connected status is further
 * split into Wi-Fi, where the current SSID is compared with the stored one, and mobile data.
 * prevConnectionStatus is the only state kept between calls.
 */
package com.garrivik.milestone.receivers;

import com.keiferstone.nonet.Monitor;
import com.garrivik.milestone.AppHolder;
import com.garrivik.milestone.GarriVikApplication;
import com.garrivik.milestone.core.bootup.event.NetworkConnectionEvent;
import com.garrivik.milestone.core.network.socket.SocketConnectionEvent;
import com.garrivik.milestone.core.network.socket.SocketConnectionManager;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.WebAppConnectionEvent;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikCacheUtils;
import com.garrivik.milestone.utils.GarriVikUtils;

public class NetworkMonitorCallback implements Monitor.Callback {
    /**
     * Starts at 0, the int default, so a first event whose status is 0 counts as a repeat and is
     * skipped.
     */
    private int prevConnectionStatus;

    @Override
    public void onConnectionEvent(int connectionStatus) {
        // The status is stored before the repeat check, so NetworkUtils is updated even for
        // duplicate events.
        NetworkUtils.setNetworkConnectionStatus(connectionStatus);
        // Only react when the status actually changes
        if (prevConnectionStatus == connectionStatus) {
            return;
        }
        prevConnectionStatus = connectionStatus;

        Logger.d("Nonet", "[onConnectionEvent( " + connectionStatus + " )]");
        SCLogsManager.getSCLogger().logDebug("NETWORK_SWITCH","ConnectivityChangeReceiver chnaged");
        Logger.d("NETWORK_SWITCH","ConnectivityChangeReceiver chnaged");
        // Cached GET requests are dropped on every change, whether the network came up or went
        // down.
        GarriVikCacheUtils.deleteAllGetRequests();
        // Only Monitor.CONNECTED takes the reachable path; every other status is handled as no network.
        if (connectionStatus == Monitor.CONNECTED) {
            BusProvider.getInstance().post(new WebAppConnectionEvent());
            SCLogsManager.getSCLogger().logInfo("NETWORK_SWITCH","Network status has been changed to reachable");
            // Event codes posted by this method are 1 when reachable, 3 on Wi-Fi, 2 on mobile data
            // and 0 with no network.
            BusProvider.getInstance().post(new NetworkConnectionEvent(1));
            // Socket setup runs before the Wi-Fi or mobile check, so every connected status
            // triggers it.
            SocketConnectionManager.getInstance().initSocketConnection(((GarriVikApplication) AppHolder.getContext()).socketEvents, ((GarriVikApplication) AppHolder.getContext()).bootUpEvents);

            if (NetworkUtils.isWifiConnected(AppHolder.getContext())) {
                BusProvider.getInstance().post(new NetworkConnectionEvent(3));

                String currentSSID = GarriVikUtils.getCurrentSSID(AppHolder.getContext());
                String previousSSID = PreferenceManager.getSSID();
                SCLogsManager.getSCLogger().logInfo("NETWORK_SWITCH","currentSSID "+currentSSID);
                SCLogsManager.getSCLogger().logInfo("NETWORK_SWITCH","previousSSID "+previousSSID);
                // The stored SSID is only read here, never updated; a match ends the call, and a
                // mismatch only logs.
                if (ObjectHelper.isExactlySame(previousSSID, currentSSID)) {
                    return;
                } else {
                    SCLogsManager.getSCLogger().logDebug("NETWORK_SWITCH","wifi changed");
                }
            } else if (NetworkUtils.isMobileDataConnected(AppHolder.getContext())) {
                BusProvider.getInstance().post(new NetworkConnectionEvent(2));
                SCLogsManager.getSCLogger().logInfo("NETWORK_SWITCH","connected with mobile data");
            }
        } else {
            // Socket setup also runs on loss of network, before events 0 and SocketConnectionEvent
            // 12 are posted.
            SocketConnectionManager.getInstance().initSocketConnection(((GarriVikApplication) AppHolder.getContext()).socketEvents, ((GarriVikApplication) AppHolder.getContext()).bootUpEvents);
            SCLogsManager.getSCLogger().logInfo("NETWORK_SWITCH", " No Network");
            BusProvider.getInstance().post(new NetworkConnectionEvent(0));


            BusProvider.getInstance().post(new SocketConnectionEvent(12));
            SCLogsManager.getSCLogger().logWarn("Network status has been changed to not reachable");
        }//if & else ends


    }
}
