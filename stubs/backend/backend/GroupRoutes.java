/*
 * Stand-in for the company backend: the routes of the spot's groups (joined list with search,
 * unjoined list, one group, join, leave, create, update, delete, mute, unread count). Answers are
 * computed from the request payload and the stored state, in the shape the parser registered for
 * each path reads (the app's Groups, with the reader's own member, status, notify and permission fields).
 * PUBLIC groups are joined at once, GATED ones wait as PENDING, PRIVATE ones are not listed to
 * users outside them.
 */
package backend;

import static backend.Backend.text;
import static backend.State.obj;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

final class GroupRoutes {

    private GroupRoutes() {
    }

    static void install(Backend b) {
        // FeedGroupDataParser: the groups the user belongs to, filtered by options.searchText.
        b.route("/v4/user/groups/meta", (d, be) -> {
            String userId = FeedRoutes.user(d, be);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> group : be.state.groups.values()) {
                String role = members(be, group).get(userId);
                if (role != null && !"PENDING".equals(role) && matches(be, group, d)) list.add(view(be, group, userId));
            }
            return FeedRoutes.paged(list, d);
        });
        // UnjoinedFeedGroupDataParser: the spot's listed groups the user is not in.
        b.route("/v1/user/groups/unjoined", (d, be) -> {
            String userId = FeedRoutes.user(d, be);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> group : be.state.groups.values()) {
                String role = members(be, group).get(userId);
                if ((role == null || "PENDING".equals(role)) && !"PRIVATE".equalsIgnoreCase(text(group, "security"))
                        && matches(be, group, d)) {
                    list.add(view(be, group, userId));
                }
            }
            return FeedRoutes.paged(list, d);
        });
        // UserGroupJoinLeaveParser: result is the group as the user now sees it.
        b.route("/v1/user/group", (d, be) -> view(be, group(be, text(d, "_group")), FeedRoutes.user(d, be)));
        b.route("/user/group/join", (d, be) -> {
            String userId = FeedRoutes.user(d, be);
            Map<String, Object> group = group(be, text(d, "_group"));
            Map<String, String> members = members(be, group);
            if (!members.containsKey(userId)) {
                if ("PRIVATE".equalsIgnoreCase(text(group, "security"))) throw new Backend.Fail(403, "This group is private");
                members.put(userId, "GATED".equalsIgnoreCase(text(group, "security")) ? "PENDING" : "MEMBER");
                joinedAt(group, userId);
            }
            return view(be, group, userId);
        });
        b.route("/user/group/leave", (d, be) -> {
            String userId = FeedRoutes.user(d, be);
            Map<String, Object> group = group(be, text(d, "_group"));
            if (userId.equals(group.get("_owner"))) throw new Backend.Fail(400, "The owner can't leave the group");
            if (members(be, group).remove(userId) == null)
                throw new Backend.Fail(400, "Not a member of this group");
            return view(be, group, userId);
        });
        // GroupCreateParser: result is the group made, changed or deleted.
        b.route("/group/create", (d, be) -> {
            String userId = FeedRoutes.user(d, be);
            String name = text(d, "name");
            if (name.isEmpty()) throw new Backend.Fail(400, "The group needs a name");
            String channelId = FeedRoutes.channel(be, obj("_channel", text(d, "channelId").isEmpty() ? text(d, "_channel") : text(d, "channelId")));
            for (Map<String, Object> other : be.state.groups.values()) {
                if (channelId.equals(other.get("_channel")) && name.equalsIgnoreCase(text(other, "name")))
                    throw new Backend.Fail(409, "A group with this name exists");
            }
            String id = be.state.newId();
            Map<String, Object> group = obj("_id", id, "_channel", channelId, "_owner", userId, "name", name,
                    "createdAt", State.now(), "joinedAt", new LinkedHashMap<String, Object>(),
                    "accessedAt", new LinkedHashMap<String, Object>());
            edit(group, d);
            be.state.groups.put(id, group);
            be.state.groupMembers.put(id, new LinkedHashMap<>(Map.of(userId, "ADMIN")));
            joinedAt(group, userId);
            return view(be, group, userId);
        });
        b.route("/group/update", (d, be) -> {
            String userId = FeedRoutes.user(d, be);
            Map<String, Object> group = adminOrFail(be, group(be, text(d, "_id")), userId);
            edit(group, d);
            if (d.containsKey("name") && !text(d, "name").isEmpty()) group.put("name", text(d, "name"));
            return view(be, group, userId);
        });
        b.route("/group/delete", (d, be) -> {
            String userId = FeedRoutes.user(d, be);
            Map<String, Object> group = group(be, text(d, "_id"));
            if (!userId.equals(group.get("_owner"))) throw new Backend.Fail(403, "Only the owner deletes the group");
            Map<String, Object> view = view(be, group, userId);
            be.state.groups.remove(text(group, "_id"));
            be.state.groupMembers.remove(text(group, "_id"));
            for (Map<String, Object> post : be.state.posts.values()) {
                if (text(group, "_id").equals(post.get("_group"))) post.put("deleted", true);
            }
            return view;
        });
        // FeedGroupMuteUnmuteParser reads the request back; result {_group, enable}.
        b.route("/group/notifications/set", (d, be) -> {
            String userId = FeedRoutes.user(d, be);
            Map<String, Object> group = group(be, text(d, "_group").isEmpty() ? text(d, "_target") : text(d, "_group"));
            boolean enable = !"false".equals(text(d, "enable"));
            if (enable) be.state.groupMuted.getOrDefault(text(group, "_id"), new LinkedHashSet<>()).remove(userId);
            else be.state.groupMuted.computeIfAbsent(text(group, "_id"), k -> new LinkedHashSet<>()).add(userId);
            return obj("_group", group.get("_id"), "enable", enable);
        });
        // ApprovalMemberListParser: PendingApprovalMembersResponse {users} waiting to join a GATED
        // group, and {count} of them; for the group's admins.
        b.route("/admin/group/users/waiting/approval", (d, be) -> {
            Map<String, Object> group = adminOrFail(be, group(be, text(d, "_group")), FeedRoutes.user(d, be));
            return obj("users", FeedRoutes.paged(pending(be, group), d));
        });
        b.route("/admin/group/users/waiting/approvalcount", (d, be) -> {
            Map<String, Object> group = adminOrFail(be, group(be, text(d, "_group")), FeedRoutes.user(d, be));
            return obj("count", pending(be, group).size());
        });
        // ApproveRejectJoinRequestsParser: the pending users of userIds are let in or turned away;
        // result {_group, users: how many}.
        for (boolean approve : new boolean[]{true, false}) {
            b.route(approve ? "/admin/add/gatedgroup/users" : "/admin/reject/gatedgroup/users", (d, be) -> {
                Map<String, Object> group = adminOrFail(be, group(be, text(d, "_group")), FeedRoutes.user(d, be));
                Map<String, String> members = members(be, group);
                int done = 0;
                for (Object id : d.get("userIds") instanceof List ? (List<?>) d.get("userIds") : List.of()) {
                    if ("PENDING".equals(members.get(String.valueOf(id)))) {
                        if (approve) {
                            members.put(String.valueOf(id), "MEMBER");
                            joinedAt(group, String.valueOf(id));
                        } else {
                            members.remove(String.valueOf(id));
                        }
                        done++;
                    }
                }
                return obj("_group", group.get("_id"), "users", done);
            });
        }
        // GroupReplaceMembersParser reads the request back: an admin adds _newUsers and removes
        // _oldUsers; result {_group, members: how many now}.
        b.route("/group/replace/members", (d, be) -> {
            Map<String, Object> group = adminOrFail(be, group(be, text(d, "_group")), FeedRoutes.user(d, be));
            Map<String, String> members = members(be, group);
            for (Object id : d.get("_oldUsers") instanceof List ? (List<?>) d.get("_oldUsers") : List.of()) {
                if (!String.valueOf(id).equals(group.get("_owner"))) members.remove(String.valueOf(id));
            }
            for (Object id : d.get("_newUsers") instanceof List ? (List<?>) d.get("_newUsers") : List.of()) {
                if (!be.state.users.containsKey(String.valueOf(id))) throw new Backend.Fail(404, "User not found");
                if (members.get(String.valueOf(id)) == null || "PENDING".equals(members.get(String.valueOf(id)))) {
                    members.put(String.valueOf(id), "MEMBER");
                    joinedAt(group, String.valueOf(id));
                }
            }
            return obj("_group", group.get("_id"), "members", members.size());
        });
        // MakeGroupAdminParser, RemoveGroupAdminParser read the request back: an admin makes
        // _targetUser an admin of the group, or takes it back (not from the owner).
        for (boolean make : new boolean[]{true, false}) {
            b.route(make ? "/role/users/make/group/admin" : "/role/users/remove/group/admin", (d, be) -> {
                Map<String, Object> group = adminOrFail(be, group(be, text(d, "_group")), FeedRoutes.user(d, be));
                String target = text(d, "_targetUser");
                memberOrFail(be, text(group, "_id"), target);
                if (!make && target.equals(group.get("_owner"))) throw new Backend.Fail(400, "The owner stays an admin");
                members(be, group).put(target, make ? "ADMIN" : "MEMBER");
                return obj("_group", group.get("_id"), "_targetUser", target, "groupAdmin", make);
            });
        }
        // FeedGroupUnreadCountParser: result.count, the group posts newer than the user's last visit.
        b.route("/groups/unread/count", (d, be) -> {
            String userId = FeedRoutes.user(d, be);
            int count = 0;
            for (Map<String, Object> group : be.state.groups.values()) {
                if (members(be, group).containsKey(userId)) {
                    count += (Integer) view(be, group, userId).get("unreadCount");
                }
            }
            return obj("count", count);
        });
    }

    static Map<String, Object> group(Backend be, String groupId) throws Backend.Fail {
        Map<String, Object> group = be.state.groups.get(groupId);
        if (group == null) throw new Backend.Fail(404, "Group not found");
        return group;
    }

    /** Fails unless the user is a member (not a pending one) of the group. */
    static void memberOrFail(Backend be, String groupId, String userId) throws Backend.Fail {
        String role = be.state.groupMembers.getOrDefault(groupId, Map.of()).get(userId);
        if (role == null || "PENDING".equals(role)) throw new Backend.Fail(403, "Not a member of this group");
    }

    private static Map<String, Object> adminOrFail(Backend be, Map<String, Object> group, String userId) throws Backend.Fail {
        if (!"ADMIN".equals(members(be, group).get(userId)))
            throw new Backend.Fail(403, "Only a group admin may do this");
        return group;
    }

    /** The group's members (user _id -> MEMBER, ADMIN or PENDING), made empty when missing. */
    static Map<String, String> members(Backend be, Map<String, Object> group) {
        return be.state.groupMembers.computeIfAbsent(text(group, "_id"), k -> new LinkedHashMap<>());
    }

    private static List<Map<String, Object>> pending(Backend be, Map<String, Object> group) {
        List<Map<String, Object>> users = new ArrayList<>();
        for (Map.Entry<String, String> member : members(be, group).entrySet()) {
            if ("PENDING".equals(member.getValue())) users.add(be.state.userCard(member.getKey()));
        }
        return users;
    }

    @SuppressWarnings("unchecked")
    private static void joinedAt(Map<String, Object> group, String userId) {
        ((Map<String, Object>) group.computeIfAbsent("joinedAt", k -> new LinkedHashMap<String, Object>())).put(userId, State.now());
    }

    private static void edit(Map<String, Object> group, Map<String, Object> d) {
        for (String key : new String[]{"description", "icon", "security", "type", "groupStyle", "feedStyle", "chatEnabled", "preferences"}) {
            if (d.containsKey(key)) group.put(key, d.get(key));
        }
        if (text(group, "security").isEmpty()) group.put("security", "PUBLIC");
    }

    /** Name holds options.searchText, and the group is in the spot _channel names (when it names one). */
    @SuppressWarnings("unchecked")
    private static boolean matches(Backend be, Map<String, Object> group, Map<String, Object> d) {
        Object options = d.get("options");
        String search = options instanceof Map ? text((Map<String, Object>) options, "searchText") : "";
        String channelId = text(d, "_channel");
        return text(group, "name").toLowerCase().contains(search.toLowerCase())
                && (!be.state.spots.containsKey(channelId) || channelId.equals(text(group, "_channel")));
    }

    /** The user has read the group's feed now: its unread count starts again from here. */
    @SuppressWarnings("unchecked")
    static void visited(Backend be, String groupId, String userId) {
        Map<String, Object> group = be.state.groups.get(groupId);
        if (group != null && members(be, group).containsKey(userId)) {
            ((Map<String, Object>) group.computeIfAbsent("accessedAt", k -> new LinkedHashMap<String, Object>())).put(userId, State.now());
        }
    }

    /** The group as one user sees it (Groups): membership, status, mute, unread posts, latest post. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> view(Backend be, Map<String, Object> group, String userId) {
        Map<String, Object> view = new LinkedHashMap<>(group);
        String id = text(group, "_id");
        String role = be.state.groupMembers.getOrDefault(id, Map.of()).get(userId);
        Object joined = ((Map<String, Object>) group.getOrDefault("joinedAt", Map.of())).get(userId);
        Object accessed = ((Map<String, Object>) group.getOrDefault("accessedAt", Map.of())).getOrDefault(userId, joined);
        view.remove("accessedAt");
        view.put("member", role != null && !"PENDING".equals(role));
        view.put("status", role == null ? null : "PENDING".equals(role) ? "pending" : "joined");
        view.put("notify", !be.state.groupMuted.getOrDefault(id, java.util.Set.of()).contains(userId));
        view.put("joinedAt", role == null ? null : joined);
        Map<String, Object> recent = null;
        int unread = 0;
        for (Map<String, Object> post : be.state.posts.values()) {
            if (id.equals(post.get("_group")) && !Boolean.TRUE.equals(post.get("deleted"))) {
                recent = post;
                if (accessed != null && text(post, "createdAt").compareTo(String.valueOf(accessed)) > 0
                        && !userId.equals(text((Map<String, Object>) post.get("_user"), "_id"))) {
                    unread++;
                }
            }
        }
        view.put("recentPost", recent == null ? null : FeedRoutes.view(recent, userId, be));
        view.put("unreadCount", view.get("member") == Boolean.TRUE ? unread : 0);
        view.put("lastAccessedAt", role == null ? null : accessed);
        // Spot.SCPermissions for the group: its admins are admins; its members post.
        view.put("SCPermissions", obj("admin", "ADMIN".equals(role), "canPostContent", view.get("member")));
        return view;
    }
}
