/*
 * A card whose header button expands and collapses a content area, with an arrow icon on the
 * button showing the state. Views added through setContent go into the collapsible container, and
 * setHeaderTitle sets the button text. The flag set by setDisable blocks clicks, show and hide.
 * Turning it on also removes the arrow and the elevation.
 */
package com.velretro.app.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.velretro.app.R;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;

public class ExpandableCard extends CustomLinearView implements View.OnClickListener {

    private Drawable down_arrow;
    private Drawable up_arrow;
    private View content;

    private ExpandableRelativeLayout expandableLayout;
    private LinearLayout expandableContent;
    private Button button;

    private boolean isDisable;
    public ExpandableCard(Context context) {
        super(context);
        this.initComponent();
    }

    public ExpandableCard(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initComponent();
    }

    public ExpandableCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initComponent();
    }

    @Override
    public void initComponent() {
        inflate(getContext(), R.layout.c_expandable_card, this);

        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(this.layoutParams);

        /*set default drawable arrow state*/
        down_arrow = getResources().getDrawable(R.drawable.ic_down_arrow);
        up_arrow = getResources().getDrawable(R.drawable.ic_up_arrow);

        expandableLayout = (ExpandableRelativeLayout) findViewById(R.id.expandableLayout);
        expandableContent = (LinearLayout) findViewById(R.id.expandableContent);
        button = (Button) findViewById(R.id.expandableButton);
        button.setOnClickListener(this);
    }

    /**
     * Clearing the flag only re-enables clicks, show and hide; the icon and elevation stay as
     * disableStyle left them until showStyle or hideStyle sets an arrow again.
     */
    public void setDisable(boolean disable) {
        this.isDisable = disable;

        if(this.isDisable){
            disableStyle();
        }
    }

    public void disableStyle(){
        // Elevation is reset only from Lollipop on; on older versions only the icon is cleared.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            button.setElevation(0);
            expandableLayout.setElevation(0);
        }
        button.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    public void showStyle(){
        /*set size drawable arrow*/
        down_arrow.setBounds(0, 0, 60, 60);
        button.setCompoundDrawablesWithIntrinsicBounds(null, null, down_arrow, null);
    }

    public void hideStyle(){
        /*set size drawable arrow*/
        up_arrow.setBounds(0, 0, 60, 60);
        button.setCompoundDrawablesWithIntrinsicBounds(null, null, up_arrow, null);
    }

    /**
     * show pairs expanding with the down arrow, and hide pairs collapsing with the up arrow.
     */
    public void show(){
        if(isDisable) return;
        this.expandableLayout.expand();
        this.showStyle();
    }

    public void hide(){
        if(isDisable) return;
        this.expandableLayout.collapse();
        this.hideStyle();
    }

    @Override
    public void onClick(View view) {
        if(isDisable) return;
        // The arrow is chosen from isExpanded(), read right after the toggle: a collapsed card
        // gets the down arrow and an expanded one the up arrow.
        this.expandableLayout.toggle();

        if(!this.expandableLayout.isExpanded()){
            this.showStyle();
        }else{
            this.hideStyle();
        }
    }

    public void setHeaderTitle(String title){
        this.button.setText(title);
    }

    /**
     * Each call appends another view to the container; content keeps only the latest one.
     */
    public void setContent(View view){
        this.content = view;
        this.expandableContent.addView(view);
    }
}
