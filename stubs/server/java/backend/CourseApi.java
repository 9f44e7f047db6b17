// Stand-in for the app's backend (not part of the app): the course shop, buying a course, reviews and Q&A.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The courses of a subject, a course's detail as the caller sees it (bought, order open,
 * reviews and questions), the points offer before buying, the order (a free course is ordered
 * paid at once; any other order stays unpaid: the WeChat Pay it hands on to never reports back
 * here), and publishing a review, a question or an answer. Courses come from course-shop.json.
 */
public class CourseApi extends Group {
    /** Points worth one yuan. */
    static final int POINTS_PER_YUAN = 100;

    private final AtomicLong postSeq = new AtomicLong(5000);
    private final SecureRandom random = new SecureRandom();

    public CourseApi(StandInServer server) {
        super(server);
        on("na/course/list", this::list);
        on("na/course/detail", this::detail);
        on("na/course/beforeBuy", this::beforeBuy);
        on("na/course/buy", this::buy);
        on("na/course/commentqa/reply", this::publish);
    }

    /** The course of the shop with this id, or null. */
    static JsonObject shopCourse(Data data, String id) {
        for (JsonElement e : data.arrayIn("course-shop.json", "courses")) {
            if (Data.str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user's points (kept in the user's "points" slot). */
    public static AtomicInteger points(User u) {
        return u.get("points", AtomicInteger::new);
    }

    /** CourseBean list: the shop's courses of the subject sent as "type". */
    private Object list(Call c) {
        String subject = c.p("type");
        JsonObject subjectCourse = data.course(subject);
        JsonArray list = new JsonArray();
        for (JsonElement e : data.arrayIn("course-shop.json", "courses")) {
            JsonObject course = e.getAsJsonObject();
            if (subject.equals(Data.str(course, "subject"))) {
                JsonObject o = summary(course);
                o.addProperty("courseId", subject);
                o.addProperty("courseName", Data.str(subjectCourse, "courseName"));
                list.add(o);
            }
        }
        return list;
    }

    private static JsonObject summary(JsonObject course) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"id", "cname", "startTime", "endTime", "lecturerList"}) {
            o.add(key, course.get(key));
        }
        return o;
    }

    private JsonObject course(Call c) throws ApiError {
        JsonObject course = shopCourse(data, c.p("id"));
        if (course == null) {
            throw new ApiError(400, "没有这个课程");
        }
        return course;
    }

    /** CourseInfoBean as the caller sees the course. */
    private Object detail(Call c) throws ApiError {
        JsonObject course = course(c);
        String id = Data.str(course, "id");
        User u = c.user();
        CourseState s = CourseState.of(u);
        CourseState.Order order = s.orders.get(id);
        boolean bought = s.bought.contains(id);

        JsonObject o = summary(course);
        o.add("content", course.get("content"));
        o.addProperty("isBuy", bought ? 1 : order != null && order.status == 0 ? 2 : 0);
        o.add("price", course.has("price") ? course.get("price") : JsonNull.INSTANCE);
        o.add("discountPrice", course.has("discountPrice") ? course.get("discountPrice") : JsonNull.INSTANCE);
        o.add("protocol", course.has("protocol") ? course.get("protocol") : JsonNull.INSTANCE);
        o.addProperty("orderId", order == null ? "" : order.serialNo);
        o.addProperty("canComment", bought && review(s, id) == null ? 1 : 0);
        o.addProperty("canQa", bought ? 1 : 0);
        o.add("commentList", comments(data, store, id));
        o.add("qaList", questions(data, store, id));
        return o;
    }

    /** The price to pay: the discount price when there is one, else the price, else 0. */
    private static double payable(JsonObject course) {
        if (course.has("discountPrice") && !course.get("discountPrice").isJsonNull()) {
            return course.get("discountPrice").getAsDouble();
        }
        return course.has("price") && !course.get("price").isJsonNull() ? course.get("price").getAsDouble() : 0;
    }

    /** Points may pay at most half the price, in whole yuan. */
    private static int usablePoints(double pay, int balance) {
        int maxYuan = (int) Math.floor(pay / 2);
        return Math.min(balance / POINTS_PER_YUAN, maxYuan) * POINTS_PER_YUAN;
    }

    /** PayIntegralBean: the user's points and how many of them this course's order may use. */
    private Object beforeBuy(Call c) throws ApiError {
        JsonObject course = course(c);
        User u = c.user();
        if (CourseState.of(u).bought.contains(Data.str(course, "id"))) {
            throw new ApiError(400, "您已购买该课程");
        }
        double pay = payable(course);
        int balance = points(u).get();
        int use = usablePoints(pay, balance);
        JsonObject o = new JsonObject();
        o.addProperty("integral", balance);
        o.addProperty("useIntegral", use);
        o.addProperty("remainingIntegral", balance - use);
        o.addProperty("isIntegral", use > 0 ? 1 : 0);
        o.addProperty("maxIntegralMoney", (int) Math.floor(pay / 2));
        o.addProperty("digit", POINTS_PER_YUAN);
        o.addProperty("iosMoney", pay);
        return o;
    }

    /**
     * PayInfoBean. A signed-in user only; a free course is bought at once (status "1"); else the
     * course's order (the open one, or a new one) keeps the price as its money and the points used
     * apart, and the answer is the WeChat prepay request for it (status "0"). The order stays
     * unpaid: no pay result ever comes back to this stand-in, and the points are kept until one would.
     */
    private Object buy(Call c) throws ApiError {
        JsonObject course = course(c);
        String id = Data.str(course, "id");
        User u = c.user();
        if (u.isAnonymous()) {
            throw new ApiError(403, "请先登录");
        }
        CourseState s = CourseState.of(u);
        if (s.bought.contains(id)) {
            throw new ApiError(400, "您已购买该课程");
        }
        double pay = payable(course);
        JsonObject o = new JsonObject();
        if (pay <= 0) {
            s.paid(id, Data.str(course, "cname"), 0);
            o.addProperty("status", "1");
            return o;
        }
        int integral = c.intParam("integral", 0);
        if (integral < 0 || integral > usablePoints(pay, points(u).get()) || integral % POINTS_PER_YUAN != 0) {
            throw new ApiError(400, "积分不足或超出可抵扣额度");
        }
        CourseState.Order order = s.orders.get(id);
        if (order == null || order.status != 0) {
            order = s.newOrder(id, Data.str(course, "cname"), 0, 0);
        }
        order.money = pay;
        order.integral = integral;

        String nonce = Long.toHexString(random.nextLong());
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String prepay = "wx" + order.serialNo;
        o.addProperty("status", "0");
        o.addProperty("appid", "YOUR_WX_APP_ID");
        o.addProperty("partnerid", "1900000109");
        o.addProperty("prepayid", prepay);
        o.addProperty("package", "Sign=WXPay");
        o.addProperty("noncestr", nonce);
        o.addProperty("timestamp", timestamp);
        o.addProperty("paySign", md5("appid=YOUR_WX_APP_ID&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1900000109"
                + "&prepayid=" + prepay + "&timestamp=" + timestamp).toUpperCase());
        return o;
    }

    /**
     * A review (serviceType "1": of a bought course, once, score 1..5), a question (serviceType
     * "2", type "1", on course cid) or an answer (serviceType "2", type "2", to question cid, by
     * a user who bought its course). Signed-in users only; empty content is refused.
     */
    private Object publish(Call c) throws ApiError {
        User u = c.user();
        if (u.isAnonymous()) {
            throw new ApiError(403, "请先登录");
        }
        String content = c.p("content").trim();
        if (content.isEmpty()) {
            throw new ApiError(400, "内容不能为空");
        }
        CourseState s = CourseState.of(u);
        CourseState.Post p = new CourseState.Post();
        p.serviceType = c.p("serviceType");
        p.type = c.p("type");
        p.content = content;
        p.pics = c.p("pics");
        p.authorId = u.id;
        if ("1".equals(p.serviceType)) {
            JsonObject course = shopCourse(data, c.p("cid"));
            if (course == null) {
                throw new ApiError(400, "没有这个课程");
            }
            p.courseId = Data.str(course, "id");
            if (!s.bought.contains(p.courseId)) {
                throw new ApiError(403, "购买课程后才能评价");
            }
            if (review(s, p.courseId) != null) {
                throw new ApiError(403, "您已评价过该课程");
            }
            p.score = c.intParam("score", 0);
            if (p.score < 1 || p.score > 5) {
                throw new ApiError(400, "请给课程评分");
            }
            CourseState.Order order = s.orders.get(p.courseId);
            p.orderId = order == null ? "" : order.serialNo;
        } else if ("2".equals(p.serviceType) && "1".equals(p.type)) {
            JsonObject course = shopCourse(data, c.p("cid"));
            if (course == null) {
                throw new ApiError(400, "没有这个课程");
            }
            p.courseId = Data.str(course, "id");
        } else if ("2".equals(p.serviceType) && "2".equals(p.type)) {
            String courseId = questionCourse(c.p("cid"));
            if (courseId == null) {
                throw new ApiError(404, "问题不存在");
            }
            if (!s.bought.contains(courseId)) {
                throw new ApiError(403, "购买课程后才能回答");
            }
            p.courseId = courseId;
            p.parentId = c.p("cid");
        } else {
            throw new ApiError(400, "类型不正确");
        }
        p.id = "p" + postSeq.incrementAndGet();
        p.createTime = System.currentTimeMillis();
        s.posts.add(p);
        return new JsonObject();
    }

    private static CourseState.Post review(CourseState s, String courseId) {
        for (CourseState.Post p : s.posts) {
            if ("1".equals(p.serviceType) && courseId.equals(p.courseId)) {
                return p;
            }
        }
        return null;
    }

    /** The course of a question (from the data file or a user's post), or null. */
    private String questionCourse(String questionId) {
        for (JsonElement e : data.arrayIn("course-shop.json", "courses")) {
            JsonObject course = e.getAsJsonObject();
            JsonElement qa = course.get("qa");
            for (JsonElement q : qa == null ? new JsonArray() : qa.getAsJsonArray()) {
                if (questionId.equals(Data.str(q.getAsJsonObject(), "id"))) {
                    return Data.str(course, "id");
                }
            }
        }
        for (CourseState.Post p : allPosts(store)) {
            if (p.id.equals(questionId) && "2".equals(p.serviceType) && "1".equals(p.type)) {
                return p.courseId;
            }
        }
        return null;
    }

    static List<CourseState.Post> allPosts(Store store) {
        List<CourseState.Post> list = new ArrayList<>();
        for (User u : store.users()) {
            list.addAll(CourseState.of(u).posts);
        }
        list.sort(Comparator.comparingLong(p -> p.createTime));
        return list;
    }

    /** CommentListBean list: the users' reviews, newest first, then those of the data file. */
    static JsonArray comments(Data data, Store store, String courseId) {
        JsonArray list = new JsonArray();
        List<CourseState.Post> posts = allPosts(store);
        for (int i = posts.size() - 1; i >= 0; i--) {
            CourseState.Post p = posts.get(i);
            if ("1".equals(p.serviceType) && courseId.equals(p.courseId)) {
                JsonObject o = post(store, p);
                o.addProperty("score", p.score);
                o.addProperty("pics", p.pics);
                list.add(o);
            }
        }
        for (JsonElement e : seeds(data, courseId, "comments")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject o = seed(s);
            o.add("score", s.get("score"));
            o.addProperty("pics", Data.str(s, "pics"));
            list.add(o);
        }
        return list;
    }

    /** QaListBean list: the users' questions, newest first, then those of the data file; answers oldest first. */
    static JsonArray questions(Data data, Store store, String courseId) {
        JsonArray list = new JsonArray();
        List<CourseState.Post> posts = allPosts(store);
        for (int i = posts.size() - 1; i >= 0; i--) {
            CourseState.Post p = posts.get(i);
            if ("2".equals(p.serviceType) && "1".equals(p.type) && courseId.equals(p.courseId)) {
                JsonObject o = post(store, p);
                o.addProperty("id", p.id);
                o.add("childList", answers(store, p.id, new JsonArray(), posts));
                list.add(o);
            }
        }
        for (JsonElement e : seeds(data, courseId, "qa")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject o = seed(s);
            o.addProperty("id", Data.str(s, "id"));
            JsonArray children = new JsonArray();
            JsonElement seeded = s.get("childList");
            for (JsonElement child : seeded == null ? new JsonArray() : seeded.getAsJsonArray()) {
                children.add(seed(child.getAsJsonObject()));
            }
            o.add("childList", answers(store, Data.str(s, "id"), children, posts));
            list.add(o);
        }
        return list;
    }

    private static JsonArray answers(Store store, String questionId, JsonArray into, List<CourseState.Post> posts) {
        for (CourseState.Post p : posts) {
            if ("2".equals(p.serviceType) && "2".equals(p.type) && questionId.equals(p.parentId)) {
                into.add(post(store, p));
            }
        }
        return into;
    }

    private static JsonArray seeds(Data data, String courseId, String key) {
        JsonObject course = shopCourse(data, courseId);
        JsonElement e = course == null ? null : course.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** account, createDateTime and URL-encoded content of a user's post. */
    private static JsonObject post(Store store, CourseState.Post p) {
        JsonObject o = new JsonObject();
        o.add("account", account(store.byId(p.authorId)));
        o.addProperty("createDateTime", CourseState.dateTime(p.createTime));
        o.addProperty("content", encode(p.content));
        return o;
    }

    private static JsonObject seed(JsonObject s) {
        JsonObject account = new JsonObject();
        account.addProperty("nickName", Data.str(s, "nickName"));
        account.addProperty("headPic", Data.str(s, "headPic"));
        JsonObject o = new JsonObject();
        o.add("account", account);
        o.addProperty("createDateTime", Data.str(s, "createDateTime"));
        o.addProperty("content", encode(Data.str(s, "content")));
        return o;
    }

    /** The AccountBean of a user: the name the "mine" page shows, and the head picture. */
    static JsonObject account(User u) {
        JsonObject o = new JsonObject();
        String name = u == null ? "已注销用户" : !u.nickName.isEmpty() ? u.nickName
                : u.phone == null ? "游客" : "学员" + u.phone.substring(Math.max(0, u.phone.length() - 4));
        o.addProperty("nickName", name);
        o.addProperty("headPic", u == null ? "" : u.headPic);
        return o;
    }

    static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(java.nio.charset.StandardCharsets.UTF_8));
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
