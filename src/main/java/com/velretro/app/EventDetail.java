/*
 * Shows the details of one event and lets the user open its location or start booking. The event
 * id comes either from the "eventId" query parameter of a launch URI or from intent extras. A
 * loading view is shown while a Retrofit call fetches the event. On success the title bar is
 * updated and initView stacks the detail views in a fixed order; on failure the loader is replaced
 * by an error page. The map view is only built after the data arrives, so every lifecycle forward
 * checks it for null, and its saved state is passed through mapViewBundle.
 */
package com.velretro.app;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velretro.app.Utils.DateTimeFormatter;
import com.velretro.app.Utils.Utils;
import com.velretro.app.constants.Constants;
import com.velretro.app.constants.ExtraDataField;
import com.velretro.app.cutomActivity.AppActivity;
import com.velretro.app.model.EventData;
import com.velretro.app.model.PriceData;
import com.velretro.app.model.SessionData;
import com.velretro.app.model.SpeakerData;
import com.velretro.app.rest.ClickEOAPIService;
import com.velretro.app.rest.ClickEOServiceGenerator;
import com.velretro.app.widget.BannerView;
import com.velretro.app.widget.BorderView;
import com.velretro.app.widget.ButtonView;
import com.velretro.app.widget.ErrorPageView;
import com.velretro.app.widget.IconWithInfoView;
import com.velretro.app.widget.LoadingView;
import com.velretro.app.widget.MapEOView;
import com.velretro.app.widget.TitleDescriptionView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.UnsupportedEncodingException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own map callback: initMap registers it for onMapReady, and onMapReady
 * registers it for map and marker taps.
 */
