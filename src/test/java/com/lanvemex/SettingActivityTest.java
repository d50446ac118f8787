/*
 * Exercises the settings screen under Robolectric for each stored lock type. It checks the
 * lock-type label, the screen that the change action opens, the lock choice dialog, the security
 * question dialog and the rate dialog. The lock type is written to App.preferences before the
 * screen is built, and dialogs are read as the latest one after idling.
 */
package com.lanvemex;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvemex.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * The tests pair these keys, in order, with the PIN, password and pattern names and screens.
     */
    private static final String[] TYPES = {"e7fe41vgh", "d4f47ef1k", "j8hkp4jh8"};

    /**
     * The type is written before setup, so the new screen sees it.
     */
    private static ActivityController<SettingActivity> open(String type) {
        App.preferences.setLockType(type);
        return Robolectric.buildActivity(SettingActivity.class).setup();
    }

    private static String text(Object view) {
        return ((TextView)view).getText().toString();
    }

    private static AlertDialog click(SettingActivity a, int id) {
        a.findViewById(id).performClick();
        idle();
        return (AlertDialog)ShadowDialog.getLatestDialog();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void labelShowsStoredType() {
        int[] names = {R.string.pin_code, R.string.password, R.string.pattern};
        for (int i = 0; i < 3; i++) {
            SettingActivity a = open(TYPES[i]).get();
            assertEquals(a.getString(names[i]), text(a.findViewById(R.id.lock_type)));
        }
    }

    @Test
    public void changePasscodeOpensResetOfStoredType() {
        Class[] screens = {ResetPinActivity.class, ResetPasswordActivity.class, ResetPatternActivity.class};
        for (int i = 0; i < 3; i++) {
            SettingActivity a = open(TYPES[i]).get();
            a.findViewById(R.id.change_passcode).performClick();
            // Each stored type opens its own reset screen.
            assertEquals(screens[i], shadowOf(shadowOf(a).getNextStartedActivity()).getIntentClass());
        }
    }

    @Test
    public void lockChoiceOpensSetScreenAndLabelFollows() {
        ActivityController<SettingActivity> c = open(TYPES[0]);
        SettingActivity a = c.get();
        AlertDialog dialog = click(a, R.id.choose_lockscreen);
        dialog.findViewById(R.id.password).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(SetPasswordActivity.class, shadowOf(intent).getIntentClass());
        // Choosing a lock from settings starts its set screen with RESET true, the path that saves
        // at once and closes; the dialog is dismissed.
        assertTrue(intent.getBooleanExtra("RESET", false));
        assertFalse(dialog.isShowing());
        App.preferences.setLockType(TYPES[1]);
        // A pause and resume is enough for the label to pick up a type changed elsewhere.
        c.pause().resume();
        assertEquals(a.getString(R.string.password), text(a.findViewById(R.id.lock_type)));
    }

    @Test
    public void securityQuestionSavedAndShownAgain() {
        SettingActivity a = open(TYPES[0]).get();
        AlertDialog dialog = click(a, R.id.security_question);
        ((EditText)dialog.findViewById(R.id.question)).setText("Pet?");
        ((EditText)dialog.findViewById(R.id.answer)).setText("Rex");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(a.getString(R.string.set_successfully), ShadowToast.getTextOfLatestToast());
        dialog = click(a, R.id.security_question);
        assertEquals("Pet?", text(dialog.findViewById(R.id.question)));
        // The saved question comes back, but the answer field is left empty.
        assertEquals("", text(dialog.findViewById(R.id.answer)));
    }

    @Test
    public void rateDialogOpensAndCloses() {
        AlertDialog dialog = click(open(TYPES[0]).get(), R.id.rate);
        assertTrue(dialog.isShowing());
        // The rate dialog's positive button dismisses it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }
}
