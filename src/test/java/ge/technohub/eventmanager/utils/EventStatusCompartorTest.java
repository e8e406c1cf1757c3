/*
 * Robolectric test of EventStatusCompartor: events are ordered by status type (normal, then vip,
 * then supervip) and by start date within each type.
 */
package ge.technohub.eventmanager.utils;

import static org.junit.Assert.assertEquals;

import ge.technohub.eventmanager.data.model.Event;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventStatusCompartorTest {

    private static Event event(String name, String type, String start) {
        Event event = new Event();
        event.setName(name);
        event.setEventType(type);
        event.setStartDate(start);
        return event;
    }

    @Test
    public void normalBeforeVipBeforeSupervipEachByStartDate() {
        // Normal early starts at 23:59:59 on the 7th, later in the day than normal late's 10:00 on
        // the 8th, so comparing by clock time alone would put them the other way round.
        List<Event> events = new ArrayList<>(Arrays.asList(
                event("super late", "supervip", "2026-12-09 10:00:00"),
                event("normal late", "normal", "2026-12-08 10:00:00"),
                event("vip", "vip", "2026-12-01 10:00:00"),
                event("super early", "supervip", "2026-12-02 10:00:00"),
                event("normal early", "normal", "2026-12-07 23:59:59")));

        // The vip event has the earliest date of all yet lands after both normal ones, so type
        // outranks date.
        events.sort(new EventStatusCompartor());

        List<String> names = new ArrayList<>();
        for (Event event : events) {
            names.add(event.getName());
        }
        assertEquals(Arrays.asList("normal early", "normal late", "vip", "super early", "super late"), names);
    }
}
