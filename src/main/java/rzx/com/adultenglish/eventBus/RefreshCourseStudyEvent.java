/*
 * No data or behaviour; the class type alone is the signal.
 */
package rzx.com.adultenglish.eventBus;

/**
 * 刷新课程学习界面的数据
 */
public class RefreshCourseStudyEvent {


    public RefreshCourseStudyEvent(){

    }
}
