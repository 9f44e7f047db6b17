package rzx.com.adultenglish.bean;

/**
 * 测试结果
 */
public class SubmitTestResult {
}
