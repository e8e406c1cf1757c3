package ge.technohub.eventmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.facebook.Profile;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import ge.technohub.eventmanager.data.JSONParser;
import ge.technohub.eventmanager.data.model.Event;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EventDetailsActivityTest {

    private EventDetailsActivity activity;

    @Before
    public void setUp() throws Exception {
        TestApi.start();
    }

    @After
    public void signOut() {
        Profile.setCurrentProfile(null);
    }

    private void open(Event event, boolean archive) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventDetailsActivity.class)
                .putExtra("event", event).putExtra("isArchive", archive);
        activity = Robolectric.buildActivity(EventDetailsActivity.class, intent).setup().get();
        WebView description = activity.findViewById(R.id.txt_desc);
        TestApi.waitFor(() -> shadowOf(description).getLastLoadData() != null);
    }

    /** The event as the list hands it on. */
    private static Event listed(String client, String id) throws Exception {
        return JSONParser.parseEvents(new JSONArray().put(TestApi.listed(client, id))).get(0);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private CheckBox goingBox() {
        return (CheckBox) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menuShowDue).getActionView();
    }

    @Test
    public void showsTheServersDetailsAndOpensLinksAndNavigation() throws Exception {
        open(listed("guest", "11"), false);

        assertEquals("<p>Eleven</p>", shadowOf((WebView) activity.findViewById(R.id.txt_desc)).getLastLoadData().data);
        assertTrue(((SliderLayout) activity.findViewById(R.id.slider)).getCurrentSlider().getUrl().endsWith("/img/red.png"));
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        TestApi.waitFor(() -> map[0] != null);
        Marker marker = map[0].getMarkers().get(0);
        assertEquals("Late normal", marker.getTitle());
        assertEquals(41.70, marker.getPosition().latitude, 1e-9);
        assertEquals(44.80, map[0].getCameraTarget().longitude, 1e-9);
        assertEquals("21 დეკემბერი 2026, 19:00 - 23:00", text(R.id.date_start));
        assertEquals(View.GONE, activity.findViewById(R.id.date_end_holder).getVisibility());
        TestApi.waitFor(() -> text(R.id.chipview).equals("#Music #Dance  "));

        ViewGroup buttons = activity.findViewById(R.id.layout_buy);
        assertEquals(1, buttons.getChildCount());
        assertEquals("Buy here", ((TextView) buttons.getChildAt(0)).getText().toString());
        buttons.getChildAt(0).performClick();
        Intent buy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, buy.getAction());
        assertEquals("https://tickets.example/11", buy.getDataString());

        activity.findViewById(R.id.btn_navigate).performClick();
        assertEquals("geo:0,0?q=41.700000,44.800000(Late normal)", shadowOf(activity).getNextStartedActivity().getDataString());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        buttons.getChildAt(0).performClick();
        assertEquals("Bad Link!", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.btn_navigate).performClick();
        assertEquals("Unable to open navigation!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAnEventTheScreenCloses() {
        assertTrue(Robolectric.buildActivity(EventDetailsActivity.class).create().get().isFinishing());
    }

    @Test
    public void multiDayEventShowsStartAndEndDates() throws Exception {
        open(listed("guest", "12"), false);

        assertEquals("10 დეკემბერი 2026", text(R.id.date_start));
        assertEquals("12 დეკემბერი 2026", text(R.id.date_end));
        assertEquals(View.GONE, activity.findViewById(R.id.card_buy).getVisibility());
    }

    @Test
    public void failedLoadShowsTheFallbackText() throws Exception {
        Event gone = new Event();
        gone.setId("999");
        gone.setName("Gone");
        open(gone, false);

        assertEquals("აღწერის ჩატვირთვა ვერ მოხერხდა", shadowOf((WebView) activity.findViewById(R.id.txt_desc)).getLastLoadData().data);
        assertEquals("Failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signedInGoingCheckboxRecordsTheInterest() throws Exception {
        MyApplication.getInstance().getPrefManager().saveLoginType(1);
        Profile.setCurrentProfile(new Profile("going-user"));
        open(listed("going-user", "13"), false);

        goingBox().performClick();

        TestApi.waitFor(() -> TestApi.listed("going-user", "13").optInt("has_interest") == 1);
    }

    @Test
    public void archiveHidesGoingAndBuying() throws Exception {
        MyApplication.getInstance().getPrefManager().saveLoginType(1);
        Profile.setCurrentProfile(new Profile("archive-user"));
        open(listed("archive-user", "11"), true);

        assertEquals(View.GONE, activity.findViewById(R.id.txt_going).getVisibility());
        assertNull(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menuShowDue));
        assertEquals(View.GONE, activity.findViewById(R.id.card_buy).getVisibility());
    }
}
