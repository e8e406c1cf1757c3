package ge.technohub.eventmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

    @Before
    public void setUp() throws Exception {
        TestApi.start();
    }

    private static GridView loadedGrid(CategoryActivity activity) throws InterruptedException {
        GridView grid = activity.findViewById(R.id.gv);
        TestApi.waitFor(() -> grid.getChildCount() == 3);
        return grid;
    }

    @Test
    public void firstRunSavesPickedInterestsAndOpensEvents() throws Exception {
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        GridView grid = loadedGrid(activity);
        Button finish = activity.findViewById(R.id.btn_finish);
        assertEquals("Music\nDance", ((TextView) grid.getChildAt(0).findViewById(R.id.txt_name)).getText().toString());
        assertFalse(finish.isEnabled());

        grid.getChildAt(1).performClick();
        assertTrue(finish.isEnabled());
        finish.performClick();

        assertEquals(Collections.singleton("2"), MyApplication.getInstance().getPrefManager().getCategories());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void returningUserGoesStraightToEvents() {
        MyApplication.getInstance().getPrefManager().storeCategories(Collections.singleton("1"));
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class).setup().get();

        assertEquals(EventsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editingPreChecksSavedInterestsAndReplacesThem() throws Exception {
        MyApplication.getInstance().getPrefManager().storeCategories(Collections.singleton("2"));
        Intent editing = new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class).putExtra("editing", true);
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class, editing).setup().get();
        GridView grid = loadedGrid(activity);
        Button finish = activity.findViewById(R.id.btn_finish);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
        assertTrue(((CheckBox) grid.getChildAt(1).findViewById(R.id.radio_selected)).isChecked());
        assertTrue(finish.isEnabled());

        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        View redrawn = grid.getAdapter().getView(1, grid.getChildAt(1), grid);
        assertFalse(((CheckBox) redrawn.findViewById(R.id.radio_selected)).isChecked());
        finish.performClick();

        assertEquals(Collections.singleton("1"), MyApplication.getInstance().getPrefManager().getCategories());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
