/*
 * Shows the tickets of one booking in a swipeable pager. The booking id comes from a link's query
 * string or from an intent extra. It is used for an asynchronous detail request, whose success
 * builds a TicketFragmentAdapter over the returned booking and whose failure replaces the pager
 * with an error page. Back, the back key and the home button all run through onBackPressed, which
 * returns to the order list when the screen was opened from a confirmation.
 */
package com.velretro.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.velretro.app.Utils.Utils;
import com.velretro.app.constants.ExtraDataField;
import com.velretro.app.cutomActivity.AppActivity;
import com.velretro.app.model.CreateBookingResponse.BookingDetailData;
import com.velretro.app.rest.ClickEOAPIService;
import com.velretro.app.rest.ClickEOServiceGenerator;
import com.velretro.app.widget.ErrorPageView;
import com.velretro.app.widget.LoadingView;
import com.velretro.app.widget.TicketFragmentAdapter;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnRangeSelectedListener;

import es.dmoral.toasty.Toasty;

import java.io.UnsupportedEncodingException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderDetail extends AppActivity implements OnDateSelectedListener, OnRangeSelectedListener, View.OnTouchListener {
    private String TAG = OrderDetail.class.getSimpleName();
    private ClickEOAPIService clickEOAPIService;
    private TicketFragmentAdapter pagerAdapter;
    private LinearLayout contentArea;
    private LoadingView loadingView;
    private ErrorPageView errorPageView;
    private String bookingId;
    private BookingDetailData bookingDetailData;
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        initHeader();

        contentArea = findViewById(R.id.contentArea);
        loadingView = new LoadingView(this);
        errorPageView = new ErrorPageView(this);
        pager = (ViewPager) findViewById(R.id.pager);


        // A link takes priority: when the intent carries a URI, the extra is ignored.
        Uri data = getIntent().getData();
        if (data != null) {
            try {
                // If decoding the query fails, bookingId stays null and the detail request still
                // goes out with it.
                bookingId = Utils.splitQuery(data).get("bookingId");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {

            bookingId = getIntent().getStringExtra(ExtraDataField.BOOKING_ID.toString());
        }

        clickEOAPIService = ClickEOServiceGenerator.createService(ClickEOAPIService.class);
        // The service is created just before the request because loadBookingDetail calls it.
        loadBookingDetail();
        showLoading();
    }

    @Override
    protected void initHeader() {
        super.initHeader();
        topBarView.setHeaderContent(getResources().getString(R.string.title_activity_order_detail));
    }

    private void loadBookingDetail(){
        Call<BookingDetailData> call = clickEOAPIService.getBookingDetail(getClientKey(), getxToken(), bookingId);
        call.enqueue(new Callback<BookingDetailData>() {
            @Override
            public void onResponse(Call<BookingDetailData> call, Response<BookingDetailData> response) {
                // The body is stored before renderPage runs, because renderPage reads
                // bookingDetailData. An unsuccessful reply is treated as not found, and a
                // transport failure as a system error.
                if(response.isSuccessful()){
                    bookingDetailData = response.body();
                    hideLoading();
                    renderPage();
                } else {
                    showErrorPage(getResources().getString(R.string.notification_data_not_found));
                }
            }

            @Override
            public void onFailure(Call<BookingDetailData> call, Throwable t) {
                Log.e(TAG, t.toString());
                showErrorPage(getResources().getString(R.string.notification_system_error));
            }
        });
    }

    private void showLoading(){
        contentArea.addView(loadingView, 0);
    }

    private void hideLoading(){
        contentArea.removeView(loadingView);
    }

    /**
     * Hides the pager as well as the loading view, so only the message remains in the content
     * area.
     */
    private void showErrorPage(String message) {
        hideLoading();
        pager.setVisibility(View.GONE);
        errorPageView.setMessage(message);
        contentArea.addView(errorPageView, 0);
    }

    private void renderPage(){
        // With two or more participants, the padding is left unclipped and a page margin is set so
        // that neighbouring tickets show beside the current one. A single ticket keeps the pager's
        // default look.
        if (bookingDetailData.getParticipants().size() > 1){
            pager.setClipToPadding(false);
            pager.setPageMargin((int) this.getResources().getDimension(R.dimen.content_vertical_space));
        }

        // The adapter receives the whole booking and is rebuilt on each render, with the pager
        // reset to the first ticket.
        pagerAdapter = new TicketFragmentAdapter(this, getSupportFragmentManager(), bookingDetailData);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(0);
        pagerAdapter.notifyDataSetChanged();
    }


    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        Toasty.success(getApplicationContext(), "Test", Toast.LENGTH_LONG);
    }

    @Override
    public void onRangeSelected(@NonNull MaterialCalendarView widget, @NonNull List<CalendarDay> dates) {
        Toasty.success(getApplicationContext(), "Test", Toast.LENGTH_LONG);
    }

    /**
     * When opened from a confirmation, back starts the order list and closes this screen instead
     * of returning to the previous one.
     */
    @Override
    public void onBackPressed() {
        boolean isFromConfirmation = getIntent().getBooleanExtra(ExtraDataField.IS_FROM_CONFIRMATION.toString(), false);
        if (isFromConfirmation) {
            startActivity(new Intent(this, Order.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The back key is routed through onBackPressed and reported as handled, so the confirmation
     * check also applies to it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
         if ((keyCode == KeyEvent.KEYCODE_BACK)) {
             onBackPressed();
             return true;
         }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button follows the same back path.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return false;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns false so touch events are never consumed here and pass on to other handlers.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }

}
