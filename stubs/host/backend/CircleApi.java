package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Circle paths of the back end's stand-in: posts, comments, likes, follows, friends, messages.
 * Tables: posts {user_id, content, attrImg: [urls], _ctime}; comments {user_id, dynamic_id, content, _ctime};
 * likes {user_id, dynamic_id}; favourite posts are StoreApi's favs of type "dynamic"; follows {user_id, object_id} (user_id follows object_id);
 * messages {user_id (sender), object_user_id, content, _ctime, read}. Lists are newest first.
 */
final class CircleApi {

    static void register(BackEnd b) {
        Db db = b.db;
        b.on("dynmic/listn", r -> {
            boolean personal = "personal".equals(r.param("types"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject post : newest(db.table("posts"))) {
                if ((!personal || text(post, "user_id").equals(r.param("object_id")))
                        && text(post, "content").contains(r.param("keyword"))) {
                    rows.add(post);
                }
            }
            List<JsonObject> shown = new ArrayList<>();
            for (JsonObject post : page(rows, r)) {
                shown.add(post(db, post, r.param("user_id")));
            }
            return BackEnd.ok("ok", shown);
        });
        b.on("dynmic/detail", r -> {
            JsonObject post = db.find("posts", "id", r.param("dynamic_id"));
            return post == null ? BackEnd.fail("动态不存在") : BackEnd.ok("ok", post(db, post, r.param("user_id")));
        });
        b.on("dynmic/send", r -> {
            if (r.param("content").trim().isEmpty()) {
                return BackEnd.fail("请输入要发布的内容!");
            }
            if (db.user(r) == null) {
                return BackEnd.fail("用户不存在");
            }
            JsonObject post = new JsonObject();
            post.addProperty("user_id", r.param("user_id"));
            post.addProperty("content", r.param("content"));
            post.add("attrImg", r.param("img").isEmpty() ? new JsonArray() : JsonParser.parseString(r.param("img")));
            post.addProperty("_ctime", now());
            db.insert("posts", post);
            return BackEnd.ok("发布成功", null);
        });
        b.on("dynmic/addlike", r -> toggle(db, "likes", r));
        b.on("dynmic/addfav", r -> db.find("posts", "id", r.param("dynamic_id")) == null
                ? BackEnd.fail("动态不存在") : StoreApi.favToggle(db, r, "dynamic", r.param("dynamic_id")));
        b.on("dynmic/send_comment", r -> {
            if (r.param("content").trim().isEmpty()) {
                return BackEnd.fail("请输入评论内容");
            }
            if (db.find("posts", "id", r.param("dynamic_id")) == null || db.user(r) == null) {
                return BackEnd.fail("动态不存在");
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("user_id", r.param("user_id"));
            comment.addProperty("dynamic_id", r.param("dynamic_id"));
            comment.addProperty("content", r.param("content"));
            comment.addProperty("_ctime", now());
            db.insert("comments", comment);
            return BackEnd.ok("评论成功", comment(db, comment));
        });
        b.on("dynmic/comment", r -> {
            List<JsonObject> shown = new ArrayList<>();
            for (JsonObject comment : page(newest(db.where("comments", "dynamic_id", r.param("dynamic_id"))), r)) {
                shown.add(comment(db, comment));
            }
            return BackEnd.ok("ok", shown);
        });
        b.on("dynmic/send_del", r -> {
            JsonObject post = db.find("posts", "id", r.param("dynamic_id"));
            if (post == null || !text(post, "user_id").equals(r.param("user_id"))) {
                return BackEnd.fail("只能删除自己的动态");
            }
            db.table("posts").remove(post);
            for (String table : new String[]{"comments", "likes"}) {
                db.table(table).removeAll(db.where(table, "dynamic_id", r.param("dynamic_id")));
            }
            return BackEnd.ok("删除成功", null);
        });
        // my comments, each with the post it was written on
        b.on("dynmic/comment_p", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject comment : newest(db.where("comments", "user_id", r.param("user_id")))) {
                JsonObject post = db.find("posts", "id", text(comment, "dynamic_id"));
                if (post != null) {
                    JsonObject row = new JsonObject();
                    row.add("id", post.get("id"));
                    row.add("myContent", comment.get("content"));
                    row.add("content", post.get("content"));
                    row.add("ctime", comment.get("_ctime"));
                    row.add("attrImg", post.get("attrImg"));
                    row.add("userInfo", brief(db.find("users", "id", text(post, "user_id"))));
                    rows.add(row);
                }
            }
            return BackEnd.ok("ok", page(rows, r));
        });
        b.on("dynmic/focus", r -> {
            if (r.param("object_id").equals(r.param("user_id"))) {
                return BackEnd.fail("自己不能关注自己哦!");
            }
            if (db.user(r) == null || db.find("users", "id", r.param("object_id")) == null) {
                return BackEnd.fail("用户不存在");
            }
            JsonObject follow = follow(db, r.param("user_id"), r.param("object_id"));
            if (follow != null) {
                db.table("follows").remove(follow);
                return BackEnd.ok("已取消关注", status(false));
            }
            follow = new JsonObject();
            follow.addProperty("user_id", r.param("user_id"));
            follow.addProperty("object_id", r.param("object_id"));
            db.insert("follows", follow);
            return BackEnd.ok("已关注", status(true));
        });
        // recommended users: those with the most posts first
        b.on("dynmic/intelligent", r -> {
            List<JsonObject> users = new ArrayList<>(db.table("users"));
            users.sort((u, v) -> db.where("posts", "user_id", text(v, "id")).size() - db.where("posts", "user_id", text(u, "id")).size());
            List<JsonObject> shown = new ArrayList<>();
            for (JsonObject user : page(users, r)) {
                JsonObject row = new JsonObject();
                row.add("user_id", user.get("id"));
                row.addProperty("focus", follow(db, r.param("user_id"), text(user, "id")) != null ? 1 : 0);
                JsonObject info = brief(user);
                info.add("sex", user.get("sex"));
                row.add("userInfo", info);
                shown.add(row);
            }
            return BackEnd.ok("ok", shown);
        });
        // users that I don't follow yet
        b.on("dynmic/unfavlist", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject user : others(db, r)) {
                if (follow(db, r.param("user_id"), text(user, "id")) == null) {
                    rows.add(Db.open(user));
                }
            }
            return BackEnd.ok("ok", page(rows, r));
        });
        // the members that the user referred (their recommend_id)
        b.on("dynamic/gettrecommend", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject user : others(db, r)) {
                if (text(user, "recommend_id").equals(r.param("user_id"))) {
                    rows.add(user);
                }
            }
            return BackEnd.ok("ok", page(friends(db, r, rows), r));
        });
        // types=focus: whom I follow; types=friend: those who also follow me
        b.on("dynamic/foruslist", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject user : others(db, r)) {
                if (follow(db, r.param("user_id"), text(user, "id")) != null
                        && (!"friend".equals(r.param("types")) || follow(db, text(user, "id"), r.param("user_id")) != null)) {
                    rows.add(user);
                }
            }
            return BackEnd.ok("ok", page(friends(db, r, rows), r));
        });
        b.on("dunamic/fanslist", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject user : others(db, r)) {
                if (follow(db, text(user, "id"), r.param("user_id")) != null) {
                    rows.add(user);
                }
            }
            return BackEnd.ok("ok", page(friends(db, r, rows), r));
        });
        b.on("msg/send", r -> {
            if (r.param("content").trim().isEmpty()) {
                return BackEnd.fail("请输入消息内容");
            }
            if (db.user(r) == null || db.find("users", "id", r.param("object_user_id")) == null) {
                return BackEnd.fail("用户不存在");
            }
            JsonObject message = new JsonObject();
            message.addProperty("user_id", r.param("user_id"));
            message.addProperty("object_user_id", r.param("object_user_id"));
            message.addProperty("content", r.param("content"));
            message.addProperty("_ctime", now());
            message.addProperty("read", 0);
            db.insert("messages", message);
            return BackEnd.ok("发送成功", null);
        });
        // the history with his_id, oldest first, ten a page; reading marks his messages read
        b.on("msg/getourmsg", r -> {
            String me = r.param("user_id");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject message : db.table("messages")) {
                if (between(message, me, r.param("his_id"))) {
                    rows.add(message);
                    if (text(message, "object_user_id").equals(me)) {
                        message.addProperty("read", 1);
                    }
                }
            }
            List<JsonObject> shown = new ArrayList<>();
            for (JsonObject message : page(rows, r)) {
                JsonObject sender = db.find("users", "id", text(message, "user_id"));
                JsonObject row = new JsonObject();
                row.addProperty("alias", text(message, "user_id").equals(me) ? "me" : text(sender, "nickname"));
                row.add("sender_img", sender.get("img"));
                row.add("content", message.get("content"));
                shown.add(row);
            }
            return BackEnd.ok("ok", shown);
        });
        // conversations, the one with the latest message first, each with its time and my unread count
        b.on("msg/msg", r -> {
            String me = r.param("user_id");
            Map<String, JsonObject> talks = new LinkedHashMap<>();
            for (JsonObject message : newest(db.table("messages"))) {
                String him = text(message, "user_id").equals(me) ? text(message, "object_user_id") : text(message, "user_id");
                if (!between(message, me, him)) {
                    continue;
                }
                JsonObject talk = talks.get(him);
                if (talk == null) {
                    JsonObject user = db.find("users", "id", him);
                    talk = new JsonObject();
                    talk.addProperty("his_id", him);
                    talk.add("img", user.get("img"));
                    talk.add("nickname", user.get("nickname"));
                    talk.add("_ctime", message.get("_ctime"));
                    talk.addProperty("unreadnum", 0);
                    talks.put(him, talk);
                }
                if (unread(message, me)) {
                    talk.addProperty("unreadnum", talk.get("unreadnum").getAsInt() + 1);
                }
            }
            return BackEnd.ok("ok", page(new ArrayList<>(talks.values()), r));
        });
    }

    /** A user's profile as seen by viewer: fans, whom the user follows, posts, and whether viewer follows the user. */
    static JsonObject social(Db db, JsonObject user, String viewer) {
        String id = text(user, "id");
        user.addProperty("fans", String.valueOf(db.where("follows", "object_id", id).size()));
        user.addProperty("focusNum", String.valueOf(db.where("follows", "user_id", id).size()));
        user.addProperty("dynamicCount", String.valueOf(db.where("posts", "user_id", id).size()));
        user.addProperty("is_focus", follow(db, viewer, id) != null ? 1 : 0);
        return user;
    }

    /** A post as the lists and the detail show it to viewer. */
    static JsonObject post(Db db, JsonObject post, String viewer) {
        JsonObject row = post.deepCopy();
        String id = text(post, "id");
        row.add("userInfo", brief(db.find("users", "id", text(post, "user_id"))));
        row.addProperty("focus", follow(db, viewer, text(post, "user_id")) != null ? 1 : 0);
        row.addProperty("is_like", mine(db, "likes", viewer, id) != null ? 1 : 0);
        row.addProperty("fav", StoreApi.fav(db, viewer, "dynamic", id) != null ? 1 : 0);
        row.addProperty("like_num", String.valueOf(db.where("likes", "dynamic_id", id).size()));
        return row;
    }

    private static JsonObject comment(Db db, JsonObject comment) {
        JsonObject row = brief(db.find("users", "id", text(comment, "user_id")));
        row.add("content", comment.get("content"));
        row.add("_ctime", comment.get("_ctime"));
        return row;
    }

    private static JsonObject brief(JsonObject user) {
        JsonObject info = new JsonObject();
        info.add("id", user.get("id"));
        info.add("img", user.get("img"));
        info.add("nickname", user.get("nickname"));
        return info;
    }

    /** Users other than the caller whose nickname or phone holds the keyword. */
    private static List<JsonObject> others(Db db, Request r) {
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject user : db.table("users")) {
            if (!text(user, "id").equals(r.param("user_id"))
                    && (text(user, "nickname").contains(r.param("keyword")) || text(user, "phone").contains(r.param("keyword")))) {
                users.add(user);
            }
        }
        return users;
    }

    /** Rows of the friend lists: the user and whether the caller follows them. */
    private static List<JsonObject> friends(Db db, Request r, List<JsonObject> users) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject user : users) {
            JsonObject row = brief(user);
            row.add("phone", user.get("phone"));
            row.addProperty("focus", follow(db, r.param("user_id"), text(user, "id")) != null ? 1 : 0);
            rows.add(row);
        }
        return rows;
    }

    private static JsonObject toggle(Db db, String table, Request r) {
        if (db.find("posts", "id", r.param("dynamic_id")) == null) {
            return BackEnd.fail("动态不存在");
        }
        JsonObject row = mine(db, table, r.param("user_id"), r.param("dynamic_id"));
        if (row != null) {
            db.table(table).remove(row);
            return BackEnd.ok("ok", status(false));
        }
        row = new JsonObject();
        row.addProperty("user_id", r.param("user_id"));
        row.addProperty("dynamic_id", r.param("dynamic_id"));
        db.insert(table, row);
        return BackEnd.ok("ok", status(true));
    }

    private static JsonObject status(boolean on) {
        JsonObject status = new JsonObject();
        status.addProperty("status", on ? 1 : 0);
        return status;
    }

    private static JsonObject mine(Db db, String table, String user, String dynamicId) {
        for (JsonObject row : db.where(table, "user_id", user)) {
            if (text(row, "dynamic_id").equals(dynamicId)) {
                return row;
            }
        }
        return null;
    }

    private static JsonObject follow(Db db, String user, String object) {
        for (JsonObject row : db.where("follows", "user_id", user)) {
            if (text(row, "object_id").equals(object)) {
                return row;
            }
        }
        return null;
    }

    private static boolean between(JsonObject message, String me, String him) {
        String from = text(message, "user_id");
        String to = text(message, "object_user_id");
        return from.equals(me) && to.equals(him) || from.equals(him) && to.equals(me);
    }

    private static boolean unread(JsonObject message, String me) {
        return text(message, "object_user_id").equals(me) && message.get("read").getAsInt() == 0;
    }

    private static List<JsonObject> newest(List<JsonObject> rows) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        Collections.reverse(sorted);
        return sorted;
    }

    /** The page asked for by page and limit (or pageSize), ten by default. */
    private static List<JsonObject> page(List<JsonObject> rows, Request r) {
        String limit = r.param("limit").isEmpty() ? r.param("pageSize") : r.param("limit");
        int size = limit.isEmpty() ? 10 : Integer.parseInt(limit);
        int page = r.param("page").isEmpty() ? 1 : Integer.parseInt(r.param("page"));
        int from = Math.min(rows.size(), (page - 1) * size);
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    private static String text(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
