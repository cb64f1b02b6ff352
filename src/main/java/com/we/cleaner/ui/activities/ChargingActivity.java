/*
 * Shows a two-page pager over the lock screen. Page 1, the charging fragment, is selected on
 * start, and swiping to page 0, a promo layout, finishes the activity with a slide-in animation.
 * The activity listens to its own pager for page selection; the listener is added in onCreate and
 * removed in onDestroy. The back key is swallowed, so the swipe is the way out offered here.
 */
package com.we.cleaner.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.we.cleaner.ui.fragments.ChargingFragment;
import com.we.lock.R;
import com.we.utils.log.Logger;

public class ChargingActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    protected ViewPager viewPager;

    private FragmentPagerAdapter pagerAdapter;

    public static void start(Context context) {
        Intent i = new Intent(context, ChargingActivity.class);
        // NEW_TASK is required when the context passed in is not an activity, such as a service or
        // a receiver.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    @Override
    public void onAttachedToWindow() {
        // When the window attaches, these flags keep the screen on, let the window show over the
        // lock screen and dismiss a non-secure keyguard.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        super.onAttachedToWindow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charging);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        pagerAdapter = new ChargingPagerAdapter(getSupportFragmentManager());
        // The listener is added before the adapter and the jump to page 1. Any selection callback
        // for page 1 does nothing, since only position 0 finishes.
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        viewPager.removeOnPageChangeListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes back, so the activity stays until page 0 is selected or
            // something else finishes it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        Logger.debug("ChargingActivity", "onPageSelected position:" + position);
        if (position == 0) {
            Logger.debug("ChargingActivity", "unlock screen");
            finish();
            // Called right after finish, so the exit uses the slide and fade animations.
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.activity_fade_out);
        }
    }

    /**
     * Static, so the fragment manager can recreate it from its class after a restore.
     */
    public static class ChargingPromoFragment extends Fragment {
        public static Fragment newInstance() {
            return new ChargingPromoFragment();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_charging_promo, container, false);
        }
    }

    /**
     * Holds one instance per page. FragmentPagerAdapter calls getItem only when the manager has no
     * fragment for that position, and the cached fields return the same object if it asks again.
     */
    public class ChargingPagerAdapter extends FragmentPagerAdapter {
        private Fragment promoFragment;
        private Fragment chargingFragment;

        public ChargingPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    if (promoFragment == null) {
                        promoFragment = ChargingPromoFragment.newInstance();
                    }
                    return promoFragment;

                case 1:
                    if (chargingFragment == null) {
                        chargingFragment = ChargingFragment.newInstance();
                    }
                    return chargingFragment;

                default:
                    // getCount is 2, so any other position fails at once instead of returning
                    // null.
                    throw new IllegalStateException("Invalid position :" + position);
            }
        }
    }
}
