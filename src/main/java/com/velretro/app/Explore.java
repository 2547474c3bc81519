/*
 * Shows a scrolling list of events that can be searched and filtered, loading them page by page.
 * onCreate builds a default filter, the adapter over dataSet and an endless-scroll listener that
 * calls loadData with the next page. It also fetches cities and categories for the filter dialog,
 * then loads page 1. The Enter key in the search box and a submitted filter dialog both follow the
 * same order: update eventFilter, call showLoading to clear the rows, reset the scroll listener,
 * and load page 1 again. The adapter calls back onRegistered for each row so that main cards get
 * their margins and their love, share and open-detail handlers.
 */
package com.velretro.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.velretro.app.Utils.BottomNavigationViewHelper;
import com.velretro.app.Utils.EventRenderer;
import com.velretro.app.Utils.EventsUtils;
import com.velretro.app.Utils.Utils;
import com.velretro.app.constants.ExtraDataField;
import com.velretro.app.cutomActivity.MainPageActivity;
import com.velretro.app.eoAbstract.EndlessRecyclerOnScrollListener;
import com.velretro.app.face.EoView;
import com.velretro.app.face.RowType;
import com.velretro.app.listener.EventDataListener;
import com.velretro.app.listener.ViewData;
import com.velretro.app.model.Category;
import com.velretro.app.model.CityData;
import com.velretro.app.model.EventData;
import com.velretro.app.model.EventsResponse.EventsResponse;
import com.velretro.app.model.GenericResponse;
import com.velretro.app.model.eventList.EventFilter;
import com.velretro.app.model.eventList.EventFilterSearchType;
import com.velretro.app.model.eventList.EventFilterTimeType;
import com.velretro.app.rest.ClickEOAPIService;
import com.velretro.app.rest.ClickEOServiceGenerator;
import com.velretro.app.widget.ErrorPageView;
import com.velretro.app.widget.LoadingView;
import com.velretro.app.widget.MainEventCardView;
import com.velretro.app.widget.SearchFilterDialog;
import com.velretro.app.widget.SmallEventCardView;
import com.velretro.app.widget.TopBarView;
import com.velretro.app.widget.rowType.MainLayoutRowType;
import com.velretro.app.widget.rowType.MultipleTypesAdapter;
import com.velretro.app.widget.rowType.ViewHolderFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own listener for row binding, the love and share buttons, the search box's
 * key events and the filter dialog, so the widgets that hold these references call the methods
 * below.
 */
