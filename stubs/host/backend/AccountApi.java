package backend;

import com.google.gson.JsonObject;

import java.util.Random;

/**
 * Account paths: SMS code, registration, phone login, password reset. No SMS can be sent, so the
 * issued code is printed on the server's console (tests read it with TestServer.smsCode); the app
 * never reads it from the answer, the user types it in.
 */
final class AccountApi {

    private static final Random RANDOM = new Random();

    static void register(BackEnd b) {
        Db db = b.db;
        b.on("auth/phone", r -> {
            String phone = r.param("phone");
            if (phone.isEmpty()) {
                return BackEnd.fail("请输入手机号");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            db.smsCodes.put(phone, code);
            System.out.println("backend: SMS code for " + phone + " is " + code);
            return BackEnd.ok("验证码已发送", null);
        });
        b.on("auth/appreg", r -> {
            String phone = r.param("phone");
            if (!codeMatches(db, r)) {
                return BackEnd.fail("验证码错误");
            }
            if (db.find("users", "phone", phone) != null) {
                return BackEnd.fail("该手机号已注册");
            }
            JsonObject user = new JsonObject();
            for (String field : new String[]{"phone", "password", "unionid", "nickname", "img", "sex"}) {
                user.addProperty(field, r.param(field));
            }
            db.insert("users", user);
            db.smsCodes.remove(phone);
            return BackEnd.ok("注册成功", Db.open(user));
        });
        b.on("auth/phonelogin", r -> {
            JsonObject user = db.find("users", "phone", r.param("phone"));
            if (user == null || !user.get("password").getAsString().equals(r.param("password"))) {
                return BackEnd.fail("手机号或密码错误");
            }
            return BackEnd.ok("登录成功", Db.open(user));
        });
        b.on("auth/respass", r -> {
            String phone = r.param("phone");
            if (!codeMatches(db, r)) {
                return BackEnd.fail("验证码错误");
            }
            JsonObject user = db.find("users", "phone", phone);
            if (user == null) {
                return BackEnd.fail("该手机号未注册");
            }
            user.addProperty("password", r.param("password"));
            db.smsCodes.remove(phone);
            return BackEnd.ok("密码修改成功", null);
        });
    }

    private static boolean codeMatches(Db db, Request r) {
        String issued = db.smsCodes.get(r.param("phone"));
        return issued != null && issued.equals(r.param("code"));
    }
}
