// Stand-in for the app's backend (not part of the app): the home screen and its lists.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * School list, subjects and saved subjects, exercise types, home modules (classify), version
 * check, rules, unread counts (OneApi), and the home index and knowledge points (UserApi, under
 * a subject's urlPrefix). Content comes from the data files; counts come from the user's record.
 */
public class HomeApi extends Group {

    public HomeApi(StandInServer server) {
        super(server);
        on("na/user/schoolSearch", this::schools);
        on("na/user/coursesNew", c -> data.array("subjects.json"));
        on("na/user/getUserCourses", this::savedSubjects);
        on("na/user/saveUserCourse", this::saveSubjects);
        on("na/user/getExerciseTypes", c -> data.arrayIn("exercise-types.json", c.courseId()));
        on("na/user/getCourseModule", this::modules);
        on("na/user/app/versions", c -> data.object("version.json"));
        on("na/explain/getContent", this::rules);
        on("na/msg/getUnreadMessageCount", this::unreadMessages);
        on("na/feedback/getUnreadFeedbackReplyCount", this::unreadFeedbackReplies);
        on("na/main/indexNew", this::homeIndex);
        on("na/main/getKnowsNew", this::knowledgePoints);
    }

    private Object schools(Call c) {
        String keyword = c.p("keyword").trim();
        List<String> list = new ArrayList<>();
        for (JsonElement e : data.array("schools.json")) {
            if (e.getAsString().contains(keyword)) {
                list.add(e.getAsString());
            }
        }
        return list;
    }

    private Object savedSubjects(Call c) throws ApiError {
        JsonArray list = new JsonArray();
        for (String id : c.user().courseIds) {
            JsonObject course = data.course(id);
            if (course != null) {
                JsonObject o = new JsonObject();
                o.addProperty("courseId", id);
                o.addProperty("courseName", Data.str(course, "courseName"));
                o.addProperty("urlPrefix", Data.str(course, "urlPrefix"));
                list.add(o);
            }
        }
        return list;
    }

    /** Replaces the saved subjects with courseIds (comma-joined, in order); 400 for an unknown id. */
    private Object saveSubjects(Call c) throws ApiError {
        List<String> ids = new ArrayList<>();
        for (String id : c.p("courseIds").split(",")) {
            id = id.trim();
            if (id.isEmpty() || ids.contains(id)) {
                continue;
            }
            if (data.course(id) == null) {
                throw new ApiError(400, "没有这个题库: " + id);
            }
            ids.add(id);
        }
        User u = c.user();
        u.courseIds.clear();
        u.courseIds.addAll(ids);
        return null;
    }

    private Object modules(Call c) throws ApiError {
        JsonArray list = data.arrayIn("modules.json", c.courseId());
        return list.size() > 0 ? list : data.arrayIn("modules.json", "default");
    }

    private Object rules(Call c) {
        JsonElement e = data.object("rules.json").get(c.p("type"));
        return e == null ? "" : e.getAsString();
    }

    private Object unreadMessages(Call c) throws ApiError {
        User u = c.user();
        int n = 0;
        for (JsonElement m : data.array("messages.json")) {
            if (!u.readMessageIds.contains(Data.str(m.getAsJsonObject(), "id"))) {
                n++;
            }
        }
        return n;
    }

    /** Feedback the user sent whose reply is unread (the feedback group keeps them under "feedback"). */
    private Object unreadFeedbackReplies(Call c) throws ApiError {
        List<JsonObject> feedback = c.user().get("feedback", ArrayList::new);
        int n = 0;
        for (JsonObject f : feedback) {
            JsonElement replies = f.get("replyList");
            if ("0".equals(Data.str(f, "status")) && replies != null && replies.isJsonArray()
                    && replies.getAsJsonArray().size() > 0) {
                n++;
            }
        }
        return n;
    }

    /** MainIndexBean: the carousel, the wrong-item count, and per item type done/total counts. */
    private Object homeIndex(Call c) throws ApiError {
        String courseId = c.courseId();
        Progress p = Progress.of(c.user(), courseId);
        JsonObject stat = new JsonObject();
        for (JsonElement t : data.arrayIn("exercise-types.json", courseId)) {
            String type = Data.str(t.getAsJsonObject(), "itemType");
            JsonObject s = new JsonObject();
            s.addProperty("mineAmount", p.done(type).size());
            s.addProperty("totalAmount", questionCount(courseId, "itemType", type));
            stat.add(type, s);
        }
        JsonObject o = new JsonObject();
        o.addProperty("trash", p.wrong.size());
        o.add("statData", stat);
        o.add("carouselList", data.array("carousel.json"));
        return o;
    }

    /** SubTypesBean list: the knowledge points of an item type, with the user's mastery. */
    private Object knowledgePoints(Call c) throws ApiError {
        String courseId = c.courseId();
        Progress p = Progress.of(c.user(), courseId);
        JsonObject byType = data.object("knows.json").getAsJsonObject(courseId);
        JsonElement knows = byType == null ? null : byType.get(c.p("exerciseType"));
        JsonArray list = new JsonArray();
        if (knows == null || !knows.isJsonArray()) {
            return list;
        }
        for (JsonElement k : knows.getAsJsonArray()) {
            JsonObject o = k.getAsJsonObject();
            String knowId = Data.str(o, "knowId");
            int total = questionCount(courseId, "knowId", knowId);
            int mine = 0;
            for (JsonObject qo : PracticeApi.bank(data, courseId)) {
                if (knowId.equals(Data.str(qo, "knowId")) && p.isDone(Data.str(qo, "itemId"))) {
                    mine++;
                }
            }
            Integer mastery = p.mastery.get(knowId);
            o.addProperty("masterProgress", mastery == null ? 0 : mastery);
            o.addProperty("remainingPraxis", total - mine);
            JsonObject s = new JsonObject();
            s.addProperty("totalAmount", total);
            s.addProperty("mineAmount", mine);
            o.add("statData", s);
            list.add(o);
        }
        return list;
    }

    /** How many questions of the course have key == value (an item's type is the type it is practised under). */
    private int questionCount(String courseId, String key, String value) {
        int n = 0;
        for (JsonObject q : PracticeApi.bank(data, courseId)) {
            if (value.equals(key.equals("itemType") ? PracticeApi.exerciseType(q) : Data.str(q, key))) {
                n++;
            }
        }
        return n;
    }
}
