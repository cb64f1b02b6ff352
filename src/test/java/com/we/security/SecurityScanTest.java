/*
 * Robolectric tests for the security scan screen and for the dialogs opened when another app is
 * installed or removed. scan() builds SecurityActivity and polls until either the findings list
 * has an adapter or the safe-result fragment exists. The first test installs a package and creates
 * a cache file so the list has an app row and a junk row; acting on both must end in the safe
 * result. dialog() sends a package broadcast through the manifest's receivers, opens the dialog
 * screen that was started, clicks one button and returns the finished screen so the caller can
 * read what it started.
 */
package com.we.security;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.we.cleaner.models.JunkScanner;
import com.we.cleaner.ui.activities.CleanJunkActivity;
import com.we.cleaner.ui.activities.DialogTemplateActivity;
import com.we.lock.R;
import com.we.security.ui.activities.SecurityActivity;
import com.we.security.ui.fragment.VirusResultFragment;
import com.we.security.ui.view.holder.HeaderViewHolder;
import com.we.security.ui.view.holder.ItemViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SecurityScanTest {
    /**
     * Kept so that a test can recreate the same screen later.
     */
    private ActivityController<SecurityActivity> screen;

    /** Idles the main looper until the safe result or the list shows (the scan runs on a thread). */
    private SecurityActivity scan() throws Exception {
        screen = Robolectric.buildActivity(SecurityActivity.class).setup();
        SecurityActivity activity = screen.get();
        // Up to 1000 rounds of 10 ms, about ten seconds, ending as soon as either outcome appears.
        for (int i = 0; i < 1000 && list(activity) == null && result(activity) == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    private static int toolbarColor(Activity activity) {
        return ((ColorDrawable) activity.findViewById(R.id.toolbar).getBackground()).getColor();
    }

    private static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(com.we.lock.R.id.virus_list);
        // Null until an adapter is attached, so the scan loop keeps waiting while the list is
        // still empty.
        return list != null && list.getAdapter() != null ? list : null;
    }

    private static Object result(SecurityActivity activity) {
        // Looked up by this exact tag string; a different spelling would never match.
        return activity.getSupportFragmentManager().findFragmentByTag("ViruseResultFragment");
    }

    @Test
    public void findingsAreListedAndActingOnEveryRowEndsSafe() throws Exception {
        PackageInfo bad = new PackageInfo();
        bad.packageName = "com.example.fakeantivirus";
        // Installed so the scan has an app to list.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(bad);
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "old.tmp");
        // An empty file in the cache, counted by the scan as one junk item.
        assertTrue(junk.createNewFile());

        SecurityActivity activity = scan();
        RecyclerView list = list(activity);
        // Adapter position 1 holds the installed app's row, and position 2 the junk header with a
        // count of 1.
        ItemViewHolder item = (ItemViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals("com.example.fakeantivirus", item.packageNameView.getText().toString());
        assertTrue(item.dateView.getText().toString().startsWith("Updated on "));
        HeaderViewHolder junkRow = (HeaderViewHolder) list.findViewHolderForAdapterPosition(2);
        assertEquals("1", junkRow.countView.getText().toString());

        item.cleanButton.performClick();
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        // Cleaning an app row asks the system to uninstall that package.
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.fakeantivirus", uninstall.getDataString());
        ShadowLooper.idleMainLooper();
        // The junk row is still open, so no safe result yet.
        assertNull(result(activity));
        // The list has laid out again: the junk row is now the second.
        junkRow = (HeaderViewHolder) list.findViewHolderForAdapterPosition(1);
        junkRow.cleanAllButton.performClick();
        ShadowLooper.idleMainLooper();
        // Cleaning all junk deletes the cache file, and with no rows left the safe result is
        // shown.
        assertFalse(junk.exists());
        assertTrue(result(activity) instanceof VirusResultFragment);
    }

    @Test
    public void nothingFoundGoesStraightToSafe() throws Exception {
        SecurityActivity activity = scan();
        assertTrue(result(activity) instanceof VirusResultFragment);
        // The toolbar takes the safe colour.
        assertEquals(activity.getColor(R.color.security_safe), toolbarColor(activity));
        // Turned, it keeps the result: the lock holds any new scan back from its end.
        synchronized (JunkScanner.getInstance()) {
            assertTrue(result(screen.recreate().get()) instanceof VirusResultFragment);
        }
    }

    /** Another app's install or removal is broadcast; the dialog it opens names the app. */
    private static Activity dialog(String action, String name, int button) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The package URI names the app whose label the dialog must show.
        broadcast(new Intent(action, Uri.parse("package:com.example.maps")));
        ActivityController<DialogTemplateActivity> screen = Robolectric.buildActivity(DialogTemplateActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // Coming back to it, or turned, it keeps the one dialog.
        screen.pause().resume().recreate();
        ShadowLooper.idleMainLooper();
        DialogTemplateActivity activity = screen.get();
        // A single fragment after pause, resume and recreate: the dialog is not added a second
        // time.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The message starts with the app's name followed by a space.
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().startsWith(name + " "));
        dialog.getButton(button).performClick();
        // Runs the click's work so that the screen has finished before it is returned.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        return activity;
    }

    /** To the receivers that the manifest's filters give it, as the system does. */
    private static void broadcast(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Resolves the intent against the manifest's receiver filters; exactly one must match.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        assertEquals(1, receivers.size());
        for (ResolveInfo receiver : receivers) {
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(app, intent);
        }
    }

    @Test
    public void packageBroadcastsOpenDialogsThatOpenTheirScreens() throws Exception {
        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.example.maps";
        maps.applicationInfo = new ApplicationInfo();
        maps.applicationInfo.packageName = maps.packageName;
        // Gives the app a label, so the install dialog can name it as Maps.
        maps.applicationInfo.nonLocalizedLabel = "Maps";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(maps);
        // The positive button on an install opens the security scan.
        Intent next = shadowOf(dialog(Intent.ACTION_PACKAGE_ADDED, "Maps", AlertDialog.BUTTON_POSITIVE)).getNextStartedActivity();
        assertEquals(SecurityActivity.class.getName(), next.getComponent().getClassName());
        // The negative button closes the dialog without opening anything.
        assertNull(shadowOf(dialog(Intent.ACTION_PACKAGE_ADDED, "Maps", AlertDialog.BUTTON_NEGATIVE)).getNextStartedActivity());
        // For a removal the dialog names the package itself, and its positive button opens the
        // junk cleaner.
        next = shadowOf(dialog(Intent.ACTION_PACKAGE_REMOVED, "com.example.maps", AlertDialog.BUTTON_POSITIVE)).getNextStartedActivity();
        assertEquals(CleanJunkActivity.class.getName(), next.getComponent().getClassName());

        // An update opens nothing.
        broadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.maps")).putExtra(Intent.EXTRA_REPLACING, true));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
