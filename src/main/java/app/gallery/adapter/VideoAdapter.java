/*
 * Binds VideoItem values to item_media cells: the text shows the item's millisecond duration as
 * mm:ss, and the image is a thumbnail made from the video file at the item's path. Like the status
 * adapter, it keeps the caller's list as given and reads it on every count and bind.
 */
package app.gallery.adapter;

import android.content.Context;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.gallery.model.VideoItem;

import com.utech.downloadingapp.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * A grid cell per video: its thumbnail and its duration as minutes and seconds.
 */
public final class VideoAdapter extends RecyclerView.Adapter<MediaHolder> {

    private final Context context;
    private final ArrayList<VideoItem> videos;

    public VideoAdapter(Context context, ArrayList<VideoItem> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public MediaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MediaHolder(LayoutInflater.from(context).inflate(R.layout.item_media, parent, false));
    }

    @Override
    public void onBindViewHolder(MediaHolder holder, int position) {
        VideoItem item = videos.get(position);
        // Minutes are whole minutes and seconds are the remainder, so 125000 ms gives 2 and 5,
        // shown as 02:05, and 59000 ms gives 00:59; minutes are not capped, so 3600000 ms shows as
        // 60:00.
        long min = TimeUnit.MILLISECONDS.toMinutes(item.duration);
        long sec = TimeUnit.MILLISECONDS.toSeconds(item.duration) % 60;
        holder.text.setText(String.format(Locale.US, "%02d:%02d", min, sec));
        // createVideoThumbnail returns null when no frame can be read, and the cell then shows no
        // image.
        holder.image.setImageBitmap(
                ThumbnailUtils.createVideoThumbnail(item.path, MediaStore.Images.Thumbnails.MINI_KIND));
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }
}
