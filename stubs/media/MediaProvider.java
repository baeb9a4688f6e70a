package media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/**
 * Stand-in for the phone's media provider (authority "media"), which Robolectric lacks. Inserted
 * video rows are kept in SQLite and queries run on them as given; as the phone's media decoder,
 * each inserted file (_data) becomes playable by MediaPlayer with the row's duration.
 */
public final class MediaProvider extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, bucket_id INTEGER,"
                + " bucket_display_name TEXT, _data TEXT, duration INTEGER, datetaken INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("video", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String path = values.getAsString("_data");
        values.put("bucket_display_name", new File(path).getParentFile().getName());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(getContext(), Uri.parse(path)),
                new ShadowMediaPlayer.MediaInfo(values.getAsInteger("duration"), 0));
        return ContentUris.withAppendedId(uri, db.insert("video", null, values));
    }

    /**
     * getType gives null, and delete and update change nothing and return 0 here, while the
     * platform media provider names MIME types and removes or changes matching rows, returning
     * their count.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
