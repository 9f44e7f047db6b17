// Stand-in for the app's backend (not part of the app): VIP plans, VIP orders and points.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The VIP centre (OneApi, under oenglish/): the plans of mine-vip.json per subject, the VIP
 * centre's "mine" and "more" lists, WeChat Pay for a plan and points exchange, the user's
 * points and their records, and the points ranking page (IntegralRankFragment's WebView).
 *
 * <p>Billing answers unpaid: na/vip/buy opens (or reuses) an unpaid order and hands back the
 * fields for the WeChat SDK; no payment result ever comes back to this stand-in, so a purchase
 * leaves the user as it was. A points exchange needs the plan to allow it and enough points; it
 * takes the points, records a paid order and extends the membership by the plan's period. Only
 * code among the tests makes a user VIP otherwise ({@link #grant}).
 *
 * <p>State per user: "vipOrders" (the VIP orders), "vipDeadlines" (subject id to the end of its
 * membership, epoch ms), "vipCourses" (the subjects the user is VIP of, which na/vip/isVip reads),
 * "points" (the balance) and "pointRecords" (MyIntegralListBean rows).
 */
public class VipApi extends Group {

    public VipApi(StandInServer server) {
        super(server);
        on("na/vip/getByCourse", this::plansOfCourse);
        on("na/vip/vipCenter", this::vipCenter);
        on("na/vip/buy", this::buy);
        on("na/vip/integralExchange", this::exchange);
        on("na/integrate/records", c -> pointRecords(c.user()));
        on("na/integrate/totalIntegrate", c -> points(c.user()).get());
        on("page/integranking", this::ranking);
    }

    /** A VIP order. status: 0 unpaid, 1 paid (MyOrderListBean); osType 1 WeChat Pay, 2 points. */
    public static class VipOrder {
        public String serialNo;
        public String vipId;
        public double money;
        public int osType;
        public int status;
        public long createTime;
    }

    public static List<VipOrder> orders(User u) {
        return u.get("vipOrders", ArrayList::new);
    }

    public static Map<String, Long> deadlines(User u) {
        return u.get("vipDeadlines", LinkedHashMap::new);
    }

    /** The subjects the user is VIP of (what na/vip/isVip answers from). */
    public static Set<String> vipCourses(User u) {
        return u.get("vipCourses", LinkedHashSet::new);
    }

    /** The user's points balance. */
    public static AtomicInteger points(User u) {
        return u.get("points", AtomicInteger::new);
    }

    public static List<JsonObject> pointRecords(User u) {
        return u.get("pointRecords", ArrayList::new);
    }

    /** Adds (or, negative, takes) points with a record the points list shows, newest first. */
    public static void addPoints(User u, int integral, String remark) {
        points(u).addAndGet(integral);
        JsonObject r = new JsonObject();
        r.addProperty("remark", remark);
        r.addProperty("createTime", System.currentTimeMillis());
        r.addProperty("integral", integral);
        pointRecords(u).add(0, r);
    }

    /** Makes the user VIP of the plan's subject for the plan's period (for code among the tests). */
    public static void grant(Data data, User u, String vipId) {
        JsonObject plan = plan(data, vipId);
        if (plan == null) {
            throw new IllegalArgumentException("no VIP plan " + vipId);
        }
        extend(u, plan);
    }

    // ---- plans ------------------------------------------------------------------------------

    private static List<JsonObject> plans(Data data) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.arrayIn("mine-vip.json", "plans")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    static JsonObject plan(Data data, String vipId) {
        for (JsonObject p : plans(data)) {
            if (Data.str(p, "id").equals(vipId)) {
                return p;
            }
        }
        return null;
    }

    /** The price the order carries: the discount price when the plan has one, else the list price. */
    private static double price(JsonObject plan) {
        JsonElement d = plan.get("androidDiscountPrice");
        return d != null && !d.isJsonNull() ? d.getAsDouble() : plan.get("androidPrice").getAsDouble();
    }

    /** VipBean: the plan with the user's open order for it and the end of the subject's membership. */
    private JsonObject vipBean(User u, JsonObject plan) {
        JsonObject o = plan.deepCopy();
        VipOrder open = openOrder(u, Data.str(plan, "id"));
        o.addProperty("orderId", open == null ? "" : open.serialNo);
        Long end = deadlines(u).get(Data.str(plan, "belongCourse"));
        o.addProperty("deadline", end == null ? "" : day(end));
        return o;
    }

    private Object plansOfCourse(Call c) throws ApiError {
        String courseId = c.required("courseId");
        User u = c.user();
        JsonArray list = new JsonArray();
        for (JsonObject p : plans(data)) {
            if (Data.str(p, "belongCourse").equals(courseId)) {
                list.add(vipBean(u, p));
            }
        }
        return list;
    }

    /**
     * VipCenterBackBean: "mine" holds one entry per subject whose membership has not ended (named
     * after the subject's plan the user last held), "more" every plan of the other subjects.
     */
    private Object vipCenter(Call c) throws ApiError {
        User u = c.user();
        long now = System.currentTimeMillis();
        JsonArray mine = new JsonArray();
        JsonArray more = new JsonArray();
        Set<String> held = new LinkedHashSet<>();
        for (Map.Entry<String, Long> e : deadlines(u).entrySet()) {
            if (e.getValue() > now) {
                held.add(e.getKey());
                JsonObject plan = lastPlanHeld(u, e.getKey());
                if (plan != null) {
                    mine.add(vipBean(u, plan));
                }
            }
        }
        for (JsonObject p : plans(data)) {
            if (!held.contains(Data.str(p, "belongCourse"))) {
                more.add(vipBean(u, p));
            }
        }
        JsonObject o = new JsonObject();
        o.add("mine", mine);
        o.add("more", more);
        return o;
    }

    private JsonObject lastPlanHeld(User u, String courseId) {
        JsonObject found = null;
        for (VipOrder o : orders(u)) {
            JsonObject p = plan(data, o.vipId);
            if (o.status == 1 && p != null && Data.str(p, "belongCourse").equals(courseId)) {
                found = p;
            }
        }
        if (found == null) {
            for (JsonObject p : plans(data)) {
                if (Data.str(p, "belongCourse").equals(courseId)) {
                    return p;
                }
            }
        }
        return found;
    }

    // ---- buying -----------------------------------------------------------------------------

    private static VipOrder openOrder(User u, String vipId) {
        for (VipOrder o : orders(u)) {
            if (o.status == 0 && o.vipId.equals(vipId)) {
                return o;
            }
        }
        return null;
    }

    private static VipOrder order(User u, String serialNo) {
        for (VipOrder o : orders(u)) {
            if (o.serialNo.equals(serialNo)) {
                return o;
            }
        }
        return null;
    }

    private static VipOrder newOrder(User u, JsonObject plan, int osType) {
        VipOrder o = new VipOrder();
        o.serialNo = "VIP" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date())
                + String.format(Locale.ROOT, "%04d", SEQ.incrementAndGet() % 10000);
        o.vipId = Data.str(plan, "id");
        o.money = price(plan);
        o.osType = osType;
        o.createTime = System.currentTimeMillis();
        orders(u).add(0, o);
        return o;
    }

    private static final AtomicInteger SEQ = new AtomicInteger();

    /**
     * PayInfoBean for WeChat Pay of a plan: the order named by orderId (it must be the caller's
     * order of this plan), else the caller's open order of the plan, else a new unpaid one. An
     * order already paid answers status "1" (nothing to pay); otherwise status "0" with the
     * fields the WeChat SDK takes. No payment result comes back here: the order stays unpaid.
     */
    private Object buy(Call c) throws ApiError {
        User u = c.user();
        JsonObject plan = plan(data, c.required("vipId"));
        if (plan == null) {
            throw new ApiError(400, "该会员不存在");
        }
        VipOrder o;
        if (!c.p("orderId").isEmpty()) {
            o = order(u, c.p("orderId"));
            if (o == null || !o.vipId.equals(Data.str(plan, "id"))) {
                throw new ApiError(400, "订单不存在");
            }
        } else {
            o = openOrder(u, Data.str(plan, "id"));
            if (o == null) {
                o = newOrder(u, plan, 1);
            }
        }
        JsonObject pay = new JsonObject();
        if (o.status == 1) {
            pay.addProperty("status", "1");
            return pay;
        }
        JsonObject wx = data.object("mine-vip.json").getAsJsonObject("wxPay");
        String nonce = UUID.randomUUID().toString().replace("-", "");
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String prepay = "wx" + o.serialNo;
        pay.addProperty("status", "0");
        pay.addProperty("appid", Data.str(wx, "appid"));
        pay.addProperty("partnerid", Data.str(wx, "partnerid"));
        pay.addProperty("prepayid", prepay);
        pay.addProperty("package", Data.str(wx, "package"));
        pay.addProperty("noncestr", nonce);
        pay.addProperty("timestamp", timestamp);
        pay.addProperty("paySign", md5("appid=" + Data.str(wx, "appid") + "&noncestr=" + nonce + "&package="
                + Data.str(wx, "package") + "&partnerid=" + Data.str(wx, "partnerid") + "&prepayid=" + prepay
                + "&timestamp=" + timestamp).toUpperCase(Locale.ROOT));
        return pay;
    }

    /**
     * Points exchange of a plan: false with the reason when the plan does not allow it or the
     * points do not reach its integralValue; else the points are taken, the order (the open one
     * of the plan, or a new one) is paid by points and the membership extended.
     */
    private Object exchange(Call c) throws ApiError {
        User u = c.user();
        JsonObject plan = plan(data, c.required("vipId"));
        if (plan == null) {
            throw new ApiError(400, "该会员不存在");
        }
        JsonElement allowed = plan.get("integralExchange");
        if (allowed == null || allowed.isJsonNull() || allowed.getAsInt() != 1) {
            return Reply.ok(false, "该会员不支持积分兑换");
        }
        int cost = plan.get("integralValue").getAsInt();
        if (points(u).get() < cost) {
            return Reply.ok(false, "积分不足，当前积分" + points(u).get() + "，需要" + cost + "积分");
        }
        VipOrder o = c.p("orderId").isEmpty() ? null : order(u, c.p("orderId"));
        if (o == null || o.status != 0 || !o.vipId.equals(Data.str(plan, "id"))) {
            o = openOrder(u, Data.str(plan, "id"));
        }
        if (o == null) {
            o = newOrder(u, plan, 2);
        }
        o.osType = 2;
        o.money = cost;
        o.status = 1;
        addPoints(u, -cost, "积分兑换：" + Data.str(plan, "name"));
        extend(u, plan);
        return true;
    }

    /** Extends the membership of the plan's subject by its period, from its end or from now. */
    private static void extend(User u, JsonObject plan) {
        String courseId = Data.str(plan, "belongCourse");
        Long end = deadlines(u).get(courseId);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(end != null && end > System.currentTimeMillis() ? end : System.currentTimeMillis());
        cal.add(Calendar.MONTH, plan.get("period").getAsInt());
        deadlines(u).put(courseId, cal.getTimeInMillis());
        vipCourses(u).add(courseId);
    }

    /** The ranking page: users with points (and the caller) by points, most first; the caller's row marked. */
    private Object ranking(Call c) throws ApiError {
        User me = c.user();
        List<User> users = new ArrayList<>();
        for (User u : store.users()) {
            if (u == me || points(u).get() > 0) {
                users.add(u);
            }
        }
        users.sort((a, b) -> points(b).get() - points(a).get());
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>积分排行榜</title>"
                + "<style>td{padding:4px 8px}.me{color:#ff7e00;font-weight:bold}</style></head><body><table>"
                + "<tr><th>名次</th><th>用户</th><th>积分</th></tr>");
        for (int i = 0; i < users.size(); i++) {
            User u = users.get(i);
            String name = Data.str(CourseApi.account(u), "nickName").replace("&", "&amp;").replace("<", "&lt;");
            html.append(u == me ? "<tr class=\"me\">" : "<tr>").append("<td>").append(i + 1).append("</td><td>")
                    .append(name).append(u == me ? "（我）" : "").append("</td><td>").append(points(u).get()).append("</td></tr>");
        }
        return html.append("</table></body></html>").toString();
    }

    // ---- orders -----------------------------------------------------------------------------

    /** MyOrderListBean rows of the user's VIP orders, newest first. */
    static JsonArray orderRows(Data data, User u) {
        JsonArray list = new JsonArray();
        for (VipOrder o : orders(u)) {
            JsonObject plan = plan(data, o.vipId);
            JsonObject row = new JsonObject();
            row.addProperty("serialNo", o.serialNo);
            row.addProperty("money", o.money);
            row.addProperty("osType", o.osType);
            row.addProperty("status", o.status);
            JsonObject dto = new JsonObject();
            dto.addProperty("id", o.vipId);
            dto.addProperty("name", Data.str(plan, "name"));
            dto.add("period", plan == null ? null : plan.get("period"));
            dto.add("integralExchange", plan == null ? null : plan.get("integralExchange"));
            dto.add("integralValue", plan == null ? null : plan.get("integralValue"));
            row.add("vipDto", dto);
            list.add(row);
        }
        return list;
    }

    static String day(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(ms));
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : d) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
