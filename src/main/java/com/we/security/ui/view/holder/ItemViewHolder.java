/*
 * Holds the six views of one harmful-package row, found once by id in the constructor, so the
 * adapter can fill and wire them on each bind without searching the layout.
 */
package com.we.security.ui.view.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.we.lock.R;

/** A harmful package row: ignore (remove) and uninstall (clean). */
public class ItemViewHolder extends RecyclerView.ViewHolder {
    public ImageView iconView;
    public TextView labelView;
    public TextView packageNameView;
    public TextView dateView;
    public View removeButton;
    public View cleanButton;

    /**
     * The icon, label, package name and date describe the package; the two button views are left
     * for the adapter to attach listeners to.
     */
    public ItemViewHolder(View itemView) {
        super(itemView);
        iconView = itemView.findViewById(R.id.virus_icon);
        labelView = itemView.findViewById(R.id.virus_label);
        packageNameView = itemView.findViewById(R.id.virus_package);
        dateView = itemView.findViewById(R.id.virus_date);
        removeButton = itemView.findViewById(R.id.virus_remove);
        cleanButton = itemView.findViewById(R.id.virus_clean);
    }
}
