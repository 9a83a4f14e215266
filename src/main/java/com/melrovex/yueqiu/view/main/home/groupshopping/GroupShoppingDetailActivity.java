/*
 * Shows one group buy in detail and lets a logged-in user join it. The list screen's GroupShopBean
 * supplies only the id. initData binds two empty lists to the member and court-image strips, then
 * sends a detail request with code 300. Its success fills those lists in place, builds imageArr
 * for the full-screen image pager, writes the text views and sets the join button from the status.
 * Joining sends code 301 and opens OrderPayActivity on success; without a login, the dialog
 * created in initView offers the login screen, so initView must run before setListener wires that
 * dialog.
 */
package com.melrovex.yueqiu.view.main.home.groupshopping;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.adapter.GroupShopImagesAdapter;
import com.melrovex.yueqiu.adapter.GroupShoppingPlayersAdapter;
import com.melrovex.yueqiu.bean.request.GroupShoppingDetailRequest;
import com.melrovex.yueqiu.bean.request.JoinGroupShopingRequest;
import com.melrovex.yueqiu.bean.response.BookGroundResponse;
import com.melrovex.yueqiu.bean.response.GroupShopDetailResponse;
import com.melrovex.yueqiu.bean.response.data.FootballImageBean;
import com.melrovex.yueqiu.bean.response.data.GroupShopBean;
import com.melrovex.yueqiu.bean.response.data.GroupShopDetailBean;
import com.melrovex.yueqiu.bean.response.data.MemberImageBean;
import com.melrovex.yueqiu.bussiness.groupshop.GroupShoppingBussiness;
import com.melrovex.yueqiu.view.login.LoginActivity;
import com.melrovex.yueqiu.view.main.home.orderground.OrderPayActivity;
import com.melrovex.yueqiu.view.main.team.ImagePagerActivity;
import com.melrovex.yueqiu_api.base.BaseActivity;
import com.melrovex.yueqiu_api.utils.DateUtil;
import com.melrovex.yueqiu_api.view.custom.CommonTitleBar;
import com.melrovex.yueqiu_api.view.custom.HorizontalListView;
import com.melrovex.yueqiu_api.view.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 团购详情
 * 
 */
@ContentView(R.layout.activity_groupshopping_detail)
public class GroupShoppingDetailActivity extends BaseActivity{

	@ViewInject(R.id.ts_common_ttile_bar)
	CommonTitleBar mCommontitle;
	@ViewInject(R.id.tv_group_shopping_detail_type)
	TextView tv_group_shopping_detail_type;
	@ViewInject(R.id.tv_group_shopping_detail_place)
	TextView tv_group_shopping_detail_place;
	@ViewInject(R.id.tv_group_shopping_detail_date)
	TextView tv_group_shopping_detail_date;
	@ViewInject(R.id.tv_group_shopping_detail_time)
	TextView tv_group_shopping_detail_time;
	@ViewInject(R.id.tv_group_shopping_detail_price)
	TextView tv_group_shopping_detail_price;
	
	@ViewInject(R.id.hlv_group_shopping_detail_players)
	HorizontalListView hlv_group_shopping_detail_players;
	@ViewInject(R.id.hlv_group_shopping_detail_images)
	HorizontalListView hlv_group_shopping_detail_images;
	
	/**
	 * Same instance is handed to imagesAdapter in initData, so it is filled in place and followed
	 * by notifyDataSetChanged rather than replaced.
	 */
	private List<FootballImageBean> footballImageBeanList;
	/**
	 * Shared with playersAdapter in the same way as footballImageBeanList.
	 */
	private List<MemberImageBean> memberImageBeanList;
	private GroupShoppingPlayersAdapter playersAdapter;
	private GroupShopImagesAdapter imagesAdapter;
	/**
	 * Summary passed in by the list screen; only its id is used here, to ask for the full detail.
	 */
	private GroupShopBean groupShopBean;
	/**
	 * Null until the 300 response arrives, which is why the join click checks it; it is also
	 * forwarded to the payment screen.
	 */
	private GroupShopDetailBean groupShopDetailBean;
	
