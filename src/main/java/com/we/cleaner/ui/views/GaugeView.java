package com.we.cleaner.ui.views;

import android.content.Context;
import android.view.View;

/** SKELETON: memory gauge. */
public class GaugeView extends View {
    public GaugeView(Context context) {
        super(context);
    }

    public void setRadius(int radius) {
    }

    public void setPercent(int percent) {
    }
}
