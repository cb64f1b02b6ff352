package com.we.security.ui.view.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/** SKELETON */
public class HeaderViewHolder extends RecyclerView.ViewHolder {
    public TextView countView;
    public View cleanAllButton;
    public View ignoreButton;

    public HeaderViewHolder(View itemView) {
        super(itemView);
    }
}
