/*
 * Keeps user, device and app settings as typed key-value pairs in one private SharedPreferences
 * file. Every accessor goes through getSp, which fetches the preferences from BaseApplication's
 * global context on each call, so that context must exist before any method here runs. Writes use
 * apply and return at once. clearSpData uses commit and reports whether the wipe was stored.
 */
package rzx.com.adultenglish.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import rzx.com.adultenglish.base.BaseApplication;

/**
 * SharedPreferences 存储工具类：用户、设备和应用设置，都存在同一个文件里。
 */
public class SpUtils {

    private static final String SP_NAME = "adult_english_sp";

    /**
     * These key strings are what is written to disk. Renaming one leaves values saved under the
     * old key unread.
     */
    private static final String KEY_FLAG_IS_ACCEPT_PRIVAC = "key_flag_is_accept_privac";
    private static final String KEY_PR_DEVICE_ID = "key_pr_device_id";
    private static final String KEY_LOGIN_ID = "key_login_id";
    private static final String KEY_ANONYMOUS = "key_anonymous";
    private static final String KEY_CURRENT_COURSE_ID = "key_current_course_id";
    private static final String KEY_USER_API_BASE_URL = "key_user_api_base_url";
    private static final String KEY_TIKU_MODE = "key_tiku_mode";
    private static final String KEY_TEXT_SIZE = "key_text_size";
    private static final String KEY_RECORD_HISTORY_ANSWER = "key_record_history_answer";
    private static final String KEY_SHOW_AI_PUSH_TIP = "key_show_ai_push_tip";
    private static final String KEY_AUTO_READ_WORD = "key_auto_read_word";
    private static final String KEY_AUTO_RECEIVE_MSG = "key_auto_receive_msg";

    /**
     * 题目文字的默认字号（sp），设置弹窗里的三档是 14、16、19。
     */
    public static final int DEFAULT_TEXT_SIZE = 16;

    /**
     * 刷题模式：练习模式 / 试卷模式。
     */
    public static final String TIKU_MODE_PRACTISE = "practise_mode";
    public static final String TIKU_MODE_PAPER = "paper_mode";

    private SpUtils() {
    }

