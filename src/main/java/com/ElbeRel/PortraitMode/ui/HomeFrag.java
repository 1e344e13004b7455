/*
 * Shows the start screen, with the camera, edit and privacy-policy actions and a banner ad. When
 * its view is created it styles the action bar and asks the host to hide its own ads. It restores
 * them when the view is destroyed, so the two calls bracket this screen's lifetime. The host
 * activity must be a `MainActivity`, because the fragment casts to it.
 */
package com.ElbeRel.PortraitMode.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ElbeRel.PortraitMode.R;
import com.ElbeRel.PortraitMode.base.BaseActivity;
import com.ElbeRel.PortraitMode.callback.ShareHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class HomeFrag extends Fragment {

    @BindView(R.id.btnCamera)
    View btnCamera;
    @BindView(R.id.adView)
    AdView adView;
    String extra = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.app_name);
        ((BaseActivity) getActivity()).getSupportActionBar().show();
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        ((MainActivity) getActivity()).updateAdVisibility(false);
        // Binding happens here, so the fields are ready by the time `onViewCreated` loads the ad.
        View view = inflater.inflate(R.layout.frag_home, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * The banner is loaded only when a network is available. Otherwise it is hidden and no ad
     * request is made.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!ShareHelper.getInstance().isNetworkAvailable(getActivity())) {
            adView.setVisibility(View.GONE);
            return;
        } else {
            adView.setVisibility(View.VISIBLE);
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Camera and edit are handed to the host as action strings. The privacy link opens a
     * WebviewFrag with the policy URL taken from resources.
     */
    @OnClick({R.id.btnCamera, R.id.btnEdit, R.id.txtPrivacyPolicy})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCamera:
                ((MainActivity) getActivity()).handleAction("CAMERA");
                break;
            case R.id.btnEdit:
                ((MainActivity) getActivity()).handleAction("EDIT");
                break;
            case R.id.txtPrivacyPolicy:
                ((BaseActivity) getActivity()).openSubActivity(WebviewFrag.class.getName(), WebviewFrag.createArguments(getString(R.string.privacyPolicyUrl)));
                break;
        }
    }

    /**
     * Pairs with the `false` passed in `onCreateView`, so the host shows its ads again whenever
     * this screen's view goes away.
     */
    @Override
    public void onDestroyView() {
        ((MainActivity) getActivity()).updateAdVisibility(true);
        super.onDestroyView();
    }
}
