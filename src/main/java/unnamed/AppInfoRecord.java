/*
 * An immutable holder of one app instance id, set at construction and only read afterwards.
 */
package unnamed;

/** What the measurement service holds for one app. */
final class AppInfoRecord {
    private final String appInstanceId;

    AppInfoRecord(String appInstanceId) {
        this.appInstanceId = appInstanceId;
    }

    String getAppInstanceId() {
        return appInstanceId;
    }
}
