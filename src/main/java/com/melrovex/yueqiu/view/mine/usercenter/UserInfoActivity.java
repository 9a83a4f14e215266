/*
 * Lets the user edit their profile: fields are prefilled from SharedPreferencesUtil in initData,
 * checked against fixed ranges in checkData, and sent as one AlterUserInfoRequest held in msg. An
 * avatar change goes from camera or album into handlePhoto, which straightens EXIF-rotated files
 * and starts the system crop, then into saveAndUploadPic on a pool thread and requestUploadPic;
 * the upload reply (code 299) stores the new path in msg. Tag and position picks come back from
 * UserTagActivity and are kept pipe-joined in btag and bpos. When the update (code 800) succeeds,
 * each non-empty field of msg is written back to preferences and the page closes. setListener and
 * initData rely on initView having run first, since it creates the dialog, picker, request,
 * builders and preferences helper they use.
 */
package com.melrovex.yueqiu.view.mine.usercenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.bean.request.AlterUserInfoRequest;
import com.melrovex.yueqiu.bean.request.UploadRequest;
import com.melrovex.yueqiu.bean.response.UploadResponse;
import com.melrovex.yueqiu.bussiness.common.UploadBussiness;
import com.melrovex.yueqiu.bussiness.user.UserBusiness;
import com.melrovex.yueqiu.utils.customdialog.AddPhotoDialog;
import com.melrovex.yueqiu_api.base.BaseActivity;
import com.melrovex.yueqiu_api.manager.ThreadManager;
import com.melrovex.yueqiu_api.utils.DateUtil;
import com.melrovex.yueqiu_api.utils.FileUtil;
import com.melrovex.yueqiu.utils.PictureUtil;
import com.melrovex.yueqiu_api.utils.IOUtil;
import com.melrovex.yueqiu_api.utils.Logger;
import com.melrovex.yueqiu_api.utils.SharedPreferencesUtil;
import com.melrovex.yueqiu_api.utils.StringUtil;
import com.melrovex.yueqiu_api.view.custom.CommonTitleBar;
import com.melrovex.yueqiu_api.view.pickerview.OptionsPopupWindow;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * 用户个人信息页面
 */
@ContentView(R.layout.activity_userinfo)
public class UserInfoActivity extends BaseActivity {
	/**
	 * Request codes for startActivityForResult that onActivityResult switches on; PHOTO_CUT_OK
	 * marks the result of the crop step, not of a picker.
	 */
	private final int SELECT_PIC = 402;
	private final int FROM_CAMERA = 403;
	private final int PHOTO_CUT_OK = 404;
	private final int CHOOSE_POSITION = 406;
	private final int CHOOSE_NICKTAG = 407;
	private AddPhotoDialog setImageDialog = null;
	@ViewInject(R.id.ts_common_ttile_bar)
	CommonTitleBar mCommontitle;
	@ViewInject(R.id.et_userinfo_nickname)
	EditText et_userinfo_nickname;
	@ViewInject(R.id.et_userinfo_height)
	EditText et_userinfo_height;
	@ViewInject(R.id.et_userinfo_weight)
	EditText et_userinfo_weight;
	@ViewInject(R.id.et_userinfo_gender)
	EditText et_userinfo_gender;
	@ViewInject(R.id.et_userinfo_age)
	EditText et_userinfo_age;
	@ViewInject(R.id.et_userinfo_playage)
	EditText et_userinfo_playage;
	@ViewInject(R.id.tv_userinfo_tag)
	TextView tv_userinfo_tag;
	@ViewInject(R.id.tv_userinfo_position)
	TextView tv_userinfo_position;
	@ViewInject(R.id.iv_userinfo_image)
	ImageView iv_userinfo_image;
	private OptionsPopupWindow opw;// 性别选择器
	private ArrayList<String> genders;// 性别数据
	/**
	 * Picked nickname tags, each followed by "|", so picks A and B give "A|B|"; it stays empty
	 * until UserTagActivity returns a list, and checkData then falls back to the stored tag.
	 */
	private StringBuilder btag;
	/**
	 * Picked positions in the same "|"-joined form as btag, with the same fallback in checkData.
	 */
	private StringBuilder bpos;
	private SharedPreferencesUtil sharedPreferencesUtil;
	/**
	 * Filled by checkData and by the upload reply, then read back in onBusinessSucc to update
	 * preferences.
	 */
	private AlterUserInfoRequest msg;// 用户修改信息请求
	private String iconName = null;// 用户头像的名字
	/**
	 * Where the camera app writes its photo; it is set by the camera button, and when non-null
	 * onActivityResult reads this file instead of a thumbnail extra.
	 */
	private File cameraFile;

