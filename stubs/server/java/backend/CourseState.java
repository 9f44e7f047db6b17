// Stand-in for the app's backend (not part of the app): a user's courses, orders, records and posts.
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * What one user has in the course shop (kept in the user's "course" slot): the courses bought,
 * the course orders (one open or paid order per course), the records of mock exams and task
 * tests, the answers saved on question-bank and AI-guess papers, and the reviews, questions and
 * answers the user wrote (a post lives with its author; a course's lists gather them from all
 * users). Shared by CourseApi (shop, orders, Q&A) and CourseStudyApi (study, exams, papers).
 */
public class CourseState {
    /** Ids of the courses the user may study, in the order they were bought. */
    public final Set<String> bought = new LinkedHashSet<>();
    /** courseId -> the course's order. */
    public final Map<String, Order> orders = new LinkedHashMap<>();
    /** exam or task id -> the user's record. */
    public final Map<String, Record> records = new HashMap<>();
    /** paper key -> itemId -> the answer last saved. */
    public final Map<String, Map<String, String>> answers = new HashMap<>();
    /** paper keys handed in ("1" submits). */
    public final Set<String> handedIn = new LinkedHashSet<>();
    public final List<Post> posts = new ArrayList<>();

    public static CourseState of(User u) {
        return u.get("course", CourseState::new);
    }

    /** A course order. status: 0 unpaid, 1 paid (what MyOrderListBean shows); osType 1 = WeChat Pay. */
    public static class Order {
        public String serialNo;
        public String courseId;
        public String cname;
        public double money;
        public int integral;
        public int osType = 1;
        public int status;
        public long createTime;
    }

    /** A mock-exam (type 2) or task-test (type 1) attempt. status: 0 started, 1 handed in. */
    public static class Record {
        public String id;
        public String refId;
        public int type;
        public int status;
        public float score;
        public long startTime;
        public Long endTime;
        public final Map<String, String> answers = new LinkedHashMap<>();

        /** Seconds used: until the hand-in, or until now while the attempt runs. */
        public int duration() {
            long end = endTime != null ? endTime : System.currentTimeMillis();
            return (int) Math.max(0, (end - startTime) / 1000);
        }
    }

    /**
     * A course review (serviceType "1"), question (serviceType "2", type "1") or answer to a
     * question (serviceType "2", type "2", parentId = the question). Content is kept as written.
     */
    public static class Post {
        public String id;
        public String serviceType;
        public String type;
        public String courseId;
        public String parentId = "";
        public String orderId = "";
        public int score;
        public String content;
        public String pics = "";
        public long authorId;
        public long createTime;
    }

    /** Marks the course bought through a paid order of money (a free course: 0). */
    public Order paid(String courseId, String cname, double money) {
        Order o = orders.get(courseId);
        if (o == null) {
            o = newOrder(courseId, cname, money, 0);
        }
        o.status = 1;
        bought.add(courseId);
        return o;
    }

    public Order newOrder(String courseId, String cname, double money, int integral) {
        Order o = new Order();
        o.serialNo = "KC" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date())
                + String.format(Locale.ROOT, "%04d", ORDER_SEQ.incrementAndGet() % 10000);
        o.courseId = courseId;
        o.cname = cname;
        o.money = money;
        o.integral = integral;
        o.createTime = System.currentTimeMillis();
        orders.put(courseId, o);
        return o;
    }

    private static final java.util.concurrent.atomic.AtomicInteger ORDER_SEQ =
            new java.util.concurrent.atomic.AtomicInteger();

    /** "yyyy-MM-dd HH:mm:ss", the form the app cuts to a date. */
    public static String dateTime(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(ms));
    }
}
