/*
 * Groups callback interfaces through which views, card widgets, dialogs and view holders report
 * clicks, selections and bound data to whoever implements them. EoView itself has no fields or
 * methods; only its nested interfaces are used. Several interfaces overload one method for
 * different card or data types, so an implementer must handle main and small cards, and each
 * selection type, separately.
 */
package com.velretro.app.face;

import android.view.View;

import com.velretro.app.model.Category;
import com.velretro.app.model.CityData;
import com.velretro.app.model.MemberData;
import com.velretro.app.model.SessionData;
import com.velretro.app.model.eventList.EventFilter;
import com.velretro.app.model.eventList.EventFilterTimeType;
import com.velretro.app.model.orderItem.CertificateInfo;
import com.velretro.app.widget.MainEventCardView;
import com.velretro.app.widget.SmallEventCardView;
import com.velretro.app.widget.TopMenuDialog;
import com.velretro.app.widget.rowType.ViewHolderFactory;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.List;

public class EoView {


    public interface OnChangeParticipantNumber{
        public void onChange(int number);
    }

    public interface OnChangeScheduleItem {
        public void onChange(SessionData item);
    }

    public interface OnClickMenuButtonTopBar {
        public void onClickMenuButtonTopBar(View v);
    }

    /**
     * Java chooses the overload from the static type of the card argument at the call site, not
     * from the runtime object.
     */
    public interface OnClickButtonLove {
        public void onClickButtonLove(View v, MainEventCardView mainEventCardView);

        public void onClickButtonLove(View v, SmallEventCardView smallEventCardView);
    }

    public interface OnClickButtonShare {
        public void onClickButtonShare(View v, MainEventCardView mainEventCardView);

        public void onClickButtonShare(View v, SmallEventCardView smallEventCardView);
    }

    public interface OnLoadProfileHeaderView {
        /**
         * Receives the holder together with the member whose data is bound into it.
         */
        public void onLoad(ViewHolderFactory.ProfileHeaderHolder viewHolder, MemberData memberData);
    }


    public interface OnLoadCertificateCardListener {
        public void onLoad(ViewHolderFactory.CertificateHolder certificateHolder, CertificateInfo certificateInfo);
    }


    public interface OnClickDownloadCertificate {
        public void onClickButtonDownloadCertificate(View v, CertificateInfo certificateInfo);
    }


    public interface OnClickEditProfile {
        public void onClick(View v, MemberData memberData);
    }


    public interface OnClickChangePassword {
        public void onClick(View v);
    }


    public interface OnClickTopMenu {
        public void onClick(View v, TopMenuDialog.TopMenuButton button);
    }


    public interface OnClickCloseTopMenu {
        public void onClickCloseButton(View v);
    }


    /**
     * onSubmitFilter carries the chosen filter, while onCloseDialog carries no data.
     */
    public interface OnSearchFilterDialogCreate {
        public void onSubmitFilter(EventFilter eventFilter);

        public void onCloseDialog();
    }


    /**
     * Each render overload returns a String for one item type; onChangeItem receives only an int
     * type code, not the selected item.
     */
    public interface OnSelectionFieldCreate {
        public String onSelectionItemRender(CityData cityData);

        public String onSelectionItemRender(Category category);

        public String onSelectionItemRender(EventFilterTimeType eventFilterTimeType);

        public void onChangeItem(int spinnerItemType);
    }


    public interface OnCalendarPickerDialogCreated {
        /**
         * Receives every chosen day as a list, which may hold more than one date.
         */
        public void onSubmitCalendarClick(List<CalendarDay> calendarDays);
    }
}
