/*
 * A single callback carrying a request's source, status, error, body bytes and headers.
 */
package unnamed;

import java.util.List;
import java.util.Map;

/** Receives the outcome of one network request. */
interface ResponseListener {
    void onResponse(String source, int status, Throwable error, byte[] body, Map<String, List<String>> headers);
}
