/*
 * Stand-in for the company backend: the routes of the spot home's other tabs and bars: spot bots
 * (list, action), web apps (list, info) and their quick actions (list, search), alerts (list,
 * unread count, read all, read selected), workflow task count, spot admin details, spot
 * preferences, help tips, the spot's launch url, and signed urls for video uploads (the upload and
 * download urls point at this stand-in's /media/). Answers are computed from the request payload
 * and the stored state, in the shape the parser registered for each path reads.
 */
package backend;

import static backend.Backend.text;
import static backend.State.obj;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class AppRoutes {

    private AppRoutes() {
    }

    @SuppressWarnings("unchecked")
    static void install(Backend b) {
        // BotListParser: the spot's bots (SpotBotInfo {_id, _bot {_id, name, description, icon, actionData}}).
        b.route("/bot/list", (d, be) -> {
            FeedRoutes.user(d, be);
            String channelId = FeedRoutes.channel(be, d);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> bot : be.state.bots.values()) {
                if (channelId.equals(bot.get("_channel"))) list.add(bot);
            }
            return list;
        });
        // BotActionParser: the bot's answer to an action, as posts of the bot's chat. The bot's own
        // replies (_bot.replies, by actionData) give the template (GENERIC, or GENERICFORM for a
        // form the app opens on its own screen), the text, the custom data rows and the actions; an
        // action with values gets back what was entered, unless a required row of the form it
        // answers is left empty; any other action greets the user with the bot's actions.
        b.route("/bot/action", (d, be) -> {
            String userId = FeedRoutes.user(d, be);
            Map<String, Object> spotBot = be.state.bots.get(text(d, "_spotbot"));
            if (spotBot == null) throw new Backend.Fail(404, "Bot not found");
            Map<String, Object> bot = (Map<String, Object>) spotBot.get("_bot");
            Map<String, Object> replies = (Map<String, Object>) bot.getOrDefault("replies", Map.of());
            Map<String, Object> values = d.get("values") instanceof Map ? (Map<String, Object>) d.get("values") : Map.of();
            Map<String, Object> reply = values.isEmpty() ? (Map<String, Object>) replies.get(text(d, "actionData")) : null;
            String template = "GENERIC";
            String text = "Hello " + FeedRoutes.userName(be, userId) + ", " + text(bot, "description");
            List<Map<String, Object>> rows = List.of();
            Object actions = bot.getOrDefault("actions", List.of());
            if (reply != null) {
                template = text(reply, "template");
                if (reply.containsKey("text")) text = text(reply, "text");
                rows = (List<Map<String, Object>>) reply.getOrDefault("customData", List.of());
                actions = webUrls(be, (List<Map<String, Object>>) reply.getOrDefault("actions", List.of()));
            } else if (!values.isEmpty()) {
                StringBuilder entered = new StringBuilder();
                for (Object form : replies.values()) {
                    for (Map<String, Object> row : (List<Map<String, Object>>) ((Map<String, Object>) form).getOrDefault("customData", List.of())) {
                        if (values.containsKey(text(row, "key")) && Boolean.TRUE.equals(row.get("required"))
                                && String.valueOf(values.get(text(row, "key"))).trim().isEmpty()) {
                            throw new Backend.Fail(400, text(row, "r_err_msg"));
                        }
                    }
                }
                for (Map.Entry<String, Object> value : values.entrySet()) {
                    entered.append(entered.length() == 0 ? "Received: " : ", ").append(value.getKey()).append(" = ").append(value.getValue());
                }
                text = entered.toString();
            }
            String now = State.now();
            Map<String, Object> post = obj("_id", be.state.newId(), "_channel", spotBot.get("_channel"),
                    "_user", obj("_id", bot.get("_id"), "name", bot.get("name"), "profileImage", bot.get("icon")),
                    "user", bot.get("name"), "text", text, "type", "bot", "feedType", "feedTypeBot", "template", template,
                    "genericFeedData", obj("data", List.of(obj("customData", obj("data", rows), "actions", obj("data", actions)))),
                    "onAction", text(d, "actionData"), "createdAt", now, "modifiedAt", now);
            return List.of(post);
        });
        // The page of a bot's WEB action: it sends the browser on to the bot's site, another host.
        // The connectivity check (NoNet's endpoint): an empty 204.
        b.rawHttp("/generate_204", exchange -> {
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        b.rawHttp("/bot/web/", exchange -> {
            exchange.getResponseHeaders().add("Location", "http://localhost:" + b.httpPort() + "/bot/done");
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        // WebAppListParser, WebAppListRefreshUserSessionParser: WebApps {apps: the spot's web apps}.
        Backend.Route appList = (d, be) -> {
            FeedRoutes.user(d, be);
            String channelId = FeedRoutes.channel(be, d);
            // Every request carries the app's own key in _app, so only appId picks one web app.
            String only = text(d, "appId");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> app : be.state.apps.values()) {
                if (channelId.equals(app.get("_channel")) && (only.isEmpty() || only.equals(app.get("_id")))) list.add(app(app));
            }
            return obj("apps", list);
        };
        b.route("/v3/channel/apps/list", appList);
        b.route("/apps/info", appList);
        // ActionListParser, SearchResultParser: QuickActions {app, name, url} of the spot's apps,
        // for the search those whose name or app name holds the keyword.
        b.route("/channel/apps/actions", (d, be) -> actions(be, d, ""));
        b.route("/channel/nlp/apps/search", (d, be) -> actions(be, d, text(d, "keyword").toLowerCase()));
        // UserAlertsParser: ActivityFeed {alerts: the user's alerts in the spot, newest first,
        // after options.startId, options.pageSize of them; channel}.
        b.route("/user/alerts", (d, be) -> {
            String userId = FeedRoutes.user(d, be);
            String channelId = FeedRoutes.channel(be, d);
            List<Map<String, Object>> list = alertsOf(be, userId, channelId);
            Collections.reverse(list);
            Object options = d.get("options");
            String startId = options instanceof Map ? text((Map<String, Object>) options, "startId") : "";
            for (int i = 0; i < list.size() && !startId.isEmpty() && !"null".equals(startId); i++) {
                if (startId.equals(list.get(i).get("_id"))) {
                    list = list.subList(i + 1, list.size());
                    break;
                }
            }
            List<Map<String, Object>> page = new ArrayList<>();
            for (Map<String, Object> alert : FeedRoutes.paged(list, obj("options", obj("pageSize",
                    options instanceof Map && ((Map<String, Object>) options).get("pageSize") instanceof Number
                            ? ((Map<String, Object>) options).get("pageSize") : FeedRoutes.PAGE_SIZE)))) {
                Map<String, Object> view = new LinkedHashMap<>(alert);
                view.remove("_to");
                page.add(view);
            }
            return obj("alerts", page, "channel", channelId);
        });
        // UnreadAlertCountParser: result.count.
        b.route("/get/unread/alerts/count", (d, be) -> {
            int count = 0;
            for (Map<String, Object> alert : alertsOf(be, FeedRoutes.user(d, be), FeedRoutes.channel(be, d))) {
                if (!Boolean.TRUE.equals(alert.get("read"))) count++;
            }
            return obj("count", count);
        });
        // ReadAllParser, ReadSelectedParser: the alerts are marked read; result {read: how many}.
        b.route("/user/alerts/readall", (d, be) -> read(alertsOf(be, FeedRoutes.user(d, be), FeedRoutes.channel(be, d)), null));
        b.route("/user/alerts/read/selected", (d, be) -> read(alertsOf(be, FeedRoutes.user(d, be), FeedRoutes.channel(be, d)),
                d.get("alerts") instanceof List ? (List<Object>) d.get("alerts") : List.of()));
        // The alerts list was shown: the user's alerts in the spot are marked seen; result {seen: how many}.
        b.route("/alerts/seen", (d, be) -> {
            int count = 0;
            for (Map<String, Object> alert : alertsOf(be, FeedRoutes.user(d, be), FeedRoutes.channel(be, d))) {
                if (alert.put("seen", true) == null) count++;
            }
            return obj("seen", count);
        });
        // ActionTabCountParser: result.count, the user's unread workflow tasks in the spot.
        b.route("/workflow/tasks/count/unread", (d, be) -> {
            String userId = FeedRoutes.user(d, be);
            String channelId = FeedRoutes.channel(be, d);
            int count = 0;
            for (Map<String, Object> task : be.state.tasks) {
                if (userId.equals(task.get("_to")) && channelId.equals(task.get("_channel")) && !Boolean.TRUE.equals(task.get("read"))) count++;
            }
            return obj("count", count);
        });
        // SpotAdminDetailsParser: SpotAdminDetail {consolidatedPermissions {users {show, invitation
        // {send, view, discard}, active, blockedUsers, pendingAdminDetail, pendingVerification},
        // spot {social {view}, branding {view, update}}}}; spot admins have all of them, others may invite
        // to a spot whose registration is open.
        b.route("/spot/admin/details", (d, be) -> {
            String userId = FeedRoutes.user(d, be);
            Map<String, Object> spot = be.state.spotOrEnterprise(text(d, "_channel"));
            boolean admin = be.state.spotAdmins.getOrDefault(text(spot, "_id"), Set.of()).contains(userId);
            boolean open = !"OFF".equals(text(spot, "registration"));
            return obj("consolidatedPermissions", obj(
                    "users", obj("show", admin, "invitation", obj("send", admin || open, "view", admin, "discard", admin),
                            // The manage-users lists and their actions (PeopleRoutes), for admins.
                            "active", obj("view", admin, "block", admin, "unblock", admin, "delete", admin),
                            "blockedUsers", obj("view", admin, "block", admin, "unblock", admin, "delete", admin),
                            "pendingAdminDetail", obj("view", admin, "approve", admin, "reject", admin),
                            "pendingVerification", obj("view", admin, "getCode", admin)),
                    "spot", obj("social", obj("view", admin), "branding", obj("view", admin, "update", admin))));
        });
        // UpdateSpotPrefParser: result is the spot's preferences (SpotPrefrences) after the change;
        // only a spot admin changes them.
        b.route("/channel/preferences/update", (d, be) -> {
            String userId = FeedRoutes.user(d, be);
            Map<String, Object> spot = be.state.spotOrEnterprise(text(d, "_channel").isEmpty() ? text(d, "channelId") : text(d, "_channel"));
            if (!be.state.spotAdmins.getOrDefault(text(spot, "_id"), Set.of()).contains(userId))
                throw new Backend.Fail(403, "Only a spot admin may change its preferences");
            Map<String, Object> preferences = new LinkedHashMap<>((Map<String, Object>) spot.getOrDefault("preferences", Map.of()));
            if (d.get("preferences") instanceof Map) {
                for (Map.Entry<String, Object> p : ((Map<String, Object>) d.get("preferences")).entrySet()) {
                    if (p.getValue() != null) preferences.put(p.getKey(), p.getValue());
                }
            }
            preferences.put("lastUpdatedTime", State.now());
            spot.put("preferences", preferences);
            return preferences;
        });
        // HelpTipsParser: the help tips of the version the app asks for.
        b.route("/helptips", (d, be) -> obj("version", text(d, "version")));
        // ShareQrCodeParser: ShareCodeModel {url}, the link that opens the spot.
        b.route("/spot/launch_url", (d, be) -> {
            Map<String, Object> spot = be.state.spots.get(text(d, "_channel"));
            if (spot == null) throw new Backend.Fail(404, "Spot not found");
            return obj("url", be.httpUrl() + "/spot/" + spot.get("discoverCode"));
        });
        // SignedUrlParser: VideoSignedUrl {key, putSignedUrl, getSignedUrl} and
        // VideoSignedNoTranscodeUrl {key, putVideoSignedUrl, putThumbnailSignedUrl, videoSignedUrl,
        // thumbnailSignedUrl}; the urls are served below.
        b.route("/video/signedurl", (d, be) -> {
            String key = key(be, d);
            return obj("key", key, "putSignedUrl", be.httpUrl() + "/media/" + key, "getSignedUrl", be.httpUrl() + "/media/" + key);
        });
        b.route("/video/notranscode/signedurl", (d, be) -> {
            String key = key(be, d);
            String media = be.httpUrl() + "/media/";
            return obj("key", key, "putVideoSignedUrl", media + key, "putThumbnailSignedUrl", media + key + ".jpg",
                    "videoSignedUrl", media + key, "thumbnailSignedUrl", media + key + ".jpg");
        });
        b.rawHttp("/media/", exchange -> media(b, exchange));
        // WebBundleManifestService: the bundle manifests (BundleManifestResponse, not in the
        // answer envelope) of the micro apps (apps/) and of the tasks' pages (web/), and the zips
        // they point at, built from the files the stand-in holds; an app's hash is its files'.
        b.rawHttp("/apps/build-manifest", exchange -> send(exchange, 200, Backend.JSON.writeValueAsBytes(manifest(b, "apps"))));
        b.rawHttp("/web/build-manifest", exchange -> send(exchange, 200, Backend.JSON.writeValueAsBytes(manifest(b, "web"))));
        b.rawHttp("/bundles/", exchange -> {
            String[] parts = exchange.getRequestURI().getPath().substring("/bundles/".length()).replaceAll("\\.zip$", "").split("/");
            Map<String, Object> app = parts.length == 2 ? bundleApps(b, parts[0]).get(parts[1]) : null;
            send(exchange, app == null ? 404 : 200, app == null ? new byte[0] : zip((Map<String, Object>) app.get("files")));
        });
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, Object>> bundleApps(Backend b, String root) {
        synchronized (b.state) {
            Map<String, Object> bundle = b.state.bundles.get(root);
            return bundle == null ? Map.of() : new LinkedHashMap<>((Map<String, Map<String, Object>>) bundle.get("apps"));
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> manifest(Backend b, String root) {
        List<Map<String, Object>> apps = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> app : bundleApps(b, root).entrySet()) {
            String name = app.getKey();
            apps.add(obj("name", name, "currentHash", hash((Map<String, Object>) app.getValue().get("files")),
                    "path", "bundles/" + root + "/" + name + ".zip", "appUrl", app.getValue().get("appUrl"),
                    "startHtmlPath", "/" + name + "/index.html", "forceUpdate", false, "dependentFolders", List.of(), "relatedApps", List.of()));
        }
        synchronized (b.state) {
            Map<String, Object> bundle = b.state.bundles.get(root);
            return obj("version", "1.0." + apps.size(), "bridgeVersion", bundle.get("bridgeVersion"), "deployedAt", bundle.get("deployedAt"),
                    "apps", apps, "dependentFolders", List.of());
        }
    }

    private static String hash(Map<String, Object> files) {
        try {
            java.security.MessageDigest digest = java.security.MessageDigest.getInstance("SHA-1");
            for (Map.Entry<String, Object> file : new java.util.TreeMap<>(files).entrySet()) {
                digest.update((file.getKey() + "\n" + file.getValue() + "\n").getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
            return String.format("%040x", new java.math.BigInteger(1, digest.digest()));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] zip(Map<String, Object> files) throws IOException {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            for (Map.Entry<String, Object> file : files.entrySet()) {
                zip.putNextEntry(new java.util.zip.ZipEntry(file.getKey()));
                zip.write(String.valueOf(file.getValue()).getBytes(java.nio.charset.StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] out) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", status == 200 && out.length > 0 && out[0] == '{' ? "application/json" : "application/zip");
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static String key(Backend be, Map<String, Object> d) throws Backend.Fail {
        FeedRoutes.user(d, be);
        String name = text(d, "fileName").replaceAll("[^A-Za-z0-9._-]", "_");
        if (name.isEmpty()) throw new Backend.Fail(400, "fileName is missing");
        return be.state.newId() + "/" + name;
    }

    /** PUT (or POST) stores the body under the key the url names; GET hands it back. */
    private static void media(Backend b, HttpExchange exchange) throws IOException {
        String key = exchange.getRequestURI().getPath().substring("/media/".length());
        byte[] out;
        int status;
        synchronized (b.state) {
            if (exchange.getRequestMethod().equals("GET")) {
                out = b.state.files.get(key);
                status = out == null ? 404 : 200;
            } else {
                b.state.files.put(key, exchange.getRequestBody().readAllBytes());
                out = new byte[0];
                status = 200;
            }
        }
        if (out == null) out = new byte[0];
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** The actions of a bot's reply; a WEB action's page (setState) on this stand-in gets its address. */
    private static List<Map<String, Object>> webUrls(Backend be, List<Map<String, Object>> actions) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> action : actions) {
            Map<String, Object> view = new LinkedHashMap<>(action);
            if (text(action, "setState").startsWith("/")) view.put("setState", be.httpUrl() + text(action, "setState"));
            out.add(view);
        }
        return out;
    }

    /** A web app as the app's WebAppInfo reads it (without the spot and its actions). */
    private static Map<String, Object> app(Map<String, Object> app) {
        Map<String, Object> view = new LinkedHashMap<>(app);
        view.remove("_channel");
        view.remove("actions");
        return view;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> actions(Backend be, Map<String, Object> d, String keyword) throws Backend.Fail {
        FeedRoutes.user(d, be);
        String channelId = FeedRoutes.channel(be, d);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> app : be.state.apps.values()) {
            if (!channelId.equals(app.get("_channel")) || Boolean.TRUE.equals(app.get("hidden"))) continue;
            for (Map<String, Object> action : (List<Map<String, Object>>) app.getOrDefault("actions", List.of())) {
                if (keyword.isEmpty() || text(action, "name").toLowerCase().contains(keyword)
                        || text(app, "name").toLowerCase().contains(keyword)) {
                    list.add(obj("app", app(app), "name", action.get("name"), "url", action.get("url")));
                }
            }
        }
        return list;
    }

    private static List<Map<String, Object>> alertsOf(Backend be, String userId, String channelId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> alert : be.state.alerts) {
            if (userId.equals(alert.get("_to")) && channelId.equals(alert.get("_channel"))) list.add(alert);
        }
        return list;
    }

    private static Map<String, Object> read(List<Map<String, Object>> alerts, List<Object> only) {
        int count = 0;
        for (Map<String, Object> alert : alerts) {
            if ((only == null || only.contains(alert.get("_id"))) && !Boolean.TRUE.equals(alert.get("read"))) {
                alert.put("read", true);
                count++;
            }
        }
        return obj("read", count);
    }
}
