package rzx.com.adultenglish.bean;

/**
 * 学校
 */
public class SchoolBean {
}
