/*
 * Starts the application under Robolectric with native graphics and checks its startup side
 * effects by reflection on OneSignal's static fields and the application's lifecycle callback
 * list. It then launches the launcher activity from the manifest and checks its four images.
 * Finally it renders the whole window to target/start-screen.png and prints every visible
 * non-empty text.
 */
package com.pelrarel.livetalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.onesignal.OneSignal;
import com.pelrarel.livetalk.adsviewholder.AppOpenManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** The app starts as the host starts it, and its launcher screen shows. Also the README's start command. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void applicationStartsAndLauncherShowsFourImages() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MyApplication.instance);
        // logCatLevel and mInitBuilder are private static OneSignal fields, read by reflection
        // because they have no getters.
        assertEquals(OneSignal.LOG_LEVEL.VERBOSE, ReflectionHelpers.getStaticField(OneSignal.class, "logCatLevel"));
        Object push = ReflectionHelpers.getStaticField(OneSignal.class, "mInitBuilder");
        assertEquals(OneSignal.OSInFocusDisplayOption.Notification, ReflectionHelpers.getField(push, "mDisplayOption"));
        // An AppOpenManager must be among the application's registered activity lifecycle
        // callbacks.
        List<?> callbacks = ReflectionHelpers.getField(app, "mActivityLifecycleCallbacks");
        assertTrue(callbacks.stream().anyMatch(c -> c instanceof AppOpenManager));

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is resolved through the launch intent, so the assertion checks the
        // manifest entry.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        assertEquals(Start_Activity.class, launcher);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        for (int id : new int[]{R.id.image1, R.id.image2, R.id.image3, R.id.image4}) {
            ImageView image = activity.findViewById(id);
            // isShown is true only if the view and all its ancestors are visible and attached.
            assertTrue(image.isShown() && image.getDrawable() != null);
        }

        View root = activity.getWindow().getDecorView();
        // The decor view has its size only after setup() has laid it out; a zero width or height
        // would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        printTexts(root);
    }

    /**
     * Depth-first walk in child order: a hidden view skips its whole subtree, and an empty
     * TextView prints nothing.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
