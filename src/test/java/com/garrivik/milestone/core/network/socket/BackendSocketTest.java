package com.garrivik.milestone.core.network.socket;

import static org.junit.Assert.assertTrue;

import android.os.Looper;

import backend.Backend;

import com.garrivik.milestone.core.user.UserService;
import com.garrivik.milestone.core.user.event.GroupeLoginInfoEvent;
import com.garrivik.milestone.core.user.models.GroupeLoginInfo;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.testsupport.FakeAndroidKeyStore;
import com.squareup.otto.Subscribe;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * A sign-in request the program sends through SocketConnectionManager, on the socket the program
 * opened at its start, reaches the stand-in backend, and the event of the parser registered for its
 * path comes back on the bus.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendSocketTest {

    private static Backend backend;
    private final BlockingQueue<GroupeLoginInfoEvent> events = new LinkedBlockingQueue<>();

    /** Before the program starts: it connects its socket in its Application's onCreate. */
    @BeforeClass
    public static void startBackend() throws Exception {
        FakeAndroidKeyStore.install();
        backend = Backend.startForApp();
    }

    @Subscribe
    public void onLoginInfo(GroupeLoginInfoEvent event) {
        events.add(event);
    }

    @Test
    public void loginInfoRequestReachesTheStandInAndTheParserEventComesBack() throws Exception {
        backend.state.newUser("ann@example.org", "Ann", "Lee");
        BusProvider.getInstance().register(this);
        try {
            waitFor(() -> SocketConnectionManager.getInstance().isSocketConnected());

            UserService.getInstance().doGroupeLoginInfo("ann@example.org", null);

            waitFor(() -> !events.isEmpty());
            GroupeLoginInfo answer = events.peek().getGroupeLoginInfo();
            assertTrue(answer.isSuccess());
            assertTrue(answer.isUsernameSet());
        } finally {
            BusProvider.getInstance().unregister(this);
        }
    }

    /** Runs the main looper until the condition holds, for at most 15 seconds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
