package ge.technohub.eventmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import java.util.Collections;
import java.util.HashSet;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
