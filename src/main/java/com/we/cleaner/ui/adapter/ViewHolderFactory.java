package com.we.cleaner.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/** SKELETON */
public class ViewHolderFactory {
    public static RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return null;
    }
}
