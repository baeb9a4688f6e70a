package media;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.utech.downloadingapp.MainActivity;
import com.utech.downloadingapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: does the phone's part (its media provider, some downloads and saved statuses, a yes
 * to the storage prompt), opens MainActivity and prints what the gallery shows.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryExample {

    @Test
    public void run() throws IOException {
        Robolectric.buildContentProvider(MediaProvider.class).create("media");
        File download = Environment.getExternalStoragePublicDirectory("Download");
        addVideo(new File(download, "Downloading_App_cat.mp4"), 65000, 1);
        addVideo(new File(download, "Downloading_App_dog.mp4"), 130000, 2);
        addVideo(new File(download, "holiday.mp4"), 195000, 3);
        addStatus("a.png", 1000);
        addStatus("b.png", 2000);

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(activity.getApplication()).grantPermissions(activity.requiredPermission);
        activity.onRequestPermissionsResult(activity.permissionRequestCode,
                new String[]{activity.requiredPermission}, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Videos: " + texts(activity, R.id.recyclerView));
        System.out.println("Saved statuses: " + texts(activity, R.id.recycler_view));
    }

    /** The text of each cell or row that a list shows. */
    public static List<String> texts(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.text)).getText().toString());
        }
        return texts;
    }

    /** Adds a video row, as the phone does when a download completes. */
    public static void addVideo(File file, int duration, long dateTaken) {
        ContentValues values = new ContentValues();
        values.put("_data", file.getPath());
        values.put("duration", duration);
        values.put("datetaken", dateTaken);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** Saves a small image in the status saver folder. */
    public static File addStatus(String name, long lastModified) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), "Downloading_App_Status_Saver/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        file.setLastModified(lastModified);
        return file;
    }
}
