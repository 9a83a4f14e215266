/*
 * Runs a post-registration profile wizard: avatar and nickname, then gender, height and weight,
 * birthday and playing years, positions and finally tags, each step hiding its panel and showing
 * the next. Every step writes into the one shared AlterUserInfoRequest, which updateUserInfo sends
 * with request code 300 when tags are confirmed or any skip link is tapped. The avatar goes camera
 * or album, then onActivityResult, then handlePhoto (EXIF rotation fix and crop), then
 * saveAndUploadPic and an upload with code 301, whose returned path unlocks the first step. After
 * the profile update succeeds, onBusinessSucc logs in either by phone and password (303) or by
 * openId and loginType (305), saves the account data to shared preferences and finishes.
 */
package com.melrovex.yueqiu.view.register;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.adapter.CheckBoxListAdapter;
import com.melrovex.yueqiu.bean.request.AlterUserInfoRequest;
import com.melrovex.yueqiu.bean.request.LoginRequest;
import com.melrovex.yueqiu.bean.request.ThridLoginRequest;
import com.melrovex.yueqiu.bean.request.UploadRequest;
import com.melrovex.yueqiu.bean.response.LoginResponse;
import com.melrovex.yueqiu.bean.response.UploadResponse;
import com.melrovex.yueqiu.bean.response.data.LoginBean;
import com.melrovex.yueqiu.bean.userinfo.CheckBean;
import com.melrovex.yueqiu.bussiness.common.UploadBussiness;
import com.melrovex.yueqiu.bussiness.user.LoginBusiness;
import com.melrovex.yueqiu.bussiness.user.RegisterBusiness;
import com.melrovex.yueqiu.bussiness.user.UserBusiness;
import com.melrovex.yueqiu.utils.customdialog.AddPhotoDialog;
import com.melrovex.yueqiu_api.base.BaseActivity;
import com.melrovex.yueqiu_api.utils.DateUtil;
import com.melrovex.yueqiu_api.utils.FileUtil;
import com.melrovex.yueqiu.utils.PictureUtil;
import com.melrovex.yueqiu_api.utils.IOUtil;
import com.melrovex.yueqiu_api.utils.Logger;
import com.melrovex.yueqiu_api.utils.SharedPreferencesUtil;
import com.melrovex.yueqiu_api.utils.StringUtil;
import com.melrovex.yueqiu_api.view.pickerview.TimePopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The layout holds every step panel at once, and only visibility changes decide which step the
 * user sees.
 */
