/*
 * Gives every url in the list its own full-page ImageView, built in code with no layout file. On
 * each bind it hands that url and view to the async image manager. The page count follows the
 * list's size, and the list is read from the reference passed in, not from a copy.
 */
package com.android.app.ui.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.custom.MyManager;

import java.util.ArrayList;

/** One full-page image per url, for ImagePreviewActivity's pager. */
public class ImagePreviewAdapter extends RecyclerView.Adapter<ImagePreviewAdapter.ImageHolder> {
    /**
     * Only the reference is stored, so the pages follow whatever the caller's list holds when the
     * pager asks.
     */
    private final ArrayList<String> urls;

    public ImagePreviewAdapter(ArrayList<String> urls) {
        this.urls = urls;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        // RecyclerView.LayoutParams with MATCH_PARENT on both axes makes each page fill the pager;
        // FIT_CENTER then scales the whole image to fit inside it.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        // The holder's itemView is always the ImageView made in onCreateViewHolder, so the cast
        // holds; a recycled view is simply given the new position's url.
        MyManager.getAsyncImageManager().loadImage(urls.get(position), (ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        ImageHolder(ImageView itemView) {
            super(itemView);
        }
    }
}
