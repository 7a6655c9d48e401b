/*
 * Stand-in for the company backend: the routes of the chats tab (conversation list, group chats to
 * explore, messages, send, typing, seen, unread count, mute, block, clear, delete, leave, group
 * members). A conversation is between two users (_target a user, group false) or in a group
 * (_target or _group the group, group true). Answers are computed from the request payload and the
 * stored state, in the shape the parser registered for each path reads (the app's Chats,
 * GroupChatListModel, ChatDeleteData, ChatTypingRequest, GroupMemberResponse).
 */
package backend;

import static backend.Backend.text;
import static backend.State.obj;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ChatRoutes {

    private ChatRoutes() {
    }

    @SuppressWarnings("unchecked")
    static void install(Backend b) {
        // SenderChatReceivedParser: result is the message as stored (Chats).
        b.route("/chat/create", (d, be) -> {
            String userId = FeedRoutes.user(d, be);
            Target target = target(be, d, userId);
            if (!target.group && (blocked(be, target.id, userId) || blocked(be, userId, target.id)))
                throw new Backend.Fail(403, "This chat is blocked");
            String id = text(d, "_id");
            for (Map<String, Object> chat : be.state.chats) {
                if (id.equals(chat.get("_id"))) id = "";
            }
            if (id.isEmpty()) id = be.state.newId();
            String now = State.now();
            Map<String, Object> chat = obj("_id", id, "key", target.key, "_channel", FeedRoutes.channel(be, d),
                    "_user", be.state.userCard(userId), "user", FeedRoutes.userName(be, userId), "sendersId", userId,
                    "text", text(d, "text"), "type", text(d, "type").isEmpty() ? "NORMAL" : text(d, "type"),
                    "attachments", d.getOrDefault("attachments", List.of()),
                    "_targetUsers", target.group ? List.of() : List.of(target.id),
                    "deleted", false, "createdAt", now, "modifiedAt", now);
            // Chats keeps its own empty group and no parent when the answer leaves them out.
            if (target.group) chat.put("_group", GroupRoutes.view(be, be.state.groups.get(target.id), userId));
            if (parent(be, text(d, "parentMessageId")) != null) chat.put("_parent", parent(be, text(d, "parentMessageId")));
            be.state.chats.add(chat);
            be.state.seen.computeIfAbsent(userId, k -> new LinkedHashSet<>()).add(id);
            for (String member : others(be, target, userId)) be.push(member, "/chat/create", shown(be, chat));
            return shown(be, chat);
        });
        // ChatDetailParser: a page of the conversation's messages, newest first, older than options.startId.
        b.route("/chat/messages", (d, be) -> {
            String userId = FeedRoutes.user(d, be);
            Target target = target(be, d, userId);
            List<Map<String, Object>> list = messages(be, target.key, userId);
            for (Map<String, Object> chat : list) chat.put("readStatus", shown(be, chat).get("readStatus"));
            Collections.reverse(list);
            Object options = d.get("options");
            @SuppressWarnings("unchecked")
            String startId = options instanceof Map ? text((Map<String, Object>) options, "startId") : "";
            for (int i = 0; i < list.size() && !startId.isEmpty(); i++) {
                if (startId.equals(list.get(i).get("_id"))) {
                    return FeedRoutes.paged(list.subList(i + 1, list.size()), obj("options", obj("pageSize", pageSize(d))));
                }
            }
            return FeedRoutes.paged(list, d);
        });
        // ChatUserListParser: GroupChatListModel {chats: the latest message of each of the user's
        // conversations, _user the other person of a one-to-one one (none for a group's, whose _group is as
        // this user sees it, SCPermissions included), otherGroupsJoined: joined chat groups without messages yet, groupsToJoin}.
        b.route("/v4/chat_group/list", (d, be) -> {
            String userId = FeedRoutes.user(d, be);
            Map<String, Map<String, Object>> latest = new LinkedHashMap<>();
            for (Map<String, Object> chat : be.state.chats) {
                if (inConversation(be, text(chat, "key"), userId) && visible(be, chat, userId)) {
                    latest.remove(text(chat, "key"));
                    latest.put(text(chat, "key"), chat);
                }
            }
            List<Map<String, Object>> chats = new ArrayList<>();
            for (Map<String, Object> chat : latest.values()) {
                Map<String, Object> view = view(chat);
                view.put("notify", !be.state.chatMuted.getOrDefault(userId, Set.of()).contains(text(chat, "key")));
                view.put("unreadLabel", String.valueOf(unread(be, text(chat, "key"), userId)));
                view.put("blocked", !text(chat, "key").startsWith("g:") && blocked(be, userId, other(text(chat, "key"), userId)));
                if (!text(chat, "key").startsWith("g:")) view.put("_user", be.state.userCard(other(text(chat, "key"), userId)));
                else {
                    view.remove("_user");
                    view.put("_group", GroupRoutes.view(be, be.state.groups.get(text(chat, "key").substring(2)), userId));
                }
                chats.add(0, view);
            }
            List<Map<String, Object>> joined = new ArrayList<>();
            for (Map<String, Object> group : chatGroups(be, userId, true)) {
                if (!latest.containsKey("g:" + group.get("_id"))) joined.add(group);
            }
            return obj("chats", chats, "otherGroupsJoined", joined, "groupsToJoin", chatGroups(be, userId, false));
        });
        // ChatGroupsListParser: GroupChatListModel with the chat groups the user may join.
        b.route("/chat_group/explore", (d, be) -> {
            String userId = FeedRoutes.user(d, be);
            return obj("chats", List.of(), "otherGroupsJoined", List.of(),
                    "groupsToJoin", FeedRoutes.paged(chatGroups(be, userId, false), d));
        });
        // ChatUnreadCountParser: result.count, the messages to the user not seen yet.
        b.route("/chats/unreadCount", (d, be) -> {
            String userId = FeedRoutes.user(d, be);
            Set<String> keys = new LinkedHashSet<>();
            for (Map<String, Object> chat : be.state.chats) {
                if (inConversation(be, text(chat, "key"), userId)) keys.add(text(chat, "key"));
            }
            int count = 0;
            for (String key : keys) count += unread(be, key, userId);
            return obj("count", count);
        });
        // ChatTypingParser: result is the typing notice (ChatTypingRequest) as the target receives it,
        // passed on to the other members; timeout in seconds, 5, and text "NAME is typing...", unless
        // the request names them.
        b.route("/chat/typing", (d, be) -> {
            String userId = FeedRoutes.user(d, be);
            Target target = target(be, d, userId);
            Map<String, Object> typing = obj("_user", userId, "username", FeedRoutes.userName(be, userId), "_channel", FeedRoutes.channel(be, d),
                    "_target", target.id, "_group", target.group ? target.id : null,
                    "timeout", text(d, "timeout").isEmpty() ? "5" : text(d, "timeout"),
                    "text", text(d, "text").isEmpty() ? FeedRoutes.userName(be, userId) + " is typing..." : text(d, "text"));
            for (String member : others(be, target, userId)) be.push(member, "/chat/typing", typing);
            return typing;
        });
        // The user saw the conversation (/chat/seen, /group/messages/seen/ack) or one message of it
        // (/chat/seen/ack, _chat). The other members hear of it: /chat/message/seen for one message,
        // /chat/Nmessages/seen for all (ChatMessageSeenParser, ChatAllMessagesSeenParser: _chat and
        // _user, the one who saw, or _group).
        Backend.Route seen = (d, be) -> {
            String userId = FeedRoutes.user(d, be);
            String key = text(d, "_chat").isEmpty() ? target(be, d, userId).key : keyOfMessage(be, text(d, "_chat"), userId);
            int marked = 0;
            for (Map<String, Object> chat : messages(be, key, userId)) {
                if (be.state.seen.computeIfAbsent(userId, k -> new LinkedHashSet<>()).add(text(chat, "_id"))) marked++;
            }
            Map<String, Object> notice = obj("_chat", text(d, "_chat"), "_user", userId, "seen", marked);
            if (key.startsWith("g:")) notice.put("_group", key.substring(2));
            for (String member : others(be, key, userId)) {
                be.push(member, text(d, "_chat").isEmpty() ? "/chat/Nmessages/seen" : "/chat/message/seen", notice);
            }
            return notice;
        };
        b.route("/chat/seen", seen);
        b.route("/chat/seen/ack", seen);
        b.route("/group/messages/seen/ack", seen);
        // ChatMuteUnmuteParser reads the request back; result {_target, enable}.
        b.route("/chat/notifications/set", (d, be) -> {
            String userId = FeedRoutes.user(d, be);
            Target target = target(be, d, userId);
            boolean enable = !"false".equals(text(d, "enable"));
            Set<String> muted = be.state.chatMuted.computeIfAbsent(userId, k -> new LinkedHashSet<>());
            if (enable) muted.remove(target.key);
            else muted.add(target.key);
            return obj("_target", target.id, "enable", enable);
        });
        // ChatBlockUnblockParser reads the request back; result {_target, blocked}.
        b.route("/chat/blockuser", (d, be) -> block(be, d, true));
        b.route("/chat/unblockuser", (d, be) -> block(be, d, false));
        // ChatClearAPIParser: result._clearUpto, how many messages of the conversation are now cleared.
        b.route("/chat/clear", (d, be) -> {
            String userId = FeedRoutes.user(d, be);
            Target target = target(be, d, userId);
            int upTo = 0;
            for (Map<String, Object> chat : be.state.chats) {
                if (target.key.equals(chat.get("key"))) upTo++;
            }
            be.state.chatCleared.computeIfAbsent(userId, k -> new LinkedHashMap<>()).put(target.key, upTo);
            return obj("_target", target.id, "_clearUpto", upTo);
        });
        // ChatDeleteAPIParser: ChatDeleteData {_user, _targetGroups, _ids, text} of the messages
        // deleted (the user's own ones among _id).
        b.route("/chat/delete", (d, be) -> {
            String userId = FeedRoutes.user(d, be);
            Object ids = d.get("_id");
            List<String> wanted = new ArrayList<>();
            if (ids instanceof List) for (Object id : (List<?>) ids) wanted.add(String.valueOf(id));
            else if (ids != null) wanted.add(String.valueOf(ids));
            List<String> deleted = new ArrayList<>();
            String group = text(d, "_targetGroups");
            for (Map<String, Object> chat : be.state.chats) {
                if (wanted.contains(text(chat, "_id")) && userId.equals(chat.get("sendersId")) && !Boolean.TRUE.equals(chat.get("deleted"))) {
                    chat.put("deleted", true);
                    chat.put("text", "This message was deleted");
                    chat.put("attachments", List.of());
                    chat.put("modifiedAt", State.now());
                    deleted.add(text(chat, "_id"));
                }
            }
            if (deleted.isEmpty()) throw new Backend.Fail(404, "No message of yours to delete");
            Map<String, Object> data = obj("_user", userId, "_targetGroups", group.isEmpty() ? List.of() : List.of(group),
                    "_ids", deleted, "text", "This message was deleted");
            for (String member : others(be, keyOfMessage(be, deleted.get(0), userId), userId)) be.push(member, "/chat/delete", data);
            return data;
        });
        // ChatInfoParser: the user leaves a group's chat (the app sends the group id in _channel).
        b.route("/chat/leave", (d, be) -> {
            String userId = FeedRoutes.user(d, be);
            String groupId = text(d, "_group").isEmpty() ? text(d, "_channel") : text(d, "_group");
            Map<String, Object> group = GroupRoutes.group(be, groupId);
            if (userId.equals(group.get("_owner"))) throw new Backend.Fail(400, "The owner can't leave the group");
            if (GroupRoutes.members(be, group).remove(userId) == null) throw new Backend.Fail(400, "Not a member of this group");
            return obj("_group", groupId, "left", true);
        });
        // GroupMembersParser: the group's members (GroupMemberResponse), by name, options.searchText.
        b.route("/v2/group/members/list", (d, be) -> {
            String userId = FeedRoutes.user(d, be);
            Map<String, Object> group = GroupRoutes.group(be, text(d, "_group"));
            GroupRoutes.memberOrFail(be, text(group, "_id"), userId);
            Object options = d.get("options");
            @SuppressWarnings("unchecked")
            String search = options instanceof Map ? text((Map<String, Object>) options, "searchText").toLowerCase() : "";
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map.Entry<String, String> member : GroupRoutes.members(be, group).entrySet()) {
                Map<String, Object> card = be.state.userCard(member.getKey());
                if ("PENDING".equals(member.getValue()) || !text(card, "name").toLowerCase().contains(search)) continue;
                list.add(obj("_user", card, "groupAdmin", "ADMIN".equals(member.getValue()),
                        "revokeAdminDisabled", member.getKey().equals(group.get("_owner"))));
            }
            list.sort((x, y) -> text((Map<String, Object>) x.get("_user"), "name").compareToIgnoreCase(text((Map<String, Object>) y.get("_user"), "name")));
            return FeedRoutes.paged(list, d);
        });
    }

    /** A conversation: with a user, or in a group; key names it in State.chats. */
    private static final class Target {
        final String id;
        final boolean group;
        final String key;

        Target(String id, boolean group, String key) {
            this.id = id;
            this.group = group;
            this.key = key;
        }
    }

    private static Target target(Backend be, Map<String, Object> d, String userId) throws Backend.Fail {
        boolean group = "true".equals(text(d, "group")) || "true".equals(text(d, "isGroup")) || !text(d, "_group").isEmpty();
        String id = text(d, "_group").isEmpty() ? text(d, "_target") : text(d, "_group");
        if (!group && id.isEmpty() && d.get("_targetUsers") instanceof List && !((List<?>) d.get("_targetUsers")).isEmpty()) {
            id = String.valueOf(((List<?>) d.get("_targetUsers")).get(0));
        }
        if (group) {
            GroupRoutes.group(be, id);
            GroupRoutes.memberOrFail(be, id, userId);
            return new Target(id, true, "g:" + id);
        }
        if (!be.state.users.containsKey(id) || id.equals(userId)) throw new Backend.Fail(404, "User not found");
        return new Target(id, false, "u:" + (userId.compareTo(id) < 0 ? userId + ":" + id : id + ":" + userId));
    }

    /** The conversation's members but the user: the other person, or the group's other members. */
    private static List<String> others(Backend be, Target target, String userId) {
        return others(be, target.key, userId);
    }

    private static List<String> others(Backend be, String key, String userId) {
        List<String> list = new ArrayList<>();
        if (!key.startsWith("g:")) list.add(other(key, userId));
        else for (String member : be.state.groupMembers.getOrDefault(key.substring(2), Map.of()).keySet()) {
            if (!member.equals(userId) && inConversation(be, key, member)) list.add(member);
        }
        return list;
    }

    /** The message as its sender sees it: a one-to-one one "read" once the other saw it, else "sent". */
    private static Map<String, Object> shown(Backend be, Map<String, Object> chat) {
        Map<String, Object> view = view(chat);
        List<?> to = (List<?>) chat.getOrDefault("_targetUsers", List.of());
        if (!to.isEmpty()) view.put("readStatus", be.state.seen.getOrDefault(String.valueOf(to.get(0)), Set.of()).contains(text(chat, "_id")) ? "read" : "sent");
        return view;
    }

    private static boolean inConversation(Backend be, String key, String userId) {
        if (key.startsWith("g:")) {
            String role = be.state.groupMembers.getOrDefault(key.substring(2), Map.of()).get(userId);
            return role != null && !"PENDING".equals(role);
        }
        return List.of(key.substring(2).split(":")).contains(userId);
    }

    private static String other(String key, String userId) {
        String[] pair = key.substring(2).split(":");
        return pair[0].equals(userId) ? pair[1] : pair[0];
    }

    private static String keyOfMessage(Backend be, String messageId, String userId) throws Backend.Fail {
        for (Map<String, Object> chat : be.state.chats) {
            if (messageId.equals(chat.get("_id")) && inConversation(be, text(chat, "key"), userId)) return text(chat, "key");
        }
        throw new Backend.Fail(404, "Message not found");
    }

    /** The conversation's messages the user still sees (after a clear), oldest first. */
    private static List<Map<String, Object>> messages(Backend be, String key, String userId) {
        int cleared = be.state.chatCleared.getOrDefault(userId, Map.of()).getOrDefault(key, 0);
        List<Map<String, Object>> list = new ArrayList<>();
        int index = 0;
        for (Map<String, Object> chat : be.state.chats) {
            if (key.equals(chat.get("key")) && index++ >= cleared) list.add(view(chat));
        }
        return list;
    }

    private static boolean visible(Backend be, Map<String, Object> chat, String userId) {
        for (Map<String, Object> shown : messages(be, text(chat, "key"), userId)) {
            if (shown.get("_id").equals(chat.get("_id"))) return true;
        }
        return false;
    }

    private static int unread(Backend be, String key, String userId) {
        int count = 0;
        for (Map<String, Object> chat : messages(be, key, userId)) {
            if (!be.state.seen.getOrDefault(userId, Set.of()).contains(text(chat, "_id"))) count++;
        }
        return count;
    }

    private static boolean blocked(Backend be, String by, String whom) {
        return be.state.blocked.getOrDefault(by, Set.of()).contains(whom);
    }

    private static Map<String, Object> block(Backend be, Map<String, Object> d, boolean block) throws Backend.Fail {
        String userId = FeedRoutes.user(d, be);
        Target target = target(be, obj("_target", text(d, "_target"), "_targetUsers", d.get("_targetUsers")), userId);
        Set<String> set = be.state.blocked.computeIfAbsent(userId, k -> new LinkedHashSet<>());
        if (block) set.add(target.id);
        else set.remove(target.id);
        return obj("_target", target.id, "blocked", block);
    }

    /** Chat-enabled groups of the user's spots, joined or not (not PRIVATE ones for outsiders). */
    private static List<Map<String, Object>> chatGroups(Backend be, String userId, boolean joined) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> group : be.state.groups.values()) {
            if ("false".equals(text(group, "chatEnabled"))) continue;
            boolean member = inConversation(be, "g:" + group.get("_id"), userId);
            if (member == joined && (member || !"PRIVATE".equalsIgnoreCase(text(group, "security")))) {
                list.add(GroupRoutes.view(be, group, userId));
            }
        }
        return list;
    }

    private static Object parent(Backend be, String parentId) {
        for (Map<String, Object> chat : be.state.chats) {
            if (parentId.equals(chat.get("_id"))) return view(chat);
        }
        return null;
    }

    /** The message as the app's Chats reads it (the conversation key stays inside). */
    private static Map<String, Object> view(Map<String, Object> chat) {
        Map<String, Object> view = new LinkedHashMap<>(chat);
        view.remove("key");
        return view;
    }

    @SuppressWarnings("unchecked")
    private static int pageSize(Map<String, Object> d) {
        Object options = d.get("options");
        if (options instanceof Map && ((Map<String, Object>) options).get("pageSize") instanceof Number) {
            return ((Number) ((Map<String, Object>) options).get("pageSize")).intValue();
        }
        return FeedRoutes.PAGE_SIZE;
    }
}
