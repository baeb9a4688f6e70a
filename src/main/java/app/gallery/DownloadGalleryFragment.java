/*
 * Shows the app's downloaded videos in a three-column grid and its saved status files in a
 * vertical list. Videos come from a MediaStore query. On Android 10 and above it looks under the
 * public Downloads folder and keeps only paths containing "Downloading_App_"; older versions keep
 * every row whose path matches the app folder pattern. Each item's playing time comes from opening
 * the file with MediaPlayer rather than from the duration column. Statuses are the files listed
 * from a fixed folder on external storage. The video list is rebuilt whenever the fragment's menu
 * becomes visible, and each rebuild installs a new adapter.
 */
package app.gallery;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.adapter.StatusAdapter;
import app.gallery.adapter.VideoAdapter;
import app.gallery.model.StatusItem;
import app.gallery.model.VideoItem;

import com.utech.downloadingapp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public final class DownloadGalleryFragment extends Fragment {

    /**
     * Vertical list of saved statuses. Each use is null-checked because findViewById returns null
     * when the layout lacks this id.
     */
    public RecyclerView listRecyclerView;
    public StatusAdapter statusAdapter;

    /**
     * Three-column grid layout that onCreateView applies to recyclerView.
     */
    public RecyclerView.LayoutManager gridManager;

    public RecyclerView recyclerView;
    public VideoAdapter videoAdapter;
    /**
     * Each load replaces this with a new list rather than clearing it, so the list held by the
     * previous adapter is left untouched.
     */
    public ArrayList<VideoItem> videos = new ArrayList<>();
    /**
     * Files of the status folder, set in onCreateView. It stays null on first creation if that
     * folder cannot be listed.
     */
    public File[] downloadedFiles;

    /**
     * Fills the grid with every video whose stored path matches the LIKE pattern; used before
     * Android 10. recyclerView must already be set, as onCreateView does before calling this.
     */
    public final void loadDownloadedVideos(Context context, FragmentActivity activity) {
        videos = new ArrayList<>();
        Uri contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // Videos whose path contains the app's folder name, newest first
        String[] selectionArgs = new String[]{"%Downloading_App%"};
        String[] projection = new String[]{"_id", "bucket_id", "bucket_display_name", "_data", "duration"};
        // In SQL LIKE an underscore matches any single character, so this pattern also accepts
        // paths where some other character stands between the two words.
        Cursor cursor = context.getContentResolver().query(contentUri, projection, "_data like?", selectionArgs, "datetaken DESC");
        int pathColumn = cursor.getColumnIndexOrThrow("_data");
        int folderColumn = cursor.getColumnIndexOrThrow("bucket_display_name");
        int idColumn = cursor.getColumnIndexOrThrow("_id");
        int dataColumn = cursor.getColumnIndexOrThrow("_data");
        int durationColumn = cursor.getColumnIndexOrThrow("duration");
        while (cursor.moveToNext()) {
            String path = cursor.getString(pathColumn);
            Log.e("Column", path);
            Log.e("Folder", cursor.getString(folderColumn));
            Log.e("column_id", cursor.getString(idColumn));
            Log.e("thum", cursor.getString(dataColumn));
            Log.e("duration", "" + cursor.getString(durationColumn));
            // Each row opens a player only to read the file's length, and the player is released
            // straight away so none stay open.
            MediaPlayer player = MediaPlayer.create(activity, Uri.parse(path));
            // create returns null for a file that cannot be opened; it is kept with no duration.
            int duration = 0;
            if (player != null) {
                duration = player.getDuration();
                player.release();
            }
            // Both branches build the same item, so every row the query returns ends up in the
            // grid whatever its path.
            if (path.contains("Downloading_App_")) {
                VideoItem videoItem = new VideoItem();
                videoItem.path = path;
                videoItem.name = cursor.getString(dataColumn);
                videoItem.duration = duration;
                videos.add(videoItem);
            } else {
                VideoItem videoItem = new VideoItem();
                videoItem.path = path;
                videoItem.name = cursor.getString(dataColumn);
                videoItem.duration = duration;
                videos.add(videoItem);
            }
        }
        cursor.close();
        videoAdapter = new VideoAdapter(context, videos);
        // Detaching first makes the grid drop the views bound by the previous adapter before the
        // new list is attached.
        recyclerView.setAdapter(null);
        recyclerView.setAdapter(videoAdapter);
        videoAdapter.notifyDataSetChanged();
    }

    /**
     * Used on Android 10 and above. The query returns videos anywhere under the public Downloads
     * directory, and the loop keeps only paths containing "Downloading_App_". For example,
     * .../Download/Downloading_App_clip.mp4 is shown and .../Download/clip.mp4 is skipped.
     */
    public final void loadVideosFromDownloads(final Context context, final FragmentActivity activity) {

        videos = new ArrayList<>();
        Uri contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // Videos under the public Downloads folder, newest first
        String[] selectionArgs = {"%" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "%"};
        String[] projection = new String[]{"_id", "bucket_id", "bucket_display_name", "_data", "duration"};
        Cursor cursor = context.getContentResolver().query(contentUri, projection, "_data like?", selectionArgs, "datetaken DESC");
        int pathColumn = cursor.getColumnIndexOrThrow("_data");
        int folderColumn = cursor.getColumnIndexOrThrow("bucket_display_name");
        int idColumn = cursor.getColumnIndexOrThrow("_id");
        int dataColumn = cursor.getColumnIndexOrThrow("_data");
        int durationColumn = cursor.getColumnIndexOrThrow("duration");
        while (cursor.moveToNext()) {
            String path = cursor.getString(pathColumn);
            Log.e("Column", path);
            Log.e("Folder", cursor.getString(folderColumn));
            Log.e("column_id", cursor.getString(idColumn));
            Log.e("thum", cursor.getString(dataColumn));
            MediaPlayer player = MediaPlayer.create(activity, Uri.parse(path));
            int duration = 0;
            if (player != null) {
                duration = player.getDuration();
                player.release();
            }
            // The stored duration is only logged. The item gets the value MediaPlayer reported, or
            // 0 when the file could not be opened.
            Log.e("duration", "" + cursor.getString(durationColumn));

            Log.e("durationnew", "" + duration);

            if (path.contains("Downloading_App_")) {
                VideoItem videoItem = new VideoItem();
                videoItem.path = path;
                videoItem.name = cursor.getString(dataColumn);
                videoItem.duration = duration;
                videos.add(videoItem);
            }

        }
        cursor.close();
        videoAdapter = new VideoAdapter(context, videos);
        recyclerView.setAdapter(null);
        recyclerView.setAdapter(videoAdapter);
        videoAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Both lists are bound first. The grid gets its layout manager before the load call
        // because the load methods set the grid's adapter.
        View view = layoutInflater.inflate(R.layout.fragment_gallery, viewGroup, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        listRecyclerView = view.findViewById(R.id.recycler_view);

        Context context = getContext();

        gridManager = new GridLayoutManager(context, 3);

        recyclerView.setLayoutManager(gridManager);
        // This uses the same version test as setMenuVisibility, so the first load and later
        // reloads run the same query.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Context context2 = getContext();
            FragmentActivity requireActivity = requireActivity();
            loadVideosFromDownloads(context2, requireActivity);
        } else {
            Context context3 = getContext();
            FragmentActivity requireActivity2 = requireActivity();
            loadDownloadedVideos(context3, requireActivity2);
        }
        RecyclerView recyclerView3 = listRecyclerView;
        if (recyclerView3 != null) {
            recyclerView3.setHasFixedSize(true);
        }
        if (listRecyclerView != null) {
            listRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }

        ArrayList<StatusItem> statusList = new ArrayList<StatusItem>();
        File externalStorageDirectory = Environment.getExternalStorageDirectory();

        // This is a fixed folder at the root of external storage and is not inside Downloads.
        String path = externalStorageDirectory.getAbsolutePath() + "/Downloading_App_Status_Saver/";
        Log.e("mygsdhdfsdhsjf", "" + path);
        File statusDirectory = new File(path);

        // listFiles returns null when the path is not a directory or cannot be read, so the field
        // keeps its old value.
        if (statusDirectory.listFiles() != null) {

            File[] statusFiles = statusDirectory.listFiles();

            downloadedFiles = statusFiles;

        }

        // A missing folder leaves downloadedFiles null; the resulting exception is only printed
        try {

            // FileComparator decides the display order, and the numbering below follows that
            // order.
            Arrays.sort(downloadedFiles, FileComparator.INSTANCE);

            for (int i = 0; i < downloadedFiles.length; i++) {
                File statusFile = downloadedFiles[i];

                StatusItem statusItem = new StatusItem();
                // Names are numbered from 1 in sorted order: the third file is labelled with the
                // savedstt string followed by "3". The file's own name is not shown.
                statusItem.name = getString(R.string.savedstt) + (i + 1);
                statusFile.getName();

                statusItem.imageUri = Uri.fromFile(statusFile);
                statusItem.filepath = downloadedFiles[i].getAbsolutePath();

                statusList.add(statusItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The adapter is built even when no files were found, in which case the list shows
        // nothing.
        statusAdapter = new StatusAdapter(getActivity(), statusList);
        RecyclerView recyc = listRecyclerView;
        if (recyc != null) {
            recyc.setAdapter(statusAdapter);
        }
        statusAdapter.notifyDataSetChanged();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume", "12412535");

    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Reloads the videos each time the fragment becomes the visible one, so files downloaded
        // in the meantime appear. Hiding the fragment triggers no work.
        if (menuVisible) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Context context = getContext();
                FragmentActivity requireActivity = requireActivity();
                loadVideosFromDownloads(context, requireActivity);
            } else {
                Context context2 = getContext();
                FragmentActivity requireActivity2 = requireActivity();
                loadDownloadedVideos(context2, requireActivity2);
            }
        }
    }
}
