package ge.technohub.eventmanager.data.callbacks;

import ge.technohub.eventmanager.data.model.Event;

/**
 * Interface to dispatch event details loading status.
 */
public interface LoadEventDetailsCallback extends CallBackDef {
    /**
     * Receives the single event once its details have loaded.
     */
    void onEventLoaded(Event event);
}
