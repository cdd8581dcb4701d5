/*
 * Registers an existing audio file in MediaStore with a flag for each sound role, then points the
 * system default for every chosen role at the new content URI.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/** Makes an audio file the phone's ringtone, notification sound and/or alarm. */
public class RingtoneWriter {

    /** Adds the file to the media store and sets it for each type switched on; false when it fails. */
    public static boolean setRingtone(String path, String title, Context context, boolean ringtone, boolean notification, boolean alarm) {
        File file = new File(path);
        // Missing paths and directories stop here, before any media-store row is written.
        if (!file.isFile()) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, title);
        // The MIME type is always audio/mpeg, whatever the file's real format.
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        values.put(MediaStore.Audio.Media.IS_RINGTONE, ringtone);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, notification);
        values.put(MediaStore.Audio.Media.IS_ALARM, alarm);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);
        // getContentUriForPath picks the internal or external audio table from the path; a null
        // URI means the insert was refused.
        Uri uri = context.getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(path), values);
        if (uri == null) {
            return false;
        }
        // Each role is set on its own, e.g. ringtone and alarm true with notification false change
        // two defaults and leave the notification sound alone.
        if (ringtone) {
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
        }
        if (notification) {
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION, uri);
        }
        if (alarm) {
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM, uri);
        }
        return true;
    }
}
