/*
 * Callback whose success carries no data, beyond the shared start and failure hooks.
 */
package ge.technohub.eventmanager.data.callbacks;

public interface GenericCallBack extends CallBackDef {
    void onSuccess();
}
