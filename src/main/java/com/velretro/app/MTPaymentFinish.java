/*
 * Confirms a finished payment using the same notification layout as the other payment status
 * screens, relabelling its button to lead to the e-ticket list. The button opens Order and the
 * toolbar home arrow opens HomePage, and both paths finish this screen so Back does not return to
 * it.
 */
package com.velretro.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velretro.app.cutomActivity.AppActivity;

public class MTPaymentFinish extends AppActivity {

    private TextView message;
    private Button backHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mtpayment_notification);

        message = findViewById(R.id.message);
        backHome = findViewById(R.id.backHome);

        message.setText(getResources().getString(R.string.mt_payment_finish));
        backHome.setText(R.string.go_e_ticket);
        backHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button leads to Order rather than HomePage, matching the e-ticket label set
                // just above.
                Intent intent = new Intent(MTPaymentFinish.this, Order.class);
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
        // The home arrow goes to HomePage instead of Order; returning false means super is not
        // consulted for this item.
        if (id == android.R.id.home) {
            Intent intent = new Intent(this, HomePage.class);
            startActivity(intent);
            finish();
            return false;
        }
        return super.onOptionsItemSelected(item);
    }
}
