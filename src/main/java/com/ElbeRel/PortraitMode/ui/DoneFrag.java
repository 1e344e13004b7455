/*
 * Fragment for the finished image. It shows the saved bitmap from BitmapCache, offers sharing,
 * asks for a bad, good or excellent rating and, when online, lists other apps in a three-column
 * grid. onCreate reads the image path and helpers, onCreateView inflates and binds the views,
 * onViewCreated fills them and hides the rating details, and onResume refreshes the bottom area.
 * The preference flag "RateCheck" is written once any rating action is taken, and it decides
 * whether the feedback panel or the app list is shown. Clicks from all bound buttons go through
 * onClick to handleClick.
 */
package com.ElbeRel.PortraitMode.ui;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ElbeRel.PortraitMode.PortraitApp;
import com.ElbeRel.PortraitMode.R;
import com.ElbeRel.PortraitMode.base.BaseActivity;
import com.ElbeRel.PortraitMode.adapter.AppListAdapter;
import com.ElbeRel.PortraitMode.model.AppInfo;
import com.ElbeRel.PortraitMode.model.Constants;
import com.ElbeRel.PortraitMode.callback.BitmapCache;
import com.ElbeRel.PortraitMode.callback.PulseAnimator;
import com.ElbeRel.PortraitMode.callback.ResultCallback;
import com.ElbeRel.PortraitMode.callback.ShareHelper;

