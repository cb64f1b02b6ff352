package com.we.cleaner.ui.activities;

/** SKELETON */
public class BoostAutoActivity extends BaseActivity {
}
