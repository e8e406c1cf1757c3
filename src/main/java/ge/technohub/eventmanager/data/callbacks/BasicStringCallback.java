/*
 * Callback that reports a string result on success, on top of the start and failure hooks.
 */
package ge.technohub.eventmanager.data.callbacks;

public interface BasicStringCallback extends CallBackDef {
    void onSuccess(String string);
}