	@ViewInject(R.id.tv_group_shopping_tuan)
	TextView tv_group_shopping_tuan;
	/**
	 * Login prompt shown when a user who is not logged in taps join; its two buttons are wired in
	 * setListener.
	 */
	private CommonDialog dialog;
	/**
	 * Court image paths in the same order as footballImageBeanList, so a position in the image
	 * strip is also an index into this array.
	 */
	private String[] imageArr;
	
	/*
	 * 接收列表传过来的值
	 */
	@Override
	public void initIntentValue() {
		super.initIntentValue();
		// A missing extra leaves groupShopBean null, which initData reports with a message instead
		// of sending a request.
		groupShopBean = (GroupShopBean) getIntent().getSerializableExtra("bean");
	}
	@Override
	public void initView() {
		super.initView();
		mCommontitle.setLeftImageVisable();
		mCommontitle.setCenterTextVisable();
		mCommontitle.setLeftImageIcon(R.mipmap.common_left_back);
		mCommontitle.setCenterTitleText("团购详情");
		// Must exist before setListener runs, because that method attaches listeners to this
		// dialog.
		dialog = new CommonDialog(this);
	}
	@Override
	public void setListener() {
		super.setListener();
		
		mCommontitle.setLeftImageButtonListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				onBackPressed();
			}});
		
		hlv_group_shopping_detail_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(GroupShoppingDetailActivity.this, ImagePagerActivity.class);
				// The whole array is passed with the tapped position, so the pager can open at
				// that image and still page through the others.
				intent.putExtra("image_urls", imageArr);
				intent.putExtra("image_index", position);
				startActivity(intent);
			}
		});
		dialog.setLeftClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}});
		dialog.setRightClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GroupShoppingDetailActivity.this, LoginActivity.class);
				// The dialog is dismissed only after the login screen has been started; login uses
				// request code 200.
				startActivityForResult(intent, 200, null, 3);
				dialog.dismiss();
			}});
	}
	@OnClick(R.id.tv_group_shopping_tuan)
	public void click(View v){
		switch (v.getId()) {
		case R.id.tv_group_shopping_tuan:
			// Joining needs a login; without one the dialog offers cancel or login and no request
			// is sent.
			if(isLogin()){
				//调用团购接口成功后跳转到订单支付页面
				if(groupShopDetailBean!=null)
					joinGroupShoping(groupShopDetailBean.getId());
			}else{
				dialog.setTitleText("您还没有登陆哦");
				dialog.setLefButtonText("取消");
				dialog.setRightButtonText("登陆");
				dialog.show();
			}
			break;
			
		default:
			break;
		}
	}
	@Override
	public void initData() {
		super.initData();
		// The adapters receive these empty lists before the request, so the strips show nothing
		// until onBusinessSucc adds to the same lists.
		footballImageBeanList = new ArrayList<FootballImageBean>();
		memberImageBeanList = new ArrayList<MemberImageBean>();
		playersAdapter = new GroupShoppingPlayersAdapter(memberImageBeanList, getImageLoader());
		hlv_group_shopping_detail_players.setAdapter(playersAdapter);
		
		imagesAdapter = new GroupShopImagesAdapter(footballImageBeanList, getBitmapUtils());
		hlv_group_shopping_detail_images.setAdapter(imagesAdapter);
		
		if(groupShopBean!=null)
			requestGroupShoppingDetail(groupShopBean.getId());
		else
			showMessage("没有该团购的信息");
	}
	/**
	 * 请求团购详情接口
	 * @param groupShopId
	 */
	private void requestGroupShoppingDetail(String groupShopId) {
		// The code set on the business object is what onBusinessSucc compares against; 300 marks
		// the detail response.
		showProgressDialog(false);
		GroupShoppingBussiness bussiness = new GroupShoppingBussiness(this);
		bussiness.setKey("detail");
		bussiness.setRequestCode(300);
		
		GroupShoppingDetailRequest msg = new GroupShoppingDetailRequest();
		msg.setId(groupShopId);
		bussiness.setMessage(msg);
		
		bussiness.startRequest();
	}
	
	/**
	 * 调用加入团购接口
	 * @param groupId
	 */
	private void joinGroupShoping(String groupId) {
		showProgressDialog(false);
		GroupShoppingBussiness bussiness = new GroupShoppingBussiness(this);
		bussiness.setKey("buy");
		// Code 301 routes the reply to the branch that opens the payment screen.
		bussiness.setRequestCode(301);
		
		JoinGroupShopingRequest msg = new JoinGroupShopingRequest();
		msg.setId(groupId);
		bussiness.setMessage(msg);
		
		bussiness.startRequest();
	}
	
	@Override
	public void onBusinessSucc(int bCode, Object obj) {
		super.onBusinessSucc(bCode, obj);
		if(300 == bCode){
			// The result is turned into text before fastjson maps it onto GroupShopDetailResponse.
			GroupShopDetailResponse response = JSON.parseObject(String.valueOf(obj), GroupShopDetailResponse.class);
			// Kept so the join click and the payment screen can use the loaded detail.
			groupShopDetailBean = response.getData();
			// A missing or empty image list leaves the image list, imageArr and the strip
			// unchanged.
			if(response.getData().getFootballImages()==null || response.getData().getFootballImages().size()==0){
				
			}else{
				//填充球场的介绍  
				footballImageBeanList.addAll(response.getData().getFootballImages());
				
				//获取所有的图片 用来放大查看
				int size = footballImageBeanList.size();
				// For three images with paths p0, p1 and p2, imageArr is {p0, p1, p2}, and tapping
				// the second image opens the pager at index 1 on p1.
				imageArr = new String[size];
				for(int i=0;i<size;i++){
					imageArr[i] = footballImageBeanList.get(i).getPath();
				}
				
				imagesAdapter.notifyDataSetChanged();
			}
			// A missing or empty avatar list leaves the player strip empty.
			if(response.getData().getMemberAvatars()==null || response.getData().getMemberAvatars().size()==0){
				
			}else{
				//填充组中的成员 
				memberImageBeanList.addAll(response.getData().getMemberAvatars());
				playersAdapter.notifyDataSetChanged();
			}
			
			//格式化日期并获取星期
			DateUtil dateUtil = DateUtil.getInstance();
			// The creation time is formatted to a yyyy-MM-dd string, and the weekday is derived
			// from that string; the view shows the date, a space and the weekday.
			String date = dateUtil.formatDate(groupShopDetailBean.getCreateTime(), "yyyy-MM-dd");
			String week = dateUtil.getDayOfWeek(date);
			tv_group_shopping_detail_date.setText(date+" "+week);
			tv_group_shopping_detail_time.setText(groupShopDetailBean.getStartTime()+"-"+groupShopDetailBean.getEndTime());
			tv_group_shopping_detail_place.setText(groupShopDetailBean.getFootballName());
			// A current price of 30 shows as "￥30/人", a price per person.
			tv_group_shopping_detail_price.setText("￥"+groupShopDetailBean.getCurrentPrice()+"/人");
			// A limit of 10 with 4 already joined shows the type name followed by "[限10人团,4人已团]".
			tv_group_shopping_detail_type.setText(groupShopDetailBean.getFootballTypeName()+"[限"+groupShopDetailBean.getTotalMember()+"人团,"+groupShopDetailBean.getFinishMember()+"人已团]");
			
			//状态为1时按钮置灰且不可点击
			if(groupShopDetailBean.getStatus()==1){
				tv_group_shopping_tuan.setBackgroundResource(R.drawable.item_search_team_join_gray);
				tv_group_shopping_tuan.setClickable(false);
			}else{
				tv_group_shopping_tuan.setBackgroundResource(R.drawable.item_search_team_join);
				tv_group_shopping_tuan.setClickable(true);
			}
		}else if(301 == bCode){
			BookGroundResponse response = JSON.parseObject(String.valueOf(obj), BookGroundResponse.class);
			// The data field of this response is taken as the id of the new order.
			String orderId = response.getData();
			
			//入团成功 跳到支付页面
			Intent intent = new Intent(this, OrderPayActivity.class);
			// The detail bean is passed as an extra as well, so GroupShopDetailBean must be a type
			// putExtra accepts.
			intent.putExtra("from", "GroupShoppingDetailActivity");
			intent.putExtra("orderId", orderId);
			intent.putExtra("orderType", "3");
			intent.putExtra("gsdBean", groupShopDetailBean);
			startActivity(intent);
		}
	}
	
	@Override
	public void onBusinessFail(int bCode, Object obj) {
		super.onBusinessFail(bCode, obj);
		// Failures of both the detail and the join request end here as a message; the screen
		// itself is left as it was.
		showMessage(obj.toString());
	}
}
