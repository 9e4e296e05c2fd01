package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Me paths of the back end's stand-in: profile, wallet, earnings, withdrawals, rules, settings, version, advice, phone binding.
 * A wallet ("earnings" or "red") is the user's rows in the table wallet: income with a positive money, a
 * withdrawal with a negative one; its balance is their sum. A user's code image (code_f, a file beside
 * seed.json) and each version's package (file) are served from Db.files.
 */
final class MeApi {

    static void register(BackEnd b) throws java.io.IOException {
        Db db = b.db;
        for (JsonObject user : db.table("users")) {
            if (user.has("code_f")) {
                Files.copy(new File("stubs/host/backend", text(user, "code_f")).toPath(), new File(db.files, text(user, "code_f")).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        for (JsonObject version : db.table("versions")) {
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(db.files, text(version, "file"))))) {
                zip.putNextEntry(new ZipEntry("version.txt"));
                zip.write(text(version, "version").getBytes(StandardCharsets.UTF_8));
            }
        }
        // profile with its counts (tables follows and posts of the circle paths), balances and age
        b.on("user/userinfo", r -> {
            String id = r.param("object_id").isEmpty() ? r.param("user_id") : r.param("object_id");
            JsonObject found = db.find("users", "id", id);
            if (found == null) {
                return BackEnd.fail("用户不存在");
            }
            JsonObject user = Db.open(found);
            CircleApi.social(db, user, r.param("user_id"));
            user.addProperty("earnings", money(balance(db, id, "earnings")));
            user.addProperty("red", money(balance(db, id, "red")));
            user.addProperty("code_f", text(user, "code_f").isEmpty() ? "" : r.base + "files/" + text(user, "code_f"));
            if (!text(user, "years").isEmpty()) {
                user.addProperty("age", String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(text(user, "years"))));
            }
            return BackEnd.ok("ok", user);
        });
        // saves the fields that allow_info names
        b.on("user/supplementinfor", r -> {
            JsonObject user = db.user(r);
            if (user == null) {
                return BackEnd.fail("用户不存在");
            }
            for (String field : r.param("allow_info").split(",")) {
                if (!field.trim().isEmpty()) {
                    user.addProperty(field.trim(), r.param(field.trim()));
                }
            }
            return BackEnd.ok("保存成功", Db.open(user));
        });
        b.on("msg/ismsg", r -> {
            int count = 0;
            for (JsonObject message : db.where("messages", "object_user_id", r.param("user_id"))) {
                count += message.get("read").getAsInt() == 0 ? 1 : 0;
            }
            JsonObject result = new JsonObject();
            result.addProperty("count", String.valueOf(count));
            return BackEnd.ok("ok", result);
        });
        b.on("user/walley", r -> {
            String id = r.param("user_id");
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
            double total = 0;
            double todays = 0;
            for (JsonObject row : wallet(db, id, r.param("types"))) {
                double money = row.get("money").getAsDouble();
                total += Math.max(money, 0);
                todays += money > 0 && text(row, "_ctime").startsWith(today) ? money : 0;
            }
            JsonObject result = new JsonObject();
            result.addProperty("avail", balance(db, id, r.param("types")));
            result.addProperty("use_money", money(total));
            result.addProperty("today", money(todays));
            result.addProperty("recommend", String.valueOf(db.where("users", "recommend_id", id).size()));
            return BackEnd.ok("ok", result);
        });
        b.on("user/walley_details", r -> BackEnd.ok("ok", entries(db, r, false)));
        b.on("user/walley_withrwal", r -> BackEnd.ok("ok", entries(db, r, true)));
        // a withdrawal: a negative row in the wallet that alias names, up to its balance and 5 a day
        b.on("verify/cashapply", r -> {
            String types = r.param("alias");
            double total;
            try {
                total = Double.parseDouble(r.param("total"));
            } catch (NumberFormatException e) {
                return BackEnd.fail("请输入你要提现的金额");
            }
            if (db.user(r) == null || !(types.equals("earnings") || types.equals("red"))) {
                return BackEnd.fail("参数错误");
            }
            if (total <= 0) {
                return BackEnd.fail("0元不能申请");
            }
            // at most 5 a day from each wallet, counted in cents
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
            double withdrawn = 0;
            for (JsonObject row : wallet(db, r.param("user_id"), types)) {
                double money = row.get("money").getAsDouble();
                withdrawn -= money < 0 && text(row, "_ctime").startsWith(today) ? money : 0;
            }
            if (Math.round((withdrawn + total) * 100) > 500) {
                return BackEnd.fail("一天最多申请5元");
            }
            if (total > balance(db, r.param("user_id"), types)) {
                return BackEnd.fail("不能超过您的全部余额");
            }
            JsonObject row = new JsonObject();
            row.addProperty("user_id", r.param("user_id"));
            row.addProperty("types", types);
            row.addProperty("money", -total);
            for (String field : new String[]{"name", "phone", "type", "account"}) {
                row.addProperty(field, r.param(field));
            }
            row.addProperty("_ctime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
            db.insert("wallet", row);
            return BackEnd.ok("申请成功", null);
        });
        // an article by id; without one, "about us"
        b.on("article/adoutus", r -> {
            JsonObject article = db.find("articles", "id", r.param("id"));
            return article == null ? BackEnd.fail("文章不存在") : BackEnd.ok("ok", article);
        });
        b.on("auth/getlastversion", r -> {
            List<JsonObject> versions = db.where("versions", "alias", r.param("alias"));
            if (versions.isEmpty()) {
                return BackEnd.fail("暂无版本");
            }
            JsonObject version = versions.get(versions.size() - 1).deepCopy();
            version.addProperty("url", r.base + "files/" + text(version, "file"));
            return BackEnd.ok("ok", version);
        });
        b.on("user/feedback", r -> {
            if (db.user(r) == null) {
                return BackEnd.fail("用户不存在");
            }
            if (r.param("content").trim().isEmpty()) {
                return BackEnd.fail("请输入投诉建议内容");
            }
            JsonObject row = new JsonObject();
            row.addProperty("user_id", r.param("user_id"));
            row.addProperty("content", r.param("content"));
            db.insert("feedback", row);
            return BackEnd.ok("提交成功", null);
        });
        // binds the phone that auth/phone last sent this code to
        b.on("user/bindphone", r -> {
            String phone = r.param("phone");
            JsonObject user = db.user(r);
            if (user == null) {
                return BackEnd.fail("用户不存在");
            }
            if (!r.param("code").equals(db.smsCodes.get(phone))) {
                return BackEnd.fail("验证码错误");
            }
            JsonObject other = db.find("users", "phone", phone);
            if (other != null && other != user) {
                return BackEnd.fail("该手机号已绑定其他账号");
            }
            user.addProperty("phone", phone);
            db.smsCodes.remove(phone);
            return BackEnd.ok("绑定成功", null);
        });
    }

