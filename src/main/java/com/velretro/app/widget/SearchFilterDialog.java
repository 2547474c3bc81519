/*
 * Builds a white, full-width dialog fragment that narrows an event search by date range, location
 * and category, then hands the result back to a host callback. onCreateDialog makes a title-less
 * window. onCreateView inflates the layout and adds a CalendarField and two SelectionField
 * spinners to filterArea. The spinners' change callbacks store the picked CityData and Category in
 * fields. Submit copies those picks and the calendar's dates into the host's EventFilter and
 * passes that object to onSubmitFilter; neither button dismisses the dialog itself.
 */
package com.velretro.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velretro.app.R;
import com.velretro.app.face.EoView;
import com.velretro.app.model.Category;
import com.velretro.app.model.CityData;
import com.velretro.app.model.eventList.EventFilter;
import com.velretro.app.model.eventList.EventFilterTimeType;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Full-screen filter dialog with a date field and location and category spinners. setContext,
 * setEventFilter, setLocations and setCategories must all be called before the dialog is shown.
 * The create and init methods read these fields without null checks; a recreated dialog closes.
 */
public class SearchFilterDialog extends DialogFragment {

    public final static String TAG = "SearchFilterDialog";
    private LinearLayout filterArea;
    private Context context;
    private CalendarField calendarField;
    private ArrayList<CityData> locations;
    private ArrayList<Category> categories;
    private EventFilter eventFilter;
    private CityData selectedLocation;
    private Category selectedCategory;
    private EoView.OnSearchFilterDialogCreate onSearchFilterDialogCreate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog the system recreates through the empty constructor has none of the setters'
        // values, so it is closed instead of built; the host opens a new one on the next tap.
        if (context == null) {
            // Turning off dialog mode before dismissing keeps the fragment from building a Dialog,
            // since onCreateDialog would construct views from the null context.
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    public static SearchFilterDialog newInstance(){
        return new SearchFilterDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This empty RelativeLayout is only a first content view; DialogFragment later places the
        // view returned by onCreateView into this dialog.
        RelativeLayout layout = new RelativeLayout(context);
        layout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Dialog dl = new Dialog(context);
        dl.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dl.setContentView(layout);
        Window window = dl.getWindow();
        if (window != null){
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            // The window is sized again in onCreateView, where a failure is only logged.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        return dl;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns no view when the setters never ran, matching the early dismiss in onCreate.
        if (context == null) return null;
        Window window = getDialog().getWindow();
        try {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }catch (Exception e){
            Log.w("set modal layout", e.toString());
        }
        WindowManager.LayoutParams windowParams = window.getAttributes();
        if (windowParams != null) {
            // Anchors the full-width window to the top of the screen instead of the default
            // centre.
            windowParams.gravity = Gravity.TOP;
        }
        window.setAttributes(windowParams);
        View view = inflater.inflate(R.layout.c_search_filter_dialog, container, false);
        filterArea= (LinearLayout)view.findViewById(R.id.filterArea);
        Button closeButton = (Button) view.findViewById(R.id.closeButton);
        Button submitButton = (Button) view.findViewById(R.id.submitButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSearchFilterDialogCreate!=null)
                    onSearchFilterDialogCreate.onCloseDialog();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is written into eventFilter when no callback is set, so a submit without
                // a listener leaves the host's filter unchanged.
                if (onSearchFilterDialogCreate!=null){
                    ArrayList<CityData> arrayLocation = new ArrayList<>();
                    ArrayList<Category> arrayCategory = new ArrayList<>();
                    // Each list holds exactly one entry, the last pick reported by that spinner,
                    // so this dialog never puts more than one location or category into the
                    // filter.
                    arrayLocation.add(selectedLocation);
                    arrayCategory.add(selectedCategory);
                    eventFilter.setLocation(arrayLocation);
                    eventFilter.setCategories(arrayCategory);
                    eventFilter.setStartDate(calendarField.getStartDate());
                    eventFilter.setEndDate(calendarField.getEndDate());
                    // The same EventFilter instance the host passed in is changed in place and
                    // then handed back.
                    onSearchFilterDialogCreate.onSubmitFilter(eventFilter);
                }
            }
        });

