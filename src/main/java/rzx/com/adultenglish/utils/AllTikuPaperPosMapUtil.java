/*
 * Reads and writes one JSON map of saved list positions under a single SpUtils key. Callers get
 * the map, change it and write the whole map back.
 */
package rzx.com.adultenglish.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * 记录每套题库试卷上次浏览到的列表位置（key 为 courseId + 标题 + subCourseId），以 JSON 保存在 SpUtils 的存储中。
 */
public class AllTikuPaperPosMapUtil {

    private static final String KEY_ALL_TIKU_PAPER_POS_MAP = "key_all_tiku_paper_pos_map";

    /**
     * 取出全部位置；没有记录时返回空的 Map，可直接 put 后再 setMap。
     */
    public static Map<String, Integer> getMap(Gson gson) {
        String json = SpUtils.getString(KEY_ALL_TIKU_PAPER_POS_MAP, null);
        // A missing, empty or malformed value, or JSON that parses to null, falls through to a new
        // empty map.
        if (!TextUtils.isEmpty(json)) {
            try {
                Map<String, Integer> map = gson.fromJson(json, new TypeToken<HashMap<String, Integer>>() {
                }.getType());
                if (map != null) {
                    return map;
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return new HashMap<>();
    }

    public static void setMap(Gson gson, Map<String, Integer> map) {
        // The whole map replaces the stored string; a null map is passed to putString as null
        // rather than as JSON.
        SpUtils.putString(KEY_ALL_TIKU_PAPER_POS_MAP, map == null ? null : gson.toJson(map));
    }
}
