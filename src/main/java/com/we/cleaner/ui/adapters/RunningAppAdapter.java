package com.we.cleaner.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.we.cleaner.models.memory.RunningAppInfo;

import java.util.List;

/** SKELETON */
public class RunningAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<RunningAppInfo> apps;

    public RunningAppAdapter(List<RunningAppInfo> apps) {
        this.apps = apps;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }
}
