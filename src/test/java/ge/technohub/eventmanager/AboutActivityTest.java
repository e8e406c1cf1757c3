package ge.technohub.eventmanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void eachPageShowsTheServersTitleAndHtml() throws Exception {
        TestApi.start();
        String[][] pages = {{"0", "About title", "<p>About body</p>"}, {"3", "Contact title", "<p>Contact body</p>"},
                {"4", "Privacy title", "<p>Privacy body</p>"}};
        for (String[] page : pages) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class)
                    .putExtra("about_type", Integer.parseInt(page[0]));
            AboutActivity activity = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
            WebView webView = activity.findViewById(R.id.webview);
            TestApi.waitFor(() -> shadowOf(webView).getLastLoadData() != null);

            assertEquals(page[1], activity.getSupportActionBar().getTitle().toString());
            assertEquals(page[2], shadowOf(webView).getLastLoadData().data);
        }
    }
}