    private static List<JsonObject> wallet(Db db, String userId, String types) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : db.where("wallet", "user_id", userId)) {
            if (text(row, "types").equals(types)) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static double balance(Db db, String userId, String types) {
        double sum = 0;
        for (JsonObject row : wallet(db, userId, types)) {
            sum += row.get("money").getAsDouble();
        }
        return Math.round(sum * 100) / 100.0;
    }

    /** A page (page, limit) of a wallet's rows, newest first: money signed, totalmoney the balance after it. */
    private static List<JsonObject> entries(Db db, Request r, boolean withdrawals) {
        List<JsonObject> rows = new ArrayList<>();
        double after = 0;
        for (JsonObject row : wallet(db, r.param("user_id"), r.param("types"))) {
            double money = row.get("money").getAsDouble();
            after += money;
            if (!withdrawals || money < 0) {
                JsonObject entry = new JsonObject();
                entry.addProperty("money", String.format(Locale.US, "%+.2f", money));
                entry.addProperty("totalmoney", money(after));
                entry.add("_ctime", row.get("_ctime"));
                rows.add(entry);
            }
        }
        Collections.reverse(rows);
        int limit = r.param("limit").isEmpty() ? 10 : Integer.parseInt(r.param("limit"));
        int from = Math.min(rows.size(), (Integer.parseInt(r.param("page")) - 1) * limit);
        return rows.subList(from, Math.min(rows.size(), from + limit));
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    private static String text(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
