package rzx.com.adultenglish.testing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import rzx.com.adultenglish.activity.MainActivity;
import rzx.com.adultenglish.activity.WelcomeActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's host part (scripts/start.sh), not a test: starts the backend stand-in, then
 * the app from its launcher, WelcomeActivity, as a user does (privacy consent accepted), and prints
 * each screen it reaches with its visible texts, saving a screenshot of each in target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws IOException {
        Activity screen = App.launch();
        show(screen);
        MainActivity main = App.next(screen, MainActivity.class);
        show(main);
        // With no subject saved yet, the home tab sends the user to choose one.
        if (shadowOf(main).peekNextStartedActivity() != null) {
            Intent next = shadowOf(main).peekNextStartedActivity();
            show(App.next(main, activityClass(next)));
        }
    }

    private static Class<? extends Activity> activityClass(android.content.Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void show(Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        String name = activity.getClass().getSimpleName();
        System.out.println("== " + name + ": " + Screens.texts(activity));
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + png.getAbsolutePath());
    }
}
