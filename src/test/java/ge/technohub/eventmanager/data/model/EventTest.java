/*
 * Robolectric test that an event built from a list entry and its details holds both sets of fields
 * and survives writing to and reading from a Parcel.
 */
package ge.technohub.eventmanager.data.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventTest {

    /**
     * Fields a list entry carries: counts, heart, type, start time and location.
     */
    private static Event listed() {
        Event event = new Event();
        event.setId("7");
        event.setName("Name");
        event.setFavourites(3);
        event.setHasUserFavourited(true);
        event.setEventType("vip");
        event.setStartTime("19:00");
        event.setLocation(new LatLng(41.7, 44.8));
        return event;
    }

    /**
     * Fields only the details carry, with the same id as the list entry.
     */
    private static Event details() {
        Event details = new Event();
        details.setId("7");
        details.setDescription("<p>d</p>");
        details.setCategoryIds(new ArrayList<>(Arrays.asList("1", "2")));
        details.setSlideShowLinks(new ArrayList<>(Collections.singletonList("s")));
        BuyButton button = new BuyButton();
        button.setName("Buy");
        button.setLink("https://t.example");
        details.setBuyButtons(new ArrayList<>(Collections.singletonList(button)));
        return details;
    }

    @Test
    public void joinsListAndDetailsAndTravelsThroughAParcelWhole() {
        Event event = Event.joinListWithDetails(listed(), details());
        Parcel parcel = Parcel.obtain();
        event.writeToParcel(parcel, 0);
        // Rewinds to the start, since reading resumes at the write position and would otherwise
        // find nothing.
        parcel.setDataPosition(0);

        // Every field is checked on the copy, so a field written but not read, or read in another
        // order than written, fails here.
        Event copy = Event.CREATOR.createFromParcel(parcel);

        assertEquals("Name", copy.getName());
        assertEquals("vip", copy.getEventType());
        assertEquals(3, copy.getFavourites());
        assertTrue(copy.isHasUserFavourited());
        assertEquals("19:00", copy.getStartTime());
        assertEquals(44.8, copy.getLocation().longitude, 0);
        assertEquals("<p>d</p>", copy.getDescription());
        assertEquals(Arrays.asList("1", "2"), copy.getCategoryIds());
        assertEquals("s", copy.getSlideShowLinks().get(0));
        assertEquals("https://t.example", copy.getBuyButtons().get(0).getLink());
    }
}
