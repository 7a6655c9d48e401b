package com.garrivik.milestone.core.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import backend.Backend;

import com.garrivik.milestone.core.OfflineRequestUtil;
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread;
import com.garrivik.testsupport.FakeAndroidKeyStore;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The offline queue's rules, through OfflineRequestUtil as the services and views use it: what a
 * queued socket frame is stored under, what replaces it, and which rows each delete removes.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineRequestQueueTest {

    private final OfflineRequestUtil queue = OfflineRequestUtil.getInstance();

    /** Before the program starts: its encrypted preferences need the key store, its socket the stand-in. */
    @BeforeClass
    public static void beforeTheProgram() throws Exception {
        FakeAndroidKeyStore.install();
        Backend.startForApp();
    }

    /** Queues a frame as BaseApiService.doOfflineRequest does. */
    private void queue(String payloadId, String requestId) throws Exception {
        JSONObject frame = new JSONObject().put("p", "/v1/post/create").put("i", requestId)
                .put("d", new JSONObject().put("_id", payloadId).put("_channel", "c1"));
        queue.storeOfflineRequest(queue.createOfflineRequest(frame, "CREATE"));
    }

    /** The deletes run on the single background thread: wait for the tasks given before. */
    private static void drainBackground() throws Exception {
        GarriVikBackgroundThread.runHeavyWeightTask(() -> { }).get();
    }

    @Test
    public void frameIsQueuedUnderItsPayloadIdAndQueueingItAgainReplacesIt() throws Exception {
        queue("post1", "r1");
        queue("post1", "r2");

        OfflineRequest queued = queue.getOfflineReqeustByRequestResponseId("r2");
        assertEquals("post1", queued.getRequestId());
        assertEquals("c1", queued.get_channel());
        assertEquals("/v1/post/create", queued.getPath());
        assertNull(queue.getOfflineReqeustByRequestResponseId("r1"));
    }

    @Test
    public void deletesRemoveOnlyTheirRows() throws Exception {
        queue("post1", "r1");
        queue("post2", "r2");
        queue("post3|att3", "r3");
        queue("post4", "r4");

        queue.deleteOfflineRequest("post1");
        queue.deleteOfflineRequestByRequestResponseId("r2");
        // Bot uploads are queued as "post id|attachment id".
        queue.deleteBotOfflineRequest();
        drainBackground();

        assertNull(queue.getOfflineRequestByRequestId("post1"));
        assertNull(queue.getOfflineRequestByRequestId("post2"));
        assertNull(queue.getOfflineRequestByRequestId("post3|att3"));
        assertNotNull(queue.getOfflineRequestByRequestId("post4"));
    }
}
