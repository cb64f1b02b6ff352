package com.we.security.ui.view.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** SKELETON */
public class ItemViewHolder extends RecyclerView.ViewHolder {
    public ImageView iconView;
    public TextView labelView;
    public TextView packageNameView;
    public TextView dateView;
    public View removeButton;
    public View cleanButton;

    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