	@Override
	public void initView() {
		super.initView();
		mCommontitle.setLeftImageVisable();
		mCommontitle.setCenterTextVisable();
		mCommontitle.setCenterTitleText("个人信息");
		mCommontitle.setRightTextVisable();
		mCommontitle.setLeftImageIcon(R.mipmap.common_left_back);
		mCommontitle.getRightText().setText("保存");

		setImageDialog = new AddPhotoDialog(this);
		iconName = DateUtil.getInstance().getNormalDate() + ".jpg";
		sharedPreferencesUtil = getSharedPreferencesUtil();
		msg = new AlterUserInfoRequest();
		opw = new OptionsPopupWindow(this);
		genders = new ArrayList<String>();
		btag = new StringBuilder();
		bpos = new StringBuilder();
	}

	@Override
	public void setListener() {
		super.setListener();
		mCommontitle.setLeftImageButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		mCommontitle.getRightText().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkData();
			}
		});
		et_userinfo_nickname.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		et_userinfo_height.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		et_userinfo_weight.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		et_userinfo_gender.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		et_userinfo_age.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		et_userinfo_playage.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		setImageDialog.setCameraClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				cameraFile = new File(FileUtil.getIconDir(), "header" + ".png");
				// The camera writes to header.png through a FileProvider URI; the authority string
				// must match a configured FileProvider, or getUriForFile throws.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(UserInfoActivity.this, "com.melrovex.yueqiu.fileprovider", cameraFile));
				startActivityForResult(intent, FROM_CAMERA);
				setImageDialog.dismiss();
			}
		});
		setImageDialog.setAlbumClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK);
				// The picker returns a content URI in getData, which the SELECT_PIC branch passes
				// to handlePhoto.
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, SELECT_PIC);
				setImageDialog.dismiss();
			}
		});
		opw.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				// options1 indexes genders, which click refills with 男 and 女 before each showing,
				// so index 0 is 男.
				et_userinfo_gender.setText(genders.get(options1));
			}
		});
	}

	/**
	 * 检测用户信息
	 */
	private void checkData() {
		// Validation stops at the first failing field and shows its message; msg keeps whatever
		// fields were already set, and modifyUserInfo runs only when every check passes.
		String nickName = et_userinfo_nickname.getText().toString();
		if (StringUtil.isEmpty(nickName)) {
			showMessage("昵称不能为空");
		} else {
			msg.setNickName(nickName);
			String userHeight = et_userinfo_height.getText().toString();
			String userWeight = et_userinfo_weight.getText().toString();
			String userAge = et_userinfo_age.getText().toString();
			String userPlayAge = et_userinfo_playage.getText().toString();
			String userGender = et_userinfo_gender.getText().toString();
			int height = 0, weight = 0, age = 0, playAge = 0;
			// One try covers all four parses, so a blank or non-numeric value skips the rest and
			// leaves it and later values at 0: an empty height keeps all four at 0 and stops at
			// the height check, while an empty age lets height and weight through and stops at the
			// age check.
			try {
				height = Integer.parseInt(userHeight);
				weight = Integer.parseInt(userWeight);
				age = Integer.parseInt(userAge);
				playAge = Integer.parseInt(userPlayAge);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Ranges are inclusive: 140 and 200 pass, 139 and 201 fail.
			if (height < 140 || height > 200) {
				showMessage("身高在140-200之间");
			} else {
				msg.setHeight(height + "");
				if (weight < 40 || weight > 150) {
					showMessage("体重在40-150之间");
				} else {
					msg.setWeight(weight + "");
					// Gender must equal one of the two picker values exactly; anything else
					// returns before the age check.
					if ("男".equals(userGender) || "女".equals(userGender)) {
						msg.setGender(userGender);
					} else {
						showMessage("性别有误");
						return;
					}
					if (age < 16 || age > 65) {
						showMessage("年龄在16-65之间");
					} else {
						msg.setAge(age + "");
						if (playAge < 0 || playAge > 30) {
							showMessage("球龄在0-30之间");
						} else {
							msg.setPlayAge(playAge + "");
							msg.setTag(tv_userinfo_tag.getText().toString());
							msg.setPlayPosition(tv_userinfo_position.getText().toString());
							// Both values set from the text views above are replaced here: a pick
							// made on this page wins, otherwise the stored value, already
							// "|"-joined, is sent again.
							if (StringUtil.isEmpty(btag.toString())) {
								msg.setTag(getSharedPreferencesUtil().getUserTag());
							} else {
								msg.setTag(btag.toString());
							}
							if (StringUtil.isEmpty(bpos.toString())) {
								msg.setPlayPosition(getSharedPreferencesUtil().getUserPos());
							} else {
								msg.setPlayPosition(bpos.toString());
							}
							modifyUserInfo();
						}
					}
				}
			}
		}
	}

	@OnClick({R.id.rl_userinfo_image, R.id.rl_userinfo_nick, R.id.rl_userinfo_height, R.id.rl_userinfo_weight, R.id.rl_userinfo_age,
			R.id.rl_userinfo_playage, R.id.rl_userinfo_gender, R.id.rl_userinfo_tag, R.id.rl_userinfo_position,
			R.id.et_userinfo_gender})
	public void click(View v) {
		// The gender row and the gender field share one branch; other ids in the annotation fall
		// through with no action.
		switch (v.getId()) {
			case R.id.rl_userinfo_image://选择头像
				setImageDialog.show();
				break;
			case R.id.rl_userinfo_gender://选择性别
			case R.id.et_userinfo_gender:
				// Refilling the list on each open keeps it at two entries, and the selection is
				// reset to index 0 every time.
				genders.clear();
				genders.add("男");
				genders.add("女");
				opw.setPicker(genders);
				opw.setSelectOptions(0);
				opw.showAtLocation(et_userinfo_gender, Gravity.BOTTOM, 0, 0);
				break;
			case R.id.rl_userinfo_tag://选择常用代号
				Intent intenttag = new Intent(this, UserTagActivity.class);
				intenttag.putExtra("tagType", "nickTag");
				// The label text, space-separated as displayed, is passed to UserTagActivity as
				// "value".
				String tags = tv_userinfo_tag.getText().toString();
				intenttag.putExtra("value", tags);
				startActivityForResult(intenttag, CHOOSE_NICKTAG, null, 1);
				break;
			case R.id.rl_userinfo_position://选择常用位置标签
				Intent intentpos = new Intent(this, UserTagActivity.class);
				intentpos.putExtra("tagType", "position");
				String postags = tv_userinfo_position.getText().toString();
				intentpos.putExtra("value", postags);
				startActivityForResult(intentpos, CHOOSE_POSITION, null, 1);
				break;
		}
	}

	@Override
	public void initData() {
		super.initData();
		// Until the stored avatar loads, or if it cannot, app_icon is shown.
		getImageLoader().displayImage(sharedPreferencesUtil.getUserAvatar(), iv_userinfo_image, R.mipmap.app_icon);
		et_userinfo_nickname.setText(sharedPreferencesUtil.getNickName());
		et_userinfo_height.setText(sharedPreferencesUtil.getUserHeight());
		et_userinfo_weight.setText(sharedPreferencesUtil.getUserWeight());
		et_userinfo_gender.setText(sharedPreferencesUtil.getUserGender());
		et_userinfo_age.setText(sharedPreferencesUtil.getUserAge());
		et_userinfo_playage.setText(sharedPreferencesUtil.getUserPlayAge());
		// Stored tags are "|"-joined and shown with spaces, so "A|B|" displays as "A B ".
		tv_userinfo_tag.setText(sharedPreferencesUtil.getUserTag().replace("|", " "));
		tv_userinfo_position.setText(sharedPreferencesUtil.getUserPos().replace("|", " "));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
			case SELECT_PIC:
				// Without a returned intent, a failure message is shown and nothing is cropped;
				// resultCode is not checked on this path.
				if (intent != null) {
					handlePhoto(intent.getData(), 200);
				} else {
					showMessage("选择图片失败");
				}
				break;
			case FROM_CAMERA:
				// A cancelled capture leaves no photo to crop.
				if (resultCode != RESULT_OK) {
					break;
				}
				// With cameraFile set, the full-size photo file is cropped; the else branch
				// instead saves the "data" thumbnail bitmap from the extras to icon.png in the
				// cache dir and crops that.
				if (cameraFile != null) {
					handlePhoto(Uri.fromFile(cameraFile), 200);
				} else {
					if (intent != null) {
						Bitmap bitmap = intent.getExtras().getParcelable("data");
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
				}
				break;
			case PHOTO_CUT_OK:
				// The crop result goes straight on; saveAndUploadPic itself ignores a null intent.
				saveAndUploadPic(intent);
				break;
			case CHOOSE_POSITION:
				if (intent != null) {
					ArrayList<String> postag = intent.getStringArrayListExtra("tagList");
					if (postag != null) {
						// setLength(0) drops earlier picks so both strings are rebuilt from this
						// list alone: picks A and B give the label "A B " and bpos "A|B|".
						StringBuilder bs = new StringBuilder();
						bpos.setLength(0);
						for (String s : postag) {
							bs.append(s).append(" ");
							bpos.append(s).append("|");
						}
						tv_userinfo_position.setText(bs.toString());
						Logger.e("选择了位置标签" + bs.toString() + "==" + bpos.toString());
					}
				}
				break;
			case CHOOSE_NICKTAG:
				if (intent != null) {
					// Same rebuild as for positions, filling btag and the tag label.
					ArrayList<String> nicktag = intent.getStringArrayListExtra("tagList");
					if (nicktag != null) {
						StringBuilder sb = new StringBuilder();
						btag.setLength(0);
						for (String s : nicktag) {
							btag.append(s).append("|");
							sb.append(s).append(" ");
						}
						tv_userinfo_tag.setText(sb.toString());
						Logger.e("选择了代号标签" + sb.toString() + "===" + btag.toString());
					}
				}
				break;
		}
	}

	private void saveAndUploadPic(final Intent intent) {
		// Runs on a pool thread: takes the cropped bitmap from the "data" extra, writes it as PNG
		// at quality 100 over any earlier icon.png in the cache dir, then starts the upload; a
		// missing intent or bundle does nothing, and write errors are only printed.
		ThreadManager.getShortPool().execute(new Runnable() {
			@Override
			public void run() {
				if (intent != null) {
					Bundle bundle = intent.getExtras();
					if (bundle != null) {
						Bitmap bitmap = bundle.getParcelable("data");
						File file = new File(FileUtil.getCacheDir(), "icon.png");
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
				}
			}
		});
	}

	/**
	 * 处理选择好的照片,并启动剪切程序
	 */
	private void handlePhoto(Uri uri, int size) {
		// 需要判断在相册里选择的图片会不会存在旋转问题，即其实本为横向的，但在imageview中会显示视纵向
		try {
			// The URI is turned into a file path so ExifInterface can read the orientation tag;
			// only the 90, 180 and 270 values set a degree, any other value leaves 0 and the file
			// untouched.
			String path = PictureUtil.getInstance().filePath(this, uri);
			ExifInterface ei = new ExifInterface(path);
			int rot = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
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
			}
			Logger.e("degree===" + degree);
			if (degree > 0) {
				Bitmap bitmap = null;
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// This first decode reads only the dimensions into opts and returns no pixels, so
				// the sample size can be chosen before memory is allocated; the cap is 800*1024
				// pixels.
				opts.inJustDecodeBounds = true;
				bitmap = BitmapFactory.decodeFile(path, opts);
				opts.inSampleSize = computeSampleSize(opts, -1, 800 * 1024);
				opts.inJustDecodeBounds = false;
				opts.inPurgeable = true;
				opts.inInputShareable = true;
				opts.inDither = false;
				opts.inPurgeable = true;
				opts.inTempStorage = new byte[16 * 1024];
				FileInputStream is = new FileInputStream(path);
				// The real decode reads through the stream's file descriptor with the computed
				// inSampleSize.
				bitmap = BitmapFactory.decodeFileDescriptor(is.getFD(), null, opts);
				IOUtil.close(is);
				bitmap = rotateBitmapByDegree(bitmap, degree);
				if (bitmap != null) {
					// The rotated image overwrites the source file as JPEG, so the crop below
					// reads an upright picture from the same uri.
					compressBmpToFile(bitmap, path);
					Log.e("MyTeamFragment", "picture rotated: " + path);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Asks the system crop activity for a square size by size result returned inline as the
		// "data" extra, which the PHOTO_CUT_OK branch hands to saveAndUploadPic; both callers pass
		// 200.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", true);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", size); // 输出图片的宽度
		intent.putExtra("outputY", size); // 输出图片的高度
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_CUT_OK);
	}

	/*************************** 判断压缩的程度 **********************************************/
	public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		// Small results round up to a power of two, larger ones up to a multiple of 8: 3 becomes
		// 4, 4 stays 4, and 10 becomes 16.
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

	// 把生成的图保存到指定路径
	public static void compressBmpToFile(Bitmap bmp, String path) {
		// The whole image is encoded in memory as JPEG at quality 100 first, then written in one
		// call, replacing the file's content; errors are only printed.
		File file = new File(path);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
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

	private static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		// lowerBound is the smallest factor that keeps the pixel count under the cap: a 4000x3000
		// image with cap 819200 gives sqrt(12000000/819200) about 3.83, ceiling 4; with
		// minSideLength -1 upperBound is 128, so 4 is returned.
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));// 最小采样率
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));// 最大采样率
		// When the two bounds conflict, the pixel cap wins.
		if (upperBound < lowerBound) {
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

	/************************************ 按照角度进行相应的Bitmap的旋转 ***********************************/
	public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
		Bitmap returnBm = null;

		// 根据旋转角度，生成旋转矩阵
		try {
			// Rotates about the origin and lets createBitmap rebuild the bounds with filtering; on
			// OutOfMemoryError the method returns null, which handlePhoto checks before saving.
			Matrix m = new Matrix();
			int width = bm.getWidth();
			int height = bm.getHeight();
			m.setRotate(degree);
			returnBm = Bitmap.createBitmap(bm, 0, 0, width, height, m, true);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return returnBm;
	}

	/**
	 * 发送网络请求上传头像
	 *
	 * @param file 图片资源
	 */
	private void requestUploadPic(File file) {
		// Code 299 is what onBusinessSucc matches to read the upload reply.
		UploadBussiness bussiness = new UploadBussiness(this);
		bussiness.setRequestCode(299);
		bussiness.setKey("uploadImage");
		UploadRequest msg = new UploadRequest();
		msg.setFile(file);
		bussiness.setMessage(msg);
		bussiness.startRequest();
	}

	/**
	 * 更新用户信息
	 */
	private void modifyUserInfo() {
		// Code 800 routes the reply to the branch of onBusinessSucc that writes preferences and
		// closes the page.
		showProgressDialog(false).setText("正在更新用户数据");
		UserBusiness business = new UserBusiness(this);
		business.setKey("supplyUserInfo");
		business.setRequestCode(800);
		business.setMessage(msg);
		business.startRequest();
	}

	@Override
	public void onBusinessSucc(int bCode, Object obj) {
		super.onBusinessSucc(bCode, obj);
		if (299 == bCode) {
			// The reply text is parsed as JSON into UploadResponse; its path is shown at once and
			// put in msg as the avatar, which reaches the server only on the next save.
			UploadResponse response = JSON.parseObject(String.valueOf(obj), UploadResponse.class);
			getImageLoader().displayImage(response.getData().getPath(), iv_userinfo_image, R.mipmap.app_icon);
			msg.setAvatar(response.getData().getPath());
		} else if (300 == bCode) {

		} else if (800 == bCode) {
			// Only non-empty fields are saved, so the stored avatar is kept unless an upload
			// succeeded on this page before saving.
			if (!StringUtil.isEmpty(msg.getNickName())) {
				getSharedPreferencesUtil().saveNickName(msg.getNickName());
			}
			if (!StringUtil.isEmpty(msg.getAvatar())) {
				getSharedPreferencesUtil().saveAvatar(msg.getAvatar());
			}
			if (!StringUtil.isEmpty(msg.getWeight())) {
				getSharedPreferencesUtil().saveUserWeight(msg.getWeight());
			}
			if (!StringUtil.isEmpty(msg.getHeight())) {
				getSharedPreferencesUtil().saveUserHeight(msg.getHeight());
			}
			if (!StringUtil.isEmpty(msg.getAge())) {
				getSharedPreferencesUtil().saveUserAge(msg.getAge());
			}
			if (!StringUtil.isEmpty(msg.getGender())) {
				getSharedPreferencesUtil().saveUserGender(msg.getGender());
			}
			if (!StringUtil.isEmpty(msg.getPlayAge())) {
				getSharedPreferencesUtil().saveUserPlayAge(msg.getPlayAge());
			}
			if (!StringUtil.isEmpty(msg.getTag())) {
				getSharedPreferencesUtil().saveUserTag(msg.getTag());
			}
			if (!StringUtil.isEmpty(msg.getPlayPosition())) {
				getSharedPreferencesUtil().saveUserPos(msg.getPlayPosition());
			}
			showMessage("用户信息已更新");
			finish();
		}
	}

	@Override
	public void onBusinessFail(int bCode, Object obj) {
		super.onBusinessFail(bCode, obj);
		// Any failed request, whatever its code, shows the text of obj.
		showMessage(obj.toString());
	}
}
