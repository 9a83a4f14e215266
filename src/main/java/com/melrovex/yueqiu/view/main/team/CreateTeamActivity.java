/*
 * Runs a team-creation screen where a logo is chosen, prepared, cropped and uploaded before the
 * team itself is created. A photo from the camera or gallery is turned upright from its EXIF
 * orientation and passed to the system crop activity. The cropped bitmap is saved as a PNG in the
 * cache dir and uploaded, and the returned server path is sent later with the name, area id and
 * introduction. Area names come from the current city JSON in shared preferences and feed a
 * picker, and each chosen name is mapped back to an area id. Request codes 300, 301 and 302 route
 * results in onBusinessSucc: a successful create (300) starts a team-list fetch (302), which
 * rewrites the stored team lists and finishes with RESULT_OK.
 */
package com.melrovex.yueqiu.view.main.team;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.bean.request.CreateTeamRequest;
import com.melrovex.yueqiu.bean.request.SearchTeamRequest;
import com.melrovex.yueqiu.bean.request.UploadRequest;
import com.melrovex.yueqiu.bean.response.TeamListResponse;
import com.melrovex.yueqiu.bean.response.UploadResponse;
import com.melrovex.yueqiu.bean.response.data.CityAreaBean;
import com.melrovex.yueqiu.bean.response.data.CityBean;
import com.melrovex.yueqiu.bean.response.data.TeamBean;
import com.melrovex.yueqiu.bussiness.common.UploadBussiness;
import com.melrovex.yueqiu.bussiness.team.TeamBussiness;
import com.melrovex.yueqiu.utils.customdialog.AddPhotoDialog;
import com.melrovex.yueqiu_api.base.BaseActivity;
import com.melrovex.yueqiu_api.manager.ThreadManager;
import com.melrovex.yueqiu_api.utils.FileUtil;
import com.melrovex.yueqiu.utils.PictureUtil;
import com.melrovex.yueqiu_api.utils.IOUtil;
import com.melrovex.yueqiu_api.utils.StringUtil;
import com.melrovex.yueqiu_api.utils.ToastManager;
import com.melrovex.yueqiu_api.view.custom.CommonTitleBar;
import com.melrovex.yueqiu_api.view.pickerview.OptionsPopupWindow;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * @Title: CreateTeamActivity.java
 * @Description: 创建球队Activity
 */
@ContentView(R.layout.activity_create_team)
public class CreateTeamActivity extends BaseActivity {
	// 相册选择图片标示
	private final int SELECT_PIC = 402;
	// 拍照标示
	private final int FROM_CAMERA = 403;
	// 图片剪切完成标示
	private final int PHOTO_CUT_OK = 404;
	// 图片选择对话框
	private AddPhotoDialog setImageDialog = null;
	// 相机的文件
	private File camreaFile;
	// 图片在服务器上的路径
	private String uploadImagePath;
	// 城市区域列表
	private ArrayList<String> areaList;
	// 选择城市PopWindow
	private OptionsPopupWindow opw;
	// 当前城市对象
	private CityBean cityBean;
	// 用户选择区域对应的ID
	private String areaId;
	// 输入法
	private InputMethodManager inputMethodManager;
	@ViewInject(R.id.ts_common_ttile_bar)
	CommonTitleBar mCommontitle;
	@ViewInject(R.id.iv_create_teamlogo)
	ImageView iv_create_teamlogo;
	@ViewInject(R.id.iv_create_team)
	ImageView iv_create_team;
	@ViewInject(R.id.et_create_team_teamname)
	EditText et_create_team_teamname;
	@ViewInject(R.id.et_create_team_intro)
	EditText et_create_team_intro;
	@ViewInject(R.id.et_createteam_myarea)
	EditText et_createteam_myarea;
	@ViewInject(R.id.iv_createteam_myarea)
	ImageView iv_createteam_myarea;

