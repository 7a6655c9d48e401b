/*
 * Owns one socket.io client and tracks its connection state as an integer code.
 * initSocketConnection checks the network and the current status, registers every event listener
 * again and connects. Each listener then writes socketStatus and posts a SocketConnectionEvent
 * with the same code on the BusProvider bus. emitJsonRequest sends JSON requests on the "q" event;
 * when the socket is down it calls initSocketConnection again with the handlers saved from the
 * last init call. Incoming "d" events are counted and handed to
 * SCSocketDataManager.responseProcessor.
 */
package com.garrivik.milestone.core.network.socket;

import com.garrivik.milestone.app_usage.DataTracker;
import com.garrivik.milestone.core.bootup.IBootUpEvents;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.StartWorkManager;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter.Listener;

import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class maintains socket fsm and other handling of socket
 */

public class SocketConnectionManager {
    private static final String TAG = SocketConnectionManager.class.getSimpleName();
    /**
     * Written once, under the class lock in getInstance; volatile so that the unlocked first null
     * check never sees a partly built instance.
     */
    private static volatile SocketConnectionManager mInstance;
    /**
     * Passed to the client as its reconnection limit; once that many retries fail, the
     * reconnect_failed listener sets status 6, and initNewSocket then allows a fresh connect.
     */
    private final int RECONNECT_ATTEMPTS = 10;
    public static final String RE_CONNECT_ATTEMPTS_OVER = "ReConnect attempts over";

    /**
     * This is instance of singleton socket Object
     */
    private final Socket mSocket;
    /**
     * This variable holds the current status of the socket connection:
     * 0 default, 1 connected, 2 connection error, 3 connect timeout, 4 reconnected,
     * 5 reconnect error, 6 reconnect failed, 7 reconnecting, 8 disconnected,
     * 11 reconnect attempt (12 is only posted as the no network event)
     */
    private static int socketStatus;

    /**
     * Kept from the last initSocketConnection call so that emitJsonRequest can call it again with
     * the same handlers when it finds the socket down.
     */
    ISocketEvents socketEventHandler = null;
    IBootUpEvents bootUpEventsHandler = null;

    private SocketConnectionManager() {

        try {
            IO.Options socketOptions = new IO.Options();
            // Connect timeout of 10000 ms; forceNew gives this socket its own manager, and only
            // the websocket transport is allowed, so no polling fallback is tried.
            socketOptions.timeout = 10000L;
            socketOptions.reconnection = true;
            socketOptions.forceNew = true;
            socketOptions.reconnectionAttempts = RECONNECT_ATTEMPTS;
            socketOptions.transports = new String[]{"websocket"};
            // The server address comes from the garrivik.server system property, with a fixed
            // default when the property is unset.
            mSocket = IO.socket(System.getProperty("garrivik.server", "https://socket-server.example"),
                    socketOptions);
        } catch (URISyntaxException e) {
            SCLogsManager.getSCLogger().logError(e);
            // mSocket is final, so a malformed address cannot leave a half-built instance; the
            // wrapped exception propagates out of getInstance and mInstance stays null.
            throw new RuntimeException(e);
        }
    }

    public static SocketConnectionManager getInstance() {
        if (null == mInstance) {
            synchronized (SocketConnectionManager.class) {
                if (null == mInstance) {
                    mInstance = new SocketConnectionManager();
                }
            }
        }

        return mInstance;
    }

    /**
     * This Method check whether we create new socket object again when emit call happens
     */
    private boolean initNewSocket() {
        boolean shouldInitNewSocket = false;

        // Default, disconnected, connect error, timeout, reconnect error and reconnect failed all
        // mean no live or in-progress connection, so they allow a new connect; connected,
        // reconnected, reconnect attempt, reconnecting and any unlisted code do not.
        switch (socketStatus) {
            case 0:
            case 8:
            case 2:
            case 3:
            case 5:
            case 6:
                shouldInitNewSocket = true;
                break;
            case 1:
            case 4:
            case 11:
            case 7:
            default:
                shouldInitNewSocket = false;
                break;
        }

        SCLogsManager.getSCLogger().logDebug(TAG, "initNewSocket : " + shouldInitNewSocket);

        return shouldInitNewSocket;
    }

