/*
 * Hosts MainActivity under Robolectric and waits until Cordova's web view or an alert dialog
 * appears, then prints the page the web view last loaded, or else the dialog's title and message.
 * In the dialog case it also presses the positive button, drains the main looper and prints
 * whether the activity is finishing. show is shared with MainActivityTest for the same wait.
 */
package com.qualevik.jieqianhua77;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

// The start: Robolectric hosts MainActivity and prints what it shows.
@RunWith(RobolectricTestRunner.class)
public class AppHost
{
    @Test
    public void start() throws InterruptedException {
        MainActivity activity = show(Robolectric.buildActivity(MainActivity.class));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null) {
            System.out.println("Page: " + shadowOf((android.webkit.WebView) activity.findViewById(100)).getLastLoadedUrl());
        } else {
            System.out.println("Dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The click handler's work is queued on the main looper, so it must run before
            // isFinishing is read.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("确定 pressed, finishing: " + activity.isFinishing());
        }
    }

    // Waits for Cordova's web view (id 100) or a dialog.
    static MainActivity show(ActivityController<MainActivity> controller) throws InterruptedException {
        MainActivity activity = controller.setup().get();
        // Polls at most 500 times at 20 ms each, about 10 seconds, and idles the main looper each
        // round so posted work can add the view or dialog.
        for (int i = 0; i < 500 && activity.findViewById(100) == null && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }
}
