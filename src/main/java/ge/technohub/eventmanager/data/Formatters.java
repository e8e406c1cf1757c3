package ge.technohub.eventmanager.data;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Turns API dates into the texts shown on screen.
 */
public class Formatters {

    private static final Locale GEORGIAN = new Locale("ka");

    /**
     * Formats an API date ("yyyy-MM-dd HH:mm:ss") as day, month name and year, for example "15 დეკემბერი 2026".
     * Start and end dates share this form; the time is shown separately by the caller.
     */
    public static String formatStartOrEndDate(String date, boolean isStart) throws ParseException {
        return new SimpleDateFormat("d MMMM yyyy", GEORGIAN)
                .format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(date));
    }
}
