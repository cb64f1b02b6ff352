package com.we.security;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.we.cleaner.ui.activities.CleanJunkActivity;
import com.we.cleaner.ui.activities.DialogTemplateActivity;
import com.we.security.ui.activities.SecurityActivity;
import com.we.security.ui.fragment.VirusResultFragment;
import com.we.security.ui.view.holder.HeaderViewHolder;
import com.we.security.ui.view.holder.ItemViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SecurityScanTest {
    /** Idles the main looper until the safe result or the list shows (the scan runs on a thread). */
    private SecurityActivity scan() throws Exception {
        SecurityActivity activity = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        for (int i = 0; i < 1000 && list(activity) == null && result(activity) == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    private static int toolbarColor(Activity activity) {
        return ((ColorDrawable) activity.findViewById(0x7f1000a0).getBackground()).getColor();
    }

    private static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(com.we.lock.R.id.virus_list);
        return list != null && list.getAdapter() != null ? list : null;
    }

    private static Object result(SecurityActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("ViruseResultFragment");
    }

    @Test
    public void findingsAreListedAndActingOnEveryRowEndsSafe() throws Exception {
        PackageInfo bad = new PackageInfo();
        bad.packageName = "com.example.fakeantivirus";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(bad);
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "old.tmp");
        assertTrue(junk.createNewFile());

        SecurityActivity activity = scan();
        RecyclerView list = list(activity);
        ItemViewHolder item = (ItemViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals("com.example.fakeantivirus", item.packageNameView.getText().toString());
        assertTrue(item.dateView.getText().toString().startsWith("Updated on "));
        HeaderViewHolder junkRow = (HeaderViewHolder) list.findViewHolderForAdapterPosition(2);
        assertEquals("1", junkRow.countView.getText().toString());

        item.cleanButton.performClick();
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.fakeantivirus", uninstall.getDataString());
        ShadowLooper.idleMainLooper();
        assertNull(result(activity));
        // The list has laid out again: the junk row is now the second.
        junkRow = (HeaderViewHolder) list.findViewHolderForAdapterPosition(1);
        junkRow.cleanAllButton.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(junk.exists());
        assertTrue(result(activity) instanceof VirusResultFragment);
    }

    @Test
    public void nothingFoundGoesStraightToSafe() throws Exception {
        SecurityActivity activity = scan();
        assertTrue(result(activity) instanceof VirusResultFragment);
        assertEquals(0xFF43A047, toolbarColor(activity));
    }

    private static Activity dialog(String type, int button) {
        Intent intent = new Intent().putExtra("extra_dialog_type", type).putExtra("extra_app_name", "Maps");
        Activity activity = Robolectric.buildActivity(DialogTemplateActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().startsWith("Maps "));
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        return activity;
    }

    @Test
    public void dialogsOpenTheirScreensAndCloseFinishes() {
        Intent next = shadowOf(dialog("dialog_type_install", AlertDialog.BUTTON_POSITIVE)).getNextStartedActivity();
        assertEquals(SecurityActivity.class.getName(), next.getComponent().getClassName());
        next = shadowOf(dialog("dialog_type_uninstall", AlertDialog.BUTTON_POSITIVE)).getNextStartedActivity();
        assertEquals(CleanJunkActivity.class.getName(), next.getComponent().getClassName());
        assertNull(shadowOf(dialog("dialog_type_install", AlertDialog.BUTTON_NEGATIVE)).getNextStartedActivity());
    }
}