    /**
     * This method initiate socket connection
     */
    public void initSocketConnection(ISocketEvents socketEvents, IBootUpEvents bootUpEvents) {
        socketEventHandler = socketEvents;
        bootUpEventsHandler = bootUpEvents;
        registerBootUpEvents();
        SCLogsManager.getSCLogger().logInfo(TAG, "initSocketConnection socket connected " + mSocket.connected());
        SCLogsManager.getSCLogger().logInfo(TAG, "initSocketConnection socket connection " +
                "status " + getSocketStatusString(socketStatus));
        SCLogsManager.getSCLogger().logInfo(TAG, "initSocketConnection network connected " +
                NetworkUtils.isNetworkConnected());
        // With no network nothing is registered or connected, and only event code 12 is posted.
        if (NetworkUtils.isNetworkConnected()) {
            // Example: after a reconnect event the status is 4, so initNewSocket returns false,
            // but getSocketStatusString(4) falls through to "Default", so a disconnected socket in
            // status 4 is still set up again; status 7 or 11 skips setup.
            if (!mSocket.connected() && (initNewSocket() ||
                    getSocketStatusString(socketStatus).equals("Default"))) {
                // off() drops every listener first so repeated init calls do not stack duplicate
                // handlers, and reconnection is switched back on because closeSocket turns it off.
                mSocket.off();
                mSocket.io().reconnection(true);
                mSocket.on("connect", onConnected);
                mSocket.on("connect_error", onConnectionError);
                mSocket.on("disconnect", onDisconnect);
                mSocket.on("connect_timeout", onTimeout);
                mSocket.on("reconnect_attempt", onReconnectAttempt);
                mSocket.on("reconnecting", onSocketReconnecting);
                mSocket.on("reconnect", onSocketReconnected);
                mSocket.on("reconnect_error", onSocketReconnectError);
                mSocket.on("reconnect_failed", onSocketReconnectionFaild);
                mSocket.on("ping", onPingRequestToSocket);
                mSocket.on("pong", onPongResponseFromServer);
                // Server pushes arrive on the "d" event and go to onMessage.
                mSocket.on("d", onMessage);
                mSocket.connect();
                SCLogsManager.getSCLogger().logInfo(TAG, "socket connection " +
                        mSocket.connected());
            } else {
                // When setup is skipped, a socket that is already connected posts code 1 again so
                // callers still receive a connected event; otherwise the call only logs.
                if (mSocket.connected()) {
                    SCLogsManager.getSCLogger().logInfo(TAG,
                            "SocketConnectionEvent posted with ACTION_SOCKET_CONNECTED");
                    BusProvider.getInstance().post(new SocketConnectionEvent(1));
                } else {
                    SCLogsManager.getSCLogger().logInfo(TAG, "unable to connect");
                }
            }
        } else {
            SCLogsManager.getSCLogger().logInfo("No Internet " + TAG);
            BusProvider.getInstance().post(new SocketConnectionEvent(12));
        }
    }

    /**
     * This method is used to send the request data to server
     */
    public void emitJsonRequest(final JSONObject msgObj) {
        // With no network the request is dropped without any log or event.
        if (NetworkUtils.isNetworkConnected()) {
            if (mSocket.connected()) {
                // The payload size in bytes is added to DataTracker before the emit on the "q"
                // event.
                DataTracker.getInstance().appendBytesSent(msgObj.toString().getBytes().length);
                mSocket.emit("q", msgObj);
                SCLogsManager.getSCLogger().logDebug("Socket connected - Request sent");
            } else {
                // optString does not throw when "p" is absent, unlike the getString call further
                // down.
                String apiPath = msgObj.optString("p");
                // Only user-by-token requests are sent while the socket is not connected
                if (apiPath.equalsIgnoreCase("/v3/groupe/user/bytoken") || apiPath.equalsIgnoreCase("/wso2/user/bytoken") ||
                        apiPath.equalsIgnoreCase("/user/bytoken"))
                    mSocket.emit("q", msgObj);
                else
                    SCLogsManager.getSCLogger().logDebug("skip the api request");
                SCLogsManager.getSCLogger().logDebug("Socket not connected - Initializing socket again");
                // A reconnect is started with the saved handlers whether or not the request was
                // sent; requests other than the three user-by-token paths are not queued and are
                // lost.
                initSocketConnection(socketEventHandler, bootUpEventsHandler);
            }

            String rawPath;

            try {
                // getString throws when "p" is missing, and the path is then logged as empty.
                rawPath = msgObj.getString("p");
            } catch (JSONException e) {
                SCLogsManager.getSCLogger().logWarn(e);
                rawPath = "";
            }

            Logger.d("SOCKET_MESSAGE",
                    "Request : " + rawPath + " : "
                            + msgObj + " socket status " + mSocket.connected() + "\n ");

            try {
                // The request is copied by parsing its text again, and the "d" entry is removed
                // from the copy only, so the SCLogsManager log omits the payload body while msgObj
                // is left as it was; Logger.d above still prints the full object.
                JSONObject simpleLoggingObj = new JSONObject(msgObj.toString());
                simpleLoggingObj.remove("d");
                SCLogsManager.getSCLogger().logInfo("SOCKET_MESSAGE",
                        "Request : " + rawPath + " : "
                                + simpleLoggingObj + " socket status " + mSocket.connected() + "\n ");
            } catch (JSONException e) {
                SCLogsManager.getSCLogger().logWarn(e);
            }

        }
    }

