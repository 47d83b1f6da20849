/*
 * Lists submitted feedback records, each row showing the question text, up to four of its replies
 * and a reply button. getView recycles rows through a ViewHolder that caches the question, the
 * reply button, the reply container and four fixed reply TextViews. bindAnswers fills those four
 * slots from the record's AnswerInfo list, colouring names as AnswerAdapter does. Taps on the
 * reply button go with the row position to the OnClickListener given at construction.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbenia.layout.bean.AnswerInfo;
import com.evbenia.layout.bean.RecordInfo;
import com.raldanor.resloader.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;
import java.util.List;

/**
 * 提交记录列表适配器
 * 
 */
public class RecordAdapter extends BaseAdapter {
	private Context mContext;

	private List<RecordInfo> records;

	/**
	 * Receives reply-button taps with the row position; may be null, in which case taps are
	 * ignored.
	 */
	private OnClickListener listener;
	
	private int grayColor;//灰
	private int greenColor;//绿
	private int blueColor;//蓝
	
	private String myLabel;//我的
	private String serviceLabel;//客服
	
	public RecordAdapter(Context mContext, List<RecordInfo> records, OnClickListener listener) {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.mContext = mContext;
		this.records = records;
		this.listener = listener;
		
		grayColor = ReflectResource.getInstance(mContext).getColor("evbenia_gray_666666");
		greenColor = ReflectResource.getInstance(mContext).getColor("evbenia_green_12BF7D");
		blueColor = ReflectResource.getInstance(mContext).getColor("evbenia_blue_1A79FF");
		
		myLabel = ReflectResource.getInstance(mContext).getString("evbenia_layout_account_feedback_my");
		serviceLabel = ReflectResource.getInstance(mContext).getString("evbenia_layout_account_feedback_service");
	}

	/**
	 * Swaps the list and redraws; a null list shows no rows since getCount treats it as empty.
	 */
	public void setRecords(List<RecordInfo> records) {
		this.records = records;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return records != null ? records.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return this.records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		
		if (convertView == null) {
			holder = new ViewHolder();
			view = ReflectResource.getInstance(mContext).getLayoutView("evbenia_item_feedback_list");
			holder.questionView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view, "evbenia_feedbacklist_item_tv_quesition");
			holder.replyView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view,"evbenia_feedbacklist_item_tv_reply");
			holder.answerLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(view, "evbenia_feedbacklist_item_layout_answer");
			
			// The four reply slots are kept in layout order so bindAnswers can fill slot i with
			// answer i.
			holder.answerViews = new ArrayList<TextView>();
			TextView answerView_1 = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view, "evbenia_feedbacklist_item_tv_answer_1");
			TextView answerView_2 = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view, "evbenia_feedbacklist_item_tv_answer_2");
			TextView answerView_3 = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view, "evbenia_feedbacklist_item_tv_answer_3");
			TextView answerView_4 = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view, "evbenia_feedbacklist_item_tv_answer_4");
			holder.answerViews.add(answerView_1);
			holder.answerViews.add(answerView_2);
			holder.answerViews.add(answerView_3);
			holder.answerViews.add(answerView_4);

			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		
		RecordInfo info = records.get(position);
		
		holder.questionView.setText(info.getFeedback_content());

		// A record with a null or empty answer list hides the whole reply container; otherwise the
		// container is shown and each slot updated.
		if (info.getFeedback_answers() != null
				&& info.getFeedback_answers().size() > 0) {
			holder.answerLayout.setVisibility(View.VISIBLE);
			
			bindAnswers(holder.answerViews, info.getFeedback_answers());
		} else {
			holder.answerLayout.setVisibility(View.GONE);
		}

		// A new listener is set on every bind, capturing this call's final position, so a recycled
		// row reports its current position and not the one it was first built for.
		holder.replyView.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v, position);
				}
			}
		});
		return view;
	}

	/**
	 * Loops over the four slots, not the answers: slots past the answer count are hidden and
	 * answers past the fourth are not shown. For example two answers fill slots 0 and 1 and hide 2
	 * and 3.
	 */
	private void bindAnswers(ArrayList<TextView> views, ArrayList<AnswerInfo> answers) {
		for (int i = 0; i < views.size(); i++) {
			if (answers.size() > i) {
				views.get(i).setVisibility(View.VISIBLE);
				// A blank trimmed admin username falls back to myLabel when the admin id is "0"
				// and to serviceLabel otherwise.
				String username = answers.get(i).getFeedback_answer_admin_username().trim();
				if (TextUtils.isEmpty(username)) {
					if ("0".equals(answers.get(i).getFeedback_answer_admin_id())) {
						username = myLabel;
					}
					else {
						username = serviceLabel;
					}
				}
				String content = username + "：" + answers.get(i).getFeedback_answer();
				
				// The name span is the name length plus one for the full-width colon, so "Sue："
				// ends at index 4.
				int fromStartIndex = 1;
				if (!TextUtils.isEmpty(username)) {
					fromStartIndex += username.length();
				}
				
				SpannableString spannableString = new SpannableString(content);

				int contentColor = grayColor;
				int usernameColor = greenColor;
				// Id "0" picks blue for the name, any other id green; reply text is always gray.
				if ("0".equals(answers.get(i).getFeedback_answer_admin_id())) {
					usernameColor = blueColor;
				}
				
				spannableString.setSpan(new ForegroundColorSpan(usernameColor), 0, fromStartIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(new ForegroundColorSpan(contentColor), fromStartIndex, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				views.get(i).setText(spannableString);
				
			} else {
				// Hiding matters on recycled rows whose earlier record had more answers.
				views.get(i).setVisibility(View.GONE);
			}
		}
	}
	
	class ViewHolder {
		TextView questionView;
		TextView replyView;

		LinearLayout answerLayout;
		ArrayList<TextView> answerViews;

		ViewHolder() {
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.class);
			}
		}
	}
	
	/**
	 * Callback for the reply button, receiving the tapped view and the row position bound at that
	 * moment.
	 */
	public interface OnClickListener {
		void onClick(View view, int position);
	}
}
