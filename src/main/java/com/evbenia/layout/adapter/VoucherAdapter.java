/*
 * Shows a list of PayVoucher coupons, each row giving the voucher's type name, an expiry line and
 * a status badge. getView fills the row and, from the voucher's using flag, picks the status text
 * plus matching drawables for the badge and for the row's top background. The list is fixed at
 * construction and is read on each call to getCount, getItem and getView.
 */
package com.evbenia.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evbenia.layout.bean.PayVoucher;
import com.evbenia.layout.util.DateUtils;
import com.raldanor.resloader.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

/*
 * 优惠券
 */
public class VoucherAdapter extends BaseAdapter {

    private Context mContext;
    //数据源
    private ArrayList<PayVoucher> list;

    /**
     * The raw ArrayList is stored as given and its elements are cast back to PayVoucher in
     * getView, so it must be non-null and hold only PayVoucher instances.
     */
    public VoucherAdapter(Context mContext, ArrayList list) {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        View view ;
        // First use inflates the item layout and caches the three text views and the top
        // background layout in the tag.
        if(convertView==null){
            view =  ReflectResource.getInstance(mContext).getLayoutView("evbenia_item_vouchers");
            holder.nameView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view, "evbenia_itemvoucher_tv_vou_name");
            holder.typeView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view, "evbenia_itemvoucher_tv_vou_type");
            holder.timeView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view, "evbenia_itemvoucher_tv_vou_time");
            holder.bgLayout = (RelativeLayout) ReflectResource.getInstance(mContext).getWidgetView(view, "evbenia_itemvoucher_bg_vou_top");
            view.setTag(holder);
        }else{
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        PayVoucher m = list.get(position);

        holder.nameView.setText( m.getType_name() );
        // The expiry line is a label string followed by DateUtils.formatTimestamp of type_etime,
        // which must parse as a long or Long.parseLong throws NumberFormatException.
        holder.timeView.setText(ReflectResource.getInstance(mContext).getString("evbenia_java_adapter_voucher_jiezhi")+ DateUtils.formatTimestamp( Long.parseLong(m.getType_etime())));

        // The using flag picks one of three looks: "0" and "1" each get their own text and
        // drawables, and any other value takes the last branch; it must be non-null since equals
        // is called on it.
        String state = m.getUsing();
        if( state.equals( "0" ) ){//未使用
            holder.typeView.setText(ReflectResource.getInstance(mContext).getString("evbenia_java_adapter_voucher_nouse"));
            // Badge and top background are both set in every branch, so a recycled row never keeps
            // the previous voucher's look.
            holder.typeView.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("evbenia_background_vouchers_corners_new"));
            holder.bgLayout.setBackgroundDrawable ( ReflectResource.getInstance(mContext).getDrawable( "evbenia_background_vouchers_top_corner_new" ) );
        }else if( state.equals( "1" ) ){//已使用
            holder.typeView.setText(ReflectResource.getInstance(mContext).getString("evbenia_java_adapter_voucher_useed"));
            holder.typeView.setBackgroundDrawable( ReflectResource.getInstance(mContext).getDrawable( "evbenia_background_vouchers_corners_used" ) );
            holder.bgLayout.setBackgroundDrawable ( ReflectResource.getInstance(mContext).getDrawable( "evbenia_background_vouchers_top_corner_used" ) );
        }else{//已过期
            holder.typeView.setText(ReflectResource.getInstance(mContext).getString("evbenia_java_adapter_voucher_guoqi"));
            holder.typeView.setBackgroundDrawable( ReflectResource.getInstance(mContext).getDrawable( "evbenia_background_vouchers_corners_other" ) );
            holder.bgLayout.setBackgroundDrawable( ReflectResource.getInstance(mContext).getDrawable( "evbenia_background_vouchers_top_corner_other" ) );
        }
        return view;
    }

    /**
     * Holds the row's name, status and expiry views plus the top layout whose background follows
     * the status.
     */
    public  class ViewHolder{
        TextView nameView;
        TextView typeView;
        TextView timeView;
        RelativeLayout bgLayout;

        public ViewHolder() {
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
        }
    }

}