public class EventDetail extends AppActivity implements OnMapReadyCallback, GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener {
    private final String TAG = "EventDetail";
    /**
     * Stays null until a successful response, and every init method called from initView reads it,
     * so they may only run after the fetch.
     */
    private EventData eventData;
    private String eventId, eventTitle;
    private RelativeLayout contentPage;
    private LoadingView loadingView;
    private LinearLayout contentView;
    private MapEOView mapEOView;
    private GoogleMap gMap;
    /**
     * The saved map state restored in onCreate and handed to MapView.onCreate in initMap;
     * onSaveInstanceState refills the same object.
     */
    private Bundle mapViewBundle;
    /**
     * Kept as a field so onDestroy can cancel a request that is still running.
     */
    private Call<EventData> eventCall;
    /**
     * The horizontal content spacing in pixels, reused as padding and margins by every view built
     * below.
     */
    int padding;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_detail);
        // This must be read before initMap runs, which happens only after the response arrives.
        if (savedInstanceState != null)
            mapViewBundle = savedInstanceState.getBundle(Constants.MAP_VIEW_BUNDLE_KEY);

        Uri data = getIntent().getData();
        // A launch URI supplies only the id, so the title starts empty until the response fills it
        // in. If decoding throws, the exception is only printed and the request below is still
        // sent.
        if (data != null) {
            try {
                eventId = Utils.splitQuery(data).get("eventId");
                eventTitle = "";
            } catch (UnsupportedEncodingException e){
                e.printStackTrace();
            }
        } else {
            // Without a URI, the launching screen passes both the id and the title as extras.
            eventId = getIntent().getStringExtra(ExtraDataField.EVENT_ID.toString());
            eventTitle = getIntent().getStringExtra(ExtraDataField.EVENT_TITLE.toString());
        }

        contentPage = findViewById(R.id.contentPage);
        contentView = findViewById(R.id.detailContent);
        // getDimension returns a float in pixels, and the cast truncates it.
        padding = (int) getResources().getDimension(R.dimen.content_horizontal_space);
        // The loader is added before the request is sent. initHeader then sets a "..."
        // placeholder, which the response callback later replaces with the real title.
        initPreloadView();
        getEventDetailInfo();
        initHeader();
    }

    private void initPreloadView() {
        loadingView = new LoadingView(this);
        // Index 0 puts the loader first among contentPage's children; the error page takes the
        // same slot.
        contentPage.addView(loadingView, 0);
    }

    private void getEventDetailInfo() {
        ClickEOAPIService service = ClickEOServiceGenerator.createService(ClickEOAPIService.class);
        // The client key and token come from the AppActivity base class and are sent with the
        // event id.
        eventCall = service.getEvent(getClientKey(), getxToken(), eventId);
        eventCall.enqueue(new Callback<EventData>() {
            @Override
            public void onResponse(Call<EventData> call, Response<EventData> response) {
                // Any non-2xx reply swaps the loader for an error page, and so does a transport
                // failure in onFailure.
                if (!response.isSuccessful()) {
                    ErrorPageView errorPageView = new ErrorPageView(EventDetail.this);
                    String errorMessage = getResources().getString(R.string.notification_system_error);
                    errorPageView.setMessage(errorMessage);
                    contentPage.removeView(loadingView);
                    contentPage.addView(errorPageView, 0);
                } else {
                    eventData = response.body();
                    eventTitle = eventData.getTitle();
                    String showTitle = eventTitle;
                    // Titles longer than 10 characters are shortened. For example, a 25-character
                    // title keeps its first 10 characters, taken with subStrExtended, and is
                    // wrapped in the more_text format string.
                    if (showTitle.length() > 10)
                        showTitle = String.format(getResources().getString(R.string.more_text), Utils.subStrExtended(eventTitle, 0, 10));
                    topBarView.setHeaderContent(showTitle);
                    // On success the loader is only hidden, whereas both error paths remove it.
                    loadingView.setVisibility(View.GONE);
                    // Build View
                    initView();
                }
            }

            @Override
            public void onFailure(Call<EventData> call, Throwable t) {
                Log.e(TAG, t.toString());
                // Cancelled in onDestroy: the screen is gone, so nothing is shown.
                if (call.isCanceled())
                    return;
                ErrorPageView errorPageView = new ErrorPageView(EventDetail.this);
                errorPageView.setMessage(getResources().getString(R.string.notification_system_error));
                contentPage.removeView(loadingView);
                contentPage.addView(errorPageView, 0);
            }
        });
    }

    @Override
    protected void initHeader() {
        super.initHeader();
        topBarView.setHeaderContent("...");
    }

    /**
     * The call order sets the vertical order of the page. The border separates the banner,
     * schedule, location and price from the description, map and button.
     */
    private void initView() {
        initBanner();
        initSchedule();
        initLocation();
        initPrice();
        BorderView borderView = new BorderView(this);
        borderView.setMargins(padding, 0, padding, 0);
        contentView.addView(borderView);
        initEventDescription();
        initMap();
        initRelatedEvent();
        initButtonSubmit();
    }

    private void initBanner() {
        BannerView banner = new BannerView(this);
        banner.getTitle().setText(eventData.getTitle());
        List<String> speakerNames = new ArrayList<>();
        // The speaker names are joined with "| ", so speakers A and B give "A| B", which fills the
        // speakers_format string.
        for (SpeakerData speaker : eventData.getSpeakers()) {
            speakerNames.add(speaker.getName());
        }
        banner.getSubTitle().setText(String.format(getResources().getString(R.string.speakers_format), TextUtils.join("| ", speakerNames)));
        String uri = Utils.imgUrl(eventData.getPicture());
        Glide.with(this).load(uri).into(banner.getImageViewArea());
        contentView.addView(banner);
    }

    private void initSchedule() {
        // i counts sessions so that only the first row shows the calendar icon; later rows hide it
        // and read as a continuation of the first.
        int i = 0;
        for (SessionData session : eventData.getSessions()) {
            IconWithInfoView scheduleView = new IconWithInfoView(this);
            if (i != 0)
                scheduleView.hideImageIcon();
            // Start and end are both built on the session's single date, each with its own hour
            // and minute.
            Calendar startDate = DateTimeFormatter.getDate(Utils.convertToMonthDayYear(session.getSessionDate()), Utils.convertToHourMinute(session.getStartTime()));
            Calendar endDate = DateTimeFormatter.getDate(Utils.convertToMonthDayYear(session.getSessionDate()), Utils.convertToHourMinute(session.getEndTime()));
            scheduleView.getTitle().setText(session.getTitle());
            scheduleView.getSubTitle().setText(DateTimeFormatter.format(startDate, Constants.DATE_FORMAT_FULL));
            // The description line fills time_format with the start and end times in hour-minute
            // form.
            scheduleView.getDescription().setText(String.format(getResources().getString(R.string.time_format), DateTimeFormatter.format(startDate, Constants.DATE_FORMAT_HOUR_MINUTE), DateTimeFormatter.format(endDate, Constants.DATE_FORMAT_HOUR_MINUTE)));
            scheduleView.setPadding(padding,0, padding,0);
            scheduleView.setMargins(0,padding,0,0);
            scheduleView.getImageIcon().setImageResource(R.drawable.ic_calendar);
            contentView.addView(scheduleView);
            i++;
        }
    }

    private void initLocation() {
        IconWithInfoView locationView = new IconWithInfoView(this);
        locationView.getImageIcon().setImageResource(R.drawable.ic_pin);
        locationView.getTitle().setText(eventData.getCity().getName());
        locationView.getSubTitle().setText(eventData.getLocation());
        locationView.setPadding(padding,0, padding,0);
        locationView.setMargins(0,padding,0,0);
        contentView.addView(locationView);
    }

    private void initPrice() {
        IconWithInfoView priceView = new IconWithInfoView(this);
        priceView.getImageIcon().setImageResource(R.drawable.ic_ticket);
        priceView.getTitle().setTextColor(getResources().getColor(R.color.colorPrimary));
        priceView.getTitle().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_super_large));
        priceView.getSubTitle().setTextColor(getResources().getColor(R.color.colorWarning));
        priceView.getSubTitle().setTypeface(null, Typeface.ITALIC);
        priceView.setPadding(padding,0, padding,0);

        // There are three outcomes: a free event shows only the free label; a paid event with no
        // active price shows dashes; otherwise the formatted amount is shown with the price
        // description in brackets.
        if (eventData.isFree()) {
            priceView.getTitle().setText(getResources().getString(R.string.free_label));
            contentView.addView(priceView);
        } else {
            PriceData priceData = eventData.getActivePrice();
            if (priceData == null) {
                priceView.getTitle().setText("-");
                priceView.getSubTitle().setText("-");
                contentView.addView(priceView);
                return;
            }

            NumberFormat format = NumberFormat.getCurrencyInstance(Constants.LOCALE_ID);
            format.setCurrency(Currency.getInstance(Constants.DEFAULT_CURRENCY));
            // The currency text is found by formatting zero and removing every "0". A space is
            // then inserted after that text in the formatted price: if zero formats as S0, the
            // text is S, and a price formatted as S150 becomes S 150.
            String currency = format.format(0).replace("0", "");
            priceView.getTitle().setText(format.format(priceData.getPrice()).replace(currency, currency + " "));
            priceView.getSubTitle().setText(String.format(getResources().getString(R.string.brackets_string), priceData.getDescription()));
            contentView.addView(priceView);
        }
    }

    private void initEventDescription() {
        TitleDescriptionView descriptionView = new TitleDescriptionView(this);
        descriptionView.setTitle(getResources().getString(R.string.description_title));
        descriptionView.setDescription(eventData.getDetail());
        descriptionView.setMargins(padding,padding,padding,padding);
        contentView.addView(descriptionView);
    }

    /**
     * The map view is created only now, so the lifecycle methods skip it until this point.
     * getMapAsync later calls onMapReady on this activity.
     */
    private void initMap() {
        mapEOView = new MapEOView(this);
        mapEOView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGoogleMap();
            }
        });
        // MapView.onCreate receives the bundle restored in onCreate, which is null on a fresh
        // start.
        MapView mMapView = mapEOView.getMapView();
        mMapView.onCreate(mapViewBundle);
        mMapView.getMapAsync(this);
        mapEOView.setPadding(padding,0, padding,0);
        mapEOView.setMargins(0,padding,0,padding);
        mapEOView.getLayoutParams().height = (int) getResources().getDimension(R.dimen.map_view_height);
        contentView.addView(mapEOView);
    }

    private void initRelatedEvent() {
    }

    private void initButtonSubmit() {
        // This uses the same condition as the non-dash cases of initPrice: booking is offered only
        // for a free event or one with an active price. Otherwise a plain text notice is added
        // instead.
        boolean buttonAvailable = eventData.getActivePrice() != null || eventData.isFree();
        if (!buttonAvailable) {
            TextView notification = new TextView(this);
            notification.setText(getResources().getString(R.string.notification_price_not_available));
            contentView.addView(notification);
        } else {
            ButtonView button = new ButtonView(this);
            button.getButton().setText(getResources().getString(R.string.book_button));
            button.setMargins(padding, padding, padding, padding*2);
            button.getButton().setOnClickListener(onClickButtonBook);
            contentView.addView(button);
        }
    }

    private void openGoogleMap() {
        // The coordinates fill the query as "lat,lng" through %s.
        String uriString = String.format("https://www.google.com/maps/search/?api=1&query=%s,%s", eventData.getLat(), eventData.getLng());
        Uri gMapUri = Uri.parse(uriString);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gMapUri);
        // setClassName sends the intent explicitly to the Maps app's activity, not to any app that
        // can view the URL.
        mapIntent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        startActivity(mapIntent);
    }

    private View.OnClickListener onClickButtonBook = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // When booking is not yet allowed, the bundle carries the event id, title, navigation
            // and the BookingForm class name as the redirect target for checkLogin with Login.
            // Otherwise BookingForm opens directly with the same id, title and navigation.
            if (!isAllowedToProceedBooking()) {
                Bundle bundle = new Bundle();
                bundle.putString(ExtraDataField.EVENT_ID.toString(), eventData.getId());
                bundle.putString(ExtraDataField.EVENT_TITLE.toString(), eventData.getTitle());
                bundle.putStringArray(ExtraDataField.NAV.toString(), getNextNavigation());
                bundle.putString(ExtraDataField.REDIRECT_TARGET.toString(), BookingForm.class.getSimpleName());
                checkLogin(EventDetail.this, Login.class, bundle);
            } else {
                Intent intent = new Intent(EventDetail.this, BookingForm.class);
                intent.putExtra(ExtraDataField.EVENT_ID.toString(), eventData.getId());
                intent.putExtra(ExtraDataField.EVENT_TITLE.toString(), eventData.getTitle());
                intent.putExtra(ExtraDataField.NAV.toString(), getNextNavigation());
                startActivity(intent);
            }
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // A bundle already stored in outState under the key is reused, or a new one is created and
        // stored there. The map view then writes its state into that same object, so the state
        // ends up in outState.
        mapViewBundle = outState.getBundle(Constants.MAP_VIEW_BUNDLE_KEY);
        if (mapViewBundle == null) {
            mapViewBundle = new Bundle();
            outState.putBundle(Constants.MAP_VIEW_BUNDLE_KEY, mapViewBundle);
        }
        // The map view only exists once the event data has loaded
        if (mapEOView != null)
            mapEOView.getMapView().onSaveInstanceState(mapViewBundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapEOView != null)
            mapEOView.getMapView().onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mapEOView != null)
            mapEOView.getMapView().onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mapEOView != null)
            mapEOView.getMapView().onStop();
    }

    @Override
    protected void onPause() {
        // Pausing forwards to the map view before calling super, while resume and start forward
        // after it.
        if (mapEOView != null)
            mapEOView.getMapView().onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // An answer still on its way must not build views on the destroyed screen.
        eventCall.cancel();
        // The map view is destroyed before the activity's own teardown.
        if (mapEOView != null)
            mapEOView.getMapView().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapEOView != null)
            mapEOView.getMapView().onLowMemory();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        gMap = googleMap;
        // The marker and the camera both use the event's coordinates.
        LatLng location = new LatLng(eventData.getLat(), eventData.getLng());

        gMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 15));
        // Equal minimum and maximum preferences lock the zoom at level 15, the same level the
        // camera was moved to.
        gMap.setMinZoomPreference(15);
        gMap.setMaxZoomPreference(15);

        MarkerOptions options = new MarkerOptions();
        gMap.addMarker(options.position(location));
        gMap.setOnMapClickListener(this);
        gMap.setOnMarkerClickListener(this);
        // onStart is forwarded to the map view again once the map is ready.
        mapEOView.getMapView().onStart();
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A tap anywhere on the map opens the same external search as the view's click listener.
        openGoogleMap();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        openGoogleMap();
        // Returning false keeps the map's default marker handling in addition to opening the
        // external search.
        return false;
    }
}
