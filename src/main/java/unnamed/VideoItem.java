/*
 * A plain holder whose three identifiers are fixed at construction. Only duration changes; it
 * reads 0 until setDuration runs, as VideoDownloader does after a finished download.
 */
package unnamed;

import java.io.File;

/**
 * One cloud video: its preview image and video URLs, the file it is stored in once downloaded,
 * and its duration in milliseconds, set once the file is read.
 */
public class VideoItem {
    private final String previewImage;
    private final String videoUrl;
    /**
     * Its parent folders need not exist; VideoDownloader creates them before writing.
     */
    private final File localFile;
    private double duration;

    public VideoItem(String previewImage, String videoUrl, File localFile) {
        this.previewImage = previewImage;
        this.videoUrl = videoUrl;
        this.localFile = localFile;
    }

    public String getPreviewImage() {
        return previewImage;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public File getLocalFile() {
        return localFile;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }
}
