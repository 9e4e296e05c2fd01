package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Sports paths of the back end's stand-in: plans, recipes, running videos, routes, steps, red packets, helps, body data.
 * Tables: ads, plans, signups, tjsp (recipes by meal, and running videos), routes, steps (a user's steps of a day),
 * helps (steps friends gave a user on a day), bodies; a claimed red packet is income in the user's red wallet (table
 * wallet), friends follow each other (table follows). Days are yyyyMMdd; a seeded row may give "ago" (days before the
 * server started) instead. Image and video paths in the seed are served from this server.
 */
final class SportsApi {

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    static final DateTimeFormatter CTIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    /** A red packet pays 1 yuan for 10000 steps, at most 5 yuan a day. */
    static final int PACKET_STEPS = 10000;
    static final double PACKET_MAX = 5;

    static void register(BackEnd b) {
        Db db = b.db;
        for (String table : new String[]{"steps", "helps", "signups"}) {
            for (JsonObject row : db.table(table)) {
                if (row.has("ago")) {
                    row.addProperty("day", LocalDate.now().minusDays(row.remove("ago").getAsInt()).format(DAY));
                }
            }
        }

        b.on("home/adlist", r -> BackEnd.ok("", page(r, sorted(db.where("ads", "position_id", r.param("position_id")), r),
                ad -> {
                    JsonObject row = ad.deepCopy();
                    row.addProperty("img", abs(r, ad, "img"));
                    row.addProperty("url", abs(r, ad, "url"));
                    return row;
                })));

        b.on("home/plan", r -> BackEnd.ok("", page(r, sorted(db.table("plans"), r), plan -> planRow(r, plan))));
        b.on("home/plan_detail", r -> {
            JsonObject plan = db.find("plans", "id", r.param("activity_id"));
            if (plan == null) {
                return BackEnd.fail("计划不存在");
            }
            JsonObject signup = signup(db, r.param("user_id"), r.param("activity_id"));
            JsonObject detail = planRow(r, plan);
            detail.addProperty("content", plan.get("content").getAsString());
            detail.addProperty("showSignup", signup == null && !ended(plan) ? 1 : 0);
            detail.addProperty("showSignupMsg", signup != null ? "已加入计划" : ended(plan) ? "计划已结束" : "");
            detail.addProperty("activity_value", signup == null ? 0 : progress(db, plan, signup));
            return BackEnd.ok("", detail);
        });
        b.on("home/plan_signup", r -> {
            JsonObject plan = db.find("plans", "id", r.param("activity_id"));
            if (plan == null || ended(plan)) {
                return BackEnd.fail("计划已结束");
            }
            if (signup(db, r.param("user_id"), r.param("activity_id")) != null) {
                return BackEnd.fail("已加入计划");
            }
            JsonObject signup = new JsonObject();
            signup.addProperty("user_id", r.param("user_id"));
            signup.addProperty("activity_id", plan.get("id").getAsString());
            signup.addProperty("day", LocalDate.now().format(DAY));
            db.insert("signups", signup);
            return BackEnd.ok("加入计划成功", null);
        });
        b.on("plan/myjoin", r -> {
            List<JsonObject> plans = new ArrayList<>();
            for (JsonObject signup : db.where("signups", "user_id", r.param("user_id"))) {
                JsonObject plan = db.find("plans", "id", signup.get("activity_id").getAsString());
                if (ended(plan) == "end".equals(r.param("type"))) {
                    plans.add(plan);
                }
            }
            return BackEnd.ok("", page(r, plans, plan -> planRow(r, plan)));
        });

        b.on("home/tjsp", r -> {
            String types = r.param("types");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : db.table("tjsp")) {
                String type = row.get("types").getAsString();
                if (type.equals(types) || "all".equals(types) && !"video".equals(type)) {
                    rows.add(row);
                }
            }
            return BackEnd.ok("", page(r, rows, row -> tjspRow(r, row)));
        });
        b.on("home/tjsp_detail", r -> {
            JsonObject row = db.find("tjsp", "id", r.param("cpid"));
            return row == null ? BackEnd.fail("食谱不存在") : BackEnd.ok("", tjspRow(r, row));
        });

