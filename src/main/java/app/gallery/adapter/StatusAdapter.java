/*
 * Binds StatusItem values to item_media rows, where each row shows the item's name and a bitmap
 * decoded from its imageUri path. The adapter keeps the caller's list without copying it, so the
 * row count and positions follow whatever that list holds when RecyclerView asks.
 */
package app.gallery.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.gallery.model.StatusItem;

import com.utech.downloadingapp.R;

import java.util.ArrayList;

/**
 * A row per saved status: its image and its name.
 */
public final class StatusAdapter extends RecyclerView.Adapter<MediaHolder> {

    private final Context context;
    private final ArrayList<StatusItem> statuses;

    public StatusAdapter(Context context, ArrayList<StatusItem> statuses) {
        this.context = context;
        this.statuses = statuses;
    }

    @Override
    public MediaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MediaHolder(LayoutInflater.from(context).inflate(R.layout.item_media, parent, false));
    }

    @Override
    public void onBindViewHolder(MediaHolder holder, int position) {
        StatusItem item = statuses.get(position);
        holder.text.setText(item.name);
        // decodeFile reads the whole file at every bind and returns null when it cannot decode it,
        // and setImageBitmap(null) then leaves the row without an image.
        holder.image.setImageBitmap(BitmapFactory.decodeFile(item.imageUri.getPath()));
    }

    @Override
    public int getItemCount() {
        return statuses.size();
    }
}
