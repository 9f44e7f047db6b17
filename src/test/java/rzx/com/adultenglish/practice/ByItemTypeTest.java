package rzx.com.adultenglish.practice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rzx.com.adultenglish.activity.AdaptiveTest121Activity;
import rzx.com.adultenglish.activity.MainActivity;
import rzx.com.adultenglish.testing.App;
import rzx.com.adultenglish.testing.Backend;
import rzx.com.adultenglish.testing.Screens;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ByItemTypeTest {

    @Test
    public void singleChoiceIsMarkedAndExplained() {
        MainActivity main = Practice.home("1", "词汇与语法");
        Practice.tap(main, "词汇与语法");
        AdaptiveTest121Activity test = App.next(main, AdaptiveTest121Activity.class);
        System.out.println("TEXTS " + Screens.texts(test));
        System.out.println("SERVED " + Backend.server().served());
        Practice.choose(test, 2);
        System.out.println("TEXTS " + Screens.texts(test));
        System.out.println("SERVED " + Backend.server().served());
    }
}
