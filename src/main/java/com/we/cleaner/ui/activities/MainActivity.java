package com.we.cleaner.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.we.cleaner.prefs.AppPreferences;
import com.we.cleaner.services.MService;
import com.we.lock.R;
import com.we.security.ui.activities.PrivacyConfirmActivity;
import com.we.security.ui.activities.SecurityActivity;
import com.we.utils.log.Logger;

/**
 * The launcher. Until the privacy policy is accepted it hands over to PrivacyConfirmActivity;
 * afterwards it starts MService and shows one button per feature and one for Settings. The
 * notifications open it with the extra intent_goto (Clean, Boost, Cooler or Setting), which
 * opens that screen at once.
 */
public class MainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!new AppPreferences(this).isPolicyAccepted()) {
            startActivity(new Intent(this, PrivacyConfirmActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        MService.startPull(this);

        bind(R.id.home_boost, BoosterActivity.class);
        bind(R.id.home_junk, CleanJunkActivity.class);
        bind(R.id.home_cooler, CoolerCpuActivity.class);
        bind(R.id.home_security, SecurityActivity.class);
        bind(R.id.home_settings, SettingsActivity.class);
        handleGoto(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleGoto(intent);
    }

    private void bind(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(screen, "Main");
            }
        });
    }

    private void open(Class<?> screen, String entryPoint) {
        Intent intent = new Intent(this, screen);
        intent.putExtra("entry_point", entryPoint);
        startActivity(intent);
    }

    private void handleGoto(Intent intent) {
        String target = intent == null ? null : intent.getStringExtra("intent_goto");
        if (target == null) {
            return;
        }
        Logger.log("MainActivity", "goto:" + target);
        String entryPoint = intent.getStringExtra("entry_point");
        if ("Clean".equals(target)) {
            open(CleanJunkActivity.class, entryPoint);
        } else if ("Boost".equals(target)) {
            open(BoosterActivity.class, entryPoint);
        } else if ("Cooler".equals(target)) {
            open(CoolerCpuActivity.class, entryPoint);
        } else if ("Setting".equals(target)) {
            open(SettingsActivity.class, entryPoint);
        }
        // Handled once: a later recreation does not open the screen again.
        intent.removeExtra("intent_goto");
    }
}
