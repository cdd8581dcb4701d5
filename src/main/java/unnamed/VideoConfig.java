/*
 * Wraps a WallpaperProto.VideoMessage and reads and writes its fields directly, so every setter
 * changes the wrapped message in place. Clips go in and out as ClipInfo objects built around the
 * message's ClipMessage entries, and toByteArray serialises the message as it stands.
 */
package unnamed;

import com.google.protobuf.nano.MessageNano;

import java.util.ArrayList;
import java.util.List;

/**
 * The video wallpaper config that the setters save under "videoDataKey" and the wallpaper
 * service and lock screen load: volume 0..1, scale type (1 fit, 2 crop), repeat mode (1 loops
 * the whole list), the clip to start with and the clips in playing order.
 */
public class VideoConfig {
    /**
     * Package-private so VideoConfigBuilder can set the type field, which has no setter here.
     */
    final WallpaperProto.VideoMessage message;

    public VideoConfig(WallpaperProto.VideoMessage message) {
        this.message = message;
    }

    public void setVolume(double volume) {
        message.volume = volume;
    }

    public double getVolume() {
        return message.volume;
    }

    public void setScaleType(int scaleType) {
        message.scaleType = scaleType;
    }

    public int getScaleType() {
        return message.scaleType;
    }

    public void setRepeatMode(int repeatMode) {
        message.repeatMode = repeatMode;
    }

    public int getRepeatMode() {
        return message.repeatMode;
    }

    public void setCurrentIndex(int currentIndex) {
        message.currentIndex = currentIndex;
    }

    public int getCurrentIndex() {
        return message.currentIndex;
    }

    public void setClips(List<ClipInfo> clips) {
        // The array is replaced, not added to, so passing an empty list leaves the config with no
        // clips.
        message.clips = new WallpaperProto.ClipMessage[clips.size()];
        for (int i = 0; i < clips.size(); i++) {
            message.clips[i] = clips.get(i).message;
        }
    }

    public List<ClipInfo> getClips() {
        // A new list is built on each call, so adding to or removing from it does not change the
        // config.
        List<ClipInfo> clips = new ArrayList<>();
        for (WallpaperProto.ClipMessage clip : message.clips) {
            clips.add(new ClipInfo(clip));
        }
        return clips;
    }

    public byte[] toByteArray() {
        return MessageNano.toByteArray(message);
    }
}
