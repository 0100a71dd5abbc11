/*
 * Robolectric tests that touch SettingsActivity's language list and fullscreen box, then check the
 * BabyCards preferences it writes and how a MainActivity built afterwards reads them. The language
 * test tells a drag from a tap on the same row. It then checks that the screen finishes and the
 * app's sound player is cleared once a language is picked.
 */
package com.melretia.cardforkids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Settings: language rows and the fullscreen box, and what the next screens make of them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void languageRowSavesLanguageAndCategoriesFollowIt() {
        Screens.reset();
        Robolectric.buildActivity(MenuActivity.class).setup();
        Application app = (Application) org.robolectric.RuntimeEnvironment.getApplication();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().visible().get();
        ListView langs = settings.findViewById(R.id.langs);
        // Rows exist only once the list has been laid out, which visible() brings about; if no row
        // shows the Hindi name, hindi stays null and the next line throws.
        View hindi = null;
        for (int i = 0; i < langs.getChildCount(); i++) {
            TextView name = langs.getChildAt(i).findViewById(R.id.name);
            if ("हिंदी".contentEquals(name.getText())) hindi = name;
        }
        float y = hindi.getTop() + hindi.getHeight() / 2f;
        // Down, then up 200 px higher, is a drag, which the list handles as a scroll and not as a
        // click on the row.
        langs.dispatchTouchEvent(Screens.event(MotionEvent.ACTION_DOWN, y));
        langs.dispatchTouchEvent(Screens.event(MotionEvent.ACTION_MOVE, y - 200));
        langs.dispatchTouchEvent(Screens.event(MotionEvent.ACTION_UP, y - 200));
        assertFalse("a scroll picks no language", settings.isFinishing());
        // The same spot tapped without travel is a click on the row.
        langs.dispatchTouchEvent(Screens.event(MotionEvent.ACTION_DOWN, y));
        langs.dispatchTouchEvent(Screens.event(MotionEvent.ACTION_UP, y));
        assertEquals("hi", settings.getSharedPreferences("BabyCards", Context.MODE_PRIVATE).getString("lang", ""));
        assertTrue(settings.isFinishing());
        assertNull("sounds of the old language freed", app.soundPlayer);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Runs messages due in the next 10 ms before the grid is counted.
        Screens.idle(10);
        assertEquals(5, main.getMenuGrid().getAdapter().getCount());
    }

    @Test
    public void fullscreenBoxStoresPrefThatScreensApply() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().visible().get();
        CheckBox box = settings.findViewById(R.id.fullscreen);
        SharedPreferences prefs = settings.getSharedPreferences("BabyCards", Context.MODE_PRIVATE);
        // Unchecked at first because Robolectric gives each test fresh preferences, so nothing has
        // written fullscreen yet.
        assertFalse(box.isChecked());
        box.performClick();
        assertTrue(prefs.getBoolean("fullscreen", false));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A MainActivity created after the click applies the stored pref to its decor view's
        // system UI flags.
        assertTrue((main.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        // The second click clears the pref; reading with a default of true shows that false really
        // was written.
        box.performClick();
        assertFalse(prefs.getBoolean("fullscreen", true));
    }
}