    /**
     * This method is used to close existing socket connection
     */
    public void closeSocket() {
        // Reconnection is turned off before disconnecting so the client does not start retrying,
        // and the listeners are removed. The status goes back to 0, so the next
        // initSocketConnection passes initNewSocket and registers everything again.
        mSocket.io().reconnection(false);
        mSocket.disconnect();
        mSocket.off();
        socketStatus = 0;
    }

    /**
     * This method is public method to check whether the socket is connected or not
     */
    public boolean isSocketConnected() {
        // Only code 1 counts, so this returns false while the status is 4 after a reconnect, or 7
        // or 11 during one.
        return socketStatus == 1;
    }

    /**
     * Same flow as the two-argument version, except that the caller's listener handles both
     * "connect" and "reconnect" in place of onConnected and onSocketReconnected. On those events
     * this class then neither sets socketStatus to 1 or 4 nor posts those codes.
     */
    public void initSocketConnection(ISocketEvents socketEvents, IBootUpEvents bootUpEvents,
    Listener listener) {
        socketEventHandler = socketEvents;
        bootUpEventsHandler = bootUpEvents;
        registerBootUpEvents();
        SCLogsManager.getSCLogger().logInfo(TAG, "initSocketConnection socket connected "
                + mSocket.connected());
        SCLogsManager.getSCLogger().logInfo(TAG, "initSocketConnection socket connection " +
                "status " + getSocketStatusString(socketStatus));
        SCLogsManager.getSCLogger().logInfo(TAG, "initSocketConnection network connected "
                + NetworkUtils.isNetworkConnected());
        if (NetworkUtils.isNetworkConnected()) {
            if (!mSocket.connected() && (initNewSocket() ||
                    getSocketStatusString(socketStatus).equals("Default"))) {
                mSocket.off();
                mSocket.io().reconnection(true);
                mSocket.on("connect", listener);
                mSocket.on("connect_error", onConnectionError);
                mSocket.on("disconnect", onDisconnect);
                mSocket.on("connect_timeout", onTimeout);
                mSocket.on("reconnect_attempt", onReconnectAttempt);
                mSocket.on("reconnecting", onSocketReconnecting);
                mSocket.on("reconnect", listener);
                mSocket.on("reconnect_error", onSocketReconnectError);
                mSocket.on("reconnect_failed", onSocketReconnectionFaild);
                mSocket.on("ping", onPingRequestToSocket);
                mSocket.on("pong", onPongResponseFromServer);
                mSocket.on("d", onMessage);
                mSocket.connect();
                SCLogsManager.getSCLogger().logInfo(TAG, "socket connection " + mSocket.connected());
            } else {
                if (mSocket.connected()) {
                    SCLogsManager.getSCLogger().logInfo(TAG,
                            "SocketConnectionEvent posted with ACTION_SOCKET_CONNECTED");
                    BusProvider.getInstance().post(new SocketConnectionEvent(1));
                } else {
                    SCLogsManager.getSCLogger().logInfo(TAG, "unable to connect");
                }
            }
        } else {
            SCLogsManager.getSCLogger().logInfo("No Internet " + TAG);
            BusProvider.getInstance().post(new SocketConnectionEvent(12));
        }
    }

    /**
     * This method returns the socket status in human readable format
     **/
    private String getSocketStatusString(int socketStatus) {
        // Codes 0, 4, 12 and any other unlisted value all map to "Default", which
        // initSocketConnection treats as permission to connect.
        String statusString = "Default";
        switch (socketStatus) {
            case 1:
                statusString = "Socket is Connected";
                break;
            case 8:
                statusString = "Socket is DisConnected";
                break;
            case 7:
                statusString = "Socket is reconnecting";
                break;
            case 11:
                statusString = "Socket is attempting Reconnect";
                break;
            case 2:
                statusString = "Error in socket connection";
                break;
            case 3:
                statusString = "Socket Connection is Timed out";
                break;
            case 5:
                statusString = "Error in socket reconnect";
                break;
            case 6:
                statusString = "Socket reconnect is failed";
                break;
        }

        return statusString;
    }

