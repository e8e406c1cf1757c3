/*
 * Turns server JSON into Category, Event and AboutObj models. Each method reads required fields
 * with getString, getDouble and similar calls, which throw JSONException when a key is missing, so
 * one bad entry fails the whole call. Optional fields are checked with has and isNull, or caught,
 * before they are set.
 */
package ge.technohub.eventmanager.data;

import com.google.android.gms.maps.model.LatLng;

import ge.technohub.eventmanager.data.model.AboutObj;
import ge.technohub.eventmanager.data.model.BuyButton;
import ge.technohub.eventmanager.data.model.Category;
import ge.technohub.eventmanager.data.model.Event;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

    /**
     * Each object must have id, name and url. An empty array gives an empty list.
     */
    public static ArrayList<Category> parseCategories(JSONArray cArr) throws JSONException{

        ArrayList<Category> categories = new ArrayList<>();

        for(int i = 0; i<cArr.length(); i++) {
            JSONObject cObj = cArr.getJSONObject(i);
            Category category = new Category();
            category.setId(cObj.getString("id"));
            category.setName(cObj.getString("name"));
            category.setImageLink(cObj.getString("url"));
            categories.add(category);
        }

        return categories;
    }

    public static ArrayList<Event> parseEvents(JSONArray eArr) throws JSONException{
        ArrayList<Event> events = new ArrayList<>();

        for(int j = 0; j<eArr.length(); j++){
            JSONObject eObj = eArr.getJSONObject(j);

            Event event = new Event();

            event.setId(eObj.getString("id"));
            event.setName(eObj.getString("title"));
            event.setTeaser(eObj.getString("teaser"));
            event.setLocation(new LatLng(eObj.getDouble("lat"), eObj.getDouble("lon")));
            event.setImageLink(eObj.getString("url"));
            // A missing or non-integer rating becomes 0 instead of failing the event.
            try {
                event.setFavourites(eObj.getInt("rating"));
            } catch (JSONException e){
                event.setFavourites(0);
            }

            event.setStartDate(eObj.getString("date_from"));
            event.setEndDate(eObj.getString("date_to"));

            // Times stay unset on the Event when the key is absent or null.
            if(eObj.has("time_from") && !eObj.isNull("time_from"))
                event.setStartTime(eObj.getString("time_from"));
            if(eObj.has("time_to") && !eObj.isNull("time_to"))
                event.setEndTime(eObj.getString("time_to"));

            // The else goes with the inner if. An explicit null means false, 1 means true, any
            // other integer means false, and a missing key leaves the Event's own default.
            if(eObj.has("has_heart"))
                if(!eObj.isNull("has_heart"))
                    event.setHasUserFavourited(eObj.getInt("has_heart")==1);
                else
                    event.setHasUserFavourited(false);

            if(eObj.has("has_interest"))
                if(!eObj.isNull("has_interest"))
                    event.setUserGoing(eObj.getInt("has_interest")==1);
                else
                    event.setUserGoing(false);

            event.setEventType(eObj.getString("status_type"));

            events.add(event);
        }

        return events;
    }

    public static AboutObj parseAbout(JSONObject object) throws JSONException {
        return new AboutObj(object.getString("title"), object.getString("content"));
    }

    /**
     * Used for one event's detail view. terms and media are required arrays, while tickets is
     * optional.
     */
    public static Event parseEventDetails(JSONObject eObj) throws JSONException {

            Event event = new Event();

            event.setId(eObj.getString("id"));
            event.setName(eObj.getString("title"));
            event.setTeaser(eObj.getString("teaser"));
            event.setDescription(eObj.getString("description"));

            JSONArray categoryArray = eObj.getJSONArray("terms");
            ArrayList<String> categories = new ArrayList<>();
            // Each term is read as a string, whether it is a number or text in the JSON.
            for(int i = 0; i<categoryArray.length(); i++)
                categories.add(categoryArray.getString(i));

            event.setCategoryIds(categories);

            JSONArray photos = eObj.getJSONArray("media");
            ArrayList<String> urls = new ArrayList<>();
            for(int i = 0; i<photos.length(); i++) {
                JSONObject photoObj = photos.getJSONObject(i);
                urls.add(photoObj.getString("url"));
            }
            event.setSlideShowLinks(urls);

            if(eObj.has("tickets")){
                // tickets are keyed "1", "2", ... up to the number of entries
                JSONObject tickets = eObj.getJSONObject("tickets");
                // The pre-increment means an object with 2 entries reads keys "1" then "2". If a
                // key in that range is missing, getJSONObject throws.
                int ticketIndex = 0;
                ArrayList<BuyButton> buyButtons = new ArrayList<>();
                while(ticketIndex<tickets.length()) {
                    JSONObject ticketObj = tickets.getJSONObject("" + (++ticketIndex));
                    BuyButton btn = new BuyButton();
                    btn.setName(ticketObj.getString("name"));
                    btn.setLink(ticketObj.getString("url"));
                    buyButtons.add(btn);
                }
                event.setBuyButtons(buyButtons);
            } else{
                // An empty list, rather than null, when there are no tickets.
                event.setBuyButtons(new ArrayList<BuyButton>());
            }
            return event;

    }
}
