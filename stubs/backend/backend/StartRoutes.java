/*
 * Stand-in for the company backend: the routes of the app's start (app config and version check,
 * enterprise spot, spot details and lists, user by token). Each answer is computed from the request
 * payload and the stored state, in the shape the parser registered for the path reads.
 */
package backend;

import static backend.Backend.text;
import static backend.State.obj;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class StartRoutes {

    /** The app version the stand-in calls current, and the lowest it still accepts. */
    static final String LATEST_VERSION = "1.25.0";
    static final String MIN_VERSION = "1.0.0";

    /** The ids of the app the hybrid screens send (HybridCreatePasswordFragment, HybridWebLogoutFragment). */
    static final java.util.Set<String> HYBRID_APPS = java.util.Set.of("YOUR_APP_ID", "com.pramati.garrivik");

    private StartRoutes() {
    }

    static void install(Backend b) {
        // EnterpriseAppConfigParser: result[0] is the AppInfoResponse (_id, config.loginUrl/logoutUrl).
        // The login page is named for the app, whose success address it redirects to.
        b.route("/app/config", (d, be) -> {
            Map<String, Object> spot = be.state.enterpriseSpot();
            return List.of(obj("_id", spot.get("_id"), "_app", text(d, "_app"), "name", spot.get("name"),
                    "config", obj("loginUrl", be.httpUrl() + "/wso2/login?app=com.pramati.garrivik", "logoutUrl", be.httpUrl() + "/wso2/logout")));
        });
        // AppVersionCheckParser: whether the version the app reports must or may be updated.
        b.route("/app/version/check", (d, be) -> {
            String version = appVersion(d);
            return obj("version", version, "latestVersion", LATEST_VERSION,
                    "forceUpdate", compare(version, MIN_VERSION) < 0,
                    "updateAvailable", compare(version, LATEST_VERSION) < 0);
        });
        // EnterpriseSpotApiParser: result is the list of the app's spots, the enterprise spot first.
        b.route("/v4/enterprise/spot", (d, be) -> {
            Map<String, Object> user = be.state.userByToken(text(d, "token"));
            String userId = user != null ? (String) user.get("_id") : text(d, "_user");
            List<Map<String, Object>> list = new ArrayList<>();
            list.add(be.state.spotFor(be.state.enterpriseSpot(), userId));
            return list;
        });
        // SpotInfoByIdApiParser: result is the spot, found by _channel or by discovery code.
        b.route("/v4/channel", (d, be) -> {
            Map<String, Object> spot = be.state.spots.get(text(d, "_channel"));
            if (spot == null) {
                for (Map<String, Object> s : be.state.spots.values()) {
                    if (!text(d, "discoverCode").isEmpty() && text(d, "discoverCode").equalsIgnoreCase((String) s.get("discoverCode"))) {
                        spot = s;
                    }
                }
            }
            if (spot == null) throw new Backend.Fail(404, "Spot not found");
            Map<String, Object> user = be.state.userByToken(text(d, "token"));
            return be.state.spotFor(spot, user != null ? (String) user.get("_id") : text(d, "_user"));
        });
        // SpotsListApiParser / WSO2SpotListLiteParser: result is the list of the user's spots.
        Backend.Route spotList = (d, be) -> be.state.spotsOf(userOf(d, be));
        b.route("/v4/channels", spotList);
        // A user of no spot gets the error the app routes to onboarding (ErrorParser, 7009).
        b.route("/v5/user/channels", (d, be) -> {
            List<Map<String, Object>> list = be.state.spotsOf(userOf(d, be));
            if (list.isEmpty()) throw new Backend.Fail(7009, "No Spot Available");
            return list;
        });
        b.route("/wso2/user/channels", spotList);
        b.route("/wso2/user/channels/light", spotList);
        // UserChannelStatusParser: result {_user, _channel, status}.
        b.route("/get/user/channel/status", (d, be) -> {
            String spotId = text(d, "_channel");
            if (!be.state.spots.containsKey(spotId)) throw new Backend.Fail(404, "Spot not found");
            String userId = text(d, "_user");
            return obj("_user", userId, "_channel", spotId,
                    "status", be.state.members.get(spotId).getOrDefault(userId, "PENDING_REGISTRATION"));
        });
        // WSO2LoginUrlParser: result.redirectLink, the login page of the tenant domain: for an app of hybrid
        // sign-in the app's own, named as the configuration names it, else WSO2's (the app the WSO2 screens name).
        b.route("/wso2/loginurl/bydomain", (d, be) -> {
            String domain = text(d, "domain").isEmpty() ? text(d, "tenantDomain") : text(d, "domain");
            if (domain.isEmpty()) throw new Backend.Fail(400, "Domain is missing");
            String app = HYBRID_APPS.contains(text(d, "app")) ? "app=com.pramati.garrivik&" : "";
            return obj("redirectLink", be.httpUrl() + "/wso2/login?" + app + "domain=" + domain);
        });
        // UserInfoParser / UserTokenParser: result is the user (UserCreate) the token belongs to.
        Backend.Route byToken = (d, be) -> {
            Map<String, Object> user = be.state.userByToken(text(d, "token"));
            if (user == null) throw new Backend.Fail(401, "Invalid token");
            return user;
        };
        b.route("/user/bytoken", byToken);
        b.route("/v3/groupe/user/bytoken", byToken);
        b.route("/wso2/user/bytoken", byToken);
        b.route("/user/byemail", (d, be) -> {
            Map<String, Object> user = be.state.userByName(text(d, "email"));
            if (user == null) throw new Backend.Fail(404, "User not found");
            return user;
        });
        // The push notification counters of the user are cleared: result {message}.
        b.route("/user/notifications/reset", (d, be) -> {
            if (!be.state.users.containsKey(userOf(d, be))) throw new Backend.Fail(404, "User not found");
            return obj("message", "Notifications reset");
        });
    }

    /** The user a request speaks for: its session token, else its _user. */
    static String userOf(Map<String, Object> d, Backend be) {
        Map<String, Object> user = be.state.userByToken(text(d, "token"));
        return user != null ? (String) user.get("_id") : text(d, "_user");
    }

    @SuppressWarnings("unchecked")
    private static String appVersion(Map<String, Object> d) {
        Object agent = d.get("user_agent");
        if (agent instanceof Map) {
            for (String key : new String[]{"appVersion", "app_version", "versionName", "version"}) {
                Object v = ((Map<String, Object>) agent).get(key);
                if (v != null) return String.valueOf(v);
            }
        }
        return text(d, "version").isEmpty() ? LATEST_VERSION : text(d, "version");
    }

    /** Compares dotted versions part by part as numbers. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int parse(String s) {
        String digits = s.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
