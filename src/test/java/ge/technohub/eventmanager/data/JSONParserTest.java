/*
 * Robolectric tests of JSONParser, which turns the API's JSON into Event objects, with parseEvents
 * for list pages and parseEventDetails for one event. The JSON is built by hand, and the optional
 * fields are varied to show the defaults the parser applies when a field is missing or null.
 */
package ge.technohub.eventmanager.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ge.technohub.eventmanager.data.model.Event;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JSONParserTest {

    /**
     * Holds only the fields the parser reads for every listed event; each test adds the optional
     * ones it checks.
     */
    private static JSONObject listed(String id) throws Exception {
        return new JSONObject().put("id", id).put("title", "T").put("teaser", "t").put("lat", 1.5).put("lon", 2.5)
                .put("url", "u").put("date_from", "2026-12-01 10:00:00").put("date_to", "2026-12-01 10:00:00").put("status_type", "vip");
    }

    @Test
    public void eventsDefaultAMissingRatingAndReadHeartsAndTimes() throws Exception {
        // Event 1 has every optional field, event 2 a null heart and an interest flag, and event 3
        // none of them.
        JSONArray events = new JSONArray()
                .put(listed("1").put("rating", 4).put("has_heart", 1).put("time_from", "19:00"))
                .put(listed("2").put("has_heart", JSONObject.NULL).put("has_interest", 1))
                .put(listed("3"));

        ArrayList<Event> parsed = JSONParser.parseEvents(events);

        assertEquals(4, parsed.get(0).getFavourites());
        assertTrue(parsed.get(0).isHasUserFavourited());
        assertEquals("19:00", parsed.get(0).getStartTime());
        // With time_to absent, the end time is an empty string, not null.
        assertEquals("", parsed.get(0).getEndTime());
        // No rating means 0 favourites, and a JSON null has_heart reads as not hearted.
        assertEquals(0, parsed.get(1).getFavourites());
        assertFalse(parsed.get(1).isHasUserFavourited());
        assertTrue(parsed.get(1).isUserGoing());
        assertFalse(parsed.get(2).isHasUserFavourited());
        assertEquals(2.5, parsed.get(2).getLocation().longitude, 0);
    }

    @Test
    public void detailsReadTicketsInTheirNumberedOrderOrNone() throws Exception {
        // The terms mix a string and a number; both come out as the strings 4 and 7.
        JSONObject details = new JSONObject().put("id", "1").put("title", "T").put("teaser", "t").put("description", "<p>d</p>")
                .put("terms", new JSONArray().put("4").put(7)).put("media", new JSONArray().put(new JSONObject().put("url", "m")));
        // Ticket keys are put in as 2 then 1, yet A comes out first, so buy buttons follow the
        // numeric keys, not the object's order.
        details.put("tickets", new JSONObject().put("2", new JSONObject().put("name", "B").put("url", "lb"))
                .put("1", new JSONObject().put("name", "A").put("url", "la")));

        Event withTickets = JSONParser.parseEventDetails(details);
        // The same object is parsed again without tickets; the result is an empty list, not null.
        details.remove("tickets");
        Event without = JSONParser.parseEventDetails(details);

        assertEquals("[4, 7]", withTickets.getCategoryIds().toString());
        assertEquals("m", withTickets.getSlideShowLinks().get(0));
        assertEquals("A", withTickets.getBuyButtons().get(0).getName());
        assertEquals("lb", withTickets.getBuyButtons().get(1).getLink());
        assertTrue(without.getBuyButtons().isEmpty());
    }
}
