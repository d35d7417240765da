/*
 * Checks the single-bus screen: given bus_id and other extras, it requests the bus's stops and
 * shows each one in a RecyclerView row with a stop name, a time or status text, and an icon. Each
 * answer record carries the bus number, stop name, a Y/N flag, a number, a time and two
 * coordinates.
 */
package com.melmevia.tsrcthyderabad.onlybus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmevia.tsrcthyderabad.R;
import com.melmevia.tsrcthyderabad.Screen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class OnlySingleBusTest {
    @Rule
    public final MockWebServer server = new MockWebServer();

    @Test
    public void theBusStopsShowPassedTheirTimeOrNA() throws Exception {
        // The Y record should read Passed with the live icon. The N record with a full date-time
        // shows only its hours and minutes. The N record whose time has no date shows N/A.
        Screen.serve(server, "TS09UB4410,Ameerpet,Y,1,2026-12-17 22:00:00,17.4375,78.4482;"
                + "TS09UB4410,Punjagutta,N,2,2026-12-17 22:04:00,17.4260,78.4510;"
                + "TS09UB4410,Khairatabad,N,3,22:08,17.4108,78.4620");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlySingleBus.class)
                .putExtra("bus_id", "1004").putExtra("bus_no", "TS09UB4410").putExtra("name", "Ameerpet").putExtra("route_no", "201");
        OnlySingleBus activity = Robolectric.buildActivity(OnlySingleBus.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.list_single_bus);
        // RecyclerView creates its rows during layout on the looper, so the wait is on three
        // attached children rather than on the adapter.
        Screen.settle(() -> list.getChildCount() == 3);
        assertEquals("/bus/stops?bus_id=1004", server.takeRequest(1, TimeUnit.SECONDS).getPath());

        assertEquals("[Ameerpet, Passed]", Screen.texts(list.getChildAt(0)).toString());
        assertEquals(R.drawable.ic_etabus_live, icon(list.getChildAt(0)));
        assertEquals("[Punjagutta, 22:04]", Screen.texts(list.getChildAt(1)).toString());
        assertEquals(R.drawable.ic_etabus, icon(list.getChildAt(1)));
        assertEquals("[Khairatabad, N/A]", Screen.texts(list.getChildAt(2)).toString());
    }

    /**
     * Reads, through the Robolectric drawable shadow, which resource the row's bus_passed_live
     * image was created from.
     */
    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.bus_passed_live)).getDrawable()).getCreatedFromResId();
    }
}
