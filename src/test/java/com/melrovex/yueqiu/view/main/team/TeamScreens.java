package com.melrovex.yueqiu.view.main.team;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Test helper for the team screens: drop-down lists and message dialogs. */
final class TeamScreens {
    private TeamScreens() {
    }

    /** Clicks row n of the drop-down list (or picker) that shows last. */
    static void pick(int n) {
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        list.performItemClick(null, n, n);
    }

    /** The latest popup's view of that id. */
    static View popupView(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** Whether a showing dialog says the text (activities show their messages in a dialog). */
    static boolean dialogSays(String text) {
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
}
