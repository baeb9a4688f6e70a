/*
 * A mutable holder for one video: its path, name and duration in milliseconds.
 */
package app.gallery.model;

public final class VideoItem {
    public String path;
    public String name;
    public int duration;
}
