/*
 * Builds the junk list by hand into a ViewGroup rather than through an adapter. For each group
 * index in GROUP_NAMES it reads the scanner's map of files to sizes and skips empty groups. Each
 * remaining group gets a header with its total, then a check box per file. Each box's state is
 * read from the shared JunkScanner and written back to it. When every group is empty, one header
 * with the empty message is added instead.
 */
package com.we.cleaner.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.we.cleaner.events.SelectedSizeEvent;
import com.we.cleaner.models.JunkScanner;
import com.we.cleaner.utils.MemoryUtils;
import com.we.lock.R;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.Map;

/**
 * Lists the junk found, group by group, with a check box for each file; a change of selection
 * updates the scanner and posts SelectedSizeEvent.
 */
public class ScanningJunkResultFragment extends Fragment {
    public static ScanningJunkResultFragment newInstance() {
        return new ScanningJunkResultFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_junk_result, container, false);
        ViewGroup list = (ViewGroup) view.findViewById(R.id.junk_list);
        final JunkScanner scanner = JunkScanner.getInstance();
        for (int g = 0; g < JunkScanner.GROUP_NAMES.length; g++) {
            Map<File, Long> files = scanner.getGroup(g);
            if (files.isEmpty()) {
                continue;
            }
            // The header total sums the group's file sizes: files of 1000 and 2500 bytes give a
            // header showing 3500 formatted.
            long total = 0;
            for (long size : files.values()) {
                total += size;
            }
            TextView header = (TextView) inflater.inflate(R.layout.junk_item_group, list, false);
            header.setText(getString(JunkScanner.GROUP_NAMES[g]) + "  " + MemoryUtils.formatSize(total));
            list.addView(header);
            // The final entry is captured by the listener, so each box toggles its own file.
            for (final Map.Entry<File, Long> e : files.entrySet()) {
                CheckBox box = new CheckBox(getContext());
                box.setText(e.getKey().getName() + "  " + MemoryUtils.formatSize(e.getValue()));
                // The state is set before the listener is attached, so restoring it neither posts
                // an event nor changes the selection.
                box.setChecked(scanner.isSelected(e.getKey()));
                box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean checked) {
                        scanner.setSelected(e.getKey(), checked);
                        EventBus.getDefault().post(new SelectedSizeEvent());
                    }
                });
                list.addView(box);
            }
        }
        // A non-empty group always adds a header, so no children means every group was empty.
        if (list.getChildCount() == 0) {
            // attachToRoot true adds the inflated header to list, making it child 0 when its text
            // is set.
            inflater.inflate(R.layout.junk_item_group, list, true);
            ((TextView) list.getChildAt(0)).setText(R.string.junk_none);
        }
        return view;
    }
}
