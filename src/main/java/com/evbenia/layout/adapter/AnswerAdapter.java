/*
 * Feeds a list view with one TextView row per AnswerInfo in a feedback reply thread. Colours and
 * the two fallback labels are read once in the constructor and reused for every row. getView
 * inflates or recycles a row through the ViewHolder tag and hands its text view to bindAnswer,
 * which builds a two-colour "name：reply" line. setAnswers swaps the list and triggers a redraw.
 */
package com.evbenia.layout.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evbenia.layout.bean.AnswerInfo;
import com.raldanor.resloader.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.List;

/**
 * 反馈回复列表适配器
 * 
 */
public class AnswerAdapter extends BaseAdapter {
	private Context mContext;

	private List<AnswerInfo> answers;

	/**
	 * Colour ints resolved once at construction so rows need no resource lookup: gray paints the
	 * reply text, blue the name when the admin id is "0", green any other name.
	 */
	private int grayColor;//灰
	private int greenColor;//绿
	private int blueColor;//蓝
	
	/**
	 * Fallback names used when an answer carries a blank admin username.
	 */
	private String myLabel;//我的
	private String serviceLabel;//客服
	
	public AnswerAdapter(Context mContext, List<AnswerInfo> answers) {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.mContext = mContext;
		this.answers = answers;
		
		grayColor = ReflectResource.getInstance(mContext).getColor("evbenia_gray_666666");
		
		greenColor = ReflectResource.getInstance(mContext).getColor("evbenia_green_12BF7D");
		
		blueColor = ReflectResource.getInstance(mContext).getColor("evbenia_blue_1A79FF");
		
		myLabel = ReflectResource.getInstance(mContext).getString("evbenia_layout_account_feedback_my");
		
		serviceLabel = ReflectResource.getInstance(mContext).getString("evbenia_layout_account_feedback_service");
	}

	/**
	 * Replaces the list reference and calls notifyDataSetChanged so the attached view re-reads
	 * getCount and rebinds visible rows; a null list shows zero rows.
	 */
	public void setAnswers(List<AnswerInfo> answers) {
		this.answers = answers;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return answers != null ? answers.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return this.answers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		// A null convertView means no recyclable row: inflate the item layout and cache its text
		// view in a ViewHolder kept as the view's tag, so recycled rows skip the widget lookup.
		if (convertView == null) {
			holder = new ViewHolder();
			view = ReflectResource.getInstance(mContext).getLayoutView("evbenia_item_feedback_detail_list");
			holder.answerView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view,"evbenia_feedback_detail_item_tv_answer");
			
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
				
		// Binding runs for new and recycled rows alike, so the text is always overwritten with
		// this position's answer.
		bindAnswer(holder.answerView, answers.get(position));
			
		return view;
	}

	private void bindAnswer(TextView view, AnswerInfo info) {
			// The name is trimmed, so an all-space name counts as empty and takes a fallback
			// label.
			String username = info.getFeedback_answer_admin_username().trim();
			if (TextUtils.isEmpty(username)) {
				if ("0".equals(info.getFeedback_answer_admin_id())) {
					username = myLabel;
				}
				else {
					username = serviceLabel;
				}
			}
			
			// The separator is a full-width colon, one char long.
			String content = username + "：" + info.getFeedback_answer();
			
			// fromStartIndex ends the name span: the name length plus one for the colon. For
			// example name "Ann" gives "Ann：ok", index 4, so chars 0 to 3 take the name colour and
			// 4 to 5 the gray.
			int fromStartIndex = 1;
			if (!TextUtils.isEmpty(username)) {
				fromStartIndex += username.length();
			}
			
			SpannableString spannableString = new SpannableString(content);

			int contentColor = grayColor;
			
			int usernameColor = greenColor;
			
			if ("0".equals(info.getFeedback_answer_admin_id())) {
				usernameColor = blueColor;
			}
			
			// The two ranges meet at fromStartIndex and together cover the whole string; exclusive
			// flags stop either span from growing.
			spannableString.setSpan(new ForegroundColorSpan(usernameColor), 0, fromStartIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new ForegroundColorSpan(contentColor), fromStartIndex, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			view.setText(spannableString);
	}
	
	/**
	 * Caches the single answer TextView of a row; stored as the row's tag.
	 */
	class ViewHolder {
		TextView answerView;

		ViewHolder() {
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.class);
			}
		}
	}
}
