/*
 * Starts activities the way the system would. launch resolves the package's launch intent and next
 * takes the intent a screen last started. Both go through start, which builds and sets up the
 * activity, then idles the main looper one second. The other helpers read dialogs and the reader's
 * counter, and answer dialogs.
 */
package com.renvelia.muhabbatdilpedastakpart1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Starts the screens as a user does: the first from the launcher, the others from what a screen started. */
class Screens {
    static <T extends Activity> T launch() throws ClassNotFoundException {
        return start(launcher());
    }

    static Intent launcher() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        // getNextStartedActivity removes the intent it returns, so each call moves on to the next
        // started screen.
        return start(shadowOf(from).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's component. The cast is unchecked, so a caller
        // expecting another activity type fails only where it uses the result.
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        wait(Duration.ofSeconds(1));
        return activity;
    }

    static void wait(Duration duration) {
        // idleFor advances the paused main looper's clock and runs the tasks due by then; no real
        // time passes.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static EditText dialogInput(AlertDialog dialog) {
        // The input is the first child of the dialog's custom view container.
        return (EditText) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0);
    }

    static String counter(NovelDisplayActivity reader) {
        return ((TextView) reader.findViewById(R.id.tvCounter)).getText().toString();
    }

    /** Types into the latest dialog and presses its button. */
    static void answer(String text, int button) {
        AlertDialog dialog = latestDialog();
        // A null text leaves the input alone, for dialogs that have only buttons.
        if (text != null) {
            dialogInput(dialog).setText(text);
        }
        dialog.getButton(button).performClick();
        // A short idle lets the work the click posted run before the caller checks.
        wait(Duration.ofMillis(100));
    }
}
