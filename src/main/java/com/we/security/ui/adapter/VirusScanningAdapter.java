/*
 * RecyclerView adapter for scan results, driven by viewTypes, where each entry is the type of the
 * row at the same adapter position. The constructor puts type -1 at position 0, whose holder
 * receives the supplied header view. setVirusPackages then appends one 23 per package, and
 * setJunkFiles appends a single 24. A 23 row at position p shows virusPackages entry p-1, which
 * lines up only when setVirusPackages is called before setJunkFiles. Button taps remove the row
 * from both its data list and viewTypes, notify the RecyclerView and report to the listener, so
 * setListener must be called before any row is tapped.
 */
package com.we.security.ui.adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.we.cleaner.ui.adapter.ViewHolderFactory;
import com.we.cleaner.ui.adapter.holder.ContainerViewHolder;
import com.we.lock.R;
import com.we.security.ui.view.holder.HeaderViewHolder;
import com.we.security.ui.view.holder.ItemViewHolder;
import com.we.utils.log.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VirusScanningAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<String> virusPackages;
    private List<String> junkFiles;
    /**
     * One entry per visible row in display order; getItemCount is its size, so this list alone
     * decides how many rows exist.
     */
    private List<Integer> viewTypes;
    private Context context;
    private VirusScanListener listener;
    /**
     * Supplied view moved into the container holder created for the -1 row.
     */
    private View headerView;
    private PackageManager packageManager;

    /**
     * Callbacks fired by row buttons after the row has been removed from the adapter data.
     */
    public interface VirusScanListener {
        void onItemCleaned(String packageName);

        void onCleanAllRequested();

        void onHeaderButtonClicked(boolean useJunkCleaner);
    }

    public VirusScanningAdapter(Context context, View headerView) {
        this.context = context;
        this.headerView = headerView;
        viewTypes = new ArrayList<>();
        // header view type
        viewTypes.add(-1);
        packageManager = context.getPackageManager();
        virusPackages = new ArrayList<>();
        junkFiles = new ArrayList<>();
    }

    /**
     * Shows the junk file count. Both buttons empty junkFiles, pass true for clean-all or false
     * for ignore to the listener, and remove this row.
     */
    private void bindHeader(RecyclerView.ViewHolder holder, final int position) {
        HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
        String countString = String.valueOf(junkFiles.size());
        headerViewHolder.countView.setText(countString);
        headerViewHolder.cleanAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                junkFiles.clear();
                listener.onHeaderButtonClicked(true);
                // Position was captured at bind time; the range change rebinds later rows so their
                // captured positions match the shortened list. For example, removing row 2 of 5
                // leaves 4 rows, and rows 2 and 3 rebind with their new positions.
                viewTypes.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, viewTypes.size());
            }
        });
        headerViewHolder.ignoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                junkFiles.clear();
                listener.onHeaderButtonClicked(false);
                viewTypes.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, viewTypes.size());
            }
        });
    }

    private void bindPackageItem(RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        try {
            // Minus one skips the header at position 0, so position 3 reads virusPackages.get(2).
            PackageInfo packageInfo = packageManager.getPackageInfo(virusPackages.get(position - 1), 0);
            Drawable icon = packageInfo.applicationInfo.loadIcon(packageManager);
            // The label comes back as a CharSequence and is cast to String.
            String label = (String) packageManager.getApplicationLabel(packageInfo.applicationInfo);
            String packageName = packageInfo.packageName;
            long lastUpdateTime = packageInfo.lastUpdateTime;
            itemViewHolder.iconView.setImageDrawable(icon);
            itemViewHolder.labelView.setText(label);
            itemViewHolder.packageNameView.setText(packageName);
            // The date uses the default time zone and locale, for example a timestamp becomes text
            // such as 2020-01-31.
            String dateString = new SimpleDateFormat("yyyy-MM-dd").format(new Date(lastUpdateTime));
            itemViewHolder.dateView.setText(context.getString(R.string.virus_updated_on, dateString));
            itemViewHolder.removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log("ViruseScanningAdapter", "onClick()... position:" + position);
                    // The package is removed at position-1, but the row type is removed at
                    // position, keeping both lists aligned after the removal.
                    virusPackages.remove(position - 1);
                    listener.onCleanAllRequested();
                    viewTypes.remove(position);
                    notifyItemRemoved(position);
                    notifyItemRangeChanged(position, viewTypes.size());
                }
            });
            itemViewHolder.cleanButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The name is read before removal so it can still be passed to the listener
                    // afterwards.
                    String packageName = virusPackages.get(position - 1);
                    virusPackages.remove(position - 1);
                    listener.onItemCleaned(packageName);
                    viewTypes.remove(position);
                    notifyItemRemoved(position);
                    notifyItemRangeChanged(position, viewTypes.size());
                }
            });
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A recycled row keeps no taps bound to the position that it had before.
            itemViewHolder.removeButton.setOnClickListener(null);
            itemViewHolder.cleanButton.setOnClickListener(null);
        }
    }

    /**
     * Click handlers call the listener directly, so this must be set before the user can tap any
     * row.
     */
    public void setListener(VirusScanListener listener) {
        this.listener = listener;
    }

    /**
     * Only the list reference is kept, not a copy. One 23 is appended per entry, and calling this
     * again appends more rows; null or empty input adds none.
     */
    public void setVirusPackages(List<String> virusPackages) {
        this.virusPackages = virusPackages;
        if (virusPackages != null && virusPackages.size() > 0) {
            for (String s : virusPackages) {
                viewTypes.add(23);
            }
        }
    }

    /**
     * Appends at most one row, however many junk files are given.
     */
    public void setJunkFiles(List<String> junkFiles) {
        this.junkFiles = junkFiles;
        if (junkFiles != null && junkFiles.size() > 0) {
            viewTypes.add(24);
        }
    }

    @Override
    public int getItemCount() {
        return viewTypes.size();
    }

    @Override
    public int getItemViewType(int position) {
        return viewTypes.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rows of type 23 or 24 are bound only while their list is non-empty; otherwise the holder
        // keeps whatever it showed before. The -1 row needs no binding because its content is
        // added when it is created.
        int viewType = viewTypes.get(position);
        if (viewType == 23) {
            if (virusPackages != null && virusPackages.size() > 0) {
                bindPackageItem(holder, position);
            }
        } else if (viewType == 24) {
            if (junkFiles != null && junkFiles.size() > 0) {
                bindHeader(holder, position);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Before the header view is added, it is detached from any current parent, since Android
        // throws IllegalStateException when adding a view that already has a parent.
        if (viewType == -1) {
            ContainerViewHolder containerViewHolder = (ContainerViewHolder) ViewHolderFactory.createViewHolder(parent, viewType);
            viewHolder = containerViewHolder;
            if (headerView != null && headerView.getParent() != null) {
                ViewGroup p = (ViewGroup) headerView.getParent();
                if (p != null) {
                    p.removeView(headerView);
                }
            }
            containerViewHolder.container.addView(headerView);
        } else {
            // All other types come straight from the factory; their content is filled in later by
            // onBindViewHolder.
            viewHolder = ViewHolderFactory.createViewHolder(parent, viewType);
        }
        return viewHolder;
    }

}
