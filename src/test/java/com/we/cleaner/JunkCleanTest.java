/*
 * Tests for the junk-clean screen against files that setup writes into the app cache, the external
 * cache and external storage. Each test opens the activity, whose scan ends off the main thread,
 * and waitFor drives the main looper until the result button reads "Clean". Sizes are chosen so
 * totals can be checked: junk is 1000 + 24 + 2000 + 300 = 3324 bytes, and note.txt is never
 * counted. The tests then uncheck rows, clean, or stop the screen mid-scan, and check the button
 * text, the files left on disk and the stored clean time.
 */
package com.we.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.we.cleaner.models.JunkScanner;
import com.we.cleaner.prefs.AppPreferences;
import com.we.cleaner.ui.activities.CleanJunkActivity;
import com.we.lock.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class JunkCleanTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<CleanJunkActivity> controller;
    /**
     * Files written by scan(), kept so the clean test can check which of them still exist.
     */
    private File cache, extCache, apk, log, txt;
    private TextView button;

    @Before
    public void scan() throws Exception {
        File ext = Environment.getExternalStorageDirectory();
        // 1000 bytes in a subfolder of the internal cache.
        cache = make(new File(context.getCacheDir(), "img"), "a.bin", 1000);
        // The external cache folder lies on external storage: its .log file counts once, as cache.
        extCache = make(context.getExternalCacheDir(), "c.log", 24);
        apk = make(new File(ext, "Download"), "old.apk", 2000);
        log = make(ext, "app.log", 300);
        // A .txt file of 50 bytes that the totals show is not treated as junk.
        txt = make(ext, "note.txt", 50);
        controller = Robolectric.buildActivity(CleanJunkActivity.class).setup();
        button = controller.get().findViewById(R.id.junk_result_size_text);
        // The scan ends off the main thread, so the button text is polled until it is filled in.
        waitFor(button, "Clean");
    }

    @After
    public void end() {
        // Destroys the screen each test opened; the background test swaps in its own controller,
        // and that one is the one destroyed.
        controller.destroy();
    }

    @Test
    public void scanFindsJunkWithSizes() {
        // 3324 bytes / 1024 = 3.246, shown as 3.25 KB.
        assertEquals("Clean 3.25 KB", button.getText().toString());
        // Each row is the file name, two spaces and its size: 2000 / 1024 = 1.95 KB.
        assertEquals("old.apk  1.95 KB", box("old.apk").getText().toString());
    }

    @Test
    public void uncheckingChangesTheButton() {
        box("app.log").performClick();
        // Without app.log's 300 bytes: 3024 / 1024 = 2.95 KB.
        assertEquals("Clean 2.95 KB", button.getText().toString());
        box("old.apk").performClick();
        box("a.bin").performClick();
        box("c.log").performClick();
        // With nothing selected the total is 0 B and the button is turned off.
        assertEquals("Clean 0 B", button.getText().toString());
        assertFalse(button.isEnabled());
    }

    @Test
    public void cleanDeletesTheSelectedFiles() throws Exception {
        box("app.log").performClick();
        button.performClick();
        // Runs the click's posted work before polling for the freed text.
        ShadowLooper.idleMainLooper();
        waitFor((TextView) controller.get().findViewById(R.id.junk_clean), "2.95 KB freed");
        assertFalse(cache.exists() || extCache.exists() || apk.exists());
        // The unchecked log and the never-listed text file must both survive.
        assertTrue(log.exists() && txt.exists());
        assertTrue(new AppPreferences(context).getLastCleanTime() > 0);
    }

    @Test
    public void aScanEndingInTheBackgroundShowsOnReturn() throws Exception {
        // The screen from setup is closed first, so only the one built below is live.
        controller.destroy();
        // The lock holds the scan back from its end until the screen has stopped.
        synchronized (JunkScanner.getInstance()) {
            controller = Robolectric.buildActivity(CleanJunkActivity.class).setup().pause().stop();
        }
        button = controller.get().findViewById(R.id.junk_result_size_text);
        // Drains the scan's end while the screen is stopped; the button text is filled in even
        // though it is not in front.
        waitFor(button, "Clean");
        // The stopped screen is brought back to the front, where the result must be visible.
        controller.start().resume();
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals("Clean 3.25 KB", button.getText().toString());
    }

    private static File make(File dir, String name, int size) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }

    private static void waitFor(TextView view, String text) throws Exception {
        // Up to 500 rounds of 10 ms, about five seconds; on timeout it returns quietly and the
        // following assertion reports the failure.
        for (int i = 0; i < 500 && !view.getText().toString().startsWith(text); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    private CheckBox box(String name) {
        ViewGroup list = controller.get().findViewById(R.id.junk_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            // Rows are matched by prefix because their text also carries the size.
            if (v instanceof CheckBox && ((CheckBox) v).getText().toString().startsWith(name)) {
                return (CheckBox) v;
            }
        }
        // The error message is the name that has no row.
        throw new AssertionError(name);
    }
}