        // The call order fixes the vertical order inside filterArea: date first, then location,
        // then category.
        initDateFilter();
        initLocation();
        initCategories();

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setLocations(ArrayList<CityData> locations) {
        this.locations = locations;
    }

    public void setCategories(ArrayList<Category> categories) {
        this.categories = categories;
    }

    public EventFilter getEventFilter() {
        return eventFilter;
    }

    public void setEventFilter(EventFilter eventFilter) {
        this.eventFilter = eventFilter;
    }

    public void setOnSearchFilterDialogCreate(EoView.OnSearchFilterDialogCreate onSearchFilterDialogCreate) {
        this.onSearchFilterDialogCreate = onSearchFilterDialogCreate;
    }

    private void initDateFilter(){
        // The field starts from the filter's current dates, so reopening with the same filter
        // shows the previous range.
        calendarField = new CalendarField(context,eventFilter.getStartDate(),eventFilter.getEndDate());
        calendarField.setLabel(getResources().getString(R.string.date_label));
        Calendar minCal = Calendar.getInstance();
        // Only the hour is cleared, so minutes and seconds keep the current time. For example, at
        // 14:35:20 the minimum becomes 00:35:20 today.
        minCal.set(Calendar.HOUR_OF_DAY, 0);
        calendarField.setMinimumDate(minCal);
        filterArea.addView(calendarField);
    }

    private void initLocation(){
        // The second argument becomes the spinner's view id inside SelectionField.
        SelectionField selectionFieldLocation = new SelectionField(context, 12126512);
        selectionFieldLocation.setLabel(getResources().getString(R.string.location_label));
        selectionFieldLocation.setItems(locations);
        selectionFieldLocation.setLeftIcon(R.drawable.ic_location_24px);
        selectionFieldLocation.setOnSelectionFieldCreate(new EoView.OnSelectionFieldCreate() {
            @Override
            public String onSelectionItemRender(Category category) {
                return null;
            }

            @Override
            public String onSelectionItemRender(CityData city) {
                return city.getName();
            }

            @Override
            public String onSelectionItemRender(EventFilterTimeType eventFilterTimeTypes) {
                return null;
            }

            @Override
            public void onChangeItem(int position) {
                // The position maps straight back into locations because execute renders the items
                // in list order.
                selectedLocation = locations.get(position);
            }
        });
        selectionFieldLocation.setMargins(0,0,0,(int)getResources().getDimension(R.dimen.activity_vertical_margin));
        // execute must run after setItems and setOnSelectionFieldCreate, because it reads both to
        // build the spinner entries.
        selectionFieldLocation.execute();
        filterArea.addView(selectionFieldLocation);
    }

    private void initCategories(){
        SelectionField selectionFieldCategories = new SelectionField(context, R.id.listCategories);
        selectionFieldCategories.setLabel(getResources().getString(R.string.category_label));
        selectionFieldCategories.setItems(categories);
        selectionFieldCategories.setLeftIcon(R.drawable.ic_category_24px);
        selectionFieldCategories.setOnSelectionFieldCreate(new EoView.OnSelectionFieldCreate() {
            @Override
            public String onSelectionItemRender(Category category) {
                return category.getName();
            }

            @Override
            public String onSelectionItemRender(CityData data) {
                return null;
            }

            @Override
            public String onSelectionItemRender(EventFilterTimeType eventFilterTimeTypes) {
                return null;
            }

            @Override
            public void onChangeItem(int position) {
                // Same position-to-index mapping as the location field, here into categories.
                selectedCategory = categories.get(position);
            }
        });
        selectionFieldCategories.setMargins(0,0,0,(int)getResources().getDimension(R.dimen.activity_vertical_margin));
        selectionFieldCategories.execute();
        filterArea.addView(selectionFieldCategories);
    }

    public CityData getSelectedLocation() {
        return selectedLocation;
    }
}
