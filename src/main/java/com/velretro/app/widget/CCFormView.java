/*
 * Credit card entry form built in code inside the form_view container of c_cc_view: a card-number
 * row, a row with expiry and CVV side by side, and a name row, each field wrapped in a FieldTitle
 * label. Key listeners and length filters restrict what can be typed, and watchers react as the
 * number and expiry change. getCreditCardData reads the four fields into one CreditCardData object
 * created at construction, so every call refills and returns that same instance.
 */
package com.velretro.app.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velretro.app.R;
import com.velretro.app.face.CustomEOView;
import com.velretro.app.listener.CreditCardExpiredDateWatcher;
import com.velretro.app.listener.CreditCardNumberWatcher;
import com.velretro.app.model.Payment.CreditCardData;

public class CCFormView extends RelativeLayout implements CustomEOView {

    private EditText ccNumber;
    private EditText ccValidDate;
    private EditText ccCVVNumber;
    private EditText ccName;
    private CreditCardData creditCardData;
    /**
     * Kept because getField builds EditTexts from it; each constructor assigns it before calling
     * initComponent.
     */
    private Context context;
    private LinearLayout contentArea;
    private int padding, bgColor, textColor, textSize;

    public CCFormView(Context context) {
        super(context);
        this.context = context;
        initComponent();
    }

    public CCFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initComponent();
    }

    public CCFormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initComponent();
    }

    @Override
    public void initComponent() {
        inflate(getContext(), R.layout.c_cc_view, this);

        contentArea = (LinearLayout) findViewById(R.id.form_view);

        // These four must be read before the first getField call, which applies them; before that
        // they are 0, giving no padding, zero-size text and transparent colors.
        padding = (int) getResources().getDimension(R.dimen.padding_field);
        textSize = (int) getResources().getDimension(R.dimen.font_size_normal);
        bgColor = getResources().getColor(R.color.backgroundField);
        textColor = getResources().getColor(R.color.textFieldColor);

        creditCardData = new CreditCardData();
        ccNumber = getField();
        // Only digits and spaces can be typed; the length filter then caps the number at 23
        // characters, spaces included.
        ccNumber.setKeyListener(DigitsKeyListener.getInstance("0123456789 "));
        InputFilter[] numberFilters = new InputFilter[1];
        numberFilters[0] = new InputFilter.LengthFilter(23);
        ccNumber.setFilters(numberFilters);
        ccNumber.addTextChangedListener(new CreditCardNumberWatcher());
        ccValidDate = getField();
        ccValidDate.setKeyListener(DigitsKeyListener.getInstance("0123456789/"));
        InputFilter[] validDateFilters = new InputFilter[1];
        // Five characters is exactly MM/YY, and only digits and the slash are accepted.
        validDateFilters[0] = new InputFilter.LengthFilter(5);
        ccValidDate.setFilters(validDateFilters);
        ccValidDate.addTextChangedListener(new CreditCardExpiredDateWatcher(ccValidDate));
        ccCVVNumber = getField();
        ccCVVNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
        ccName = getField();

        FieldTitle ccNumberFT = new FieldTitle(getContext(), getResources().getString(R.string.cc_number_label), ccNumber);
        ccNumberFT.setMargins(0, padding, 0, padding);

        LinearLayout secondRow = new LinearLayout(context);
        secondRow.setOrientation(LinearLayout.HORIZONTAL);

        FieldTitle ccValidDateFT = new FieldTitle(getContext(), getResources().getString(R.string.cc_expired_label), ccValidDate);
        LinearLayout.LayoutParams fieldParams = ccValidDateFT.getLayoutParams();
        // In the horizontal row, extra width is shared between expiry and CVV in a 0.3 to 0.65
        // ratio; the expiry also gets an end margin of twice padding, e.g. 16px with an 8px
        // padding.
        fieldParams.weight = 0.3f;
        ccValidDateFT.setLayoutParams(fieldParams);
        ccValidDateFT.setMargins(0, padding, padding*2, padding);

        FieldTitle cvvFT = new FieldTitle(getContext(), getResources().getString(R.string.cc_cvv_label), ccCVVNumber);
        fieldParams = cvvFT.getLayoutParams();
        fieldParams.weight = 0.65f;
        cvvFT.setLayoutParams(fieldParams);
        cvvFT.setMargins(0, padding, 0, padding);

        secondRow.addView(ccValidDateFT);
        secondRow.addView(cvvFT);

        FieldTitle ccNameFT = new FieldTitle(getContext(), getResources().getString(R.string.cc_name_label), ccName);
        ccNameFT.setMargins(0, padding, 0, padding);

        // Addition order fixes the vertical order: number, then expiry and CVV, then name.
        contentArea.addView(ccNumberFT);
        contentArea.addView(secondRow);
        contentArea.addView(ccNameFT);
    }

    private EditText getField(){
        EditText editText = new EditText(context);
        editText.setPadding(padding, padding, padding, padding);
        editText.setBackgroundColor(bgColor);
        editText.setTextColor(textColor);
        // Pixel unit because getDimension already converted the dimension to pixels; a scaled unit
        // would apply density twice.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        return editText;
    }

    public CreditCardData getCreditCardData(){
        creditCardData.setCardCvv(ccCVVNumber.getText().toString());
        creditCardData.setCardNumber(ccNumber.getText().toString());
        creditCardData.setName(ccName.getText().toString());
        // The split below cuts on one or more slashes, so 12/25 and 12//25 both give month 12 and
        // year 25.
        String validDate = ccValidDate.getText().toString();
        // expiry is entered as MM/YY
        String[] expData = validDate.split("\\/+");
        creditCardData.setCardExpiredMonth(expData[0]);
        // An empty or month-only expiry gives one piece; its empty year goes on for the server
        // to refuse.
        creditCardData.setCardExpiredYear(expData.length > 1 ? expData[1] : "");

        return creditCardData;
    }
}
