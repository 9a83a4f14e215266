/*
 * Covers the member's own page, reached from the drawer, and its profile editor. The first test
 * logs a member in, opens the page, and edits avatar, numbers and tags, handing the tag screen's
 * result back by hand since Robolectric does not return it. It then saves and checks both the
 * seeded JSON object and a restarted page. The other tests isolate the avatar steps: a cancelled
 * camera shot, and an album photo whose EXIF orientation must be applied to the file before the
 * crop intent starts. The last test checks that a recycled tag row does not lose the chosen tags.
 */
package com.melrovex.yueqiu.view.search;

import static com.melrovex.yueqiu.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.Screens;
import com.melrovex.yueqiu.TestServer;
import com.melrovex.yueqiu.view.main.HomeActivity;
import com.melrovex.yueqiu.view.mine.usercenter.UserInfoActivity;
import com.melrovex.yueqiu.view.mine.usercenter.UserTagActivity;
import com.melrovex.yueqiu_api.view.custom.CommonTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import java.util.Arrays;

import server.Seeds;
import server.Store;

/** My own page from the drawer, and its profile edit: avatar, numbers, tags, save. */
@RunWith(RobolectricTestRunner.class)
public class MyPageTest {

    @Test
    public void theDrawerOpensMyPageWhoseEditSavesTheProfileShownOnReturn() throws Exception {
        Store st = TestServer.fresh().store();
        JSONObject me = Players.member(st, "老王", "中场|", "5", "", 0, 0);
        // The page is opened as the logged-in member, which is why it takes its own-page form.
        Seeds.login(st, me);

        HomeActivity home = Screens.start(HomeActivity.class, new Intent());
        home.findViewById(R.id.tv_home_menu_login).performClick();
        PlayerInfoActivity page = Screens.next(home);
        Screens.await(() -> "老王".equals(text(page, R.id.tv_user_nick_name)));
        assertEquals(8, page.findViewById(R.id.ll_user_recommend_area).getVisibility()); // GONE on my own page
        ((CommonTitleBar) page.findViewById(R.id.ts_common_ttile_bar)).getRightButton().performClick();
        UserInfoActivity edit = Screens.next(page);
        // The editor's shadow is kept because the tag pick and its result are routed through it
        // below.
        ShadowActivity shadow = shadowOf(edit);

        // avatar: a photo from the album, then crop, then upload
        Screens.photoFromAlbum(edit, R.id.rl_userinfo_image);
        ImageView avatar = (ImageView) edit.findViewById(R.id.iv_userinfo_image);
        // The avatar only shows after crop and upload, so waiting for a drawable covers the whole
        // chain.
        Screens.await(() -> avatar.getDrawable() != null);

        ((EditText) edit.findViewById(R.id.et_userinfo_nickname)).setText("王大锤");
        ((EditText) edit.findViewById(R.id.et_userinfo_height)).setText("181");
        ((EditText) edit.findViewById(R.id.et_userinfo_weight)).setText("77");
        ((EditText) edit.findViewById(R.id.et_userinfo_gender)).setText("男");
        ((EditText) edit.findViewById(R.id.et_userinfo_age)).setText("30");
        ((EditText) edit.findViewById(R.id.et_userinfo_playage)).setText("12");

        edit.findViewById(R.id.rl_userinfo_tag).performClick();
        // The tag screen is started by hand with the exact intent the editor asked for, so its
        // result can be fed back to that same request.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        UserTagActivity tags = Screens.start(UserTagActivity.class, pick);
        GridView grid = (GridView) tags.findViewById(R.id.gv_user_tag_list);
        for (int i : new int[]{0, 2}) { // 带球狂魔, 体力狗
            grid.getAdapter().getView(i, null, grid).findViewById(R.id.cb_user_tag_state).performClick();
        }
        ((CommonTitleBar) tags.findViewById(R.id.ts_common_ttile_bar)).getRightText().performClick();
        // Delivers the tag screen's result intent to the editor as the answer to its pick request.
        shadow.receiveResult(pick, Activity.RESULT_OK, shadowOf(tags).getResultIntent());
        // Chosen tags are shown joined by spaces, each followed by one, hence the trailing space.
        assertEquals("带球狂魔 体力狗 ", text(edit, R.id.tv_userinfo_tag));

        ((CommonTitleBar) edit.findViewById(R.id.ts_common_ttile_bar)).getRightText().performClick();
        Screens.await(edit::isFinishing);
        // The save is checked on the seeded object itself, which the stub's update writes into.
        // Tags are stored "|"-terminated.
        assertEquals("181", me.getString("height"));
        assertEquals("带球狂魔|体力狗|", me.getString("tag"));
        assertTrue(me.getString("avatar").contains("/files/"));

        // Restarting the page with its original intent stands for returning to it, and the page
        // must reload the saved profile.
        PlayerInfoActivity back = Screens.start(PlayerInfoActivity.class, page.getIntent());
        Screens.await(() -> "王大锤".equals(text(back, R.id.tv_user_nick_name)));
        assertEquals("77KG", text(back, R.id.tv_user_weight));
        assertEquals("体力狗", text(back, R.id.tv_user_tag2));
    }

