/*
 * Adapter over a list of RunningAppInfo passed in by the caller. The list is kept by reference, so
 * the count and the rows follow what the list holds whenever RecyclerView next asks.
 */
package com.we.cleaner.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.we.cleaner.models.memory.RunningAppInfo;
import com.we.cleaner.utils.MemoryUtils;
import com.we.lock.R;

import java.util.List;

/** One row per running app: icon, label and memory. */
public class RunningAppAdapter extends RecyclerView.Adapter<RunningAppAdapter.Holder> {
    private final List<RunningAppInfo> apps;

    public RunningAppAdapter(List<RunningAppInfo> apps) {
        this.apps = apps;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, because RecyclerView
        // attaches the row itself.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_running_app, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        RunningAppInfo app = apps.get(position);
        holder.icon.setImageDrawable(app.icon);
        holder.label.setText(app.label);
        // memoryKb is in kilobytes. Multiplying by 1024L in long arithmetic gives bytes without
        // int overflow: 2048 KB becomes 2097152 bytes before formatting.
        holder.memory.setText(MemoryUtils.formatSize(app.memoryKb * 1024L));
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    /**
     * Finds the three views once per inflated row, so binding does not search the view tree each
     * time.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView label;
        final TextView memory;

        Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.boost_app_icon);
            label = view.findViewById(R.id.boost_app_label);
            memory = view.findViewById(R.id.boost_app_memory);
        }
    }
}
