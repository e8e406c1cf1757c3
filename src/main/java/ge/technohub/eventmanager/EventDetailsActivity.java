/*
 * Shows one event passed as the Parcelable extra "event", with an image slider, an HTML
 * description, a map, dates, buy links and category hashtags. onCreate only wires up views and
 * requests the map. onMapReady starts fillDetails, so full details load once the map is ready. On
 * success, fillDetails replaces currentEvent with the loaded copy, then fills the slider,
 * description, marker and dates, and calls fillBuyButtons and fillCategories. The options menu
 * adds a "going" checkbox only for login type 1 on non-archive events, and changing it calls
 * setGoing. Buy buttons keep their link in the view tag, and onClick opens it.
 */
package ge.technohub.eventmanager;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.CompoundButtonCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Transformers.BaseTransformer;
import com.facebook.Profile;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;

import ge.technohub.eventmanager.data.Formatters;
import ge.technohub.eventmanager.data.callbacks.GenericCallBack;
import ge.technohub.eventmanager.data.callbacks.LoadCategoriesCallback;
import ge.technohub.eventmanager.data.callbacks.LoadEventDetailsCallback;
import ge.technohub.eventmanager.data.model.BuyButton;
import ge.technohub.eventmanager.data.model.Category;
import ge.technohub.eventmanager.data.model.Event;
import ge.technohub.eventmanager.utils.WorkaroundMapFragment;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;

import net.opacapp.multilinecollapsingtoolbar.CollapsingToolbarLayout;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The activity is the listener both for the map callback and for every generated buy button.
 */
public class EventDetailsActivity extends AppCompatActivity implements OnMapReadyCallback, View.OnClickListener {

    private CheckBox checkBoxGoing;
    private CollapsingToolbarLayout toolbarLayout;
    private SliderLayout eventImages;
    private WebView description;
    private GoogleMap mMap;

    private TextView chipDefault;
    private Event currentEvent;

    private TextView dateStart;
    private TextView dateEnd;

    /**
     * Set from the "isArchive" extra. It hides the going label and checkbox and suppresses buy
     * buttons.
     */
    private boolean isArchive = false;

    private ProgressBar progressBarBuy;
    private ProgressBar progressBarWeb;

