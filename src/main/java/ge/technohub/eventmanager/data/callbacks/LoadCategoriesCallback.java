/*
 * Callback that delivers the loaded list of categories, beyond the shared start and failure hooks.
 */
package ge.technohub.eventmanager.data.callbacks;

import ge.technohub.eventmanager.data.model.Category;

import java.util.ArrayList;

public interface LoadCategoriesCallback extends CallBackDef {
    void onCategoriesLoaded(ArrayList<Category> categories);
}
