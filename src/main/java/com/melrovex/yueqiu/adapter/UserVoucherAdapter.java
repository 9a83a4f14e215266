/*
 * Binds each VoucherBean to a row showing a price image, a type label and the expiry date with the
 * voucher code, reusing rows through a ViewHolder stored in the view's tag.
 */
package com.melrovex.yueqiu.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu.bean.response.data.VoucherBean;
import com.melrovex.yueqiu_api.utils.DateUtil;
import com.melrovex.yueqiu_api.utils.UIUtil;

import java.util.List;

public class UserVoucherAdapter extends BaseAdapter {
    /**
     * Held as given, not copied, so changes to the caller's list appear after
     * notifyDataSetChanged.
     */
    private List<VoucherBean> mData;

    public UserVoucherAdapter(List<VoucherBean> data) {
            mData = data;
    }

    @Override
    public int getCount() {
            return mData.size();
    }

    @Override
    public Object getItem(int position) {
            return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
            return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when none is offered for reuse; otherwise the holder saved in
            // its tag gives the child views without another lookup.
            if (convertView == null) {
                convertView = UIUtil.inflate(R.layout.item_uservoucher_layout);
                holder = new ViewHolder(convertView);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            VoucherBean bean = mData.get(position);
            // Prices are compared exactly with 10, 20 and 50. Any other price shows no image.
            if (bean.getPrice() == 10.0f) {
                    holder.iv_voucher_price.setImageResource(R.mipmap.user_voucher_ten);
            }else if(bean.getPrice() == 20.0f){
                    holder.iv_voucher_price.setImageResource(R.mipmap.user_voucher_twenty);
            }else if(bean.getPrice() == 50.0f){
                    holder.iv_voucher_price.setImageResource(R.mipmap.user_voucher_fifty);
            }else{
                    // A reused row still holds the image it last showed, so it must be cleared
                    // here.
                    holder.iv_voucher_price.setImageDrawable(null);
            }
            // Only the value 1 selects the first label; 0 or any other value gives the second.
            if(bean.getIsCommon() ==1 ){
                holder.tv_uservoucher_item_type.setText("通用");
            }else{
                holder.tv_uservoucher_item_type.setText("非通用");
            }
            // The expiry time is formatted as year-month-day, followed by 到期, a line break, then
            // 编码: and the voucher code, so the text spans two lines.
            holder.tv_uservoucher_item_time.setText(DateUtil.getInstance().formatDate(bean.getExpireTime(), "yyyy-MM-dd") + "到期\n编码:" +bean.getVoucherCode());
            return convertView;
    }

    class ViewHolder {

        public ViewHolder(View v) {
            // ViewUtils.inject fills the annotated fields with the child views whose IDs they
            // name.
            ViewUtils.inject(this, v);
        }

        @ViewInject(R.id.iv_voucher_price)
        ImageView iv_voucher_price;
        @ViewInject(R.id.tv_uservoucher_item_time)
        TextView tv_uservoucher_item_time;
        @ViewInject(R.id.tv_uservoucher_item_type)
        TextView tv_uservoucher_item_type;
    }
}
