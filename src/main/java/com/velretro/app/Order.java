/*
 * Shows the user's bookings as a scrolling list of order cards. onCreate sets up a RecyclerView
 * backed by dataSet, shows a loading view and sends two asynchronous requests: one for the booking
 * list and one for finished events. Each callback either stores its results or adds a tag to
 * fetchError, then calls decideResponse. That method counts the answers and either shows an error
 * page or rebuilds the list through initOrderList. Cards are filled through the listener callback
 * onRegistered, which binds one booking to its card view and opens OrderDetail when the card is
 * tapped.
 */
package com.velretro.app;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velretro.app.Utils.BottomNavigationViewHelper;
import com.velretro.app.Utils.DateTimeFormatter;
import com.velretro.app.Utils.Utils;
import com.velretro.app.adapter.order.OrderData;
import com.velretro.app.constants.Constants;
import com.velretro.app.constants.ExtraDataField;
import com.velretro.app.cutomActivity.MainPageActivity;
import com.velretro.app.face.RowType;
import com.velretro.app.listener.ViewData;
import com.velretro.app.model.CreateBookingResponse.BookingDetailData;
import com.velretro.app.model.Payment.TransactionData;
import com.velretro.app.model.SessionDataBooking;
import com.velretro.app.model.bookingListResponse.BookingListResponse;
import com.velretro.app.model.orderItem.OrderItemData;
import com.velretro.app.rest.ClickEOAPIService;
import com.velretro.app.rest.ClickEOServiceGenerator;
import com.velretro.app.widget.ErrorPageView;
import com.velretro.app.widget.LoadingView;
import com.velretro.app.widget.OrderCardView;
import com.velretro.app.widget.rowType.MultipleTypesAdapter;
import com.velretro.app.widget.rowType.OrderCardRowType;
import com.velretro.app.widget.rowType.ViewHolderFactory;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Order extends MainPageActivity implements OrderData.OnLoadListener, ViewData.OnLoadListener {
    private String TAG = Order.class.getSimpleName();
    private ClickEOAPIService clickEOAPIService;
    private MultipleTypesAdapter customAdapter;
    private RelativeLayout contentArea;
    private LoadingView loadingView;
    private ErrorPageView errorPageView;
    private int marginCard, marginEdge;
    /**
     * Tags added by the two request callbacks. The list only grows while the activity lives, and
     * decideResponse checks which tags are present rather than how many there are.
     */
    private ArrayList<String> fetchError = new ArrayList<>();
    /**
     * Counts request callbacks that have run, whether they succeeded or failed. initOrderList
     * reads 2 as meaning both requests have answered.
     */
    private int answers = 0;
    /**
     * LIST_TAG and FINISH_EVENT_TAG mark a request that failed or returned an unsuccessful
     * response. The two EMPTY_ tags mark a successful request whose count was 0.
     */
    private final String LIST_TAG = "LIST_TAG";
    private final String FINISH_EVENT_TAG = "FINISH_EVENT_TAG";
    private final String EMPTY_LIST_TAG = "EMPTY_LIST_TAG";
    private final String EMPTY_FINISH_TAG = "EMPTY_FINISH_TAG";
    /**
     * Replaced by the booking-list results. Only these bookings become cards.
     */
    private ArrayList<BookingDetailData> listBooking = new ArrayList<BookingDetailData>();
    /**
     * Replaced by the finished-event results. They are never turned into cards and only decide
     * whether the loading view is removed.
     */
    private ArrayList<BookingDetailData> finishedBooking = new ArrayList<BookingDetailData>();
    protected ArrayList<RowType> dataSet;

    private OrderItemData orderItemData;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);

        contentArea = findViewById(R.id.contentArea);
        loadingView = new LoadingView(this);
        errorPageView = new ErrorPageView(this);

        // getDimension returns pixels as a float, and the cast drops the fraction, so 12.75
        // becomes 12. Both margins are later applied to each card.
        marginCard = (int) getResources().getDimension(R.dimen.content_vertical_space);
        marginEdge = (int) getResources().getDimension(R.dimen.content_horizontal_space);

        initHeader();
        navigation = findViewById(R.id.navigation);
        navigation.setSelectedItemId(R.id.navigation_order);
        BottomNavigationViewHelper.removeShiftMode(navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        // initOrderList clears and refills this same list in place, then notifies customAdapter,
        // so the reference must not be replaced.
        dataSet = new ArrayList<RowType>();
        RecyclerView recyclerView = findViewById(R.id.orderContent);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        customAdapter = new MultipleTypesAdapter(dataSet);
        recyclerView.setAdapter(customAdapter);

        // Sample order item parsed from static JSON
        orderItemData = new Gson().fromJson("{\n" +
                "\t\"orderId\": \"2382973293\",\n" +
                "\t\"orderStatus\": \"BOOKED\",\n" +
                "\t\"session\": {\n" +
                "\t\t\"id\": \"1\",\n" +
                "\t\t\"isActive\": \"false\",\n" +
                "\t\t\"title\": \"Schedule 1\",\n" +
                "\t\t\"date\": {\n" +
                "\t\t\t\"month\": \"1\",\n" +
                "\t\t\t\"day\": \"20\",\n" +
                "\t\t\t\"year\": \"2018\"\n" +
                "\t\t},\n" +
                "\t\t\"startTime\": {\n" +
                "\t\t\t\"hour\": \"11\",\n" +
                "\t\t\t\"minute\": \"00\"\n" +
                "\t\t},\n" +
                "\t\t\"finishTime\": {\n" +
                "\t\t\t\"hour\": \"13\",\n" +
                "\t\t\t\"minute\": \"00\"\n" +
                "\t\t}\n" +
                "\t},\n" +
                "\t\"eventDetail\": {\n" +
                "\t\t\"id\": \"1\",\n" +
                "\t\t\"title\": \"Event Satu Juara\",\n" +
                "\t\t\"speakers\": [\n" +
                "\t\t\t\"Sample Speaker\"\n" +
                "\t\t],\n" +
                "\t\t\"imageUrl\": \"http://images.example/event.jpg\",\n" +
                "\t\t\"smallImageUrl\": \"http://images.example/event.jpg\",\n" +
                "\t\t\"date\": {\n" +
                "\t\t\t\"month\": \"1\",\n" +
                "\t\t\t\"day\": \"20\",\n" +
                "\t\t\t\"year\": \"2018\"\n" +
                "\t\t},\n" +
                "\t\t\"startTime\": {\n" +
                "\t\t\t\"hour\": \"11\",\n" +
                "\t\t\t\"minute\": \"00\"\n" +
                "\t\t},\n" +
                "\t\t\"finishTime\": {\n" +
                "\t\t\t\"hour\": \"13\",\n" +
                "\t\t\t\"minute\": \"00\"\n" +
                "\t\t},\n" +
                "\t\t\"location\": {\n" +
                "\t\t\t\"id\": \"12132\",\n" +
                "\t\t\t\"name\": \"Jakarta\",\n" +
                "\t\t\t\"shortName\": \"Jakarta\",\n" +
                "\t\t\t\"address\": \"Sample Street 1, Sample Town\"\n" +
                "\t\t},\n" +
                "\t\t\"session\": [\n" +
                "\t\t\t{\n" +
                "\t\t\t\t\"id\": \"1\",\n" +
                "\t\t\t\t\"isActive\": \"false\",\n" +
                "\t\t\t\t\"title\": \"Schedule 1\",\n" +
                "\t\t\t\t\"date\": {\n" +
                "\t\t\t\t\t\"month\": \"1\",\n" +
                "\t\t\t\t\t\"day\": \"20\",\n" +
                "\t\t\t\t\t\"year\": \"2018\"\n" +
                "\t\t\t\t},\n" +
                "\t\t\t\t\"startTime\": {\n" +
                "\t\t\t\t\t\"hour\": \"11\",\n" +
                "\t\t\t\t\t\"minute\": \"00\"\n" +
                "\t\t\t\t},\n" +
                "\t\t\t\t\"finishTime\": {\n" +
                "\t\t\t\t\t\"hour\": \"13\",\n" +
                "\t\t\t\t\t\"minute\": \"00\"\n" +
                "\t\t\t\t}\n" +
                "\t\t\t},\n" +
                "\t\t\t{\n" +
                "\t\t\t\t\"id\": \"2\",\n" +
                "\t\t\t\t\"isActive\": \"true\",\n" +
                "\t\t\t\t\"title\": \"Schedule 2\",\n" +
                "\t\t\t\t\"date\": {\n" +
                "\t\t\t\t\t\"month\": \"1\",\n" +
                "\t\t\t\t\t\"day\": \"25\",\n" +
                "\t\t\t\t\t\"year\": \"2018\"\n" +
                "\t\t\t\t},\n" +
                "\t\t\t\t\"startTime\": {\n" +
                "\t\t\t\t\t\"hour\": \"11\",\n" +
                "\t\t\t\t\t\"minute\": \"00\"\n" +
                "\t\t\t\t},\n" +
                "\t\t\t\t\"finishTime\": {\n" +
                "\t\t\t\t\t\"hour\": \"13\",\n" +
                "\t\t\t\t\t\"minute\": \"00\"\n" +
                "\t\t\t\t}\n" +
                "\t\t\t},\n" +
                "\t\t\t{\n" +
                "\t\t\t\t\"id\": \"3\",\n" +
                "\t\t\t\t\"isActive\": \"true\",\n" +
                "\t\t\t\t\"title\": \"Schedule 3\",\n" +
                "\t\t\t\t\"date\": {\n" +
                "\t\t\t\t\t\"month\": \"2\",\n" +
                "\t\t\t\t\t\"day\": \"6\",\n" +
                "\t\t\t\t\t\"year\": \"2018\"\n" +
                "\t\t\t\t},\n" +
                "\t\t\t\t\"startTime\": {\n" +
                "\t\t\t\t\t\"hour\": \"11\",\n" +
                "\t\t\t\t\t\"minute\": \"00\"\n" +
                "\t\t\t\t},\n" +
                "\t\t\t\t\"finishTime\": {\n" +
                "\t\t\t\t\t\"hour\": \"13\",\n" +
                "\t\t\t\t\t\"minute\": \"00\"\n" +
                "\t\t\t\t}\n" +
                "\t\t\t}\n" +
                "\t\t],\n" +
                "\t\t\"price\": {\n" +
                "\t\t\t\"currency\": \"IDR\",\n" +
                "\t\t\t\"amount\": \"200000\"\n" +
                "\t\t},\n" +
                "\t\t\"detail\": \"Lorem Ipsum is simply dummy text of the printing and typesetting industry. Lorem Ipsum has been the industry's standard dummy text ever since the 1500s, when an unknown printer took a galley of type and scrambled it to make a type specimen book. It has survived not only five centuries\",\n" +
                "\t\t\"mapLocation\": {\n" +
                "\t\t\t\"latitude\": \"-6.234506\",\n" +
                "\t\t\t\"longitude\": \"106.825391\"\n" +
                "\t\t},\n" +
                "\t\t\"isBookmarked\": \"true\"\n" +
                "\t}\n" +
                "}", OrderItemData.class);

        // The loading view is added before the requests go out. Whichever answer first produces
        // cards, or the error page, removes it.
        showLoading();

        // The service must exist before loadBookingList and loadFinishedEvent run, because both
        // calls go through it.
        clickEOAPIService = ClickEOServiceGenerator.createService(ClickEOAPIService.class);
        // The two requests run side by side and can answer in either order. decideResponse handles
        // both orders.
        loadBookingList();
        loadFinishedEvent();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, not only on creation, so the login check repeats each time the
        // screen comes back into view.
        checkLogin(this, Login.class);
    }

    @Override
    protected void initHeader() {
        super.initHeader();
        // The top bar shows only the title here, because its navigation is hidden.
        topBarView.hideNavigation();
        topBarView.setHeaderContent(getResources().getString(R.string.title_activity_order));
    }

    private void showLoading() {
        contentArea.addView(loadingView, 0);
    }

    private void hideLoading() {
        contentArea.removeView(loadingView);
    }

    /**
     * Requests the booking list with the client key and token. On success the results replace
     * listBooking. An HTTP error or a transport failure adds LIST_TAG instead. Every path ends in
     * exactly one decideResponse call, which keeps answers accurate.
     */
    private void loadBookingList(){

        Call<BookingListResponse> bookingListResponseCall = clickEOAPIService.getBookingList(getClientKey(), getxToken());
        bookingListResponseCall.enqueue(new Callback<BookingListResponse>() {
            @Override
            public void onResponse(Call<BookingListResponse> call, Response<BookingListResponse> response) {
                if (response.isSuccessful()) {
                    listBooking = response.body().getResults();
                    // A successful reply with a count of 0 is still recorded as empty, so that the
                    // error page can tell empty from failed when both lists turn out empty.
                    if (response.body().getCount() == 0) {
                        fetchError.add(EMPTY_LIST_TAG);
                    }
                } else {
                    fetchError.add(LIST_TAG);
                }

                decideResponse();
            }

            @Override
            public void onFailure(Call<BookingListResponse> call, Throwable t) {
                Log.e(TAG, t.toString());
                fetchError.add(LIST_TAG);
                decideResponse();
            }
        });

    }

    /**
     * Mirrors loadBookingList for finished events. It stores results in finishedBooking and uses
     * EMPTY_FINISH_TAG and FINISH_EVENT_TAG, so the two requests never overwrite each other's
     * tags.
     */
    private void loadFinishedEvent(){
        Call<BookingListResponse> bookingFinishListResponseCall = clickEOAPIService.getFinishedEvent(getClientKey(), getxToken());
        bookingFinishListResponseCall.enqueue(new Callback<BookingListResponse>() {
            @Override
            public void onResponse(Call<BookingListResponse> call, Response<BookingListResponse> response) {
                if (response.isSuccessful()) {
                    finishedBooking = response.body().getResults();
                    if (response.body().getCount() == 0) {
                        fetchError.add(EMPTY_FINISH_TAG);
                    }
                } else {
                    fetchError.add(FINISH_EVENT_TAG);
                }
                decideResponse();
            }

            @Override
            public void onFailure(Call<BookingListResponse> call, Throwable t) {
                Log.e(TAG, t.toString());
                fetchError.add(FINISH_EVENT_TAG);
                decideResponse();
            }
        });
    }

    /**
     * Runs once per answer. If both requests failed it shows a system error. If both came back
     * empty it shows a not-found message. Any other mix rebuilds the list. Example: the list
     * request fails first, so fetchError is [LIST_TAG]; no pair matches and initOrderList runs
     * with answers 1. Then finished events return count 0, so fetchError is [LIST_TAG,
     * EMPTY_FINISH_TAG]; still no pair matches, and initOrderList shows the final message.
     */
    private void decideResponse() {
        answers++;
        if (fetchError.size() > 0) {
            boolean isEmptyList = Utils.checkIfExistsInArray(fetchError, EMPTY_LIST_TAG);
            boolean isEmptyFinish = Utils.checkIfExistsInArray(fetchError, EMPTY_FINISH_TAG);
            boolean isListError = Utils.checkIfExistsInArray(fetchError, LIST_TAG);
            boolean isFinishError = Utils.checkIfExistsInArray(fetchError, FINISH_EVENT_TAG);
            // Both pair checks need tags from both requests, so neither can match on the first
            // answer.
            if(isListError && isFinishError){
                hideLoading();
                showErrorPage(getResources().getString(R.string.notification_system_error));
                return;
            }
            if(isEmptyList && isEmptyFinish){
                hideLoading();
                showErrorPage(getResources().getString(R.string.notification_data_not_found));
                return;
            }
        }
        // Reached after the first answer as well as the second, so cards from the booking list can
        // show before the finished-event request returns.
        initOrderList();
    }

    /**
     * Removes the loading view first, so the error page is not shown together with the spinner.
     * Removing a view that is not a child does nothing, so calling this after the loading view is
     * gone is harmless.
     */
    private void showErrorPage(String message) {
        hideLoading();
        errorPageView.setMessage(message);
        contentArea.addView(errorPageView, 0);
    }

    private void initOrderList() {
        // Rebuilt after each response, so start from an empty list
        dataSet.clear();
        // Only bookings from listBooking are added as rows, and each row keeps this activity as
        // its listener for onRegistered.
        if (listBooking.size() > 0) {
            hideLoading();
            for(BookingDetailData booking: listBooking) {
                OrderCardRowType orderCardRowType = new OrderCardRowType(booking, this);
                dataSet.add(orderCardRowType);
            }
        }

        // Finished events only remove the loading view. Even with results they add no rows.
        if (finishedBooking.size() > 0) {
            hideLoading();
        }

        if (finishedBooking.size() > 0 && listBooking.size() > 0) {
            hideLoading();
        }

        customAdapter.notifyDataSetChanged();

        // Both requests answered and nothing is listed: say why instead of loading for good.
        if (answers == 2 && dataSet.isEmpty()) {
            showErrorPage(getResources().getString(Utils.checkIfExistsInArray(fetchError, LIST_TAG) ? R.string.notification_system_error : R.string.notification_data_not_found));
        }
    }

    /**
     * Styles one card from three resource ids: background is a color for the order area, status is
     * a string for the status label, and layout is a drawable for the card itself. It also applies
     * the same margins that onRegistered uses.
     */
    private void setCardStyle (final ViewHolderFactory.OrderCardHolder holder, int background, int status, int layout){
        OrderCardView areaView = holder.getItemView();
        View orderArea = areaView.getOrderArea();
        TextView orderStatus = areaView.getOrderStatus();

        areaView.setMargins(marginEdge, marginCard, marginEdge, marginCard);
        areaView.setBackground(getResources().getDrawable(layout));
        orderArea.setBackgroundColor(getResources().getColor(background));
        orderStatus.setText(getResources().getString(status));
    }

    /**
     * Fills one order card from a booking. It sets the code, title, month and day, the full date
     * with start and end times, the margins, the elevation, a status label, and the event picture.
     * A click opens that booking's detail.
     */
    @Override
    public void onRegistered(final ViewHolderFactory.OrderCardHolder holder, final BookingDetailData booking) {

        SessionDataBooking sessionData = booking.getEventSession();
        TransactionData data = booking.getTransaction();

        // Whether the event is free, together with the presence of a transaction, selects the
        // status label further down.
        boolean isFree = booking.getEventSession().getEvent().isFree();


        // Start and end share the session's date and differ only in time. For a session from 11:00
        // to 13:00, the two calendars fall on the same day two hours apart.
        Calendar calendarStartDate = DateTimeFormatter.getDate(Utils.convertToMonthDayYear(sessionData.getSessionDate()), Utils.convertToHourMinute(sessionData.getStartTime()));
        Calendar calendarEndDate = DateTimeFormatter.getDate(Utils.convertToMonthDayYear(sessionData.getSessionDate()), Utils.convertToHourMinute(sessionData.getEndTime()));

        OrderCardView areaView = holder.getItemView();
        TextView orderStatus = areaView.getOrderStatus();

        areaView.getCode().setText(String.format(getResources().getString(R.string.booking_id_label), booking.getCode()));
        areaView.getTitle().setText(sessionData.getEvent().getTitle());
        // The month and day badges come from the start calendar only, with "MMM" giving the short
        // month name and "d" giving the day without a leading zero.
        areaView.getMonth().setText(DateTimeFormatter.format(calendarStartDate, "MMM"));
        areaView.getDay().setText(DateTimeFormatter.format(calendarStartDate, "d"));

        String fullDate = DateTimeFormatter.format(calendarStartDate, Constants.DATE_FORMAT_FULL_SMALL_MONTH);
        String startTime = DateTimeFormatter.format(calendarStartDate, Constants.DATE_FORMAT_HOUR_MINUTE);
        String endTime = DateTimeFormatter.format(calendarEndDate, Constants.DATE_FORMAT_HOUR_MINUTE);

        // The formatted date and the two times fill the full_date_time_format string in that
        // order.
        areaView.getTime().setText(String.format(getResources().getString(R.string.full_date_time_format), fullDate, startTime, endTime));

        areaView.setMargins(marginEdge, marginCard, marginEdge, marginCard);

        // setElevation exists only on Lollipop and later, so older devices keep a flat card.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            areaView.setElevation(getResources().getDimension(R.dimen.card_elevation));
        }

        // With no transaction, a paid event shows the booked label and a free event shows ISSUED.
        // Once a transaction exists, its own status text is shown whether or not the event is
        // free.
        if (data == null && !isFree) {
            orderStatus.setText(getResources().getString(R.string.booked_label));
        } else if (data == null && isFree) {
            orderStatus.setText(getResources().getString(R.string.ISSUED));
        } else {
            orderStatus.setText(data.getTransactionStatus());
        }



        Glide.with(this)
                .load(Utils.imgUrl(sessionData.getEvent().getPicture()))
                .into(areaView.getImageView());


        // A fresh listener is set each time the card is bound. It passes the booking id and the
        // next navigation value to OrderDetail.
        areaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent detail = new Intent(Order.this, OrderDetail.class);
                detail.putExtra(ExtraDataField.BOOKING_ID.toString(), booking.getId());
                detail.putExtra(ExtraDataField.NAV.toString(), getNextNavigation());
                startActivity(detail);

            }
        });



    }

    /**
     * The remaining listener callbacks belong to row types this list never adds, so they bind
     * nothing.
     */
    @Override
    public void onRegistered(View view, BookingDetailData data) {}

    @Override
    public void onRegistered(ViewHolderFactory.ButtonViewHolder holder) {}

    @Override
    public void onRegistered(ViewHolderFactory.HeaderViewHolder holder) {}

    @Override
    public void onRegistered(ViewHolderFactory.TitleViewHolder holder) {}
}
