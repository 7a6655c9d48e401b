package com.garrivik.milestone.core.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import backend.Backend;

import com.garrivik.milestone.core.network.socket.SCSocketDataManager;
import com.garrivik.milestone.core.spot.SpotApiService;
import com.garrivik.milestone.core.user.UserService;
import com.garrivik.milestone.core.user.event.GroupeLoginInfoEvent;
import com.garrivik.milestone.core.user.event.OnGroupeChannelVerifyEvent;
import com.garrivik.milestone.core.user.models.GroupeLoginInfo;
import com.garrivik.milestone.core.user.parser.GroupeChannelVerifyParser;
import com.garrivik.milestone.core.user.parser.GroupeLoginInfoParser;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.GarrivikFailedResponseEvent;
import com.garrivik.milestone.events.SpotUpdatedEvent;
import com.garrivik.milestone.events.UnauthorizedAccess;
import com.garrivik.milestone.translate.TranslateService;
import com.garrivik.milestone.translate.events.TranslateSuccessEvent;
import com.garrivik.milestone.translate.parser.TranslateParser;
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread;
import com.garrivik.plugins.SCHelper;
import com.garrivik.testsupport.FakeAndroidKeyStore;
import com.squareup.otto.Subscribe;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules by which an answer that comes in on the socket (or from RestApiManager, which hands its
 * answers the same way) reaches a parser: SCSocketDataManager picks the service by the path "p",
 * BaseApiService.parseResponse the parser by the path and the awaited request by the id "i", and
 * ErrorParser the failure event by the error code.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiResponseRoutingTest {

    private static final String LOGIN_INFO = "/v3/groupe/login/info";
    private static final String TRANSLATE = "https://translation.googleapis.com/language/translate/v2";

    private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();

    /** Before the program starts: its encrypted preferences need the key store, its socket the stand-in. */
    @BeforeClass
    public static void beforeTheProgram() throws Exception {
        FakeAndroidKeyStore.install();
        Backend.startForApp();
    }

    /** What UserService.doGroupeLoginInfo registers before it sends its request. */
    @Before
    public void setUp() {
        UserService.getInstance().addApiService(LOGIN_INFO, UserService.getInstance());
        UserService.getInstance().addApiParser(LOGIN_INFO, GroupeLoginInfoParser.getInstance());
        BusProvider.getInstance().register(this);
    }

    @After
    public void tearDown() {
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void onLoginInfo(GroupeLoginInfoEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onFailed(GarrivikFailedResponseEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onUnauthorized(UnauthorizedAccess event) {
        events.add(event);
    }

    @Subscribe
    public void onChannelVerified(OnGroupeChannelVerifyEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onTranslated(TranslateSuccessEvent event) {
        events.add(event);
    }

    /** Hands the answer in as the socket's "d" listener does and waits for its parsing. */
    private static void receive(JSONObject answer) throws Exception {
        SCSocketDataManager.responseProcessor(answer);
        GarriVikBackgroundThread.runHeavyWeightTask(() -> { }).get();
    }

    private static JSONObject failure(String id, Object code, String msg) throws Exception {
        return new JSONObject().put("p", LOGIN_INFO).put("i", id).put("success", false)
                .put("error", new JSONObject().put("code", code).put("msg", msg));
    }

    private GroupeLoginInfo nextLoginInfo() {
        return ((GroupeLoginInfoEvent) events.remove()).getGroupeLoginInfo();
    }

    @Test
    public void answerReachesTheParserOfItsPathAndFreesItsRequest() throws Exception {
        ApiService.requestMap.put("awaited1", new JSONObject().put("p", LOGIN_INFO));

        receive(new JSONObject().put("p", LOGIN_INFO).put("i", "awaited1").put("success", true)
                .put("result", new JSONObject().put("isUsernameSet", true)));
        // A push from the server: no request awaits its id, and it is parsed all the same.
        receive(new JSONObject().put("p", LOGIN_INFO).put("i", "pushed1").put("success", true)
                .put("result", new JSONObject()));

        assertFalse(ApiService.requestMap.containsKey("awaited1"));
        GroupeLoginInfo awaited = nextLoginInfo();
        assertTrue(awaited.isSuccess());
        assertTrue(awaited.isUsernameSet());
        GroupeLoginInfo pushed = nextLoginInfo();
        assertTrue(pushed.isSuccess());
        assertFalse(pushed.isUsernameSet());
        assertTrue(events.isEmpty());
    }

    @Test
    public void answerIsParsedByTheParserItsRequestWasSentWith() throws Exception {
        // Two spot checks (UserService.verifyGroupeChannel) sent before the first answer, each
        // registering its parser for the path; a path the stand-in does not serve, so it answers none.
        String verify = "/test/groupe/channel/verify";
        UserService service = UserService.getInstance();
        service.addApiService(verify, service);
        service.addApiParser(verify, GroupeChannelVerifyParser.getInstance("spot1"));
        service.sendRequest(new JSONObject().put("p", verify).put("i", "v1"));
        service.addApiParser(verify, GroupeChannelVerifyParser.getInstance("spot2"));
        service.sendRequest(new JSONObject().put("p", verify).put("i", "v2"));

        receive(new JSONObject().put("p", verify).put("i", "v1").put("success", true)
                .put("result", new JSONObject().put("token", "t1")));
        assertEquals("spot1", ((OnGroupeChannelVerifyEvent) events.remove()).getSpotId());
    }

    @Test
    public void errorAnswerPostsTheEventOfItsCodeThenThePathParsersError() throws Exception {
        receive(failure("e1", 404, "This user is not registered"));
        assertTrue(events.remove() instanceof GarrivikFailedResponseEvent);
        GroupeLoginInfo failed = nextLoginInfo();
        assertFalse(failed.isSuccess());
        assertEquals(404, failed.getCode());
        assertEquals("This user is not registered", failed.getMessage());

        // Outdated channel data: the screens restart on UnauthorizedAccess.
        receive(failure("e2", 1502, "Session expired"));
        assertEquals("Session expired", ((UnauthorizedAccess) events.remove()).getMsg());
        assertFalse(nextLoginInfo().isSuccess());

        // A missing or invalid parameter (code P_ or I_) is only logged.
        receive(failure("e3", "P_USERNAME", "username is missing"));
        assertTrue(events.isEmpty());
    }

    @Test
    public void flagOfTheAwaitedRequestPicksTheRouteOfItsAnswer() throws Exception {
        // What TranslateService.fetchTranslate registers and awaits; Google's answer has no "success".
        TranslateService.getInstance().addApiService(TRANSLATE, TranslateService.getInstance());
        TranslateService.getInstance().addApiParser(TRANSLATE, TranslateParser.getInstance());
        ApiService.requestMap.put("t1", new JSONObject().put("p", TRANSLATE).put("isExternal", true)
                .put("target", "fr").put("q", new JSONArray().put("Hello")));

        receive(new JSONObject().put("p", TRANSLATE).put("i", "t1").put("extra_postId", "post1")
                .put("data", new JSONObject().put("translations",
                        new JSONArray().put(new JSONObject().put("translatedText", "Bonjour")))));

        TranslateSuccessEvent translated = (TranslateSuccessEvent) events.remove();
        assertEquals("post1", translated.getPostId());
        assertEquals("fr", translated.getTarget());

        // A web app's request (TasksFeedApiService.sendTaskFeedRequest): its answer goes to the web
        // app unparsed, whichever service serves the path.
        BlockingQueue<String> toWebApp = new LinkedBlockingQueue<>();
        SCHelper.workFlowServiceListener = toWebApp::add;
        try {
            ApiService.requestMap.put("w1", new JSONObject().put("p", LOGIN_INFO).put("isFromWorkflow", true));
            receive(new JSONObject().put("p", LOGIN_INFO).put("i", "w1").put("success", true)
                    .put("result", new JSONObject()));
            assertEquals("w1", new JSONObject(toWebApp.remove()).getString("i"));
            assertTrue(events.isEmpty());
        } finally {
            SCHelper.workFlowServiceListener = null;
        }
    }

    @Subscribe
    public void onSpotUpdated(SpotUpdatedEvent event) {
        events.add(event);
    }

    @Test
    public void roleUpdateErrorReachesTheSpotServicesFailure() throws Exception {
        SpotApiService.getInstance(); // registers the role update broadcast's parser
        receive(new JSONObject().put("p", "/role/update/broadcast").put("i", "r1").put("success", false)
                .put("error", new JSONObject().put("code", 404).put("msg", "Role not found")));
        assertTrue(events.remove() instanceof GarrivikFailedResponseEvent);
        assertEquals(0, ((SpotUpdatedEvent) events.remove()).getUpdateType());
    }
}
