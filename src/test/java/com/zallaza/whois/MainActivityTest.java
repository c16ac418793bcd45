/*
 * Checks MainActivity and the screens it opens under Robolectric. launch() builds the activity and
 * drains the main looper so posted work, such as the stub ad's load, has run. content() takes the
 * first view inside android.R.id.content. open() clicks a main-screen button, checks the intent it
 * started, then builds that screen from the same intent. The tests share the whoispref preferences
 * with the app.
 */
package com.zallaza.whois;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final SharedPreferences pref =
            RuntimeEnvironment.getApplication().getSharedPreferences("whoispref", Context.MODE_PRIVATE);

    private Activity launch() {
        Activity main = Robolectric.setupActivity(MainActivity.class);
        // Without this idle the stub ad's load, posted to the main looper, would not yet have run,
        // and nothing would be logged.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static <V> V content(Activity activity) {
        // The cast is unchecked, so the caller's chosen type is only checked where the result is
        // assigned, and a wrong type throws ClassCastException there.
        return (V) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Clicks button i of the main screen, checks that it starts screen, and opens that. */
    private <T extends Activity> T open(int i, Class<T> screen) {
        // Buttons are taken by index in the content's first ViewGroup: 0 settings, 1 contact us, 2
        // about.
        Activity main = launch();
        ViewGroup buttons = content(main);
        buttons.getChildAt(i).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void firstLaunchTurnsLookupOnAndLaterLaunchKeepsUsersChoice() {
        // The first launch must turn the lookup on and set checkfirsttime to "no". The second
        // launch sees that marker and so leaves the false written in between.
        launch();
        assertTrue(pref.getBoolean("isallow", false));
        assertEquals("no", pref.getString("checkfirsttime", null));
        pref.edit().putBoolean("isallow", false).commit();
        launch();
        assertFalse(pref.getBoolean("isallow", true));
    }

    @Test
    public void settingsBoxShowsAndWritesLookupSwitch() {
        CheckBox box = content(open(0, SettingsActivity.class));
        assertTrue(box.isChecked());
        box.performClick();
        assertFalse(pref.getBoolean("isallow", true));
        // A freshly built settings screen must read the false the click just stored.
        assertFalse(((CheckBox) content(Robolectric.setupActivity(SettingsActivity.class))).isChecked());
    }

    @Test
    public void contactUsAndAboutScreensOpen() {
        Spanned contact = (Spanned) ((TextView) content(open(1, ContactUsActivity.class))).getText();
        URLSpan[] links = contact.getSpans(0, contact.length(), URLSpan.class);
        assertEquals("mailto:contact@example.com", links[0].getURL());
        TextView about = content(open(2, AboutActivity.class));
        assertTrue(about.getText().toString().startsWith("Who Is"));
    }

    @Test
    public void adIsShownOnlyWithPlayServices() {
        launch();
        // No Play services package is installed yet, so no ad may be shown.
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        // With this package installed, the stub's getPackageInfo succeeds and the availability
        // check returns SUCCESS.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
        launch();
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }
}
