package com.ElbeRel.PortraitMode.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.f;
import android.support.v7.app.d;
import android.view.Menu;
import android.view.MenuItem;

import com.ElbeRel.PortraitMode.R;
import com.ElbeRel.PortraitMode.ui.SubActivity;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.g;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseActivity extends d {
    protected g interstitialAd;
    protected MenuItem menuItem;

    private void loadInterstitialAd() {
        // The null check keeps one instance per activity even if this is called again.
        if (interstitialAd == null) {
            interstitialAd = new g(this);
            interstitialAd.a(getString(R.string.interstitialAdUnitId));
            interstitialAd.a(new c_2.a_2().a());

            // The callback repeats the initial request on the same instance, so it is loaded again
            // each time this fires.
            interstitialAd.a(new com.google.android.gms.ads.a_2() {
                @Override
                public void a() {
                    interstitialAd.a(new c_2.a_2().a());
                }
            });
        }
    }

    public void openSubActivity(String action, Bundle bundle) {
        Intent intent = new Intent(this, SubActivity.class);

        intent.setAction(action);
        // A null bundle adds no extras; the action alone tells SubActivity what to show.
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        startActivity(intent);
    }

    public void showFragment(String tag, String mBackStackName, Bundle bundle) {
        f oldFragment = getSupportFragmentManager().a(tag);
        if (oldFragment != null) {
            getSupportFragmentManager().a().a(oldFragment).b();
        }

        f fragment = f.a(this, tag, bundle);


        // Both branches use the same animations and container; they differ only in whether
        // mBackStackName is passed.
        if (mBackStackName != null) {
            getSupportFragmentManager().a()
                    .a(R.anim.slide_in_right, 0, 0, R.anim.slide_out_right)
                    .a(R.id.content_main, fragment, tag)
                    .a(mBackStackName)
                    .c();
        } else {
            getSupportFragmentManager().a()
                    .a(R.anim.slide_in_right, 0, 0, R.anim.slide_out_right)
                    .a(R.id.content_main, fragment, tag)
                    .c();
        }
    }

    public void setMenuItemVisible(boolean value) {
        if (menuItem != null) {
            menuItem.setVisible(value);
        }
    }

    /**
     * Returns false when no instance exists or its check fails, so the caller can go on without
     * the ad.
     */
    public boolean showInterstitialAdIfLoaded() {
        if (interstitialAd != null && interstitialAd.a()) {
            interstitialAd.b();
            return true;
        }
        return false;
    }

    /**
     * Override for calligraphy
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // Without this wrapping the Calligraphy default font from PortraitApp is not applied to
        // this activity's views.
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
        setMenuItemVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The action bar's home button is handled as a back press.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
