/*
 * Holds the junk row's three views, looked up once by id when the holder is made, so binding never
 * searches the row again.
 */
package com.we.security.ui.view.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.we.lock.R;

/** The junk row: how many junk files, clean and ignore. */
public class HeaderViewHolder extends RecyclerView.ViewHolder {
    public TextView countView;
    public View cleanAllButton;
    public View ignoreButton;

    /**
     * A view stays null if the row layout lacks its id.
     */
    public HeaderViewHolder(View itemView) {
        super(itemView);
        countView = itemView.findViewById(R.id.virus_junk_count);
        cleanAllButton = itemView.findViewById(R.id.virus_junk_clean);
        ignoreButton = itemView.findViewById(R.id.virus_junk_ignore);
    }
}
