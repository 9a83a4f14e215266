/*
 * Shows the photos of one team album in a pull-to-refresh grid whose first cell is an "add" tile,
 * and lets the user add photos from the camera or the gallery or, as a leader of the current team,
 * delete them. Adding runs from the add dialog through startActivityForResult into
 * onActivityResult, which resolves a local file, compresses it if large and uploads it (code 301).
 * The upload success saves the returned path to the album (302), and that success reloads the list
 * (300). Deleting stores the long-pressed item, asks for confirmation and sends 303, whose success
 * also reloads. Every request reports back through onBusinessSucc or onBusinessFail, which are
 * told apart by request code and share mData, imageArr and the refresh indicator.
 */
package com.melrovex.yueqiu.view.main.team;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.adapter.PhotoTeamAdapter;
import com.melrovex.yueqiu.bean.request.AlbumImageDeleteRequest;
import com.melrovex.yueqiu.bean.request.AlbumImageListRequest;
import com.melrovex.yueqiu.bean.request.SavePhotoRequest;
import com.melrovex.yueqiu.bean.request.UploadRequest;
import com.melrovex.yueqiu.bean.response.AlbumPhotoListResponse;
import com.melrovex.yueqiu.bean.response.AlbumPhotoSaveResponse;
import com.melrovex.yueqiu.bean.response.UploadResponse;
import com.melrovex.yueqiu.bean.response.data.AlbumBean;
import com.melrovex.yueqiu.bean.response.data.AlbumPhotoBean;
import com.melrovex.yueqiu.bussiness.common.UploadBussiness;
import com.melrovex.yueqiu.bussiness.team.TeamBussiness;
import com.melrovex.yueqiu.utils.PictureUtil;
import com.melrovex.yueqiu.utils.customdialog.AddPhotoDialog;
import com.melrovex.yueqiu_api.base.BaseActivity;
import com.melrovex.yueqiu_api.utils.FileUtil;
import com.melrovex.yueqiu_api.utils.Logger;
import com.melrovex.yueqiu_api.utils.StringUtil;
import com.melrovex.yueqiu_api.view.custom.CommonTitleBar;
import com.melrovex.yueqiu_api.view.dialog.CommonDialog;
import com.melrovex.yueqiu_api.utils.SharedPreferencesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_phototeam)
public class PhotoTeamActivity extends BaseActivity {

    @ViewInject(R.id.ts_common_ttile_bar)
    CommonTitleBar mCommontitle;
    @ViewInject(R.id.lv_photo_result)
    PullToRefreshGridView lv_photo_result;
    
    private PhotoTeamAdapter adapter;
    private AddPhotoDialog addPhoto;
    private CommonDialog commonDialog;
    /**
     * After each list load, index 0 is an empty placeholder for the add tile and index n is the
     * photo at grid position n, so grid positions index this list directly.
     */
    private List<AlbumPhotoBean> mData;
    /**
     * Holds the file paths of mData[1..], so grid position p opens image p-1 in the pager.
     */
    private String[] imageArr;
    /**
     * Only page 1 of up to 100 photos is ever requested; pull-up loads nothing more.
     */
    private int pageIndex = 1;
    private int pageSize = 100;
    /**
     * Set by a long press and read when the delete confirmation's right button is pressed.
     */
    private AlbumPhotoBean deleteItem;
    private AlbumBean albumBean;
    
    /**
     * Activity result codes, separate from the business request codes 300 to 303.
     */
    private final int SELECT_PIC = 402;
    private final int FROM_CAMERA = 403;
    private String photoPath;
    private Uri photoUri;
    private File albumFile;
    /**
     * Created when the camera tile is clicked; onActivityResult reads the photo from here rather
     * than from the result intent.
     */
    private File cameraFile;

    @Override
	public void initIntentValue() {
		super.initIntentValue();
		// When the extra is missing, albumBean stays null, the title is not set and no list,
		// pull-down or reload request is made.
		albumBean = (AlbumBean)getIntent().getSerializableExtra("albumbean");
	}

