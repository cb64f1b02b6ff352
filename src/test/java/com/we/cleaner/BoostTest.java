/*
 * Robolectric tests of the boost flow, with the Am shadow in place of ActivityManager so that
 * process sizes and kills are under the test's control. setUp gives two other packages spread over
 * three processes, plus the app's own process. The first two tests check that the manual booster
 * and the unlock-triggered auto boost each find and end exactly those two packages, in order, and
 * update the stored counters. The third compares MemoryMonitor's figures with the host's
 * /proc/meminfo.
 */
package com.we.cleaner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Debug;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.we.cleaner.models.memory.monitor.MemoryMonitor;
import com.we.cleaner.prefs.AppPreferences;
import com.we.cleaner.receivers.UserPresentReceiver;
import com.we.cleaner.ui.activities.BoostAutoActivity;
import com.we.cleaner.ui.activities.BoosterActivity;
import com.we.cleaner.ui.activities.BottomDialogActivity;
import com.we.cleaner.utils.MemoryUtils;
import com.we.lock.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * The Config annotation swaps in the Am shadow for every ActivityManager in these tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostTest.Am.class)
public class BoostTest {
    /** Robolectric has no process memory and keeps one killed package: here pid n holds n MB. */
    @Implements(ActivityManager.class)
    public static class Am extends ShadowActivityManager {
        /**
         * Static so a test can read what the activity asked to kill; setUp clears it, so each test
         * starts empty.
         */
        static final List<String> killed = new ArrayList<>();

        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                // otherPss is in kB, so pid 1024 gives 1024*1024 kB, which is 1 GB.
                infos[i].otherPss = pids[i] * 1024;
            }
            return infos;
        }

        @Implementation
        protected void killBackgroundProcesses(String pkg) {
            // Records the package instead of killing it, keeping call order for the assertions.
            killed.add(pkg);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Am.killed.clear();
        // com.a: 1024 + 512 MB, com.b: 1536 MB, over 2 GB in all; ours is left out.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(
                proc("com.a", 1024), proc("com.a", 512), proc("com.b", 1536), proc(app.getPackageName(), 40)));
    }

    /**
     * Each process lists only its own package.
     */
    private static RunningAppProcessInfo proc(String pkg, int pid) {
        return new RunningAppProcessInfo(pkg, pid, new String[]{pkg});
    }

    @Test
    public void boostListsThenEndsRunningApps() throws Exception {
        var activity = Robolectric.buildActivity(BoosterActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.boost_app_list);
        // Polls for up to about 5 s, sleeping 10 ms and running the main looper's due tasks each
        // round, until the list gets an adapter.
        for (int i = 0; i < 500 && list.getAdapter() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Two rows: com.a's two processes make one, and the app's own package is not listed.
        assertEquals(2, list.getAdapter().getItemCount());
        // 1024 + 512 + 1536 MB = 3072 MB, which formatSize shows as 3.00 GB.
        assertEquals("2 apps running, 3.00 GB", text(activity.findViewById(R.id.boost_scan_text)));

        // Advances the main looper's clock by 2 s, so the boost's delayed steps run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("2 apps ended\n3.00 GB freed", text(activity.findViewById(R.id.boost_result)));
        // The order follows the process list, and com.a appears once even though it has two
        // processes.
        assertEquals(Arrays.asList("com.a", "com.b"), Am.killed);
        assertEquals(1, new AppPreferences(app).getDoneTimes());
    }

    @Test
    public void unlockOffersAutoBoostWhenDue() {
        AppPreferences prefs = new AppPreferences(app);
        // Two earlier runs, so the auto boost below brings the count to 3.
        prefs.setDoneTimes(2);
        prefs.setLastAutoBoostTime(System.currentTimeMillis());
        // A last auto boost of just now is too recent, so this unlock starts nothing.
        new UserPresentReceiver().onReceive(app, new Intent(Intent.ACTION_USER_PRESENT));
        assertNull(shadowOf(app).getNextStartedActivity());

        // Time 0 lies long in the past, so the same unlock now opens the bottom sheet and marks an
        // auto boost pending.
        prefs.setLastAutoBoostTime(0);
        new UserPresentReceiver().onReceive(app, new Intent(Intent.ACTION_USER_PRESENT));
        Intent sheet = shadowOf(app).getNextStartedActivity();
        assertEquals(BottomDialogActivity.class.getName(), sheet.getComponent().getClassName());
        assertTrue(prefs.isAutoBoostPending());

        Robolectric.buildActivity(BottomDialogActivity.class, sheet).setup();
        var dialog = ShadowDialog.getLatestDialog();
        // The sheet shows the same figures as the booster: 2 packages, 3.00 GB.
        assertEquals("2 apps running", text(dialog.findViewById(R.id.title_message)));
        TextView clean = dialog.findViewById(R.id.btn_clean);
        assertEquals("Clean 3.00 GB", text(clean));
        clean.performClick();

        // The clean click starts BoostAutoActivity; the test takes that intent from the shadow and
        // builds the activity from it.
        var auto = Robolectric.buildActivity(BoostAutoActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("2 apps ended\n3.00 GB freed", text(auto.findViewById(R.id.boost_result)));
        assertEquals(Arrays.asList("com.a", "com.b"), Am.killed);
        assertFalse(prefs.isAutoBoostPending());
        assertTrue(prefs.getLastAutoBoostTime() > 0);
        // The done count goes from 2 to 3, and this run also sets the rate-us flag.
        assertEquals(3, prefs.getDoneTimes());
        assertTrue(prefs.isRateUsShown());
    }

    @Test
    public void memoryMonitorReadsProcMeminfo() throws Exception {
        MemoryMonitor.start();
        var info = MemoryMonitor.getMemoryInfo();
        MemoryMonitor.stop();
        // Reads the machine running the test, so a Linux host is needed. MemTotal is in kB, hence
        // the factor of 1024 below.
        String meminfo = new String(Files.readAllBytes(Paths.get("/proc/meminfo")));
        long total = kb(meminfo, "MemTotal"), avail = kb(meminfo, "MemAvailable");
        assertEquals(total * 1024, info.totalMem);
        // A delta of 2 points allows for memory use changing between the monitor's read and this
        // one.
        assertEquals((total - avail) * 100 / total, MemoryUtils.getUsedPercent(info), 2);
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private static long kb(String meminfo, String key) {
        // Matches lines such as MemTotal: 16384 kB and takes the number. If the key is absent,
        // group throws IllegalStateException.
        var m = Pattern.compile(key + ":\\s+(\\d+)").matcher(meminfo);
        m.find();
        return Long.parseLong(m.group(1));
    }
}