    @Test
    public void aCancelledCameraCropsNothing() throws Exception {
        Store st = TestServer.fresh().store();
        Seeds.login(st, Players.member(st, "老王", "", "", "", 0, 0));
        UserInfoActivity edit = Screens.start(UserInfoActivity.class, new Intent());
        edit.findViewById(R.id.rl_userinfo_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_add_from_camera).performClick();
        Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
        // A cancelled camera result brings no photo, so no crop request may follow.
        shadowOf(edit).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(edit).getNextStartedActivityForResult());
    }

    @Test
    public void anAlbumPhotoTakenSidewaysIsTurnedUprightBeforeItsCrop() throws Exception {
        Store st = TestServer.fresh().store();
        Seeds.login(st, Players.member(st, "老王", "", "", "", 0, 0));
        File photo = File.createTempFile("album", ".jpg");
        photo.deleteOnExit();
        // A 40 by 20 image tagged as rotated 90 degrees, so turning it upright must swap its
        // sides.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // the media store's row of the picked photo names its file
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
                MatrixCursor c = new MatrixCursor(columns);
                c.addRow(new Object[]{photo.getPath()});
                return c;
            }
            public String getType(Uri uri) { return "image/jpeg"; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String where, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
        });
        UserInfoActivity edit = Screens.start(UserInfoActivity.class, new Intent());
        edit.findViewById(R.id.rl_userinfo_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_add_from_album).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        // Hands the editor a content URI under the media authority registered above, as an album
        // pick would.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/5")));
        assertEquals("com.android.camera.action.CROP", shadowOf(edit).getNextStartedActivityForResult().intent.getAction());
        // Reading the file again after the crop request shows that it was rewritten in place, 20
        // wide and 40 high.
        BufferedImage upright = ImageIO.read(photo); // 40 wide, 20 high, turned a quarter
        assertEquals("20x40", upright.getWidth() + "x" + upright.getHeight());
    }

    @Test
    public void aTagRowDrawnAgainForAnotherTagKeepsTheChosenTags() {
        UserTagActivity tags = Screens.start(UserTagActivity.class,
                new Intent().putExtra("tagType", "nickTag").putExtra("value", "带球狂魔 "));
        GridView grid = (GridView) tags.findViewById(R.id.gv_user_tag_list);
        View row = grid.getAdapter().getView(0, null, grid);
        grid.getAdapter().getView(1, row, grid); // the row of 带球狂魔 recycled for 护球大帝
        ((CommonTitleBar) tags.findViewById(R.id.ts_common_ttile_bar)).getRightText().performClick();
        // Only the pre-chosen tag comes back, so drawing row 0's view again for position 1 neither
        // dropped it nor moved the choice onto the other tag.
        assertEquals(Arrays.asList("带球狂魔"), shadowOf(tags).getResultIntent().getStringArrayListExtra("tagList"));
    }
}
