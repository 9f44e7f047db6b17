package rzx.com.adultenglish;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {
    @Test
    public void appResourcesArePacked() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("成人英语", app.getString(R.string.app_name));
    }
}
