package com.we.cleaner.ui.activities;

/** SKELETON */
public class SettingsActivity extends BaseActivity {
}
