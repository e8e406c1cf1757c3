/*
 * Base callback with start and failure hooks, which the other callback interfaces shown extend.
 */
package ge.technohub.eventmanager.data.callbacks;

public interface CallBackDef {
    void onStarted();

    void onFailed();
}
