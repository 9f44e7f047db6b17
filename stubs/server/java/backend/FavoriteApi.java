// Stand-in for the app's backend (not part of the app): favourite questions.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Favourite questions, under a subject's urlPrefix (UserApi): add and remove (what the practice
 * screens' star sends), the types holding favourites (indexCollectNew, and the same for subjects
 * whose exercise types have sub-items, indexCollectNew4Ket) and one type's favourites page by
 * page (listCollect, listCollect4Ket). A favourite is a question of the subject's question bank
 * (PracticeApi.bank: practice-questions.json, questions.json), kept per user and subject under the
 * user's key "favourites:" + courseId; the practice lists read them through {@link #of} for their star.
 */
public class FavoriteApi extends Group {

    public FavoriteApi(StandInServer server) {
        super(server);
        on("na/collect/addCollect", this::add);
        on("na/collect/delCollect", this::remove);
        on("na/collect/indexCollectNew", this::types);
        on("na/collect/indexCollectNew4Ket", this::types);
        on("na/collect/listCollect", this::list);
        on("na/collect/listCollect4Ket", this::list);
    }

    /** A user's favourite question ids in one subject, oldest first. */
    public static Set<String> of(User u, String courseId) {
        return u.get("favourites:" + courseId, LinkedHashSet::new);
    }

    /** Whether the question is among the user's favourites (for lists that show the star). */
    public static boolean isFavorite(User u, String courseId, String itemId) {
        return of(u, courseId).contains(itemId);
    }

    /** Adds the question praxisId (type "1" = a question); 400 for a question the subject lacks. */
    private Object add(Call c) throws ApiError {
        String courseId = c.courseId();
        String id = question(c, courseId);
        Set<String> favorites = of(c.user(), courseId);
        favorites.remove(id);
        favorites.add(id);
        return null;
    }

    /** Removes the question praxisId from the favourites; 400 when it is not among them. */
    private Object remove(Call c) throws ApiError {
        String courseId = c.courseId();
        if (!of(c.user(), courseId).remove(question(c, courseId))) {
            throw new ApiError(400, "未收藏该题");
        }
        return null;
    }

    /** FavoriteTypeBean list: the subject's exercise types holding favourites, in the subject's order. */
    private Object types(Call c) throws ApiError {
        String courseId = c.courseId();
        List<JsonObject> favorites = favorites(c, courseId);
        JsonArray list = new JsonArray();
        for (JsonElement t : data.arrayIn("exercise-types.json", courseId)) {
            String type = Data.str(t.getAsJsonObject(), "itemType");
            for (JsonObject q : favorites) {
                if (type.equals(PracticeApi.exerciseType(q))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("type", type);
                    o.addProperty("name", Data.str(t.getAsJsonObject(), "itemName"));
                    list.add(o);
                    break;
                }
            }
        }
        return list;
    }

    /**
     * PaperPraxisBean: one page (pageIndex 1-based, pageSize) of the favourites of item type
     * praxisType, latest first, each question whole (answer and analysis) with collect = true;
     * itemNum is the count of all of them.
     */
    private Object list(Call c) throws ApiError {
        String courseId = c.courseId();
        String type = c.required("praxisType");
        int page = c.intParam("pageIndex", 1);
        int size = c.intParam("pageSize", 10);
        if (page < 1 || size < 1) {
            throw new ApiError(400, "参数错误: pageIndex/pageSize");
        }
        List<JsonObject> ofType = new ArrayList<>();
        for (JsonObject q : favorites(c, courseId)) {
            if (type.equals(PracticeApi.exerciseType(q))) {
                ofType.add(q);
            }
        }
        JsonArray content = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(ofType.size(), page * size); i++) {
            JsonObject q = ofType.get(i).deepCopy();
            q.remove("exerciseType");
            q.remove("words");
            q.addProperty("itemNO", i + 1);
            q.addProperty("collect", true);
            content.add(q);
        }
        JsonObject o = new JsonObject();
        o.addProperty("itemNum", ofType.size());
        o.add("content", content);
        return o;
    }

    /** The user's favourite questions of the subject, latest first. */
    private List<JsonObject> favorites(Call c, String courseId) throws ApiError {
        List<JsonObject> list = new ArrayList<>();
        for (String id : of(c.user(), courseId)) {
            JsonObject q = find(courseId, id);
            if (q != null) {
                list.add(0, q);
            }
        }
        return list;
    }

    /** The praxisId parameter, checked to be a question of the subject (400 otherwise). */
    private String question(Call c, String courseId) throws ApiError {
        if (!"1".equals(c.p("type"))) {
            throw new ApiError(400, "参数错误: type");
        }
        String id = c.required("praxisId");
        if (find(courseId, id) == null) {
            throw new ApiError(400, "没有这道题: " + id);
        }
        return id;
    }

    private JsonObject find(String courseId, String itemId) {
        for (JsonObject q : PracticeApi.bank(data, courseId)) {
            if (itemId.equals(Data.str(q, "itemId"))) {
                return q;
            }
        }
        return null;
    }
}