public class DoneFrag extends Fragment {

    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.information0)
    TextView information0;
    @BindView(R.id.information1)
    TextView information1;
    @BindView(R.id.information2)
    TextView information2;
    @BindView(R.id.rateimage)
    ImageView rateImage;
    @BindView(R.id.rateText)
    TextView rateText;
    @BindView(R.id.badImage)
    ImageView badImage;
    @BindView(R.id.badText)
    TextView badText;
    @BindView(R.id.excellentImage)
    ImageView excellentImage;
    @BindView(R.id.excellentText)
    TextView excellentText;
    @BindView(R.id.goodImage)
    ImageView goodImage;
    @BindView(R.id.goodText)
    TextView goodText;
    @BindView(R.id.feedbackLayout)
    LinearLayout feedbackLayout;
    @BindView(R.id.mainBottomLayout)
    RelativeLayout mainBottomLayout;
    @BindView(R.id.rateClick)
    LinearLayout rateclick;
    /**
     * Created lazily by refreshContent and reused on later resumes.
     */
    AppListAdapter adapter;
    @BindView(R.id.appList)
    RecyclerView appList;
    @BindView(R.id.moreAppsLayout)
    LinearLayout moreAppsLayout;
    /**
     * Index of the chosen rating: 0 bad, 1 good, 2 excellent. It reads 0 before any choice is
     * made, but the rate button stays hidden until one is.
     */
    int selectedIndex = 0;
    /**
     * Display width in pixels, read in onCreate and passed to the app list adapter.
     */
    int screenWidth;
    private String imagePath;
    private ShareHelper shareHelper;
    private PulseAnimator animationHelper;
    SharedPreferences.Editor editor;

    SharedPreferences preferences;

    /**
     * When online, the adapter is created once and later calls only invoke notifyDataSetChanged
     * on it. With no cached list, the list is loaded first, and the adapter is built only if the
     * callback reports true.
     */
    private void refreshContent() {
        // The online branch only makes the bottom layout visible. Which of its feedback and app
        // list parts shows was already set by updateRateVisibility, in onViewCreated or after a
        // rating click.
        if (shareHelper.isNetworkAvailable(getActivity())) {
            mainBottomLayout.setVisibility(View.VISIBLE);
            if (PortraitApp.apps != null && PortraitApp.apps.size() > 0) {
                if (adapter == null) {
                    // Tapping an app passes its AppInfo, and that app's package name opens its
                    // store page.
                    adapter = new AppListAdapter(getActivity(), PortraitApp.apps, screenWidth, new ResultCallback() {
                        @Override
                        public void onResult(Object object) {
                            String packageName = ((AppInfo) object).getPackageName();
                            shareHelper.openPlayStore(getActivity(), packageName);
                        }
                    });
                    appList.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            } else {
                ((PortraitApp) getActivity().getApplication()).fetchApps(new ResultCallback() {
                    @Override
                    public void onResult(Object object) {
                        // The callback carries a Boolean. On false nothing is built, and the list
                        // stays empty until a later online resume fetches again.
                        if ((Boolean) object) {
                            // This is checked again because an earlier callback may already have
                            // created the adapter.
                            if (adapter == null) {
                                adapter = new AppListAdapter(getActivity(), PortraitApp.apps, screenWidth, new ResultCallback() {
                                    @Override
                                    public void onResult(Object object) {
                                        String packageName = ((AppInfo) object).getPackageName();
                                        shareHelper.openPlayStore(getActivity(), packageName);
                                    }
                                });
                                appList.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
            }
        } else {
            // Offline, once the user has rated, the whole bottom layout is hidden. Otherwise it
            // shows the feedback panel in place of the app list.
            if (preferences.getBoolean("RateCheck", false)) {
                moreAppsLayout.setVisibility(View.VISIBLE);
                feedbackLayout.setVisibility(View.GONE);
                mainBottomLayout.setVisibility(View.GONE);
            } else {
                mainBottomLayout.setVisibility(View.VISIBLE);
                moreAppsLayout.setVisibility(View.GONE);
                feedbackLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Makes the same choice as the offline branch of refreshContent, except that the rated state
     * leaves mainBottomLayout's visibility as it was.
     */
    private void updateRateVisibility() {
        if (preferences.getBoolean("RateCheck", false)) {
            moreAppsLayout.setVisibility(View.VISIBLE);
            feedbackLayout.setVisibility(View.GONE);
        } else {
            mainBottomLayout.setVisibility(View.VISIBLE);
            moreAppsLayout.setVisibility(View.GONE);
            feedbackLayout.setVisibility(View.VISIBLE);
        }
    }

    private void highlightSmiley() {

        // All three are first reset to their plain image and black text, so only the chosen one
        // ends up highlighted. An index outside 0..2 leaves none highlighted.
        badImage.setImageResource(R.drawable.badsmile);
        goodImage.setImageResource(R.drawable.good);
        excellentImage.setImageResource(R.drawable.excellent);
        badText.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        goodText.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        excellentText.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));

        // Indices 0, 1 and 2 stand for bad, good and excellent. The same index reads every
        // Constants array, so each array needs at least three entries in that order.
        if (selectedIndex == 0) {
            badImage.setImageResource(R.drawable.badsmile1);
            badText.setTextColor(ContextCompat.getColor(getActivity(), R.color.box1));
        } else if (selectedIndex == 1) {
            goodImage.setImageResource(R.drawable.good1);
            goodText.setTextColor(ContextCompat.getColor(getActivity(), R.color.box2));
        } else if (selectedIndex == 2) {
            excellentImage.setImageResource(R.drawable.excellent1);
            excellentText.setTextColor(ContextCompat.getColor(getActivity(), R.color.box3));
        }

    }

    /**
     * Returns only the arguments Bundle, which the caller must attach to the fragment. The key
     * "frameLayout" must match the one read in onCreate.
     */
    public static Bundle createArguments(String imagePath) {
        Bundle args = new Bundle();
        args.putString("frameLayout", imagePath);
        return args;
    }

    /**
     * Rating clicks fill the details from the Constants arrays at the chosen index. Share clicks
     * pass the image path and view to ShareHelper. The rate button acts on the current index.
     */
    private void handleClick(View view) {
        switch (view.getId()) {


            case R.id.excellent:

                selectedIndex = 2;
                highlightSmiley();
                // Swaps the prompt in information0 for the details and the rate button.
                setInformationVisible(true);
                information1.setText(Constants.titles[selectedIndex]);
                information2.setText(Constants.descriptions[selectedIndex]);
                rateImage.setImageResource(Constants.icons[selectedIndex]);
                rateText.setText(Constants.buttonLabels[selectedIndex]);
                rateclick.setBackgroundResource(Constants.boxDrawables[selectedIndex]);

                break;

            case R.id.bad:
                selectedIndex = 0;
                highlightSmiley();
                setInformationVisible(true);
                information1.setText(Constants.titles[selectedIndex]);
                information2.setText(Constants.descriptions[selectedIndex]);
                rateImage.setImageResource(Constants.icons[selectedIndex]);
                rateText.setText(Constants.buttonLabels[selectedIndex]);
                rateclick.setBackgroundResource(Constants.boxDrawables[selectedIndex]);

                break;
            case R.id.good:

                selectedIndex = 1;
                highlightSmiley();
                setInformationVisible(true);
                information1.setText(Constants.titles[selectedIndex]);
                information2.setText(Constants.descriptions[selectedIndex]);
                rateImage.setImageResource(Constants.icons[selectedIndex]);
                rateText.setText(Constants.buttonLabels[selectedIndex]);
                rateclick.setBackgroundResource(Constants.boxDrawables[selectedIndex]);

                break;
            case R.id.shareFacebook:
                shareHelper.shareToFacebook(getActivity(), imagePath, imageView);
                break;
            case R.id.shareInsta:
                shareHelper.shareToInstagram(getActivity(), imagePath, imageView);
                break;
            case R.id.shareTwitter:
                shareHelper.shareToTwitter(getActivity(), imagePath, imageView);
                break;
            case R.id.sharewhatsapp:
                shareHelper.shareToWhatsapp(getActivity(), imagePath, imageView);
                break;
            // Every rating sets "RateCheck" before it acts. Bad and good open a support email,
            // each with its own body and subject text; excellent opens the app rating.
            case R.id.rateClick:
                switch (selectedIndex) {
                    case 0:
                        editor.putBoolean("RateCheck", true);
                        // apply changes the in-memory preferences at once, so updateRateVisibility
                        // below already reads true.
                        editor.apply();
                        shareHelper.sendEmail(getActivity(), getString(R.string.app_name) + " 1.6", "Please give your suggestions, how can we improve the app..", getString(R.string.emailSupport), "Help");
                        break;
                    case 1:
                        editor.putBoolean("RateCheck", true);
                        editor.apply();
                        shareHelper.sendEmail(getActivity(), getString(R.string.app_name) + " 1.6", "Please give your feedback here..", getString(R.string.emailSupport), "Suggestion");
                        break;
                    case 2:
                        editor.putBoolean("RateCheck", true);
                        editor.apply();
                        shareHelper.rateApp(getActivity());
                        break;
                    default:
                        return;
                }
                // Once the user has rated, the feedback panel gives way to the app list.
                updateRateVisibility();
                break;
            case R.id.share:
                // A null view is passed here, unlike the four platform share buttons.
                shareHelper.shareImage(getActivity(), imagePath, null);
                break;
        }
    }

    /**
     * true shows the two detail texts and the rate button and hides the prompt in information0;
     * false does the reverse.
     */
    private void setInformationVisible(boolean visible) {
        if (visible) {
            information1.setVisibility(View.VISIBLE);
            information2.setVisibility(View.VISIBLE);
            rateclick.setVisibility(View.VISIBLE);
            information0.setVisibility(View.GONE);
        } else {
            information1.setVisibility(View.GONE);
            information2.setVisibility(View.GONE);
            rateclick.setVisibility(View.GONE);
            information0.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The host must be a BaseActivity with a support action bar, which this screen shows.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().show();
        View root = inflater.inflate(R.layout.frag_done, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        appList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // onCreate has already set imagePath, so the cache lookup uses the fragment's argument.
        Bitmap bm = BitmapCache.getInstance().getBitmap(imagePath);
        imageView.setImageBitmap(bm);

        updateRateVisibility();

        // The rating details start hidden and appear after the first smiley tap.
        setInformationVisible(false);

        // The pulse animations start 100 ms later on the UI thread, posted through badImage.
        badImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                animationHelper.playPulse(badImage, null);
                animationHelper.playPulse(goodImage, null);
                animationHelper.playPulse(excellentImage, null);
            }
        }, 100);
    }

    /**
     * getArguments() must return a Bundle, such as the one built by createArguments, attached
     * before the fragment is created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The argument is the path of the saved image, which BitmapCache reads.
        imagePath = getArguments().getString("frameLayout");
        shareHelper = ShareHelper.getInstance();
        animationHelper = PulseAnimator.getInstance();
        // The editor below comes from these default preferences, the same store that is read for
        // "RateCheck".
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = preferences.edit();

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
    }

    /**
     * Runs each time the fragment resumes, so the app list or feedback panel is refreshed every
     * time.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshContent();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Each listed id must exist in frag_done, because ButterKnife binds these click handlers in
     * onCreateView.
     */
    @OnClick({R.id.bad, R.id.good, R.id.excellent, R.id.shareFacebook, R.id.shareInsta, R.id.shareTwitter, R.id.sharewhatsapp, R.id.rateClick, R.id.share})
    protected void onClick(View view) {
        handleClick(view);
    }

}
