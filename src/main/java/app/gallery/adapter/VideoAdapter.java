package app.gallery.adapter;

import android.content.Context;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.gallery.model.VideoItem;

import com.utech.downloadingapp.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * A grid cell per video: its thumbnail and its duration as minutes and seconds.
 */
public final class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.Holder> {

    private final Context context;
    private final ArrayList<VideoItem> videos;

    public VideoAdapter(Context context, ArrayList<VideoItem> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_media, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        VideoItem item = videos.get(position);
        long min = TimeUnit.MILLISECONDS.toMinutes(item.duration);
        long sec = TimeUnit.MILLISECONDS.toSeconds(item.duration) % 60;
        holder.duration.setText(String.format(Locale.US, "%02d:%02d", min, sec));
        holder.thumbnail.setImageBitmap(
                ThumbnailUtils.createVideoThumbnail(item.path, MediaStore.Images.Thumbnails.MINI_KIND));
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final TextView duration;

        Holder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.image);
            duration = view.findViewById(R.id.text);
        }
    }
}
