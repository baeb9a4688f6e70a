/*
 * A mutable holder for one saved status: its name, file path and image URI.
 */
package app.gallery.model;

import android.net.Uri;

public final class StatusItem {
    public String name;
    public String filepath;
    public Uri imageUri;
}
