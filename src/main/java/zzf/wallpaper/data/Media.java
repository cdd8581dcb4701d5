/*
 * Holds the fields given at construction plus a title set later; getName returns that title, so it
 * is null until setTitle runs. Equality and hashing use only the path, so entries with different
 * dates or sizes still match in a HashSet or a List.contains search.
 */
package zzf.wallpaper.data;

/**
 * A device video or image found by a MediaStore query. Two entries are equal when they name the
 * same file, so the pickers find a pick again by its path after the list reloads.
 */
public class Media {
    private String path;
    private long duration;
    private long dateAdded;
    private int type;
    private int width;
    private int height;
    private String title;

    public Media(String path, long duration, long dateAdded, int type, int width, int height) {
        this.path = path;
        this.duration = duration;
        this.dateAdded = dateAdded;
        this.type = type;
        this.width = width;
        this.height = height;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }

    public String getName() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public boolean equals(Object o) {
        // path must be non-null for equals and hashCode to work.
        return o instanceof Media && path.equals(((Media) o).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
