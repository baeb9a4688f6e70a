package app.gallery.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.gallery.model.StatusItem;

import com.utech.downloadingapp.R;

import java.util.ArrayList;

/**
 * A row per saved status: its image and its name.
 */
public final class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.Holder> {

    private final Context context;
    private final ArrayList<StatusItem> statuses;

    public StatusAdapter(Context context, ArrayList<StatusItem> statuses) {
        this.context = context;
        this.statuses = statuses;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_media, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        StatusItem item = statuses.get(position);
        holder.name.setText(item.name);
        holder.image.setImageBitmap(BitmapFactory.decodeFile(item.imgBitmap.getPath()));
    }

    @Override
    public int getItemCount() {
        return statuses.size();
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            name = view.findViewById(R.id.text);
        }
    }
}
