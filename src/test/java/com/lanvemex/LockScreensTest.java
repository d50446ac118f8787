/*
 * Walks the PIN, password and pattern screens through setup and reset under Robolectric. Helpers
 * feed input the way a user would: keypad keys found by their text, the password field's IME next
 * action, and touch events over a three by three pattern grid. Each test then checks the hint, the
 * toast, the stored lock type and passcode, and whether the screen went home or just closed. A
 * setup screen saves only after its dialogs are confirmed, while a reset screen saves at once.
 */
package com.lanvemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvemex.app.App;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.PasswordHasher;

@RunWith(RobolectricTestRunner.class)
public class LockScreensTest {

    /**
     * A null intent is allowed; the idle runs anything the screen posted during setup.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void press(Activity a, String digits) {
        View keyboard = a.findViewById(R.id.view_keyboard);
        for (char c : digits.toCharArray()) {
            ArrayList<View> keys = new ArrayList<>();
            // Finds key views by their text and clicks the first match for each digit.
            keyboard.findViewsWithText(keys, String.valueOf(c), View.FIND_VIEWS_WITH_TEXT);
            keys.get(0).performClick();
        }
    }

    private static void pin(Activity a, String digits) {
        press(a, digits);
        a.findViewById(R.id.key_confirm).performClick();
    }

    private static void password(Activity a, String text) {
        EditText input = a.findViewById(R.id.password);
        input.setText(text);
        // The IME next action is what submits the entry.
        input.onEditorAction(EditorInfo.IME_ACTION_NEXT);
    }

    private static void draw(Activity a, String dots) {
        View lock = a.findViewById(R.id.lock);
        for (int i = 0; i < dots.length(); i++) {
            // Dots are the digits 0 to 8, read row by row; the first dot gets a down event, the
            // rest move events, and the last is also where the finger lifts.
            touch(lock, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, dots.charAt(i) - '0');
        }
        touch(lock, MotionEvent.ACTION_UP, dots.charAt(dots.length() - 1) - '0');
    }

    private static void touch(View v, int action, int dot) {
        // Aims at the centre of the dot's cell: dot 5 is column 2, row 1, so x = 5w/6 and y = h/2.
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action,
                (dot % 3 * 2 + 1) * v.getWidth() / 6f, (dot / 3 * 2 + 1) * v.getHeight() / 6f, 0));
    }

    private static void ok() {
        ((AlertDialog)ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertHint(Activity a, int text) {
        assertEquals(a.getString(text), ((TextView)a.findViewById(R.id.hint)).getText().toString());
    }

    private static void assertToast(Activity a, int text) {
        assertEquals(a.getString(text), ShadowToast.getTextOfLatestToast());
    }

    private static void assertSaved(String type, String passcode) {
        // The lock type and the passcode are both stored hashed; the passcode is read from the
        // preferences file under the key passcode.
        assertEquals(PasswordHasher.hash(type), App.preferences.getLockType());
        assertEquals(PasswordHasher.hash(passcode), RuntimeEnvironment.getApplication()
                .getSharedPreferences("preferences", 0).getString("passcode", null));
    }

    private static void assertWentHome(Activity a) {
        assertEquals(MainPageActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    private static void assertClosed(Activity a) {
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(a.isFinishing());
    }

    @Test
    public void pinSetupSavesAfterSetupDialogAndOpensHome() {
        SetPinActivity a = start(SetPinActivity.class, null);
        pin(a, "1234");
        assertHint(a, R.string.confirm_pin);
        pin(a, "1234");
        // Nothing is saved until the setup dialog's OK; the second OK, on the success dialog, goes
        // home.
        assertNull(App.preferences.getLockType());
        ok();
        assertSaved("e7fe41vgh", "1234");
        ok();
        assertWentHome(a);
    }

    @Test
    public void pinChangeWithResetExtraSavesAtOnceAndCloses() {
        // With RESET the hint differs, the entry is saved right after the matching second entry,
        // and OK closes without opening home.
        SetPinActivity a = start(SetPinActivity.class, new Intent().putExtra("RESET", true));
        assertHint(a, R.string.reset_unlock_pattern);
        pin(a, "4321");
        pin(a, "4321");
        assertSaved("e7fe41vgh", "4321");
        ok();
        assertClosed(a);
    }

    @Test
    public void pinResetRefusesShortAndMismatchedEntriesAndBackRestarts() {
        ResetPinActivity a = start(ResetPinActivity.class, null);
        // Three digits are refused with a toast, and the hint stays on the first step.
        pin(a, "123");
        assertToast(a, R.string.short_pin);
        assertHint(a, R.string.set_pin_code);
        pin(a, "4");
        // Back during entry restarts it rather than leaving the screen.
        a.onBackPressed();
        assertHint(a, R.string.set_pin_code);
        assertFalse(a.isFinishing());
        pin(a, "5678");
        pin(a, "5679");
        assertToast(a, R.string.inconsistent);
        assertNull(App.preferences.getLockType());
        // After a mismatch the second entry stays in the field: deleting its 9 and typing 8 gives
        // 5678, which then matches.
        a.findViewById(R.id.key_delete).performClick();
        pin(a, "8");
        assertSaved("e7fe41vgh", "5678");
        ok();
        assertClosed(a);
    }

    @Test
    public void holdingDeleteDeletesRepeatedlyUntilReleased() {
        SetPinActivity a = start(SetPinActivity.class, null);
        press(a, "12345678");
        View delete = a.findViewById(R.id.key_delete);
        delete.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Holding delete for a second removes six of the eight digits; the second after release
        // removes none, so the repeat stops on ACTION_UP.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        delete.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("12", ((EditText)a.findViewById(R.id.pin_code)).getText().toString());
    }

    @Test
    public void passwordSetupSavesAndOpensHome() {
        SetPasswordActivity a = start(SetPasswordActivity.class, null);
        // An empty password is refused with a toast and moves nothing on.
        password(a, "");
        assertToast(a, R.string.empty_password);
        password(a, "secret");
        password(a, "secret");
        // The first OK confirms the setup dialog, the second the success dialog.
        ok();
        ok();
        assertSaved("d4f47ef1k", "secret");
        assertWentHome(a);
    }

    @Test
    public void passwordResetRefusesMismatchAndSavesMatch() {
        ResetPasswordActivity a = start(ResetPasswordActivity.class, null);
        password(a, "abcd");
        password(a, "abce");
        assertToast(a, R.string.inconsistent);
        assertNull(App.preferences.getLockType());
        // A mismatch saves nothing; back returns to the first step, and a matching pair then saves
        // at once.
        a.onBackPressed();
        assertHint(a, R.string.set_password);
        password(a, "wxyz");
        assertHint(a, R.string.confirm_password);
        password(a, "wxyz");
        assertSaved("d4f47ef1k", "wxyz");
        ok();
        assertClosed(a);
    }

    @Test
    public void patternSetupSavesAndOpensHome() {
        SetPatternActivity a = start(SetPatternActivity.class, null);
        // 0125 runs across the top row, then down to the middle of the right column.
        draw(a, "0125");
        assertHint(a, R.string.confirm_pattern);
        draw(a, "0125");
        ok();
        ok();
        assertSaved("j8hkp4jh8", "0125");
        assertWentHome(a);
    }

    @Test
    public void patternResetRefusesShortAndMismatchedPatterns() {
        ResetPatternActivity a = start(ResetPatternActivity.class, null);
        // Three dots are too few: the hint stays on the first step.
        draw(a, "048");
        assertHint(a, R.string.set_unlock_pattern);
        draw(a, "3678");
        a.onBackPressed();
        assertHint(a, R.string.set_unlock_pattern);
        draw(a, "2468");
        draw(a, "2467");
        assertToast(a, R.string.inconsistent);
        assertNull(App.preferences.getLockType());
        // After a mismatch only the confirmation is redrawn: 2468 again matches the first pattern.
        draw(a, "2468");
        assertSaved("j8hkp4jh8", "2468");
        ok();
        assertClosed(a);
    }
}
