/*
 * A dialog offering camera and album radio buttons, whose click handlers the caller supplies. The
 * constructor inflates the layout and binds the annotated fields to views in it before installing
 * it as content, so the setters work as soon as construction returns.
 */
package com.melrovex.yueqiu.utils.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RadioButton;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu_api.utils.UIUtil;

public class AddPhotoDialog extends Dialog {
	@ViewInject(R.id.rb_add_from_camera)
	RadioButton rb_add_from_camera;
	@ViewInject(R.id.rb_add_from_album)
	RadioButton rb_add_from_album;

	public AddPhotoDialog(Context context) {
		this(context, R.style.addphoto_dialog);
	}

	public AddPhotoDialog(Context context, int theme) {
		super(context, theme);
		View v = UIUtil.inflate(R.layout.dialog_addphoto);
		// ViewUtils fills the @ViewInject fields by looking up their ids inside v, so v must be
		// inflated before this call and the fields stay null if it is skipped.
		ViewUtils.inject(this, v);
		setContentView(v);
	}

	public void setCameraClickListener(View.OnClickListener listener) {
		rb_add_from_camera.setOnClickListener(listener);
	}

	public void setAlbumClickListener(View.OnClickListener listener) {
		rb_add_from_album.setOnClickListener(listener);
	}
}
