/*
 * Robolectric tests for a team album's photo screen, run against a fresh in-process test server
 * seeded with a captain, a member, their team and an album that already holds one photo by the
 * member. The open helper builds that state, logs in as either person, starts the screen with the
 * album passed as an AlbumBean, and waits for the grid. Grid position 0 is an add tile that opens
 * a gallery-or-camera dialog, so the grid's count is always one more than the album's photo count.
 * Picks and shots are answered by feeding results to the activity's shadow, and each test then
 * waits for both the store and the grid to agree.
 */
package com.melrovex.yueqiu.view.main.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.LockerFixture.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.Screens;
import com.melrovex.yueqiu.TestServer;
import com.melrovex.yueqiu.bean.response.data.AlbumBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Random;

import server.Seeds;
import server.Store;

/** An album's photos: list, add from the gallery or the camera, view full screen, delete (captain only). */
@RunWith(RobolectricTestRunner.class)
public class PhotoTest {
    /**
     * Shared with the fixture's photoCount and newestPhoto checks; each open call replaces it with
     * the album of the newly seeded server.
     */
    private JSONObject album;

    /**
     * Waits for a count of 2: the seeded photo plus the add tile.
     */
    private PhotoTeamActivity open(boolean asCaptain) throws Exception {
        Store st = TestServer.fresh().store();
        JSONObject captain = Seeds.member(st, "Cap"), member = Seeds.member(st, "Mem");
        JSONObject team = Seeds.team(st, "Team Cap", "110105", captain, member);
        album = album(team, "Training");
        photo(album, member, "http://127.0.0.1:1/files/old.png");
        Seeds.login(st, asCaptain ? captain : member, team);
        // Round-trips the album JSON through fastjson so the screen gets the same bean type it
        // expects in its "albumbean" extra.
        Intent intent = new Intent().putExtra("albumbean", JSON.parseObject(album.toJSONString(), AlbumBean.class));
        PhotoTeamActivity a = Screens.start(PhotoTeamActivity.class, intent);
        Screens.await(() -> grid(a).getAdapter().getCount() == 2);
        return a;
    }

    /**
     * Clicks and adapter lookups go to the GridView inside the pull-to-refresh wrapper, not to the
     * wrapper itself.
     */
    private static GridView grid(Activity a) {
        return ((PullToRefreshGridView) a.findViewById(R.id.lv_photo_result)).getRefreshableView();
    }

    /**
     * Calls the long-click listener directly, passing the position as both position and row id.
     */
    private static void longPress(GridView g, int position) {
        g.getOnItemLongClickListener().onItemLongClick(g, g.getChildAt(position), position, position);
    }

    @Test
    public void memberAddsPhotosFromTheGalleryAndTheCameraAndViewsThemFullScreen() throws Exception {
        PhotoTeamActivity a = open(false);
        // Position 0 is the add tile, which opens the source dialog.
        grid(a).performItemClick(grid(a).getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_add_from_album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        File picked = new File(a.getCacheDir(), "picked.png");
        // 1200 × 1000 random opaque pixels compress poorly, so the PNG stays above 1 MB; seed 1
        // keeps the file the same on every run.
        int w = 1200, h = 1000;
        int[] noise = new int[w * h];
        Random random = new Random(1);
        // OR-ing 0xff000000 sets the alpha byte to full, so every pixel is opaque.
        for (int i = 0; i < noise.length; i++) noise[i] = random.nextInt() | 0xff000000;
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(noise, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue("over 1 MB, so compressed before upload", picked.length() > 1024 * 1024);
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Two photos in the store and three grid cells: two photos plus the add tile.
        Screens.await(() -> photoCount(album) == 2 && grid(a).getAdapter().getCount() == 3);
        // the list is reloaded after the save, and the viewer's addresses with it
        Screens.await(() -> ((String[]) ReflectionHelpers.getField(a, "imageArr")).length == 2);

        // The picked file is a PNG, yet the stored photo is expected to carry a .jpg name.
        assertTrue(newestPhoto(album).endsWith(".jpg"));

        // Grid position 2 is the second photo, so the pager opens on image 2 of 2.
        grid(a).performItemClick(grid(a).getChildAt(2), 2, 2);
        ImagePagerActivity pager = Screens.next(a);
        assertEquals(2, pager.getIntent().getStringArrayExtra("image_urls").length);
        TextView indicator = (TextView) pager.findViewById(R.id.indicator);
        assertEquals("2/2", indicator.getText().toString());
        pager.hvp_pager.setCurrentItem(0);
        assertEquals("1/2", indicator.getText().toString());

        // 拍照: the camera writes to the address it is given and answers RESULT_OK
        grid(a).performItemClick(grid(a).getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_add_from_camera).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(a).getNextStartedActivityForResult();
        // Writes a tiny image to the EXTRA_OUTPUT address the screen put in its camera intent. The
        // result below carries no data, so the screen must read the photo from that address.
        try (OutputStream out = a.getContentResolver().openOutputStream(shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(shot.intent, Activity.RESULT_OK, null);
        Screens.await(() -> photoCount(album) == 3 && grid(a).getAdapter().getCount() == 4);
    }

    @Test
    public void onlyTheCaptainDeletesAPhoto() throws Exception {
        // As a plain member, a long-press on the photo at position 1 must not open any dialog, so
        // the latest dialog stays the same object.
        PhotoTeamActivity a = open(false);
        Dialog before = ShadowDialog.getLatestDialog();
        longPress(grid(a), 1);
        assertTrue(before == ShadowDialog.getLatestDialog());

        // A second, freshly seeded server; this time the captain is logged in.
        a = open(true);
        longPress(grid(a), 1);
        Screens.dialog(true);
        // A copy that is effectively final, because the lambda below cannot capture the reassigned
        // variable a.
        PhotoTeamActivity shown = a;
        // The only photo is gone, leaving only the add tile in the grid.
        Screens.await(() -> photoCount(album) == 0 && grid(shown).getAdapter().getCount() == 1);
    }
}
