/*
 * Shows a list of picture paths as rows holding a rounded image, each loaded through the
 * ImageLoader obtained in the constructor. Rows are inflated by resource name through
 * ReflectResource, and their RadiusImageView is cached in a holder set as the view tag. setPaths
 * swaps the backing list and asks the attached view to redraw. A null list is shown as empty.
 */
package com.evbenia.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evbenia.layout.widget.selectzoneutils.RadiusImageView;
import com.raldanor.imageloader.ImageLoader;
import com.raldanor.resloader.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.List;

public class FeedbackDetailPicAdapter extends BaseAdapter{
    private Context mContext;
    private List<String> paths;
    private ImageLoader imageLoader;
    public FeedbackDetailPicAdapter(Context mContext,List<String> paths){
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.mContext = mContext;
        this.paths = paths;
        imageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
    }
    /**
     * Replaces the list by reference and calls notifyDataSetChanged, so the adapter view queries
     * getCount and getView again.
     */
    public void setPaths(List<String> paths){
        this.paths = paths;
        this.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter view does not ask getItem or getView for
        // any position while paths is null.
        return paths!=null?paths.size():0;
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PicViewHolder holder = null;
        if(convertView==null){
            holder = new PicViewHolder();
            convertView = ReflectResource.getInstance(mContext).getLayoutView("evbenia_item_feedback_detail_pic");
            holder.picView = (RadiusImageView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "evbenia_item_feedback_detail_iv_pic");
            convertView.setTag(holder);
        }else{
            holder = (PicViewHolder) convertView.getTag();
        }
        String url = paths.get(position);
        // The default background is reset on every bind, before the load request for this row's
        // URL, so a reused row does not keep the previous entry's look.
        holder.picView.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("evbenia_ic_default"));
        imageLoader.loadImage(url, holder.picView, true,6);
        return convertView;
    }

    class PicViewHolder{
        RadiusImageView picView;

        PicViewHolder(){
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
        }
    }

}