	@Override
    public void initView() {
        super.initView();
        mCommontitle.setLeftImageVisable();
        mCommontitle.setCenterTextVisable();
        mCommontitle.setLeftImageIcon(R.mipmap.common_left_back);
        if(albumBean!=null) mCommontitle.setCenterTitleText(albumBean.getName());
        addPhoto = new AddPhotoDialog(this);
        commonDialog = new CommonDialog(this);
        
    }

    @Override
    public void setListener() {
        super.setListener();
        addPhoto.setCameraClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            	cameraFile = new File(FileUtil.getIconDir(),"camera.png");
            	// FileProvider.getUriForFile throws if this authority is not a configured
            	// provider; the camera app writes the full-size image into cameraFile through this
            	// content URI.
            	intent.putExtra(MediaStore.EXTRA_OUTPUT,FileProvider.getUriForFile(PhotoTeamActivity.this, "com.melrovex.yueqiu.fileprovider", cameraFile));
            	// A hint to camera apps to keep portrait orientation; apps may ignore it.
            	intent.putExtra("android.intent.extra.screenOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            	startActivityForResult(intent, FROM_CAMERA);
            	addPhoto.dismiss();
            }
        });

        addPhoto.setAlbumClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addPhoto != null) addPhoto.dismiss();
            	Intent intent = new Intent(Intent.ACTION_PICK,null);
            	intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
            	// Asks pickers that honour it to return a bitmap in the extras, which
            	// onActivityResult uses when no data URI comes back.
            	intent.putExtra("return-data", true); 
            	startActivityForResult(intent, SELECT_PIC);
            }
        });

        mCommontitle.setLeftImageButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        lv_photo_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// Position 0 is the add tile; every other position is offset by one to index
            	// imageArr.
            	if(position==0){
            		if(addPhoto!=null) addPhoto.show();
            	}else{
	            	Intent intent = new Intent(PhotoTeamActivity.this, ImagePagerActivity.class);
	            	intent.putExtra("image_urls", imageArr);
	            	intent.putExtra("image_index", position-1);
	            	startActivity(intent);
            	}
            }
        });
        
        commonDialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	commonDialog.dismiss();
            }
        });
        
        commonDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	commonDialog.dismiss();
            	if(deleteItem!=null)deleteMyPhoto(deleteItem.getId());
            }
        });
        
        lv_photo_result.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            	// Returning true below consumes the long press whether or not the menu shows, so a
            	// long press never also fires the item click.
            	if(getSharedPreferencesUtil().isLeader() && SharedPreferencesUtil.hasTeam(getSharedPreferencesUtil().getUserLeaderTeamList(), getSharedPreferencesUtil().getCurrentTeamId())){//只有自己是球队的管理者并且是在球队的子页面 ,才能显示长按菜单
	            	if(position==0){
	            		if(addPhoto!=null) addPhoto.show();
	            	}else{
	            		commonDialog.setTitleText("你确定要删除该图片?");
	            		commonDialog.setLefButtonText("取消");
	            		commonDialog.setRightButtonText("确定");
	            		commonDialog.show();
	            		// Taken from mData at the same position because mData[0] is the add tile,
	            		// just like the grid.
	            		deleteItem = mData.get(position);
		            }
            }
            	return true;
            }
        });
        
        lv_photo_result.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				// Pull-down reloads page 1 from scratch, replacing the whole grid.
				if(albumBean!=null) requestMyPhotoList(albumBean.getId());
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				
			}
		});
        
    }
 
    @Override
    public void initData() {
        super.initData();
		// The list is refilled in place and notifyDataSetChanged is called, rather than a new
		// adapter being set on each load.
		mData = new ArrayList<AlbumPhotoBean>();
        adapter = new PhotoTeamAdapter(mData, getImageLoader());
        lv_photo_result.setAdapter(adapter);
		if(albumBean!=null) requestMyPhotoList(albumBean.getId());
        
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks and captures are ignored and start no upload.
		if (android.app.Activity.RESULT_OK == resultCode){
			switch (requestCode) {
			case SELECT_PIC:
				// A pick whose path cannot be read leaves no path, not the one of an earlier pick.
				photoPath = null;
				try {
					photoUri = data.getData();
					if(photoUri!=null){
						// A file-scheme URI already carries the path; other URIs are resolved
						// through the media DATA column.
						if ("file".equals(photoUri.getScheme())) {
							photoPath = photoUri.getPath();
							Logger.e("从文件系统中读取图片位置");
						} else {
							String[] projection = { MediaStore.Images.Media.DATA };
							// managedQuery ties the cursor to the activity; on API 14 and above it
							// is left open here, because closing a managed cursor there can fail
							// when the activity later requeries it.
							Cursor cursor = managedQuery(photoUri, projection, null, null, null);
							if (cursor != null) {
								int columnIndex = cursor.getColumnIndexOrThrow(projection[0]);
								// The moveToFirst result is not checked; on an empty cursor
								// getString throws, the catch below logs it and photoPath stays
								// null.
								cursor.moveToFirst();
								photoPath = cursor.getString(columnIndex);
								Logger.e("从数据库中读取图片位置");
								if (Build.VERSION.SDK_INT < 14) {cursor.close();}
							}
						}
					}else{
						// Without a URI the picker's bitmap from the extras is written to a file
						// by PictureUtil, and that file's path is used.
						Bitmap bitmap = data.getExtras().getParcelable("data");
						photoPath = PictureUtil.getInstance().saveBitmap(bitmap);
						Logger.e("从bundle中读取图片");
					}
				} catch (Exception e) {e.printStackTrace();}
				
				Logger.e("从相册获取图片的路径==="+photoPath);
				break;
			case FROM_CAMERA:
				// cameraFile is set whenever the camera tile was used in this activity instance;
				// the path is taken without checking that the file exists.
				if(cameraFile!=null){
					photoPath = cameraFile.getPath();
					Logger.e("从相机获取图片的路径=文件=="+photoPath);
				}else{
					Bitmap bitmap = data.getExtras().getParcelable("data");
					photoPath = PictureUtil.getInstance().saveBitmap(bitmap);
					Logger.e("从相机获取图片的路径=data=="+photoPath);
				}
				break;
			}
			// A null or empty path, for example from a failed lookup, ends here with no upload.
			if(!StringUtil.isEmpty(photoPath)){
				File originFile = new File(photoPath);
				float originSize = FileUtil.getFileSize(originFile);
				Logger.e(originFile.getAbsolutePath()+"===原始文件大小==="+originSize);
				showProgressDialog(false).setText("正在上传图片");
				// A file whose FileUtil.getFileSize value is above 1 is compressed and the
				// compressed copy is uploaded; for example, a size of 2.4 goes through compress,
				// while 0.8 uploads the original.
				if(originSize>1f){
					File compressFile = PictureUtil.getInstance().compress(originFile.getAbsolutePath());
					float compressSize = FileUtil.getFileSize(compressFile);
					Logger.e(compressFile.getAbsolutePath()+"===压缩后大小==="+compressSize);
					uploadMyPhoto(compressFile);
				}else{
					uploadMyPhoto(originFile);
				}
					
			}
    	}
    }
    
    //获取相册列表
    private void requestMyPhotoList(String albumId){
    	// Answered in onBusinessSucc under code 300, which rebuilds mData and imageArr.
    	showProgressDialog(false).setText("正在获取相册列表");
        TeamBussiness bussiness = new TeamBussiness(this);
        bussiness.setKey("getAlbumPicList");
        bussiness.setRequestCode(300);
        AlbumImageListRequest msg = new AlbumImageListRequest();
        msg.setAlbumId(albumId);
        msg.setPageIndex(pageIndex);
        msg.setPageSize(pageSize);
        bussiness.setMessage(msg);
        bussiness.startRequest();
    }
    
    //上传图片
    private void uploadMyPhoto(File file){
    	// Code 301 success carries the server path of the stored file, which is then saved to the
    	// album.
    	UploadBussiness bussiness = new UploadBussiness(this);
    	bussiness.setRequestCode(301);
    	bussiness.setKey("uploadImage");
    	UploadRequest msg = new UploadRequest();
    	msg.setFile(file);
    	bussiness.setMessage(msg);
    	bussiness.startRequest();
    }
    
    //保存上传的图片信息到相册
    private void saveMyPhotoInfo(String albumId,String path){
    	// Code 302 records the uploaded path in the album under the current user's id.
    	TeamBussiness bussiness = new TeamBussiness(this);
    	bussiness.setKey("addTeamAlbumPic");
    	bussiness.setRequestCode(302);
    	SavePhotoRequest msg = new SavePhotoRequest();
    	msg.setMemberId(getSharedPreferencesUtil().getUserId());
    	msg.setAlbumId(albumId);
    	msg.setFilePath(path);
    	bussiness.setMessage(msg);
    	bussiness.startRequest();
    }
    
    //删除相册中图片
    private void deleteMyPhoto(String photoId){
    	// Code 303 success triggers a full reload, so the grid drops the deleted photo.
    	TeamBussiness bussiness = new TeamBussiness(this);
    	bussiness.setKey("deleteTeamAlbumPic");
    	bussiness.setRequestCode(303);
    	AlbumImageDeleteRequest msg = new AlbumImageDeleteRequest();
    	msg.setId(photoId);
    	bussiness.setMessage(msg);
    	bussiness.startRequest();
    }
    
    @Override
    public void onBusinessSucc(int bCode, Object message) {
        super.onBusinessSucc(bCode, message);
        if(300 == bCode){
        AlbumPhotoListResponse response = JSON.parseObject(String.valueOf(message), AlbumPhotoListResponse.class);
        // The list is rebuilt from scratch: the placeholder goes first, then the server photos.
        // For example, 3 photos give mData size 4 and imageArr[0..2] = paths of mData[1..3].
        mData.clear();
        mData.add(new AlbumPhotoBean());
			if(response.getData()!=null && response.getData().size() != 0) {
            mData.addAll(response.getData());
            int size = mData.size();
            // imageArr is rebuilt only when the response has photos; an empty response keeps the
            // previous array.
            imageArr = new String[size-1];
            for(int i=1;i<size;i++){//第一个图片路径为空
            	imageArr[i-1] = mData.get(i).getFilePath();
            }
        }
        adapter.notifyDataSetChanged();
        }else if(301 == bCode){
        	UploadResponse response = JSON.parseObject(String.valueOf(message), UploadResponse.class);
        	String uploadPath = response.getData().getPath();
        	String albumId = albumBean.getId();
        	// Chains the upload into the save request, which ties the returned server path to this
        	// album.
        	saveMyPhotoInfo(albumId,uploadPath);
        }else if(302 == bCode){
        	AlbumPhotoSaveResponse response = JSON.parseObject(String.valueOf(message), AlbumPhotoSaveResponse.class);
        	if(response!=null && response.getData()!=null){
        		// Inserts the saved photo just after the add tile so it shows at once; imageArr is
        		// not updated here, so the reload below restores server order and keeps the pager
        		// indices aligned with the grid.
        		mData.add(1, response.getData());
        		adapter.notifyDataSetChanged();
        	}
        	if(albumBean!=null) requestMyPhotoList(albumBean.getId());
        }else if(303 == bCode){
        	if(albumBean!=null) requestMyPhotoList(albumBean.getId());
        }
        // Ends the pull-to-refresh indicator after every success code, not only list loads.
        lv_photo_result.onRefreshComplete();
    }

    @Override
    public void onBusinessFail(int bCode, Object message) {
        super.onBusinessFail(bCode, message);
        // Shows the failure message for any request code and stops the refresh indicator, so a
        // failed pull-down does not keep spinning.
        showMessage(String.valueOf(message.toString()));
        lv_photo_result.onRefreshComplete();
    }
}