    /**
     * Package-private, so other classes in utils read and write the same file.
     */
    static SharedPreferences getSp() {
        return BaseApplication.getGlobalContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    static String getString(String key, String def) {
        return getSp().getString(key, def);
    }

    /**
     * apply updates memory at once and disk in the background, so a later read in this process
     * already sees the new value.
     */
    static void putString(String key, String value) {
        getSp().edit().putString(key, value).apply();
    }

    private static boolean getBoolean(String key, boolean def) {
        return getSp().getBoolean(key, def);
    }

    private static void putBoolean(String key, boolean value) {
        getSp().edit().putBoolean(key, value).apply();
    }

    // ---------------- 隐私政策 ----------------

    /**
     * "1" 表示用户已同意隐私政策；未同意时为 null。
     */
    public static String getFlagIsAcceptPrivac() {
        // The default is null rather than "", which keeps the never-answered state distinct; after
        // clearSpData it reads null again.
        return getString(KEY_FLAG_IS_ACCEPT_PRIVAC, null);
    }

    public static void setFlagIsAcceptPrivac(String flag) {
        putString(KEY_FLAG_IS_ACCEPT_PRIVAC, flag);
    }

    // ---------------- 设备 / 用户 ----------------

    /**
     * 服务端分配的设备标识（imei），所有接口都带上它；没有时为 ""。
     */
    public static String getPrDeviceId() {
        return getString(KEY_PR_DEVICE_ID, "");
    }

    public static void setPrDeviceId(String deviceId) {
        putString(KEY_PR_DEVICE_ID, deviceId);
    }

    /**
     * Brand and model are read from android.os.Build on each call and are never stored in the
     * file.
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getLoginId() {
        return getString(KEY_LOGIN_ID, "");
    }

    public static void setLoginId(String loginId) {
        putString(KEY_LOGIN_ID, loginId);
    }

    /**
     * 是否匿名用户；还没登录过的用户就是匿名的。
     */
    public static boolean getAnonyMousBoolean() {
        // Defaults to true, so a fresh install or a cleared file counts as anonymous until false
        // is stored.
        return getBoolean(KEY_ANONYMOUS, true);
    }

    public static void setAnonyMousBoolean(boolean anonymous) {
        putBoolean(KEY_ANONYMOUS, anonymous);
    }

    // ---------------- 课程 / 接口 ----------------

    public static String getCurrentCourseId() {
        return getString(KEY_CURRENT_COURSE_ID, "");
    }

    public static void setCurrentCourseId(String courseId) {
        putString(KEY_CURRENT_COURSE_ID, courseId);
    }

    /**
     * 当前课程的用户端接口地址（urlPrefix）；未切换过课程时为 ""。
     */
    public static String getUserApiBaseUrl() {
        return getString(KEY_USER_API_BASE_URL, "");
    }

    public static void setUserApiBaseUrl(String baseUrl) {
        putString(KEY_USER_API_BASE_URL, baseUrl);
    }

    // ---------------- 设置 ----------------

    /**
     * "practise_mode" 或 "paper_mode"，默认练习模式。
     */
    public static String getTikuMode() {
        // Falls back to TIKU_MODE_PRACTISE when nothing is stored. A stored value is returned as
        // written, without checking it against the two constants.
        return getString(KEY_TIKU_MODE, TIKU_MODE_PRACTISE);
    }

    public static void setTikuMode(String mode) {
        putString(KEY_TIKU_MODE, mode);
    }

    public static int getTextSize() {
        // Stored as an int. SharedPreferences throws ClassCastException if this key ever holds
        // another type, so setTextSize should stay its only writer.
        return getSp().getInt(KEY_TEXT_SIZE, DEFAULT_TEXT_SIZE);
    }

    public static void setTextSize(int size) {
        getSp().edit().putInt(KEY_TEXT_SIZE, size).apply();
    }

    /**
     * 是否记录历史答题（继续上次的位置和答案），默认记录。
     */
    public static boolean getRecordHistoryAnswerBoolean() {
        return getBoolean(KEY_RECORD_HISTORY_ANSWER, true);
    }

    public static void setRecordHistoryAnswerBoolean(boolean record) {
        putBoolean(KEY_RECORD_HISTORY_ANSWER, record);
    }

    /**
     * 自适应测试完成后置为 true，AI 推送页显示一次提示后再置回 false。
     */
    public static boolean isShowAiPushTip() {
        // Defaults to false, so the tip stays hidden until setShowAiPushTip(true) is stored.
        return getBoolean(KEY_SHOW_AI_PUSH_TIP, false);
    }

    public static void setShowAiPushTip(boolean show) {
        putBoolean(KEY_SHOW_AI_PUSH_TIP, show);
    }

    public static boolean getAutoReadWordBoolean() {
        return getBoolean(KEY_AUTO_READ_WORD, true);
    }

    public static void setAutoReadWordBoolean(boolean autoRead) {
        putBoolean(KEY_AUTO_READ_WORD, autoRead);
    }

    public static boolean getAutoReceiveMsg() {
        // Defaults to true, like record-history and auto-read, so these features start switched
        // on.
        return getBoolean(KEY_AUTO_RECEIVE_MSG, true);
    }

    public static void setAutoReceiveMsg(boolean autoReceive) {
        putBoolean(KEY_AUTO_RECEIVE_MSG, autoReceive);
    }

    /**
     * 清空全部存储（注销账号时调用）；写入成功返回 true。
     */
    public static boolean clearSpData() {
        // commit runs synchronously and returns its result, so the caller knows the file was wiped
        // before going on. Every key is removed, including the privacy flag and the device id, so
        // all getters return their defaults afterwards.
        return getSp().edit().clear().commit();
    }
}
