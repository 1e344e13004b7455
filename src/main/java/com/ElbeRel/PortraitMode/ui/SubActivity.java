/*
 * Acts as a general host screen. It builds the fragment whose class name is the intent's action,
 * passes the intent's extras as that fragment's arguments, and shows an Up arrow in the action
 * bar.
 */
package com.ElbeRel.PortraitMode.ui;

import android.os.Bundle;

import com.ElbeRel.PortraitMode.R;
import com.ElbeRel.PortraitMode.base.BaseActivity;

/**
 * Hosts the fragment that openSubActivity names: the intent's action is its class name and the
 * intent's extras are its arguments.
 */
public class SubActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Up in the action bar goes back, as BaseActivity handles it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // After a restore the fragment manager brings the fragment back by itself.
        if (savedInstanceState == null) {
            // getExtras is null when the intent carried no extras, and the fragment then gets no
            // arguments.
            showFragment(getIntent().getAction(), null, getIntent().getExtras());
        }
    }
}
