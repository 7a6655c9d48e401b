/*
 * Stand-in for the company backend: the routes of the spot's feeds (social feed, group feed,
 * sticky and spotlight lists, one post, last-modified date), posts (create, edit, delete, pin,
 * unpin), comments (list, create with a push to the post's author, edit, delete) and reactions
 * (react, unreact, counts). Answers are
 * computed from the request payload and the stored state, in the shape the parser registered for
 * each path reads (Post, NewComment, CommentCreateResponse, NewLike, DeleteCommentResponse); and the
 * search of posts (by text, hashtag, author) and of users.
 */
package backend;

import static backend.Backend.text;
import static backend.State.obj;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FeedRoutes {

    static final int PAGE_SIZE = 20;

    private FeedRoutes() {
    }

    @SuppressWarnings("unchecked")
    static void install(Backend b) {
        // FeedListApiParser, GroupFeedListApiParser: result is the page of posts, newest first.
        b.route("/v7/socialfeed", (d, be) -> page(feed(be, d, null, false), d, be));
        b.route("/v5/group/feed", (d, be) -> {
            String groupId = group(be, d);
            if ("PRIVATE".equalsIgnoreCase(text(be.state.groups.get(groupId), "security"))) GroupRoutes.memberOrFail(be, groupId, user(d, be));
            GroupRoutes.visited(be, groupId, user(d, be));
            return page(feed(be, d, groupId, false), d, be);
        });
        // ActivityStickyFeedListApiParser, GroupStickyFeedListApiParser: the pinned posts.
        b.route("/sticky/posts", (d, be) -> withComments(views(feed(be, d, null, true), user(d, be), be), d, be));
        b.route("/v1/group/feed/sticky", (d, be) -> withComments(views(feed(be, d, group(be, d), true), user(d, be), be), d, be));
        // SpotlightPostParser: the spot's posts marked for the spotlight.
        b.route("/spotlight/posts", (d, be) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> post : feed(be, d, null, false)) {
                if (Boolean.TRUE.equals(post.get("spotlight"))) list.add(post);
            }
            return views(list, user(d, be), be);
        });
        // FeedApiParser: result is the one post asked for by _id.
        // Opening it counts as the user's view (Post.views, readCount; /post/views, /post/readBy).
        b.route("/v4/posts", (d, be) -> {
            Map<String, Object> post = post(be, text(d, "_id"));
            String userId = user(d, be);
            Map<String, String> viewers = be.state.postViews.computeIfAbsent(text(post, "_id"), k -> new LinkedHashMap<>());
            if (viewers.putIfAbsent(userId, stamp()) == null) {
                post.put("views", viewers.size());
                post.put("readCount", viewers.size());
            }
            return withComments(List.of(view(post, userId, be)), d, be).get(0);
        });
        // FeedModifiedDateParser: result.lastModifiedDate, the latest change in the feed asked for.
        b.route("/post/lastmodifieddate", (d, be) -> {
            String latest = "";
            String channelId = channel(be, d);
            for (Map<String, Object> post : be.state.posts.values()) {
                if (channelId.equals(post.get("_channel")) && text(d, "_group").equals(text(post, "_group"))
                        && text(post, "modifiedAt").compareTo(latest) > 0) {
                    latest = text(post, "modifiedAt");
                }
            }
            return obj("lastModifiedDate", latest);
        });
        // FeedCreateApiParser, GroupFeedCreateApiParser: result is the new post.
        Backend.Route create = (d, be) -> {
            String userId = user(d, be);
            String groupId = text(d, "_group");
            if (!groupId.isEmpty()) GroupRoutes.memberOrFail(be, groupId, userId);
            String id = text(d, "_id");
            if (id.isEmpty() || be.state.posts.containsKey(id)) id = be.state.newId();
            String now = stamp();
            Map<String, Object> post = obj("_id", id, "_channel", channel(be, d), "_group", groupId.isEmpty() ? null : groupId,
                    "_user", be.state.userCard(userId), "user", userName(be, userId), "text", text(d, "text"),
                    "type", text(d, "type").isEmpty() ? "NORMAL" : text(d, "type"), "template", template(d), "feedType", groupId.isEmpty() ? "feedTypeActivity" : "feedTypeGroup",
                    "attachments", d.getOrDefault("attachments", List.of()), "richText", richText(d),
                    "templateData", d.get("templateData"), "sticky", false, "spotlight", false, "edit", false, "deleted", false,
                    "comments", 0, "likes", 0, "reactions", 0, "views", 0, "readCount", 0, "postCreatedToServer", true,
                    "createdAt", now, "modifiedAt", now);
            be.state.posts.put(id, post);
            return view(post, userId, be);
        };
        for (String path : new String[]{"/post/create", "/genericapproval/post/create", "/generic-card/post/create",
                "/v2/post/create/forgroup", "/genericapproval/post/create/forgroup", "/generic-card/post/create/forgroup"}) {
            b.route(path, create);
        }
        // FeedEditApiParser: result is the edited post; only its author edits it.
        b.route("/post/edit", (d, be) -> {
            String userId = user(d, be);
            Map<String, Object> post = own(be, post(be, text(d, "_id")), userId);
            for (String key : new String[]{"text", "type", "attachments", "templateData"}) {
                if (d.containsKey(key)) post.put(key, d.get(key));
            }
            if (d.containsKey("richText")) post.put("richText", richText(d));
            post.put("template", template(d));
            post.put("edit", true);
            post.put("modifiedAt", stamp());
            return view(post, userId, be);
        });
        // FeedDeleteApiParser: result is the deleted post; its author or a spot admin deletes it.
        b.route("/post/delete", (d, be) -> {
            String userId = user(d, be);
            Map<String, Object> post = post(be, text(d, "_id"));
            if (!admin(be, post, userId)) own(be, post, userId);
            post.put("deleted", true);
            post.put("modifiedAt", stamp());
            return view(post, userId, be);
        });
        // PinUnpinApiParser: result is the post, pinned (sticky) or not; admins and authors pin.
        b.route("/post/pin", (d, be) -> {
            Map<String, Object> post = post(be, text(d, "_post"));
            String userId = user(d, be);
            if (!admin(be, post, userId)) own(be, post, userId);
            post.put("sticky", true);
            post.put("modifiedAt", stamp());
            return view(post, userId, be);
        });
        b.route("/post/unpin", (d, be) -> {
            Map<String, Object> post = post(be, text(d, "_post"));
            String userId = user(d, be);
            if (!admin(be, post, userId)) own(be, post, userId);
            post.put("sticky", false);
            post.put("modifiedAt", stamp());
            return view(post, userId, be);
        });
        // CommentListApiParser: the comments of a post (or the replies to _parent), oldest first.
        b.route("/comments", (d, be) -> {
            String userId = user(d, be);
            String parent = text(d, "_parent");
            String postId = text(d, "_post");
            if (parent.isEmpty()) post(be, postId);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> comment : be.state.comments.values()) {
                boolean match = parent.isEmpty() ? postId.equals(comment.get("_post")) && comment.get("parent") == null
                        : parent.equals(comment.get("parent"));
                if (match && !Boolean.TRUE.equals(comment.get("deleted"))) list.add(commentView(comment, userId, be));
            }
            return paged(list, d);
        });
        // CommentCreateApiParser, GroupCommentCreateApiParser: the new comment with its post.
        Backend.Route comment = (d, be) -> {
            String userId = user(d, be);
            String parentId = text(d, "_parent");
            Map<String, Object> parent = parentId.isEmpty() ? null : be.state.comments.get(parentId);
            if (!parentId.isEmpty() && parent == null) throw new Backend.Fail(404, "Comment not found");
            Map<String, Object> post = post(be, parent != null ? text(parent, "_post") : text(d, "_post"));
            if (post.get("_group") != null) GroupRoutes.memberOrFail(be, (String) post.get("_group"), userId);
            String id = text(d, "_id");
            if (id.isEmpty() || be.state.comments.containsKey(id)) id = be.state.newId();
            String now = stamp();
            Map<String, Object> c = obj("_id", id, "_post", post.get("_id"), "parent", parent == null ? null : parentId,
                    "_user", be.state.userCard(userId), "user", userName(be, userId), "text", text(d, "text"),
                    "attachments", d.getOrDefault("attachments", List.of()), "templateData", d.get("templateData"),
                    "_channel", post.get("_channel"), "comments", 0L, "likes", 0L, "reactions", 0L, "edit", false,
                    "deleted", false, "createdAt", now, "modifiedAt", now);
            be.state.comments.put(id, c);
            if (parent != null) parent.put("comments", ((Number) parent.get("comments")).longValue() + 1);
            post.put("comments", ((Number) post.get("comments")).intValue() + 1);
            post.put("modifiedAt", now);
            String author = text((Map<String, Object>) post.get("_user"), "_id");
            if (!author.equals(userId)) {
                be.state.alert(author, text(post, "_channel"), userId, "commented", "post", text(post, "_id"), id,
                        (String) post.get("_group"), userName(be, userId) + " commented on your post");
                // The post's author hears of it at once on each of their sockets, as the answer reads for them.
                be.push(author, post.get("_group") == null ? "/comment/create" : "/comment/create/forgroup", commentResponse(c, post, author, be));
            }
            return commentResponse(c, post, userId, be);
        };
        b.route("/comment/create", comment);
        b.route("/comment/create/forgroup", comment);
        // CommentEditApiParser: the edited comment with its post; only its author edits it.
        b.route("/comment/edit", (d, be) -> {
            String userId = user(d, be);
            Map<String, Object> c = comment(be, text(d, "_id"));
            if (!userId.equals(text((Map<String, Object>) c.get("_user"), "_id"))) throw new Backend.Fail(403, "Not your comment");
            for (String key : new String[]{"text", "attachments", "templateData"}) {
                if (d.containsKey(key)) c.put(key, d.get(key));
            }
            c.put("edit", true);
            c.put("modifiedAt", stamp());
            return commentResponse(c, post(be, text(c, "_post")), userId, be);
        });
        // CommentDeleteApiParser: DeleteCommentResponse {deletedComment, comments (those left)}.
        b.route("/v2/comment/_delete", (d, be) -> {
            String userId = user(d, be);
            Map<String, Object> c = comment(be, text(d, "_id"));
            Map<String, Object> post = post(be, text(c, "_post"));
            if (!userId.equals(text((Map<String, Object>) c.get("_user"), "_id")) && !admin(be, post, userId))
                throw new Backend.Fail(403, "Not your comment");
            c.put("deleted", true);
            if (c.get("parent") != null) {
                Map<String, Object> parent = be.state.comments.get(text(c, "parent"));
                if (parent != null) parent.put("comments", Math.max(0, ((Number) parent.get("comments")).longValue() - 1));
            }
            post.put("comments", Math.max(0, ((Number) post.get("comments")).intValue() - 1));
            List<Map<String, Object>> left = new ArrayList<>();
            for (Map<String, Object> other : be.state.comments.values()) {
                if (text(post, "_id").equals(other.get("_post")) && !Boolean.TRUE.equals(other.get("deleted"))
                        && other.get("parent") == null) {
                    left.add(commentView(other, userId, be));
                }
            }
            return obj("deletedComment", commentView(c, userId, be), "comments", left);
        });
        // LikeApiParser, UnLikeApiParser: NewLike {_id, _post | _comment, _user, userDetails, ...}.
        b.route("/react", (d, be) -> react(be, d, true));
        b.route("/unreact", (d, be) -> react(be, d, false));
        // SpamTypeApiParser: the kinds of report (SpamTypeResponse {_id, name}).
        b.route("/spamtypes", (d, be) -> be.state.spamTypes);
        // ReportSpamApiParser, ReportCommentApiParser: the report as filed (ReportSpam); a user
        // reports a post or comment once, and sees the post as marked.
        Backend.Route report = (d, be) -> {
            String userId = user(d, be);
            String commentId = text(d, "_comment");
            Map<String, Object> post = commentId.isEmpty() ? post(be, text(d, "_post")) : post(be, text(comment(be, commentId), "_post"));
            boolean known = false;
            for (Map<String, Object> type : be.state.spamTypes) known |= text(d, "_type").equals(type.get("_id"));
            if (!known) throw new Backend.Fail(400, "Unknown report type");
            for (Map<String, Object> filed : be.state.reports) {
                if (userId.equals(filed.get("_user")) && text(post, "_id").equals(filed.get("_post")) && commentId.equals(text(filed, "_comment")))
                    throw new Backend.Fail(409, "Already reported");
            }
            Map<String, Object> filed = obj("_id", be.state.newId(), "_user", userId, "_channel", post.get("_channel"),
                    "_post", post.get("_id"), "_group", post.get("_group"), "_comment", commentId.isEmpty() ? null : commentId,
                    "_type", text(d, "_type"), "location", d.get("location"));
            be.state.reports.add(filed);
            return filed;
        };
        b.route("/reportspam", report);
        b.route("/v2/report/comment", report);
        b.route("/v2/report/comment/ingroup", report);
        // ViewsLikesParser: ViewsLikesAnalyticsData, the users who reacted in "likes" or "reactions".
        for (String key : new String[]{"likes", "reactions"}) {
            b.route("/v2/" + key, (d, be) -> {
                String target = text(d, "_comment").isEmpty() ? text(d, "_post") : text(d, "_comment");
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map.Entry<String, Integer> r : be.state.reactions.getOrDefault(target, Map.of()).entrySet()) {
                    if (d.get("reaction") instanceof Number && ((Number) d.get("reaction")).intValue() != r.getValue()) continue;
                    list.add(obj("_user", be.state.userCard(r.getKey()), "itemType", r.getValue()));
                }
                return obj(key, paged(list, d));
            });
        }
        // ViewsLikesParser: the users who opened a post ("views", "readBy") or saw a chat message
        // ("views", /chat/viewers).
        b.route("/post/views", (d, be) -> obj("views", paged(viewers(be, text(post(be, text(d, "_post")), "_id")), d)));
        b.route("/post/readBy", (d, be) -> obj("readBy", paged(viewers(be, text(post(be, text(d, "_post")), "_id")), d)));
        b.route("/chat/viewers", (d, be) -> {
            String sender = user(d, be);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map.Entry<String, java.util.Set<String>> seen : be.state.seen.entrySet()) {
                if (!seen.getKey().equals(sender) && seen.getValue().contains(text(d, "_chat"))) {
                    list.add(obj("_user", be.state.userCard(seen.getKey())));
                }
            }
            return obj("views", paged(list, d));
        });
        // ReactionCountParser: reactionsCount, how many users gave each reaction ("0".."4").
        b.route("/v2/reactions/count", (d, be) -> {
            String target = text(d, "_comment").isEmpty() ? text(d, "_post") : text(d, "_comment");
            Map<String, Object> counts = new LinkedHashMap<>();
            for (Integer reaction : be.state.reactions.getOrDefault(target, Map.of()).values()) {
                counts.merge(String.valueOf(reaction), 1, (x, y) -> (Integer) x + (Integer) y);
            }
            return obj("reactionsCount", counts);
        });
        installSearch(b);
    }

    /** Registers the search routes (SearchPostParser, SearchUserParser). */
    @SuppressWarnings("unchecked")
    static void installSearch(Backend b) {
        // SearchPostParser: result.posts, the spot's posts (and those of the groups the user
        // reads) whose text holds searchText, narrowed by userIds, groupIds, the dates
        // (yyyy-MM-dd, both days included) and the kinds of attachment asked for; newest first.
        b.route("/v4/search/post/text", (d, be) -> {
            String userId = user(d, be);
            String query = text(d, "searchText").toLowerCase();
            List<?> userIds = d.get("userIds") instanceof List ? (List<?>) d.get("userIds") : List.of();
            List<?> groupIds = d.get("groupIds") instanceof List ? (List<?>) d.get("groupIds") : List.of();
            Map<String, Object> filter = d.get("filter") instanceof Map ? (Map<String, Object>) d.get("filter") : Map.of();
            List<String> kinds = new ArrayList<>();
            if (filter.get("images") instanceof Number && ((Number) filter.get("images")).intValue() > 0) kinds.add("image");
            if (filter.get("videos") instanceof Number && ((Number) filter.get("videos")).intValue() > 0) kinds.add("video");
            if (filter.get("documents") instanceof Number && ((Number) filter.get("documents")).intValue() > 0) kinds.add("file");
            boolean links = Boolean.TRUE.equals(filter.get("links"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> post : readable(be, channel(be, d), userId)) {
                String day = text(post, "createdAt").length() >= 10 ? text(post, "createdAt").substring(0, 10) : "";
                if (!text(post, "text").toLowerCase().contains(query)
                        || !userIds.isEmpty() && !userIds.contains(text((Map<String, Object>) post.get("_user"), "_id"))
                        || !groupIds.isEmpty() && !groupIds.contains(post.get("_group"))
                        || !text(d, "startDate").isEmpty() && day.compareTo(text(d, "startDate")) < 0
                        || !text(d, "endDate").isEmpty() && day.compareTo(text(d, "endDate")) > 0) continue;
                boolean kindMatches = kinds.isEmpty() && !links || links && "LINK".equals(post.get("template"));
                for (Object attachment : (List<Object>) post.getOrDefault("attachments", List.of())) {
                    String type = attachment instanceof Map ? text((Map<String, Object>) attachment, "type") : "";
                    for (String kind : kinds) kindMatches |= type.toLowerCase().startsWith(kind);
                }
                if (kindMatches) list.add(post);
            }
            // Where the text matched, for the result's highlight (searchTextLocation, startIndex, endIndex).
            List<Map<String, Object>> found = views(paged(list, d), userId, be);
            for (Map<String, Object> post : found) {
                int at = text(post, "text").toLowerCase().indexOf(query);
                post.put("searchTextLocation", "text");
                post.put("startIndex", query.isEmpty() ? -1 : at);
                post.put("endIndex", query.isEmpty() ? -1 : at + query.length());
            }
            return obj("posts", found);
        });
        // SearchPostParser: result.posts, the readable posts that carry the hashtag (#tag).
        b.route("/v4/search/post/hashTag", (d, be) -> {
            String userId = user(d, be);
            String tag = text(d, "hashTag").isEmpty() ? text(d, "searchText") : text(d, "hashTag");
            java.util.regex.Pattern pattern = java.util.regex.Pattern.compile("#" + java.util.regex.Pattern.quote(tag.replaceFirst("^#", ""))
                    + "(?![\\w])", java.util.regex.Pattern.CASE_INSENSITIVE);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> post : readable(be, channel(be, d), userId)) {
                if (pattern.matcher(text(post, "text")).find()) list.add(post);
            }
            return obj("posts", views(paged(list, d), userId, be));
        });
        // SearchPostParser: result is the list of one user's (userId) readable posts.
        b.route("/v4/search/post/user", (d, be) -> {
            String userId = user(d, be);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> post : readable(be, channel(be, d), userId)) {
                if (text(d, "userId").equals(text((Map<String, Object>) post.get("_user"), "_id"))) list.add(post);
            }
            return views(paged(list, d), userId, be);
        });
        // SearchUserParser: result is the list of the spot's members (or the group's, with
        // _group) whose name or email holds searchText.
        b.route("/search/user", (d, be) -> {
            user(d, be);
            String query = text(d, "searchText").toLowerCase();
            java.util.Set<String> among = text(d, "_group").isEmpty()
                    ? be.state.members.getOrDefault(channel(be, d), Map.of()).keySet()
                    : be.state.groupMembers.getOrDefault(text(d, "_group"), Map.of()).keySet();
            List<Map<String, Object>> list = new ArrayList<>();
            for (String member : among) {
                Map<String, Object> card = be.state.userCard(member);
                if (text(card, "name").toLowerCase().contains(query) || text(card, "email").toLowerCase().contains(query)) list.add(card);
            }
            return list;
        });
    }

    /** The live posts of a spot a user may read (the spot's own, and those of public groups or the user's), newest first. */
    private static List<Map<String, Object>> readable(Backend be, String channelId, String userId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> post : be.state.posts.values()) {
            String groupId = (String) post.get("_group");
            if (!channelId.equals(post.get("_channel")) || Boolean.TRUE.equals(post.get("deleted"))) continue;
            if (groupId == null || be.state.groupMembers.getOrDefault(groupId, Map.of()).containsKey(userId)
                    || !"PRIVATE".equalsIgnoreCase(text(be.state.groups.getOrDefault(groupId, Map.of()), "security"))) list.add(0, post);
        }
        return list;
    }

    private static java.time.Instant lastStamp = java.time.Instant.EPOCH;

    /**
     * The time now as State.now() gives it, but always after the last time given here: posts made
     * or changed within one millisecond still have an order (the feed's sort and the app's next
     * page anchor rest on it).
     */
    private static synchronized String stamp() {
        java.time.Instant now = java.time.Instant.now().truncatedTo(java.time.temporal.ChronoUnit.MILLIS);
        lastStamp = now.isAfter(lastStamp) ? now : lastStamp.plusMillis(1);
        return java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                .withZone(java.time.ZoneOffset.UTC).format(lastStamp);
    }

    private static List<Map<String, Object>> viewers(Backend be, String postId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, String> viewer : be.state.postViews.getOrDefault(postId, Map.of()).entrySet()) {
            list.add(obj("_user", be.state.userCard(viewer.getKey()), "createdAt", viewer.getValue()));
        }
        return list;
    }

    /** The user a request speaks for: its session token, else its _user. */
    static String user(Map<String, Object> d, Backend be) throws Backend.Fail {
        String userId = StartRoutes.userOf(d, be);
        if (!be.state.users.containsKey(userId)) throw new Backend.Fail(SignInRoutes.INVALID_TOKEN, "Invalid token");
        return userId;
    }

    static String userName(Backend be, String userId) {
        Map<String, Object> user = be.state.users.get(userId);
        return user == null ? "" : text(user, "name");
    }

    static String channel(Backend be, Map<String, Object> d) {
        return (String) be.state.spotOrEnterprise(text(d, "_channel")).get("_id");
    }

    private static String group(Backend be, Map<String, Object> d) throws Backend.Fail {
        String groupId = text(d, "_group").isEmpty() ? text(d, "_target") : text(d, "_group");
        if (!be.state.groups.containsKey(groupId)) throw new Backend.Fail(404, "Group not found");
        return groupId;
    }

    /**
     * Post.richText, the editor's content (a Quill delta): the request sends it as {data: its JSON
     * text}, the post carries the delta itself.
     */
    @SuppressWarnings("unchecked")
    private static Object richText(Map<String, Object> d) throws Backend.Fail {
        Object data = d.get("richText") instanceof Map ? ((Map<String, Object>) d.get("richText")).get("data") : null;
        try {
            return data instanceof String ? Backend.JSON.readValue((String) data, Object.class) : data;
        } catch (java.io.IOException e) {
            throw new Backend.Fail(400, "richText.data is no JSON");
        }
    }

    /**
     * The card template of a post as sent: its "template", else "LINK" for a post that carries a
     * link preview (templateData), else none (a plain post).
     */
    @SuppressWarnings("unchecked")
    private static String template(Map<String, Object> d) {
        if (!text(d, "template").isEmpty()) return text(d, "template");
        Object data = d.get("templateData");
        return data instanceof Map && !((Map<String, Object>) data).isEmpty() ? "LINK" : null;
    }

    /**
     * The live posts of the spot (group null) or of one group, in the order of the request's
     * options.sortField (each key 1 ascending, -1 descending, 0 unused, in the order given), and
     * newest first where those keys tie.
     */
    private static List<Map<String, Object>> feed(Backend be, Map<String, Object> d, String groupId, boolean stickyOnly) {
        String channelId = groupId == null ? channel(be, d) : text(be.state.groups.get(groupId), "_channel");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> post : be.state.posts.values()) {
            if (channelId.equals(post.get("_channel")) && (groupId == null ? post.get("_group") == null : groupId.equals(post.get("_group")))
                    && !Boolean.TRUE.equals(post.get("deleted")) && (!stickyOnly || Boolean.TRUE.equals(post.get("sticky")))) {
                list.add(post);
            }
        }
        Collections.reverse(list);
        list.sort(sortOrder(d));
        return list;
    }

    @SuppressWarnings("unchecked")
    static java.util.Comparator<Map<String, Object>> sortOrder(Map<String, Object> d) {
        java.util.Comparator<Map<String, Object>> order = (x, y) -> 0;
        Object options = d.get("options");
        Object sort = options instanceof Map ? ((Map<String, Object>) options).get("sortField") : null;
        if (!(sort instanceof Map)) return order;
        for (Map.Entry<String, Object> key : ((Map<String, Object>) sort).entrySet()) {
            int direction = key.getValue() instanceof Number ? Integer.signum(((Number) key.getValue()).intValue()) : 0;
            if (direction == 0) continue;
            String field = key.getKey();
            order = order.thenComparing((x, y) -> direction * String.valueOf(x.get(field)).compareTo(String.valueOf(y.get(field))));
        }
        return order;
    }

    /** One page of a feed: after options.startId when given, else page options.pageNumber. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> page(List<Map<String, Object>> posts, Map<String, Object> d, Backend be) throws Backend.Fail {
        Object options = d.get("options");
        String startId = options instanceof Map ? text((Map<String, Object>) options, "startId") : "";
        if (!startId.isEmpty()) {
            for (int i = 0; i < posts.size(); i++) {
                if (startId.equals(posts.get(i).get("_id"))) {
                    posts = posts.subList(i + 1, posts.size());
                    break;
                }
            }
        }
        return withComments(views(paged(posts, startId.isEmpty() ? d : obj("options", obj("pageSize", pageSize(d)))), user(d, be), be), d, be);
    }

    /**
     * Post._comments, what a card previews: each post's latest comments (not replies), newest
     * first, a page of the request's options.commentsOptions; none where it asks for none.
     */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> withComments(List<Map<String, Object>> views, Map<String, Object> d, Backend be) throws Backend.Fail {
        Object options = d.get("options") instanceof Map ? ((Map<String, Object>) d.get("options")).get("commentsOptions") : null;
        if (!(options instanceof Map)) return views;
        String userId = user(d, be);
        for (Map<String, Object> view : views) {
            List<Map<String, Object>> latest = new ArrayList<>();
            for (Map<String, Object> c : be.state.comments.values()) {
                if (text(view, "_id").equals(c.get("_post")) && c.get("parent") == null && !Boolean.TRUE.equals(c.get("deleted"))) {
                    latest.add(0, commentView(c, userId, be));
                }
            }
            view.put("_comments", paged(latest, (Map<String, Object>) options));
        }
        return views;
    }

    /** Page options.pageNumber (from 0) of options.pageSize items (or pageNumber, pageSize beside them). */
    @SuppressWarnings("unchecked")
    static <T> List<T> paged(List<T> list, Map<String, Object> d) {
        Object options = d.get("options") instanceof Map ? d.get("options") : d;
        int number = 0;
        if (options instanceof Map && ((Map<String, Object>) options).get("pageNumber") instanceof Number) {
            number = ((Number) ((Map<String, Object>) options).get("pageNumber")).intValue();
        }
        int size = pageSize(d);
        int from = Math.min(list.size(), Math.max(0, number) * size);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    @SuppressWarnings("unchecked")
    private static int pageSize(Map<String, Object> d) {
        Object options = d.get("options") instanceof Map ? d.get("options") : d;
        if (options instanceof Map && ((Map<String, Object>) options).get("pageSize") instanceof Number) {
            int size = ((Number) ((Map<String, Object>) options).get("pageSize")).intValue();
            if (size > 0) return size;
        }
        return PAGE_SIZE;
    }

    private static Map<String, Object> post(Backend be, String id) throws Backend.Fail {
        Map<String, Object> post = be.state.posts.get(id);
        if (post == null || Boolean.TRUE.equals(post.get("deleted"))) throw new Backend.Fail(404, "Post not found");
        return post;
    }

    private static Map<String, Object> comment(Backend be, String id) throws Backend.Fail {
        Map<String, Object> comment = be.state.comments.get(id);
        if (comment == null || Boolean.TRUE.equals(comment.get("deleted"))) throw new Backend.Fail(404, "Comment not found");
        return comment;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> own(Backend be, Map<String, Object> post, String userId) throws Backend.Fail {
        if (!userId.equals(text((Map<String, Object>) post.get("_user"), "_id"))) throw new Backend.Fail(403, "Not your post");
        return post;
    }

    /** A spot admin, or the owner or an admin of the post's group. */
    private static boolean admin(Backend be, Map<String, Object> post, String userId) {
        if (be.state.spotAdmins.getOrDefault(text(post, "_channel"), java.util.Set.of()).contains(userId)) return true;
        return post.get("_group") != null && "ADMIN".equals(be.state.groupMembers.getOrDefault(text(post, "_group"), Map.of()).get(userId));
    }

    private static List<Map<String, Object>> views(List<Map<String, Object>> posts, String userId, Backend be) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> post : posts) list.add(view(post, userId, be));
        return list;
    }

    /** The post as one user reads it: with that user's reaction, comment and pin rights. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> view(Map<String, Object> post, String userId, Backend be) {
        Map<String, Object> view = new LinkedHashMap<>(post);
        Integer reaction = be.state.reactions.getOrDefault(text(post, "_id"), Map.of()).get(userId);
        view.put("userLiked", reaction != null);
        view.put("userReacted", reaction != null);
        view.put("userReaction", reaction == null ? 0 : reaction);
        // Post._reactions: the first three who reacted (the app's likesOptions ask for three).
        List<Map<String, Object>> first = new ArrayList<>();
        for (Map.Entry<String, Integer> r : be.state.reactions.getOrDefault(text(post, "_id"), Map.of()).entrySet()) {
            if (first.size() < 3) first.add(obj("_post", post.get("_id"), "_user", be.state.userCard(r.getKey()), "reaction", r.getValue()));
        }
        view.put("_reactions", first);
        boolean commented = false;
        for (Map<String, Object> c : be.state.comments.values()) {
            if (text(post, "_id").equals(c.get("_post")) && !Boolean.TRUE.equals(c.get("deleted"))
                    && userId.equals(text((Map<String, Object>) c.get("_user"), "_id"))) {
                commented = true;
            }
        }
        view.put("userCommented", commented);
        boolean reported = false;
        for (Map<String, Object> filed : be.state.reports) {
            reported |= userId.equals(filed.get("_user")) && text(post, "_id").equals(filed.get("_post")) && filed.get("_comment") == null;
        }
        view.put("markedSpam", reported);
        boolean mayChange = admin(be, post, userId) || userId.equals(text((Map<String, Object>) post.get("_user"), "_id"));
        view.put("canUnPin", Boolean.TRUE.equals(post.get("sticky")) && mayChange);
        // The card's menu (edit, delete, pin) shows for the posts this user may change.
        view.put("hasPostOptions", mayChange);
        return view;
    }

    private static Map<String, Object> commentView(Map<String, Object> comment, String userId, Backend be) {
        Map<String, Object> view = new LinkedHashMap<>(comment);
        Integer reaction = be.state.reactions.getOrDefault(text(comment, "_id"), Map.of()).get(userId);
        view.put("userLiked", reaction != null);
        view.put("userReacted", reaction != null);
        view.put("userReaction", reaction == null ? 0 : reaction);
        return view;
    }

    private static Map<String, Object> commentResponse(Map<String, Object> c, Map<String, Object> post, String userId, Backend be) {
        Map<String, Object> response = commentView(c, userId, be);
        response.put("_post", view(post, userId, be));
        response.put("isEdit", c.get("edit"));
        return response;
    }

    /** Sets or takes back the user's reaction to a post or comment and answers the NewLike. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> react(Backend be, Map<String, Object> d, boolean on) throws Backend.Fail {
        String userId = user(d, be);
        String commentId = text(d, "_comment");
        Map<String, Object> comment = commentId.isEmpty() ? null : comment(be, commentId);
        Map<String, Object> target = comment != null ? comment : post(be, text(d, "_post"));
        Map<String, Integer> byUser = be.state.reactions.computeIfAbsent(text(target, "_id"), k -> new LinkedHashMap<>());
        boolean had = byUser.containsKey(userId);
        if (on) {
            byUser.put(userId, d.get("reaction") instanceof Number ? ((Number) d.get("reaction")).intValue() : 1);
        } else {
            if (!had) throw new Backend.Fail(400, "No reaction to take back");
            byUser.remove(userId);
        }
        if (on != had) {
            long count = byUser.size();
            // NewComment counts are Long, Post counts int.
            target.put("likes", comment != null ? (Object) count : (Object) (int) count);
            target.put("reactions", comment != null ? (Object) count : (Object) (int) count);
        }
        Map<String, Object> post = comment != null ? post(be, text(comment, "_post")) : target;
        String author = text((Map<String, Object>) target.get("_user"), "_id");
        if (on && !had && !author.equals(userId)) {
            be.state.alert(author, text(post, "_channel"), userId, "reacted", comment != null ? "comment" : "post",
                    text(post, "_id"), commentId.isEmpty() ? null : commentId, (String) post.get("_group"),
                    userName(be, userId) + " reacted to your " + (comment != null ? "comment" : "post"));
        }
        String now = stamp();
        return obj("_id", be.state.newId(), "_post", view(post, userId, be), "_comment", comment == null ? null : commentView(comment, userId, be),
                "_user", userId, "user", userName(be, userId), "userDetails", be.state.userCard(userId),
                "_channel", post.get("_channel"), "reaction", on ? byUser.get(userId) : 0, "createdAt", now, "modifiedAt", now);
    }
}