        b.on("home/paths", r -> {
            double lng = number(r.param("longitude"));
            double lat = number(r.param("latitude"));
            List<JsonObject> routes = new ArrayList<>();
            for (JsonObject route : db.table("routes")) {
                JsonObject row = new JsonObject();
                row.addProperty("id", route.get("id").getAsString());
                row.addProperty("_img", abs(r, route, "img"));
                row.addProperty("title", route.get("title").getAsString());
                row.addProperty("_distance", Math.round(metres(lat, lng, route.get("dimension").getAsDouble(), route.get("longitude").getAsDouble())));
                row.addProperty("length", route.get("length").getAsString());
                row.addProperty("complete_num", route.get("complete_num").getAsString());
                routes.add(row);
            }
            routes.sort(Comparator.comparingDouble(row -> row.get("_distance").getAsDouble()));
            return BackEnd.ok("", routes);
        });
        b.on("home/detail", r -> {
            JsonObject route = db.find("routes", "id", r.param("path_id"));
            if (route == null) {
                return BackEnd.fail("线路不存在");
            }
            JsonObject detail = new JsonObject();
            for (String field : new String[]{"title", "longitude", "dimension", "coordinate", "length", "complete_num"}) {
                detail.add(field, route.get(field));
            }
            JsonArray users = route.getAsJsonArray("users");
            JsonArray images = new JsonArray();
            for (int i = 0; i < users.size() && i < 3; i++) {
                images.add(abs(r, db.find("users", "id", users.get(i).getAsString()), "img"));
            }
            detail.addProperty("participate", users.size());
            detail.add("userImg", images);
            return BackEnd.ok("", detail);
        });

