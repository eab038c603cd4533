/*
 * Shows the settings screen by inflating its layout, setting up the toolbar and title, then
 * placing a new SettingsFragment into the layout's frame container.
 */
package com.drasatix.code.ui.settings;

import android.os.Bundle;

import com.drasatix.jokesenglish.R;

import base.BaseActivity;
import x7.SettingsFragment;

/**
 * SettingsActivity — Settings screen entry point.
 */
public final class SettingsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the fragment transaction, because the frame container it replaces into
        // belongs to this layout.
        setContentView(R.layout.activity_settings);

        setupToolbar();
        setTitle(getString(R.string.settings));

        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(null);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frame, fragment)
                .commit();
    }
}
