/*
 * Fills a grid of payment methods. Each cell shows an icon, fetched from the PayInfo image address
 * through one ImageLoader held by the adapter, and the method's name. Cells come from named
 * resources via ReflectResource and are reused through the PayTypeViewHolder in the view tag.
 */
package com.evbenia.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbenia.layout.bean.PayInfo;
import com.raldanor.imageloader.ImageLoader;
import com.raldanor.resloader.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

public class PayTypeAdapter  extends BaseAdapter{

	ArrayList<PayInfo> list;
	Context context;
	private ImageLoader imageLoader;
    public PayTypeAdapter(Context context,ArrayList<PayInfo> list){
    	if (Boolean.FALSE) {
    		System.out.println(AntilazyLoad.class);
    	}
    	this.context=context;
    	this.list=list;
    	imageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
    }
	@Override
	public int getCount() {
		// A null list yields zero cells, so getItem and getView are not reached for it. Neither of
		// those methods checks for null itself.
		if(list==null)
		      return 0;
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
		PayTypeViewHolder holder=null;
		if(convertView==null){
			holder=new PayTypeViewHolder();
			convertView=ReflectResource.getInstance(context).getLayoutView("evbenia_item_activity_paycenter_grid");
			holder.payIcon=(ImageView)ReflectResource.getInstance(context).getWidgetView(convertView, "evbenia_payitem_img_pay_type");
			holder.payName=(TextView)ReflectResource.getInstance(context).getWidgetView(convertView, "evbenia_payitem_tv_pay_name");
			convertView.setTag(holder);
		}else{
			holder=(PayTypeViewHolder)convertView.getTag();
		}	
		// The icon is requested on every bind, including for recycled cells, so a reused cell is
		// pointed at the current item's image.
		imageLoader.loadImage(list.get(position).getPayimg(), holder.payIcon, true);
		holder.payName.setText(list.get(position).getPayname());	
		return convertView;
	}
	
	class PayTypeViewHolder{
		ImageView payIcon;
		TextView  payName;

		PayTypeViewHolder(){
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.class);
			}
		}
	}
	
}
