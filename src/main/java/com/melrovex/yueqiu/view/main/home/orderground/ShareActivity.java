/*
 * Shows the share screen for an order and decides which share card each button sends. The order
 * number and type are read from the intent in initView, and initData sends them to the server as a
 * share-info request. When the reply succeeds, it is parsed into sb. Each share button sends sb,
 * or a built-in default card if no reply has filled it yet. The back-home button closes a set of
 * ordering and date-battle screens, this one included.
 */
package com.melrovex.yueqiu.view.main.home.orderground;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.bean.request.ShareInfoRequest;
import com.melrovex.yueqiu.bean.response.ShareResponse;
import com.melrovex.yueqiu.bean.response.data.ShareBean;
import com.melrovex.yueqiu.bussiness.common.CommonBussiness;
import com.melrovex.yueqiu.utils.thirdparty.ShareController;
import com.melrovex.yueqiu.view.main.home.datebattle.DateBattleApplyActivity;
import com.melrovex.yueqiu.view.main.home.datebattle.DateBattleDetailActivity;
import com.melrovex.yueqiu.view.main.home.datebattle.DateBattleListActivity;
import com.melrovex.yueqiu_api.base.BaseActivity;
import com.melrovex.yueqiu_api.utils.AppManager;
import com.melrovex.yueqiu_api.utils.Logger;
import com.melrovex.yueqiu_api.view.custom.CommonTitleBar;

@ContentView(R.layout.activity_share)
public class ShareActivity extends BaseActivity {
    @ViewInject(R.id.ts_common_ttile_bar)
    CommonTitleBar mCommontitle;
    @ViewInject(R.id.iv_share_sinaweibo)
    ImageView iv_share_sinaweibo;
    @ViewInject(R.id.iv_share_weixincircle)
    ImageView iv_share_weixincircle;
    @ViewInject(R.id.iv_share_weixinfriend)
    ImageView iv_share_weixinfriend;
    @ViewInject(R.id.tv_share_back_home)
    TextView tv_share_back_home;
    /**
     * The share card used by all three share buttons. onBusinessSucc sets it from the server
     * reply. If it is still null when a button is clicked, the default card is built and stored
     * here, and it is used for later clicks until a server reply replaces it.
     */
    private ShareBean sb;
    private String orderNum;
    private String orderType;

    @Override
    public void initView() {
        super.initView();
        mCommontitle.setCenterTextVisable();
        mCommontitle.setCenterTitleText("分享");
        // Either extra is null if the launching screen did not set it. initData asks for their share card.
        orderNum = getIntent().getStringExtra("orderNum");
        orderType = getIntent().getStringExtra("orderType");
        Logger.e("orderNum==" +  orderNum + "orderType===" + orderType);
    }

    @Override
    public void setListener() {
        super.setListener();

    }

    /**
     * Each share case does the same thing. It reuses sb if it is set; otherwise it builds the
     * fixed default card (title, description, share page URL, empty image), then passes the card
     * to the matching ShareController method.
     */
    @OnClick({R.id.iv_share_sinaweibo, R.id.iv_share_weixincircle, R.id.iv_share_weixinfriend, R.id.tv_share_back_home})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_share_weixinfriend:
                if (sb == null) {
                    sb=new ShareBean();
                    sb.setTitle("哥们！我在踢么等你！");
                    sb.setDescription("踢么，找到与你一起踢球的伙伴");
                    sb.setShareUrl("http://api.sharehost.example/upload/weixin/share.html");
                sb.setImage("");
                }
                ShareController.getInstance().shareToWXFriend(this, sb);
                break;
            case R.id.iv_share_weixincircle:
                if (sb == null) {
                    sb=new ShareBean();
                    sb.setTitle("哥们！我在踢么等你！");
                    sb.setDescription("踢么，找到与你一起踢球的伙伴");
                    sb.setShareUrl("http://api.sharehost.example/upload/weixin/share.html");
                    sb.setImage("");
                }
                ShareController.getInstance().shareToWXCircle(this, sb);
                break;
            case R.id.iv_share_sinaweibo:
                if (sb == null) {
                    sb=new ShareBean();
                    sb.setTitle("哥们！我在踢么等你！");
                    sb.setDescription("踢么，找到与你一起踢球的伙伴");
                    sb.setShareUrl("http://api.sharehost.example/upload/weixin/share.html");
                    sb.setImage("");
                }
                ShareController.getInstance().shareToSina(this, sb);
                break;
            case R.id.tv_share_back_home:
                // Asks AppManager to finish every screen in this list, this activity included.
                // onBackPressed then leaves this screen in case it is still open.
                AppManager.getAppManager().finishActivitys(OrderGroundListActivity.class,OrderTimeActivity.class,OrderPayActivity.class,OrderGroundCreateActivity.class,InformActivity.class,ShareActivity.class,DateBattleListActivity.class,DateBattleDetailActivity.class,DateBattleApplyActivity.class);
                onBackPressed();
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Uses the order fields set in initView, so initView must run before this. Null values are
        // passed into the request as they are.
        requestShareContent(orderNum, orderType);
    }

    /**
     * Starts the share-info request under request code 303 and key getShareInfo. A progress dialog
     * is shown first. The reply comes back through onBusinessSucc or onBusinessFail.
     */
    private void requestShareContent(String orderNumber, String orderType) {
        showProgressDialog(false).setText("正在加载分享信息");
        CommonBussiness bussiness = new CommonBussiness(this);
        bussiness.setRequestCode(303);
        bussiness.setKey("getShareInfo");
        ShareInfoRequest msg = new ShareInfoRequest();
        msg.setGoodsType(orderType);
        msg.setOrderNum(orderNumber);
        bussiness.setMessage(msg);
        bussiness.startRequest();
    }

    @Override
    public void onBusinessSucc(int bCode, Object obj) {
        super.onBusinessSucc(bCode, obj);
        // bCode is not checked because 303 is the only request this screen sends. If the reply
        // carries no data, sb becomes null and the next click falls back to the default card.
        ShareResponse response=JSON.parseObject(String.valueOf(obj),ShareResponse.class);
        sb=response.getData();
    }

    @Override
    public void onBusinessFail(int bCode, Object obj) {
        super.onBusinessFail(bCode, obj);
        // sb is left as it was, so the share buttons keep working with the default card.
        showMessage(obj.toString());
    }
}