@ContentView(R.layout.activity_register_detail)
public class RegisterDetailActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * First step (avatar plus nickname); initView makes it visible.
     */
    @ViewInject(R.id.ll_register_image_nickname)
    LinearLayout ll_register_image_nickname;
    @ViewInject(R.id.iv_take_photo)
    ImageView iv_take_photo;
    @ViewInject(R.id.iv_register_name_ok)
    ImageView iv_register_name_ok;

    /**
     * Second step, shown only after the avatar and nickname are accepted.
     */
    @ViewInject(R.id.rl_register_sex)
    RelativeLayout rl_register_sex;
    @ViewInject(R.id.iv_register_boy)
    ImageView iv_register_boy;
    @ViewInject(R.id.iv_register_girl)
    ImageView iv_register_girl;

    /**
     * Third step; the gender buttons open it, and its confirm button leads to the birthday panel.
     */
    @ViewInject(R.id.rl_register_player_height_weight)
    RelativeLayout rl_register_player_height_weight;

    /**
     * Fourth step (birthday and playing years); its confirm button opens the position panel.
     */
    @ViewInject(R.id.rl_register_birthday)
    RelativeLayout rl_register_birthday;
    @ViewInject(R.id.ll_register_player_position)
    LinearLayout ll_register_player_position;

    /**
     * Last step; confirming tags sends the whole profile.
     */
    @ViewInject(R.id.rl_register_tag)
    RelativeLayout rl_register_tag;

    @ViewInject(R.id.iv_register_position_ok)
    ImageView iv_register_position_ok;
    @ViewInject(R.id.iv_register_tag_ok)
    ImageView iv_register_tag_ok;


    /**
     * Filled only by the date picker, and only with a date in "yyyy.MM.dd" form whose age check
     * passed.
     */
    @ViewInject(R.id.et_register_birthday)
    TextView et_register_birthday;
    @ViewInject(R.id.et_register_playtime)
    EditText et_register_playtime;

    @ViewInject(R.id.iv_register_birthday_ok)
    ImageView iv_register_birthday_ok;
    @ViewInject(R.id.et_register_nickname)
    EditText et_register_nickname;
    @ViewInject(R.id.et_register_height)
    EditText et_register_height;
    @ViewInject(R.id.et_register_weight)
    EditText et_register_weight;

    @ViewInject(R.id.lv_register_tag_list)
    ListView lv_register_tag_list;
    /**
     * Built in initData with a limit of three checked tags.
     */
    private CheckBoxListAdapter tagAdapter;
    /**
     * Stays null until initData runs; the tag confirm branch reads it without a null check.
     */
    private List<CheckBean> dataTag = null;

    /**
     * All six position boxes share this activity as their listener, so selectCount counts checks
     * across all of them together.
     */
    @ViewInject(R.id.cb_register_position1)
    CheckBox cb_register_position1;
    @ViewInject(R.id.cb_register_position5)
    CheckBox cb_register_position5;
    @ViewInject(R.id.cb_register_position8)
    CheckBox cb_register_position8;
    @ViewInject(R.id.cb_register_position9)
    CheckBox cb_register_position9;
    @ViewInject(R.id.cb_register_position10)
    CheckBox cb_register_position10;
    @ViewInject(R.id.cb_register_position11)
    CheckBox cb_register_position11;

    @ViewInject(R.id.ll_register_takephoto)
    LinearLayout ll_register_takephoto;
    @ViewInject(R.id.iv_myphoto_are)
    ImageView iv_myphoto_are;
    /**
     * These skip links all end the wizard at once through updateUserInfo.
     */
    @ViewInject(R.id.ll_label_jump)
    TextView ll_label_jump;

    @ViewInject(R.id.tv_gender_jump)
    TextView tv_gender_jump;
    @ViewInject(R.id.tv_birthday_jump)
    TextView tv_birthday_jump;
    @ViewInject(R.id.tv_weight_height_jump)
    TextView tv_weight_height_jump;
    @ViewInject(R.id.tv_position_jump)
    TextView tv_position_jump;


    private TimePopupWindow timePop;
    private InputMethodManager inputMethodManager;

    private String userId;
    /**
     * Activity-result codes for album, camera and crop; they are separate from the business
     * request codes 300 to 305 used in onBusinessSucc.
     */
    private final int SELECT_PIC = 402;
    private final int FROM_CAMERA = 403;
    private final int PHOTO_CUT_OK = 404;
    /**
     * Set when the camera is launched; a non-null value tells onActivityResult that the photo was
     * written to this file, not returned as a thumbnail.
     */
    private File camreaFile;
    private AddPhotoDialog setImageDialog = null;

    /**
     * Only the exact value "Third" selects third-party login after the profile update; any other
     * value, null included, selects phone and password login.
     */
    private String from;
    /**
     * Set from the upload response; the nickname step will not advance while it is empty.
     */
    private String serverImagePath;

    /**
     * Built once in initView with the member id and filled step by step; skipped steps leave their
     * fields unset when it is sent.
     */
    private AlterUserInfoRequest msg;

    private LoginBean loginBean;

    //注册资料提交后立即登录
    private String username;
    private String password;

    /**
     * Used for the third-party login and later saved in the mobile and password preference slots.
     */
    private String openId;
    private String loginType;


    /**
     * Copies the launch extras into fields; userId must be read before initView, which copies it
     * into msg.
     */
    @Override
    public void initIntentValue() {
        super.initIntentValue();
        userId = getIntent().getStringExtra("userId");
        from = getIntent().getStringExtra("from");

        username = getIntent().getStringExtra("username");
        password = getIntent().getStringExtra("password");

        openId = getIntent().getStringExtra("openId");
        loginType = getIntent().getStringExtra("loginType");

    }

    @Override
    public void initView() {
        super.initView();
        // Makes the first step visible.
        ll_register_image_nickname.setVisibility(View.VISIBLE);
        setImageDialog = new AddPhotoDialog(this);
        timePop = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Creates the single request object that every step fills.
        msg = new AlterUserInfoRequest();
        msg.setMemberId(userId);

    }

    /**
     * Back does nothing, so the screen can only close through finish() after a login result or a
     * non-profile, non-upload failure.
     */
    @Override
    public void onBackPressed() {
        //不允许返回键返回
    }

    @Override
    public void setListener() {
        super.setListener();

        // The camera writes the full photo to header.png in the icon directory through a
        // FileProvider URI; the authority string must match the app's declared FileProvider.
        setImageDialog.setCameraClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 激活相机
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // saveAndUploadPic writes the cropped avatar to this same file name, so the crop
                // result overwrites the camera photo.
                camreaFile = new File(FileUtil.getIconDir(), "header.png");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(RegisterDetailActivity.this, "com.melrovex.yueqiu.fileprovider", camreaFile));
                startActivityForResult(intent, FROM_CAMERA);
                setImageDialog.dismiss();

            }
        });
        // The album pick returns a content URI in the result data instead of writing a file.
        setImageDialog.setAlbumClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 选择图片
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, SELECT_PIC);
                setImageDialog.dismiss();

            }
        });

        // The picked date is formatted first, then age-checked; a date outside 16 to 65 shows a
        // message and leaves the field as it was.
        timePop.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                String time = DateUtil.getInstance().formatDate(date, "yyyy.MM.dd");
                try {
                    // The result is compared with 16 and 65 as the age range named in the message,
                    // both ends inclusive; exceptions here are only printed.
                    long inter = DateUtil.getInstance().getDateInterVal(time);
                    if (inter >= 16 && inter <= 65) {
                        et_register_birthday.setText(time);
                    } else {
                        showMessage("年龄必须在16-65岁之间");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        setPositionCheckListener();

    }

    /**
     * 给位置按钮添加点击事件
     */
    private void setPositionCheckListener() {
        cb_register_position1.setOnCheckedChangeListener(this);
        cb_register_position5.setOnCheckedChangeListener(this);
        cb_register_position8.setOnCheckedChangeListener(this);
        cb_register_position9.setOnCheckedChangeListener(this);
        cb_register_position10.setOnCheckedChangeListener(this);
        cb_register_position11.setOnCheckedChangeListener(this);
    }

    /**
     * Number of position boxes currently checked; the position confirm branch relies on it to
     * detect an empty selection.
     */
    private int selectCount = 0;

    /**
     * Keeps selectCount at two or fewer. Example: two boxes checked (count 2), a third is checked,
     * count becomes 3, the message shows, and setChecked(false) fires this method again, taking
     * the count back to 2.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            selectCount += 1;
        } else {
            selectCount -= 1;
        }
        if (selectCount > 2) {
            showMessage("最多选择两个位置");
            // 取消勾选会再次回调本方法并减少计数
            buttonView.setChecked(false);
        }
    }

    /**
     * One handler for every step button; each branch validates its inputs and returns early with a
     * message, so the panel only changes when the checks pass.
     */
    @OnClick({R.id.iv_take_photo, R.id.iv_register_name_ok, R.id.iv_register_boy, R.id.iv_register_girl,
            R.id.iv_register_tag_ok, R.id.iv_register_position_ok, R.id.et_register_birthday, R.id.iv_register_birthday_ok,
            R.id.iv_register_weight_height_ok, R.id.tv_gender_jump, R.id.tv_birthday_jump, R.id.ll_register_takephoto,
            R.id.tv_weight_height_jump, R.id.tv_position_jump, R.id.ll_label_jump})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_take_photo:
            case R.id.ll_register_takephoto:
                setImageDialog.show();
                break;
            // The avatar must already be uploaded (serverImagePath set) before the nickname is
            // checked.
            case R.id.iv_register_name_ok:
                String nickName = et_register_nickname.getText().toString();
                if (StringUtil.isEmpty(serverImagePath)) {
                    showMessage("你还没有上传头像");
                    return;
                }
                if (StringUtil.isEmpty(nickName)) {
                    showMessage("你还没有设置昵称");
                    return;
                }
                msg.setNickName(nickName);
                msg.setAvatar(serverImagePath);
                ll_register_image_nickname.setVisibility(View.GONE);
                rl_register_sex.setVisibility(View.VISIBLE);
                break;

            // Skipping sends only the fields collected so far and moves straight on to the profile
            // update and login.
            case R.id.tv_gender_jump://性别跳过
            case R.id.tv_birthday_jump://生日跳过
            case R.id.tv_weight_height_jump://体重身高跳过
            case R.id.tv_position_jump://位置跳过
            case R.id.ll_label_jump://标签跳过
                updateUserInfo();
                break;
            // Gender is stored as the literal text shown, and the height and weight step opens
            // next.
            case R.id.iv_register_boy:
                msg.setGender("男");
                rl_register_sex.setVisibility(View.GONE);
                rl_register_player_height_weight.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_register_girl:
                msg.setGender("女");
                rl_register_sex.setVisibility(View.GONE);
                rl_register_player_height_weight.setVisibility(View.VISIBLE);
                break;
            // Joins the checked tag names with a trailing "|" each, e.g. two checked tags A and B
            // give "A|B|"; with none checked the string is empty and the step stays open.
            case R.id.iv_register_tag_ok:
                StringBuilder sb = new StringBuilder();
                int size = dataTag.size();
                for (int i = 0; i < size; i++) {
                    CheckBean cb = dataTag.get(i);
                    if (cb.isChecked()) {
                        sb.append(cb.getName()).append("|");
                    }
                }
                String tag = sb.toString();
                if (StringUtil.isEmpty(tag)) {
                    showMessage("你还没有选择标签");
                    return;
                }
                msg.setTag(tag);
                updateUserInfo();
                break;
            // Hides the keyboard before opening the date picker at the bottom of the screen.
            case R.id.et_register_birthday:
                hideSoftInput();
                timePop.showAtLocation(et_register_birthday, Gravity.BOTTOM, 0, 0);
                break;
            // Both fields must be filled; playing years must fall in 0 to 30 inclusive before both
            // values go into msg.
            case R.id.iv_register_birthday_ok:
                String birthday = et_register_birthday.getText().toString();
                String playtime = et_register_playtime.getText().toString();
                if (StringUtil.isEmpty(birthday)) {
                    showMessage("你还没有设置生日");
                    return;
                }
                if (StringUtil.isEmpty(playtime)) {
                    showMessage("你还没有设置球龄");
                    return;
                }
                try {
                    int ptime = Integer.parseInt(playtime);
                    if (ptime < 0 || ptime > 30) {
                        showMessage("球龄必须在0-30年之间");
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                msg.setBirthday(birthday);
                msg.setPlayAge(playtime);
                rl_register_birthday.setVisibility(View.GONE);
                ll_register_player_position.setVisibility(View.VISIBLE);
                break;
            // Weight is checked before height: weight 40 to 150 and height 140 to 200, all ends
            // inclusive, each empty value stopping the step with its own message.
            case R.id.iv_register_weight_height_ok:
                String height = et_register_height.getText().toString();
                String weight = et_register_weight.getText().toString();
                if (StringUtil.isEmpty(weight)) {
                    showMessage("你还没有设置体重");
                    return;
                }
                try {
                    int pweight = Integer.parseInt(weight);
                    if (pweight < 40 || pweight > 150) {
                        showMessage("体重必须40-150KG之间");
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (StringUtil.isEmpty(height)) {
                    showMessage("你还没有设置身高");
                    return;
                }
                try {
                    int pheight = Integer.parseInt(height);
                    if (pheight < 140 || pheight > 200) {
                        showMessage("身高必须140-200CM之间");
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                msg.setHeight(height);
                msg.setWeight(weight);
                rl_register_player_height_weight.setVisibility(View.GONE);
                rl_register_birthday.setVisibility(View.VISIBLE);
                break;
            // Position names are appended in a fixed box order, each followed by "|", e.g. boxes 1
            // and 9 give "门将|前锋|"; selectCount of 0 blocks the step.
            case R.id.iv_register_position_ok:
                if (selectCount == 0) {
                    showMessage("你还没有选择位置");
                    return;
                }
                StringBuilder positions = new StringBuilder();
                if (cb_register_position1.isChecked()) {
                    Logger.e("1 is checked");
                    positions.append("门将").append("|");
                }
                if (cb_register_position5.isChecked()) {
                    Logger.e("5 is checked");
                    positions.append("中后卫").append("|");
                }
                if (cb_register_position8.isChecked()) {
                    Logger.e("8 is checked");
                    positions.append("边后卫").append("|");
                }
                if (cb_register_position9.isChecked()) {
                    Logger.e("9 is checked");
                    positions.append("前锋").append("|");
                }
                if (cb_register_position10.isChecked()) {
                    Logger.e("10 is checked");
                    positions.append("中场").append("|");
                }
                if (cb_register_position11.isChecked()) {
                    Logger.e("11 is checked");
                    positions.append("边锋").append("|");
                }

                msg.setPlayPosition(positions.toString());
                ll_register_player_position.setVisibility(View.GONE);
                rl_register_tag.setVisibility(View.VISIBLE);
                break;

        }
    }

    /**
     * Builds eight tags, all unchecked, and hands them to an adapter that allows at most three
     * checked with the given message.
     */
    @Override
    public void initData() {
        super.initData();
        dataTag = new ArrayList<>();
        dataTag.add(new CheckBean("带球狂魔", false));
        dataTag.add(new CheckBean("护球大帝", false));
        dataTag.add(new CheckBean("体力狗", false));
        dataTag.add(new CheckBean("带刀后位", false));
        dataTag.add(new CheckBean("禁区之王", false));
        dataTag.add(new CheckBean("用嘴踢球帝", false));
        dataTag.add(new CheckBean("眼神防守王", false));
        dataTag.add(new CheckBean("全能王", false));

        tagAdapter = new CheckBoxListAdapter(dataTag, 3, "最多只能选择三个标签", this);
        lv_register_tag_list.setAdapter(tagAdapter);
    }


    /**
     * 隐藏键盘
     */
    private void hideSoftInput() {
        if (inputMethodManager != null) {
            View v = getCurrentFocus();
            if (v == null) {
                return;
            }

            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            // Removes focus from the playing-years field after the keyboard is hidden.
            et_register_playtime.clearFocus();
        }
    }

    /**
     * 请求修改个人信息
     */
    private void updateUserInfo() {
        showProgressDialog(false);
        RegisterBusiness business = new RegisterBusiness(this);
        business.setRequestCode(300);
        business.setKey("supplyUserInfo");
        business.setMessage(msg);
        business.startRequest();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, photos or crops do nothing, since only RESULT_OK is handled.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case SELECT_PIC:
                    // 从相册中选择图片
                    handlePhoto(data.getData(), 200);
                    break;
                case FROM_CAMERA:
                    // 执行拍照后的动作
                    Logger.e("test===" + data);
                    // When the camera was started with an output file, that file is used;
                    // otherwise the code falls back to the thumbnail bitmap in the extras, saved
                    // as icon.png in the cache directory.
                    if (camreaFile != null) {
                        handlePhoto(Uri.fromFile(camreaFile), 200);
                    } else if (data != null) {
                        Bitmap bitmap = data.getExtras().getParcelable("data");
                        File file = new File(FileUtil.getCacheDir(), "icon.png");
                        try {
                            if (!file.exists()) {
                                file.createNewFile();
                            }
                            FileOutputStream fos = new FileOutputStream(file);
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            fos.flush();
                            IOUtil.close(fos);
                            handlePhoto(Uri.fromFile(file), 200);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case PHOTO_CUT_OK:
                    //裁剪后的图片
                    saveAndUploadPic(data);
                    break;
            }
        }
    }

    // 处理拍照或相册选择的图片，再进行裁剪
    private void handlePhoto(Uri uri, int size) {
        try { // 判断相机是否旋转了照片
            String path = PictureUtil.getInstance().filePath(this, uri);
            ExifInterface exifInterface = new ExifInterface(path);
            int rot = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            int degree = 0;
            // 照片需要旋转
            if (rot == ExifInterface.ORIENTATION_ROTATE_90) {
                degree = 90;
            } else if (rot == ExifInterface.ORIENTATION_ROTATE_180) {
                degree = 180;
            } else if (rot == ExifInterface.ORIENTATION_ROTATE_270) {
                degree = 270;
            }
            // Rotation only happens for EXIF 90, 180 or 270; every other orientation value leaves
            // degree at 0 and the file untouched.
            if (degree > 0) {
                // 加载bitmap
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // A bounds-only decode fills outWidth and outHeight without loading pixels, so the
                // sample size can be computed first.
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, opts);
                // Caps the decode at about 800*1024 pixels. Example: 4000 by 3000 is 12,000,000
                // pixels; divided by 819,200 that is about 14.65, whose square root is about 3.83
                // and rounds up to 4, so the image decodes at 1000 by 750.
                opts.inSampleSize = computeSampleSize(opts, -1, 800 * 1024);
                opts.inJustDecodeBounds = false;

                opts.inPurgeable = true;
                opts.inInputShareable = true;
                opts.inDither = false;
                opts.inPurgeable = true;
                opts.inTempStorage = new byte[16 * 1024];

                FileInputStream is = new FileInputStream(path);
                Bitmap rotated = BitmapFactory.decodeFileDescriptor(is.getFD(), null, opts);
                IOUtil.close(is);
                rotated = rotateBitmapByDegree(rotated, degree);
                if (rotated != null) {
                    // Overwrites the original file as JPEG, so the crop activity, given the same
                    // URI, sees the upright image.
                    compressBmpToFile(rotated, path);
                    Log.e("MyTeamFragment", "picture rotated: " + path);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_CUT_OK);
    }

    /**
     * Rounds the initial sample size up to a power of two while it is 8 or less, and above that to
     * a multiple of 8. Examples: 3 becomes 4, and 10 becomes (10+7)/8*8 = 16.
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);

        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    /**
     * Always writes JPEG at quality 100 to the given path, whatever its extension; write errors
     * are only printed.
     */
    public static void compressBmpToFile(Bitmap bmp, String file) {
        File myCaptureFile = new File(file);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        try {
            FileOutputStream fos = new FileOutputStream(myCaptureFile);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * lowerBound is the smallest factor that keeps the pixel count under maxNumOfPixels, and
     * upperBound is the largest factor that keeps both sides at least minSideLength; -1 turns
     * either limit off (upperBound then defaults to 128).
     */
    private static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;

        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));

        // When the two limits conflict, the pixel cap wins.
        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }


    /**
     * Returns a new bitmap rotated by degree, with filtering; it returns null if memory runs out,
     * which the caller checks before saving.
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        Bitmap returnBm = null;
        try {
            // 根据旋转角度，生成旋转矩阵
            Matrix matrix = new Matrix();
            int width = bm.getWidth();
            int height = bm.getHeight();

            matrix.setRotate(degree);
            returnBm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return returnBm;
    }


    /**
     * Writes the cropped bitmap from the "data" extra as PNG to header.png in the icon directory,
     * then uploads that file; failures are only printed and no upload is sent.
     */
    private void saveAndUploadPic(Intent data) {
        Bitmap bitmap = data.getExtras().getParcelable("data");

        File file = new File(FileUtil.getIconDir(), "header.png");
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            IOUtil.close(fos);
            requestUploadPic(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 请求上传头像
     *
     * @param file
     */
    private void requestUploadPic(File file) {
        UploadBussiness bussiness = new UploadBussiness(this);
        bussiness.setRequestCode(301);
        bussiness.setKey("uploadImage");
        UploadRequest msg = new UploadRequest();
        msg.setFile(file);
        bussiness.setMessage(msg);
        bussiness.startRequest();
    }


    /**
     * 登录验证
     *
     * @param phone
     * @param password
     */
    private void requestLogin(String phone, String password) {
        showProgressDialog(false);
        LoginBusiness bussiness = new LoginBusiness(this);
        bussiness.setKey("login");
        bussiness.setRequestCode(303);
        LoginRequest msg = new LoginRequest();
        msg.setMobile(phone);
        msg.setPassword(password);
        bussiness.setMessage(msg);
        bussiness.startRequest();
    }


    /**
     * 第三方登录验证
     *
     * @param openId
     * @param loginType
     */
    private void requestThirdLogin(String openId, String loginType) {
        UserBusiness business = new UserBusiness(this);
        business.setRequestCode(305);
        business.setKey("oAuthLogin");
        ThridLoginRequest msg = new ThridLoginRequest();
        msg.setOpenId(openId);
        msg.setLoginType(loginType);
        business.setMessage(msg);
        business.startRequest();
    }


    /**
     * Dispatches on the request code set by each request method.
     */
    @Override
    public void onBusinessSucc(int bCode, Object obj) {
        super.onBusinessSucc(bCode, obj);
        switch (bCode) {

            // The profile is saved; the login kind follows the from extra.
            case 300:
                //更新用户资料成功
                if ("Third".equals(from)) {
                    requestThirdLogin(openId, loginType);
                } else {
                    requestLogin(username, password);
                }
                Logger.e(openId + "====openid===" + loginType);
                break;

            // The returned server path is both shown in the avatar view (app icon as placeholder)
            // and stored, which unlocks the nickname step.
            case 301:
                //解析上传头像返回参数
                UploadResponse response = JSON.parseObject(String.valueOf(obj),
                        UploadResponse.class);
                serverImagePath = response.getData().getPath();
                getImageLoader().displayImage(serverImagePath, iv_myphoto_are,
                        R.mipmap.app_icon);
                break;
            // Saves every account field from the response plus the phone and password used, marks
            // the login type as "mobile", records the sign-in for analytics and closes the wizard.
            case 303:
                LoginResponse loginResponse = JSON.parseObject(obj.toString(), LoginResponse.class);
                loginBean = loginResponse.getData();
                SharedPreferencesUtil spu = getSharedPreferencesUtil();
                spu.saveUserId(loginBean.getId());
                spu.saveUserName(loginBean.getUsername());
                spu.saveNickName(loginBean.getNickName());
                spu.saveLoginType("mobile");
                spu.saveMobile(username);
                spu.savePassword(password);
                spu.saveUserToken(loginBean.getToken());
                spu.saveChatToken(loginBean.getChatToken());
                spu.saveEmail(loginBean.getEmail());
                spu.saveAvatar(loginBean.getAvatar());
                spu.saveUserGender(loginBean.getGender());
                spu.saveUserAge(loginBean.getAge());
                spu.saveUserHeight(loginBean.getHeight());
                spu.saveUserWeight(loginBean.getWeight());
                spu.saveUserPlayAge(loginBean.getPlayAge());
                spu.saveUserTag(loginBean.getTag());
                spu.saveUserPos(loginBean.getPlayPosition());
                spu.saveScore(loginBean.getCredits());
                spu.saveFriendCount(loginBean.getFriendNum());
                MobclickAgent.onProfileSignIn(loginBean.getMobile());
                //登录成功后关闭页面
                finish();
                break;
            // Same saving as the phone login, except openId is stored in the mobile slot,
            // loginType in the password slot, and the login type is "weixinsinaqq".
            case 305:
                //解析第三方登录返回参数
                LoginResponse thirdLoginResponse = JSON.parseObject(obj.toString(), LoginResponse.class);
                SharedPreferencesUtil thirdSpu = getSharedPreferencesUtil();
                loginBean = thirdLoginResponse.getData();
                thirdSpu.saveUserId(loginBean.getId());
                thirdSpu.saveUserName(loginBean.getUsername());
                thirdSpu.saveNickName(loginBean.getNickName());
                thirdSpu.saveLoginType("weixinsinaqq");
                thirdSpu.saveMobile(openId);
                thirdSpu.savePassword(loginType);
                thirdSpu.saveUserToken(loginBean.getToken());
                thirdSpu.saveChatToken(loginBean.getChatToken());
                thirdSpu.saveEmail(loginBean.getEmail());
                thirdSpu.saveAvatar(loginBean.getAvatar());
                thirdSpu.saveUserGender(loginBean.getGender());
                thirdSpu.saveUserAge(loginBean.getAge());
                thirdSpu.saveUserHeight(loginBean.getHeight());
                thirdSpu.saveUserWeight(loginBean.getWeight());
                thirdSpu.saveUserPlayAge(loginBean.getPlayAge());
                thirdSpu.saveUserTag(loginBean.getTag());
                thirdSpu.saveUserPos(loginBean.getPlayPosition());
                thirdSpu.saveScore(loginBean.getCredits());
                thirdSpu.saveFriendCount(loginBean.getFriendNum());
                MobclickAgent.onProfileSignIn(loginBean.getMobile());
                //登录成功后关闭页面
                finish();
                break;
        }

    }

    /**
     * Every failure shows obj.toString(), so a null obj here would throw.
     */
    @Override
    public void onBusinessFail(int bCode, Object obj) {
        super.onBusinessFail(bCode, obj);
        showMessage(obj.toString());
        // A failed profile update (300) or avatar upload (301) keeps the screen for another try.
        if (300 != bCode && 301 != bCode) {
            finish();
        }

    }


}
