/*
 * Binds events to cards in a RecyclerView, showing name, teaser, like count, status label,
 * distance from the user and a photo loaded with Glide. Each card keeps its adapter position as a
 * tag, and the card and heart handlers read it back to report clicks to one OnItemClickListener. A
 * heart tap changes the shown count at once and then reports the new state. Binding the last
 * position asks the listener for more items. Calling setUserLocation rebinds every card so that
 * distances appear.
 */
package ge.technohub.eventmanager.adapters;

import android.graphics.drawable.Drawable;
import android.location.Location;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.varunest.sparkbutton.SparkButton;
import com.varunest.sparkbutton.SparkEventListener;

import ge.technohub.eventmanager.R;
import ge.technohub.eventmanager.data.model.Event;

import java.util.List;
import java.util.Locale;

public class EventsAdapter extends RecyclerView.Adapter<EventsAdapter.EventViewHolder> {

    /**
     * The list passed in by the caller, held by reference, so animateClear also empties the
     * caller's list.
     */
    private List<Event> events;
    private OnItemClickListener itemClickListener;
    private Location userLocation;
    private boolean showHeart;
    private boolean heartingEnabled;


    /**
     * Without a listener, clicks, heart taps and the end-of-list call are all ignored.
     */
    public EventsAdapter(List<Event> events, boolean showHeart, OnItemClickListener listener){
        this.events = events;
        itemClickListener = listener;
        this.showHeart = showHeart;
    }

    public void setHeartingEnabled(boolean enabled){
        heartingEnabled = enabled;
    }

    @Override
    public int getItemCount(){
        return events.size();
    }

