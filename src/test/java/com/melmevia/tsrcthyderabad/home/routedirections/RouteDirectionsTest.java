/*
 * Tests the two route screens, the directions of a route and the stops of one direction, under
 * Robolectric against a MockWebServer. Each activity reads name and route_id extras, requests its
 * list once, shows rows in the all_routes ListView and starts the next screen with extras when a
 * row is tapped. Further tests cover recreating the screen, leaving while a request is pending,
 * and the error and retry texts.
 */
package com.melmevia.tsrcthyderabad.home.routedirections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.melmevia.tsrcthyderabad.R;
import com.melmevia.tsrcthyderabad.Screen;
import com.melmevia.tsrcthyderabad.home.routedirections.routestops.RouteStopsActivity;
import com.melmevia.tsrcthyderabad.stopbuseslist.RouteStopBuses;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class RouteDirectionsTest {
    @Rule
    public final MockWebServer server = new MockWebServer();

    /**
     * start waits until at least one request has reached the server and the progress view is no
     * longer VISIBLE (the constant 0), which marks the answer as handled.
     */
    private <T extends Activity> T start(Class<T> type, String name, String routeId) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("name", name).putExtra("route_id", routeId);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Screen.settle(() -> server.getRequestCount() > 0 && activity.findViewById(R.id.progress_view).getVisibility() != 0);
        return activity;
    }

    /**
     * Clicking by position runs the activity's item listener; the next started intent recorded by
     * the shadow is what that click launched.
     */
    private Intent tap(Activity activity, int row) {
        ListView list = activity.findViewById(R.id.all_routes);
        list.performItemClick(list.getChildAt(row), row, row);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void directionsOfTheRouteAreListedAndATapOpensTheirStops() throws Exception {
        // Each record is an id and a direction title, fields split by commas and records by
        // semicolons.
        Screen.serve(server, "101,Secunderabad TO Ameerpet;102,Ameerpet TO Secunderabad");
        RouteDirectionsActivity activity = start(RouteDirectionsActivity.class, "10H", null);
        assertEquals("/route/directions?route=10H", server.takeRequest(1, TimeUnit.SECONDS).getPath());
        // Row 1 shows the route name then the two ends of "Ameerpet TO Secunderabad", so the title
        // is split around TO into its endpoints.
        assertEquals("[10H, Ameerpet, Secunderabad]", Screen.texts(((ListView) activity.findViewById(R.id.all_routes)).getChildAt(1)).toString());

        Intent intent = tap(activity, 1);
        assertEquals(RouteStopsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("10H", intent.getStringExtra("name"));
        assertEquals("102", intent.getStringExtra("route_id"));
        // Tapping row 1 passes that row's id 102 as route_id with key 2, while name stays the
        // route name from the incoming intent.
        assertEquals(2, intent.getIntExtra("key", -1));
    }

    @Test
    public void stopsOfTheDirectionAreListedAndATapOpensTheirBuses() throws Exception {
        // Stop records are id, two coordinates, name and route id; tapping row 1 must pass stop
        // S06, route 101, the name Ameerpet and key 2.
        Screen.serve(server, "S01,17.4399,78.4983,Secunderabad,101;S06,17.4375,78.4482,Ameerpet,101");
        RouteStopsActivity activity = start(RouteStopsActivity.class, "Secunderabad TO Ameerpet", "101");
        assertEquals("/route/stops?route_id=101", server.takeRequest(1, TimeUnit.SECONDS).getPath());
        assertEquals(2, ((ListView) activity.findViewById(R.id.all_routes)).getAdapter().getCount());

        Intent intent = tap(activity, 1);
        assertEquals(RouteStopBuses.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("key", -1));
        assertEquals("S06", intent.getStringExtra("stop_id"));
        assertEquals("101", intent.getStringExtra("route_id"));
        assertEquals("Ameerpet", intent.getStringExtra("name"));
    }

    @Test
    public void aRecreatedScreenKeepsOneFragmentForTheSameRoute() throws Exception {
        // Four answers are queued, two per screen, because each screen is built once and then
        // recreated, and both builds request again.
        String directions = "101,Secunderabad TO Ameerpet", stops = "S01,17.4399,78.4983,Secunderabad,101";
        Screen.serve(server, directions, directions, stops, stops);
        for (Class<? extends FragmentActivity> type : Arrays.asList(RouteDirectionsActivity.class, RouteStopsActivity.class)) {
            int requests = server.getRequestCount();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("name", "10H").putExtra("route_id", "101");
            ActivityController<? extends FragmentActivity> controller = Robolectric.buildActivity(type, intent).setup();
            // The wait counts from the requests made before this build, since the first pass of
            // the loop leaves two behind.
            Screen.settle(() -> server.getRequestCount() == requests + 1);
            String path = server.takeRequest(1, TimeUnit.SECONDS).getPath();

            FragmentActivity activity = controller.recreate().get();
            ListView list = activity.findViewById(R.id.all_routes);
            Screen.settle(() -> list.getAdapter() != null);
            // One fragment after recreation shows no second fragment was added beside the restored
            // one, and the repeated path shows the recreated screen loaded the same route again.
            assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
            assertEquals(path, server.takeRequest(1, TimeUnit.SECONDS).getPath());
        }
    }

    @Test
    public void leavingWhileTheRequestIsPendingShowsNothing() throws Exception {
        Screen.serve(server);
        // Only name is passed; the delayed 500 just keeps a request in flight so the activity can
        // be destroyed before its answer is handled.
        server.enqueue(new MockResponse().setResponseCode(500).setHeadersDelay(1, TimeUnit.SECONDS));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RouteDirectionsActivity.class).putExtra("name", "10H");
        ActivityController<RouteDirectionsActivity> controller = Robolectric.buildActivity(RouteDirectionsActivity.class, intent).setup();
        // The destroy below happens after the answer is posted to the looper but before it runs,
        // and the closing idle must not throw.
        Screen.awaitPost();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void failureAndNoRecordsShowTheirTextAndRetryLoadsAgain() throws Exception {
        // Answers in order: a 500 for the generic error, the server's no-records text, then one
        // stop record for the list.
        Screen.serve(server, 500, "No records found", "S01,17.4399,78.4983,Secunderabad,101");
        RouteStopsActivity activity = start(RouteStopsActivity.class, "Secunderabad TO Ameerpet", "101");
        TextView error = activity.findViewById(R.id.error_text);
        Button retry = activity.findViewById(R.id.error_button);
        assertTrue(retry.isShown());
        assertEquals("Unable to retrieve Data try again.", error.getText().toString());

        retry.performClick();
        Screen.settle(() -> server.getRequestCount() == 2 && retry.isShown());
        // The screen shows "No Records found" with a capital R while the server sent "No records
        // found", so this text is the screen's own and not the server's.
        assertEquals("No Records found", error.getText().toString());

        retry.performClick();
        ListView list = activity.findViewById(R.id.all_routes);
        // Waiting for Retry to be hidden as well checks that a successful load removes the error
        // row.
        Screen.settle(() -> list.getAdapter() != null && !retry.isShown());
        assertEquals(1, list.getAdapter().getCount());
    }
}
