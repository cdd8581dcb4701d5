/*
 * Keeps an in-memory map from package name to AppInfoRecord, looked up through the packageName
 * field of a zzm. Every upload result it is told about is appended to a list. It hands out one
 * Logger whose error channel writes to Logcat at ERROR priority under the tag Measurement.
 */
package unnamed;

import android.util.Log;

import com.google.android.gms.measurement.internal.zzm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Holds the app-info record of each app by package name and keeps the upload results it is given. */
class MeasurementService {
    private final Map<String, AppInfoRecord> appInfos = new HashMap<>();
    final List<UploadResult> uploadResults = new ArrayList<>();
    private final Logger logger = new Logger();

    void putAppInfo(String packageName, AppInfoRecord record) {
        // put replaces an earlier record for the same package, and getAppInfo returns null for a
        // package never put.
        appInfos.put(packageName, record);
    }

    AppInfoRecord getAppInfo(zzm appInfo) {
        return appInfos.get(appInfo.packageName);
    }

    Logger getLogger() {
        return logger;
    }

    void onUploadResult(int status, Throwable error, byte[] body, String appId) {
        // Results pile up in call order and are never removed here; the list is package-visible so
        // callers read it directly.
        uploadResults.add(new UploadResult(status, error, body, appId));
    }

    static final class UploadResult {
        final int status;
        final Throwable error;
        final byte[] body;
        final String appId;

        UploadResult(int status, Throwable error, byte[] body, String appId) {
            this.status = status;
            this.error = error;
            this.body = body;
            this.appId = appId;
        }
    }

    static final class Logger {
        private final Channel error = new Channel(Log.ERROR);

        Channel error() {
            return error;
        }
    }

    static final class Channel {
        private final int priority;

        Channel(int priority) {
            this.priority = priority;
        }

        void log(String message) {
            // Log.println takes the priority as an argument, so one Channel class serves any
            // level.
            Log.println(priority, "Measurement", message);
        }
    }
}
