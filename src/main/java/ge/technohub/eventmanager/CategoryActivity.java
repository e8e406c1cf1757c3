/*
 * Lets the user pick categories of interest and subscribes them to the selection. If saved
 * categories already exist and the screen is not opened with "editing", onCreate forwards straight
 * to EventsActivity. Otherwise initCardView binds a grid adapter to a list, and getData fills that
 * same list from the data provider, pre-selecting ids saved in preferences. The adapter reports
 * the selection count, which enables the finish button. subscribeUser sends the adapter's
 * selection and, on success, opens the events screen unless editing. Fonts come from the
 * Calligraphy config set in onCreate and applied through attachBaseContext.
 */
package ge.technohub.eventmanager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import ge.technohub.eventmanager.adapters.CategoryGridAdapter;
import ge.technohub.eventmanager.data.ServerConnection;
import ge.technohub.eventmanager.data.callbacks.GenericCallBack;
import ge.technohub.eventmanager.data.callbacks.LoadCategoriesCallback;
import ge.technohub.eventmanager.data.model.Category;

import java.util.ArrayList;
import java.util.Set;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CategoryActivity extends AppCompatActivity {


    private Button finishButton;
    private ProgressBar progressBar;
    private CategoryGridAdapter adapter;
    private ArrayList<Category> categories;
    private GridView gridView;

    private ServerConnection provider;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The default font is set before setContentView, so views inflated afterwards get it
        // through the wrapped context.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/noto_geo.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );


        // If a login type was passed in, store 1 as the saved login type
        if (getIntent().getIntExtra("logintype", -1) != -1) {
            MyApplication.getInstance().getPrefManager().saveLoginType(1);
        }


        // A non-null saved set means setup was finished before. With "editing" true the user came
        // back to change interests, so the picker stays open.
        if (MyApplication.getInstance().getPrefManager().getCategories() != null && !getIntent().getBooleanExtra("editing", false)) {
            Intent eventActivity = new Intent(this, EventsActivity.class);
            startActivity(eventActivity);
            finish();
        }

        setContentView(R.layout.activity_category);


        // In editing mode a toolbar with up navigation is shown. The pick label becomes INVISIBLE
        // rather than GONE, so its space in the layout is kept.
        if (getIntent().getBooleanExtra("editing", false)) {

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setTitle(R.string.pick_interests);
            toolbar.setVisibility(View.VISIBLE);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            findViewById(R.id.label_pick_categories).setVisibility(View.INVISIBLE);


        }

        provider = MyApplication.getInstance().getDataProvider();
        finishButton = (Button) findViewById(R.id.btn_finish);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        // The button stays disabled until the adapter reports at least one selected category.
        finishButton.setEnabled(false);

        // initCardView must run first, because the getData callback writes into the list and
        // adapter it creates.
        initCardView();
        getData();

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy swap in the configured font when views are
        // inflated.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void displayError(boolean val) {

    }

    /**
     * The progress bar and finish button take turns: while loading, only the spinner shows.
     */
    private void displayLoading(boolean val) {
        if (val) {
            progressBar.setVisibility(View.VISIBLE);
            finishButton.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            finishButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Takes a View, as XML click handlers do. The view argument is not read.
     */
    public void subscribeUser(final View view) {


        final SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Finishing Setup!");
        // The dialog cannot be dismissed by the user; it is shown in onStarted and closed only by
        // the success or failure callback.
        pDialog.setCancelable(false);


        provider.subscribeUserToCategories(new GenericCallBack() {
            @Override
            public void onSuccess() {
                pDialog.dismiss();
                // When editing, finishing returns to the screen that opened this one. On first
                // setup, the events screen is started before finishing. On failure the dialog
                // closes and the user stays on the picker.
                if (!getIntent().getBooleanExtra("editing", false)) {
                    Intent eventActivity = new Intent(CategoryActivity.this, EventsActivity.class);
                    startActivity(eventActivity);
                }
                finish();
            }

            @Override
            public void onStarted() {
                pDialog.show();
            }

            @Override
            public void onFailed() {
                pDialog.dismiss();
            }
        }, adapter.getSelected());


    }

    private void initCardView() {


        gridView = (GridView) findViewById(R.id.gv);
        // The adapter keeps a reference to this list, so later updates must change it in place.
        categories = new ArrayList<>();

        adapter = new CategoryGridAdapter(this, categories);

        adapter.setOnSelectionChangeListener(new CategoryGridAdapter.OnSelectedChangeListener() {
            @Override
            public void onSelectionChanged(int count) {
                // A count of zero or less disables the button, so subscribing is impossible with
                // nothing picked.
                if (count <= 0) {
                    finishButton.setEnabled(false);
                } else {
                    finishButton.setEnabled(true);
                }
            }
        });
        gridView.setAdapter(adapter);
    }

    private void getData() {

        provider.getCategories(new LoadCategoriesCallback() {
            @Override
            public void onCategoriesLoaded(ArrayList<Category> cats) {
                displayError(false);
                displayLoading(false);

                // Ids of the categories the user saved earlier; null when nothing has been saved
                // yet.
                Set<String> oldCateogires = MyApplication.getInstance().getPrefManager().getCategories();

                if (oldCateogires != null) {
                    for (Object cid : oldCateogires.toArray()) {
                        Log.i("TAG", "New categoires " + cid);
                    }
                }
                // Every flag is cleared first, so only ids in the saved set end up selected. For
                // example, saved {"2","5"} and server categories 1 to 5 leave just 2 and 5
                // checked.
                for (Category category : cats) {
                    category.setHasUserSelected(false);
                }


                // If user has previously selected some categories
                if (oldCateogires != null) {
                    for (Category category : cats) {
                        if (oldCateogires.contains(category.getId())) {
                            category.setHasUserSelected(true);
                        }
                    }
                }


                // Clearing and refilling the shared list, then notifying, refreshes the grid
                // without replacing the adapter.
                categories.clear();
                categories.addAll(cats);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed() {
                displayError(true);
                displayLoading(false);
            }

            @Override
            public void onStarted() {

                displayLoading(true);
                displayError(false);
            }
        });

    }


}
