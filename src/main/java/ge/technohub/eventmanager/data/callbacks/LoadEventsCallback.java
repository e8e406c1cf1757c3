package ge.technohub.eventmanager.data.callbacks;

import ge.technohub.eventmanager.data.model.Event;

import java.util.ArrayList;

/**
 * Interface to dispatch events loading status.
 */
public interface LoadEventsCallback extends CallBackDef {
    /**
     * Receives the loaded event list once loading succeeds.
     */
    void onEventsLoaded(ArrayList<Event> events);
}
