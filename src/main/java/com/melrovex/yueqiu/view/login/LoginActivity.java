/*
 * Runs the sign-in screen: a phone and password login, or a WeChat, QQ or Sina authorization
 * through LoginController that yields an open id for a server-side oAuth login. Each login request
 * reports back through onBusinessSucc or onBusinessFail, keyed by its request code. A complete
 * profile is written to SharedPreferencesUtil and is followed by a team-list request; that reply
 * stores the user's teams and closes the screen with result 200. An incomplete profile hands off
 * to RegisterDetailActivity instead. The fields openId and loginType are shared between the auth
 * callbacks and the response handlers, and camreaFile is shared between the camera launch and its
 * result. A separate pick, capture, crop and upload path is driven by AddPhotoDialog and
 * onActivityResult.
 */
package com.melrovex.yueqiu.view.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.bean.request.LoginRequest;
import com.melrovex.yueqiu.bean.request.SearchTeamRequest;
import com.melrovex.yueqiu.bean.request.ThridLoginRequest;
import com.melrovex.yueqiu.bean.request.UploadRequest;
import com.melrovex.yueqiu.bean.response.LoginResponse;
import com.melrovex.yueqiu.bean.response.TeamListResponse;
import com.melrovex.yueqiu.bean.response.data.LoginBean;
import com.melrovex.yueqiu.bean.response.data.TeamBean;
import com.melrovex.yueqiu.bussiness.common.UploadBussiness;
import com.melrovex.yueqiu.bussiness.team.TeamBussiness;
import com.melrovex.yueqiu.bussiness.user.LoginBusiness;
import com.melrovex.yueqiu.bussiness.user.UserBusiness;
import com.melrovex.yueqiu.utils.CheckDataUtil;
import com.melrovex.yueqiu.utils.customdialog.AddPhotoDialog;
import com.melrovex.yueqiu.utils.thirdparty.LoginController;
import com.melrovex.yueqiu.view.register.ForgetPasswordActivity;
import com.melrovex.yueqiu.view.register.RegisterActivity;
import com.melrovex.yueqiu.view.register.RegisterDetailActivity;
import com.melrovex.yueqiu_api.base.BaseActivity;
import com.melrovex.yueqiu_api.manager.ThreadManager;
import com.melrovex.yueqiu_api.utils.AppManager;
import com.melrovex.yueqiu_api.utils.FileUtil;
import com.melrovex.yueqiu_api.utils.IOUtil;
import com.melrovex.yueqiu_api.utils.Logger;
import com.melrovex.yueqiu_api.utils.SharedPreferencesUtil;
import com.melrovex.yueqiu_api.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

