/*
 * Drives the done screen, DoneFrag hosted in SubActivity with a saved striped image. The tests
 * cover showing the image, sharing to a missing app, an installed app or a chooser, and the three
 * smiley ratings with what follows each. They also cover the more-apps list. The RateCheck
 * preference decides whether the feedback panel or the more-apps panel shows, and setRated sets it
 * before the screen opens. Each test starts with PortraitApp.apps null, so the screen fetches the
 * list itself, and with FileProvider's cache cleared.
 */
package com.ElbeRel.PortraitMode.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ElbeRel.PortraitMode.AppTestBase;
import com.ElbeRel.PortraitMode.PortraitApp;
import com.ElbeRel.PortraitMode.R;
import com.ElbeRel.PortraitMode.model.Constants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DoneTest extends AppTestBase {

    /**
     * Robolectric's application for the current test; preferences and the package manager are
     * reached through it.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private SubActivity activity;

    @Before
    public void startWithoutAppList() throws Exception {
        // The list that the app fetched at its start lands first; then the screen fetches its own.
        waitForStartFetch();
        // With no list held, the fetch started by the screen is the one being tested.
        PortraitApp.apps = null;
        // FileProvider keeps each authority's folders for the process, and every test of the run
        // has folders of its own.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The field is private, so it is opened by reflection; it is static, hence get(null).
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private void setRated() {
        // commit writes at once, so the screen opened next already reads it. RateCheck true means
        // the user has rated and sees the more-apps panel.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("RateCheck", true).commit();
    }

    private void openDoneScreen() throws Exception {
        // The action names DoneFrag for SubActivity, and the extras carry the path of a freshly
        // written striped image.
        Intent intent = new Intent(app, SubActivity.class)
                .setAction(DoneFrag.class.getName())
                .putExtras(DoneFrag.createArguments(stripedImage()));
        activity = Robolectric.buildActivity(SubActivity.class, intent).setup().get();
        // The list view exists once the fragment's layout is inflated, before its adapter is set.
        waitFor(() -> activity.findViewById(R.id.appList) != null);
    }

    private RecyclerView appList() throws Exception {
        RecyclerView appList = activity.findViewById(R.id.appList);
        // The adapter is set only after the app list fetch answers, so this waits for it.
        waitFor(() -> appList.getAdapter() != null);
        return appList;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Intent nextStarted() {
        // Takes the earliest activity start the shadow recorded and removes it from the record, or
        // gives null when nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void savedImageShows() throws Exception {
        openDoneScreen();

        // The image is 200 px wide, so a bitmap of width 200 means it was loaded unscaled.
        BitmapDrawable shown = (BitmapDrawable) ((android.widget.ImageView) activity.findViewById(R.id.imageView)).getDrawable();
        assertEquals(200, shown.getBitmap().getWidth());
        // Without RateCheck, the feedback panel shows and the more-apps panel stays hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.feedbackLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.moreAppsLayout).getVisibility());
    }

    @Test
    public void shareToMissingAppShowsSnackbar() throws Exception {
        openDoneScreen();

        // The target app isn't installed in this test, so the screen shows a snackbar and starts
        // nothing.
        click(activity.findViewById(R.id.shareFacebook));

        assertEquals("Facebook is not installed", text(android.support.design.R.id.snackbar_text));
        assertNull(nextStarted());
    }

    @Test
    public void shareToInstalledAppSendsTheImage() throws Exception {
        // A package record is installed in the shadow package manager, so the screen treats that
        // app as present.
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        whatsapp.applicationInfo = new ApplicationInfo();
        whatsapp.applicationInfo.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        openDoneScreen();

        click(activity.findViewById(R.id.sharewhatsapp));

        Intent sent = nextStarted();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        Uri image = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content Uri under the app's FileProvider authority, not a file path.
        assertEquals("com.ElbeRel.PortraitMode.fileProvider", image.getAuthority());
        // The share text ends with the app's own store id.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.ElbeRel.PortraitMode"));
    }

    @Test
    public void shareOffersChooser() throws Exception {
        openDoneScreen();

        click(activity.findViewById(R.id.share));

        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a plain send intent as its EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void smileyHighlightsItselfAndShowsItsTexts() throws Exception {
        openDoneScreen();

        // The middle smiley, which uses index 1 of the Constants arrays.
        click(activity.findViewById(R.id.good));

        assertEquals(ContextCompat.getColor(app, R.color.box2), ((TextView) activity.findViewById(R.id.goodText)).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(app, R.color.black), ((TextView) activity.findViewById(R.id.badText)).getCurrentTextColor());
        // Each smiley's texts come from the same index of titles, descriptions and buttonLabels.
        assertEquals(Constants.titles[1], text(R.id.information1));
        assertEquals(Constants.descriptions[1], text(R.id.information2));
        assertEquals(Constants.buttonLabels[1], text(R.id.rateText));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rateClick).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.information0).getVisibility());
    }

    @Test
    public void badRatingSendsEmailAndGivesWayToMoreApps() throws Exception {
        openDoneScreen();

        click(activity.findViewById(R.id.bad));
        click(activity.findViewById(R.id.rateClick));

        // The mail intent comes wrapped in a chooser, so it is read from EXTRA_INTENT.
        Intent email = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        // For a mailto Uri, the scheme-specific part is the address.
        assertEquals("support@example.com", email.getData().getSchemeSpecificPart());
        // Any rating, even a bad one, stores RateCheck, and the screen swaps the feedback panel
        // for the more-apps panel at once.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("RateCheck", false));
        assertEquals(View.GONE, activity.findViewById(R.id.feedbackLayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.moreAppsLayout).getVisibility());
    }

    @Test
    public void excellentRatingOpensStorePage() throws Exception {
        openDoneScreen();

        click(activity.findViewById(R.id.excellent));
        click(activity.findViewById(R.id.rateClick));

        // An excellent rating leads to the store page of the app's own package.
        assertEquals("market://details?id=com.ElbeRel.PortraitMode", nextStarted().getData().toString());
    }

    /** The item that the list shows at the position, once scrolled to it. */
    private View appAt(RecyclerView appList, int position) throws Exception {
        // Scrolling makes the RecyclerView bind the row, and only a bound row has a view holder.
        appList.scrollToPosition(position);
        waitFor(() -> appList.findViewHolderForAdapterPosition(position) != null);
        return appList.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String name(View app) {
        return ((TextView) app.findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void moreAppsShowsTheSameTwelveEachVisitBesideTheImage() throws Exception {
        setRated();
        // Each visit builds a new activity, and each must show the same twelve apps in the same
        // order.
        for (int visit = 0; visit < 3; visit++) {
            openDoneScreen();

            RecyclerView appList = appList();
            assertEquals(12, appList.getAdapter().getItemCount());
            assertTrue(activity.findViewById(R.id.imageView).getHeight() > 100);
            // The server's 15 apps, newest first, less the ninth.
            assertEquals("Sample App 6", name(appAt(appList, 8)));
            // Index 11 is Sample App 3: indexes 0 to 7 hold 15 down to 8 and indexes 8 to 11 hold
            // 6 down to 3, twelve in all, so Apps 2 and 1 are left out.
            assertEquals("Sample App 3", name(appAt(appList, 11)));
        }
        // appList() reads the list of the last visit's activity.
        View first = appAt(appList(), 0);
        assertEquals("Sample App 15", name(first));
        click(first);

        // A tapped entry opens the store page for its own packageName.
        assertEquals("market://details?id=com.example.sample.app15", nextStarted().getData().toString());
    }

    @Test
    public void shortAppListShowsEachApp() throws Exception {
        // The app's own fetch fills the static list first, so that it can be cut.
        setRated();
        ((PortraitApp) app).fetchApps(result -> { });
        waitFor(() -> PortraitApp.apps != null);
        // Keeps the first five, newest first: Sample App 15 down to 11, which puts 11 at index 4.
        PortraitApp.apps = new ArrayList<>(PortraitApp.apps.subList(0, 5));
        openDoneScreen();

        RecyclerView appList = appList();
        // A list shorter than twelve is shown whole.
        assertEquals(5, appList.getAdapter().getItemCount());
        assertEquals("Sample App 11", name(appAt(appList, 4)));
    }

    @Test
    public void offlineRatedUserSeesMoreAppsOnly() throws Exception {
        setRated();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        openDoneScreen();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.moreAppsLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.feedbackLayout).getVisibility());
        // Offline, the rated user also loses the bottom layout.
        assertEquals(View.GONE, activity.findViewById(R.id.mainBottomLayout).getVisibility());
    }
}
