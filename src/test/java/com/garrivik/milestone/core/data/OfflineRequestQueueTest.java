package com.garrivik.milestone.core.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The offline queue's rules: what DatabaseManager stores, returns and deletes for OfflineRequest. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfflineRequestQueueTest {

    private final IDBOperations db = DatabaseManager.getOperations();

    @Before
    public void setUp() {
        ActiveAndroid.initialize(new Configuration.Builder(RuntimeEnvironment.getApplication())
                .setDatabaseName("offline-test.db").addModelClasses(OfflineRequest.class).create());
        db.deleteAll(OfflineRequest.class);
    }

    private static OfflineRequest request(String id, String channel, String type, String payload) {
        OfflineRequest request = new OfflineRequest();
        request.setRequestId(id);
        request.set_channel(channel);
        request.setRequestType(type);
        request.setRequest(payload);
        return request;
    }

    @Test
    public void sameRequestIdReplacesQueuedRequest() {
        db.insert(request("p1", "c1", "CREATE", "first"));
        db.insert(request("p1", "c1", "CREATE", "second"));

        List<OfflineRequest> all = db.getAll(OfflineRequest.class);
        assertEquals(1, all.size());
        assertEquals("second", db.select(OfflineRequest.class, "requestId", "p1").getRequest());
    }

    @Test
    public void deletesOnlyMatchingRows() {
        db.insert(request("p1", "c1", "GET", "a"));
        db.insert(request("p2", "c2", "GET", "b"));
        db.insert(request("p3", "c1", "CREATE", "c"));
        OfflineRequest response = request("p4", "c1", "GET", "d");
        response.setReqeustResponseId("r4");
        db.insert(response);

        db.delete(OfflineRequest.class, "requestResponseId", "r4");
        db.deleteAll(OfflineRequest.class, new String[]{"_channel", "requestType"}, new String[]{"c1", "GET"});

        assertNull(db.select(OfflineRequest.class, "requestId", "p1"));
        assertEquals(2, db.getAll(OfflineRequest.class).size());
        assertEquals("b", db.select(OfflineRequest.class, "requestId", "p2").getRequest());
    }

    @Test
    public void botRequestsAreThoseWithPipeInTheirId() {
        db.insert(request("post1|att1", "bot", "IMAGE", "x"));
        db.insert(request("post2", "bot", "CREATE", "y"));

        List<OfflineRequest> bot = db.getAllLikeRequest(OfflineRequest.class, "requestId", "'|'");
        assertEquals(1, bot.size());
        assertEquals("post1|att1", bot.get(0).getRequestId());

        db.deleteAllLikeRequest(OfflineRequest.class, "requestId", "'|'");
        List<OfflineRequest> left = db.getAll(OfflineRequest.class);
        assertEquals(1, left.size());
        assertEquals("post2", left.get(0).getRequestId());
    }
}
