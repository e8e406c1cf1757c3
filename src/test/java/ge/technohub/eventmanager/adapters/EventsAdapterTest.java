/*
 * Robolectric test that binds EventsAdapter rows for a user at a set location and checks that the
 * distance label switches from metres to kilometres.
 */
package ge.technohub.eventmanager.adapters;

import static org.junit.Assert.assertEquals;

import android.location.Location;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import ge.technohub.eventmanager.R;
import ge.technohub.eventmanager.data.model.Event;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventsAdapterTest {

    /**
     * Every event shares the user's longitude of 44.8, so its distance depends on latitude alone.
     */
    private static Event at(double latitude) {
        Event event = new Event();
        event.setName("e");
        event.setEventType("normal");
        event.setLocation(new LatLng(latitude, 44.8));
        return event;
    }

    @Test
    public void distanceShowsInMetresUpToAKilometreThenInKilometres() {
        // 0.003 degrees north of the user is about 0.003 × 111 km ≈ 333 m, shown in metres. 0.0225
        // degrees is about 2.5 km, past one kilometre, so it is shown in kilometres. Both use two
        // decimals.
        EventsAdapter adapter = new EventsAdapter(Arrays.asList(at(41.703), at(41.7225)), false, null);
        Location user = new Location("test");
        user.setLatitude(41.7);
        user.setLongitude(44.8);
        adapter.setUserLocation(user);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        String[] shown = new String[2];
        for (int i = 0; i < 2; i++) {
            // A fresh holder is made for each position, so nothing carries over from the previous
            // bind.
            EventsAdapter.EventViewHolder holder = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(holder, i);
            shown[i] = ((TextView) holder.itemView.findViewById(R.id.event_distance)).getText().toString();
        }

        assertEquals("333.20 მ", shown[0]);
        assertEquals("2.50 კმ", shown[1]);
    }
}
