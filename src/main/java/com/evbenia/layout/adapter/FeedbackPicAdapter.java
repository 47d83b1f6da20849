/*
 * Drives a feedback picture picker. A PictrueInfo entry with neither a local path nor a URL is
 * shown as an add tile; any other entry is shown as a picture with a delete button. Pictures with
 * a local path load from that path, and the others load from their URL. Tapping delete edits the
 * pictures list in place, may put an empty placeholder back at the front, and then redraws, so any
 * caller holding the same list sees the change.
 */
package com.evbenia.layout.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evbenia.layout.bean.PictrueInfo;
import com.raldanor.imageloader.ImageLoader;
import com.raldanor.resloader.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.List;

public class FeedbackPicAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The caller's list is kept by reference and changed in place by the delete handler.
     */
    private List<PictrueInfo> pictures;
    private ImageLoader imageLoader;
    public FeedbackPicAdapter(Context mContext,List<PictrueInfo> pictures){
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.mContext = mContext;
        this.pictures = pictures;
        imageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
    }
    @Override
    public int getCount() {
        return pictures!=null?pictures.size():0;
    }

    @Override
    public Object getItem(int position) {
        return pictures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PictureViewHolder holder = null;
        if(convertView==null){
            holder = new PictureViewHolder();
            convertView = ReflectResource.getInstance(mContext).getLayoutView("evbenia_item_feedback");
            holder.addView = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "evbenia_item_feedback_iv_add");
            holder.picView = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "evbenia_item_feedback_iv_pic");
            holder.deleteView = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "evbenia_item_feedback_iv_delete");
            convertView.setTag(holder);
        }else{
            holder = (PictureViewHolder) convertView.getTag();
        }
        PictrueInfo info = pictures.get(position);
        // Both fields empty marks the add placeholder, which shows only the add icon and hides the
        // picture and the delete button.
        if(TextUtils.isEmpty(info.getLocalPath())&&TextUtils.isEmpty(info.getUrl())){
            holder.addView.setVisibility(View.VISIBLE);
            holder.picView.setVisibility(View.GONE);
            holder.deleteView.setVisibility(View.GONE);
        }else{
            holder.addView.setVisibility(View.GONE);
            holder.picView.setVisibility(View.VISIBLE);
            holder.deleteView.setVisibility(View.VISIBLE);
            // A local path wins over a URL when both are set, and the boolean flag passed to
            // loadImage differs between the two sources.
            if(!TextUtils.isEmpty(info.getLocalPath())){
                imageLoader.loadImage(info.getLocalPath(), holder.picView, false);
            }else{
                imageLoader.loadImage(info.getUrl(),holder.picView, true,3);
            }
            // Set again on every bind, so the listener on a recycled row refers to this row's
            // final position.
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(AntilazyLoad.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    int size = pictures.size();
                    // an empty first entry is the "add" placeholder
                    boolean hasAdd = false;
                    // Checked before the removal, because removing an entry can shift a different
                    // entry to index 0. The list is non-empty here because this row exists.
                    if(TextUtils.isEmpty(pictures.get(0).getUrl())&&TextUtils.isEmpty(pictures.get(0).getLocalPath())){
                        hasAdd = true;
                    }
                    pictures.remove(position);
                    // Example: with five pictures and no placeholder, deleting one leaves four,
                    // and an empty entry is then inserted at index 0, giving five rows again with
                    // the add tile first. If a placeholder was already at index 0, none is added.
                    if(size==5&&!hasAdd){
                        pictures.add(0,new PictrueInfo());
                    }
                    notifyDataSetChanged();
                }
            });
        }

        return convertView;
    }

    class PictureViewHolder{
        ImageView addView;
        ImageView picView;
        ImageView deleteView;

        PictureViewHolder(){
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
        }
    }

}
