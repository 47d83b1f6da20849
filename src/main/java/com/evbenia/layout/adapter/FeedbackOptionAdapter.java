/*
 * Lists FeedbackInfo entries as text rows, each showing the entry's content. The row layout and
 * its TextView are found by resource name through ReflectResource. The TextView is cached in a
 * holder on the view tag so recycled rows skip the lookup. getFeedback gives callers typed access
 * to the same entry that getItem returns as an Object.
 */
package com.evbenia.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evbenia.layout.bean.FeedbackInfo;
import com.raldanor.resloader.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.List;

public class FeedbackOptionAdapter extends BaseAdapter{
    private Context mContext = null;
    /**
     * Must be non-null, because getCount and getFeedback use it with no check.
     */
    private List<FeedbackInfo> list;
    public FeedbackOptionAdapter(Context mContext,List<FeedbackInfo> list){
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.mContext = mContext;
        this.list = list;
    }
    /**
     * There is no bounds check, so position must lie in 0..size-1 or the list throws
     * IndexOutOfBoundsException.
     */
    public FeedbackInfo getFeedback(int position){
        return list.get(position);
    }
    @Override
    public int getCount() {
        return list.size();
    }
    @Override
    public Object getItem(int position) {
        return getFeedback(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OptionViewHolder holder = null;
        if(convertView==null){
            holder = new OptionViewHolder();
            convertView = ReflectResource.getInstance(mContext).getLayoutView("evbenia_item_option_feedback");
            holder.contentView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "evbenia_feedback_accitem_item_text");
            convertView.setTag(holder);
        }else {
            holder = (OptionViewHolder) convertView.getTag();
        }
        FeedbackInfo info = list.get(position);
        // Set on every bind, so a recycled row always shows the content of its current entry.
        holder.contentView.setText(info.getContent());
        return convertView;
    }
    class OptionViewHolder{
        TextView contentView;

        OptionViewHolder(){
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
        }
    }
}
