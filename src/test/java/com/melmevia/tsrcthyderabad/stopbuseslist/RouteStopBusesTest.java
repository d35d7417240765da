/*
 * Tests RouteStopBuses, which lists buses in a mode picked by the key extra: 1 for a stop by name,
 * 2 for a stop on a route, 3 from source to destination, while an unknown key such as 7 returns to
 * MainActivity. The tests check each mode's request path, the row texts and OnlySingleBus extras,
 * the loading and alert dialogs, and the 30-second reload that runs while the list is shown.
 * Answers are queued on a MockWebServer, and looper time is stepped by hand, so reloads fire only
 * when idleFor moves the clock.
 */
package com.melmevia.tsrcthyderabad.stopbuseslist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melmevia.tsrcthyderabad.MainActivity;
import com.melmevia.tsrcthyderabad.R;
import com.melmevia.tsrcthyderabad.Screen;
import com.melmevia.tsrcthyderabad.onlybus.OnlySingleBus;
import com.melmevia.tsrcthyderabad.stopbuseslist.models.RouteStopBusesModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import cn.pedant.SweetAlert.SweetAlertDialog;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class RouteStopBusesTest {
    /**
     * Bus records hold the bus number, a number, a place, a time, the bus id and two coordinates;
     * the stop-based modes get a stop name appended as an eighth field.
     */
    private static final String BUS_1 = "TS07Z1234,101,Ameerpet,22:35,1001,17.4399,78.4983";
    private static final String BUS_2 = "TS10UA7745,301,Koti,22:40,1007,17.4399,78.4983";

    @Rule
    public final MockWebServer server = new MockWebServer();

    private RouteStopBuses start(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), RouteStopBuses.class);
        return Robolectric.buildActivity(RouteStopBuses.class, intent).setup().get();
    }

    /**
     * listed needs exactly the given request count, a non-empty adapter and a closed latest
     * dialog; it dereferences getLatestDialog directly, so a dialog must already have been shown.
     */
    private ListView listed(RouteStopBuses activity, int requests) throws InterruptedException {
        ListView list = activity.findViewById(R.id.list_stop_buses);
        Screen.settle(() -> server.getRequestCount() == requests && list.getAdapter() != null
                && list.getAdapter().getCount() > 0 && !ShadowDialog.getLatestDialog().isShowing());
        return list;
    }

    @Test
    public void busesAtAStopAreListedAndATapOpensTheBus() throws Exception {
        Screen.serve(server, BUS_1 + ",Secunderabad;" + BUS_2 + ",Secunderabad");
        RouteStopBuses activity = start(new Intent().putExtra("key", 1).putExtra("stop_id", "S01").putExtra("name", "Secunderabad Station"));
        ListView list = listed(activity, 1);
        // The loading dialog was shown for the first load, and is gone.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // The stop's display name, not its id, goes into the query, with the space encoded as %20.
        assertEquals("/stop/buses?stop=Secunderabad%20Station", server.takeRequest(1, TimeUnit.SECONDS).getPath());
        assertEquals("[TS10UA7745, Koti, 22:40]", Screen.texts(list.getChildAt(1)).toString());

        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(OnlySingleBus.class.getName(), intent.getComponent().getClassName());
        assertEquals("1007", intent.getStringExtra("bus_id"));
        assertEquals("TS10UA7745", intent.getStringExtra("bus_no"));
        // The intent carries the tapped row's bus id 1007 and number, plus the stop name from the
        // incoming intent.
        assertEquals("Secunderabad Station", intent.getStringExtra("name"));
    }

    @Test
    public void busesFromSourceToDestinationCarryTheSource() throws Exception {
        Screen.serve(server, BUS_1 + ";" + BUS_2);
        RouteStopBuses activity = start(new Intent().putExtra("key", 3).putExtra("source", "Patny Center").putExtra("destination", "Koti"));
        ListAdapter adapter = listed(activity, 1).getAdapter();
        assertEquals("/buses/from_to?source=Patny%20Center&destination=Koti", server.takeRequest(1, TimeUnit.SECONDS).getPath());
        assertEquals(2, adapter.getCount());
        // In source-to-destination mode the records have no eighth field, and every model takes
        // its source from the intent extra instead.
        assertEquals("Patny Center", ((RouteStopBusesModel) adapter.getItem(0)).getSource());
        assertEquals("Patny Center", ((RouteStopBusesModel) adapter.getItem(1)).getSource());
    }

    @Test
    public void anEmptyAnswerShowsTheModesEmptyText() throws Exception {
        Screen.serve(server, "");
        RouteStopBuses activity = start(new Intent().putExtra("key", 3).putExtra("source", "Patny Center").putExtra("destination", "Koti"));
        ListView list = activity.findViewById(R.id.list_stop_buses);
        Screen.settle(() -> list.getAdapter() != null);
        TextView empty = activity.findViewById(R.id.error_text);
        assertTrue(empty.isShown());
        // An empty body still sets the adapter, and the shown error text is the mode's own
        // no_live_buses_route string.
        assertEquals(activity.getString(R.string.no_live_buses_route), empty.getText().toString());
    }

    /**
     * Moves looper time 30 s so a due reload runs, waits for its request, then allows half a
     * second of real time and one more idle so any extra request would also arrive; the count must
     * then equal requests exactly, which rules out overlapping polls.
     */
    private void reloadsTo(int requests) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Screen.settle(() -> server.getRequestCount() >= requests);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(requests, server.getRequestCount());
    }

    @Test
    public void oneReloadIsPendingWhileTheListIsShown() throws Exception {
        String buses = BUS_1 + ",Secunderabad";
        // Five answers: first load, the retry, a 500, then two more. With the retry as request 2,
        // reloadsTo(3) consumes the 500 and reloadsTo(4) proves the next poll still came.
        Screen.serve(server, buses, buses, 500, buses, buses);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RouteStopBuses.class).putExtra("key", 2).putExtra("stop_id", "S01").putExtra("route_id", "101").putExtra("name", "Paradise");
        ActivityController<RouteStopBuses> controller = Robolectric.buildActivity(RouteStopBuses.class, intent).setup();
        ListView list = listed(controller.get(), 1);
        // A retry replaces the pending reload, and a failed reload keeps the polling going.
        controller.get().findViewById(R.id.buses_list_retry).performClick();
        listed(controller.get(), 2);
        reloadsTo(3);
        reloadsTo(4);
        // Opening a bus stops the polling, coming back starts it again, leaving ends it.
        list.performItemClick(list.getChildAt(0), 0, 0);
        controller.pause().stop().restart().start().resume();
        // After the activity returns from the bus screen one more poll makes 5; after destroy
        // another 30 s must leave the count at 5.
        reloadsTo(5);
        controller.pause().stop().destroy();
        reloadsTo(5);
    }

    @Test
    public void theReloadAfterThirtySecondsUpdatesTheSameList() throws Exception {
        Screen.serve(server, BUS_1 + ",Secunderabad", BUS_1 + ",Secunderabad;" + BUS_2 + ",Secunderabad");
        RouteStopBuses activity = start(new Intent().putExtra("key", 2).putExtra("stop_id", "S01").putExtra("route_id", "101").putExtra("name", "Paradise"));
        ListAdapter first = listed(activity, 1).getAdapter();
        assertEquals("/route/stop/buses?route_id=101&stop_id=S01", server.takeRequest(1, TimeUnit.SECONDS).getPath());
        assertEquals(1, first.getCount());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        ListView list = activity.findViewById(R.id.list_stop_buses);
        // After 30 s of looper time the reload's two-bus answer fills the same adapter, and the
        // shown-dialog count staying at 1 means the reload opened no loading dialog.
        Screen.settle(() -> first.getCount() == 2);
        assertSame(first, list.getAdapter());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void noRecordsShowsTheServersText() throws Exception {
        Screen.serve(server, "No records found");
        start(new Intent().putExtra("key", 1).putExtra("stop_id", "S99").putExtra("name", "Nowhere"));
        // The no-records text arrives as a SweetAlertDialog's content, so the wait is on the
        // latest dialog's type.
        Screen.settle(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No records found", dialog.getContentText());
    }

    @Test
    public void offlineTheNetworkAlertRetries() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        Screen.serve(server, BUS_1 + ",Secunderabad");
        RouteStopBuses activity = start(new Intent().putExtra("key", 1).putExtra("stop_id", "S01").putExtra("name", "Paradise"));
        SweetAlertDialog alert = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Check your connection and try again.", alert.getContentText());
        // With no active network the activity sends nothing and shows the connection alert; its
        // confirm button retries once the network is restored.
        assertEquals(0, server.getRequestCount());

        shadowOf(manager).setActiveNetworkInfo(online);
        alert.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals(1, listed(activity, 1).getAdapter().getCount());
    }

    @Test
    public void anUnknownKeyGoesBackToTheNearbyScreen() {
        RouteStopBuses activity = start(new Intent().putExtra("key", 7));
        // Key 7 matches no mode, so the activity starts MainActivity and finishes itself.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
