package ge.technohub.eventmanager.data.callbacks;

import ge.technohub.eventmanager.data.model.AboutObj;

/**
 * Interface to dispatch about loading status.
 */
public interface LoadAboutCallback extends CallBackDef {
    /**
     * Receives the loaded about data once loading succeeds.
     */
    void onAboutLoaded(AboutObj aboutObj);
}