    /**
     * Each listener below stores its code in socketStatus and posts a SocketConnectionEvent with
     * that same code; onConnected also calls StartWorkManager.getInstance() after posting.
     */
    private final Listener onConnected = new Listener() {
        @Override
        public void call(Object... args) {
            SCLogsManager.getSCLogger().logInfo(TAG, "Connected to socket");
            socketStatus = 1;
            BusProvider.getInstance().post(new SocketConnectionEvent(1));
            StartWorkManager.getInstance();
        }
    };

    private final Listener onConnectionError = new Listener() {
        @Override
        public void call(Object... args) {
            SCLogsManager.getSCLogger().logWarn(TAG, "onConnectionError " + ObjectHelper.getString(args));
            socketStatus = 2;
            BusProvider.getInstance().post(new SocketConnectionEvent(2));
        }
    };

    private final Listener onDisconnect = new Listener() {
        @Override
        public void call(Object... args) {
            SCLogsManager.getSCLogger().logWarn(TAG, "onDisconnect " + ObjectHelper.getString(args));
            socketStatus = 8;
            BusProvider.getInstance().post(new SocketConnectionEvent(8));
        }
    };

    private final Listener onTimeout = new Listener() {
        @Override
        public void call(Object... args) {
            SCLogsManager.getSCLogger().logWarn(TAG, "onTimeout " + ObjectHelper.getString(args));
            socketStatus = 3;
            BusProvider.getInstance().post(new SocketConnectionEvent(3));
        }
    };

    private final Listener onReconnectAttempt = new Listener() {
        @Override
        public void call(Object... args) {
            SCLogsManager.getSCLogger().logInfo(TAG, "onReconnectAttempt " + ObjectHelper.getString(args));
            socketStatus = 11;
            BusProvider.getInstance().post(new SocketConnectionEvent(11));
        }
    };

    private final Listener onSocketReconnecting = new Listener() {
        @Override
        public void call(Object... args) {
            SCLogsManager.getSCLogger().logInfo(TAG, "onSocketReconnecting " + ObjectHelper.getString(args));
            socketStatus = 7;
            BusProvider.getInstance().post(new SocketConnectionEvent(7));
        }
    };

    private final Listener onSocketReconnected = new Listener() {
        @Override
        public void call(Object... args) {
            SCLogsManager.getSCLogger().logInfo(TAG, "onSocketReconnected " + ObjectHelper.getString(args));
            socketStatus = 4;
            BusProvider.getInstance().post(new SocketConnectionEvent(4));
        }
    };

    private final Listener onSocketReconnectError = new Listener() {
        @Override
        public void call(Object... args) {
            SCLogsManager.getSCLogger().logWarn(TAG, "onSocketReconnectError " + ObjectHelper.getString(args));
            socketStatus = 5;
            BusProvider.getInstance().post(new SocketConnectionEvent(5));
        }
    };

    private final Listener onSocketReconnectionFaild = new Listener() {
        @Override
        public void call(Object... args) {
            SCLogsManager.getSCLogger().logWarn(TAG, "onSocketReconnectionFailed " +
                    ObjectHelper.getString(args));
            socketStatus = 6;
            BusProvider.getInstance().post(new SocketConnectionEvent(6));
        }
    };

    /**
     * Ping and pong are registered with empty handlers, so they change no status and post nothing.
     */
    private final Listener onPingRequestToSocket = new Listener() {
        @Override
        public void call(Object... args) {
        }
    };

    private final Listener onPongResponseFromServer = new Listener() {
        @Override
        public void call(Object... args) {
        }
    };

    private final Listener onMessage = new Listener() {
        @Override
        public void call(Object... args) {
            // Only a null args array is guarded. args[0] is cast to JSONObject, and its byte
            // length is counted on the calling thread before parsing moves to the background.
            if (args != null) {
                DataTracker.getInstance().appendBytesReceived(args[0].toString().getBytes().length);
                SCSocketDataManager.responseProcessor((JSONObject) args[0]);
            } else {
                SCLogsManager.getSCLogger().logError("SOCKET_MESSAGE", "response from socket is null");
            }
        }
    };

    public void registerBootUpEvents() {

    }

    public void unRegisterBootUpEvents() {

    }
}
