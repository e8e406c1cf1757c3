/*
 * Robolectric tests that run EventsActivity against the local events API from TestApi and check
 * what the user sees and what reaches the server. Each test first makes sure the server runs and
 * saves interests 1 and 2. launch then builds the activity and idles the main looper until the
 * first page of five events is bound. card scrolls a position into view and waits until
 * RecyclerView has bound it, since only bound positions have holders, and text reads a TextView
 * from a card. The signed-in profile is static, so it is cleared after every test.
 */
package ge.technohub.eventmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.Profile;

import ge.technohub.eventmanager.data.model.Event;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class EventsActivityTest {

    private EventsActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        TestApi.start();
        // Saved before launch because the list shows the events of the saved interests; the reload
        // test later swaps this set for category 3 alone.
        MyApplication.getInstance().getPrefManager().storeCategories(new HashSet<>(Arrays.asList("1", "2")));
    }

    @After
    public void signOut() {
        // Profile's current user is a static field, so without this the heart test's signed-in
        // user would still be signed in for the tests that follow.
        Profile.setCurrentProfile(null);
    }

    private void launch() throws InterruptedException {
        // setup() takes the activity through create, start, resume and a visible window, so its
        // views exist when findViewById runs.
        activity = Robolectric.buildActivity(EventsActivity.class).setup().get();
        list = activity.findViewById(R.id.rv_events);
        // The events arrive asynchronously, so the count is polled while the looper is idled; five
        // is the size of the first page for interests 1 and 2.
        TestApi.waitFor(() -> list.getAdapter().getItemCount() == 5);
    }

    /** The card at that position, once it is bound. */
    private View card(int position) throws InterruptedException {
        // Scrolling lays the card out, but findViewHolderForAdapterPosition returns null until the
        // looper runs and the list binds it, so the wait below is needed before itemView is read.
        list.scrollToPosition(position);
        TestApi.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheInterestsEventsInOrderPageByPageUnderTheBanner() throws Exception {
        launch();
        ImageView banner = activity.findViewById(R.id.img_banner);
        TestApi.waitFor(() -> banner.getDrawable() != null);

        // Reaching the last card of the first page makes the list ask for page 2, and its one
        // extra event lifts the count from five to six.
        card(4);
        TestApi.waitFor(() -> list.getAdapter().getItemCount() == 6);
        // "Next page" came with the second page yet sits second, so new pages are merged into the
        // order by status and date rather than appended, and the vip and supervip events stay
        // last.
        String[] expected = {"Early normal", "Next page", "Middle normal", "Late normal", "Vip", "Supervip"};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], text(card(i), R.id.event_name));
        }
        assertEquals("VIP", text(card(4), R.id.txt_status_type));
        // A normal event hides the status label entirely rather than leaving it blank.
        assertEquals(View.GONE, card(0).findViewById(R.id.txt_status_type).getVisibility());
    }

    @Test
    public void signedInHeartReachesTheServerAndMovesTheCount() throws Exception {
        // Login type 1 and a current profile make the user count as signed in for this test; the
        // profile id is also the client under which TestApi.listed looks the heart up.
        MyApplication.getInstance().getPrefManager().saveLoginType(1);
        Profile.setCurrentProfile(new Profile("heart-user"));
        launch();
        View card = card(0);
        assertEquals("0", text(card, R.id.event_likes));

        card.findViewById(R.id.heart_btn).performClick();

        // The shown count rises at once, before the server has answered, which is why the server
        // side is checked separately by polling.
        assertEquals("1", text(card, R.id.event_likes));
        TestApi.waitFor(() -> TestApi.listed("heart-user", "15").optInt("has_heart") == 1);
        // The heart also raised the event's rating on the server from 0 to 1, matching the 0 shown
        // before the click.
        assertEquals(1, TestApi.listed("heart-user", "15").optInt("rating"));
    }

    @Test
    public void cardOpensItsEventsDetails() throws Exception {
        launch();
        card(0).performClick();

        // getNextStartedActivity hands back and removes the latest intent the activity started, so
        // each call sees a new one.
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("15", ((Event) details.getParcelableExtra("event")).getId());
    }

    @Test
    public void menuOpensAboutPagesAndEditedInterestsReloadTheList() throws Exception {
        launch();
        ShadowActivity shadow = shadowOf(activity);
        // Each pair is a menu item id and the about_type extra AboutActivity must receive for it.
        int[][] aboutItems = {{R.id.menu_about_us, 0}, {R.id.menu_contact, 3}, {R.id.menu_privacy, 4}};
        for (int[] item : aboutItems) {
            assertTrue(shadow.clickMenuItem(item[0]));
            Intent about = shadow.getNextStartedActivity();
            assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
            assertEquals(item[1], about.getIntExtra("about_type", -1));
        }

        assertTrue(shadow.clickMenuItem(R.id.menu_pick_interests));
        Intent editing = shadow.getNextStartedActivity();
        // The interests screen is opened in editing mode, and its result is faked below.
        assertTrue(editing.getBooleanExtra("editing", false));
        // The new selection is saved before the result comes back; even a cancelled result makes
        // the list reload, and only the one event of category 3 remains.
        MyApplication.getInstance().getPrefManager().storeCategories(Collections.singleton("3"));
        shadow.receiveResult(editing, Activity.RESULT_CANCELED, null);

        TestApi.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Sport only", text(card(0), R.id.event_name));
    }
}
