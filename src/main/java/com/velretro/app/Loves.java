/*
 * Shows the events matched by the bookmark search spec as a vertical list of cards, loaded once
 * when the screen is created. A loading view is placed in contentArea first. loadData then either
 * fills dataSet with one row per event and refreshes the shared adapter, or swaps in the error
 * page for a null, empty or failed response. Rows are handed this activity as their listener, and
 * the onRegistered overloads give each card its margins, bookmark state, detail navigation and
 * love and share handlers.
 */
package com.velretro.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velretro.app.Utils.EventRenderer;
import com.velretro.app.Utils.EventsUtils;
import com.velretro.app.constants.ExtraDataField;
import com.velretro.app.cutomActivity.MainPageActivity;
import com.velretro.app.face.EoView;
import com.velretro.app.face.RowType;
import com.velretro.app.listener.EventDataListener;
import com.velretro.app.listener.ViewData;
import com.velretro.app.model.EventData;
import com.velretro.app.model.EventsResponse.EventsResponse;
import com.velretro.app.rest.ClickEOAPIService;
import com.velretro.app.rest.ClickEOServiceGenerator;
import com.velretro.app.widget.ErrorPageView;
import com.velretro.app.widget.LoadingView;
import com.velretro.app.widget.MainEventCardView;
import com.velretro.app.widget.SmallEventCardView;
import com.velretro.app.widget.rowType.MainLayoutRowType;
import com.velretro.app.widget.rowType.MultipleTypesAdapter;
import com.velretro.app.widget.rowType.ViewHolderFactory;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Loves extends MainPageActivity implements ViewData.OnLoadListener, EventDataListener.OnLoadListener, EoView.OnClickButtonLove, EoView.OnClickButtonShare {

    private final String TAG = Loves.class.getSimpleName();

    private ClickEOAPIService clickEOAPIService;
    private LoadingView loadingView;
    private ErrorPageView errorView;
    private RelativeLayout contentArea;
    /**
     * Both margins are pixel sizes from dimension resources; getDimension returns a float that the
     * cast truncates, so for example 15.75 px becomes 15.
     */
    private int marginCard;
    private int marginEdge;

    private EventsResponse eventsResponse;
    /**
     * Backing list shared with customAdapter; showLoading clears it and loadData appends to it,
     * and each change is followed by notifyDataSetChanged so the list redraws.
     */
    protected ArrayList<RowType> dataSet;
    private MultipleTypesAdapter customAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loves);

        marginCard = (int) getResources().getDimension(R.dimen.content_vertical_space);
        marginEdge = (int) getResources().getDimension(R.dimen.content_horizontal_space);

        clickEOAPIService = ClickEOServiceGenerator.createService(ClickEOAPIService.class);
        contentArea = findViewById(R.id.contentArea);

        loadingView = new LoadingView(this);
        errorView = new ErrorPageView(this);

        initHeader();

        dataSet = new ArrayList<RowType>();
        customAdapter = new MultipleTypesAdapter(dataSet);

        final RecyclerView rv = findViewById(R.id.bookmarksContent);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(layoutManager);
        rv.setHasFixedSize(true);
        rv.setAdapter(customAdapter);

        // Must follow the adapter setup, because showLoading clears dataSet and notifies
        // customAdapter, and both are null before this point.
        initPreloadView();

        // loadData runs once per onCreate, so the list is not reloaded when the user returns to an
        // existing instance of this screen.
        loadData();
    }

    @Override
    protected void initHeader() {
        super.initHeader();
        topBarView.setHeaderContent(getResources().getString(R.string.title_activity_loves));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * loadData only adds main-layout rows, so button, title and header holders are left as they
     * are.
     */
    @Override
    public void onRegistered(ViewHolderFactory.ButtonViewHolder buttonViewHolder) {

    }

    @Override
    public void onRegistered(ViewHolderFactory.TitleViewHolder titleViewHolder) {

    }

    @Override
    public void onRegistered(ViewHolderFactory.HeaderViewHolder headerViewHolder) {

    }

    /**
     * Binds a large card: renders the event into the holder's view, applies edge and vertical
     * margins on both sides, and makes this activity the love and share handler.
     */
    @Override
    public void onRegistered(ViewHolderFactory.MainEventLayoutHolder mainEventLayoutHolder, final EventData eventData) {
        MainEventCardView mainEventCardView = EventRenderer.renderCardEvent(this, mainEventLayoutHolder.getItemView(), eventData);
        mainEventCardView.setEventItemData(eventData);
        mainEventCardView.setMargins(marginEdge, marginCard, marginEdge, marginCard);
        mainEventCardView.setOnClickButtonLove(this);
        mainEventCardView.setOnClickButtonShare(this);
        // Tapping the card body opens the event detail with the event id, title and next
        // navigation target as extras.
        mainEventCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentDetail = new Intent(Loves.this, EventDetail.class);
                intentDetail.putExtra(ExtraDataField.EVENT_ID.toString(), eventData.getId());
                intentDetail.putExtra(ExtraDataField.EVENT_TITLE.toString(), eventData.getTitle());
                intentDetail.putExtra(ExtraDataField.NAV.toString(), getNextNavigation());
                startActivity(intentDetail);

            }
        });
        mainEventCardView.setBookmarked(eventData.isBookmark());
    }

    @Override
    public void onRegistered(ViewHolderFactory.SmallEventLayoutHolder smallEventLayoutHolder, final EventData eventData) {
        // Binds a small card the same way as the large one, with the same margins, detail
        // navigation and bookmark state.
        SmallEventCardView smallEventCardView = EventRenderer.renderCardEvent(this, smallEventLayoutHolder.getItemView(), eventData);
        smallEventCardView.setOnClickButtonLove(this);
        smallEventCardView.setOnClickButtonShare(this);
        smallEventCardView.setEventItemData(eventData);
        smallEventCardView.setMargins(marginEdge, marginCard, marginEdge, marginCard);
        smallEventCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentDetail = new Intent(Loves.this, EventDetail.class);
                intentDetail.putExtra(ExtraDataField.EVENT_ID.toString(), eventData.getId());
                intentDetail.putExtra(ExtraDataField.EVENT_TITLE.toString(), eventData.getTitle());
                intentDetail.putExtra(ExtraDataField.NAV.toString(), getNextNavigation());

                startActivity(intentDetail);

            }
        });
        smallEventCardView.setBookmarked(eventData.isBookmark());
    }

    @Override
    public void onClickButtonLove(View button, SmallEventCardView eoView) {
        Toasty.success(getApplicationContext(), eoView.getEventItemData().getTitle(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClickButtonLove(View button, MainEventCardView eoView) {

    }

    /**
     * Requests events for the bookmark search spec with the client key and token; results are
     * appended, so dataSet is expected to have been emptied by showLoading beforehand.
     */
    private void loadData() {
        Map<String, String> searchSpec = EventsUtils.getBookmark();
        Call<EventsResponse> call = clickEOAPIService.getEvents(getClientKey(), getxToken(), searchSpec);
        call.enqueue(new Callback<EventsResponse>() {
            @Override
            public void onResponse(Call<EventsResponse> call, Response<EventsResponse> response) {
                if (response.isSuccessful()) {
                    eventsResponse = response.body();
                    hideLoading();
                    // A 2xx response with no body is handled as a system error rather than as an
                    // empty list.
                    if (eventsResponse == null) {
                        showErrorPage(getResources().getString(R.string.notification_system_error));
                    } else {
                        // An empty result list shows the not-found message instead of leaving a
                        // blank RecyclerView.
                        if (!eventsResponse.getResults().isEmpty()) {
                            hideErrorPage();
                            for (EventData item : eventsResponse.getResults()) {
                                dataSet.add(new MainLayoutRowType(item, Loves.this));
                            }
                            customAdapter.notifyDataSetChanged();
                        } else {
                            showErrorPage(getResources().getString(R.string.notification_data_not_found));
                        }
                    }

                } else {
                    hideLoading();
                    showErrorPage(getResources().getString(R.string.notification_system_error));
                }
            }

            @Override
            public void onFailure(Call<EventsResponse> call, Throwable t) {
                Log.e(TAG, t.toString());
                // showErrorPage removes the loading view itself, so a network failure also clears
                // it.
                showErrorPage(getResources().getString(R.string.notification_system_error));
            }
        });
    }


    private void initPreloadView() {
        showLoading();
    }

    /**
     * Resets the screen to its loading state: empties the list, removes any error page and adds
     * the loading view after contentArea's existing children.
     */
    private void showLoading() {
        dataSet.clear();
        customAdapter.notifyDataSetChanged();
        hideErrorPage();
        // addView throws if loadingView already has a parent, so this relies on hideLoading having
        // run since the previous call.
        contentArea.addView(loadingView);
    }

    private void hideLoading() {
        // removeView does nothing when the view is not a child, so this and hideErrorPage can be
        // called repeatedly without harm.
        contentArea.removeView(loadingView);
    }

    private void showErrorPage(String message) {
        hideLoading();
        errorView.setMessage(message);
        // Index 0 makes the error page the first child of contentArea, so it is drawn beneath any
        // views already there.
        contentArea.addView(errorView, 0);
    }

    private void hideErrorPage() {
        contentArea.removeView(errorView);
    }

    /**
     * Builds a plain-text share holding a link to the event's detail page keyed by event id, with
     * a fixed subject, and lets the user pick the receiving app through a chooser.
     */
    private void shareAction(EventData eventData) {
        // Set up the data needed to share


        String url = "http://events.example/deep/event-detail?eventId=" + eventData.getId();
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        String subject = "Check out this site!";

        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_TEXT, url);
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        startActivity(Intent.createChooser(intent, "Share"));
    }

    /**
     * Both card sizes share through shareAction, using the event data attached to the tapped card.
     */
    @Override
    public void onClickButtonShare(View button, SmallEventCardView eoView) {
        shareAction(eoView.getEventItemData());
    }

    @Override
    public void onClickButtonShare(View button, MainEventCardView eoView) {
        shareAction(eoView.getEventItemData());
    }
}