        b.on("verify/upsign", r -> {
            String user = r.param("user_id");
            String day = r.param("day");
            JsonObject row = day(db, "steps", user, day);
            if (row == null) {
                row = new JsonObject();
                row.addProperty("user_id", user);
                row.addProperty("day", day);
                db.insert("steps", row);
            }
            row.addProperty("num", (int) number(r.param("num")));
            row.addProperty("cal", r.param("cal"));
            row.addProperty("distance", r.param("distance"));
            JsonObject help = new JsonObject();
            help.addProperty("total_running", packetSteps(db, user, day));
            help.addProperty("help", helped(db, user, day));
            return BackEnd.ok("上传成功", help);
        });
        b.on("verify/movement", r -> BackEnd.ok("", packetSteps(db, r.param("user_id"), r.param("day"))));
        b.on("verify/getred", r -> {
            String user = r.param("user_id");
            String today = LocalDate.now().format(DAY);
            if (packets(db, user, today) > 0) {
                return BackEnd.fail("今日红包已领取");
            }
            int steps = packetSteps(db, user, today);
            if (steps < PACKET_STEPS) {
                return BackEnd.fail("步数不足1万步");
            }
            double money = Math.round(Math.min(PACKET_MAX, steps / (double) PACKET_STEPS) * 100) / 100.0;
            JsonObject packet = new JsonObject();
            packet.addProperty("user_id", user);
            packet.addProperty("types", "red");
            packet.addProperty("money", money);
            packet.addProperty("_ctime", LocalDateTime.now().format(CTIME));
            db.insert("wallet", packet);
            return BackEnd.ok("领取成功", String.format(Locale.ROOT, "%.2f", money));
        });
        b.on("user/helpmovement", r -> {
            String user = r.param("object_user_id");
            JsonObject run = new JsonObject();
            run.addProperty("total_running", packetSteps(db, user, LocalDate.now().format(DAY)));
            run.addProperty("img", abs(r, db.find("users", "id", user), "img"));
            return BackEnd.ok("", run);
        });
        b.on("auth/helplist", r -> {
            List<JsonObject> helps = db.where("helps", "user_id", r.param("user_id"));
            helps.sort(Comparator.comparing((JsonObject help) -> help.get("day").getAsString()).reversed());
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject help : helps) {
                JsonObject helper = db.find("users", "id", help.get("helper_id").getAsString());
                JsonObject row = new JsonObject();
                row.addProperty("img", abs(r, helper, "img"));
                row.addProperty("nickname", helper.get("nickname").getAsString());
                row.addProperty("sex", helper.get("sex").getAsString());
                row.addProperty("count", help.get("count").getAsString());
                rows.add(row);
            }
            return BackEnd.ok("", rows);
        });

        b.on("user/trajectory", r -> {
            List<JsonObject> days = db.where("steps", "user_id", r.param("user_id"));
            days.sort(Comparator.comparing((JsonObject row) -> row.get("day").getAsString()).reversed());
            JsonObject record = new JsonObject();
            record.addProperty("count", days.size());
            record.add("data", BackEnd.GSON.toJsonTree(page(r, days, row -> {
                JsonObject item = new JsonObject();
                item.addProperty("_ctime", LocalDate.parse(row.get("day").getAsString(), DAY).toString());
                item.addProperty("running", row.get("num").getAsString());
                return item;
            })));
            return BackEnd.ok("", record);
        });
        b.on("user/typegetdata", r -> {
            String user = r.param("user_id");
            String types = r.param("types");
            // weeks: the last 7 days, month: the last 30, total: every day the user has steps
            List<String> days = new ArrayList<>();
            if ("total".equals(types)) {
                for (JsonObject row : db.where("steps", "user_id", user)) {
                    days.add(row.get("day").getAsString());
                }
                days.sort(null);
            } else {
                for (int i = "month".equals(types) ? 29 : 6; i >= 0; i--) {
                    days.add(LocalDate.now().minusDays(i).format(DAY));
                }
            }
            JsonArray trend = new JsonArray();
            for (String day : days) {
                JsonObject point = new JsonObject();
                point.addProperty("day", day.substring(4, 6) + "-" + day.substring(6));
                point.addProperty("running", steps(db, user, day));
                trend.add(point);
            }
            String from = "total".equals(types) ? "" : days.get(0);
            List<String> ids = new ArrayList<>();
            ids.add(user);
            // friends: those the user follows who follow the user too
            for (JsonObject follow : db.where("follows", "user_id", user)) {
                String friend = follow.get("object_id").getAsString();
                for (JsonObject back : db.where("follows", "user_id", friend)) {
                    if (back.get("object_id").getAsString().equals(user)) {
                        ids.add(friend);
                    }
                }
            }
            List<JsonObject> ranking = new ArrayList<>();
            for (String id : ids) {
                JsonObject friend = db.find("users", "id", id);
                int running = 0;
                for (JsonObject row : db.where("steps", "user_id", id)) {
                    running += row.get("day").getAsString().compareTo(from) >= 0 ? row.get("num").getAsInt() : 0;
                }
                double earnings = packets(db, id, from);
                JsonObject row = new JsonObject();
                row.addProperty("img", abs(r, friend, "img"));
                row.addProperty("nickname", friend.get("nickname").getAsString());
                row.addProperty("running", running);
                row.addProperty("earnings", String.format(Locale.ROOT, "%.2f", earnings));
                ranking.add(row);
            }
            ranking.sort(Comparator.comparingInt((JsonObject row) -> row.get("running").getAsInt()).reversed());
            JsonObject result = new JsonObject();
            result.add("trend", trend);
            result.add("user", BackEnd.GSON.toJsonTree(ranking));
            return BackEnd.ok("", result);
        });

        b.on("msg/setbodyin", r -> {
            try {
                Double.parseDouble(r.param("height"));
                Double.parseDouble(r.param("weight"));
            } catch (NumberFormatException e) {
                return BackEnd.fail("身高和体重请填写数字");
            }
            String user = r.param("user_id");
            String today = LocalDate.now().format(DAY);
            JsonObject body = day(db, "bodies", user, today);
            if (body == null) {
                body = new JsonObject();
                body.addProperty("user_id", user);
                body.addProperty("day", today);
                db.insert("bodies", body);
            }
            body.addProperty("height", r.param("height"));
            body.addProperty("weight", r.param("weight"));
            return BackEnd.ok("保存成功", new JsonObject());
        });
        b.on("msg/getsbodyinfos", r -> {
            List<JsonObject> bodies = db.where("bodies", "user_id", r.param("user_id"));
            if (bodies.isEmpty()) {
                return BackEnd.fail("暂无身体数据");
            }
            bodies.sort(Comparator.comparing(row -> row.get("day").getAsString()));
            List<JsonObject> last = bodies.subList(Math.max(0, bodies.size() - (int) number(r.param("num"))), bodies.size());
            JsonArray data = new JsonArray();
            for (JsonObject row : last) {
                JsonObject point = new JsonObject();
                String day = row.get("day").getAsString();
                point.addProperty("weight", row.get("weight").getAsFloat());
                point.addProperty("date", day.substring(4, 6) + "-" + day.substring(6));
                data.add(point);
            }
            JsonObject lastData = new JsonObject();
            lastData.add("height", bodies.get(bodies.size() - 1).get("height"));
            lastData.add("weight", bodies.get(bodies.size() - 1).get("weight"));
            JsonObject result = new JsonObject();
            result.add("data", data);
            result.add("last_data", lastData);
            return BackEnd.ok("", result);
        });
    }

    /** A row of the app's plan lists (TjjhBean), also the start of a plan's detail. */
    private static JsonObject planRow(Request r, JsonObject plan) {
        JsonObject row = new JsonObject();
        row.addProperty("id", plan.get("id").getAsString());
        row.addProperty("img", abs(r, plan, "img"));
        row.addProperty("title", plan.get("title").getAsString());
        row.addProperty("_activity_etime_d", Instant.ofEpochSecond(plan.get("etime").getAsLong())
                .atZone(ZoneId.systemDefault()).toLocalDate().toString());
        return row;
    }

    private static JsonObject tjspRow(Request r, JsonObject tjsp) {
        JsonObject row = tjsp.deepCopy();
        row.addProperty("img", abs(r, tjsp, "img"));
        if (tjsp.has("url")) {
            row.addProperty("url", abs(r, tjsp, "url"));
        }
        return row;
    }

    private static boolean ended(JsonObject plan) {
        return plan.get("etime").getAsLong() < System.currentTimeMillis() / 1000;
    }

    private static JsonObject signup(Db db, String user, String plan) {
        for (JsonObject signup : db.where("signups", "user_id", user)) {
            if (signup.get("activity_id").getAsString().equals(plan)) {
                return signup;
            }
        }
        return null;
    }

    /** Per cent of the plan's target steps the user has walked since joining it, up to its end. */
    private static int progress(Db db, JsonObject plan, JsonObject signup) {
        String from = signup.get("day").getAsString();
        String to = Instant.ofEpochSecond(plan.get("etime").getAsLong()).atZone(ZoneId.systemDefault()).format(DAY);
        long walked = 0;
        for (JsonObject row : db.where("steps", "user_id", signup.get("user_id").getAsString())) {
            String day = row.get("day").getAsString();
            walked += day.compareTo(from) >= 0 && day.compareTo(to) <= 0 ? row.get("num").getAsInt() : 0;
        }
        return (int) Math.min(100, walked * 100 / plan.get("target").getAsLong());
    }

    /** The user's row of a per-day table for that day, or null. */
    private static JsonObject day(Db db, String table, String user, String day) {
        for (JsonObject row : db.where(table, "user_id", user)) {
            if (row.get("day").getAsString().equals(day)) {
                return row;
            }
        }
        return null;
    }

    /** The money of the red packets the user claimed on that day or later: the red wallet's income. */
    private static double packets(Db db, String user, String from) {
        double money = 0;
        for (JsonObject row : db.where("wallet", "user_id", user)) {
            String day = row.get("_ctime").getAsString().substring(0, 10).replace("-", "");
            boolean packet = row.get("types").getAsString().equals("red") && row.get("money").getAsDouble() > 0;
            money += packet && day.compareTo(from) >= 0 ? row.get("money").getAsDouble() : 0;
        }
        return money;
    }

    /** The steps the user walked that day. */
    private static int steps(Db db, String user, String day) {
        JsonObject row = day(db, "steps", user, day);
        return row == null ? 0 : row.get("num").getAsInt();
    }

    /** The steps friends gave the user that day. */
    private static int helped(Db db, String user, String day) {
        int count = 0;
        for (JsonObject help : db.where("helps", "user_id", user)) {
            count += help.get("day").getAsString().equals(day) ? help.get("count").getAsInt() : 0;
        }
        return count;
    }

    /** The steps that count for the day's red packet: the user's own and those friends gave. */
    private static int packetSteps(Db db, String user, String day) {
        return steps(db, user, day) + helped(db, user, day);
    }

    /** A seeded path as a URL of this server; absolute URLs (uploads) stay. */
    private static String abs(Request r, JsonObject row, String field) {
        JsonElement value = row == null ? null : row.get(field);
        String path = value == null || value.isJsonNull() ? "" : value.getAsString();
        return path.isEmpty() || path.startsWith("http") ? path : r.base + path;
    }

    private static double number(String value) {
        return value.isEmpty() ? 0 : Double.parseDouble(value);
    }

    /** Rows by id, newest first when the app asks for "id DESC". */
    private static List<JsonObject> sorted(List<JsonObject> rows, Request r) {
        List<JsonObject> copy = new ArrayList<>(rows);
        Comparator<JsonObject> byId = Comparator.comparingLong(row -> row.get("id").getAsLong());
        copy.sort(r.param("orderby").endsWith("DESC") ? byId.reversed() : byId);
        return copy;
    }

    /** One page (page from 1; pageSize or limit, 10 by default) of the rows, each turned into what the app reads. */
    private static List<JsonObject> page(Request r, List<JsonObject> rows, java.util.function.Function<JsonObject, JsonObject> view) {
        String size = r.param("pageSize").isEmpty() ? r.param("limit") : r.param("pageSize");
        int pageSize = size.isEmpty() ? 10 : Integer.parseInt(size);
        int page = r.param("page").isEmpty() ? 1 : Integer.parseInt(r.param("page"));
        List<JsonObject> out = new ArrayList<>();
        for (int i = (page - 1) * pageSize; i < Math.min(rows.size(), page * pageSize); i++) {
            out.add(view.apply(rows.get(i)));
        }
        return out;
    }

    /** Great-circle distance in metres. */
    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.asin(Math.sqrt(a));
    }
}
