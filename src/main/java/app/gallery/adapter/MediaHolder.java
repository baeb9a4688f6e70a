/*
 * Keeps the image and text views of one inflated item_media view, looked up once here so that each
 * later bind only sets their content.
 */
package app.gallery.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.utech.downloadingapp.R;

/**
 * The views of one item_media cell or row, shared by both adapters.
 */
final class MediaHolder extends RecyclerView.ViewHolder {
    final ImageView image;
    final TextView text;

    MediaHolder(View view) {
        super(view);
        image = view.findViewById(R.id.image);
        text = view.findViewById(R.id.text);
    }
}