    private NestedScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The default font is configured before setContentView so the inflated layout uses it.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/noto-geo.ttf")
                .setFontAttrId(R.attr.fontPath).build());

        // Without an event nothing else can be shown, and later code dereferences currentEvent, so
        // the return after finish() is required.
        if (getIntent().getParcelableExtra("event") == null) {
            finish();
            return;
        }

        currentEvent = getIntent().getParcelableExtra("event");

        setContentView(R.layout.activity_event_details);

        // Runs after setContentView; on versions before KitKat it does nothing.
        setTranslucentStatusBar(getWindow());

        if (getIntent().getBooleanExtra("isArchive", false)) {
            this.isArchive = getIntent().getBooleanExtra("isArchive", false);
            findViewById(R.id.txt_going).setVisibility(View.GONE);
        }
        toolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbar);
        eventImages = (SliderLayout) findViewById(R.id.slider);
        description = (WebView) findViewById(R.id.txt_desc);
        scrollView = (NestedScrollView) findViewById(R.id.nested_scroll);
        chipDefault = (TextView) findViewById(R.id.chipview);

        dateStart = (TextView) findViewById(R.id.date_start);
        dateEnd = (TextView) findViewById(R.id.date_end);

        progressBarBuy = (ProgressBar) findViewById(R.id.progressBarBuy);
        progressBarWeb = (ProgressBar) findViewById(R.id.progressBarWeb);





        toolbarLayout.setTitle(currentEvent.getName());
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // The map callback is what starts loading the event details.
        final SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        // Keep the scroll view from taking touch events while the map is dragged
        final WorkaroundMapFragment mapWorkaround = (WorkaroundMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapWorkaround.setListener(() -> scrollView.requestDisallowInterceptTouchEvent(true));


    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The going checkbox is offered only to login type 1 on non-archive events. Otherwise the
        // going label is hidden.
        if (MyApplication.getInstance().getPrefManager().getLoginType() == 1 && !isArchive) {

            getMenuInflater().inflate(R.menu.event_details, menu);
            checkBoxGoing = (CheckBox) menu.findItem(R.id.menuShowDue).getActionView();

            // The empty state set matches any state, so both checked and unchecked boxes are
            // tinted white against the toolbar.
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_checked},
                    new int[]{}
            };

            int[] colors = new int[]{
                    Color.WHITE,
                    Color.WHITE
            };

            ColorStateList cslist = new ColorStateList(states, colors);

            CompoundButtonCompat.setButtonTintList(checkBoxGoing, cslist);

            // The initial checked state is set before the listener is attached, so restoring it
            // does not send a setGoing request.
            if (currentEvent != null)
                checkBoxGoing.setChecked(currentEvent.isUserGoing());

            checkBoxGoing.setOnCheckedChangeListener(
                    (compoundButton, b) -> {

                        // The login type is checked again when the box changes. setGoing receives
                        // the new checked value, the event id and the current Facebook profile id.
                        // Its callbacks are empty, so a failed request leaves the box as the user
                        // set it.
                        if (currentEvent != null && MyApplication.getInstance().getPrefManager().getLoginType() == 1)
                            MyApplication.getInstance().getDataProvider().setGoing(b, currentEvent.getId(), Profile.getCurrentProfile().getId(), new GenericCallBack() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onStarted() {

                                }

                                @Override
                                public void onFailed() {

                                }
                            });
                    }

            );

        } else {
            findViewById(R.id.txt_going).setVisibility(View.GONE);
        }

        // Returning true displays the menu, which is empty when nothing was inflated.
        return true;
    }

    /**
     * The status bar is handled by version: Lollipop and newer get a color, KitKat gets the
     * translucent flag, older versions and a null window are left alone.
     */
    public static void setTranslucentStatusBar(Window window) {
        if (window == null) return;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            setTranslucentStatusBarLollipop(window);
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            setTranslucentStatusBarKiKat(window);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void setTranslucentStatusBarLollipop(Window window) {
        // The color comes from the app resource colorTranslucent through the window's context.
        window.setStatusBarColor(window.getContext().getResources().getColor(R.color.colorTranslucent));
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void setTranslucentStatusBarKiKat(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        fillDetails();
        // fillDetails starts before mMap is assigned. The marker step in its callback checks mMap
        // for null, so the marker appears only if that callback runs after this assignment.
        mMap = googleMap;

        mMap.getUiSettings().setZoomControlsEnabled(true);

        // The padding, in pixels, insets map controls and camera centering by 170 at the top and
        // 130 at the bottom.
        mMap.setPadding(0, 170, 0, 130);
    }


    public void openNavigation(View view) {

        if (currentEvent == null || currentEvent.getLocation() == null) {
            Toast.makeText(this, "Unable to open navigation!", Toast.LENGTH_SHORT).show();
        } else {
            // Locale.ENGLISH keeps a dot as the decimal separator. For example, latitude 1.5,
            // longitude 2.25 and name "Expo" give "geo:0,0?q=1.500000,2.250000(Expo)".
            String url = String.format(Locale.ENGLISH, "geo:0,0?q=%f,%f(%s)", currentEvent.getLocation().latitude, currentEvent.getLocation().longitude, currentEvent.getName());
            Intent navigation = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                // If no installed app handles geo URIs, the catch below shows a toast instead of
                // crashing.
                startActivity(navigation);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "Unable to open navigation!", Toast.LENGTH_SHORT).show();
            }
        }

    }


    /**
     * Adds one center-cropped slide per link. With several links, auto cycling starts 5000 ms
     * after showing the first. With one link, a no-op transformer is set. With an empty list, no
     * slides are added.
     */
    private void setSlideShow(ArrayList<String> links) {


        if (eventImages == null) {
            return;
        }


        // Auto cycling is stopped while slides are added; it restarts only through the delayed
        // post below.
        eventImages.stopAutoCycle();
        for (String imageUrl : links) {
            TextSliderView sliderView = new TextSliderView(this);
            sliderView.image(imageUrl);
            sliderView.setScaleType(BaseSliderView.ScaleType.CenterCrop);
            eventImages.addSlider(sliderView);
        }

        if (links.size() > 1) {
            eventImages.setCurrentPosition(0, true);
            // The Handler posts to the looper of the thread that calls this method, which is the
            // main thread when called from the details callback.
            new Handler().postDelayed(() -> {
                eventImages.startAutoCycle();
            }, 5000);
        } else if (links.size() == 1) {
            eventImages.setCurrentPosition(0, true);
            eventImages.setPagerTransformer(false, new BaseTransformer() {
                @Override
                protected void onTransform(View page, float position) {
                }
            });
        }
    }

    @Override
    protected void onStop() {
        // Auto cycling is stopped so the slider does not keep paging while the activity is not
        // visible.
        if (eventImages != null) {
            eventImages.stopAutoCycle();
        }
        super.onStop();
    }

    private void fillCategories() {


        // Loads all categories and keeps those whose id is in the event's category ids, turning
        // each name into hashtags. Spaces are removed before slashes become " #". For example,
        // "Music/Art Shows" becomes "#Music #ArtShows" followed by two spaces.
        MyApplication.getInstance().getDataProvider().getCategories(new LoadCategoriesCallback() {
            @Override
            public void onCategoriesLoaded(ArrayList<Category> categories) {
                ArrayList<Category> eventCategories = new ArrayList<>();

                StringBuilder s = new StringBuilder();

                Log.i("TAG", "IDS " + currentEvent.getCategoryIds().toString());

                for (Category category : categories) {
                    if (currentEvent.getCategoryIds().contains(category.getId())) {
                        s.append("#").append(category.getName().replace(" ", "").replace("/", " #")).append("  ");
                    }
                }

                chipDefault.setText(s);
            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onStarted() {

            }
        });
    }

    private void fillDetails() {
        // The current event is passed to the provider, and the loaded copy replaces it. After
        // that, details and currentEvent are the same object in this callback.
        MyApplication.getInstance().getDataProvider().getEventDetails(currentEvent, new LoadEventDetailsCallback() {
            @Override
            public void onEventLoaded(Event details) {
                Log.i("TAG", "Description " + currentEvent.getDescription());
                currentEvent = details;

                // Both spinners are hidden on success and on failure.
                progressBarBuy.setVisibility(View.GONE);
                progressBarWeb.setVisibility(View.GONE);

                setSlideShow(currentEvent.getSlideShowLinks());
                EventDetailsActivity.this.description.loadData(details.getDescription(), "text/html; charset=UTF-8", null);

                if (mMap != null && details.getLocation() != null) {
                    mMap.addMarker(new MarkerOptions().position(details.getLocation()).title(currentEvent.getName())).showInfoWindow();
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentEvent.getLocation(), 16.0f));

                }

                try {
                    // A start time, when present, is appended after the formatted start date with
                    // a comma. Otherwise only the date is shown.
                    if (details.getStartTime().length() > 0) {
                        dateStart.setText(String.format(Locale.getDefault(), "%s, %s", Formatters.formatStartOrEndDate(currentEvent.getStartDate(), true), details.getStartTime()));

                    } else {
                        dateStart.setText(Formatters.formatStartOrEndDate(currentEvent.getStartDate(), true));

                    }

                    // For a one-day event, an end time is appended to the start line with a dash,
                    // e.g. "<date>, 19:00 - 22:00", and only when both times are non-empty. The
                    // end field and its separator are then hidden.
                    if (currentEvent.getStartDate().equals(currentEvent.getEndDate())) {

                        if (currentEvent.getStartTime().length() > 0 && currentEvent.getEndTime().length() > 0) {
                            dateStart.setText(String.format(Locale.getDefault(), "%s - %s", dateStart.getText().toString(), currentEvent.getEndTime()));
                        }

                        // Hide date_end_holder since it's the same as start date
                        EventDetailsActivity.this.findViewById(R.id.date_dash).setVisibility(View.GONE);
                        EventDetailsActivity.this.findViewById(R.id.date_end_holder).setVisibility(View.GONE);
                    } else {
                        // If events last more than one day

                        // if end time is present
                        if (details.getEndTime().length() > 0) {
                            dateEnd.setText(String.format(Locale.getDefault(), "%s, %s", Formatters.formatStartOrEndDate(currentEvent.getEndDate(), false), details.getEndTime()));

                        } else {
                            dateEnd.setText(Formatters.formatStartOrEndDate(currentEvent.getEndDate(), false));

                        }
                    }
                } catch (ParseException e) {
                    dateStart.setText("უცნობია");
                    dateEnd.setText("უცნობია");
                    e.printStackTrace();
                }

                // Buy buttons and categories are filled only after the details load successfully,
                // because both read the loaded event.
                fillBuyButtons();
                fillCategories();
            }

            @Override
            public void onFailed() {

                // On failure, the spinners are hidden, a fixed message is shown as the
                // description, and a toast appears. The buy and category sections are not filled.
                progressBarBuy.setVisibility(View.GONE);
                progressBarWeb.setVisibility(View.GONE);

                description.loadData("აღწერის ჩატვირთვა ვერ მოხერხდა", "text/html; charset=UTF-8", null);
                Toast.makeText(EventDetailsActivity.this, "Failed", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStarted() {

            }
        });

    }

    /**
     * The lint suppression covers setSupportBackgroundTintList, which AppCompat marks as
     * restricted.
     */
    @SuppressLint("RestrictedApi")
    private void fillBuyButtons() {
        LinearLayout button_holder = (LinearLayout) findViewById(R.id.layout_buy);
        TextView txt = (TextView) findViewById(R.id.txt_buy_title);
        // Buttons are shown only when the event has at least one buy button and is not archived.
        // Otherwise the card, title and holder are hidden and any old child views are removed.
        if (currentEvent.getBuyButtons() != null && currentEvent.getBuyButtons().size() > 0 && !isArchive) {
            button_holder.setVisibility(View.VISIBLE);
            this.findViewById(R.id.txt_buy_title).setVisibility(View.VISIBLE);
            for (BuyButton buyButton : currentEvent.getBuyButtons()) {

                // Each button carries its link in the tag and uses this activity as its click
                // listener, which onClick relies on.
                AppCompatButton buyButtonView = new AppCompatButton(this);
                buyButtonView.setText(buyButton.getName());
                buyButtonView.setAllCaps(true);
                buyButtonView.setTag(buyButton.getLink());
                buyButtonView.setOnClickListener(this);
                buyButtonView.setPadding(50, 50, 50, 50);
                buyButtonView.setTextColor(Color.WHITE);
                buyButtonView.setSupportBackgroundTintList(ContextCompat.getColorStateList(this, R.color.colorButtonGreen));
                button_holder.addView(buyButtonView);
            }
            button_holder.requestLayout();
        } else {

            this.findViewById(R.id.card_buy).setVisibility(View.GONE);
            txt.setVisibility(View.GONE);
            button_holder.setVisibility(View.GONE);
            button_holder.removeAllViews();
            button_holder.requestLayout();
        }
    }

    @Override
    public void onClick(View v) {
        // Only views with a tag are handled. The tag is cast to String, which matches what
        // fillBuyButtons stores. A link no installed app can open shows a toast.
        if (v.getTag() != null) {
            try {
                String link = (String) v.getTag();
                Intent buyLink = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                startActivity(buyLink);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "Bad Link!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
