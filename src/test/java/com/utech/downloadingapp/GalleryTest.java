/*
 * Robolectric tests that drive MainActivity through the permission flow and check what
 * DownloadGalleryFragment lists. Before each test the media provider is registered; tests then
 * seed video rows and status images through GalleryExample helpers and grant or answer the storage
 * permission. They idle the main looper so the fragment transaction commits, and only then read
 * the fragment's fields or the text of the rows its lists show.
 */
package com.utech.downloadingapp;

import static media.GalleryExample.addStatus;
import static media.GalleryExample.addVideo;
import static media.GalleryExample.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;

import androidx.recyclerview.widget.GridLayoutManager;

import app.gallery.DownloadGalleryFragment;
import app.gallery.model.VideoItem;

import media.MediaProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    private MainActivity activity;

    @Before
    public void registerMediaProvider() {
        // Registering under the media authority before any activity starts lets the gallery's
        // MediaStore queries reach MediaProvider.
        Robolectric.buildContentProvider(MediaProvider.class).create("media");
    }

    private DownloadGalleryFragment openGallery() {
        // Granting before setup makes onCreate take the granted branch and show the gallery
        // without any request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        activity = Robolectric.setupActivity(MainActivity.class);
        return gallery();
    }

    private DownloadGalleryFragment gallery() {
        // The fragment transaction commits asynchronously, so the looper must run before
        // findFragmentById can return the gallery; it still returns null when no gallery was
        // shown.
        shadowOf(Looper.getMainLooper()).idle();
        return (DownloadGalleryFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static File file(String path) {
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    private static File download(String name) {
        return new File(Environment.getExternalStoragePublicDirectory("Download"), name);
    }

    /**
     * Reduces each listed video to its file name, so the expected order can be written without the
     * storage root.
     */
    private static List<String> names(DownloadGalleryFragment gallery) {
        List<String> names = new ArrayList<>();
        for (VideoItem video : gallery.videos) {
            names.add(new File(video.path).getName());
        }
        return names;
    }

    /**
     * The row gets a zero duration, and MediaPlayer is then made to throw IOException for that
     * path; the grid test expects such a video to be listed anyway and labelled 00:00.
     */
    private static void addUnplayableVideo(File file, long dateTaken) {
        addVideo(file, 0, dateTaken);
        ShadowMediaPlayer.addException(DataSource.toDataSource(file.getPath()), new IOException());
    }

    /**
     * Delivers a permission result directly, with the activity's own code and permission, as the
     * system would after the prompt.
     */
    private void answer(int result) {
        activity.onRequestPermissionsResult(activity.permissionRequestCode,
                new String[]{activity.requiredPermission}, new int[]{result});
    }

    @Test
    public void startShowsGridAndEmptyStatusListWithoutStatusFolder() {
        DownloadGalleryFragment gallery = openGallery();
        // Expects a three-column grid and, because no status folder was created, an empty status
        // list.
        assertEquals(3, ((GridLayoutManager) gallery.recyclerView.getLayoutManager()).getSpanCount());
        assertEquals(0, gallery.listRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void permissionIsAskedAgainOnRefusalAndGalleryShownOnGrant() {
        activity = Robolectric.setupActivity(MainActivity.class);
        // Launching without a grant must have requested exactly the activity's permission with its
        // code.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(activity.permissionRequestCode, request.requestCode);
        assertEquals(activity.requiredPermission, request.requestedPermissions[0]);
        answer(PackageManager.PERMISSION_DENIED);
        // Clicking the positive button and idling must issue a new request, seen as a different
        // request object.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(request != shadowOf(activity).getLastRequestedPermission());
        answer(PackageManager.PERMISSION_GRANTED);
        assertTrue(gallery() != null);
    }

    @Test
    public void closeButtonDismissesDialogAndFinishes() {
        activity = Robolectric.setupActivity(MainActivity.class);
        answer(PackageManager.PERMISSION_DENIED);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button must both close the dialog and finish the activity.
        assertTrue(!dialog.isShowing() && activity.isFinishing());
    }

    @Test
    public void gridListsAppDownloadsNewestFirstWithPlayerDurations() {
        // dateTaken sets the order. Only Downloading_App_ files in the Download folder are
        // expected, newest first, so holiday.mp4 and the Movies file drop out; d, with dateTaken
        // 5, leads even though it cannot be played.
        addVideo(download("Downloading_App_a.mp4"), 59000, 1);
        addVideo(download("Downloading_App_b.mp4"), 125000, 2);
        addVideo(download("holiday.mp4"), 1000, 3);
        addVideo(file("Movies/Downloading_App_c.mp4"), 1000, 4);
        addUnplayableVideo(download("Downloading_App_d.mp4"), 5);
        assertEquals(List.of("Downloading_App_d.mp4", "Downloading_App_b.mp4", "Downloading_App_a.mp4"), names(openGallery()));
        assertEquals(List.of("00:00", "02:05", "00:59"), texts(activity, R.id.recyclerView));
    }

    @Test
    public void gridBeforeAndroid10ListsAppFolderAnywhere() {
        // SDK_INT 28 takes the path used before Android 10, where files in a Downloading_App
        // folder elsewhere are listed as well; the expected order a, clip, d follows dateTaken 2,
        // 1, 0.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        addVideo(file("Movies/Downloading_App/clip.mp4"), 1000, 1);
        addVideo(download("Downloading_App_a.mp4"), 1000, 2);
        addVideo(download("holiday.mp4"), 1000, 3);
        addUnplayableVideo(download("Downloading_App_d.mp4"), 0);
        assertEquals(List.of("Downloading_App_a.mp4", "clip.mp4", "Downloading_App_d.mp4"), names(openGallery()));
    }

    @Test
    public void statusListIsNewestFirstWithNumberedLabels() throws Exception {
        // Last-modified times 1000 and 2000 put new.png first in downloadedFiles, while the labels
        // number rows by position instead of using file names.
        addStatus("old.png", 1000);
        addStatus("new.png", 2000);
        assertEquals("new.png", openGallery().downloadedFiles[0].getName());
        assertEquals(List.of("Saved status 1", "Saved status 2"), texts(activity, R.id.recycler_view));
    }

    @Test
    public void menuVisibilityReloadsVideosOnlyWhenShown() {
        // The row is added after the first load, so hiding must leave videos empty and only
        // showing the menu again reloads and finds it.
        DownloadGalleryFragment gallery = openGallery();
        addVideo(download("Downloading_App_a.mp4"), 1000, 1);
        gallery.setMenuVisibility(false);
        assertTrue(gallery.videos.isEmpty());
        gallery.setMenuVisibility(true);
        assertEquals(List.of("Downloading_App_a.mp4"), names(gallery));
    }
}
