/*
 * Lists gifts the user already holds, showing a logo, a name, an end time and the gift key inside
 * a bordered box, together with a copy control. Rows are inflated, and their widgets found, by
 * resource name through ReflectResource, then cached in a holder on the view tag. Tapping copy
 * puts that row's key on the system clipboard as plain text and shows a short toast taken from a
 * string resource. setGifts swaps the list and refreshes the view.
 */
package com.evbenia.layout.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evbenia.layout.bean.GameGift;
import com.evbenia.layout.util.ToastUtil;
import com.raldanor.imageloader.ImageLoader;
import com.raldanor.resloader.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.List;

public class MyGiftAdapter extends BaseAdapter {

	private Context mContext;
	private List<GameGift> gifts;
	private ImageLoader imageLoader;

	public MyGiftAdapter(Context mContext,List<GameGift> gifts){
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.mContext = mContext;
		this.gifts = gifts;
		imageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
	}
	public void setGifts(List<GameGift> gifts){
		this.gifts = gifts;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// A null list counts as zero rows, so setGifts(null) empties the view.
		return gifts!=null?gifts.size():0;
	}

	@Override
	public Object getItem(int position) {
		return gifts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyGiftViewHolder holder = null;
		if(convertView==null){
			holder = new MyGiftViewHolder();
			convertView = ReflectResource.getInstance(mContext).getLayoutView("evbenia_item_fragment_gift_my");
			holder.logoView = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "evbenia_itemgiftmy_iv_gift_main_my_logo");
			holder.nameView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "evbenia_itemgiftmy_tv_gift_main_my_name");
			holder.timeView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "evbenia_itemgiftmy_tv_gift_main_my_time");
			holder.codeLayout = (RelativeLayout) ReflectResource.getInstance(mContext).getWidgetView(convertView, "evbenia_itemgiftmy_rlay_gift_main_my_codebody");
			holder.codeView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "evbenia_itemgiftmy_tv_gift_main_my_code");
			holder.copyView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "evbenia_itemgiftmy_tv_gift_main_my_copy");
			convertView.setTag(holder);
		}else{
			holder = (MyGiftViewHolder) convertView.getTag();
		}
		// Declared final so the click listener created below can capture this row's gift.
		final GameGift gift = gifts.get(position);
		// The bordered background is reapplied on each bind, not only when the row is first
		// inflated.
		holder.codeLayout.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("evbenia_view_bg_radius_solid_ffffff_stroke_c2c2c2"));
		holder.nameView.setText(gift.getGift_name());
		holder.timeView.setText(gift.getGift_etime());
		holder.codeView.setText(gift.getGift_key());
		imageLoader.loadImage(gift.getPic(), holder.logoView, true);
		// A new listener replaces the old one on each bind, so a recycled row copies the key of
		// the gift it now shows rather than an earlier one.
		holder.copyView.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onClick(View v) {
				// getSystemService can return null, which is checked below before the clip is
				// used.
				ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
				// "giftcode" is only the clip's label, and the copied text is the gift key.
				ClipData clip = ClipData.newPlainText("giftcode", gift.getGift_key());
				// Without a clipboard service nothing is copied and no toast appears.
				if(clipboard!=null){
					clipboard.setPrimaryClip(clip);
					ToastUtil.showShortToast(ReflectResource.getInstance(mContext).getString("evbenia_java_adapter_gift_copy_success"),mContext);
				}
			}
		});
		return convertView;
	}
	
	class MyGiftViewHolder{
		ImageView logoView;
		TextView nameView;
		TextView timeView;
		RelativeLayout codeLayout;
		TextView codeView;
		TextView copyView;

		MyGiftViewHolder(){
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.class);
			}
		}
	}
}
