package rzx.com.adultenglish.courses;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.CourseInfoActivity;
import rzx.com.adultenglish.activity.MainActivity;
import rzx.com.adultenglish.fragment.CourseFragment;
import rzx.com.adultenglish.fragment.CourseListFragment;
import rzx.com.adultenglish.testing.App;
import rzx.com.adultenglish.testing.CourseSteps;
import rzx.com.adultenglish.testing.Screens;

import static org.junit.Assert.assertTrue;

/** The course shop: the course tab's lists and a course's detail. */
@RunWith(RobolectricTestRunner.class)
public class CourseShopTest {

    @Test
    public void courseTabListsTheSubjectsCoursesAndOpensOne() {
        MainActivity main = App.start("1");
        CourseFragment tab = CourseSteps.courseTab(main);
        assertTrue(Screens.texts(main).toString(), Screens.shows(main, "学位英语全程提分班"));
        assertTrue(Screens.shows(main, "学位英语词汇公开课"));

        CourseListFragment list = CourseSteps.fragment(main, CourseListFragment.class);
        RecyclerView rows = list.getView().findViewById(R.id.recyclerView);
        CourseSteps.row(rows, 0).findViewById(R.id.go2course).performClick();
        CourseInfoActivity info = App.next(main, CourseInfoActivity.class);

        assertTrue(Screens.texts(info).toString(), Screens.shows(info, "学位英语全程提分班"));
        assertTrue(Screens.shows(info, "2026.09.01-2027.06.30"));
        assertTrue(Screens.shows(info, "王老师"));
        assertTrue(Screens.shows(info, "课程介绍"));
        assertTrue(Screens.shows(info, "评价"));
        assertTrue(Screens.shows(info, "问答"));
        assertTrue(Screens.shows(info, "立即购买"));
    }
}
