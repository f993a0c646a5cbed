/*
 * Boots the app under Robolectric from its own manifest. It asks the package manager for the
 * package's launch intent, loads the activity class named in that intent's component, and drives
 * it with that intent through create, start and resume. If the package had no launcher, the intent
 * would be null and the test would fail.
 */
package AlleRel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android would: the manifest's application, then its launcher activity.
 * Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
                .setup();
    }
}
