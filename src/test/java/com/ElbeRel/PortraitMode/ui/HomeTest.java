/*
 * Robolectric tests of the home screen: launching the app, what the screen shows, and how the
 * camera, gallery and privacy-policy buttons lead through the storage-permission request to the
 * next screen. Each test starts MainActivity with start() and drives it by clicks. Activities that
 * the app starts are only recorded on the activity's shadow, so the tests read that queue and hand
 * results back through receiveResult or by calling onRequestPermissionsResult directly. To check
 * what an edit screen received, editScreenStartedBy builds the recorded SubActivity itself. The
 * storage permission is application-wide shadow state, so grantStorage must run before the click
 * whose permission request a test wants to skip.
 */
package com.ElbeRel.PortraitMode.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.ElbeRel.PortraitMode.AppTestBase;
import com.ElbeRel.PortraitMode.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestBase {

    /**
     * Launches the app through the package's launch intent, as the system would, then waits until
     * a fragment fills R.id.content_main, because every test reads that container or its views
     * right after; the cast throws if the launch intent names another activity.
     */
    private MainActivity start() throws InterruptedException {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.ElbeRel.PortraitMode");
        MainActivity activity = (MainActivity) Robolectric.buildActivity(
                MainActivity.class, launcher).setup().get();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_main) != null);
        return activity;
    }

    private static void grantStorage() {
        // Grants the permission on the shadow application, so permission checks made afterwards
        // see it as granted; tests that never call this see it as not granted and get a permission
        // request instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The intent of the SubActivity that the activity started, or null when it started none. */
    private static Intent startedSubActivity(Activity activity) {
        // Each getNextStartedActivity call removes that intent from the shadow's queue, so the
        // loop drops intents for other activities as it passes them and returns null once the
        // queue is empty.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            // Intents with no component, such as implicit ones, have a null getComponent(), hence
            // the check before reading the class name.
            if (started.getComponent() != null && SubActivity.class.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    /** The EditFrag of the SubActivity that the activity started. */
    private static EditFrag editScreenStartedBy(Activity activity) throws InterruptedException {
        Intent started = startedSubActivity(activity);
        // Robolectric records the start without running it, so the SubActivity is built here from
        // the recorded intent, with its extras, to see which fragment that intent produces.
        SubActivity sub = Robolectric.buildActivity(SubActivity.class, started).setup().get();
        waitFor(() -> sub.getSupportFragmentManager().findFragmentById(R.id.content_main) != null);
        // The cast throws, failing the test, if the SubActivity shows some other fragment.
        return (EditFrag) sub.getSupportFragmentManager().findFragmentById(R.id.content_main);
    }

    @Test
    public void startShowsHomeWithTitleAndButtons() throws Exception {
        MainActivity activity = start();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_main) instanceof HomeFrag);
        assertEquals("Portrait Mode", activity.getSupportActionBar().getTitle().toString());
        assertTrue(activity.findViewById(R.id.btnCamera).isShown());
        assertTrue(activity.findViewById(R.id.btnEdit).isShown());
        // With Robolectric's default network state the banner stays visible; the next test clears
        // the active network to get the opposite case.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void withoutNetworkTheBannerIsHidden() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Cleared before start so that the activity never sees a network during this run.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = start();

        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void cameraImageOpensEditScreen() throws Exception {
        String imagePath = stripedImage();
        // The media store of the run: the camera's row names the file that it wrote.
        ContentProvider media = new ContentProvider() {
            public boolean onCreate() { return true; }
            // Stores nothing and returns the given uri with 1 appended, so any row the app inserts
            // has id 1.
            public Uri insert(Uri uri, ContentValues values) { return Uri.withAppendedPath(uri, "1"); }
            // Answers every query with one row whose DATA column is imagePath, whatever the uri,
            // projection or selection, so any lookup of an image's file path yields imagePath.
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
                cursor.addRow(new Object[]{imagePath});
                return cursor;
            }
            public String getType(Uri uri) { return "image/jpeg"; }
            public int delete(Uri uri, String selection, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        };
        // Registered under the MediaStore authority so that the app's media inserts and queries
        // reach this provider.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
        // Granted before start so that the camera click goes straight to the capture intent
        // instead of a permission request.
        grantStorage();
        MainActivity activity = start();

        click(activity.findViewById(R.id.btnCamera));
        // The camera is only recorded, never run; receiveResult then delivers RESULT_OK with a
        // null data intent, so the path that the edit screen gets cannot come from the result
        // itself.
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);

        assertEquals(imagePath, editScreenStartedBy(activity).getArguments().getString("path"));
    }

    @Test
    public void galleryImageOpensEditScreen() throws Exception {
        String imagePath = stripedImage();
        grantStorage();
        MainActivity activity = start();

        click(activity.findViewById(R.id.btnEdit));
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // The pick comes back as a file uri of imagePath, and the edit screen's path argument must
        // equal imagePath exactly.
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(imagePath))));

        assertEquals(imagePath, editScreenStartedBy(activity).getArguments().getString("path"));
    }

    @Test
    public void cancelledPickOpensNothing() throws Exception {
        grantStorage();
        MainActivity activity = start();

        click(activity.findViewById(R.id.btnEdit));
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled result with no data must start no SubActivity at all.
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_CANCELED, null);

        assertNull(startedSubActivity(activity));
    }

    @Test
    public void permissionAskedFirstAndRefusalOpensNothing() throws Exception {
        // Without grantStorage the permission starts out not granted, so the click must ask for it
        // first.
        MainActivity activity = start();

        click(activity.findViewById(R.id.btnCamera));
        // The permission request is recorded like any start for a result, so its request code 101
        // is taken from the same queue; that also empties the queue for the null checks below.
        assertEquals(101, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // Called directly, as the system would after the user answers; on a denial neither the
        // camera nor an edit screen may start.
        activity.onRequestPermissionsResult(101, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});

        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertNull(startedSubActivity(activity));
    }

    @Test
    public void grantedPermissionGoesOnWithTheAction() throws Exception {
        MainActivity activity = start();

        click(activity.findViewById(R.id.btnEdit));
        assertEquals(101, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // Granted on the shadow before the result is delivered, so that any check the app repeats
        // in the callback also passes.
        grantStorage();
        activity.onRequestPermissionsResult(101, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});

        // The action clicked before the grant, Edit, must go on, so the next start for a result is
        // the gallery pick.
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void privacyPolicyOpensWebview() throws Exception {
        MainActivity activity = start();

        click(activity.findViewById(R.id.txtPrivacyPolicy));
        SubActivity sub = Robolectric.buildActivity(SubActivity.class, startedSubActivity(activity)).setup().get();
        waitFor(() -> sub.getSupportFragmentManager().findFragmentById(R.id.content_main) != null);

        WebviewFrag frag = (WebviewFrag) sub.getSupportFragmentManager().findFragmentById(R.id.content_main);
        // The shadow WebView keeps the last url given to loadUrl; the cast also checks that the
        // fragment's root view is the WebView.
        assertEquals(activity.getString(R.string.privacyPolicyUrl),
                shadowOf((android.webkit.WebView) frag.getView()).getLastLoadedUrl());
    }
}
