package com.melrovex.yueqiu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test helper: moves through the app's screens the way Android would, and reads and fills them in. */
public final class Screens {
    private Screens() {
    }

    /** Starts an activity with the intent and brings it to the resumed state. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the main looper run for the given time. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the main looper until the condition holds: server replies arrive on pool threads and
     * reach the screens through the main looper.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the screen that the given one opened last, or returns null when it opened none. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Clicks the view and starts the screen it opened. */
    public static <T extends Activity> T open(Activity from, int id) {
        from.findViewById(id).performClick();
        return next(from);
    }

    /** Waits until the screen has opened another one (a server reply came), then starts it. */
    public static <T extends Activity> T awaitNext(Activity from) {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from);
    }

    /** Waits for the screen that caller started for a result, starts it, waits until it finishes and hands its result back. */
    public static Activity result(Activity caller) {
        await(() -> shadowOf(caller).peekNextStartedActivity() != null);
        Intent started = shadowOf(caller).peekNextStartedActivity();
        Activity callee = next(caller);
        await(callee::isFinishing);
        shadowOf(caller).receiveResult(started, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        return callee;
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Rows of a list besides its own header and footer views (an XListView's pull header and load-more footer). */
    public static int rows(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The content of the popup (drop-down list or picker) that shows last. */
    public static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Clicks row n of the drop-down list that shows last. */
    public static void pick(int n) {
        ((ListView) popup()).performItemClick(null, n, n);
    }

    /** The text of the message dialog shown last (BaseActivity.showMessage), or null. */
    public static String message() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView t = d == null ? null : (TextView) d.findViewById(R.id.tv_common_dialog_title);
        return t == null ? null : t.getText().toString();
    }

    /** Waits until this message shows. */
    public static void awaitMessage(String text) {
        await(() -> text.equals(message()));
    }

    /** Whether a message dialog with this text has been shown, the latest or an earlier one. */
    public static boolean shown(String message) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView t = (TextView) d.findViewById(R.id.tv_common_dialog_title);
            if (t != null && message.equals(t.getText().toString()))
                return true;
        }
        return false;
    }

    /** Whether a showing dialog says the text in any of its views. */
    public static boolean dialogSays(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && says(d.getWindow().getDecorView(), text);
    }

    private static boolean says(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text))
            return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (says(((ViewGroup) v).getChildAt(i), text))
                    return true;
        return false;
    }

    /** Taps a button of the dialog showing last (the common dialog's right or left button). */
    public static void dialog(boolean right) {
        ShadowDialog.getLatestDialog().findViewById(right ? R.id.iv_team_myteam_quit_right : R.id.iv_team_myteam_quit_left).performClick();
    }

    /** Taps the view that offers a photo, chooses the album, picks a photo there and hands back its crop. */
    public static void photoFromAlbum(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_add_from_album).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).getNextStartedActivity(); // each start is also kept in the plain list, which awaitNext reads
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///nowhere/photo.jpg")));
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap cropped = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
    }
}
