/*
 * Builds the settings screen on the shared toolbar-frame layout. It titles the toolbar with the
 * settings menu label, gives it a back arrow and installs it as the support action bar. A
 * SettingsFragment is added to the content frame only on first creation.
 */
package com.yahoo.flurry.ui.activity.settings;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.yahoo.flurry.R;
import com.yahoo.flurry.ui.activity.BaseActivity;

/**
 * An activity for Settings page.
 */
public class SettingsActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_toolbar_frame;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbar_frame);
        // Must run after setContentView so the toolbar id resolves in the inflated layout.
        ButterKnife.bind(this);

        toolbar.setTitle(R.string.menu_nav_settings);
        toolbar.setNavigationIcon(R.drawable.ic_actionbar_backarrow);

        setSupportActionBar(toolbar);

        // The bundle is null only on first creation; otherwise the restored fragment is kept as
        // is.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.content_frame, new SettingsFragment())
                    .commit();
        }
    }
}
