/*
 * Sends the text typed into the feedback box to the server through CommonBussiness under the key
 * "feedback", then reports the outcome with a toast. Tapping the commit row runs click, which
 * calls requestFeedback. That method validates the text, builds the request and hands it off. The
 * base activity later calls onBusinessSucc or onBusinessFail. Success thanks the user and leaves
 * the screen, while failure keeps the screen and the typed text so the user can try again.
 */
package com.melrovex.yueqiu.view.mine.feedback;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.bean.request.FeedbackRequest;
import com.melrovex.yueqiu.bussiness.common.CommonBussiness;
import com.melrovex.yueqiu_api.base.BaseActivity;
import com.melrovex.yueqiu_api.utils.StringUtil;
import com.melrovex.yueqiu_api.view.custom.CommonTitleBar;

@ContentView(R.layout.activity_feedback)
public class FeedBackActivity extends BaseActivity {
    @ViewInject(R.id.ts_common_ttile_bar)
    CommonTitleBar mCommontitle;
    @ViewInject(R.id.et_feedback_content)
    EditText et_feedback_content;
    @ViewInject(R.id.ll_feedback_commit)
    LinearLayout ll_feedback_commit;


    @Override
    public void initView() {
        super.initView();
        mCommontitle.setLeftImageVisable();
        mCommontitle.setCenterTextVisable();
        mCommontitle.setLeftImageIcon(R.mipmap.common_left_back);
        mCommontitle.setCenterTitleText("意见反馈");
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
    }

    /**
     * xUtils binds this handler to the commit row. The switch has a single case, so any other id
     * does nothing.
     */
    @OnClick(R.id.ll_feedback_commit)
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ll_feedback_commit:
                requestFeedback();
                break;
        }
    }

    /**
     * 请求提交意见反馈
     */
    private void requestFeedback() {
        String content = et_feedback_content.getText().toString();
        // An empty box never reaches the network; only a warning toast is shown and no progress
        // dialog is opened.
        if (StringUtil.isEmpty(content)){
            showMessage("反馈信息不能为空");
        }else{
            showProgressDialog(false);
            CommonBussiness bussiness = new CommonBussiness(this);
            bussiness.setRequestCode(300);
            bussiness.setKey("feedback");
            FeedbackRequest msg = new FeedbackRequest();
            // The member id is read from shared preferences, and the feedback type is always sent
            // as 0.
            msg.setMemberId(getSharedPreferencesUtil().getUserId());
            msg.setContent(content);
            msg.setType(0);
            bussiness.setMessage(msg);
            bussiness.startRequest();
        }
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onBusinessSucc(int bCode, Object obj) {
        // bCode is not checked here. This screen only ever sends the one request (code 300), so
        // any success means the feedback went through, and the activity then closes through
        // onBackPressed.
        super.onBusinessSucc(bCode, obj);
        showMessage("感谢您的反馈");
        onBackPressed();
    }

    @Override
    public void onBusinessFail(int bCode, Object obj) {
        super.onBusinessFail(bCode, obj);
        showMessage("反馈失败");
    }

}
