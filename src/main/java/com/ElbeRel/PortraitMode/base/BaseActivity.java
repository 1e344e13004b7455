/*
 * Serves as the base for the app's activities. It wraps the context for Calligraphy fonts and
 * creates one interstitial ad per activity in onCreate, loading it again each time it is closed.
 * Helpers start SubActivity with an action and optional extras, add a fragment by class name into
 * content_main with slide animations, and show or hide the stored menu item. The toolbar's home
 * button maps to onBackPressed.
 */
package com.ElbeRel.PortraitMode.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.ElbeRel.PortraitMode.R;
import com.ElbeRel.PortraitMode.ui.SubActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseActivity extends AppCompatActivity {
    protected InterstitialAd interstitialAd;
    protected MenuItem menuItem;

    private void loadInterstitialAd() {
        // The guard keeps this activity to a single ad object and listener.
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.interstitialAdUnitId));
            interstitialAd.loadAd(new AdRequest.Builder().build());

            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Reloading after each close lets a later showInterstitialAdIfLoaded find a
                    // ready ad again.
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });
        }
    }

    public void openSubActivity(String action, Bundle bundle) {
        Intent intent = new Intent(this, SubActivity.class);

        intent.setAction(action);
        // A null bundle just sends the intent without extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        startActivity(intent);
    }

    public void showFragment(String tag, String mBackStackName, Bundle bundle) {
        // The tag is both the fragment's class name for instantiate and its lookup tag. An
        // existing fragment with that tag is removed in its own transaction, committed before the
        // add.
        Fragment oldFragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (oldFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(oldFragment).commit();
        }

        Fragment fragment = Fragment.instantiate(this, tag, bundle);


        // With a back-stack name, Back undoes the add and plays slide_out_right; without one, the
        // fragment stays until it is removed.
        if (mBackStackName != null) {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_right, 0, 0, R.anim.slide_out_right)
                    .add(R.id.content_main, fragment, tag)
                    .addToBackStack(mBackStackName)
                    .commit();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_right, 0, 0, R.anim.slide_out_right)
                    .add(R.id.content_main, fragment, tag)
                    .commit();
        }
    }

    public void setMenuItemVisible(boolean value) {
        // This does nothing until menuItem has been set.
        if (menuItem != null) {
            menuItem.setVisible(value);
        }
    }

    /**
     * Returns false when no ad is ready, so the caller can carry on without one.
     */
    public boolean showInterstitialAdIfLoaded() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            return true;
        }
        return false;
    }

    /**
     * Override for calligraphy
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // The context is wrapped before the base class attaches it, so Calligraphy's font path
        // settings apply to views inflated in this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadInterstitialAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Each time the options menu is created, the stored menu item is made visible again.
        setMenuItemVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // This is the toolbar's up arrow, which acts like the Back key here.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
