package com.garrivik.milestone.core.network.socket;

import static org.junit.Assert.assertTrue;

import android.os.Looper;

import backend.Backend;

import com.garrivik.milestone.core.user.UserService;
import com.garrivik.milestone.core.user.event.GroupeLoginInfoEvent;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.testsupport.FakeAndroidKeyStore;
import com.squareup.otto.Subscribe;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * A sign-in request the program sends through SocketConnectionManager reaches the stand-in backend,
 * and the event of the parser registered for its path comes back on the bus.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendSocketTest {

    static {
        FakeAndroidKeyStore.install();
    }

    private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();

    @Subscribe
    public void onSocket(SocketConnectionEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onLoginInfo(GroupeLoginInfoEvent event) {
        events.add(event);
    }

    @Test
    public void loginInfoRequestReachesTheStandInAndTheParserEventComesBack() throws Exception {
        Backend backend = Backend.startForApp();
        try {
            backend.state.newUser("ann@example.org", "Ann", "Lee");
            BusProvider.getInstance().register(this);
            SocketConnectionManager.getInstance().initSocketConnection(null, null);
            waitFor(() -> SocketConnectionManager.getInstance().isSocketConnected());

            UserService.getInstance().doGroupeLoginInfo("ann@example.org", null);

            waitFor(() -> events.stream().anyMatch(e -> e instanceof GroupeLoginInfoEvent));
            GroupeLoginInfoEvent answer = (GroupeLoginInfoEvent) events.stream()
                    .filter(e -> e instanceof GroupeLoginInfoEvent).findFirst().get();
            assertTrue(answer.getGroupeLoginInfo().isSuccess());
            assertTrue(answer.getGroupeLoginInfo().isUsernameSet());
        } finally {
            BusProvider.getInstance().unregister(this);
            SocketConnectionManager.getInstance().closeSocket();
            backend.stop();
        }
    }

    /** Runs the main looper until the condition holds, for at most 15 seconds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
