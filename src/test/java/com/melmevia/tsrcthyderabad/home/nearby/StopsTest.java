/*
 * Drives the nearby-stops part of MainActivity under Robolectric against a MockWebServer: the
 * permission prompt, the request made for a simulated location, the stop list and its map markers,
 * and the error and retry texts. Each test queues the server's answers with Screen.serve before
 * the activity starts. It then reports a location through the shadow LocationManager and runs the
 * main looper with Screen.settle until the expected view state appears. Settling is needed because
 * the HTTP answers arrive on another thread.
 */
package com.melmevia.tsrcthyderabad.home.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.melmevia.tsrcthyderabad.MainActivity;
import com.melmevia.tsrcthyderabad.R;
import com.melmevia.tsrcthyderabad.Screen;
import com.melmevia.tsrcthyderabad.stopbuseslist.RouteStopBuses;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class StopsTest {
    @Rule
    public final MockWebServer server = new MockWebServer();

    /**
     * Permission is granted before setup, so it is already in place when the activity is created;
     * with false nothing is granted and the screen is expected to offer the Grant button.
     */
    private MainActivity start(boolean granted) throws InterruptedException {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // An always-true condition makes settle idle the main looper once and return, running the
        // work the start-up posted.
        Screen.settle(() -> true);
        return activity;
    }

    private void fix(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        // Both the wall-clock time and the elapsed-realtime nanos are set so the location carries
        // a current timestamp on either clock; the shadow LocationManager then reports it to
        // whatever the app registered.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(fix);
    }

    private GoogleMap map(MainActivity activity) throws InterruptedException {
        // A one-element array lets the lambda store the map, since a lambda may only capture
        // effectively final locals; settle runs the looper until the asynchronous callback has
        // filled it.
        GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) activity.getFragmentManager().findFragmentByTag("google_map")).getMapAsync(m -> map[0] = m);
        Screen.settle(() -> map[0] != null);
        return map[0];
    }

    @Test
    public void withoutPermissionTheGrantButtonAsksForLocation() throws Exception {
        MainActivity activity = start(false);
        Button grant = activity.findViewById(R.id.error_button);
        assertTrue(grant.isShown());
        assertEquals("Grant", grant.getText().toString());
        grant.performClick();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void aFixListsTheStopsNearItAndMarksThemOnTheMap() throws Exception {
        // Two answers are queued, records split by semicolons and fields by commas (stop id, name,
        // two coordinates): the two-stop answer serves the first location, the one-stop answer
        // serves the second.
        Screen.serve(server, "S1,Paradise,17.4430,78.4866;S2,Begumpet,17.4437,78.4628", "S3,Ameerpet,17.4375,78.4482");
        MainActivity activity = start(true);
        fix(17.44, 78.48);
        ListView list = activity.findViewById(R.id.list_near_stops);
        Screen.settle(() -> list.getAdapter() != null);
        // The path carries the location exactly as reported, lat=17.44 and lng=78.48, followed by
        // a date parameter whose value is not checked.
        assertTrue(server.takeRequest(1, TimeUnit.SECONDS).getPath().startsWith("/stops/near?lat=17.44&lng=78.48&date="));
        assertEquals(2, list.getAdapter().getCount());
        GoogleMap map = map(activity);
        // There is one marker per listed stop in answer order, so index 1 is Begumpet; the camera
        // target and the circle centre are the device position, not a stop.
        assertEquals(2, map.getMarkers().size());
        assertEquals("Begumpet", map.getMarkers().get(1).getTitle());
        assertEquals(17.44, map.getCamera().target.latitude, 0);
        assertEquals(78.48, map.getCircle().getCenter().longitude, 0);

        // Row 1 is the second stop, so the started RouteStopBuses intent must carry key 1 and S2's
        // id and name.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RouteStopBuses.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("key", -1));
        assertEquals("S2", intent.getStringExtra("stop_id"));
        assertEquals("Begumpet", intent.getStringExtra("name"));

        // Marker 0's info window opens the same screen for S1, so markers and rows lead to the
        // same stops.
        map.clickInfoWindow(map.getMarkers().get(0));
        assertEquals("S1", shadowOf(activity).getNextStartedActivity().getStringExtra("stop_id"));

        // A later fix refreshes the same list and moves the circle, not the camera.
        ListAdapter adapter = list.getAdapter();
        // Six seconds of looper time pass before the second location is reported; the one-stop
        // answer it brings must land in the existing adapter.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        fix(17.43, 78.44);
        Screen.settle(() -> adapter.getCount() == 1);
        assertSame(adapter, list.getAdapter());
        assertEquals(78.44, map.getCircle().getCenter().longitude, 0);
        assertEquals(17.44, map.getCamera().target.latitude, 0);
        // The pins stay, and each still opens its own stop.
        map.clickInfoWindow(map.getMarkers().get(1));
        // Marker 1 still opens S2 although the list now holds only S3, so each marker keeps its
        // own stop instead of reading the current rows.
        assertEquals("S2", shadowOf(activity).getNextStartedActivity().getStringExtra("stop_id"));
    }

    @Test
    public void grantedOfflineTheRetryWaitsForAFix() throws Exception {
        Screen.serve(server, "S1,Paradise,17.4430,78.4866");
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved for restoring later; setting it to null leaves the device
        // with no connection while the activity starts.
        NetworkInfo online = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Calling the stops fragment's result method directly plays the user's answer to the
        // permission request, as no system dialog runs here; pause and resume then let the screen
        // recheck and offer Retry.
        controller.get().getSupportFragmentManager().findFragmentById(R.id.stops).onRequestPermissionsResult(0,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        controller.pause().resume();
        Button retry = controller.get().findViewById(R.id.error_button);
        assertEquals("Retry", retry.getText().toString());

        shadowOf(manager).setActiveNetworkInfo(online);
        // The location is reported only after Retry is clicked, and the one queued stop must still
        // be listed.
        retry.performClick();
        fix(17.44, 78.48);
        ListView list = controller.get().findViewById(R.id.list_near_stops);
        Screen.settle(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void leavingWhileTheRequestIsPendingShowsNothing() throws Exception {
        Screen.serve(server);
        // The only answer is a 500 held back one second, so the request stays pending while the
        // activity is still alive.
        server.enqueue(new MockResponse().setResponseCode(500).setHeadersDelay(1, TimeUnit.SECONDS));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        fix(17.44, 78.48);
        Screen.settle(() -> server.getRequestCount() == 1);
        // awaitPost waits until the response work is posted to the main looper without running it,
        // so the activity is destroyed first; the final idle then runs that work, and the test
        // passes if it throws nothing.
        Screen.awaitPost();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFailureThenNoRecordsShowTheirTextWithRetry() throws Exception {
        // Answers in order: a 500, the server's no-records text, an empty body, then one stop. The
        // 500 and the empty body both bring the generic retrieval text, the no-records text is
        // shown as sent along with the empty view, and the stop fills the list.
        Screen.serve(server, 500, "No records found", "", "S3,Ameerpet,17.4375,78.4482");
        MainActivity activity = start(true);
        fix(17.44, 78.48);
        TextView error = activity.findViewById(R.id.error_text);
        Button retry = activity.findViewById(R.id.error_button);
        Screen.settle(() -> retry.isShown());
        assertEquals("Unable to retrieve Data try again.", error.getText().toString());
        assertEquals("Retry", retry.getText().toString());

        retry.performClick();
        // Waiting on the request count as well as the button keeps the check from passing on the
        // Retry still shown by the previous answer.
        Screen.settle(() -> server.getRequestCount() == 2 && retry.isShown());
        assertEquals("No records found", error.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());

        // No stops show the error too, and a later answer with stops lists them.
        retry.performClick();
        Screen.settle(() -> server.getRequestCount() == 3 && retry.isShown());
        assertEquals("Unable to retrieve Data try again.", error.getText().toString());
        retry.performClick();
        ListView list = activity.findViewById(R.id.list_near_stops);
        Screen.settle(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
    }
}
