/*
 * Robolectric tests of the app's ServerConnection talking to the local test API. They cover paging
 * and the query of the events call, the caching of categories after subscriptions, and failure
 * reporting. Each call is asynchronous: its callback result is captured into a local list or
 * array, and TestApi.waitFor idles the main looper until it arrives.
 */
package ge.technohub.eventmanager.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ge.technohub.eventmanager.MyApplication;
import ge.technohub.eventmanager.TestApi;
import ge.technohub.eventmanager.data.callbacks.GenericCallBack;
import ge.technohub.eventmanager.data.callbacks.LoadAboutCallback;
import ge.technohub.eventmanager.data.callbacks.LoadCategoriesCallback;
import ge.technohub.eventmanager.data.callbacks.LoadEventsCallback;
import ge.technohub.eventmanager.data.model.AboutObj;
import ge.technohub.eventmanager.data.model.Category;
import ge.technohub.eventmanager.data.model.Event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WsServerConnectionTest {

    /**
     * The provider the app itself uses, taken from MyApplication, so the saved categories and the
     * server address are the app's own.
     */
    private ServerConnection connection;

    @Before
    public void setUp() throws Exception {
        TestApi.start();
        connection = MyApplication.getInstance().getDataProvider();
    }

    /**
     * Returns the first list handed to onEventsLoaded, with the query string passed straight
     * through, here to name the client. onStarted and onFailed are ignored, so a failed load ends
     * in waitFor's timeout.
     */
    private List<Event> events(int page, String query) throws InterruptedException {
        List<List<Event>> result = new ArrayList<>();
        connection.getEventsForUser(page, query, new LoadEventsCallback() {
            @Override
            public void onEventsLoaded(ArrayList<Event> events) {
                result.add(events);
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onFailed() {
            }
        });
        TestApi.waitFor(() -> !result.isEmpty());
        return result.get(0);
    }

    @Test
    public void eventsAddressCarriesPageQueryAndSavedCategories() throws Exception {
        // Page 1 is full at five events and page 2 holds the other two.
        assertEquals(5, events(1, "").size());
        assertEquals(2, events(2, "").size());

        // Hearts event 13 for address-user straight through the API, not through the app.
        TestApi.get("setHeart?client=address-user&event=13&disable=0");
        // With only category 2 saved, the same client gets three events, all fitting on page 1, so
        // page 2 comes back empty.
        MyApplication.getInstance().getPrefManager().storeCategories(Collections.singleton("2"));
        List<Event> mine = events(1, "client=address-user");

        assertEquals(3, mine.size());
        for (Event event : mine) {
            // Only event 13 shows as hearted, so the client name in the query is what the server
            // matches hearts against.
            assertEquals(event.getId().equals("13"), event.isHasUserFavourited());
        }
        assertTrue(events(2, "client=address-user").isEmpty());
    }

    @Test
    public void cachedCategoriesFollowTheLastSavedSelection() throws Exception {
        List<Category> cached = new ArrayList<>();
        LoadCategoriesCallback load = new LoadCategoriesCallback() {
            @Override
            public void onCategoriesLoaded(ArrayList<Category> categories) {
                // Cleared first so each delivery replaces the list instead of adding to it.
                cached.clear();
                cached.addAll(categories);
            }

            @Override
            public void onFailed() {
            }

            @Override
            public void onStarted() {
            }
        };
        connection.getCategories(load);
        TestApi.waitFor(() -> !cached.isEmpty());
        GenericCallBack ignored = new GenericCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onFailed() {
            }
        };
        // The two subscriptions are not awaited; the second, choosing category 2 only, is the last
        // saved selection.
        connection.subscribeUserToCategories(ignored, new String[]{"1"});
        connection.subscribeUserToCategories(ignored, new String[]{"2"});
        // No wait follows, so the assertions read what the cached list holds at once: category 1
        // no longer selected and category 2 selected.
        connection.getCategories(load);

        assertFalse(cached.get(0).getHasUserSelected());
        assertTrue(cached.get(1).getHasUserSelected());
    }

    @Test
    public void failedCallReachesOnFailed() throws Exception {
        // An array so the anonymous callback can set it.
        boolean[] failed = {false};
        // The call for about type 7 is expected to fail; the test passes only if onFailed is
        // called within waitFor's ten seconds.
        connection.getAbout(7, new LoadAboutCallback() {
            @Override
            public void onAboutLoaded(AboutObj about) {
            }

            @Override
            public void onFailed() {
                failed[0] = true;
            }

            @Override
            public void onStarted() {
            }
        });
        TestApi.waitFor(() -> failed[0]);
    }
}
