/*
 * Builds a top app bar from c_top_bar: a toolbar whose left area holds a caller-supplied view, a
 * text title or a search EditText made in code, plus a menu button. Clicks on the menu button are
 * forwarded to an optional OnClickMenuButtonTopBar callback. fillContentType clears the left area
 * and rebuilds it each time a content type is set. The search field exists only after
 * setHeaderContent(CONTENT_TYPE.SEARCH_INPUT), so getSearchKeyword, isFocusSearchField and
 * setUnfocusedSearchInput must be called after that, and a key listener must be set before it,
 * since it is attached only when the field is built.
 */
package com.velretro.app.widget;

import android.content.Context;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velretro.app.R;
import com.velretro.app.face.EoView;

public class TopBarView extends AppBarLayout implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Kept for creating the TextView and EditText children in fillContentType.
     */
    private Context context;
    private String title;
    private Button menuButton;
    private Toolbar toolbar;
    private EditText searchField;
    private RelativeLayout leftArea;
    private EoView.OnClickMenuButtonTopBar onClickMenuButtonTopBar;
    private OnKeyListener onKeyListener;
    private CONTENT_TYPE contentType;

    public TopBarView(Context context) {
        super(context);
        this.context = context;
        this.initComponent(context);
    }

    public TopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.initComponent(context);
    }

    public void initComponent(Context context) {
        inflate(this.getContext(), R.layout.c_top_bar, this);

        this.toolbar = findViewById(R.id.topBarArea);
        this.leftArea = findViewById(R.id.leftContent);
        this.menuButton = findViewById(R.id.menuButton);

        // View elevation exists only from API 21, so older versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.toolbar.setElevation(this.getResources()
                    .getDimension(R.dimen.card_elevation)
            );
        }

        // This bar is the menu button's listener; onClick passes the tap on to the stored
        // callback.
        this.menuButton.setOnClickListener(this);

        this.leftArea.setFocusable(true);
        this.leftArea.setFocusableInTouchMode(true);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Top, right and bottom padding of the left area are set to 0 here, replacing any the layout
     * gave them.
     */
    public void hideNavigation() {
        this.toolbar.setNavigationIcon(null);
        this.leftArea.setPadding(
                (int) this.getResources().getDimension(R.dimen.toolbar_title_margin),
                0,
                0,
                0
        );
    }

    public void hideButtonMenu() {
        this.menuButton.setVisibility(GONE);
    }

    public void showButtonMenu() {
        this.menuButton.setVisibility(VISIBLE);
    }

    /**
     * Replaces whatever the left area held without changing contentType or title; v must not
     * already have a parent, or addView throws.
     */
    public void setHeaderContent(View v) {
        if (this.leftArea.getChildCount() > 0) {
            this.leftArea.removeAllViews();
        }

        this.leftArea.addView(v);
    }

    /**
     * id is a drawable resource; it goes on the end side and clears the other three compound
     * drawables.
     */
    public void setButtonIcon(int id) {
        this.menuButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                null,
                this.getResources().getDrawable(id),
                null
        );
    }

    public void setHeaderContent(String title) {
        this.contentType = CONTENT_TYPE.TEXT;
        this.title = title;
        this.fillContentType();
    }

    /**
     * For TEXT this shows the last stored title; before any title is set that is null, which
     * TextView shows as empty.
     */
    public void setHeaderContent(CONTENT_TYPE contentType) {
        this.contentType = contentType;
        this.fillContentType();
    }

    /**
     * Each call builds a new view, so text typed into an earlier search field is lost and
     * searchField then refers to the new one.
     */
    private void fillContentType() {
        if (this.leftArea.getChildCount() > 0) {
            this.leftArea.removeAllViews();
        }

        if (this.contentType == CONTENT_TYPE.TEXT) {
            TextView view = new TextView(this.context);
            view.setBackgroundColor(this.getResources().getColor(android.R.color.transparent));
            view.setTextColor(this.getResources().getColor(android.R.color.white));
            // getDimension gives pixels, so the size is set in px.
            view.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    this.getResources().getDimension(R.dimen.font_size_super_large)
            );

            view.setText(this.title);

            this.leftArea.addView(view);
        } else if (this.contentType == CONTENT_TYPE.SEARCH_INPUT) {
            this.searchField = new EditText(this.context);

            this.searchField.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    this.getResources().getDrawable(R.drawable.ic_search_input),
                    null,
                    null,
                    null
            );

            this.searchField
                    .setBackgroundColor(this.getResources().getColor(android.R.color.transparent));
            this.searchField.setTextColor(
                    this.getResources().getColor(R.color.colorPrimaryDark)
            );
            this.searchField.setInputType(InputType.TYPE_CLASS_TEXT);
            this.searchField.setHint(this.getResources().getString(R.string.search_hint));
            this.searchField.setHintTextColor(
                    this.getResources().getColor(R.color.hintColor)
            );
            this.searchField.setCompoundDrawablePadding(
                    (int) this.getResources().getDimension(R.dimen.drawablePadding)
            );
            this.searchField.setPadding(
                    0,
                    (int) this.getResources().getDimension(R.dimen.padding_field),
                    0,
                    (int) this.getResources().getDimension(R.dimen.padding_field)
            );

            // Focus changes on the field are routed to this bar's onFocusChange.
            this.searchField.setOnFocusChangeListener(this);

            this.searchField.getContext().setTheme(R.style.SearchInput);
            this.searchField.setMaxLines(1);

            // Only a listener already stored by setOnKeyListener is attached; one set later never
            // reaches this field.
            if (onKeyListener != null) {
                this.searchField.setOnKeyListener(onKeyListener);
            }

            this.searchFieldUpfocused();

            this.leftArea.addView(this.searchField);
        }
    }

    public Button getMenuButton() {
        return menuButton;
    }

    public void setOnClickMenuButtonTopBar(EoView.OnClickMenuButtonTopBar onClickMenuButtonTopBar) {
        this.onClickMenuButtonTopBar = onClickMenuButtonTopBar;
    }

    /**
     * Only the menu button registers this listener, so v is always that button.
     */
    @Override
    public void onClick(View v) {
        if (this.onClickMenuButtonTopBar != null) {
            this.onClickMenuButtonTopBar.onClickMenuButtonTopBar(v);
        }
    }

    private void searchFieldFocused() {
    }

    private void searchFieldUpfocused() {
    }

    /**
     * Registered only on the search field built in fillContentType.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.searchFieldFocused();
        } else {
            this.searchFieldUpfocused();
        }
    }

    public void setUnfocusedSearchInput() {
        this.searchField.clearFocus();
    }

    public boolean isFocusSearchField() {
        return this.searchField.isFocused();
    }

    /**
     * Overrides View's method: the listener is stored for the search field instead of being
     * attached to this bar.
     */
    @Override
    public void setOnKeyListener(OnKeyListener onKeyListener) {
        this.onKeyListener = onKeyListener;
    }

    /**
     * Returns the field's current text, an empty string when nothing has been typed.
     */
    public String getSearchKeyword() {
        return this.searchField.getText().toString();
    }

    public enum CONTENT_TYPE {
        SEARCH_INPUT,
        TEXT
    }
}
