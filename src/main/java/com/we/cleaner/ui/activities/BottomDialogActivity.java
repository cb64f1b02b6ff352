/*
 * Lists the running apps from RunningAppProvider in a bottom sheet dialog hosted by this activity,
 * with their count in the title and their summed memory on a clean button. The activity sets no
 * layout of its own, and the dialog's dismiss listener finishes it, so closing the sheet also
 * closes the activity. The clean button starts BoostAutoActivity in a new task with entry point
 * "BottomSheet". The settings button only closes the sheet. Each button records a tracking event.
 */
package com.we.cleaner.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.we.cleaner.utils.MemoryUtils;
import com.we.cleaner.models.memory.RunningAppInfo;
import com.we.cleaner.models.memory.RunningAppProvider;
import com.we.cleaner.ui.adapters.RunningAppAdapter;
import com.we.lock.R;
import com.we.utils.stats.ActivityHelper;

import java.util.ArrayList;
import java.util.List;

public class BottomDialogActivity extends BaseActivity {
    List<RunningAppInfo> runningApps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(-1, -1);

        super.onCreate(savedInstanceState);
        // Copies the provider's current list once, so the adapter, the count and the total below
        // all work on the same snapshot.
        runningApps = new ArrayList<>();
        runningApps.addAll(RunningAppProvider.INSTANCE.getRunningApps());

        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        final View root = LayoutInflater.from(this).inflate(R.layout.bottom_sheet_dialog, null);
        dialog.setContentView(root);

        // Finishing in onDismiss means the activity does not outlive the sheet, whether the sheet
        // closes by a button or by back.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });

        RecyclerView appRecycler = (RecyclerView) root.findViewById(R.id.app_recycler);
        appRecycler.setLayoutManager(new LinearLayoutManager(BottomDialogActivity.this, LinearLayoutManager.HORIZONTAL, false));

        TextView titleMessage = (TextView) root.findViewById(R.id.title_message);
        ImageView btnSettings = (ImageView) root.findViewById(R.id.btn_settings);
        btnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dialog.dismiss();
                ActivityHelper.trackBottomSheetDismissed(v.getContext());
                finish();
            }
        });

        SpannableStringBuilder builder = new SpannableStringBuilder();
        final AppCompatTextView cleanBtn = (AppCompatTextView) root.findViewById(R.id.btn_clean);

        // memoryKb values are summed in kilobytes and scaled by 1024L to bytes for formatSize. For
        // apps using 20,480 KB and 40,960 KB, the total is 61,440 KB and formatSize gets
        // 62,914,560 bytes. With no running apps it gets 0.
        int totalMemory = 0;
        for (RunningAppInfo app : runningApps) {
            totalMemory += app.memoryKb;
        }
        builder.append(getResources().getString(R.string.cm3_clean_app))
                .append(" ").append(MemoryUtils.formatSize(totalMemory * 1024L));

        cleanBtn.setText(builder);
        cleanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ActivityHelper.trackCleanClick(v.getContext());
                Intent intent = new Intent(BottomDialogActivity.this, BoostAutoActivity.class);
                intent.putExtra("entry_point", "BottomSheet");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                v.getContext().startActivity(intent);
                dialog.dismiss();
                finish();
            }
        });

        // Outside taps leave the sheet open, so the user leaves through a button or back.
        dialog.setCanceledOnTouchOutside(false);

        appRecycler.setAdapter(new RunningAppAdapter(runningApps));
        // A finishing activity does not show the sheet, though the title below is still filled and
        // the shown event is still tracked.
        if (!isFinishing()) {
            dialog.show();
        }

        TextAppearanceSpan textLargeAppearanceSpan = new TextAppearanceSpan(getApplicationContext(), R.style.TextAppearance_TitleMessage_Number);
        TextAppearanceSpan textSmallAppearanceSpan = new TextAppearanceSpan(getApplicationContext(), R.style.TextAppearance_TitleMessage_Unit);

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // The count and the label get separate spans. For 3 apps, the digit "3" covers 0 to 1 with
        // the number style, and the label covers 1 to the end with the unit style.
        // SPAN_INCLUSIVE_EXCLUSIVE makes text inserted at a span's start take its style.
        int size = stringBuilder.length();
        stringBuilder.append("" + runningApps.size());
        stringBuilder.setSpan(textLargeAppearanceSpan, size, stringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        size = stringBuilder.length();
        stringBuilder.append(getApplicationContext().getResources().getString(R.string.cm3_apps));
        stringBuilder.setSpan(textSmallAppearanceSpan, size, stringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        titleMessage.setText(stringBuilder);
        ActivityHelper.trackBottomSheetShown(getApplicationContext());

    }

    @Override
    protected void onDestroy() {
        // Zero animation resources, set before super.onDestroy, so the close has no transition.
        overridePendingTransition(0, 0);

        super.onDestroy();
    }
}
