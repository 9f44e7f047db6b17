// Stand-in for the app's backend (not part of the app): the "mine" part's messages, feedback,
// resources and order lists.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The personal screens' lists (OneApi, under oenglish/): the messages of messages.json with the
 * user's read marks, the feedback the user sent with the replies it got, the user's resource
 * files, and the VIP and course order lists.
 *
 * <p>State per user: readMessageIds (User), "feedback" (JsonObjects {id, feedType, content,
 * createTime, status, replyList}; status 0 = a reply not yet read, which HomeApi counts) and
 * "resources" (the user's files, first taken from mine-resources.json).
 */
public class MineApi extends Group {
    private static final AtomicLong FEEDBACK_SEQ = new AtomicLong(5000);

    public MineApi(StandInServer server) {
        super(server);
        on("na/msg/getMessages", this::messages);
        on("na/msg/getMessageContent", this::message);
        on("na/msg/updateMessagesStatus", this::markRead);
        on("na/user/feedback", this::sendFeedback);
        on("na/feedback/getFeedbacks", this::feedbackList);
        on("na/feedback/getFeedbackContent", this::feedbackDetail);
        on("na/feedback/updateMessagesStatus", this::feedbackRead);
        on("na/shareresource/myfiles", this::resources);
        on("na/shareresource/delete", this::deleteResource);
        on("na/order/getOrders", this::orders);
        on("na/course/mycourse", this::myCourses);
        on("na/course/commentqa/mycommentqa", this::myPosts);
        on("na/course/commentqa/detail", this::questionDetail);
    }

    // ---- messages ---------------------------------------------------------------------------

    /** The messages, newest first. */
    private List<JsonObject> allMessages() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.array("messages.json")) {
            list.add(e.getAsJsonObject());
        }
        Collections.reverse(list);
        return list;
    }

    private JsonObject message(String id) {
        for (JsonObject m : allMessages()) {
            if (Data.str(m, "id").equals(id)) {
                return m;
            }
        }
        return null;
    }

    /** One page of MyMessageListBean rows from fromPosition (0, 10, ...); status 1 = read. */
    private Object messages(Call c) throws ApiError {
        User u = c.user();
        List<JsonObject> all = allMessages();
        int from = Math.max(0, c.intParam("fromPosition", 0));
        int size = c.intParam("pageSize", 10);
        if (size <= 0) {
            throw new ApiError(400, "pageSize 不正确");
        }
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            JsonObject m = all.get(i);
            JsonObject row = new JsonObject();
            row.addProperty("id", Data.str(m, "id"));
            row.addProperty("status", u.readMessageIds.contains(Data.str(m, "id")) ? 1 : 0);
            row.addProperty("title", Data.str(m, "title"));
            row.addProperty("createTime", epochMs(Data.str(m, "createTime")));
            page.add(row);
        }
        return page;
    }

    private Object message(Call c) throws ApiError {
        JsonObject m = message(c.required("msgId"));
        if (m == null) {
            throw new ApiError(404, "消息不存在");
        }
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "title", "content", "mainParam", "paramValue"}) {
            o.addProperty(k, Data.str(m, k));
        }
        return o;
    }

    private Object markRead(Call c) throws ApiError {
        String id = c.required("msgId");
        if (message(id) == null) {
            throw new ApiError(404, "消息不存在");
        }
        c.user().readMessageIds.add(id);
        return null;
    }

    // ---- feedback ---------------------------------------------------------------------------

    static List<JsonObject> feedback(User u) {
        return u.get("feedback", ArrayList::new);
    }

    private static JsonObject feedback(User u, String id) throws ApiError {
        for (JsonObject f : feedback(u)) {
            if (Data.str(f, "id").equals(id)) {
                return f;
            }
        }
        throw new ApiError(404, "反馈不存在");
    }

    /**
     * Keeps the feedback (400 for empty content or an unknown type). Customer service answers
     * each type with its reply of mine-feedback.json, so the feedback comes with an unread reply.
     */
    private Object sendFeedback(Call c) throws ApiError {
        String type = c.p("feedType").trim();
        String content = c.p("content").trim();
        if (content.isEmpty()) {
            throw new ApiError(400, "内容不能为空");
        }
        JsonObject replies = data.object("mine-feedback.json").getAsJsonObject("replies");
        if (replies == null || !replies.has(type)) {
            throw new ApiError(400, "请选择反馈类型");
        }
        long now = System.currentTimeMillis();
        JsonObject f = new JsonObject();
        f.addProperty("id", String.valueOf(FEEDBACK_SEQ.incrementAndGet()));
        f.addProperty("feedType", Integer.parseInt(type));
        f.addProperty("content", content);
        f.addProperty("createTime", now);
        JsonArray replyList = new JsonArray();
        JsonObject reply = new JsonObject();
        reply.addProperty("content", replies.get(type).getAsString());
        reply.addProperty("createTime", now);
        replyList.add(reply);
        f.add("replyList", replyList);
        f.addProperty("status", 0);
        feedback(c.user()).add(0, f);
        return null;
    }

    /** FeedbackListBean rows, newest first. */
    private Object feedbackList(Call c) throws ApiError {
        JsonArray list = new JsonArray();
        for (JsonObject f : feedback(c.user())) {
            JsonObject row = new JsonObject();
            row.add("id", f.get("id"));
            row.add("content", f.get("content"));
            row.add("createTime", f.get("createTime"));
            list.add(row);
        }
        return list;
    }

    private Object feedbackDetail(Call c) throws ApiError {
        JsonObject f = feedback(c.user(), c.required("feedbackId"));
        JsonObject o = new JsonObject();
        o.add("feedType", f.get("feedType"));
        o.add("content", f.get("content"));
        o.add("replyList", f.get("replyList").deepCopy());
        o.add("status", f.get("status"));
        return o;
    }

    /** The reply has been read. */
    private Object feedbackRead(Call c) throws ApiError {
        feedback(c.user(), c.required("feedbackId")).addProperty("status", 1);
        return null;
    }

    // ---- resources --------------------------------------------------------------------------

    /** The user's files (MyResBean rows, createtime in epoch ms), newest first. */
    private List<JsonObject> resources(User u) {
        return u.get("resources", () -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : data.array("mine-resources.json")) {
                JsonObject r = e.getAsJsonObject();
                r.addProperty("createtime", epochMs(Data.str(r, "createtime")));
                list.add(r);
            }
            list.sort(Comparator.comparingLong((JsonObject r) -> r.get("createtime").getAsLong()).reversed());
            return list;
        });
    }

    private Object resources(Call c) throws ApiError {
        List<JsonObject> all = resources(c.user());
        int from = Math.max(0, c.intParam("fromPosition", 0));
        int size = c.intParam("pageSize", 10);
        if (size <= 0) {
            throw new ApiError(400, "pageSize 不正确");
        }
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            page.add(all.get(i).deepCopy());
        }
        return page;
    }

    /** Deletes one of the user's files: true, or false with the reason when it has no such file. */
    private Object deleteResource(Call c) throws ApiError {
        String id = c.required("fileId").trim();
        List<JsonObject> all = resources(c.user());
        for (int i = 0; i < all.size(); i++) {
            if (Data.str(all.get(i), "id").equals(id)) {
                all.remove(i);
                return true;
            }
        }
        return Reply.ok(false, "文件不存在");
    }

    // ---- orders -----------------------------------------------------------------------------

    /** MyOrderListBean rows: type "1" the VIP orders, "2" the course orders; newest first. */
    private Object orders(Call c) throws ApiError {
        User u = c.user();
        String type = c.required("type");
        if ("1".equals(type)) {
            return VipApi.orderRows(data, u);
        }
        if ("2".equals(type)) {
            List<CourseState.Order> orders = new ArrayList<>(CourseState.of(u).orders.values());
            orders.sort(Comparator.comparingLong((CourseState.Order o) -> o.createTime).reversed());
            JsonArray list = new JsonArray();
            for (CourseState.Order o : orders) {
                JsonObject row = new JsonObject();
                row.addProperty("serialNo", o.serialNo);
                row.addProperty("money", o.money);
                row.addProperty("osType", o.osType);
                row.addProperty("status", o.status);
                JsonObject dto = new JsonObject();
                dto.addProperty("id", o.courseId);
                dto.addProperty("cname", o.cname);
                row.add("dto", dto);
                list.add(row);
            }
            return list;
        }
        throw new ApiError(400, "订单类型不正确");
    }

    // ---- my courses, reviews and Q&A ------------------------------------------------------

    /** CourseBean list: the courses the user bought (or ordered free), in the order bought. */
    private Object myCourses(Call c) throws ApiError {
        JsonArray list = new JsonArray();
        for (String id : CourseState.of(c.user()).bought) {
            JsonObject course = CourseApi.shopCourse(data, id);
            if (course != null) {
                JsonObject o = new JsonObject();
                for (String key : new String[]{"id", "cname", "startTime", "endTime", "lecturerList"}) {
                    o.add(key, course.get(key));
                }
                list.add(o);
            }
        }
        return list;
    }

    /** The course part of a post: {id, cname}. */
    private JsonObject courseOf(String courseId) {
        JsonObject o = new JsonObject();
        o.addProperty("id", courseId);
        o.addProperty("cname", Data.str(CourseApi.shopCourse(data, courseId), "cname"));
        return o;
    }

    /** A user's post as the lists show it: id, account, URL-encoded content, time, kind, course. */
    private JsonObject post(CourseState.Post p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.add("account", CourseApi.account(store.byId(p.authorId)));
        o.addProperty("content", CourseApi.encode(p.content));
        o.addProperty("createDateTime", CourseState.dateTime(p.createTime));
        o.addProperty("serviceType", Integer.parseInt(p.serviceType));
        o.addProperty("type", Integer.parseInt(p.type));
        o.addProperty("courseId", p.courseId);
        o.add("course", courseOf(p.courseId));
        return o;
    }

    /** The question with this id (a user's or one of the data file), as the course's Q&A lists it, or null. */
    private JsonObject question(String id) {
        for (JsonElement e : data.arrayIn("course-shop.json", "courses")) {
            String courseId = Data.str(e.getAsJsonObject(), "id");
            for (JsonElement q : CourseApi.questions(data, store, courseId)) {
                if (Data.str(q.getAsJsonObject(), "id").equals(id)) {
                    JsonObject o = q.getAsJsonObject();
                    o.addProperty("courseId", courseId);
                    o.add("course", courseOf(courseId));
                    return o;
                }
            }
        }
        return null;
    }

    /**
     * MyCommentQAListBackBean: serviceType "1" the user's reviews (mycomment), "2" the user's
     * questions (myquestion, with their answer counts) and answers (myanswer, with the question
     * answered as parent), newest first, then the questions waiting for the user's answer.
     */
    private Object myPosts(Call c) throws ApiError {
        String type = c.required("serviceType");
        List<CourseState.Post> posts = new ArrayList<>(CourseState.of(c.user()).posts);
        posts.sort(Comparator.comparingLong((CourseState.Post p) -> p.createTime).reversed());
        JsonArray comments = new JsonArray();
        JsonArray questions = new JsonArray();
        JsonArray answers = new JsonArray();
        for (CourseState.Post p : posts) {
            if (!type.equals(p.serviceType)) {
                continue;
            }
            JsonObject o = post(p);
            if ("1".equals(p.serviceType)) {
                o.addProperty("score", p.score);
                o.addProperty("pics", p.pics);
                o.addProperty("orderId", p.orderId);
                comments.add(o);
            } else if ("1".equals(p.type)) {
                JsonObject q = question(p.id);
                o.addProperty("replyNum", q == null ? 0 : q.getAsJsonArray("childList").size());
                o.addProperty("pics", p.pics);
                questions.add(o);
            } else {
                JsonObject q = question(p.parentId);
                if (q != null) {
                    q.remove("childList");
                    o.add("parent", q);
                    answers.add(o);
                }
            }
        }
        if (!"1".equals(type) && !"2".equals(type)) {
            throw new ApiError(400, "类型不正确");
        }
        if ("2".equals(type)) {
            inviteToAnswer(c.user(), answers);
        }
        JsonObject o = new JsonObject();
        o.add("mycomment", comments);
        o.add("myquestion", questions);
        o.add("myanswer", answers);
        return o;
    }

    /**
     * Adds to myanswer, with empty content (the app offers "to answer" there), the questions of
     * the courses the user bought that others asked and the user has not answered yet.
     */
    private void inviteToAnswer(User u, JsonArray answers) {
        CourseState s = CourseState.of(u);
        for (String courseId : s.bought) {
            for (JsonElement e : CourseApi.questions(data, store, courseId)) {
                JsonObject q = e.getAsJsonObject();
                String id = Data.str(q, "id");
                boolean own = false;
                boolean answered = false;
                for (CourseState.Post p : s.posts) {
                    own |= p.id.equals(id);
                    answered |= "2".equals(p.type) && id.equals(p.parentId);
                }
                if (own || answered) {
                    continue;
                }
                q.remove("childList");
                q.add("course", courseOf(courseId));
                JsonObject o = new JsonObject();
                o.addProperty("id", id);
                o.addProperty("content", "");
                o.add("createDateTime", q.get("createDateTime"));
                o.addProperty("serviceType", 2);
                o.addProperty("type", 2);
                o.add("parent", q);
                answers.add(o);
            }
        }
    }

    /** MyCommentQAListDetailBean: a question with its course and its answers (childList). */
    private Object questionDetail(Call c) throws ApiError {
        JsonObject q = question(c.required("id"));
        if (q == null) {
            throw new ApiError(404, "问题不存在");
        }
        return q;
    }

    // ---- helpers ----------------------------------------------------------------------------

    /** "yyyy-MM-dd HH:mm:ss" (local time) as epoch ms; null when empty. */
    static Long epochMs(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            return f.parse(text).getTime();
        } catch (ParseException e) {
            throw new IllegalStateException("bad time in data: " + text, e);
        }
    }
}
