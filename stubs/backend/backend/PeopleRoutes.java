/*
 * Stand-in for the company backend: the routes of the spot's people (the user directory and its
 * search, the users a group may add, the admin's manage-users lists and actions, invitations and
 * their message, a user's verification code, the image at the spot's QR share address). Answers are computed from
 * the request and the stored state, in the shape each registered parser reads. A user's standing in
 * a spot is its status in State.members: JOINED, PENDING_APPROVAL, PENDING_VERIFICATION, INVITED or
 * BLOCKED; only JOINED users are listed in the directory.
 */
package backend;

import static backend.Backend.text;
import static backend.State.obj;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class PeopleRoutes {

    private PeopleRoutes() {
    }

    static void install(Backend b) {
        // The app's spot has an owner (Spot.owner), whom an invitation names as its owner.
        Map<String, Object> enterprise = b.state.enterpriseSpot();
        if (!enterprise.containsKey("owner")) {
            String owner = text(b.state.newUser("owner@garrivik.example.org", "Spot", "Owner"), "_id");
            enterprise.put("owner", owner);
            b.state.spotAdmins.computeIfAbsent(text(enterprise, "_id"), k -> new java.util.LinkedHashSet<>()).add(owner);
        }
        // UserListParser: result is the page of the spot's users; the reader too when includeMe.
        b.route("/v3/channel/users", (d, be) -> {
            String userId = FeedRoutes.user(d, be);
            boolean includeMe = !"false".equals(text(d, "includeMe"));
            return FeedRoutes.paged(users(be, d, "JOINED", "", includeMe ? null : userId), d);
        });
        // SearchListParser: the same, for the users whose name, email or number holds searchText.
        b.route("/v3/search/user", (d, be) -> {
            FeedRoutes.user(d, be);
            return FeedRoutes.paged(users(be, d, "JOINED", text(d, "searchText"), null), d);
        });
        // NonGroupMemberParser: result.data, the spot's users not (yet) members of _group.
        b.route("/group/nonmembers", (d, be) -> {
            FeedRoutes.user(d, be);
            Map<String, String> members = GroupRoutes.members(be, GroupRoutes.group(be, text(d, "_group")));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> user : users(be, d, "JOINED", search(d), null)) {
                String role = members.get(text(user, "_id"));
                if (role == null || "PENDING".equals(role)) list.add(user);
            }
            return obj("data", FeedRoutes.paged(list, d));
        });
        // AdminUserStatusParser: ManageUserCount, how many users of the spot stand in each status.
        b.route("/admin/users/status", (d, be) -> {
            Map<String, String> members = spotMembers(be, adminOrFail(be, d));
            return obj("totalUserCount", count(members, "JOINED"), "pendingApprovalCount", count(members, "PENDING_APPROVAL"),
                    "openInvitationCount", count(members, "INVITED"), "pendingVerificationCount", count(members, "PENDING_VERIFICATION"),
                    "blockedUserCount", count(members, "BLOCKED"));
        });
        // The admin's lists: result.data, a page (top-level pageNumber, pageSize) filtered by searchText;
        // InvitedUsersParser reads the users, the others (AbsManageUserParser) each as {_user, email}.
        // The app posts "admin/users/pending/verification" by REST, whose base address puts the "/" before it.
        String[][] lists = {{"/admin/users/waiting/approval", "PENDING_APPROVAL"}, {"/invitedusers", "INVITED"},
                {"/admin/users/blocked", "BLOCKED"}, {"/admin/users/pending/verification", "PENDING_VERIFICATION"}};
        for (String[] list : lists) {
            b.route(list[0], (d, be) -> {
                adminOrFail(be, d);
                List<Map<String, Object>> page = FeedRoutes.paged(users(be, d, list[1], text(d, "searchText"), null), d);
                if ("INVITED".equals(list[1])) return obj("data", page);
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> user : page) rows.add(obj("_user", user, "email", user.get("email")));
                return obj("data", rows);
            });
        }
        // ApproveUserRequestParser, the reject, unblock and DeleteInvitationParser read no body:
        // each moves the listed users that stand in one status to the next (or out of the spot).
        String[][] moves = {{"/admin/users/approve", "users", "PENDING_APPROVAL", "JOINED"},
                {"/admin/users/reject", "users", "PENDING_APPROVAL", null},
                {"/admin/users/unblock", "users", "BLOCKED", "JOINED"},
                {"/delete/invitation", "_invitedUsers", "INVITED", null}};
        for (String[] move : moves) {
            b.route(move[0], (d, be) -> {
                Map<String, String> members = spotMembers(be, adminOrFail(be, d));
                int done = 0;
                for (Object id : d.get(move[1]) instanceof List ? (List<?>) d.get(move[1]) : List.of()) {
                    if (move[2].equals(members.get(String.valueOf(id)))) {
                        if (move[3] == null) members.remove(String.valueOf(id));
                        else members.put(String.valueOf(id), move[3]);
                        done++;
                    }
                }
                if (done == 0) throw new Backend.Fail(400, "No such user waits for this");
                return obj("users", done);
            });
        }
        // VerificationCodeParser: result is a new code for a user of the spot pending verification.
        b.route("/get/user/verification/code", (d, be) -> {
            Map<String, String> members = spotMembers(be, adminOrFail(be, d));
            if (!"PENDING_VERIFICATION".equals(members.get(text(d, "_user"))))
                throw new Backend.Fail(400, "The user is not pending verification");
            return be.state.newCode(text(d, "_user"), "verification");
        });
        // UserInviteParser: result is the users invited (each made a user of the spot, INVITED),
        // and the top-level status how many; a user already in the spot is left as is.
        b.route("/admin/invite/users", (d, be) -> {
            Map<String, Object> asAdmin = new java.util.LinkedHashMap<>(d);
            asAdmin.put("_channel", d.get("channel"));
            Map<String, String> members = spotMembers(be, adminOrFail(be, asAdmin));
            List<Map<String, Object>> invited = new ArrayList<>();
            for (Object o : d.get("users") instanceof List ? (List<?>) d.get("users") : List.of()) {
                @SuppressWarnings("unchecked") Map<String, Object> u = (Map<String, Object>) o;
                String address = text(u, "email").isEmpty() ? text(u, "mobileNumber") : text(u, "email");
                if (address.isEmpty()) throw new Backend.Fail(400, "An invitee needs an email or a mobile number");
                Map<String, Object> user = be.state.userByName(address);
                if (user == null) user = be.state.newUser(address, text(u, "firstName"), text(u, "lastName"));
                if (!members.containsKey(text(user, "_id"))) {
                    members.put(text(user, "_id"), "INVITED");
                    invited.add(be.state.userCard(text(user, "_id")));
                }
            }
            if (invited.isEmpty()) throw new Backend.Fail(400, "Nobody to invite");
            if (!text(d, "customMessage").isEmpty()) spot(be, text(d, "channel")).put("customUserInviteMessage", text(d, "customMessage"));
            return new Backend.WithTop(invited, obj("status", invited.size()));
        });
        // AdminInviteMessageParser: the spot's default invitation text, and the admin's own last one.
        b.route("/v1/admin/invite/users/message", (d, be) -> {
            Map<String, Object> spot = spot(be, text(d, "_channel"));
            return obj("defaultUserInviteMessage", "You are invited to join " + text(spot, "name") + ".",
                    "customUserInviteMessage", spot.get("customUserInviteMessage"));
        });
        // The address /spot/launch_url (AppRoutes) hands back for the QR share, which the share
        // shows as an image: a plain placeholder square, for the app's own spot.
        b.rawHttp("/spot/" + text(b.state.enterpriseSpot(), "discoverCode"), exchange -> {
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_BYTE_BINARY), "png", png);
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.size());
            try (java.io.OutputStream out = exchange.getResponseBody()) {
                png.writeTo(out);
            }
        });
    }

    private static Map<String, Object> spot(Backend be, String channelId) {
        return be.state.spotOrEnterprise(channelId);
    }

    private static Map<String, String> spotMembers(Backend be, String channelId) {
        return be.state.members.computeIfAbsent(channelId, k -> new java.util.LinkedHashMap<>());
    }

    /** The spot _channel names, when the token's user is one of its admins. */
    private static String adminOrFail(Backend be, Map<String, Object> d) throws Backend.Fail {
        String channelId = text(spot(be, text(d, "_channel")), "_id");
        if (!be.state.spotAdmins.getOrDefault(channelId, java.util.Set.of()).contains(FeedRoutes.user(d, be)))
            throw new Backend.Fail(403, "Only a spot admin may do this");
        return channelId;
    }

    private static int count(Map<String, String> members, String status) {
        return (int) members.values().stream().filter(status::equals).count();
    }

    @SuppressWarnings("unchecked")
    private static String search(Map<String, Object> d) {
        return d.get("options") instanceof Map ? text((Map<String, Object>) d.get("options"), "searchText") : text(d, "searchText");
    }

    /** The spot's users standing in status, by name, whose name, email or number holds search, less one user. */
    private static List<Map<String, Object>> users(Backend be, Map<String, Object> d, String status, String search, String except) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, String> member : spotMembers(be, text(spot(be, text(d, "_channel")), "_id")).entrySet()) {
            Map<String, Object> user = be.state.users.get(member.getKey());
            if (user == null || !status.equals(member.getValue()) || member.getKey().equals(except)) continue;
            String words = (text(user, "name") + " " + text(user, "email") + " " + text(user, "mobileNumber")).toLowerCase();
            if (words.contains(search.toLowerCase())) list.add(be.state.userCard(member.getKey()));
        }
        list.sort((a, c) -> text(a, "name").compareToIgnoreCase(text(c, "name")));
        return list;
    }
}
