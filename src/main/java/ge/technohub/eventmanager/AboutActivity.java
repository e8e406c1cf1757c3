/*
 * Shows an info page chosen by the integer extra "about_type". onCreate sets up the toolbar with
 * an up arrow and a WebView with JavaScript on, then asks the shared data provider for that page.
 * When the callback delivers it, its title replaces the toolbar title and its HTML content is
 * loaded into the WebView.
 */
package ge.technohub.eventmanager;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import ge.technohub.eventmanager.data.callbacks.LoadAboutCallback;
import ge.technohub.eventmanager.data.model.AboutObj;

public class AboutActivity extends AppCompatActivity {


    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        this.webView = (WebView) findViewById(R.id.webview);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // The type defaults to 0 when the extra is absent. Types 0, 3 and 4 get a title right
        // away; any other value keeps the layout's title until the loaded page supplies one.
        int type = getIntent().getIntExtra("about_type", 0);

        if (type == 0) {

            toolbar.setTitle(R.string.about_us);
        } else if (type == 3) {
            toolbar.setTitle(R.string.contact);
        } else if (type == 4) {
            toolbar.setTitle(R.string.privacy);
        }

        MyApplication.getInstance().getDataProvider().getAbout(type, new LoadAboutCallback() {
            @Override
            public void onAboutLoaded(AboutObj about) {
                // The activity may be torn down before the provider answers, so the WebView and
                // action bar are checked before use.
                if (AboutActivity.this.webView != null) {
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().setTitle(about.getTitle());
                    }

                    // loadData is given the HTML string directly; the charset in the MIME type
                    // makes non-ASCII text render correctly.
                    AboutActivity.this.webView.loadData(about.getContent(), "text/html; charset=UTF-8", null);
                }
            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onStarted() {

            }
        });

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation behaves like Back, and returning true marks the event as handled.
        super.onBackPressed();
        return true;
    }

}
