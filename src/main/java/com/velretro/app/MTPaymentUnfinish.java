/*
 * Tells the user that a payment was left unfinished, reusing the shared payment notification
 * layout and keeping the layout's own button label. The button opens HomePage and finishes this
 * screen. The toolbar home arrow also opens HomePage but leaves this screen in the back stack.
 */
package com.velretro.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velretro.app.cutomActivity.AppActivity;

public class MTPaymentUnfinish extends AppActivity {

    private TextView message;
    private Button backHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mtpayment_notification);

        message = findViewById(R.id.message);
        backHome = findViewById(R.id.backHome);

        message.setText(getResources().getString(R.string.mt_payment_un_finish));

        backHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MTPaymentUnfinish.this, HomePage.class);
                startActivity(intent);
                finish();
            }
        });
        initHeader();
    }

    @Override
    protected void initHeader() {
        super.initHeader();
        topBarView.setHeaderContent(getResources().getString(R.string.payment_status_title));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Returning false after starting HomePage keeps the parent's handler from running for this
        // item.
        if (id == android.R.id.home) {
            Intent intent = new Intent(this, HomePage.class);
            startActivity(intent);
            return false;
        }
        return super.onOptionsItemSelected(item);
    }
}
