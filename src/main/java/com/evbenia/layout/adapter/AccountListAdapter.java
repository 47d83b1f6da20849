/*
 * Backs a list of saved accounts. Each row shows the account name, a marker when the entry is
 * flagged as the login selection, and a delete icon. The adapter holds the caller's list by
 * reference, and setList can swap it. Tapping the delete icon removes the account from the
 * UserInfoDao store and from that same list, then refreshes the rows. Row views come from
 * ReflectResource by layout and widget name and are reused through the AccountViewHolder kept in
 * each view's tag.
 */
package com.evbenia.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbenia.layout.bean.UserInfo;
import com.evbenia.layout.account.UserInfoDao;
import com.raldanor.resloader.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.List;

public class AccountListAdapter extends BaseAdapter {
	private List<UserInfo> list;
	
	private Context mContext=null;
	public AccountListAdapter(Context context,List<UserInfo> list){
		super();
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.mContext=context;
		this.list=list;
	}
	
	/**
	 * Stores the new list as given, without copying it, and redraws all rows.
	 */
	public void setList(List<UserInfo> list){
		this.list=list;
		this.notifyDataSetChanged();
	}
	
	public UserInfo getUserInfo(int index){
		return list.get(index);
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return getUserInfo(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AccountViewHolder holder=null;
		// A new row has its layout and three widgets looked up once. A recycled row reuses the
		// holder from its tag, so setTag must always run here.
		if(convertView==null){
			holder=new AccountViewHolder();
			convertView=ReflectResource.getInstance(mContext).getLayoutView("evbenia_pop_option_item");
			holder.selectPoint=ReflectResource.getInstance(mContext).getWidgetView(convertView, "evbenia_accitem_view_select_point");
			holder.itemText=(TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "evbenia_accitem_item_text");
			holder.imageView=(ImageView)ReflectResource.getInstance(mContext).getWidgetView(convertView, "evbenia_accitem_delImage");
			convertView.setTag(holder);
		}else{
			holder=(AccountViewHolder)convertView.getTag();
		}
		UserInfo userInfo=list.get(position);
		holder.itemText.setText(userInfo.getAccount());
		// INVISIBLE keeps the marker's space, so the text lines up whether or not the account is
		// selected.
		holder.selectPoint.setVisibility(userInfo.isLoginSelect()?View.VISIBLE:View.INVISIBLE);
		// Each bind installs a new listener that captures this position, so a recycled row deletes
		// the entry it currently shows.
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onClick(View v) {
				UserInfoDao userInfoDao = new UserInfoDao(mContext);
				// The stored record is deleted by account and login type before the list entry is
				// removed, because both values are read through list.get(position).
				userInfoDao.deleteUser(list.get(position).getAccount(),list.get(position).getLoginType());
				userInfoDao.closeDatabase();
				list.remove(position);
				// Removing an entry shifts every later item down by one. Refreshing rebinds the
				// rows so their captured positions match again.
				AccountListAdapter.this.notifyDataSetChanged();
			}
		});
		return convertView;
	}

	class AccountViewHolder{
		View selectPoint;
		TextView itemText;
		ImageView imageView;

		AccountViewHolder(){
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.class);
			}
		}
	}

}
