/*
 * Starts from an empty VideoMessage whose numbers are 0 and whose clip array is empty. setType
 * writes the message field directly because VideoConfig has no type setter.
 */
package unnamed;

/**
 * Holds one config: getConfig always returns the same object, so edits to it reach whoever is
 * handed this builder.
 */
public class VideoConfigBuilder {
    private final VideoConfig config = new VideoConfig(new WallpaperProto.VideoMessage());

    public void setType(int type) {
        config.message.type = type;
    }

    public void setRepeatMode(int repeatMode) {
        config.setRepeatMode(repeatMode);
    }

    public VideoConfig getConfig() {
        return config;
    }
}
