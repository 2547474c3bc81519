/*
 * Builds a five-field participant entry form (first name, last name, email, job title, company)
 * inside an inflated layout and reads the typed values back as a ParticipantData. Callers set the
 * order number and the member data, then call execute, which builds the fields. getParticipantData
 * and the fill button both depend on that build having happened. Only the first participant's form
 * wires a fill button, whose click copies the member's details into the fields. All fields share
 * one style, loaded once in initComponent and applied by getField.
 */
package com.velretro.app.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velretro.app.R;
import com.velretro.app.model.MemberData;
import com.velretro.app.model.ParticipantData;

public class ParticipantFormView extends CustomLinearView implements View.OnClickListener {

    private LinearLayout         contentArea;
    private TextView             participantNumber;

    private FieldTitle           firstNameArea;
    private FieldTitle           lastNameArea;
    private FieldTitle           emailArea;
    private FieldTitle           jobArea;
    private FieldTitle           companyArea;
    private Button               fillButton;

    private EditText             firstName;
    private EditText             lastName;
    private EditText             email;
    private EditText             jobTitle;
    private EditText             company;

    /**
     * Position of this participant, shown in the header; only the value 1 wires the fill button.
     */
    private int                  orderNumber;
    /**
     * Read from resources in initComponent: getField applies padding, textSize and both colors to
     * every field, and initForm puts margin above and below each labelled field.
     */
    private int                  margin;
    private int                  bgColor;
    private int                  textColor;
    private int                  padding;
    private int                  textSize;

    /**
     * Replaced by a new object on each getParticipantData call rather than updated.
     */
    private ParticipantData      participantData;
    /**
     * Read by onClick without a null check, so it must be set before the fill button is clicked.
     */
    private MemberData           memberData;

    public ParticipantFormView(Context context) {
        super(context);
        initComponent();
    }

    public ParticipantFormView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initComponent();
    }

    public ParticipantFormView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initComponent();
    }

    @Override
    public void initComponent() {
        // Inflation must come first, because the findViewById lookups below search this view's new
        // children.
        View.inflate(getContext(), R.layout.c_participant_form, this);

        layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        // Dimensions are cast to whole pixels; textSize is later applied in pixel units, so it is
        // not scaled a second time.
        margin = (int) getResources().getDimension(R.dimen.padding_medium);
        padding = (int) getResources().getDimension(R.dimen.padding_field);
        textSize = (int) getResources().getDimension(R.dimen.font_size_normal);
        bgColor = getResources().getColor(R.color.backgroundField);
        textColor = getResources().getColor(R.color.textFieldColor);

        contentArea = (LinearLayout) findViewById(R.id.participantForm);
        participantNumber = (TextView) findViewById(R.id.participantNumber);
        fillButton = (Button) findViewById(R.id.fillButton);
    }

    public void execute() {
        initForm();
    }

    public void setMemberData(MemberData memberData) {
        this.memberData = memberData;
    }

    public void setOrderNumber(int orderNumber) {
        this.orderNumber = orderNumber;
    }

    /**
     * Each call creates a new EditText, and all of them share the one layoutParams instance from
     * initComponent.
     */
    private EditText getField() {
        EditText field = new EditText(context);
        field.setWidth(LayoutParams.MATCH_PARENT);
        field.setHeight(LayoutParams.WRAP_CONTENT);
        field.setLayoutParams(layoutParams);
        field.setPadding(padding, padding, padding, padding);

        field.setBackgroundColor(bgColor);
        field.setTextColor(textColor);
        field.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        return field;
    }

    /**
     * Each call creates five new EditTexts, points the field references at them and appends five
     * more rows to contentArea, so a second call leaves two sets on screen while
     * getParticipantData reads only the newer one.
     */
    public void initForm() {
        firstName = getField();
        firstName.setInputType(InputType.TYPE_CLASS_TEXT);
        firstNameArea = new FieldTitle(context, getResources().getString(R.string.first_name_label), firstName);
        firstNameArea.setMargins(0, margin, 0, margin);

        lastName = getField();
        lastName.setInputType(InputType.TYPE_CLASS_TEXT);
        lastNameArea = new FieldTitle(context, getResources().getString(R.string.last_name_label), lastName);
        lastNameArea.setMargins(0, margin, 0, margin);

        email = getField();
        // Adding the email variation to the text class asks the keyboard for an email layout.
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        emailArea = new FieldTitle(context, getResources().getString(R.string.email_label), email);
        emailArea.setMargins(0, margin, 0, margin);

        jobTitle = getField();
        jobTitle.setInputType(InputType.TYPE_CLASS_TEXT);
        jobArea = new FieldTitle(context, getResources().getString(R.string.job_title_label), jobTitle);
        jobArea.setMargins(0, margin, 0, margin);

        company = getField();
        company.setInputType(InputType.TYPE_CLASS_TEXT);
        companyArea = new FieldTitle(context, getResources().getString(R.string.company_label), company);
        companyArea.setMargins(0, margin, 0, margin);

        // Inserts the order number as a string into the resource pattern, for example "2" when
        // orderNumber is 2; if setOrderNumber was not called first, 0 is shown.
        participantNumber.setText(String.format(getResources().getString(R.string.participant_number_order), Integer.toString(orderNumber)));

        // For any other order number the button keeps the visibility the layout gives it and has
        // no listener.
        if (orderNumber == 1) {
            fillButton.setVisibility(VISIBLE);
            fillButton.setOnClickListener(this);
        }

        // The addition order sets the order of the rows inside contentArea.
        contentArea.addView(firstNameArea);
        contentArea.addView(lastNameArea);
        contentArea.addView(emailArea);
        contentArea.addView(jobArea);
        contentArea.addView(companyArea);
    }

    /**
     * initForm must have run first, since the EditText references are null until then; values are
     * copied as typed, with no trimming or checks.
     */
    public ParticipantData getParticipantData() {
        participantData = new ParticipantData();
        participantData.setFirstName(firstName.getText().toString());
        participantData.setLastName(lastName.getText().toString());
        participantData.setEmail(email.getText().toString());
        participantData.setJobTitle(jobTitle.getText().toString());
        participantData.setCompany(company.getText().toString());

        return participantData;
    }

    @Override
    public void onClick(View v) {
        // Company is filled from the member's office name, and the job title field is left as it
        // is.
        firstName.setText(memberData.getFirstName());
        lastName.setText(memberData.getLastName());
        email.setText(memberData.getEmail());
        company.setText(memberData.getOfficeName());
    }
}
