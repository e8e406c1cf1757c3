package ge.technohub.eventmanager.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * An event as the list shows it; the details call adds its description, category ids, slide show and buy buttons.
 * It travels between screens as a Parcelable.
 */
public class Event implements Parcelable {

    private String id;
    private String name;
    private String teaser;
    private String description;
    private String imageLink;
    private int favourites;
    private String startDate;
    private String endDate;
    // Empty, not null, when the API gives no time.
    private String startTime = "";
    private String endTime = "";
    private boolean hasUserFavourited;
    private boolean userGoing;
    private String eventType;
    private LatLng location;
    private ArrayList<String> categoryIds;
    private ArrayList<String> slideShowLinks;
    private ArrayList<BuyButton> buyButtons;

    public Event() {
    }

    public Event(String name, Date date, int favourites, boolean hasUserFavourited, String categoryId, String imageLink) {
        this.name = name;
        this.startDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date);
        this.endDate = startDate;
        this.favourites = favourites;
        this.hasUserFavourited = hasUserFavourited;
        this.categoryIds = new ArrayList<>(Collections.singletonList(categoryId));
        this.imageLink = imageLink;
    }

    protected Event(Parcel in) {
        id = in.readString();
        name = in.readString();
        teaser = in.readString();
        description = in.readString();
        imageLink = in.readString();
        favourites = in.readInt();
        startDate = in.readString();
        endDate = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        hasUserFavourited = in.readInt() == 1;
        userGoing = in.readInt() == 1;
        eventType = in.readString();
        if (in.readInt() == 1) {
            location = new LatLng(in.readDouble(), in.readDouble());
        }
        categoryIds = in.createStringArrayList();
        slideShowLinks = in.createStringArrayList();
        int buttons = in.readInt();
        if (buttons >= 0) {
            buyButtons = new ArrayList<>();
            for (int i = 0; i < buttons; i++) {
                BuyButton button = new BuyButton();
                button.setName(in.readString());
                button.setLink(in.readString());
                buyButtons.add(button);
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(teaser);
        dest.writeString(description);
        dest.writeString(imageLink);
        dest.writeInt(favourites);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeInt(hasUserFavourited ? 1 : 0);
        dest.writeInt(userGoing ? 1 : 0);
        dest.writeString(eventType);
        dest.writeInt(location != null ? 1 : 0);
        if (location != null) {
            dest.writeDouble(location.latitude);
            dest.writeDouble(location.longitude);
        }
        dest.writeStringList(categoryIds);
        dest.writeStringList(slideShowLinks);
        dest.writeInt(buyButtons != null ? buyButtons.size() : -1);
        if (buyButtons != null) {
            for (BuyButton button : buyButtons) {
                dest.writeString(button.getName());
                dest.writeString(button.getLink());
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Event> CREATOR = new Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel in) {
            return new Event(in);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };

    /**
     * The list item's fields, with what only the details call brings: description, category ids, slide-show links
     * and buy buttons.
     */
    public static Event joinListWithDetails(Event basic, Event details) {
        basic.setDescription(details.getDescription());
        basic.setCategoryIds(details.getCategoryIds());
        basic.setSlideShowLinks(details.getSlideShowLinks());
        basic.setBuyButtons(details.getBuyButtons());
        return basic;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTeaser() {
        return teaser;
    }

    public void setTeaser(String teaser) {
        this.teaser = teaser;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageLink() {
        return imageLink;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    public int getFavourites() {
        return favourites;
    }

    public void setFavourites(int favourites) {
        this.favourites = favourites;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public boolean isHasUserFavourited() {
        return hasUserFavourited;
    }

    public void setHasUserFavourited(boolean hasUserFavourited) {
        this.hasUserFavourited = hasUserFavourited;
    }

    public boolean isUserGoing() {
        return userGoing;
    }

    public void setUserGoing(boolean userGoing) {
        this.userGoing = userGoing;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public LatLng getLocation() {
        return location;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }

    public ArrayList<String> getCategoryIds() {
        return categoryIds;
    }

    public void setCategoryIds(ArrayList<String> categoryIds) {
        this.categoryIds = categoryIds;
    }

    public ArrayList<String> getSlideShowLinks() {
        return slideShowLinks;
    }

    public void setSlideShowLinks(ArrayList<String> slideShowLinks) {
        this.slideShowLinks = slideShowLinks;
    }

    public ArrayList<BuyButton> getBuyButtons() {
        return buyButtons;
    }

    public void setBuyButtons(ArrayList<BuyButton> buyButtons) {
        this.buyButtons = buyButtons;
    }
}
