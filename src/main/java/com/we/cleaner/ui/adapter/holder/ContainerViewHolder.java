package com.we.cleaner.ui.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/** A row that is itself the container of a view given from outside. */
public class ContainerViewHolder extends RecyclerView.ViewHolder {
    public ViewGroup container;

    public ContainerViewHolder(View itemView) {
        super(itemView);
        container = (ViewGroup) itemView;
    }
}
