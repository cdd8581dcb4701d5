/*
 * Fetches an app instance id as a Callable: call asks the service for the record matching the app
 * info and returns that record's id.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzm;

import java.util.concurrent.Callable;

/** Looks up the app instance id for the given app info. */
final class AppInstanceIdTask implements Callable {
    private final MeasurementService service;
    private final zzm appInfo;

    AppInstanceIdTask(MeasurementService service, zzm appInfo) {
        this.service = service;
        this.appInfo = appInfo;
    }

    @Override
    public final Object call() throws Exception {
        AppInfoRecord appInfoRecord = this.service.getAppInfo(this.appInfo);
        // A missing record is logged and yields null instead of an exception, so callers must
        // handle a null id.
        if (appInfoRecord == null) {
            this.service.getLogger().error().log("App info was null when attempting to get app instance id");
            return null;
        }
        return appInfoRecord.getAppInstanceId();
    }
}
