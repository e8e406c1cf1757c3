/*
 * Lists the server calls the app makes: loading categories, events, event details, about text and
 * a banner image, and marking favourite, going and category subscriptions. Each call returns its
 * result through the callback passed in rather than as a return value.
 */
package ge.technohub.eventmanager.data;

import ge.technohub.eventmanager.data.callbacks.BasicStringCallback;
import ge.technohub.eventmanager.data.callbacks.GenericCallBack;
import ge.technohub.eventmanager.data.callbacks.LoadAboutCallback;
import ge.technohub.eventmanager.data.callbacks.LoadCategoriesCallback;
import ge.technohub.eventmanager.data.callbacks.LoadEventDetailsCallback;
import ge.technohub.eventmanager.data.callbacks.LoadEventsCallback;
import ge.technohub.eventmanager.data.model.Event;

public interface ServerConnection {
    void getCategories(LoadCategoriesCallback loadCategoriesCallback);

    void getEventsForCategory(String cId, LoadEventsCallback loadEventsCallback);

    void setDirty(boolean dirty);

    void setFavourite(boolean setsFavourite, String eventId, String userId, GenericCallBack genericCallBack);

    void setGoing(boolean setsGoing, String eventId, String userId, GenericCallBack genericCallBack);

    void getEventsForUser(int page, String query, LoadEventsCallback loadEventsCallback);

    void getAbout(int whichArea, LoadAboutCallback callback);

    /**
     * The ids are category ids, in the form that CategoryGridAdapter.getSelected returns them.
     */
    void subscribeUserToCategories(GenericCallBack genericCallBack, String[] ids);

    /**
     * Takes the Event already loaded in the list and fetches the rest of its details.
     */
    void getEventDetails(Event data, LoadEventDetailsCallback loadEventDetailsCallback);

    void getBannerImage(BasicStringCallback callback);
}
