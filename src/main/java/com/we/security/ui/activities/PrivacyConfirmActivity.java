/*
 * Shows a consent screen that the user has to accept before reaching the main screen. The accept
 * button stores acceptance in AppPreferences, opens MainActivity with a transition and closes this
 * screen. A checkbox enables or disables that button, and an underlined link opens PolicyActivity.
 * Pressing back plays a back transition and closes the screen without storing anything.
 */
package com.we.security.ui.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.we.cleaner.prefs.AppPreferences;
import com.we.cleaner.ui.activities.BaseActivity;
import com.we.cleaner.ui.activities.MainActivity;
import com.we.cleaner.ui.activities.PolicyActivity;
import com.we.lock.R;
import com.we.utils.stats.ActivityHelper;

public class PrivacyConfirmActivity extends BaseActivity {
    @Override
    public void onBackPressed() {
        ActivityHelper.onBackTransition(this);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The status bar colour is set before super.onCreate, and only on API 21 and up, since
        // setStatusBarColor does not exist on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.privacy_status_bar));
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_confirm);
        ActivityHelper.initAnimation(this);
        findViewById(R.id.privacy_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before navigation starts, so acceptance is already stored
                // when MainActivity opens.
                new AppPreferences(PrivacyConfirmActivity.this).setPolicyAccepted(true);
                ActivityHelper.openMainTransition(PrivacyConfirmActivity.this);
                Intent intent = new Intent(PrivacyConfirmActivity.this, MainActivity.class);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so back from MainActivity
                // does not return to the consent screen.
                finish();
            }
        });
        String str = "Privacy Policy";
        TextView privacyLink = (TextView) findViewById(R.id.privacy_link);
        SpannableString spanString = new SpannableString(str);
        // The span covers the whole 14-character string, from index 0 to its length, so the entire
        // link text is underlined.
        spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
        privacyLink.setText(spanString);
        findViewById(R.id.privacy_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getContext().startActivity(new Intent(PrivacyConfirmActivity.this, PolicyActivity.class));
            }
        });
        CheckBox privacyCheck = (CheckBox) findViewById(R.id.privacy_check);
        privacyCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The accept button is enabled only while the box is checked.
                if (isChecked) {
                    findViewById(R.id.privacy_accept).setEnabled(true);
                } else {
                    findViewById(R.id.privacy_accept).setEnabled(false);
                }
            }
        });
        // The listener is attached first, so this call also enables the accept button when the box
        // starts unchecked; if it is already checked, no change fires and the button keeps its
        // layout state.
        privacyCheck.setChecked(true);
    }
}
