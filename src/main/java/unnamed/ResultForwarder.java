package unnamed;

import java.util.List;
import java.util.Map;

/** Forwards the result of a network response to the service, tagged with the app id. */
final class ResultForwarder implements ResponseListener {
    private final MeasurementService service;
    private final String appId;

    ResultForwarder(MeasurementService service, String appId) {
        this.service = service;
        this.appId = appId;
    }

    @Override
    public final void onResponse(String source, int status, Throwable error, byte[] body, Map<String, List<String>> headers) {
        // Only status, error and body reach the service; source and headers are dropped, and the
        // app id fixed at construction is added.
        this.service.onUploadResult(status, error, body, this.appId);
    }
}
