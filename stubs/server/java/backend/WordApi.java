// Stand-in for the app's backend (not part of the app): words, the word drill and the dictionary.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
 * The word table by frequency (hotword/*), the word drill and its share picture (wordpraxis/*),
 * the wrong-word book (wrongword/*), all under a subject's urlPrefix (UserApi), and the
 * dictionary (dict/list, dict/detail, OneApi). Words come from word-dict.json (WordBean shapes;
 * a word may carry a sentence question, "praxis"); word-hot.json lists the word ids of each
 * frequency: "3" high, "2" medium, "1" low, in learning order. A tapped word (hotword/viewtrans)
 * is looked up there and then among the practice screens' words (practice-words.json). What a user has seen, drilled and
 * got wrong is kept per user and subject (see {@link Words}).
 */
public class WordApi extends Group {
    /** Words on one page of the word table, and pages sent per load. */
    static final int WORDS_PER_PAGE = 4;
    static final int PAGES_PER_LOAD = 2;
    /** Choices offered for a drilled word: its meaning and three other words' meanings. */
    static final int CHOICES = 4;

    public WordApi(StandInServer server) {
        super(server);
        on("na/hotword/listforscrollbyfreq", this::tablePages);
        on("na/hotword/nextpagebyfreq", this::tablePageShown);
        on("na/hotword/viewbyfreq", this::wordViewed);
        on("na/hotword/viewtrans", this::lookUpWord);
        on("na/wordpraxis/next", this::drillWord);
        on("na/wordpraxis/record", this::drillAnswer);
        on("na/wordpraxis/shareWords", this::sharePicture);
        on("na/wrongword/list", this::wrongWords);
        on("na/wrongword/correct", this::mastered);
        on("na/dict/list", this::dictList);
        on("na/dict/detail", this::dictDetail);
    }

    /** A user's word record in one subject. */
    public static class Words {
        /** freq -> pages of the word table seen so far (1-based number of the last page shown). */
        public final Map<Integer, Integer> tablePos = new HashMap<>();
        /** freq -> index of the drilled word now shown. */
        public final Map<Integer, Integer> drillPos = new HashMap<>();
        /** freq -> furthest index drilled. */
        public final Map<Integer, Integer> drillMax = new HashMap<>();
        /** Ids of the words looked at in the word table. */
        public final Set<String> viewed = new LinkedHashSet<>();
        /** Ids of the words answered right in the drill. */
        public final Set<String> learned = new LinkedHashSet<>();
        /** The wrong-word book: wordId -> entry, oldest change first. */
        public final LinkedHashMap<String, WrongWord> book = new LinkedHashMap<>();

        public static Words of(User u, String courseId) {
            return u.get("words:" + courseId, Words::new);
        }
    }

    /** One word of the wrong-word book. */
    public static class WrongWord {
        public final String wordId;
        public int wrongCount;
        public String updateTime;
        /** 1 word table, 2 word drill, 3 both. */
        public int source;
        public boolean mastered;

        WrongWord(String wordId) {
            this.wordId = wordId;
        }
    }

    /**
     * The word with this text (case-insensitive) as the app reads it (WordBean): from
     * word-dict.json, else from practice-words.json (text -> WordBean); null if neither has it.
     */
    public static JsonObject lookUp(Data data, String text) {
        String t = text == null ? "" : text.trim();
        for (JsonElement e : data.array("word-dict.json")) {
            JsonObject w = e.getAsJsonObject();
            if (Data.str(w, "word").equalsIgnoreCase(t)) {
                return bean(w);
            }
        }
        JsonElement w = data.object("practice-words.json").get(t.toLowerCase(Locale.ROOT));
        return w != null && w.isJsonObject() ? w.getAsJsonObject() : null;
    }

    /** WordBean of a word tapped in a question; 404 when no word list has it. */
    private Object lookUpWord(Call c) throws ApiError {
        JsonObject w = lookUp(data, c.required("word"));
        if (w == null) {
            throw new ApiError(404, "词库暂无该单词");
        }
        return w;
    }

    // ---- word table ----------------------------------------------------------------------

    /**
     * HotWordBean: the next PAGES_PER_LOAD pages of the frequency's words after the last page the
     * user was shown (from the first page again once all were shown), with curPos = pages shown
     * and total = pages of the table.
     */
    private Object tablePages(Call c) throws ApiError {
        int freq = freq(c);
        List<JsonObject> words = hotWords(freq);
        Words w = Words.of(c.user(), c.courseId());
        int pages = pages(words.size());
        int shown = w.tablePos.getOrDefault(freq, 0);
        int from = shown >= pages ? 0 : shown;
        JsonArray list = new JsonArray();
        for (int p = from; p < Math.min(pages, from + PAGES_PER_LOAD); p++) {
            JsonArray page = new JsonArray();
            for (int i = p * WORDS_PER_PAGE; i < Math.min(words.size(), (p + 1) * WORDS_PER_PAGE); i++) {
                page.add(bean(words.get(i)));
            }
            list.add(page);
        }
        JsonObject o = new JsonObject();
        o.addProperty("curPos", shown);
        o.addProperty("total", pages);
        o.add("list", list);
        return o;
    }

    /** HotWordNextPageBackBean: the page made of the words ids is now shown; 404 when no page is. */
    private Object tablePageShown(Call c) throws ApiError {
        int freq = freq(c);
        List<JsonObject> words = hotWords(freq);
        String first = c.required("ids").split(",")[0].trim();
        int index = -1;
        for (int i = 0; i < words.size(); i++) {
            if (Data.str(words.get(i), "wordId").equals(first)) {
                index = i;
            }
        }
        if (index < 0) {
            throw new ApiError(404, "词表中没有这些单词");
        }
        Words w = Words.of(c.user(), c.courseId());
        int page = index / WORDS_PER_PAGE + 1;
        w.tablePos.put(freq, page);
        JsonObject o = new JsonObject();
        o.addProperty("curPos", page);
        o.addProperty("total", pages(words.size()));
        return o;
    }

    /** A word looked at in the word table; 404 for an unknown word. */
    private Object wordViewed(Call c) throws ApiError {
        String id = c.required("wordId");
        if (word(id) == null) {
            throw new ApiError(404, "词库暂无该单词");
        }
        Words.of(c.user(), c.courseId()).viewed.add(id);
        return null;
    }

    // ---- word drill ----------------------------------------------------------------------

    /**
     * WordPraxisBean of the word to drill: pos 0 the word the user is at, 1 the next one (the
     * last stays last), -1 back to the first. Its choices are its meaning and the meanings of
     * the next three words of the list, the right one at place (index % 4) + 1.
     */
    private Object drillWord(Call c) throws ApiError {
        int freq = freq(c);
        List<JsonObject> words = hotWords(freq);
        if (words.isEmpty()) {
            throw new ApiError(404, "暂无单词");
        }
        Words w = Words.of(c.user(), c.courseId());
        int at = w.drillPos.getOrDefault(freq, 0);
        int pos = c.intParam("pos", 0);
        if (pos == -1) {
            at = 0;
        } else if (pos == 1) {
            at = Math.min(at + 1, words.size() - 1);
        } else if (pos != 0) {
            throw new ApiError(400, "参数错误: pos");
        }
        w.drillPos.put(freq, at);
        w.drillMax.put(freq, Math.max(at, w.drillMax.getOrDefault(freq, 0)));

        JsonObject word = words.get(at);
        List<String> choices = choices(words, at);
        JsonObject o = new JsonObject();
        o.addProperty("topic", "请选择 " + Data.str(word, "word") + " 的正确释义");
        o.addProperty("curPos", at);
        o.addProperty("maxPos", w.drillMax.get(freq));
        o.addProperty("total", words.size());
        o.addProperty("answerIndex", String.valueOf(answer(at)));
        o.add("word", bean(word));
        JsonArray options = new JsonArray();
        for (int i = 0; i < choices.size(); i++) {
            JsonObject opt = new JsonObject();
            opt.addProperty("optionId", String.valueOf(i + 1));
            opt.addProperty("optionNO", i + 1);
            opt.addProperty("content", choices.get(i));
            options.add(opt);
        }
        o.add("options", options);
        JsonElement praxis = word.get("praxis");
        if (praxis != null && praxis.isJsonObject()) {
            JsonObject paper = new JsonObject();
            JsonArray content = new JsonArray();
            content.add(praxis);
            paper.addProperty("itemNum", 1);
            paper.add("content", content);
            o.add("testPaper", paper);
        }
        return o;
    }

    /**
     * An answer to the drilled word at pos: marked against the word's right choice (the app's
     * own status is not trusted). A wrong answer puts the word into the wrong-word book (again
     * among the unmastered, one more time counted); a right one counts the word as learned.
     */
    private Object drillAnswer(Call c) throws ApiError {
        int freq = freq(c);
        List<JsonObject> words = hotWords(freq);
        int pos = c.intParam("pos", -1);
        if (pos < 0 || pos >= words.size() || !Data.str(words.get(pos), "word").equals(c.p("word"))) {
            throw new ApiError(400, "没有这个单词: " + c.p("word"));
        }
        Words w = Words.of(c.user(), c.courseId());
        String wordId = Data.str(words.get(pos), "wordId");
        if (String.valueOf(answer(pos)).equals(c.p("userAnswerIndex").trim())) {
            w.learned.add(wordId);
        } else {
            WrongWord e = w.book.remove(wordId);
            if (e == null) {
                e = new WrongWord(wordId);
            }
            e.wrongCount++;
            e.source |= 2;
            e.mastered = false;
            e.updateTime = now();
            w.book.put(wordId, e);
        }
        return null;
    }

    /** The address of the user's check-in picture (its name carries the counts it shows). */
    private Object sharePicture(Call c) throws ApiError {
        User u = c.user();
        Words w = Words.of(u, c.courseId());
        return "{host}/static/word-share-" + u.id + "-" + w.learned.size() + "-" + w.book.size() + ".png";
    }

    // ---- wrong-word book -----------------------------------------------------------------

    /** WrongWordBean: the book's words, latest change first, split into mastered and not. */
    private Object wrongWords(Call c) throws ApiError {
        Words w = Words.of(c.user(), c.courseId());
        JsonArray mastered = new JsonArray();
        JsonArray notMastered = new JsonArray();
        List<WrongWord> entries = new ArrayList<>(w.book.values());
        for (int i = entries.size() - 1; i >= 0; i--) {
            WrongWord e = entries.get(i);
            JsonObject word = word(e.wordId);
            if (word == null) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.add("hotwords", bean(word));
            o.addProperty("wrongCount", e.wrongCount);
            o.addProperty("updateTime", e.updateTime);
            o.addProperty("source", e.source);
            (e.mastered ? mastered : notMastered).add(o);
        }
        JsonObject o = new JsonObject();
        o.add("mastered", mastered);
        o.add("notmastered", notMastered);
        return o;
    }

    /** Marks the unmastered word of this text mastered; 404 when the book has no such word unmastered. */
    private Object mastered(Call c) throws ApiError {
        String text = c.required("word").trim();
        Words w = Words.of(c.user(), c.courseId());
        for (WrongWord e : new ArrayList<>(w.book.values())) {
            JsonObject word = word(e.wordId);
            if (!e.mastered && word != null && Data.str(word, "word").equalsIgnoreCase(text)) {
                w.book.remove(e.wordId);
                e.mastered = true;
                e.updateTime = now();
                w.book.put(e.wordId, e);
                return null;
            }
        }
        throw new ApiError(404, "错词本中没有这个单词");
    }

    // ---- dictionary ----------------------------------------------------------------------

    /**
     * DictBean: the words beginning with the search text (case-insensitive), in alphabetical
     * order, one page (page 1-based); an empty text finds nothing.
     */
    private Object dictList(Call c) throws ApiError {
        String text = c.p("word").trim().toLowerCase(Locale.ROOT);
        int page = Math.max(1, c.intParam("page", 1));
        int size = c.intParam("pageSize", 20);
        if (size <= 0) {
            throw new ApiError(400, "参数错误: pageSize");
        }
        List<JsonObject> hits = new ArrayList<>();
        if (!text.isEmpty()) {
            for (JsonElement e : data.array("word-dict.json")) {
                JsonObject w = e.getAsJsonObject();
                if (Data.str(w, "word").toLowerCase(Locale.ROOT).startsWith(text)) {
                    hits.add(w);
                }
            }
        }
        hits.sort((a, b) -> Data.str(a, "word").compareToIgnoreCase(Data.str(b, "word")));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(hits.size(), page * size); i++) {
            JsonObject w = hits.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("wordId", Data.str(w, "wordId"));
            o.addProperty("word", Data.str(w, "word"));
            o.addProperty("explain", explain(w, "；"));
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("wordList", list);
        return o;
    }

    /** WordBean of a dictionary word; 404 for an unknown id. */
    private Object dictDetail(Call c) throws ApiError {
        JsonObject w = word(c.p("wordId").trim());
        if (w == null) {
            throw new ApiError(404, "词库暂无该单词");
        }
        return bean(w);
    }

    // ---- helpers -------------------------------------------------------------------------

    /** The freq parameter, 1..3; 400 otherwise. */
    private static int freq(Call c) throws ApiError {
        int freq = c.intParam("freq", 0);
        if (freq < 1 || freq > 3) {
            throw new ApiError(400, "参数错误: freq");
        }
        return freq;
    }

    /** The words of one frequency, in learning order. */
    private List<JsonObject> hotWords(int freq) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement id : data.arrayIn("word-hot.json", String.valueOf(freq))) {
            JsonObject w = word(id.getAsString());
            if (w != null) {
                list.add(w);
            }
        }
        return list;
    }

    private JsonObject word(String wordId) {
        for (JsonElement e : data.array("word-dict.json")) {
            if (Data.str(e.getAsJsonObject(), "wordId").equals(wordId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The WordBean fields of a data word (without its sentence question). */
    private static JsonObject bean(JsonObject w) {
        JsonObject o = w.deepCopy();
        o.remove("praxis");
        return o;
    }

    private static int pages(int words) {
        return (words + WORDS_PER_PAGE - 1) / WORDS_PER_PAGE;
    }

    /** The 1-based place of the right choice for the word at index. */
    static int answer(int index) {
        return index % CHOICES + 1;
    }

    /** The meanings offered for the word at index: the next words' meanings, its own at answer(index). */
    private static List<String> choices(List<JsonObject> words, int index) {
        List<String> others = new ArrayList<>();
        for (int k = 1; k < words.size() && others.size() < CHOICES - 1; k++) {
            others.add(explain(words.get((index + k) % words.size()), "|"));
        }
        List<String> list = new ArrayList<>(others);
        list.add(Math.min(answer(index) - 1, list.size()), explain(words.get(index), "|"));
        return list;
    }

    /** The parts of speech with their meanings, "v. 放弃；抛弃" joined by sep. */
    private static String explain(JsonObject w, String sep) {
        StringBuilder b = new StringBuilder();
        JsonElement parts = w.get("parts");
        if (parts != null && parts.isJsonArray()) {
            for (JsonElement p : parts.getAsJsonArray()) {
                if (b.length() > 0) {
                    b.append(sep);
                }
                b.append(Data.str(p.getAsJsonObject(), "part")).append(' ').append(Data.str(p.getAsJsonObject(), "mean"));
            }
        }
        return b.toString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }
}
