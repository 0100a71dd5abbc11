/*
 * Checks the app's launch path under Robolectric at a fixed phone-sized xxhdpi configuration. The
 * running Application must be the app's own subclass, and the package's launch intent must resolve
 * to MenuActivity. The menu must then come up without premium and with its four buttons visible.
 * The test finally renders the window into a bitmap and writes it as target/start.png so the
 * started screen can be looked at by eye.
 */
package com.melretia.cardforkids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import app.service.PurchaseStore;

/** The app's start here: Robolectric creates the Application from the manifest and starts the launcher activity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class AppStartTest {

    @Test
    public void launcherIntentStartsTheMenu() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof Application);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Resolving the class named in the launch intent, rather than assuming MenuActivity, is
        // what ties the test to the manifest's launcher entry; asSubclass throws if that class is
        // not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        assertEquals(MenuActivity.class, launcher);

        Activity menu = Robolectric.buildActivity(launcher, launch).setup().visible().get();
        // premiumState is read as a PurchaseStore, and a fresh start must not be premium.
        assertFalse(((PurchaseStore) ((Application) app).premiumState).premium);
        for (int id : new int[]{R.id.play, R.id.settings, R.id.purchases, R.id.purchases_remove_ads})
            assertEquals(View.VISIBLE, menu.findViewById(id).getVisibility());

        View root = menu.getWindow().getDecorView();
        // The decor view was laid out by setup().visible(), so its size is the window size; a zero
        // width or height would make createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // There is no mkdirs here, so the target directory must already exist under the working
        // directory or FileOutputStream throws.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A non-empty file only shows that PNG encoding produced bytes; the picture itself is
        // never compared.
        assertTrue(png.length() > 0);
    }
}