    @Override
    public EventViewHolder onCreateViewHolder(ViewGroup viewGroup, int i){
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_event, viewGroup, false);
        return new EventViewHolder(v);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView){
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(final EventViewHolder eventViewHolder, final int i){
        eventViewHolder.eventName.setText(events.get(i).getName());
        eventViewHolder.eventTeaser.setText(events.get(i).getTeaser());
        eventViewHolder.eventLikes.setText(String.valueOf(events.get(i).getFavourites()));
        eventViewHolder.heartBtn.setVisibility(showHeart ? View.VISIBLE : View.GONE);
        eventViewHolder.heartBtn.setChecked(events.get(i).isHasUserFavourited());
        // The position goes on the heart's ivImage child and on the card; each handler reads it
        // back from the view it receives.
        eventViewHolder.heartBtn.findViewById(R.id.ivImage).setTag(R.string.key_event_id, i);
        eventViewHolder.cv.setTag(R.string.key_event_id, i);
        // Any type other than "normal" is shown in upper case, for example "sold out" becomes
        // "SOLD OUT".
        if(events.get(i).getEventType().equals("normal"))
            eventViewHolder.statusType.setVisibility(View.GONE);
        else{
            eventViewHolder.statusType.setVisibility(View.VISIBLE);
            eventViewHolder.statusType.setText(events.get(i).getEventType().toUpperCase());
        }

        if(userLocation != null){
            Location eventLocation = new Location(events.get(i).getName());
            eventLocation.setLatitude(events.get(i).getLocation().latitude);
            eventLocation.setLongitude(events.get(i).getLocation().longitude);
            float distInMeters = userLocation.distanceTo(eventLocation);
            Log.i("TAG", "Location set " + distInMeters);
            // For example, 2500 m shows as "2.50" with the first suffix and 800 m as "800.00" with
            // the second. Exactly 1000 m still takes the metre branch.
            if(distInMeters > 1000)
                eventViewHolder.eventDist.setText(String.format(Locale.getDefault(),"%.2f კმ", distInMeters/1000F));
            else
                eventViewHolder.eventDist.setText(String.format(Locale.getDefault(),"%.2f მ", distInMeters));
        }

        eventViewHolder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener != null && v.getTag(R.string.key_event_id) != null)
                    itemClickListener.onItemClicked((int)v.getTag(R.string.key_event_id), eventViewHolder.eventPhoto);
            }
        });
        eventViewHolder.heartBtn.setEventListener(new SparkEventListener() {
            @Override
            public void onEvent(ImageView button, boolean buttonState) {
                // The count is taken from the label rather than from the Event, so several taps
                // build on what is already shown.
                int likesNum;
                try {
                    // For example, "5" becomes "6" when the heart turns on and "4" when it turns
                    // off.
                    likesNum = Integer.parseInt(eventViewHolder.eventLikes.getText().toString());
                    if(buttonState)
                        likesNum++;
                    else
                        likesNum--;
                    eventViewHolder.eventLikes.setText(String.format("%s", likesNum));
                } catch(NumberFormatException e){
                    // Text that is not a number is replaced with "1".
                    eventViewHolder.eventLikes.setText("1");
                }

                if(itemClickListener != null){
                    itemClickListener.onHeartClicked((int)button.getTag(R.string.key_event_id),
                            eventViewHolder.heartBtn, buttonState);
                }
            }

            @Override
            public void onEventAnimationEnd(ImageView button, boolean buttonState) {

            }

            @Override
            public void onEventAnimationStart(ImageView button, boolean buttonState) {

            }
        });
        String imageLink = events.get(i).getImageLink();
        // A missing link, or one of 7 characters or fewer, counts as no image and takes the else
        // branch.
        if(imageLink != null && imageLink.length()>7){
            Log.i("TAG", "IMAGE " + imageLink);
            eventViewHolder.eventPhoto.setVisibility(View.VISIBLE);
            Glide.with(eventViewHolder.eventPhoto).load(events.get(i).getImageLink())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                    Target<Drawable> target, boolean isFirstResource) {
                            eventViewHolder.eventPhoto.setImageDrawable(null);
                            eventViewHolder.eventPhoto.setVisibility(View.GONE);
                            Log.i("TAG", "LOAD FAILED");
                            // Returning false leaves Glide to finish the failure in its usual way
                            // after the photo has been hidden.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            Log.i("TAG", "IMAGE Loaded");
                            eventViewHolder.eventPhoto.setVisibility(View.VISIBLE);
                            return false;
                        }
                    })
                    .transition(DrawableTransitionOptions.withCrossFade()).into(eventViewHolder.eventPhoto);
        }
        else{
            // Cancels any load still running for a recycled holder, so an earlier event's photo
            // cannot arrive later and show on this card.
            Glide.with(eventViewHolder.eventPhoto).clear(eventViewHolder.eventPhoto);
            eventViewHolder.eventPhoto.setImageDrawable(null);
            eventViewHolder.eventPhoto.setVisibility(View.GONE);
        }
        // For example, with 20 events, binding index 19 makes the call. Rebinding that card makes
        // it again.
        if(i == events.size()-1 && itemClickListener != null)
            itemClickListener.onBottomReached();
        }

    public void animateClear(){
        // The size must be read before clear() sets it to 0, so that the removal range covers
        // every old row.
        int size = events.size();
        events.clear();
        notifyItemRangeRemoved(0, size);
    }

    public void setUserLocation(Location loc){
        // loc must not be null, because its latitude is read here before it is stored.
        Log.i("TAG", "Location set " + loc.getLatitude());
        userLocation = loc;
        // A full rebind is needed because every visible card's distance depends on this location.
        notifyDataSetChanged();
    }

    /**
     * Keeps the card's child views found once, so binding does no view lookups.
     */
    static class EventViewHolder extends RecyclerView.ViewHolder {
        CardView cv;
        TextView eventName;
        TextView eventLikes;
        TextView eventDist;
        ImageView eventPhoto;
        TextView eventTeaser;
        TextView statusType;
        SparkButton heartBtn;

        EventViewHolder(View itemView) {
            super(itemView);
            cv = (CardView) itemView.findViewById(R.id.cv);
            eventName = (TextView) itemView.findViewById(R.id.event_name);
            eventLikes = (TextView) itemView.findViewById(R.id.event_likes);
            eventPhoto = (ImageView) itemView.findViewById(R.id.event_photo);
            eventTeaser = (TextView) itemView.findViewById(R.id.event_teaser);
            eventDist = (TextView) itemView.findViewById(R.id.event_distance);
            statusType = (TextView) itemView.findViewById(R.id.txt_status_type);
            heartBtn = (SparkButton) itemView.findViewById(R.id.heart_btn);
        }
    }

    public interface OnItemClickListener{
        /**
         * id is the adapter position taken from the card's tag, and additional is that card's
         * photo view.
         */
        void onItemClicked(int id, View additional);
        void onHeartClicked(int id, SparkButton btn, boolean newState);
        void onBottomReached();
    }
}