/**
 * The xUtils ContentView annotation supplies the layout. Each ViewInject field is bound from the
 * same ids that the OnClick annotation routes into click().
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {
    private static final int RETURN_MSG_TYPE_LOGIN = 1;
    private static final int RETURN_MSG_TYPE_SHARE = 2;
    // 请求码
    private final int SELECT_PIC = 402;
    /**
     * These request codes are matched in onActivityResult. The SSO handler lookup runs first for
     * every result, so a code that a platform SDK also registers would reach both the SDK and this
     * switch.
     */
    private final int FROM_CAMERA = 403;
    private final int PHOTO_CUT_OK = 404;
    /**
     * These views are filled in by xUtils injection, not by findViewById. The three third-party
     * login images are disabled while their authorization is in flight.
     */
    @ViewInject(R.id.iv_rt_close)
    ImageView iv_rt_close;
    @ViewInject(R.id.et_phonenumber)
    EditText et_phonenumber;
    @ViewInject(R.id.et_passwd)
    EditText et_passwd;
    @ViewInject(R.id.tv_login)
    TextView tv_login;
    @ViewInject(R.id.tv_find_passwd)
    TextView tv_find_passwd;
    @ViewInject(R.id.tv_quick_register)
    TextView tv_quick_register;
    @ViewInject(R.id.iv_weixinlogin)
    ImageView iv_weixinlogin;
    @ViewInject(R.id.iv_qqlogin)
    ImageView iv_qqlogin;
    @ViewInject(R.id.iv_sinalogin)
    ImageView iv_sinalogin;
    /**
     * This is a singleton wrapper whose getmController() exposes the Umeng social controller.
     * onActivityResult fetches the same instance again through getInstance().
     */
    private LoginController mController;
    /**
     * The dialog is created in initView and its listeners are attached in setListener, so initView
     * must run first or setListener dereferences null.
     */
    private AddPhotoDialog setImageDialog = null;
    /**
     * This field is assigned only when the camera is launched and is read back when the
     * FROM_CAMERA result arrives, so both points refer to the same header.png.
     */
    private File camreaFile;
    /**
     * Holds the data from the most recent login response. It is also passed whole to
     * RegisterDetailActivity when the profile has no nickname.
     */
    private LoginBean loginBean;
    /**
     * Set in each authorization onComplete and read later by requestThirdLogin and by the 303
     * success and failure branches, which forward it to the registration screens.
     */
    private String openId;
    private String loginType;

    @Override
    public void initView() {
        super.initView();
        // Both objects are created here because setListener and click use them without null
        // checks.
        mController = LoginController.getInstance();
        setImageDialog = new AddPhotoDialog(this);
    }

    @Override
    public void setListener() {
        super.setListener();
        // 设置拍照选择框回调事件
        setImageDialog.setCameraClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 调用照相机获取图片
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes its full-size image to this fixed file, so each capture
                // overwrites the previous one. No data is expected in the result intent.
                camreaFile = new File(FileUtil.getIconDir(), "header.png");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(camreaFile));
                startActivityForResult(intent, FROM_CAMERA);
                setImageDialog.dismiss();
            }
        });
        // 设置本地选取框回调事件
        setImageDialog.setAlbumClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ACTION_PICK over external images returns a content Uri in data.getData(), which
                // the SELECT_PIC branch passes to the crop step.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, SELECT_PIC);
                setImageDialog.dismiss();
            }
        });
    }

    /**
     * One handler serves all seven views and dispatches on the clicked view's id.
     */
    @OnClick({R.id.iv_rt_close, R.id.tv_login, R.id.tv_find_passwd, R.id.tv_quick_register, R.id.iv_qqlogin, R.id.iv_sinalogin, R.id.iv_weixinlogin})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_rt_close:
                // The activity is unregistered from AppManager before it finishes.
                AppManager.getAppManager().removeActivity(this);
                finish(3);
                break;
            case R.id.tv_quick_register:
                //快速注册
                Intent intent = new Intent(this, RegisterActivity.class);
                // The extra from=Login tells RegisterActivity where it was opened from. This
                // screen then finishes, so it is not left beneath registration.
                intent.putExtra("from", "Login");
                startActivity(intent);
                finish();
                break;
            case R.id.tv_login:
                doLogin();
                break;
            case R.id.tv_find_passwd:
                openActivity(ForgetPasswordActivity.class);
                break;
            //微信登录
            case R.id.iv_weixinlogin:
                // The button stays disabled until onComplete, onError or onCancel re-enables it,
                // which blocks a second authorization from repeated taps.
                iv_weixinlogin.setClickable(false);
                mController.WXLogin(this, new SocializeListeners.UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        Logger.e("第三方登录登---");
                    }

                    @Override
                    public void onComplete(Bundle bundle, SHARE_MEDIA share_media) {

                        iv_weixinlogin.setClickable(true);
                        // The uid from the auth bundle becomes the open id sent to the server,
                        // paired with the type string "weixin".
                        openId = bundle.getString("uid");
                        loginType = "weixin";
                        if (bundle != null && !TextUtils.isEmpty(bundle.getString("uid"))) {
                            showMessage("微信授权成功");
                        } else {
                            showMessage("微信授权失败");
                            return;
                        }
                        // After authorization, the platform profile is fetched. Only its key names
                        // are logged; the server login uses the open id captured above.
                        mController.getmController().getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMDataListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onComplete(int status, Map<String, Object> info) {
                                // The oAuth login starts only when the status is 200 and the map
                                // is non-null. Any other status shows a message and stops the
                                // flow.
                                if (status == 200 && info != null) {
                                    StringBuilder sb = new StringBuilder();
                                    Set<String> keys = info.keySet();
                                    for (String key : keys) {
                                        // 只记录字段名，不记录令牌等取值
                                        sb.append(key + "\r\n");
                                    }
                                    Logger.e("TestData====" + sb.toString());
                                    requestThirdLogin(openId, loginType);
                                } else {
                                    showMessage("微信获取资料失败");
                                    Logger.e("TestData===", "发生错误：" + status);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(SocializeException e, SHARE_MEDIA share_media) {
                        iv_weixinlogin.setClickable(true);
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        iv_weixinlogin.setClickable(true);
                        Logger.e("第三方登录登---");
                    }
                });
                break;
            case R.id.iv_qqlogin:
                iv_qqlogin.setClickable(false);
                // This follows the same sequence as the WeChat branch, with the type "qq" and
                // SHARE_MEDIA.QQ for the profile fetch.
                mController.QQLogin(this, new SocializeListeners.UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onComplete(Bundle bundle, SHARE_MEDIA share_media) {
                        Logger.e("第三方登录登录成功" + bundle.getString("uid"));
                        iv_qqlogin.setClickable(true);
                        openId = bundle.getString("uid");
                        loginType = "qq";

                        if (bundle != null && !TextUtils.isEmpty(bundle.getString("uid"))) {
                            showMessage("QQ授权成功");
                        } else {
                            showMessage("QQ授权失败");
                            return;
                        }
                        mController.getmController().getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, new SocializeListeners.UMDataListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onComplete(int status, Map<String, Object> info) {
                                if (status == 200 && info != null) {
                                    StringBuilder sb = new StringBuilder();
                                    Set<String> keys = info.keySet();
                                    for (String key : keys) {
                                        // 只记录字段名，不记录令牌等取值
                                        sb.append(key + "\r\n");
                                    }
                                    Logger.e("TestData====" + sb.toString());
                                    requestThirdLogin(openId, loginType);
                                } else {
                                    // On a failed QQ profile fetch the status is only logged, so
                                    // no message is shown.
                                    Logger.e("TestData===", "发生错误：" + status);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(SocializeException e, SHARE_MEDIA share_media) {
                        iv_qqlogin.setClickable(true);
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        iv_qqlogin.setClickable(true);
                    }
                });
                break;
            case R.id.iv_sinalogin:
                iv_sinalogin.setClickable(false);
                // This follows the same sequence with the type "weibo" and SHARE_MEDIA.SINA. A
                // failed profile fetch is likewise only logged.
                mController.SinaLogin(this, new SocializeListeners.UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onComplete(Bundle bundle, SHARE_MEDIA share_media) {
                        iv_sinalogin.setClickable(true);
                        Logger.e("第三方登录登录成功" + bundle.getString("uid"));
                        openId = bundle.getString("uid");
                        loginType = "weibo";
                        if (bundle != null && !TextUtils.isEmpty(bundle.getString("uid"))) {
                            showMessage("新浪微博授权成功");
                        } else {
                            showMessage("新浪微博授权失败");
                            return;
                        }
                        mController.getmController().getPlatformInfo(LoginActivity.this, SHARE_MEDIA.SINA, new SocializeListeners.UMDataListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onComplete(int status, Map<String, Object> info) {
                                if (status == 200 && info != null) {
                                    StringBuilder sb = new StringBuilder();
                                    Set<String> keys = info.keySet();
                                    for (String key : keys) {
                                        // 只记录字段名，不记录令牌等取值
                                        sb.append(key + "\r\n");
                                    }
                                    Logger.e("TestData====" + sb.toString());
                                    requestThirdLogin(openId, loginType);
                                } else {
                                    Logger.e("TestData===", "发生错误：" + status);
                                }
                            }
                        });
                    }


                    @Override
                    public void onError(SocializeException e, SHARE_MEDIA share_media) {
                        iv_sinalogin.setClickable(true);
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        iv_sinalogin.setClickable(true);
                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // getSsoHandler returns a handler only for request codes a platform SDK registered. For
        // the photo codes it is null, and those results go on to the switch below.
        UMSsoHandler ssoHandler = LoginController.getInstance().getmController().getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

        // Cancelled or failed results are ignored, so backing out of the camera, album or crop
        // leaves nothing to clean up.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case SELECT_PIC:
                    // 处理相册选择头像
                    Uri selectedImage = data.getData();
                    // A size of 200 asks the crop screen for a 200 by 200 output.
                    handlePhoto(selectedImage, 200);
                    break;
                case FROM_CAMERA:
                    // 处理拍照获取头像
                    handlePhoto(Uri.fromFile(camreaFile), 200);
                    break;
                case PHOTO_CUT_OK:
                    // 处理裁剪得到的图片
                    saveAndUploadPic(data);
                    break;
            }
        }

    }

    /**
     * 处理单张图片
     *
     * @param tempUri
     */
    private void handlePhoto(Uri tempUri, int size) {
        // Builds the crop request: a 1:1 aspect ratio, output of size by size pixels, and
        // return-data true. That last setting makes the cropped bitmap come back in the result
        // extras under "data", the key that saveAndUploadPic reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(tempUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_CUT_OK);

    }

    /**
     * 将图片保存到本地并上传到服务器
     *
     * @param intent
     */
    private void saveAndUploadPic(final Intent intent) {
        // Decoding and writing the bitmap run on a pool thread rather than the UI thread. The
        // upload request is therefore started from that worker thread.
        ThreadManager.getShortPool().execute(new Runnable() {

            @Override
            public void run() {
                // Reads the bitmap the crop activity put under "data" because return-data was
                // true.
                Bitmap bitmap = intent.getExtras().getParcelable("data");
                // The cropped image is written to a fixed cache file, replacing any earlier one.
                File file = new File(FileUtil.getCacheDir(), "teamer.png");
                FileOutputStream foutput = null;
                try {
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    foutput = new FileOutputStream(file);
                    // PNG is lossless, so Android ignores the quality value of 100 here.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, foutput);
                    foutput.flush();
                    // The stream is closed before the upload so that the file on disk is complete
                    // when it is sent.
                    IOUtil.close(foutput);
                    requestUploadPic(file);
                } catch (Exception e) {
                    e.printStackTrace();
                    IOUtil.close(foutput);
                }
            }
        });
    }

    /**
     * The checks run in order: empty phone, phone format, then empty password. Only the first
     * failure is shown. For example, an empty phone field shows the empty-username message without
     * checking the password.
     */
    private void doLogin() {
        String mobile = et_phonenumber.getText().toString();
        String passwd = et_passwd.getText().toString();
        /**检查手机号*/
        if (StringUtil.isEmpty(mobile)) {
            showMessage("用户名不能为空");
        } else if (!CheckDataUtil.checkPhoneNumber(mobile)) {
            showMessage("手机号不正确");
        } else if (StringUtil.isEmpty(passwd)) {
            showMessage("密码不能为空");
        } else {
            /**开始登录*/
            requestLogin(mobile, passwd);
        }
    }

    /**
     * 上传图像
     *
     * @param file
     */
    private void requestUploadPic(File file) {
        // Request code 305 with key "uploadImage". The file given here is the one just written by
        // saveAndUploadPic.
        UploadBussiness bussiness = new UploadBussiness(this);
        bussiness.setRequestCode(305);
        bussiness.setKey("uploadImage");
        UploadRequest msg = new UploadRequest();
        msg.setFile(file);
        bussiness.setMessage(msg);
        bussiness.startRequest();
    }


    /**
     * 登录请求
     *
     * @param mobile
     * @param passwd
     */
    private void requestLogin(String mobile, String passwd) {
        showProgressDialog(false);
        // Request code 300 routes the reply to the 300 branches of onBusinessSucc and
        // onBusinessFail.
        LoginBusiness bussiness = new LoginBusiness(this);
        bussiness.setKey("login");
        bussiness.setRequestCode(300);
        LoginRequest msg = new LoginRequest();
        msg.setMobile(mobile);
        msg.setPassword(passwd);
        bussiness.setMessage(msg);
        bussiness.startRequest();
    }

    /**
     * 获取球队信息
     *
     * @param userId
     */
    private void requestUserTeamInfo(String userId) {
        // Request code 302 asks for the teams whose member id is the user id. It is issued only
        // after a successful login has saved that id.
        TeamBussiness business = new TeamBussiness(this);
        business.setKey("getTeamList");
        business.setRequestCode(302);
        SearchTeamRequest msg = new SearchTeamRequest();
        msg.setMemberId(userId);
        business.setMessage(msg);
        business.startRequest();
    }

    /**
     * 第三方登录
     *
     * @param id
     * @param type
     */
    private void requestThirdLogin(String id, String type) {
        // Request code 303 carries the open id and platform type captured in the authorization
        // callbacks.
        UserBusiness business = new UserBusiness(this);
        business.setRequestCode(303);
        business.setKey("oAuthLogin");
        ThridLoginRequest msg = new ThridLoginRequest();
        msg.setOpenId(id);
        msg.setLoginType(type);
        business.setMessage(msg);
        business.startRequest();
    }

    @Override
    public void initData() {
        super.initData();
    }


    /**
     * The override is empty, so the back key does nothing here. The screen is left through the
     * close button, registration, or a completed login.
     */
    @Override
    public void onBackPressed() {
    }


    /**
     * Replies are dispatched by request code: 300 for password login, 302 for the team list, and
     * 303 for third-party login.
     */
    @Override
    public void onBusinessSucc(int bCode, Object obj) {
        super.onBusinessSucc(bCode, obj);
        if (300 == bCode) {
            // 登录
            LoginResponse loginResponse = JSON.parseObject(obj.toString(), LoginResponse.class);
            loginBean = loginResponse.getData();
            // A non-empty nickname is taken to mean the profile is complete. In that case the
            // session is saved and teams are fetched; otherwise the user is sent to complete their
            // details.
            if (!StringUtil.isEmpty(loginBean.getNickName())) {
                SharedPreferencesUtil spu = getSharedPreferencesUtil();
                //保存登录状态
                spu.saveUserId(loginBean.getId());
                spu.saveUserName(loginBean.getUsername());
                spu.saveNickName(loginBean.getNickName());
                spu.saveLoginType("mobile");
                // The phone and password are read from the fields again at reply time, not taken
                // from the values passed to requestLogin.
                spu.saveMobile(et_phonenumber.getText().toString());
                spu.savePassword(et_passwd.getText().toString());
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
                /**友盟统计帐号登录*/
                MobclickAgent.onProfileSignIn(loginBean.getMobile());
                // The screen stays open until the 302 reply stores the teams and finishes it.
                requestUserTeamInfo(loginBean.getId());
            } else {
                /**昵称为空，跳转到完善资料界面**/
                Intent rintent = new Intent(LoginActivity.this, RegisterDetailActivity.class);
                rintent.putExtra("loginBean", loginBean);
                rintent.putExtra("from", "Login");
                rintent.putExtra("username", et_phonenumber.getText().toString());
                rintent.putExtra("password", et_passwd.getText().toString());
                rintent.putExtra("userId", loginBean.getId());
                startActivity(rintent);
                finish();
            }
        } else if (302 == bCode) {
            TeamListResponse response = JSON.parseObject(String.valueOf(obj), TeamListResponse.class);
            List<TeamBean> teams = response.getData();
            // With no teams, every team-related preference is cleared and the leader flag is set
            // to false, so no stale team from an earlier account remains.
            if (teams == null || teams.size() == 0) {
                getSharedPreferencesUtil().saveUserTeamInfo("");
                getSharedPreferencesUtil().saveCurrentTeamId("");
                getSharedPreferencesUtil().saveUserTeamList("");
                getSharedPreferencesUtil().saveUserLeaderTeamList("");
                getSharedPreferencesUtil().saveLeaderState(false);

            } else {
                // The raw reply is stored as it is, alongside the derived lists below.
                getSharedPreferencesUtil().saveUserTeamInfo(obj.toString());
                //默认选中第一个球队
                getSharedPreferencesUtil().saveCurrentTeamId(teams.get(0).getId());
                JSONArray userTeams = new JSONArray();
                JSONArray userLeaderTeams = new JSONArray();
                // This compares against the user id saved in the 300 or 303 branch before the team
                // request was sent, so that save must come first.
                String currentUserId = getSharedPreferencesUtil().getUserId();
                // The leader flag is reset first and set to true if any team's captain is the
                // current user. For example, with team A captained by the user and team B
                // captained by someone else, the lists become ["A-id@@@A-name","B-id@@@B-name"]
                // and ["A-id@@@A-name"], and the flag ends up true.
                getSharedPreferencesUtil().saveLeaderState(false);
                for (TeamBean tb : teams) {
                    userTeams.put(tb.getId() + "@@@" + tb.getName());
                    if (currentUserId.equals(tb.getCaptainId())) {
                        getSharedPreferencesUtil().saveLeaderState(true);
                        userLeaderTeams.put(tb.getId() + "@@@" + tb.getName());
                    }
                }
                getSharedPreferencesUtil().saveUserTeamList(userTeams.toString());
                getSharedPreferencesUtil().saveUserLeaderTeamList(userLeaderTeams.toString());
                Logger.e("userteams===" + userTeams.toString());
                Logger.e("leaderteams===" + userLeaderTeams.toString());

            }
            // Result 200 and finish are reached whether or not the user has teams.
            setResult(200);
            finish();
        } else if (303 == bCode) {
            // 第三方登录
            LoginResponse loginResponse = JSON.parseObject(obj.toString(), LoginResponse.class);
            loginBean = loginResponse.getData();
            if (!StringUtil.isEmpty(loginBean.getNickName())) {

                SharedPreferencesUtil spu = getSharedPreferencesUtil();
                //保存登录状态
                spu.saveUserId(loginBean.getId());
                spu.saveUserName(loginBean.getUsername());
                spu.saveNickName(loginBean.getNickName());
                spu.saveLoginType("weixinsinaqq");
                spu.saveMobile(openId);
                spu.savePassword(loginType);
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
                /**友盟统计帐号登录*/
                MobclickAgent.onProfileSignIn(loginBean.getMobile());
                requestUserTeamInfo(loginBean.getId());

            } else {
                /**第三方登录没有取到数据，跳转到注册界面**/
                Intent intent = new Intent(LoginActivity.this, RegisterDetailActivity.class);
                intent.putExtra("loginBean", loginBean);
                intent.putExtra("from", "Third");
                intent.putExtra("openId", openId);
                intent.putExtra("loginType", loginType);
                intent.putExtra("userId", loginBean.getId());
                startActivity(intent);
                finish();
            }
        } else if (306 == bCode) {
            String result = String.valueOf(obj);
            JSONObject jsonObj = JSON.parseObject(result);
            String headerUrl = jsonObj.getString("data");

        }

    }

    @Override
    public void onBusinessFail(int bCode, Object obj) {
        // For codes 300, 301 and 302 the failure object's text is shown as the message. For 303 no
        // message is shown.
        super.onBusinessFail(bCode, obj);
        if (300 == bCode) {
            showMessage(obj.toString());
        } else if (301 == bCode) {
            showMessage(obj.toString());
        } else if (302 == bCode) {
            showMessage(obj.toString());
        } else if (303 == bCode) {
            // A failed third-party login opens RegisterActivity with the open id and platform
            // type, then closes this screen.
            Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
            intent.putExtra("openId", openId);
            intent.putExtra("loginType", loginType);
            startActivity(intent);
            finish();
        }
    }
}
