/*
 * Stand-in for the company backend: the routes of spots, the side menu, settings and devices
 * (join, exit, branding, notification settings, devices). Each answer is computed from the request
 * payload and the stored state, in the shape the parser registered for the path reads.
 */
package backend;

import static backend.Backend.text;
import static backend.State.obj;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SpotRoutes {

    /**
     * The notification settings the stand-in offers, by section: {section, order, group, label,
     * then key and name pairs}. A user's stored choice overrides the default (on).
     */
    static final String[][] NOTIFICATION_SETTINGS = {
            {"Activity feed", "1", "posts", "Posts", "post_new", "New posts", "post_comment", "Comments on my posts",
                    "post_reaction", "Reactions to my posts"},
            {"Chats", "2", "chats", "Messages", "chat_one_one", "Direct messages", "chat_group", "Group messages"},
            {"Groups", "3", "groups", "Groups", "group_post", "Posts in my groups", "group_request", "Requests to join"},
    };

    private SpotRoutes() {
    }

    static void install(Backend b) {
        // ChannelJoinParser: result is the spot joined, with the joining user in user._id.
        b.route("/channel/join", (d, be) -> {
            Map<String, Object> spot = be.state.spots.get(text(d, "_channel"));
            if (spot == null) throw new Backend.Fail(404, "Spot not found");
            String userId = StartRoutes.userOf(d, be);
            if (!be.state.users.containsKey(userId)) throw new Backend.Fail(401, "Invalid user");
            Map<String, String> spotMembers = be.state.members.get((String) spot.get("_id"));
            if ("BLOCKED".equals(spotMembers.get(userId))) throw new Backend.Fail(403, "User is blocked in this spot");
            // An open spot takes in whoever joins it; other spots keep the status the user has.
            if (!spotMembers.containsKey(userId) && "OFF".equalsIgnoreCase(String.valueOf(spot.get("registration")))) {
                spotMembers.put(userId, "JOINED");
            }
            Map<String, Object> view = be.state.spotFor(spot, userId);
            view.put("user", be.state.userCard(userId));
            return view;
        });
        // SpotExitApiParser: the user leaves the spot for good; result {_channel}.
        b.route("/channel/exit", (d, be) -> {
            String spotId = text(d, "_channel");
            Map<String, String> spotMembers = be.state.members.get(spotId);
            String userId = StartRoutes.userOf(d, be);
            if (spotMembers == null || spotMembers.remove(userId) == null) throw new Backend.Fail(404, "Not a member of this spot");
            be.state.spotAdmins.getOrDefault(spotId, new java.util.HashSet<>()).remove(userId);
            return obj("_channel", spotId);
        });
        // UpdateLogoAndCoverParser: result is the spot with its new logo and cover (image).
        b.route("/channel/branding/update", (d, be) -> {
            Map<String, Object> spot = be.state.spots.get(text(d, "_channel"));
            if (spot == null) throw new Backend.Fail(404, "Spot not found");
            String userId = StartRoutes.userOf(d, be);
            if (!be.state.spotAdmins.getOrDefault((String) spot.get("_id"), java.util.Set.of()).contains(userId)) {
                throw new Backend.Fail(403, "Only the spot's admins change its branding");
            }
            for (String key : new String[]{"logo", "image"}) {
                if (!text(d, key).isEmpty()) spot.put(key, text(d, key));
            }
            return be.state.spotFor(spot, userId);
        });
        // NotificationSettingsFetchParser: result.notificationSettings[{name, order, groups[{group, groupLabel, keys[...]}]}].
        b.route("/v2/user/notification/settings", (d, be) -> {
            String userId = knownUser(d, be);
            return obj("notificationSettings", notificationSettings(be.state.notificationSettings.getOrDefault(userId, Map.of())));
        });
        // NotificationSettingsUpdateParser: d.notificationSettings {keyName: boolean}; only known keys are kept.
        b.route("/v2/user/notification/settings/update", (d, be) -> {
            String userId = knownUser(d, be);
            if (!(d.get("notificationSettings") instanceof Map)) throw new Backend.Fail(400, "notificationSettings is missing");
            Map<String, Boolean> stored = be.state.notificationSettings.computeIfAbsent(userId, k -> new LinkedHashMap<>());
            for (Map.Entry<?, ?> e : ((Map<?, ?>) d.get("notificationSettings")).entrySet()) {
                if (isSettingKey(String.valueOf(e.getKey())) && e.getValue() instanceof Boolean) {
                    stored.put(String.valueOf(e.getKey()), (Boolean) e.getValue());
                }
            }
            return obj("message", "Notification settings updated");
        });
        // LoggedInDeviceListParser: result.devices[{id, currentDevice, userAgent}]; the asking device is recorded
        // with the user agent it sends.
        b.route("/device/list", (d, be) -> {
            String userId = knownUser(d, be);
            String token = text(d, "token");
            if (be.state.tokens.containsKey(token) && !be.state.devices.containsKey(token)) {
                be.state.devices.put(token, obj("id", be.state.newId(), "userAgent", d.get("user_agent")));
            }
            return obj("devices", devicesOf(be.state, userId, token));
        });
        // RemoveDeviceRequestParser: _userDevices[] are signed out (their sessions end).
        b.route("/device/remove", (d, be) -> {
            String userId = knownUser(d, be);
            List<?> ids = d.get("_userDevices") instanceof List ? (List<?>) d.get("_userDevices") : List.of();
            if (ids.isEmpty()) throw new Backend.Fail(400, "No device to remove");
            for (String token : new ArrayList<>(be.state.devices.keySet())) {
                if (userId.equals(be.state.tokens.get(token)) && ids.contains(be.state.devices.get(token).get("id"))) {
                    be.state.devices.remove(token);
                    be.state.tokens.remove(token);
                }
            }
            return obj("devices", devicesOf(be.state, userId, text(d, "token")));
        });
    }

    /** The user a request speaks for; fails when the stand-in knows none. */
    private static String knownUser(Map<String, Object> d, Backend be) throws Backend.Fail {
        String userId = StartRoutes.userOf(d, be);
        if (!be.state.users.containsKey(userId)) throw new Backend.Fail(401, "Invalid user");
        return userId;
    }

    /** The devices signed in as the user, the one holding this token marked current. */
    static List<Map<String, Object>> devicesOf(State state, String userId, String token) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : state.devices.entrySet()) {
            if (userId.equals(state.tokens.get(e.getKey()))) {
                list.add(obj("id", e.getValue().get("id"), "currentDevice", e.getKey().equals(token),
                        "userAgent", e.getValue().get("userAgent")));
            }
        }
        return list;
    }

    /** The settings sections with the user's values (on where the user chose nothing). */
    static List<Map<String, Object>> notificationSettings(Map<String, Boolean> chosen) {
        List<Map<String, Object>> sections = new ArrayList<>();
        for (String[] s : NOTIFICATION_SETTINGS) {
            List<Map<String, Object>> keys = new ArrayList<>();
            for (int i = 4; i + 1 < s.length; i += 2) {
                keys.add(obj("keyName", s[i], "name", s[i + 1], "order", (i - 2) / 2, "value", chosen.getOrDefault(s[i], true)));
            }
            sections.add(obj("name", s[0], "order", Integer.parseInt(s[1]),
                    "groups", List.of(obj("group", s[2], "groupLabel", s[3], "keys", keys))));
        }
        return sections;
    }

    static boolean isSettingKey(String key) {
        for (String[] s : NOTIFICATION_SETTINGS) {
            for (int i = 4; i < s.length; i += 2) {
                if (s[i].equals(key)) return true;
            }
        }
        return false;
    }
}
