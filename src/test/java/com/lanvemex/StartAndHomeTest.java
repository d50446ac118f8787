/*
 * Robolectric tests for the start screens: the splash counts down and opens MainActivity once,
 * whether by timer or by tapping skip. MainActivity shows a LockScreenDialog to a new user, whose
 * PIN choice opens SetPinActivity; a user with a stored lock type goes straight to
 * MainPageActivity. The home screen opens albums and settings, and a home-key broadcast finishes
 * open screens. The helpers next and idle are shared by every test: idle advances the main looper
 * clock, and next reads the class of the activity started since the last check.
 */
package com.lanvemex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lanvemex.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import unnamed.LockScreenDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartAndHomeTest {

    /**
     * Returns null when nothing new was started; Robolectric removes the intent it returns, so a
     * second call sees only later starts.
     */
    private static Class next(Activity a) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        return intent == null ? null : shadowOf(intent).getIntentClass();
    }

    private static void idle(long ms) {
        // Runs main-looper tasks that come due within ms; idle(0) runs only the tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void splashCountsDownThenOpensMain() {
        StartPageActivity a = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        TextView skip = a.findViewById(R.id.skip);
        assertEquals("Skip 3", skip.getText().toString());
        // Each second of clock lowers the label by one (Skip 3, 2, 1), and MainActivity starts
        // only on the third second.
        idle(1000);
        assertEquals("Skip 2", skip.getText().toString());
        idle(1000);
        assertEquals("Skip 1", skip.getText().toString());
        // Two seconds in, the countdown must not have started anything yet.
        assertNull(next(a));
        idle(1000);
        assertEquals(MainActivity.class, next(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void skipOpensMainOnce() {
        StartPageActivity a = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        a.findViewById(R.id.skip).performClick();
        assertEquals(MainActivity.class, next(a));
        // Five seconds outlasts the whole countdown, so null here shows the timer did not open
        // MainActivity a second time after the skip.
        idle(5000);
        assertNull(next(a));
    }

    @Test
    public void newUserChoosesFirstLock() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LockScreenDialog && dialog.isShowing());
        dialog.findViewById(R.id.pin).performClick();
        // Lets work posted by the click run before the started intent is read.
        idle(0);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(SetPinActivity.class, shadowOf(intent).getIntentClass());
        // The default is true, so the check fails when the extra is absent as well as when it is
        // true.
        assertFalse(intent.getBooleanExtra("RESET", true));
        assertTrue(a.isFinishing());
    }

    @Test
    public void userWithLockGoesHome() {
        // A lock type is stored before the activity is created, so MainActivity is expected to
        // route straight to the home screen.
        App.preferences.setLockType("e7fe41vgh");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(MainPageActivity.class, next(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void homeOpensAlbumsAndSettings() {
        MainPageActivity a = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        a.findViewById(R.id.albums).performClick();
        assertEquals(AlbumActivity.class, next(a));
        a.findViewById(R.id.settings).performClick();
        assertEquals(SettingActivity.class, next(a));
    }

    @Test
    public void homeKeyClosesActivities() {
        Activity start = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        Activity home = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        // The system sends this action with reason "homekey" when home is pressed; both
        // activities, though of different screens, must react to one broadcast.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle(0);
        assertTrue(start.isFinishing());
        assertTrue(home.isFinishing());
    }
}
