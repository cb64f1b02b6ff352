/*
 * Shows the CPU temperature in the saved unit. It then either reports at once that the CPU is
 * already cool, or lists the labels of the other running apps and offers a Cool button.
 * runningApps collects their package names into packages, and coolDown later walks that list to
 * end each one's background processes. coolDown also saves the time and animates a colour from
 * bg_radio1 to cooler_cool over 1.5 seconds, posting each frame as a CoolingDownEvent. It shows
 * the result when the animation ends. Both result paths go through showResult, which posts
 * AddTimesEvent and RateUsEvent.
 */
package com.we.cleaner.ui.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.we.cleaner.events.CoolingDownEvent;
import com.we.cleaner.models.CpuTemperatureManager;
import com.we.cleaner.prefs.AppPreferences;
import com.we.cleaner.utils.UnitConverter;
import com.we.lock.R;
import com.we.security.bus.events.AddTimesEvent;
import com.we.security.bus.events.RateUsEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the CPU temperature and the running apps that heat it; Cool ends them as the colour goes
 * from hot to cool. With alreadyCool it shows the CPU is already cool.
 */
public class CpuCoolerFragment extends Fragment {
    /**
     * Filled by runningApps without duplicates and without this app's own package. coolDown kills
     * exactly these.
     */
    private final List<String> packages = new ArrayList<>();
    private TextView status;
    private TextView apps;
    private View coolButton;

    public static CpuCoolerFragment newInstance(boolean alreadyCool) {
        CpuCoolerFragment f = new CpuCoolerFragment();
        Bundle args = new Bundle();
        args.putBoolean("already_cool", alreadyCool);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cpu_cooler, container, false);
        status = view.findViewById(R.id.cooler_status);
        apps = view.findViewById(R.id.cooler_apps);
        coolButton = view.findViewById(R.id.cooler_button);

        // The manager's reading is treated as Celsius. It is converted only when the saved unit is
        // not CELSIUS, and the unit string is printed after the number.
        String unit = new AppPreferences(getContext()).getTempUnit();
        float temp = CpuTemperatureManager.getInstance().getTemperature();
        ((TextView) view.findViewById(R.id.cooler_temp)).setText(getString(R.string.cooler_temp,
                AppPreferences.CELSIUS.equals(unit) ? temp : UnitConverter.toFahrenheit(temp), unit));

        // With already_cool the list and button stay hidden, and showResult posts the events
        // straight away.
        if (getArguments().getBoolean("already_cool")) {
            showResult(getString(R.string.cooler_already_cool));
            return view;
        }
        // runningApps fills packages as a side effect, so it must run before the button can call
        // coolDown.
        List<String> labels = runningApps();
        status.setText(getString(R.string.cooler_heating_apps, labels.size()));
        apps.setText(TextUtils.join("\n", labels));
        coolButton.setVisibility(View.VISIBLE);
        coolButton.setOnClickListener(v -> coolDown());
        return view;
    }

    /** Labels of the other running apps; fills packages. */
    private List<String> runningApps() {
        PackageManager pm = getContext().getPackageManager();
        List<String> labels = new ArrayList<>();
        for (ActivityManager.RunningAppProcessInfo process : activityManager().getRunningAppProcesses()) {
            // One process can host several packages, and a package can appear in several
            // processes. The contains check adds each package only once.
            for (String pkg : process.pkgList) {
                if (!pkg.equals(getContext().getPackageName()) && !packages.contains(pkg)) {
                    packages.add(pkg);
                    try {
                        labels.add(pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0)).toString());
                    } catch (PackageManager.NameNotFoundException e) {
                        labels.add(pkg);
                    }
                }
            }
        }
        return labels;
    }

    private ActivityManager activityManager() {
        return (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
    }

    private void coolDown() {
        coolButton.setVisibility(View.GONE);
        for (String pkg : packages) {
            activityManager().killBackgroundProcesses(pkg);
        }
        new AppPreferences(getContext()).setLastCoolTime(System.currentTimeMillis());
        // Built before the animation starts, from the number of packages just killed.
        String result = getString(R.string.cooler_cooled, packages.size());

        // ArgbEvaluator blends the two colours channel by channel, so each frame's value is an
        // intermediate ARGB int.
        ValueAnimator colors = ValueAnimator.ofObject(new ArgbEvaluator(),
                getResources().getColor(R.color.bg_radio1), getResources().getColor(R.color.cooler_cool));
        colors.setDuration(1500);
        // Each frame posts the current colour, boxed as an Integer, so other components can follow
        // the fade.
        colors.addUpdateListener(a -> EventBus.getDefault().post(new CoolingDownEvent((Integer) a.getAnimatedValue())));
        colors.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showResult(result);
            }
        });
        colors.start();
    }

    /**
     * Shared end state for both paths: the status text is replaced and the app list hidden.
     */
    private void showResult(String text) {
        status.setText(text);
        apps.setVisibility(View.GONE);
        EventBus.getDefault().post(new AddTimesEvent());
        EventBus.getDefault().post(new RateUsEvent());
    }
}
