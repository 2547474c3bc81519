/*
 * A card showing one certificate: an image loaded from a URL, a description, publish and expiry
 * dates, and a download button. The constructor inflates the card and looks up its child views.
 * Callers then fill it through the setters or directly through the exposed child views.
 * setCertificateInfo only stores the model without drawing anything. A tap on the download button
 * passes the tapped view and that stored model to the registered listener.
 */
package com.velretro.app.widget;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velretro.app.R;
import com.velretro.app.Utils.DateTimeFormatter;
import com.velretro.app.constants.Constants;
import com.velretro.app.face.EoView;
import com.velretro.app.model.HourMinute;
import com.velretro.app.model.MonthDayYear;
import com.velretro.app.model.orderItem.CertificateInfo;

import java.util.Calendar;

public class CertificateView extends RelativeLayout implements View.OnClickListener {

    private Context context;
    private CertificateInfo certificateInfo;
    private ImageView imageArea;
    private ImageButton downloadButton;
    private TextView descriptionArea;
    private TextView publishDateArea;
    private TextView expiredDateArea;
    private EoView.OnClickDownloadCertificate onClickDownloadCertificate;

    public CertificateView(Context context) {
        super(context);

        this.context = context;
        initComponent();
    }

    private void initComponent() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.c_sertificate_card, this);

        // The width matches the parent and the height wraps the card, for placement inside a
        // LinearLayout.
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Elevation is only available from Lollipop on, so older devices show the card flat.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(getResources().getDimension(R.dimen.card_elevation));
        }

        imageArea = (ImageView) findViewById(R.id.imgCertificate);
        downloadButton = (ImageButton) findViewById(R.id.downloadButton);
        descriptionArea = (TextView) findViewById(R.id.certificateInfo);
        publishDateArea = (TextView) findViewById(R.id.certificatePublish);
        expiredDateArea = (TextView) findViewById(R.id.certificateExpired);

        downloadButton.setOnClickListener(this);
    }

    public void setOnClickDownloadCertificate(EoView.OnClickDownloadCertificate onClickDownloadCertificate) {
        this.onClickDownloadCertificate = onClickDownloadCertificate;
    }

    public CertificateInfo getCertificateInfo() {
        return certificateInfo;
    }

    /**
     * Updates no text or image; the stored model is only handed to the download listener.
     */
    public void setCertificateInfo(CertificateInfo certificateInfo) {
        this.certificateInfo = certificateInfo;
    }

    /**
     * The child views are exposed so callers can style or fill them beyond what the setters
     * provide.
     */
    public ImageView getImageArea() {
        return imageArea;
    }

    public ImageButton getDownloadButton() {
        return downloadButton;
    }

    public TextView getDescriptionArea() {
        return descriptionArea;
    }

    public TextView getPublishDateArea() {
        return publishDateArea;
    }

    public TextView getExpiredDateArea() {
        return expiredDateArea;
    }

    /**
     * Glide loads the URL in the background, tied to the stored context, and places the result
     * into imageArea.
     */
    public void setCertificateImage(String imageUrl) {
        Glide.with(context)
                .load(imageUrl)
                .into(imageArea);
    }

    public void setDescription(String description) {
        descriptionArea.setText(description);
    }

    public void setPublishDate(MonthDayYear publishDate) {
        // Builds a Calendar from the date plus a new HourMinute and formats it with
        // DATE_FORMAT_FULL_SMALL_MONTH; setExpiredDate does the same for the expiry text.
        Calendar cal = DateTimeFormatter.getDate(publishDate, new HourMinute());
        publishDateArea.setText(DateTimeFormatter.format(cal, Constants.DATE_FORMAT_FULL_SMALL_MONTH));
    }

    public void setExpiredDate(MonthDayYear expiredDate) {
        Calendar cal = DateTimeFormatter.getDate(expiredDate, new HourMinute());
        expiredDateArea.setText(DateTimeFormatter.format(cal, Constants.DATE_FORMAT_FULL_SMALL_MONTH));
    }

    @Override
    public void onClick(View view) {
        // Without a listener the tap is ignored; certificateInfo is null if setCertificateInfo was
        // never called.
        if (onClickDownloadCertificate != null) onClickDownloadCertificate.onClickButtonDownloadCertificate(view, certificateInfo);
    }
}
