/*
 * Wraps a WallpaperProto.ClipMessage, passing each getter and setter straight through to its
 * fields, so the wrapper keeps no state of its own.
 */
package unnamed;

/**
 * One clip of the video wallpaper: a file and, in ms, the part of it to play (an end of 0 plays
 * the whole file).
 */
public class ClipInfo {
    final WallpaperProto.ClipMessage message;

    public ClipInfo() {
        // Starts from a new empty message; the package constructor stores a given message itself,
        // so edits through this wrapper land in that message.
        this(new WallpaperProto.ClipMessage());
    }

    ClipInfo(WallpaperProto.ClipMessage message) {
        this.message = message;
    }

    public void setPath(String path) {
        message.path = path;
    }

    public String getPath() {
        return message.path;
    }

    public void setStartTime(double startTime) {
        message.startTime = startTime;
    }

    public double getStartTime() {
        return message.startTime;
    }

    public void setEndTime(double endTime) {
        message.endTime = endTime;
    }

    public double getEndTime() {
        return message.endTime;
    }
}