	@Override
	public void initView() {
		super.initView();
		mCommontitle.setLeftImageVisable();
		mCommontitle.setCenterTextVisable();
		mCommontitle.setCenterTitleText("新建球队");
		mCommontitle.setLeftImageIcon(R.mipmap.common_left_back);
		// Stored so hideSoftInput can close the keyboard; hideSoftInput checks it for null before
		// use.
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		setImageDialog = new AddPhotoDialog(this);
		// The popup's options are loaded on each click rather than here, from areaList as initData
		// filled it.
		opw = new OptionsPopupWindow(this);
	}

	@Override
	public void setListener() {
		super.setListener();
		// 点击返回
		mCommontitle.setLeftImageButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// 拍照
		setImageDialog.setCameraClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No EXTRA_OUTPUT is given, so the camera returns only a thumbnail in the "data"
				// extra; onActivityResult handles that in its branch for a null camreaFile.
				Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(camera, FROM_CAMERA);
				setImageDialog.dismiss();
			}
		});
		// 相册
		setImageDialog.setAlbumClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, SELECT_PIC);
				setImageDialog.dismiss();
			}
		});
		// 当点击城市区域确定按钮
		opw.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				// options1 indexes areaList, which initData built in the same order as
				// cityBean.getAreaList(). The id is then found by name, so the first area with a
				// matching name wins. With no match, areaId keeps its earlier value, which starts
				// as null.
				String areaName = areaList.get(options1);
				et_createteam_myarea.setText(areaName);
				if (cityBean != null) {
					List<CityAreaBean> areas = cityBean.getAreaList();
					for (CityAreaBean cab : areas) {
						if (areaName.equals(cab.getAreaName())) {
							//更新球队区域ID
							areaId = cab.getAreaId();
							return;
						}
					}
				}
			}
		});
	}

	@OnClick({ R.id.iv_create_teamlogo, R.id.iv_create_team, R.id.et_createteam_myarea, R.id.iv_createteam_myarea })
	public void click(View v) {
		switch (v.getId()) {
		// 点击上传球队LOGO
		case R.id.iv_create_teamlogo:
			setImageDialog.show();
			break;
		// 点击选择球队区域
		case R.id.iv_createteam_myarea:
		case R.id.et_createteam_myarea:
			hideSoftInput();
			// initData always creates areaList, so it is non-null here; it is empty when no city
			// JSON is stored or the city has no areas.
			if (areaList.size() == 0) {
				showMessage("该城市没有区域");
				return;
			}
			try {
				opw.setPicker(areaList);
				// 默认选中第一项
				opw.setSelectOptions(0);
				opw.showAtLocation(et_createteam_myarea, Gravity.BOTTOM, 0, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.iv_create_team:
			// 检查用户球队创建数量
			String json = getSharedPreferencesUtil().getUserTeamList();
			if (!StringUtil.isEmpty(json)) {
				JSONArray array = JSON.parseArray(json);
				// The stored list is the JSON array written in the 302 branch of onBusinessSucc,
				// one entry per team; a size of 3 shows the limit message and stops before any
				// request.
				if (array.size() == 3) {
					showMessage("最多拥有三支球队");
					return;
				}
			}
			doCreateTeam();
			break;
		default:
			break;
		}
	}

	/**
	 * 隐藏软件盘
	 */
	private void hideSoftInput() {
		if (inputMethodManager != null) {
			View v = this.getCurrentFocus();
			if (null != v) {
				// Hides the keyboard of whichever view has focus, then clears focus from the title
				// bar's center edit text so the keyboard does not reopen there.
				inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
				mCommontitle.getTitleCenterEditText().clearFocus();
			}
		}
	}

	/**
	 * 创建球队
	 */
	private void doCreateTeam() {
		String teamName = et_create_team_teamname.getText().toString();
		String areaName = et_createteam_myarea.getText().toString();
		//判断名称
		if (StringUtil.isEmpty(teamName)) {
			showMessage("球队名称不能为空");
		} else if (StringUtil.isEmpty(areaName)) {
			showMessage("请选择球队的区域");
		} else {
			// 判断简介
			String teamIntro = et_create_team_intro.getText().toString();
			if (StringUtil.isEmpty(teamIntro)) {
				showMessage("请输入球队介绍");
			} else {
				// uploadImagePath is read inside requestCreateTeam, so the logo sent is whatever
				// upload last succeeded, or null if none has.
				requestCreateTeam(teamName, areaId, teamIntro);
				//防止重复点击
				iv_create_team.setClickable(false);
			}
		}
	}

	@Override
	public void initData() {
		super.initData();
		// Created before any early exit so click can call areaList.size() even when no city info
		// is stored.
		areaList = new ArrayList<String>();
		String json = getSharedPreferencesUtil().getCurrentCityInfo();
		if (!StringUtil.isEmpty(json)) {
			cityBean = JSON.parseObject(json, CityBean.class);
			if (cityBean != null) {
				List<CityAreaBean> areas = cityBean.getAreaList();
				if (areas != null && areas.size() != 0) {
					for (CityAreaBean cab : areas) {
						areaList.add(cab.getAreaName());
					}
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// requestCode是请求处理的唯一标识，如果resultCode返回成功
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			// 如果是图库选择照片
			case SELECT_PIC:
				// The second argument is the crop output size in pixels, so the logo comes back as
				// 200x200.
				handlePhoto(intent.getData(), 200);
				break;
			// 如果是调用相机拍照时，拍照完成后会回调此方法。
			case FROM_CAMERA:
				if (camreaFile != null) {
					handlePhoto(Uri.fromFile(camreaFile), 200);
				} else {
					// 没有相机文件时，取返回的缩略图先保存到文件，再进行剪裁
					if (intent != null) {
						Bitmap bitmap = intent.getExtras().getParcelable("data");
						// Each thumbnail overwrites the same icon.png in the cache dir.
						File file = new File(FileUtil.getCacheDir(), "icon.png");
						// 将图片保存到缓存目录
						try {
							if (!file.exists()) {
								file.createNewFile();
							}
							FileOutputStream fos = new FileOutputStream(file);
							bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
							fos.flush();
							// The stream is closed before handlePhoto so the crop activity reads a
							// complete file.
							IOUtil.close(fos);
							// 开始剪裁
							handlePhoto(Uri.fromFile(file), 200);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				break;
			case PHOTO_CUT_OK:
				// The crop intent sets return-data, so the cropped bitmap arrives in this intent's
				// "data" extra.
				saveAndUploadPic(intent);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * 读取剪切图片，并上传到服务器
	 * @param intent
	 */
	private void saveAndUploadPic(final Intent intent) {
		// 保存到缓存目录
		ThreadManager.getShortPool().execute(new Runnable() {
			@Override
			public void run() {
				if (intent != null) {
					Bitmap bitmap = intent.getExtras().getParcelable("data");
					// Each crop result overwrites the same teamer.png, which is the file given to
					// the upload.
					File file = new File(FileUtil.getCacheDir(), "teamer.png");
					try {
						if (!file.exists()) {
							file.createNewFile();
						}
						FileOutputStream fos = new FileOutputStream(file);
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
						fos.flush();
						IOUtil.close(fos);
						// 上传图片
						requestUploadPic(file);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * 按EXIF方向旋转图片，然后启动剪裁
	 */
	private void handlePhoto(Uri uri, int size) {
		try {
			String path = PictureUtil.getInstance().filePath(this, uri);
			// An image with no orientation tag reads as ORIENTATION_NORMAL, leaving degree at 0
			// and the file untouched.
			int rot = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			int degree = 0;
			switch (rot) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			default:
				break;
			}

			// Only rotated images are rewritten in place at the same path, so the crop activity,
			// which reads from the same uri, sees upright pixels. Any exception here is caught and
			// the crop still starts on the unchanged image.
			if (degree > 0) {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, opts);
				// The pixel cap is 819,200. For a 4000x3000 photo: sqrt(12,000,000 / 819,200) is
				// about 3.83, ceil gives 4, and a sample of 4 decodes at 1000x750.
				int max = 1024 * 800;

				int sample = computeSampleSize(opts, -1, max);
				opts.inSampleSize = sample;
				opts.inJustDecodeBounds = false;
				opts.inPurgeable = true;
				opts.inInputShareable = true;
				opts.inDither = false;
				opts.inPurgeable = true;
				opts.inTempStorage = new byte[16 * 1024];

				FileInputStream is = new FileInputStream(path);
				// Decodes from the file descriptor using the options prepared above, including the
				// computed inSampleSize.
				Bitmap bitmap1 = BitmapFactory.decodeFileDescriptor(is.getFD(), null, opts);
				IOUtil.close(is);
				// rotateBitmapByDegree returns null when it runs out of memory, hence the null
				// check before writing.
				bitmap1 = rotateBitmapByDegree(bitmap1, degree);

				if (null != bitmap1) {
					compressBmpToFile(bitmap1, path);
					Log.e("MyTeamFragment", "picture rotated: " + path);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Asks the system crop activity for a square (1:1) crop scaled to size x size. The bitmap
		// is returned in the result extras and handled under PHOTO_CUT_OK.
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
	 * 计算图片解码的采样率
	 * @param options
	 * @param minSideLength
	 * @param maxNumOfPixels
	 * @return
	 */
	public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		// Sample sizes up to 8 are rounded up to a power of two, and larger ones up to a multiple
		// of 8: 5 becomes 8, 11 becomes 16.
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
	 * 将图片以JPEG格式写入文件
	 * @param bmp
	 * @param path
	 */
	public static void compressBmpToFile(Bitmap bmp, String path) {
		File file = new File(path);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The whole JPEG at quality 100 is built in memory and then written over the file at path,
		// whatever format the file had before. Write errors are printed and swallowed.
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		try {
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(baos.toByteArray());
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 计算初始采样率
	 * @param options
	 * @param minSideLength
	 * @param maxNumOfPixels
	 * @return
	 */
	private static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		// lowerBound is the smallest sample keeping width*height/sample² within maxNumOfPixels.
		// upperBound is the largest sample keeping both sides at least minSideLength, or 128 when
		// minSideLength is -1.
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));

		if (upperBound < lowerBound) {
			// return the larger one when there is no overlapping zone.
			return lowerBound;
		}

		// With both limits -1 the answer is 1. With only the pixel limit, as handlePhoto uses it,
		// lowerBound is returned; otherwise upperBound.
		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}

	/**
	 * 旋转图片
	 * @param bm
	 * @param degree
	 * @return
	 */
	public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
		Bitmap returnBm = null;
		// 根据旋转角度，生成旋转矩阵
		try {
			Matrix m = new Matrix();

			int width = bm.getWidth();
			int height = bm.getHeight();
			m.setRotate(degree);
			// The filter flag smooths the rotated pixels, and width and height swap for 90 and 270
			// degrees.
			returnBm = Bitmap.createBitmap(bm, 0, 0, width, height, m, true);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}

		// Stays null if createBitmap ran out of memory, and callers must check for that.
		return returnBm;
	}

	/**
	 * 请求保存球队信息
	 * @param teamName 球队名称
	 * @param areaId 球队所在区域
	 * @param teamIntro 球队介绍
	 */
	private void requestCreateTeam(String teamName, String areaId, String teamIntro) {
		// 显示加载对话框
		showProgressDialog(false).setText("创建球队中");
		// 请求应用层
		TeamBussiness bussiness = new TeamBussiness(this);
		// Code 300 links this request to its branches in onBusinessSucc and onBusinessFail.
		bussiness.setRequestCode(300);
		bussiness.setKey("createTeam");
		CreateTeamRequest msg = new CreateTeamRequest();
		msg.setName(teamName);
		msg.setAreaId(areaId);
		msg.setTeamLogo(uploadImagePath);
		msg.setIntroduction(teamIntro);
		bussiness.setMessage(msg);
		bussiness.startRequest();
	}

	/**
	 * 上传照片
	 * @param file 将要被上传的文件
	 */
	private void requestUploadPic(File file) {
		UploadBussiness bussiness = new UploadBussiness(this);
		// Code 301 routes the upload response to the branch that stores uploadImagePath.
		bussiness.setRequestCode(301);
		bussiness.setKey("uploadImage");
		UploadRequest msg = new UploadRequest();
		msg.setFile(file);
		bussiness.setMessage(msg);
		bussiness.startRequest();
	}

	/**
	 * 请求用户球队信息
	 * @param userId
	 */
	private void requestUserTeamInfo(String userId) {
		showProgressDialog(false).setText("正在更新球队信息");
		TeamBussiness business = new TeamBussiness(this);
		business.setKey("getTeamList");
		// Code 302 routes the team list to the branch that rewrites the stored team data and
		// finishes the activity.
		business.setRequestCode(302);
		SearchTeamRequest msg = new SearchTeamRequest();
		msg.setMemberId(userId);
		business.setMessage(msg);
		business.startRequest();
	}

	@Override
	public void onBusinessSucc(int bCode, Object obj) {
		super.onBusinessSucc(bCode, obj);
		if (300 == bCode) {
			// 创建新球队
			String userId = getSharedPreferencesUtil().getUserId();
			//允许点击
			iv_create_team.setClickable(true);
			// The team list is fetched again so the stored team lists include the new team before
			// the screen closes.
			requestUserTeamInfo(userId);
		} else if (301 == bCode) {
			// 上传图片
			UploadResponse response = JSON.parseObject(String.valueOf(obj), UploadResponse.class);
			// Kept in a field so a later requestCreateTeam sends it as the team logo.
			uploadImagePath = response.getData().getPath();
			if (!StringUtil.isEmpty(uploadImagePath)) {
				//显示上传后的球队LOGO
				getImageLoader().displayCricleImage(uploadImagePath, iv_create_teamlogo, R.mipmap.app_icon);
			}
		} else if (302 == bCode) {
			// 保存用户球队信息
			TeamListResponse response = JSON.parseObject(String.valueOf(obj), TeamListResponse.class);
			List<TeamBean> teams = response.getData();
			if (teams != null && teams.size() != 0) {
				// Saves the raw response text, then makes the first returned team the current
				// team.
				getSharedPreferencesUtil().saveUserTeamInfo(obj.toString());
				// 保存当前球队Id
				getSharedPreferencesUtil().saveCurrentTeamId(teams.get(0).getId());
				//更新用户所在球队集合,和当前用户所在球队信息
				org.json.JSONArray userTeams = new org.json.JSONArray();
				org.json.JSONArray userLeaderTeams = new org.json.JSONArray();
				String userId = getSharedPreferencesUtil().getUserId();
				//更新用户球队集合
				for(TeamBean tb : teams){
					// Entries take the form id@@@name. The array saved from them is what click
					// parses to count the user's teams.
					userTeams.put(tb.getId()+"@@@"+tb.getName());
					//获取用户作为队长的球队
					if(userId.equals(tb.getCaptainId())){
						// Leader state is only ever set to true here, when at least one returned
						// team has this user as captain.
						getSharedPreferencesUtil().saveLeaderState(true);
						userLeaderTeams.put(tb.getId()+"@@@"+tb.getName());
					}
				}
				getSharedPreferencesUtil().saveUserTeamList(userTeams.toString());
				getSharedPreferencesUtil().saveUserLeaderTeamList(userLeaderTeams.toString());
			}
			// The toast, result and finish run even when the returned list is empty.
			ToastManager.getInstance().showToast(getApplicationContext(), "球队数据已更新");
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onBusinessFail(int bCode, Object obj) {
		super.onBusinessFail(bCode, obj);
		// Only create failures are handled here: the message is shown and the button can be
		// clicked again.
		if (300 == bCode) {
			showMessage(obj.toString());
			iv_create_team.setClickable(true);
		}
	}
}
