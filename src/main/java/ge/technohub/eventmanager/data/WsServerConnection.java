/*
 * Talks to the events web API through Volley: each method calls onStarted synchronously, builds a
 * GET URL from URL_BASE, queues the request on the shared WsQueue, and lets the listeners parse
 * the reply with JSONParser or report onFailed on network or JSON errors. Categories are cached in
 * savedCategories after the first successful load. subscribeUserToCategories writes the chosen ids
 * to the preference manager and marks the cached categories, and getEventsForUser reads those ids
 * back to filter events, so a subscription shapes every later event query. Volley delivers the
 * listener calls on the main thread.
 */
package ge.technohub.eventmanager.data;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import ge.technohub.eventmanager.MyApplication;
import ge.technohub.eventmanager.data.callbacks.BasicStringCallback;
import ge.technohub.eventmanager.data.callbacks.GenericCallBack;
import ge.technohub.eventmanager.data.callbacks.LoadAboutCallback;
import ge.technohub.eventmanager.data.callbacks.LoadCategoriesCallback;
import ge.technohub.eventmanager.data.callbacks.LoadEventDetailsCallback;
import ge.technohub.eventmanager.data.callbacks.LoadEventsCallback;
import ge.technohub.eventmanager.data.model.Category;
import ge.technohub.eventmanager.data.model.Event;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WsServerConnection implements ServerConnection {

    // The events API's address; the system property "events.api" points the app at another server.
    private static final String URL_BASE = System.getProperty("events.api", "http://www.events-api.example/api");
    /**
     * Filled by getCategories and updated in place by subscribeUserToCategories; it is only
     * cleared just before a refill, so it lasts as long as this object.
     */
    private ArrayList<Category> savedCategories = new ArrayList<>();

    @Override
    public void getCategories(final LoadCategoriesCallback callback) {
        callback.onStarted();
        // get from cache
        if (savedCategories.size() > 0) {
            callback.onCategoriesLoaded(savedCategories);
            return;
        }


        JsonArrayRequest jsonArrReq = new JsonArrayRequest(Request.Method.GET,
                URL_BASE + "/getCategory", null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            ArrayList<Category> categories = JSONParser.parseCategories(response);
                            // The cache is refilled in place while the caller receives the
                            // separate parsed list, so later changes to one do not show in the
                            // other.
                            savedCategories.clear();
                            savedCategories.addAll(categories);
                            callback.onCategoriesLoaded(categories);
                        } catch (JSONException e) {
                            callback.onFailed();
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onFailed();
                    }
                });


        // Adding request to request queue
        WsQueue.getInstance(MyApplication.getInstance()).addToRequestQueue(jsonArrReq);
    }


    @Override
    public void subscribeUserToCategories(GenericCallBack callback, String[] ids) {
        callback.onStarted();
        Log.i("TAG", "Saving categories ");
        for(String id: ids) {
            Log.i("TAG", "Category " + id);
        }
        // Duplicates collapse here, e.g. ["3","3","5"] becomes {"3","5"}. The stored set is
        // cleared and then rewritten, so the new choice replaces the old one instead of merging
        // with it.
        Set<String> idsSet = new HashSet<String>(Arrays.asList(ids));
        MyApplication.getInstance().getPrefManager().clearCategories();
        MyApplication.getInstance().getPrefManager().storeCategories(idsSet);
        // Marks each cached category as selected only when its id is in the new set, so later
        // cache hits in getCategories show the current choice; categories not yet loaded keep no
        // flag here.
        if (savedCategories != null) {
             for(Category category: savedCategories) {
                  category.setHasUserSelected(idsSet.contains(category.getId()));
             }
        }
        Set<String> newIds = MyApplication.getInstance().getPrefManager().getCategories();
        for(Object id: newIds.toArray()) {
            Log.i("TAG", "New categoires " + id);
        }
        // Success is reported synchronously, right after onStarted, because nothing in this method
        // goes to the server.
        callback.onSuccess();
    }


    @Override
    public void getEventsForUser(int page, String query, final LoadEventsCallback callback) {
        callback.onStarted();

        StringBuilder url = new StringBuilder(URL_BASE + "/getEvents?page="+page);
        // query is appended unchanged after an ampersand, so it must already be in name=value form
        // and must not be null; an empty query adds nothing.
        if (query.length() > 0) {
            url.append("&");
            url.append(query);
        }

        // serializing user categories to query
        Set<String> userCats = MyApplication.getInstance().getPrefManager().getCategories();
        // Stored ids become one comma-separated id parameter in set iteration order, e.g. page 2
        // with ids {3,5} gives getEvents?page=2&id=3,5 once the trailing comma is cut below. An
        // empty set leaves a bare id= with no comma to cut.
        if (userCats != null) {
            Iterator<String> ids = userCats.iterator();
            url.append("&id=");
            while (ids.hasNext()) {
                url.append(ids.next());
                url.append(",");
            }
        }

        // cut comma from end
        if (url.length() > 0 && url.charAt(url.length() - 1) == ',') {
            url.setLength(url.length() - 1);
        }


        String finalUrl = url.toString();
        Log.i(WsServerConnection.class.getName(), "URL: " + finalUrl);
        JsonArrayRequest jsonArrReq = new JsonArrayRequest(Request.Method.GET,
                finalUrl, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            callback.onEventsLoaded(JSONParser.parseEvents(response));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onFailed();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onFailed();
                    }
                });

        // Adding request to request queue
        WsQueue.getInstance(MyApplication.getInstance()).addToRequestQueue(jsonArrReq);
    }

    @Override
    public void getEventsForCategory(String categoryId, LoadEventsCallback callback) {
    }


    // Gets an item with basic details (same as calendar/list view) and returns it joined with its details
    @Override
    public void getEventDetails(Event item, final LoadEventDetailsCallback callback) {


        callback.onStarted();
        // The reply carries only the details, so the listener keeps the passed item and merges the
        // two with Event.joinListWithDetails before calling onEventLoaded.
        String url = URL_BASE + "/getEvent?itemId=" + item.getId();
        Log.i("TAG", "RES" + url);

        // generic GET request
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Event detailedEvent = JSONParser.parseEventDetails(response);
                            callback.onEventLoaded(Event.joinListWithDetails(item, detailedEvent));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onFailed();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onFailed();
                    }
                });

        // Adding request to request queue
        WsQueue.getInstance(MyApplication.getInstance()).addToRequestQueue(jsonObjReq);
    }


    @Override
    public void getAbout(int id,  LoadAboutCallback callback) {
        callback.onStarted();
        String url = URL_BASE + "/getAbout";
        // An id of 0 asks for the general about data with no itemid parameter; any other id, such
        // as 7, gives getAbout?itemid=7.
        if (id != 0) url += "?itemid=" + id;
        Log.i("TAG", "RES" + url);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                url, null,
                (JSONObject response) -> {
                    try {
                        callback.onAboutLoaded(JSONParser.parseAbout(response));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onFailed();
                    }
                }, (VolleyError error) -> {
            callback.onFailed();
        });

        // Adding request to request queue
        WsQueue.getInstance(MyApplication.getInstance()).addToRequestQueue(jsonObjReq);
    }


    @Override
    public void setFavourite(boolean isSelected, String eventId, String userId, final GenericCallBack callback) {
        callback.onStarted();

        String url = URL_BASE + "/setHeart?client=" + userId + "&event=" + eventId;
        // disable is the inverse of isSelected: selecting sends disable=0 and deselecting sends
        // disable=1. The reply body is ignored, so any non-error response counts as success.
        String url2 = isSelected ? (url + "&disable=0") : (url + "&disable=1");

        Log.i("TAG", "RES" + url2);

        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                url2,
                response -> {
                    callback.onSuccess();
                },
                error -> {
                    callback.onFailed();
                });

        // Adding request to request queue
        WsQueue.getInstance(MyApplication.getInstance()).addToRequestQueue(stringRequest);

    }

    @Override
    public void setGoing(boolean isSelected, String eventId, String userId, GenericCallBack callback) {
        callback.onStarted();
        String url = URL_BASE + "/setInterest?client=" + userId + "&event=" + eventId;
        // Same flag inversion as setFavourite, sent to the setInterest endpoint instead.
        String url2 = isSelected ? (url + "&disable=0") : (url + "&disable=1");

        Log.i("TAG", "RES" + url2);

        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                url2,
                response -> {
                    callback.onSuccess();
                },
                error -> {
                    callback.onFailed();
                });

        // Adding request to request queue
        WsQueue.getInstance(MyApplication.getInstance()).addToRequestQueue(stringRequest);

    }

    @Override
    public void getBannerImage(BasicStringCallback callback) {
        callback.onStarted();
        String url = URL_BASE + "/getCoverBanner";
        Log.i("TAG", "Url " + url);

        // The raw response body string goes straight to onSuccess without any parsing.
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                url,
                callback::onSuccess,
                error -> {
                    callback.onFailed();
                });

        // Adding request to request queue
        WsQueue.getInstance(MyApplication.getInstance()).addToRequestQueue(stringRequest);
    }

    @Override
    public void setDirty(boolean dirty) {}
}
