/*
 * Orders events by their type tier, then by start time within a tier. Events of type "supervip"
 * sort after all other events. Among the rest, "vip" sorts after "normal". Remaining pairs fall
 * back to comparing their parsed start dates.
 */
package ge.technohub.eventmanager.utils;

import ge.technohub.eventmanager.data.model.Event;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Locale;

public class EventStatusCompartor implements Comparator<Event> {
    @Override
    public int compare(Event event1, Event event2) {
        // With an ascending sort, a result of 1 puts event1 later. For example, a "supervip" event
        // compared with a "vip" event returns 1, so the "supervip" event goes to the end.
        if (event1.getEventType().equals("supervip") && !event2.getEventType().equals("supervip")) {
            return 1;
        } else if (!event1.getEventType().equals("supervip") && event2.getEventType().equals("supervip")) {
            return -1;
        } else if (event1.getEventType().equals("supervip") && event2.getEventType().equals("supervip")) {
            // Both events are "supervip", so the earlier start date sorts first; dates must match
            // the "yyyy-MM-dd HH:mm:ss" pattern.
            try {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(event1.getStartDate())
                        .compareTo(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(event2.getStartDate()));
            } catch (ParseException e) {
                // An unparsable date makes the pair compare as equal instead of throwing out of
                // the sort.
                e.printStackTrace();
                return 0;
            }
        } else if (event1.getEventType().equals("vip") && event2.getEventType().equals("normal")) {
            return 1;
        } else if (event1.getEventType().equals("normal") && event2.getEventType().equals("vip")) {
            return -1;
        } else {
            try {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(event1.getStartDate())
                        .compareTo(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(event2.getStartDate()));
            } catch (ParseException e) {
                e.printStackTrace();
                return 0;
            }
        }
    }
}
