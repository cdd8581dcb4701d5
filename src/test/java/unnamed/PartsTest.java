/*
 * Unit tests for several small pieces, each built directly and checked on its result. They cover
 * the task that returns an app instance id from a held record and the forwarder that passes an
 * upload response on to the service. They also cover the font name lookup, the available-storage
 * figure and rotation detection. ShadowLog and ShadowStatFs supply the logs and disk figures.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.os.Environment;
import android.view.MotionEvent;

import com.google.android.gms.measurement.internal.zzm;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {

    @Test
    public void appInstanceIdComesFromTheHeldRecordOrIsNullWithAnError() throws Exception {
        MeasurementService service = new MeasurementService();
        service.putAppInfo("a.app", new AppInfoRecord("id-1"));
        // The task looks up the record held under the app name it is given and returns its id.
        assertEquals("id-1", new AppInstanceIdTask(service, new zzm("a.app")).call());

        // An app with no record yields null and logs an error; the check reads the last log entry,
        // so it relies on that error being the newest one.
        assertNull(new AppInstanceIdTask(service, new zzm("other.app")).call());
        ShadowLog.LogItem last = ShadowLog.getLogs().get(ShadowLog.getLogs().size() - 1);
        assertEquals(android.util.Log.ERROR, last.type);
        assertTrue(last.msg.contains("App info was null"));
    }

    @Test
    public void resultForwarderHandsOnStatusErrorBodyAndItsAppId() {
        MeasurementService service = new MeasurementService();
        Throwable error = new RuntimeException();
        byte[] body = {1, 2};
        // The forwarder adds its own app id to the status, error and body it is handed; the last
        // argument is null.
        new ResultForwarder(service, "app-9").onResponse("src", 503, error, body, null);
        MeasurementService.UploadResult r = service.uploadResults.get(0);
        assertEquals(503, r.status);
        // The very error object is passed on.
        assertSame(error, r.error);
        assertArrayEquals(body, r.body);
        assertEquals("app-9", r.appId);
    }

    @Test
    public void fontNamesMapToTheSystemTypefaces() {
        assertSame(Typeface.DEFAULT, FontItem.typefaceFor("DEFAULT"));
        assertSame(Typeface.DEFAULT_BOLD, FontItem.typefaceFor("DEFAULT_BOLD"));
        assertSame(Typeface.SANS_SERIF, FontItem.typefaceFor("SANS_SERIF"));
        assertSame(Typeface.SERIF, FontItem.typefaceFor("SERIF"));
        assertSame(Typeface.MONOSPACE, FontItem.typefaceFor("MONOSPACE"));
        // Names match only in their exact upper-case form; anything else gives null.
        assertNull(FontItem.typefaceFor("serif"));
    }

    @Test
    public void availableStorageIsTheFreeMegabytesStatFsReports() {
        // Registers 100 000 blocks in all, 5 000 free and 3 000 available for the external storage
        // directory; the expected figure uses the available count.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 5000, 3000);
        // 3 000 blocks × 4 096 bytes = 12 288 000 bytes, which is 11 MB after two integer
        // divisions by 1 024, rounded down.
        assertEquals(3000L * 4096 / 1024 / 1024, StorageInfo.getAvailableStorageMb());
    }

    /**
     * A move event with pointer 0 at the origin and pointer 1, id 1, at (x1, y1).
     */
    private static MotionEvent twoPointers(float x1, float y1) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[1].x = x1;
        coords[1].y = y1;
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void rotateReportsTheClampedAngleChangeFromTheSecondTwoPointerEvent() {
        List<Double> angles = new ArrayList<>();
        RotateDetector detector = new RotateDetector((from, to, angle) -> angles.add(angle));
        // A single-pointer down is not handled.
        assertFalse(detector.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0)));
        // The first two-pointer event only sets the starting angle and reports nothing.
        assertFalse(detector.onTouchEvent(twoPointers(0, 10)));
        // Moving pointer 1 from (0, 10) to (0.5, 10) reports a turn: atan2(-10, -0.5) + π/2 is
        // about -0.05, and the listener gets its negative, about 0.05 radians.
        assertTrue(detector.onTouchEvent(twoPointers(0.5f, 10)));
        // The jump to (-10, 10) turns about 0.83 radians the other way, but the listener gets
        // exactly -0.1, so each report is clamped to 0.1 in size.
        assertTrue(detector.onTouchEvent(twoPointers(-10, 10)));
        assertEquals(2, angles.size());
        assertEquals(Math.atan2(-10, -0.5) + Math.PI / 2, -angles.get(0), 1e-6);
        assertEquals(-0.1, angles.get(1), 1e-9);
    }}
