/*
 * Robolectric test of CategoryGridAdapter's selection: clicking a view toggles its category, the
 * listener hears the number of selected categories, and getSelected returns the chosen ids.
 */
package ge.technohub.eventmanager.adapters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;

import ge.technohub.eventmanager.data.model.Category;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CategoryGridAdapterTest {

    @Test
    public void countsEachSelectedCategoryOnce() {
        ArrayList<Category> categories = new ArrayList<>(Arrays.asList(
                new Category("Saved", "1", true, ""), new Category("New", "2", false, "")));
        CategoryGridAdapter adapter = new CategoryGridAdapter(RuntimeEnvironment.getApplication(), categories);
        List<Integer> counts = new ArrayList<>();
        adapter.setOnSelectionChangeListener(counts::add);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        // The inner call makes a fresh view and the outer one gets it back as convertView, so a
        // bound view is rebound before being clicked; the click clears Saved.
        adapter.getView(0, adapter.getView(0, null, parent), parent).performClick();
        adapter.getView(1, null, parent).performClick();

        // The four reports are checked in order. The last two follow the clicks: 0 once Saved is
        // cleared and 1 once New is picked. Both earlier ones come before any click and so still
        // count Saved.
        assertEquals(Arrays.asList(1, 1, 0, 1), counts);
        assertArrayEquals(new String[]{"2"}, adapter.getSelected());
    }
}