public class Explore extends MainPageActivity
        implements EventDataListener.OnLoadListener, ViewData.OnLoadListener,
        EoView.OnClickButtonLove, EoView.OnClickButtonShare, View.OnKeyListener, EoView.OnSearchFilterDialogCreate {
    private ClickEOAPIService clickEOAPIService;
    private MultipleTypesAdapter customAdapter;
    /**
     * Pixel sizes read from dimension resources; onRegistered applies marginCard above and below
     * each main card and marginEdge on its left and right.
     */
    private int marginCard;
    private int marginEdge;
    /**
     * Holds the body of the latest events response and is overwritten by every page that arrives.
     */
    private EventsResponse eventsResponse;
    private SearchFilterDialog searchFilterDialog;
    /**
     * The single filter object that every events request reads. Search keywords and dialog choices
     * are copied into it; it is never replaced.
     */
    private EventFilter eventFilter;
    private RelativeLayout contentArea;
    private LoadingView loadingView;
    /**
     * Replaced by the server list once it loads, with an extra "all" entry placed at index 0.
     */
    private ArrayList<Category> categories = new ArrayList<>();
    private ArrayList<CityData> cities = new ArrayList<>();
    private EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;
    /**
     * The backing list shared by the adapter and the scroll listener: loadData appends to it and
     * showLoading clears it.
     */
    protected ArrayList<RowType> dataSet;
    private ErrorPageView errorView;
    /**
     * The newest events request, kept so the next loadData call can cancel it.
     */
    private Call<EventsResponse> eventsCall;
    private final String TAG = "Explore";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explore);

        this.contentArea = (RelativeLayout) findViewById(R.id.contentArea);
        this.loadingView = new LoadingView(this);
        this.errorView = new ErrorPageView(this);

        initHeader();
        this.clickEOAPIService = ClickEOServiceGenerator.createService(ClickEOAPIService.class);
        // getDimension returns float pixels, so the cast drops any fraction.
        this.marginCard = (int) getResources().getDimension(R.dimen.content_vertical_space);
        this.marginEdge = (int) getResources().getDimension(R.dimen.content_horizontal_space);

        this.navigation = (BottomNavigationView) findViewById(R.id.navigation);
        this.navigation.setSelectedItemId(R.id.navigation_explore);
        BottomNavigationViewHelper.removeShiftMode(this.navigation);
        this.navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        // dataSet must exist before the adapter is built on it, and the filter must exist before
        // loadData(1) below, because getSearchSpec reads it.
        this.dataSet = new ArrayList<>();
        this.customAdapter = new MultipleTypesAdapter(dataSet);
        initDefaultSearchFilter();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.exploreContent);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(customAdapter);
        // The listener is given the same dataSet list and asks loadData for more rows by page
        // number.
        this.endlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(layoutManager, dataSet) {
            @Override
            public void onLoadMore(int currentPage) {
                loadData(currentPage);
            }
        };
        // Counting starts at 1 because onCreate loads page 1 itself at the end.
        this.endlessRecyclerOnScrollListener.setCurrentPage(1);
        recyclerView.setOnScrollListener(this.endlessRecyclerOnScrollListener);

        // The dialog is created before loadCities and loadCategories run, because their callbacks
        // push lists into it.
        this.searchFilterDialog = SearchFilterDialog.newInstance();
        this.searchFilterDialog.setContext(this);
        this.searchFilterDialog.setOnSearchFilterDialogCreate(this);
        // Clears the rows and adds the loading view before the first request goes out.
        initPreloadView();
        loadCities();
        loadCategories();
        loadData(1);
    }

    private void initPreloadView() {
        showLoading();
    }

    private void loadCities(){
        this.clickEOAPIService.getCities(getClientKey()).enqueue(new Callback<ArrayList<CityData>>() {
            @Override
            public void onResponse(Call<ArrayList<CityData>> call, Response<ArrayList<CityData>> response) {
                // On success an "all locations" entry with no id is put first. onSubmitFilter
                // treats a null id at index 0 as no location restriction.
                if (response.isSuccessful()) {
                    cities = response.body();
                    CityData defaultCity = new CityData();
                    defaultCity.setName(getResources().getString(R.string.all_location_label));
                    cities.add(0, defaultCity);
                    searchFilterDialog.setLocations(cities);
                } else {
                    // On a non-successful response or a network failure, the dialog still gets a
                    // list holding only the "all locations" entry.
                    setDefaultFilterCities();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<CityData>> call, Throwable t) {
                Log.e("Explore", t.toString());
                setDefaultFilterCities();
            }
        });
    }

    private void loadCategories(){
        this.clickEOAPIService.getCategories(getClientKey()).enqueue(new Callback<ArrayList<Category>>() {
            @Override
            public void onResponse(Call<ArrayList<Category>> call, Response<ArrayList<Category>> response) {
                // Same pattern as cities, but on an error nothing is pushed, so the dialog keeps
                // whatever categories it already had.
                if (response.isSuccessful()) {
                    categories = response.body();
                    Category category = new Category();
                    category.setName(getResources().getString(R.string.all_category_label));
                    categories.add(0, category);
                    searchFilterDialog.setCategories(categories);
                } else {
                    Log.e("Explore", "Error fetch categories");
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Category>> call, Throwable t) {
                Log.e("Explore", t.toString());
            }
        });
    }

    /**
     * Fetches one page of 20 events for the current filter and appends the rows, so callers must
     * clear dataSet before asking again for page 1. Only page 1 drives the loading and error
     * views; a non-successful later page adds nothing. A request still running for an earlier
     * search is cancelled, so its answer never lands in the new list.
     */
    private void loadData(final int currentPage) {
        // The filter, the requested page and a page size of 20 are turned into query parameters by
        // getSearchSpec.
        Map<String, String> params = EventsUtils.getSearchSpec(eventFilter, currentPage, 20);
        if (this.eventsCall != null)
            this.eventsCall.cancel();
        this.eventsCall = this.clickEOAPIService.getEvents(getClientKey(), getxToken(), params);
        this.eventsCall.enqueue(new Callback<EventsResponse>() {
            @Override
            public void onResponse(Call<EventsResponse> call, Response<EventsResponse> response) {
                if (response.isSuccessful()) {
                    eventsResponse = response.body();
                    // Only for page 1 does a null body or an empty result list show an error page
                    // and leave the list empty. Later pages skip these checks.
                    if (currentPage == 1) {
                        hideLoading();
                        if (eventsResponse == null) {
                            showErrorPage(getResources().getString(R.string.notification_system_error));
                            return;
                        }else if(eventsResponse.getResults().isEmpty()){
                            showErrorPage(getResources().getString(R.string.notification_data_not_found));
                            return;
                        }
                    }
                    // Removes any error page before rows are added, so the list is visible again.
                    hideErrorPage();
                    for (EventData eventData : eventsResponse.getResults()) {
                        // Each event is wrapped in a MainLayoutRowType with this activity as its
                        // listener, so binding reaches onRegistered with a MainEventLayoutHolder.
                        dataSet.add(new MainLayoutRowType(eventData, Explore.this));
                    }
                    customAdapter.notifyDataSetChanged();
                } else if (currentPage == 1){
                    hideLoading();
                    showErrorPage(getResources().getString(R.string.notification_system_error));
                }
            }

            @Override
            public void onFailure(Call<EventsResponse> call, Throwable t) {
                Log.e("Explore", t.toString());
                // A cancelled request belongs to an earlier search and shows nothing.
                if (call.isCanceled())
                    return;
                // A failure that was not cancelled shows the error page whatever the page number.
                showErrorPage(getResources().getString(R.string.notification_system_error));
            }
        });
    }

    @Override
    public void onRegistered(ViewHolderFactory.HeaderViewHolder viewHolder) {
        // Do nothing
    }

    /**
     * Renders the card into the holder's view and stores the event on it, so the love and share
     * handlers can read it back through getEventItemData. Tapping the card opens EventDetail with
     * the event id, title and next navigation value.
     */
    @Override
    public void onRegistered(ViewHolderFactory.MainEventLayoutHolder viewHolder, final EventData eventData) {
        MainEventCardView mainEventCardView = EventRenderer.renderCardEvent(this, viewHolder.getItemView(), eventData);
        mainEventCardView.setEventItemData(eventData);

        // set event when eventData will be clicked
        mainEventCardView.setMargins(this.marginEdge, this.marginCard, this.marginEdge, this.marginCard);
        mainEventCardView.setOnClickButtonLove(this);
        mainEventCardView.setOnClickButtonShare(this);
        mainEventCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentEventDetail = new Intent(Explore.this, EventDetail.class);
                intentEventDetail.putExtra(ExtraDataField.EVENT_ID.toString(), eventData.getId());
                intentEventDetail.putExtra(ExtraDataField.EVENT_TITLE.toString(), eventData.getTitle());
                intentEventDetail.putExtra(ExtraDataField.NAV.toString(), getNextNavigation());
                startActivity(intentEventDetail);
            }
        });
        // The bookmark state is set from the event's own flag each time the row is bound.
        mainEventCardView.setBookmarked(eventData.isBookmark());

    }

    /**
     * Small cards get no handlers here, since loadData only adds main-layout rows.
     */
    @Override
    public void onRegistered(ViewHolderFactory.SmallEventLayoutHolder viewHolder, final EventData eventData) {
        // do nothing
    }

    @Override
    public void onRegistered(ViewHolderFactory.TitleViewHolder viewHolder) {
        // Do nothing
    }

    @Override
    public void onRegistered(ViewHolderFactory.ButtonViewHolder viewHolder) {
        // Do nothing
    }

    /**
     * The request is sent and its response is not used; failures are only logged. The caller has
     * already flipped the card.
     */
    private void postBookmark(EventData eventData) {
        Call<GenericResponse> postBookmark = this.clickEOAPIService.postBookmark(this.getClientKey(), this.getxToken(), eventData.getId());
        postBookmark.enqueue(new Callback<GenericResponse>() {
            @Override
            public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                // do nothing
            }

            @Override
            public void onFailure(Call<GenericResponse> call, Throwable t) {
                Log.e(TAG, t.toString());
            }
        });
    }

    private void unBookmark(final EventData eventData) {
        Call<GenericResponse> unBookmarkCall = this.clickEOAPIService.unBookmark(this.getClientKey(), this.getxToken(), eventData.getId());
        unBookmarkCall.enqueue(new Callback<GenericResponse>() {
            @Override
            public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                // do nothing
            }

            @Override
            public void onFailure(Call<GenericResponse> call, Throwable t) {
                Log.e(TAG, t.toString());
            }
        });
    }

    private void openLogin() {
        Intent intentLogin = new Intent(Explore.this, Login.class);
        startActivity(intentLogin);
    }

    /**
     * A user who is not logged in is sent to Login and the card is left as it is. Otherwise the
     * card's bookmark state is flipped first, then the matching request is sent: a bookmarked card
     * sends unBookmark, an unbookmarked one sends postBookmark.
     */
    @Override
    public void onClickButtonLove(View view, MainEventCardView mainEventCardView) {
        if (!this.isLogin) {
            openLogin();
            return;
        }

        if (mainEventCardView.isBookmarked()) {
            mainEventCardView.setBookmarked(false);
            unBookmark(mainEventCardView.getEventItemData());
        } else {
            mainEventCardView.setBookmarked(true);
            postBookmark(mainEventCardView.getEventItemData());
        }
    }

    /**
     * Same toggle as for main cards, applied to a small card.
     */
    @Override
    public void onClickButtonLove(View view, SmallEventCardView smallEventCardView) {
        if (!this.isLogin) {
            openLogin();
            return;
        }

        if (smallEventCardView.isBookmarked()) {
            smallEventCardView.setBookmarked(false);
            unBookmark(smallEventCardView.getEventItemData());
        } else {
            smallEventCardView.setBookmarked(true);
            postBookmark(smallEventCardView.getEventItemData());
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Reacts only to the key-down of Enter, so the matching key-up returns false. Returning
        // true consumes the event.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            hideKeyboard();
            // The keyword goes into the shared filter before showLoading empties the list, and
            // both happen before page 1 is requested, because loadData appends rather than
            // replaces.
            eventFilter.setTitle(topBarView.getSearchKeyword());
            showLoading();
            // Resets the scroll listener with the same starting page of 1 used in onCreate, so
            // later scrolling asks for page 2 onward of the new search.
            endlessRecyclerOnScrollListener.reset(0, true, 1);
            loadData(1);
            return true;
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void initHeader() {
        // Runs from onCreate before the service and list exist. It registers this activity as key
        // listener so that Enter in the search input reaches onKey, and uses the filter icon as
        // the top-bar button, which opens the dialog in onClickMenuButtonTopBar.
        super.initHeader();
        this.topBarView.hideNavigation();
        this.topBarView.setOnKeyListener(this);
        this.topBarView.setHeaderContent(TopBarView.CONTENT_TYPE.SEARCH_INPUT);
        this.topBarView.setButtonIcon(R.drawable.ic_filter);
    }

    @Override
    public void onClickMenuButtonTopBar(View view) {
        FragmentManager manager = getSupportFragmentManager();
        // The dialog receives the live filter object, so it opens showing the current choices.
        this.searchFilterDialog.setEventFilter(this.eventFilter);
        this.searchFilterDialog.show(manager, "SearchFilterDialog");
    }

    @Override
    public void onCloseDialog() {
        this.searchFilterDialog.dismiss();
    }

    /**
     * Fallback used when cities cannot be loaded: a list with only the "all locations" entry,
     * whose id is left unset.
     */
    private void setDefaultFilterCities() {
        ArrayList<CityData> defaultData = new ArrayList<>();
        CityData cityData = new CityData();
        cityData.setName(getResources().getString(R.string.all_location_label));
        defaultData.add(0, cityData);
        this.searchFilterDialog.setLocations(defaultData);
    }

    private void initDefaultSearchFilter() {
        // Default filter: any time, all search types, and a start date of today, formatted
        // month-day-year after the hour is set to 0.
        this.eventFilter = new EventFilter();

        ArrayList<EventFilterTimeType> eventFilterTimeTypes = new ArrayList<>();
        eventFilterTimeTypes.add(EventFilterTimeType.ANYTIME);

        ArrayList<EventFilterSearchType> eventFilterSearchTypes = new ArrayList<>();
        eventFilterSearchTypes.add(EventFilterSearchType.ALL);

        this.eventFilter.setEventFilterTimeType(eventFilterTimeTypes);
        this.eventFilter.setEventFilterSearchType(eventFilterSearchTypes);

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);

        this.eventFilter.setStartDate(Utils.convertToMonthDayYear(calendar));
    }

    /**
     * Copies only time type, location, categories and dates from the submitted filter, so the
     * search keyword and search types carry over. Lists whose index-0 entry has a null id (the
     * "all" entry) become empty lists, which means no restriction. Both lists must hold at least
     * one entry, because index 0 is read.
     */
    @Override
    public void onSubmitFilter(EventFilter eventFilter) {
        this.endlessRecyclerOnScrollListener.reset(0, true, 1);
        this.searchFilterDialog.dismiss();
        this.eventFilter.setEventFilterTimeType(eventFilter.getEventFilterTimeType());
        if(eventFilter.getLocation().get(0).getId() == null)
            this.eventFilter.setLocation(new ArrayList<CityData>());
        else
            this.eventFilter.setLocation(eventFilter.getLocation());

        if(eventFilter.getCategories().get(0).getId() == null)
            this.eventFilter.setCategories(new ArrayList<Category>());
        else
            this.eventFilter.setCategories(eventFilter.getCategories());
        this.eventFilter.setStartDate(eventFilter.getStartDate());
        this.eventFilter.setEndDate(eventFilter.getEndDate());
        showLoading();
        this.loadData(1);
    }

    /**
     * Empties the rows and tells the adapter, then removes the error view and any loading view
     * already present before adding it, so repeated calls do not add the loading view twice.
     */
    private void showLoading(){
        this.dataSet.clear();
        this.customAdapter.notifyDataSetChanged();
        hideErrorPage();
        hideLoading();
        this.contentArea.addView(this.loadingView);
    }

    private void hideLoading(){
        this.contentArea.removeView(this.loadingView);
    }

    /**
     * The error view is inserted at index 0 of contentArea, so it is drawn beneath any children
     * added after it.
     */
    private void showErrorPage(String message){
        hideLoading();
        this.errorView.setMessage(message);
        this.contentArea.addView(this.errorView, 0);
    }

    private void hideErrorPage(){
        this.contentArea.removeView(this.errorView);
    }

    /**
     * Builds a deep link that ends with the event id and offers it as plain text through the
     * system share chooser.
     */
    private void shareAction(EventData eventData) {
        StringBuilder url = new StringBuilder();
        url.append("http://events.example/deep/");
        url.append("event-detail?eventId=");
        url.append(eventData.getId());
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, url.toString());
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Check out this site!");
        startActivity(Intent.createChooser(sendIntent, "Share"));
    }

    /**
     * Share buttons on both card types use shareAction with the card's stored event.
     */
    @Override
    public void onClickButtonShare(View view, MainEventCardView mainEventCardView) {
        shareAction(mainEventCardView.getEventItemData());
    }

    @Override
    public void onClickButtonShare(View view, SmallEventCardView smallEventCardView) {
        shareAction(smallEventCardView.getEventItemData());
    }
}
