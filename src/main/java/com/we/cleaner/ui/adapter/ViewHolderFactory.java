/*
 * Turns a RecyclerView view type into a new row holder. Type -1 gets a bare FrameLayout wrapped in
 * ContainerViewHolder, 23 inflates the package row, and every other type falls through to the
 * header layout.
 */
package com.we.cleaner.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.we.cleaner.ui.adapter.holder.ContainerViewHolder;
import com.we.lock.R;
import com.we.security.ui.view.holder.HeaderViewHolder;
import com.we.security.ui.view.holder.ItemViewHolder;

/**
 * Makes the security list's rows: -1 an empty container, 23 a harmful package, 24 the junk row.
 */
public class ViewHolderFactory {
    public static RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -1) {
            FrameLayout container = new FrameLayout(parent.getContext());
            // Match-parent width and wrap-content height let the container span the list and take
            // the height of whatever view is later put into it.
            container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ContainerViewHolder(container);
        }
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 23) {
            return new ItemViewHolder(inflater.inflate(R.layout.item_virus_package, parent, false));
        }
        // Any view type other than -1 and 23 reaches this header holder, not only 24.
        return new HeaderViewHolder(inflater.inflate(R.layout.item_virus_header, parent, false));
    }
}
