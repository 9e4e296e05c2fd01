package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Store paths of the back end's stand-in: goods, categories, cart, orders, addresses, reviews, favourites.
 * Goods, their SKUs (skus), banners (ads, by position_id) and the freight come from seed.json; carts,
 * orders, addresses, comments and favs (type "goods" or "dynamic", the latter naming a row of posts) are
 * kept per user. Image paths in the seed are relative ("files/..") and answered under the server's base.
 * Nothing ships an order: the seed gives user 100 orders in each status.
 */
final class StoreApi {

    /** Order status as the requests name it, and as the screens show it (statusST). */
    private static final Map<String, String> STATUS = new TreeMap<>();

    static {
        STATUS.put("waitingPay", "等待支付");
        STATUS.put("alreadyDelivery", "已发货");
        STATUS.put("alreadyGoods", "已完成");
        STATUS.put("alreadyCancel", "已取消");
    }

    static void register(BackEnd b) {
        Db db = b.db;
        b.on("verify/intelligent", r -> {
            String type = r.param("type");
            List<JsonObject> goods = new ArrayList<>(db.table("goods"));
            if (type.equals("new")) {
                goods.sort((x, y) -> Long.compare(y.get("id").getAsLong(), x.get("id").getAsLong()));
            } else if (type.equals("host")) {
                goods.sort((x, y) -> Integer.compare(y.get("sell_total").getAsInt(), x.get("sell_total").getAsInt()));
            } else {
                goods = db.where("goods", "top", type);
            }
            return BackEnd.ok("", items(r, goods));
        });
        b.on("verify/classify", r -> {
            String classify = r.param("classify_id");
            List<JsonObject> goods = new ArrayList<>();
            for (JsonObject g : db.table("goods")) {
                if ((classify.isEmpty() || classify.equals("0") || str(g, "classify_id").equals(classify))
                        && str(g, "name").contains(r.param("keyword"))) {
                    goods.add(g);
                }
            }
            return BackEnd.ok("", items(r, goods));
        });
        b.on("verify/detail", r -> {
            JsonObject g = db.find("goods", "id", r.param("id"));
            if (g == null) {
                return BackEnd.fail("商品不存在");
            }
            JsonObject d = item(r, g);
            d.addProperty("content", str(g, "content").replace("src=\"files/", "src=\"" + r.base + "files/"));
            d.addProperty("comments", String.valueOf(db.where("reviews", "goods_id", str(g, "id")).size()));
            d.addProperty("fav", fav(db, r.param("user_id"), "goods", str(g, "id")) != null);
            JsonArray imgs = new JsonArray();
            for (JsonElement img : g.getAsJsonArray("imgs")) {
                imgs.add(abs(r, img.getAsString()));
            }
            d.add("_imgs", imgs);
            LinkedHashSet<String> keys = new LinkedHashSet<>();
            JsonArray skus = new JsonArray();
            for (JsonObject s : db.where("skus", "goods_id", str(g, "id"))) {
                keys.add(str(s, "sku1_value"));
                skus.add(s);
            }
            d.add("_skuKey", BackEnd.GSON.toJsonTree(keys));
            d.add("_sku", skus);
            return BackEnd.ok("", d);
        });
        b.on("verify/tobuy", r -> {
            List<JsonObject> all = db.where("reviews", "goods_id", r.param("goods_id"));
            List<JsonObject> list = new ArrayList<>();
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject c = all.get(i);
                JsonObject user = db.find("users", "id", str(c, "user_id"));
                JsonObject info = new JsonObject();
                info.addProperty("img", user == null ? "" : str(user, "img"));
                info.addProperty("nickname", user == null ? "" : str(user, "nickname"));
                JsonObject row = new JsonObject();
                row.addProperty("content", str(c, "content"));
                row.addProperty("_ctime", str(c, "_ctime"));
                JsonArray imgs = new JsonArray();
                for (JsonElement img : c.getAsJsonArray("img")) {
                    imgs.add(abs(r, img.getAsString()));
                }
                row.add("img", imgs);
                row.add("userInfo", info);
                list.add(row);
            }
            JsonObject result = new JsonObject();
            result.addProperty("total", String.valueOf(list.size()));
            if (!r.param("limit").isEmpty()) {
                list = list.subList(0, Math.min(list.size(), Integer.parseInt(r.param("limit"))));
            }
            result.add("data", BackEnd.GSON.toJsonTree(list));
            return BackEnd.ok("", result);
        });
        b.on("verify/fav", r -> favToggle(db, r, "goods", r.param("id")));
        b.on("fav/list", r -> {
            String type = r.param("type");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject f : db.where("favs", "user_id", r.param("user_id"))) {
                if (!str(f, "type").equals(type)) {
                    continue;
                }
                JsonObject row;
                if (type.equals("goods")) {
                    JsonObject g = db.find("goods", "id", str(f, "object_id"));
                    if (g == null) {
                        continue;
                    }
                    row = new JsonObject();
                    row.addProperty("object_id", str(f, "object_id"));
                    row.add("goods", item(r, g));
                } else {
                    JsonObject post = db.find("posts", "id", str(f, "object_id"));
                    if (post == null) {
                        continue;
                    }
                    row = post.deepCopy();
                    JsonObject user = db.find("users", "id", str(post, "user_id"));
                    JsonObject info = new JsonObject();
                    info.addProperty("id", str(post, "user_id"));
                    info.addProperty("img", user == null ? "" : str(user, "img"));
                    info.addProperty("nickname", user == null ? "" : str(user, "nickname"));
                    row.add("userInfo", info);
                    row.addProperty("fav", 1);
                }
                list.add(0, row);
            }
            return BackEnd.ok("", page(r, list));
        });

        b.on("verify/getnum", r -> {
            int n = 0;
            for (JsonObject c : db.where("carts", "user_id", r.param("user_id"))) {
                n += c.get("amount").getAsInt();
            }
            return BackEnd.ok("", n == 0 ? "" : String.valueOf(n));
        });
        b.on("verify/join", r -> {
            JsonObject sku = db.find("skus", "id", r.param("sku_id"));
            if (sku == null || !str(sku, "goods_id").equals(r.param("goods_id"))) {
                return BackEnd.fail("请选择商品规格");
            }
            int num = Integer.parseInt(r.param("num"));
            JsonObject row = cartRow(db, r);
            if (row == null) {
                row = new JsonObject();
                row.addProperty("user_id", r.param("user_id"));
                row.addProperty("goods_id", r.param("goods_id"));
                row.addProperty("sku_id", r.param("sku_id"));
                row.addProperty("amount", 0);
                db.insert("carts", row);
            }
            row.addProperty("amount", row.get("amount").getAsInt() + num);
            return BackEnd.ok("加入成功", row);
        });
        b.on("verify/catshoop", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : db.where("carts", "user_id", r.param("user_id"))) {
                JsonObject g = db.find("goods", "id", str(c, "goods_id"));
                JsonObject data = new JsonObject();
                data.addProperty("img", abs(r, str(g, "img")));
                data.addProperty("name", str(g, "name"));
                JsonObject row = new JsonObject();
                row.addProperty("id", str(c, "id"));
                row.addProperty("goods_id", str(c, "goods_id"));
                row.addProperty("amount", str(c, "amount"));
                row.add("_data", data);
                row.add("_sku", db.find("skus", "id", str(c, "sku_id")));
                list.add(row);
            }
            return BackEnd.ok("", list);
        });
        b.on("verify/amend", r -> {
            JsonObject row = cartRow(db, r);
            int num = Integer.parseInt(r.param("num"));
            if (row == null || num < 1) {
                return BackEnd.fail("修改失败");
            }
            row.addProperty("amount", num);
            return BackEnd.ok("修改成功", null);
        });
        b.on("verify/delet", r -> {
            JsonObject row = mine(db, "carts", r.param("car_id"), r);
            if (row == null) {
                return BackEnd.fail("删除失败");
            }
            db.table("carts").remove(row);
            return BackEnd.ok("删除成功", null);
        });
        b.on("verify/shopping", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : carts(db, r)) {
                list.add(line(r, db, str(c, "goods_id"), str(c, "sku_id"), str(c, "amount")));
            }
            return BackEnd.ok("", list);
        });
        b.on("verify/outright", r -> {
            JsonObject sku = db.find("skus", "id", r.param("sku_id"));
            if (sku == null || !str(sku, "goods_id").equals(r.param("goods_id"))) {
                return BackEnd.fail("请选择商品规格");
            }
            List<JsonObject> list = new ArrayList<>();
            list.add(line(r, db, r.param("goods_id"), r.param("sku_id"), r.param("num")));
            return BackEnd.ok("", list);
        });
        b.on("verify/freight", r -> BackEnd.ok("", freight(db)));

        b.on("verify/site", r -> {
            List<JsonObject> list = db.where("addresses", "user_id", r.param("user_id"));
            if (!r.param("type").equals("1")) {
                return BackEnd.ok("", list);
            }
            for (JsonObject a : list) {
                if (str(a, "is_default").equals("1")) {
                    return BackEnd.ok("", a);
                }
            }
            return list.isEmpty() ? BackEnd.fail("请先添加收货地址") : BackEnd.ok("", list.get(0));
        });
        b.on("verify/detailess", r -> {
            JsonObject a = mine(db, "addresses", r.param("address_id"), r);
            return a == null ? BackEnd.fail("地址不存在") : BackEnd.ok("", a);
        });
        b.on("verify/esadd", r -> {
            JsonObject a;
            if (r.param("address_id").isEmpty()) {
                a = new JsonObject();
                a.addProperty("user_id", r.param("user_id"));
                db.insert("addresses", a);
            } else {
                a = mine(db, "addresses", r.param("address_id"), r);
                if (a == null) {
                    return BackEnd.fail("地址不存在");
                }
            }
            for (String field : new String[]{"name", "phone", "province", "city", "county", "address", "is_default"}) {
                a.addProperty(field, r.param(field));
            }
            if (r.param("is_default").equals("1")) {
                makeDefault(db, a);
            }
            return BackEnd.ok(r.param("address_id").isEmpty() ? "添加成功" : "修改成功", null);
        });
        b.on("verify/ressdel", r -> {
            JsonObject a = mine(db, "addresses", r.param("address_id"), r);
            if (a == null) {
                return BackEnd.fail("地址不存在");
            }
            db.table("addresses").remove(a);
            return BackEnd.ok("删除成功", null);
        });
        b.on("verify/default", r -> {
            JsonObject a = mine(db, "addresses", r.param("address_id"), r);
            if (a == null) {
                return BackEnd.fail("地址不存在");
            }
            makeDefault(db, a);
            return BackEnd.ok("设置成功", null);
        });

        b.on("verify/orderadd", r -> {
            JsonObject a = mine(db, "addresses", r.param("address_id"), r);
            if (a == null) {
                return BackEnd.fail("请先填写地址");
            }
            JsonArray items = new JsonArray();
            List<JsonObject> used = new ArrayList<>();
            if (r.param("type").equals("JoinCar")) {
                used = carts(db, r);
                for (JsonObject c : used) {
                    items.add(orderItem(str(c, "goods_id"), str(c, "sku_id"), c.get("amount").getAsInt()));
                }
            } else {
                JsonObject sku = db.find("skus", "id", r.param("sku_id"));
                if (sku != null && str(sku, "goods_id").equals(r.param("goods_id"))) {
                    items.add(orderItem(r.param("goods_id"), r.param("sku_id"), Integer.parseInt(r.param("goods_num"))));
                }
            }
            if (items.size() == 0) {
                return BackEnd.fail("没有要购买的商品");
            }
            BigDecimal total = BigDecimal.ZERO;
            for (JsonElement i : items) {
                JsonObject sku = db.find("skus", "id", str(i.getAsJsonObject(), "sku_id"));
                total = total.add(new BigDecimal(str(sku, "sku_price")).multiply(new BigDecimal(str(i.getAsJsonObject(), "amount"))));
            }
            String freight = freight(db);
            JsonObject address = a.deepCopy();
            address.remove("id");
            address.remove("user_id");
            address.remove("is_default");
            JsonObject o = new JsonObject();
            o.addProperty("user_id", r.param("user_id"));
            o.addProperty("status", "waitingPay");
            o.add("address", address);
            o.addProperty("remark", r.param("remark"));
            o.add("items", items);
            o.addProperty("total", total.setScale(2).toPlainString());
            o.addProperty("freight", freight);
            o.addProperty("actualpay", total.add(new BigDecimal(freight)).setScale(2).toPlainString());
            o.addProperty("_ctime_d", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            db.insert("orders", o);
            o.addProperty("order_num", "DD" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", o.get("id").getAsLong()));
            db.table("carts").removeAll(used);
            JsonObject result = new JsonObject();
            result.add("order_id", o.get("id"));
            return BackEnd.ok("下单成功", result);
        });
        b.on("verify/orderlist", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : db.where("orders", "user_id", r.param("user_id"))) {
                if (!str(o, "status").equals(r.param("type"))) {
                    continue;
                }
                JsonObject row = info(o);
                int buyNum = 0;
                JsonArray details = new JsonArray();
                for (JsonElement e : o.getAsJsonArray("items")) {
                    JsonObject i = e.getAsJsonObject();
                    JsonObject g = db.find("goods", "id", str(i, "goods_id"));
                    JsonObject data = new JsonObject();
                    data.addProperty("img", abs(r, str(g, "img")));
                    data.addProperty("name", str(g, "name"));
                    JsonObject d = new JsonObject();
                    d.addProperty("goods_id", str(i, "goods_id"));
                    d.addProperty("amount", str(i, "amount"));
                    d.add("goodsData", data);
                    d.add("sku", db.find("skus", "id", str(i, "sku_id")));
                    details.add(d);
                    buyNum += i.get("amount").getAsInt();
                }
                row.addProperty("buyNum", buyNum);
                row.add("orderDetail", details);
                list.add(0, row);
            }
            return BackEnd.ok("", list);
        });
        b.on("verify/orderdetail", r -> {
            JsonObject o = mine(db, "orders", r.param("order_id"), r);
            if (o == null) {
                return BackEnd.fail("订单不存在");
            }
            JsonObject result = detail(r, db, o);
            result.add("address", o.get("address"));
            return BackEnd.ok("", result);
        });
        b.on("verify/odetail", r -> {
            JsonObject o = mine(db, "orders", r.param("order_id"), r);
            return o == null ? BackEnd.fail("订单不存在") : BackEnd.ok("", detail(r, db, o));
        });
        b.on("verify/setstatus", r -> {
            JsonObject o = mine(db, "orders", r.param("order_id"), r);
            if (o == null) {
                return BackEnd.fail("订单不存在");
            }
            String from = str(o, "status");
            String to = r.param("type");
            if (to.equals("alreadyDel") && (from.equals("alreadyGoods") || from.equals("alreadyCancel"))) {
                db.table("orders").remove(o);
                return BackEnd.ok("订单已删除", null);
            }
            if (to.equals("alreadyCancel") && from.equals("waitingPay")
                    || to.equals("alreadyGoods") && from.equals("alreadyDelivery")) {
                o.addProperty("status", to);
                return BackEnd.ok("操作成功", null);
            }
            return BackEnd.fail("订单" + STATUS.get(from) + "，不能进行此操作");
        });
        b.on("verify/wxpay", r -> BackEnd.fail("微信支付不可用，订单未支付"));
        b.on("verify/comment", r -> {
            JsonObject data = JsonParser.parseString(r.param("data")).getAsJsonObject();
            JsonObject o = db.find("orders", "id", str(data, "order_id"));
            if (o == null || !str(o, "user_id").equals(str(data, "user_id")) || !str(o, "status").equals("alreadyGoods")) {
                return BackEnd.fail("只能评价已完成的订单");
            }
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
            for (JsonElement e : data.getAsJsonArray("data")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                c.addProperty("user_id", str(data, "user_id"));
                c.addProperty("order_id", str(o, "id"));
                c.addProperty("_ctime", now);
                db.insert("reviews", c);
            }
            return BackEnd.ok("评价成功", null);
        });
    }

    private static String str(JsonObject row, String field) {
        JsonElement v = row == null ? null : row.get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    /** A seeded relative path as a URL of this server. */
    private static String abs(Request r, String path) {
        return path.isEmpty() || path.startsWith("http") ? path : r.base + path;
    }

    private static <T> List<T> page(Request r, List<T> list) {
        if (r.param("page").isEmpty() || r.param("pageSize").isEmpty()) {
            return list;
        }
        int size = Integer.parseInt(r.param("pageSize"));
        int from = (Integer.parseInt(r.param("page")) - 1) * size;
        return new ArrayList<>(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())));
    }

    /** A goods row as the lists show it (id, img, name, price, sell_total). */
    private static JsonObject item(Request r, JsonObject g) {
        JsonObject row = new JsonObject();
        for (String field : new String[]{"id", "name", "price", "sell_total"}) {
            row.addProperty(field, str(g, field));
        }
        row.addProperty("img", abs(r, str(g, "img")));
        return row;
    }

    private static List<JsonObject> items(Request r, List<JsonObject> goods) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : goods) {
            list.add(item(r, g));
        }
        return list;
    }

    /** A row of the table with this id that belongs to the request's user, or null. */
    private static JsonObject mine(Db db, String table, String id, Request r) {
        JsonObject row = db.find(table, "id", id);
        return row != null && str(row, "user_id").equals(r.param("user_id")) ? row : null;
    }

    static JsonObject fav(Db db, String userId, String type, String objectId) {
        for (JsonObject f : db.where("favs", "user_id", userId)) {
            if (str(f, "type").equals(type) && str(f, "object_id").equals(objectId)) {
                return f;
            }
        }
        return null;
    }

    /** Adds or removes a favourite; answers its new status (1 on, 0 off). */
    static JsonObject favToggle(Db db, Request r, String type, String objectId) {
        JsonObject f = fav(db, r.param("user_id"), type, objectId);
        JsonObject result = new JsonObject();
        if (f != null) {
            db.table("favs").remove(f);
            result.addProperty("status", 0);
            return BackEnd.ok("已取消收藏", result);
        }
        f = new JsonObject();
        f.addProperty("user_id", r.param("user_id"));
        f.addProperty("type", type);
        f.addProperty("object_id", objectId);
        db.insert("favs", f);
        result.addProperty("status", 1);
        return BackEnd.ok("收藏成功", result);
    }

    /** The user's cart row for the request's goods_id and sku_id, or null. */
    private static JsonObject cartRow(Db db, Request r) {
        for (JsonObject c : db.where("carts", "user_id", r.param("user_id"))) {
            if (str(c, "goods_id").equals(r.param("goods_id")) && str(c, "sku_id").equals(r.param("sku_id"))) {
                return c;
            }
        }
        return null;
    }

    /** The user's cart rows named in car_ids ("3,5,"). */
    private static List<JsonObject> carts(Db db, Request r) {
        List<JsonObject> list = new ArrayList<>();
        for (String id : r.param("car_ids").split(",")) {
            JsonObject c = mine(db, "carts", id.trim(), r);
            if (c != null) {
                list.add(c);
            }
        }
        return list;
    }

    /** One checkout line (CatIndentBean). */
    private static JsonObject line(Request r, Db db, String goodsId, String skuId, String num) {
        JsonObject g = db.find("goods", "id", goodsId);
        JsonObject row = new JsonObject();
        row.addProperty("img", abs(r, str(g, "img")));
        row.addProperty("name", str(g, "name"));
        row.addProperty("_buyNum", num);
        row.add("_sku", db.find("skus", "id", skuId));
        return row;
    }

    private static String freight(Db db) {
        return str(db.table("freight").get(0), "money");
    }

    private static JsonObject orderItem(String goodsId, String skuId, int amount) {
        JsonObject i = new JsonObject();
        i.addProperty("goods_id", goodsId);
        i.addProperty("sku_id", skuId);
        i.addProperty("amount", amount);
        return i;
    }

    private static JsonObject info(JsonObject o) {
        JsonObject row = new JsonObject();
        for (String field : new String[]{"id", "order_num", "total", "actualpay", "_ctime_d"}) {
            row.addProperty(field, str(o, field));
        }
        row.addProperty("statusST", STATUS.get(str(o, "status")));
        return row;
    }

    /** {info: {.., express, orderDetail: [{img, name, amount, sku}]}} of an order. */
    private static JsonObject detail(Request r, Db db, JsonObject o) {
        JsonObject info = info(o);
        info.add("express", o.get("express"));
        JsonArray details = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonObject i = e.getAsJsonObject();
            JsonObject g = db.find("goods", "id", str(i, "goods_id"));
            JsonObject d = new JsonObject();
            d.addProperty("img", abs(r, str(g, "img")));
            d.addProperty("name", str(g, "name"));
            d.addProperty("amount", str(i, "amount"));
            d.add("sku", db.find("skus", "id", str(i, "sku_id")));
            details.add(d);
        }
        info.add("orderDetail", details);
        JsonObject result = new JsonObject();
        result.add("info", info);
        return result;
    }

    private static void makeDefault(Db db, JsonObject a) {
        for (JsonObject other : db.where("addresses", "user_id", str(a, "user_id"))) {
            other.addProperty("is_default", other == a ? "1" : "0");
        }
    }
}
