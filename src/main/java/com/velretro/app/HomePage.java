/*
 * Home screen activity that fetches three event lists (top events, events matching the user's
 * preferences, and events in the user's cities) and shows them as rows in a single RecyclerView
 * under a banner header. onCreate starts the three Retrofit requests together, and each callback
 * edits the shared dataSet and then refreshes the adapter, so rows show up as each response
 * arrives. The first successful response removes the loading view and inserts the header. A
 * section that fails records its tag in fetchError, and the error page replaces the list only once
 * all three tags are present. Card binding callbacks wire the bookmark (love), share and
 * open-detail actions for each event.
 */
package com.velretro.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.velretro.app.Utils.BottomNavigationViewHelper;
import com.velretro.app.Utils.EventRenderer;
import com.velretro.app.Utils.EventsUtils;
import com.velretro.app.Utils.Utils;
import com.velretro.app.constants.ExtraDataField;
import com.velretro.app.cutomActivity.MainPageActivity;
import com.velretro.app.face.EoView;
import com.velretro.app.face.RowType;
import com.velretro.app.listener.EventDataListener;
import com.velretro.app.listener.ViewData;
import com.velretro.app.model.AssignPrefResponse;
import com.velretro.app.model.Category;
import com.velretro.app.model.CityData;
import com.velretro.app.model.EventData;
import com.velretro.app.model.EventsResponse.EventsResponse;
import com.velretro.app.model.GenericResponse;
import com.velretro.app.model.MemberData;
import com.velretro.app.model.UserPref;
import com.velretro.app.model.UserPreference;
import com.velretro.app.rest.ClickEOAPIService;
import com.velretro.app.rest.ClickEOServiceGenerator;
import com.velretro.app.widget.ErrorPageView;
import com.velretro.app.widget.LoadingView;
import com.velretro.app.widget.MainEventCardView;
import com.velretro.app.widget.SmallEventCardView;
import com.velretro.app.widget.rowType.HeaderRowType;
import com.velretro.app.widget.rowType.MainLayoutRowType;
import com.velretro.app.widget.rowType.MultipleTypesAdapter;
import com.velretro.app.widget.rowType.SmallLayoutRowType;
import com.velretro.app.widget.rowType.TitleRowType;
import com.velretro.app.widget.rowType.ViewHolderFactory;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomePage extends MainPageActivity implements EventDataListener.OnLoadListener, ViewData.OnLoadListener, EoView.OnClickButtonLove, EoView.OnClickButtonShare {

    /**
     * Row list handed to the adapter. Each fetch callback edits it and then calls
     * notifyDataSetChanged, and index 0 is reserved for the header once appendHeader has run.
     */
    protected ArrayList<RowType> dataSet;
    private static final String TAG = HomePage.class.getSimpleName();

    private ClickEOAPIService clickEOAPIService;

    /**
     * Tags stored in fetchError to mark which section failed. decideError checks for all three.
     */
    private final String TOP_EVENT_TAG = "FETCH_TOP_EVENT";
    private final String OTHER_EVENT_TAG = "OTHER_TOP_EVENT";
    private final String PREFERENCE_EVENT_TAG = "PREFERENCE_EVENT_TAG";

    private RelativeLayout contentArea;
    private LoadingView loadingView;
    private ErrorPageView errorPageView;

    private ArrayList<EventData> topEvents;
    private ArrayList<EventData> cityEvents;
    private ArrayList<EventData> preperenceEvents;

    private MultipleTypesAdapter customAdapter;
    /**
     * Dimension resources are floats in pixels; the int cast truncates any fraction.
     */
    private int marginCard;
    private int marginEdge;

    /**
     * Collects the tags of failed sections. A section adds its tag at most once per request, since
     * every failure path returns or ends right after adding.
     */
    private ArrayList<String> fetchError = new ArrayList<>();

    /**
     * Guards appendHeader so the header row and the loading removal happen once, whichever
     * response succeeds first.
     */
    private boolean headerAppended = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home_page);
        ConstraintLayout constraintLayout = findViewById(R.id.constraintLayout);
        contentArea = findViewById(R.id.contentArea);
        loadingView = new LoadingView(this);
        errorPageView = new ErrorPageView(this);

        marginCard = (int) getResources().getDimension(R.dimen.content_vertical_space);
        marginEdge = (int) getResources().getDimension(R.dimen.content_horizontal_space);
        initHeader();

        clickEOAPIService = ClickEOServiceGenerator.createService(ClickEOAPIService.class);


        navigation = findViewById(R.id.navigation);
        navigation.setSelectedItemId(R.id.navigation_home);
        BottomNavigationViewHelper.removeShiftMode(navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        dataSet = new ArrayList<>();

        RecyclerView recyclerView = findViewById(R.id.homeContent);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Rows are added and removed only through the dataset, so the RecyclerView's own size does
        // not depend on its content.
        recyclerView.setHasFixedSize(true);
        customAdapter = new MultipleTypesAdapter(dataSet);
        recyclerView.setAdapter(customAdapter);

        // Set by the screen that opened this one after a login, so the success message is shown
        // only on that entry.
        boolean isLoginAction = getIntent().getBooleanExtra(ExtraDataField.AFTER_LOGIN.toString(), false);
        if (isLoginAction) {
            showSuccessLogin(constraintLayout);

        }

        // Runs before the fetches. It sends its own request and does not block or change the event
        // lists.
        doPostPreference();

        // The loading view must be in place before the requests start, because a fast response
        // calls hideLoading through appendHeader.
        showLoading();
        fetchTopEvent();
        fetchPreferenceEvents();
        fetchCityPreferenceEvent();

    }



    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    protected void initHeader() {
        super.initHeader();
        // The home screen is a top-level destination, so the header shows only the app name and no
        // navigation control.
        topBarView.hideNavigation();
        topBarView.setHeaderContent(getResources().getString(R.string.app_name));
    }

    private void showLoading() {
        // Index 0 puts the loading view first among contentArea's children.
        contentArea.addView(loadingView, 0);
    }

    private void hideLoading() {
        contentArea.removeView(loadingView);
    }

    /**
     * Shows the error page only when every section has failed. For example, if top and city fail
     * but preferences succeed, fetchError holds two tags, the check is false, and the list stays
     * with its preference rows.
     */
    private void decideError(){

        boolean fetchTopEventError = Utils.checkIfExistsInArray(fetchError, TOP_EVENT_TAG);
        boolean fetchOtherEventError = Utils.checkIfExistsInArray(fetchError, OTHER_EVENT_TAG);
        boolean fetchPrefenrenceError = Utils.checkIfExistsInArray(fetchError, PREFERENCE_EVENT_TAG);

        if (fetchTopEventError && fetchOtherEventError && fetchPrefenrenceError) {
            showErrorPage(getResources().getString(R.string.notification_system_error));
        }

    }

    /**
     * Removes the loading view first so the two views are never stacked. If the header was already
     * appended, the loading view is already gone and this removal does nothing.
     */
    private void showErrorPage(String messageError){
        hideLoading();
        errorPageView.setMessage(messageError);
        contentArea.addView(errorPageView, 0);
    }

    /**
     * The first successful section calls this. It drops the loading view and puts the banner
     * header at index 0, which the top-events section relies on when it inserts at index 1.
     */
    private void appendHeader(){
        if (!headerAppended){
            hideLoading();
            HeaderRowType headerRow = new HeaderRowType(null, getResources().getString(R.string.banner_url), false, false, HomePage.this);
            dataSet.add(0, headerRow);
            customAdapter.notifyDataSetChanged();

            headerAppended = true;
        }

    }

    /**
     * Top events always go right below the header, whatever order the three responses arrive in.
     * The two other sections append to the end instead.
     */
    private void fetchTopEvent() {

        Map<String, String> searchSpec = EventsUtils.getSearchSpecTopEvent();

        Call<EventsResponse> call = clickEOAPIService.getEvents(getClientKey(), getxToken(), searchSpec);

        call.enqueue(new Callback<EventsResponse>() {

                         @Override
                         public void onResponse(Call<EventsResponse> call, Response<EventsResponse> response) {

                             // Retrofit delivers these callbacks on the Android main thread, so
                             // dataSet and the views are changed from that thread only.
                             if (response.isSuccessful()) {

                                 // An empty body counts as a failure of this section, like an HTTP
                                 // error or a network failure.
                                 if (response.body() == null) {
                                     fetchError.add(TOP_EVENT_TAG);
                                     decideError();
                                     return;
                                 }

                                 topEvents = response.body().getResults();

                                 if (topEvents == null) {
                                     fetchError.add(TOP_EVENT_TAG);
                                     decideError();
                                     return;
                                 }

                                 // Called only after the results are known to be non-null, so a
                                 // null list leaves the header to another section.
                                 appendHeader();
                                 // Next insert index: 1 is the slot right after the header, and it
                                 // becomes 2 when a title row takes slot 1.
                                 int listItemPosition = 1;

                                 // Add Event label title
                                 if (topEvents.size() > 0) {
                                     TitleRowType titleRow = new TitleRowType(getResources().getString(R.string.top_event_label), HomePage.this);
                                     listItemPosition = 2;
                                     dataSet.add(1, titleRow);
                                 }

                                 // Example: with three events, the title goes to index 1 and the
                                 // events to 2, 3 and 4. Any rows that other sections already
                                 // appended shift down after them.
                                 for (EventData eventData : topEvents) {
                                     MainLayoutRowType mainLayoutRow = new MainLayoutRowType(eventData, HomePage.this);
                                     dataSet.add(listItemPosition, mainLayoutRow);
                                     listItemPosition++;
                                 }

                                 customAdapter.notifyDataSetChanged();

                             } else {

                                 fetchError.add(TOP_EVENT_TAG);
                                 decideError();
                             }

                         }

                         @Override
                         public void onFailure(Call<EventsResponse> call, Throwable t) {

                             Log.e(TAG, t.toString());
                             fetchError.add(TOP_EVENT_TAG);
                             decideError();
                         }

                     }

        );
    }

    /**
     * Preference-matched events, appended to the end of the list under their own title. Their
     * position relative to the city section depends on which response arrives first.
     */
    private void fetchPreferenceEvents() {
        Map<String, String> search = EventsUtils.getSearchSpecRecommendation(getUserPref());

        Call<EventsResponse> callRecomendation = clickEOAPIService.getEvents(getClientKey(), getxToken(), search);

        callRecomendation.enqueue(new Callback<EventsResponse>() {
            @Override
            public void onResponse(Call<EventsResponse> call, Response<EventsResponse> response) {
                if (response.isSuccessful()) {

                    if (response.body() == null) {
                        fetchError.add(PREFERENCE_EVENT_TAG);
                        decideError();
                        return;
                    }

                    // Unlike the top-events callback, the header is added before the results are
                    // checked, so a body whose result list is null still shows the header, even
                    // though the section then records a failure.
                    appendHeader();
                    preperenceEvents = response.body().getResults();

                    if (preperenceEvents == null) {
                        fetchError.add(PREFERENCE_EVENT_TAG);
                        decideError();
                        return;
                    }

                    if (preperenceEvents.size() > 0) {
                        TitleRowType titleRow = new TitleRowType(getResources().getString(R.string.recommendation_event_label),
                                HomePage.this);
                        // Appended rather than inserted, so it follows whatever rows are already
                        // present.
                        dataSet.add(titleRow);
                    }

                    for (EventData eventData : preperenceEvents) {
                        // Add all events
                        SmallLayoutRowType smallLayoutRow = new SmallLayoutRowType(eventData, HomePage.this);
                        dataSet.add(smallLayoutRow);
                    }

                    customAdapter.notifyDataSetChanged();

                } else {
                    fetchError.add(PREFERENCE_EVENT_TAG);
                    decideError();
                }

            }

            @Override
            public void onFailure(Call<EventsResponse> call, Throwable t) {
                Log.e(TAG, t.toString());
                fetchError.add(PREFERENCE_EVENT_TAG);
                decideError();
            }
        });
    }

    /**
     * Same flow as fetchPreferenceEvents, but with the city search spec, its own tag and its own
     * title. It also calls appendHeader before the null check on the results.
     */
    private void fetchCityPreferenceEvent() {
        Map<String, String> searchSpec = EventsUtils.getSearchSpecYourCity(getUserPref());
        Call<EventsResponse> cityEventCall = clickEOAPIService.getEvents(getClientKey(), getxToken(), searchSpec);

        cityEventCall.enqueue(new Callback<EventsResponse>() {
            @Override
            public void onResponse(Call<EventsResponse> call, Response<EventsResponse> response) {

                if (response.isSuccessful()) {

                    if (response.body() == null) {
                        fetchError.add(OTHER_EVENT_TAG);
                        decideError();
                        return;
                    }


                    appendHeader();

                    cityEvents = response.body().getResults();

                    if (cityEvents == null) {
                        fetchError.add(OTHER_EVENT_TAG);
                        decideError();
                        return;
                    }

                    if (cityEvents.size() > 0) {

                        TitleRowType titleRow = new TitleRowType(getResources()
                                .getString(R.string.your_city_event_label), HomePage.this);
                        dataSet.add(titleRow);
                    }

                    for (EventData eventData : cityEvents) {

                        SmallLayoutRowType smallLayoutRow = new SmallLayoutRowType(eventData, HomePage.this);
                        dataSet.add(smallLayoutRow);
                    }

                    customAdapter.notifyDataSetChanged();

                } else {
                    fetchError.add(OTHER_EVENT_TAG);
                    decideError();
                }

            }

            @Override
            public void onFailure(Call<EventsResponse> call, Throwable t) {

                Log.e(TAG, t.toString());
                fetchError.add(OTHER_EVENT_TAG);
                decideError();
            }
        });

    }



    /**
     * Binds a small card for one event: it renders the card into the holder's view, stores the
     * event on the card so the love and share handlers can read it back, and sets a margin on all
     * four sides.
     */
    @Override
    public void onRegistered(ViewHolderFactory.SmallEventLayoutHolder viewHolder, final EventData eventData) {
        SmallEventCardView smallEventCardView = EventRenderer.renderCardEvent(this, viewHolder.getItemView(), eventData);
        smallEventCardView.setEventItemData(eventData);
        smallEventCardView.setMargins(marginEdge, marginCard, marginEdge, marginCard);
        smallEventCardView.setOnClickButtonLove(this);
        smallEventCardView.setOnClickButtonShare(this);

        // Each bind installs a fresh listener that captures this eventData, so a recycled holder
        // opens the event it currently shows.
        smallEventCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(HomePage.this, EventDetail.class);
                intent.putExtra(ExtraDataField.EVENT_ID.toString(), eventData.getId());
                intent.putExtra(ExtraDataField.EVENT_TITLE.toString(), eventData.getTitle());
                // Passes on the navigation value from getNextNavigation so the detail screen
                // receives it.
                intent.putExtra(ExtraDataField.NAV.toString(), getNextNavigation());
                startActivity(intent);
            }
        });

        // Done last, so the card starts from the event's own bookmark flag. The love handler
        // changes only the card after that, not eventData.
        smallEventCardView.setBookmarked(eventData.isBookmark());
    }


    /**
     * Same binding as the small-card overload, for the large card used by the top-events section.
     */
    @Override
    public void onRegistered(ViewHolderFactory.MainEventLayoutHolder viewHolder, final EventData eventData) {
        MainEventCardView mainEventCardView = EventRenderer.renderCardEvent(this, viewHolder.getItemView(), eventData);
        mainEventCardView.setEventItemData(eventData);
        mainEventCardView.setMargins(marginEdge, marginCard, marginEdge, marginCard);
        mainEventCardView.setOnClickButtonLove(this);
        mainEventCardView.setOnClickButtonShare(this);

        mainEventCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(HomePage.this, EventDetail.class);
                intent.putExtra(ExtraDataField.EVENT_ID.toString(), eventData.getId());
                intent.putExtra(ExtraDataField.EVENT_TITLE.toString(), eventData.getTitle());
                intent.putExtra(ExtraDataField.NAV.toString(), getNextNavigation());
                startActivity(intent);
            }
        });


        mainEventCardView.setBookmarked(eventData.isBookmark());
    }

    /**
     * Header gets only a bottom gap, so it runs edge to edge at the top.
     */
    @Override
    public void onRegistered(ViewHolderFactory.HeaderViewHolder viewHolder) {
        viewHolder.getItemView().setMargins(0, 0, 0, marginCard);
    }

    /**
     * Button rows need no extra binding on this screen.
     */
    @Override
    public void onRegistered(ViewHolderFactory.ButtonViewHolder viewHolder) {

    }

    @Override
    public void onRegistered(ViewHolderFactory.TitleViewHolder viewHolder) {
        viewHolder.getItemView().setMargins(marginEdge, marginCard, marginEdge, marginCard);
    }

    /**
     * Fire-and-forget: the response is ignored and failures are only logged, so the card stays in
     * its toggled state whatever the server replies.
     */
    private void postBookmark(EventData eventData) {
        clickEOAPIService.postBookmark(getClientKey(), getxToken(), eventData.getId()).enqueue(new Callback<GenericResponse>() {
            @Override
            public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {

            }

            @Override
            public void onFailure(Call<GenericResponse> call, Throwable t) {
                Log.e(TAG, t.toString());

            }
        });

    }

    /**
     * Same pattern as postBookmark, for removing the bookmark.
     */
    private void unBookmark(EventData eventData) {

        clickEOAPIService.unBookmark(getClientKey(), getxToken(), eventData.getId()).enqueue(new Callback<GenericResponse>() {
            @Override
            public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {

            }

            @Override
            public void onFailure(Call<GenericResponse> call, Throwable t) {
                Log.e(TAG, t.toString());
            }
        });


    }

    /**
     * Opens the login screen on top of this one without waiting for a result.
     */
    private void openLogin() {

        Intent intent = new Intent(this, Login.class);
        startActivity(intent);

    }


    /**
     * The card's bookmark state is flipped first and the request is sent afterwards, so the UI
     * does not wait for the network. Users who are not logged in are sent to login and nothing is
     * toggled.
     */
    @Override
    public void onClickButtonLove(View v, MainEventCardView mainEventCardView) {


        if (!isLogin) {
            openLogin();
            return;
        }


        // The card's current flag decides the request: bookmarked sends unBookmark, otherwise
        // postBookmark.
        if (mainEventCardView.isBookmarked()) {
            mainEventCardView.setBookmarked(false);
            EventData eventData = mainEventCardView.getEventItemData();
            unBookmark(eventData);

        } else {
            mainEventCardView.setBookmarked(true);
            EventData eventData = mainEventCardView.getEventItemData();
            postBookmark(eventData);
        }

    }

    /**
     * Same toggle logic as the large-card overload, for small cards.
     */
    @Override
    public void onClickButtonLove(View v, SmallEventCardView smallEventCardView) {

        if (!isLogin) {
            openLogin();
            return;
        }


        if (smallEventCardView.isBookmarked()) {
            smallEventCardView.setBookmarked(false);

            EventData eventData = smallEventCardView.getEventItemData();



            unBookmark(eventData);

        } else {
            smallEventCardView.setBookmarked(true);
            EventData eventData = smallEventCardView.getEventItemData();

            postBookmark(eventData);
        }
    }


    /**
     * Sends the preferences chosen locally to the server, but only for a session with a token
     * whose cached member data has no preferences yet. Otherwise it does nothing.
     */
    private void doPostPreference() {
        if (getxToken() != null && getMemberData().getPreferences() == null) {
            UserPref userPref = getUserPref();
            UserPreference userPreference = new UserPreference();

            ArrayList<String> categories = new ArrayList<>();
            ArrayList<String> cities = new ArrayList<>();

            // The server call takes plain ID lists, so each Category and CityData is reduced to
            // its id, keeping the original order.
            for (Category category : userPref.getCategories()) {
                categories.add(category.getId());
            }

            for (CityData cityData : userPref.getCities()) {
                cities.add(cityData.getId());
            }

            userPreference.setCategories(categories);
            userPreference.setCities(cities);


            Call<AssignPrefResponse> assignPrefCall = clickEOAPIService.postAssignPref(getClientKey(), getxToken(), userPreference);
            assignPrefCall.enqueue(new Callback<AssignPrefResponse>() {
                @Override
                public void onResponse(Call<AssignPrefResponse> call, Response<AssignPrefResponse> response) {

                    // A non-successful HTTP status is ignored without logging. Only onFailure
                    // logs.
                    if (response.isSuccessful()) {
                        AssignPrefResponse assignPrefResponse = response.body();
                        MemberData memberData = getMemberData();

                        // Member data is changed and cached only when the server returns
                        // preferences. Otherwise, an empty body included, the cache is left as is.
                        if (assignPrefResponse != null && assignPrefResponse.getPreferences() != null) {
                            // Save the assigned preferences to the cached member data
                            memberData.setPreferences(assignPrefResponse.getPreferences());
                            putCacheData(memberData);

                        }
                    }

                }

                @Override
                public void onFailure(Call<AssignPrefResponse> call, Throwable t) {
                    Log.e(TAG, t.toString());
                }
            });
        }
    }

    /**
     * Builds a plain-text share message from a fixed link prefix followed by the event id, and
     * lets the user pick a target app through the system chooser.
     */
    private void shareAction(EventData eventData) {
        String linkTmp = "http://app.example/deep/event-detail?eventId=";

        String shareTxt = linkTmp + eventData.getId();

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareTxt);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Check out this site!");

        // The chooser is shown on every share, so no default app is remembered.
        startActivity(Intent.createChooser(sendIntent, "Share"));

    }

    /**
     * Both share overloads read the event stored on the card at bind time and pass it to
     * shareAction.
     */
    @Override
    public void onClickButtonShare(View v, MainEventCardView mainEventCardView) {

        shareAction(mainEventCardView.getEventItemData());

    }

    @Override
    public void onClickButtonShare(View v, SmallEventCardView smallEventCardView) {


        shareAction(smallEventCardView.getEventItemData());

    }


}
