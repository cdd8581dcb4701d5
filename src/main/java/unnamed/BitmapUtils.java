/*
 * Static media helpers. Two of them read a video's duration or one frame through
 * MediaMetadataRetriever, and two resize bitmaps or save them as JPEG. clipAudio cuts a time range
 * out of a media file by copying compressed samples from a MediaExtractor into a MediaMuxer. The
 * retriever helpers release their retriever before returning; clipAudio releases extractor and
 * muxer on success and when no track matches.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/** Bitmap and media file helpers. */
public class BitmapUtils {

    /** The video's duration in milliseconds, from its metadata. */
    public static long getVideoDuration(Context context, File video) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(video.getAbsolutePath());
        // extractMetadata gives the duration as decimal text in milliseconds; Long.parseLong
        // throws NumberFormatException when it is null.
        long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        try {
            retriever.release();
        } catch (IOException ignored) {
        }
        return duration;
    }

    /** The video's frame nearest to timeMs, or null when it has none. */
    public static Bitmap extractFrame(Context context, File video, long timeMs) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(video.getAbsolutePath());
        // getFrameAtTime takes microseconds, hence the factor 1000: timeMs 2500 asks for 2,500,000
        // µs. OPTION_CLOSEST_SYNC returns the nearest key frame, which may lie before or after
        // that time.
        Bitmap frame = retriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        try {
            retriever.release();
        } catch (IOException ignored) {
        }
        return frame;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // Filtering is on; when width and height equal the source's, createScaledBitmap may return
        // the source bitmap itself.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static void saveBitmap(Bitmap bitmap, File file) {
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 90 of 100; a failed open or write is only printed, and the file may then be
            // missing or partial.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the samples from startMs to endMs of the source's audio and/or video tracks, as chosen,
     * into a new MPEG-4 file at dstPath, without re-encoding.
     */
    public static void clipAudio(String srcPath, String dstPath, int startMs, int endMs, boolean audio, boolean video) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(srcPath);
        MediaMuxer muxer = new MediaMuxer(dstPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        Map<Integer, Integer> tracks = new HashMap<>();
        int bufferSize = 1024 * 1024;
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            // && binds tighter than ||, so a track is kept when it is audio and audio is true, or
            // video and video is true.
            if (audio && mime.startsWith("audio/") || video && mime.startsWith("video/")) {
                extractor.selectTrack(i);
                // tracks maps the extractor's track index to the muxer's, since the two numberings
                // differ once tracks are skipped.
                tracks.put(i, muxer.addTrack(format));
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    // The buffer must hold the largest sample, so 1 MiB is the floor, raised to
                    // any larger KEY_MAX_INPUT_SIZE of a kept track.
                    bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
            }
        }
        if (tracks.isEmpty()) {
            extractor.release();
            muxer.release();
            throw new IOException("No track to clip in " + srcPath);
        }
        // The long literal makes the multiplication 64-bit, so e.g. endMs 3,000,000 gives
        // 3,000,000,000 µs without int overflow.
        long startUs = startMs * 1000L;
        long endUs = endMs * 1000L;
        ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        muxer.start();
        // Seeking to the previous sync sample keeps the first written frame decodable, but reading
        // may begin before startUs; those earlier samples are skipped below.
        extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        // The loop ends at end of stream, when readSampleData returns -1, or at the first sample
        // of any selected track past endUs.
        while ((info.size = extractor.readSampleData(buffer, 0)) >= 0 && extractor.getSampleTime() <= endUs) {
            if (extractor.getSampleTime() >= startUs) {
                info.offset = 0;
                // Times are shifted so the clip starts at 0: a sample at 5,200,000 µs with startMs
                // 5000 is written at 200,000 µs.
                info.presentationTimeUs = extractor.getSampleTime() - startUs;
                info.flags = extractor.getSampleFlags();
                muxer.writeSampleData(tracks.get(extractor.getSampleTrackIndex()), buffer, info);
            }
            extractor.advance();
        }
        muxer.stop();
        muxer.release();
        extractor.release();
    }
}
