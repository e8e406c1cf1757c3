/*
 * Plain JUnit test: an API timestamp is turned into day, month name and year, and a string not in
 * the API's yyyy-MM-dd form throws ParseException instead of producing text.
 */
package ge.technohub.eventmanager.data;

import static org.junit.Assert.assertEquals;

import java.text.ParseException;

import org.junit.Test;

public class FormattersTest {

    @Test
    public void formatsAnApiDateAndRefusesABadOne() throws Exception {
        assertEquals("5 იანვარი 2027", Formatters.formatStartOrEndDate("2027-01-05 16:00:00", true));
        try {
            Formatters.formatStartOrEndDate("05.01.2027", false);
            throw new AssertionError("a bad date was formatted");
        } catch (ParseException expected) {
        }
    }
}
