/*
 * Turns a RowType view-type constant into a new ViewHolder around a freshly built custom view, and
 * defines one holder class per type. MultipleTypesAdapter calls create from onCreateViewHolder,
 * and each RowType's onBindViewHolder casts the holder back to the class built here for its
 * constant. The switch cases, the adapter's type mapping and those casts must therefore stay
 * paired. Each holder keeps a typed reference to its view, so binders can reach view-specific
 * getters without casting.
 */
package com.velretro.app.widget.rowType;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Button;

import com.velretro.app.R;
import com.velretro.app.face.RowType;
import com.velretro.app.widget.BannerView;
import com.velretro.app.widget.ButtonView;
import com.velretro.app.widget.CertificateView;
import com.velretro.app.widget.LoadingView;
import com.velretro.app.widget.MainEventCardView;
import com.velretro.app.widget.OrderCardView;
import com.velretro.app.widget.ProfileHeaderView;
import com.velretro.app.widget.SmallEventCardView;
import com.velretro.app.widget.TitleView;

public class ViewHolderFactory {

    /**
     * Views are built in code from the parent's context rather than inflated, and they are not
     * added to the parent here; RecyclerView attaches them later. Each call returns a new holder,
     * and RecyclerView reuses holders per viewType.
     */
    public static RecyclerView.ViewHolder create(ViewGroup parent, int viewType) {

        switch (viewType) {
            case RowType.HEADER:
                BannerView header = new BannerView(parent.getContext());

                return new HeaderViewHolder(header);
            case RowType.MAIN_EVENT_LAYOUT:
                MainEventCardView mainEventCardView =
                        new MainEventCardView(parent.getContext());

                return new MainEventLayoutHolder(mainEventCardView);

            case RowType.SMALL_EVENT_LAYOUT:
                SmallEventCardView smallEventCardView =
                        new SmallEventCardView(parent.getContext());

                return new SmallEventLayoutHolder(smallEventCardView);

            case RowType.TITLE:
                TitleView titleView = new TitleView(parent.getContext());
                return new TitleViewHolder(titleView);

            case RowType.BUTTON:
                ButtonView buttonView = new ButtonView(parent.getContext());
                return new ButtonViewHolder(buttonView);
            case RowType.ORDER_CARD:
                OrderCardView orderCardView = new OrderCardView(parent.getContext());
                return new OrderCardHolder(orderCardView);

            case RowType.PROFILE_HEADER:
                ProfileHeaderView profileHeaderView = new ProfileHeaderView(parent.getContext());
                return new ProfileHeaderHolder(profileHeaderView);

            case RowType.CERTIFICATE:
                CertificateView certificateView = new CertificateView(parent.getContext());
                return new CertificateHolder(certificateView);

            case RowType.LOADING:
                LoadingView loadingView = new LoadingView(parent.getContext());
                return new LoadingViewHolder(loadingView);
            // Unknown types, including the adapter's -1, give null instead of a holder.
            default:
                return null;
        }
    }

    public static class LoadingViewHolder extends RecyclerView.ViewHolder {

        /**
         * This private field of the same name hides ViewHolder.itemView inside this class. Both
         * refer to the same LoadingView, and this one is typed so no cast is needed.
         */
        private LoadingView itemView;

        public LoadingViewHolder(LoadingView view) {
            super(view);
            this.itemView = view;
        }

        public LoadingView getItemView() {
            return itemView;
        }
    }

    public static class CertificateHolder extends RecyclerView.ViewHolder {

        /**
         * Same pattern: the inherited itemView and this field hold one CertificateView.
         * CertificateRowType's listener reaches it through getItemView.
         */
        private CertificateView itemView;

        public CertificateHolder(CertificateView itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        public CertificateView getItemView() {
            return itemView;
        }
    }

    public static class ProfileHeaderHolder extends RecyclerView.ViewHolder {

        /**
         * Typed reference for the profile header listener, which gets this holder through
         * ProfileHeaderRowType.
         */
        private ProfileHeaderView itemView;

        public ProfileHeaderHolder(ProfileHeaderView itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        public ProfileHeaderView getItemView() {
            return itemView;
        }
    }

    public static class OrderCardHolder extends RecyclerView.ViewHolder {

        /**
         * Typed reference that OrderCardRowType's listener uses to fill in the card.
         */
        private OrderCardView itemView;

        public OrderCardHolder(OrderCardView itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        public OrderCardView getItemView() {
            return itemView;
        }
    }

    public static class SmallEventLayoutHolder extends RecyclerView.ViewHolder {

        /**
         * Typed reference for the small card; the main card holder below follows the same shape.
         */
        private SmallEventCardView itemView;

        public SmallEventLayoutHolder(SmallEventCardView itemView) {
            super(itemView);

            this.itemView = itemView;
        }

        public SmallEventCardView getItemView() {
            return itemView;
        }
    }

    public static class MainEventLayoutHolder extends RecyclerView.ViewHolder {

        private MainEventCardView itemView;

        public MainEventLayoutHolder(MainEventCardView itemView) {
            super(itemView);

            this.itemView = itemView;
        }

        public MainEventCardView getItemView() {
            return itemView;
        }
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {

        /**
         * Public, unlike the other holders' fields, so code that reads itemView through a
         * TitleViewHolder gets this TitleView rather than the inherited View.
         */
        public TitleView itemView;

        public TitleViewHolder(TitleView itemView) {
            super(itemView);

            this.itemView = itemView;
        }

        public TitleView getItemView() {
            return itemView;
        }
    }

    public static class ButtonViewHolder extends RecyclerView.ViewHolder {

        private ButtonView itemView;
        /**
         * Looked up once when the holder is created, so each bind reuses the same Button.
         */
        private Button button;

        public ButtonViewHolder(ButtonView itemView) {
            super(itemView);
            this.itemView = itemView;

            // findViewById returns null if the ButtonView has no child with this id, and getButton
            // then returns null.
            button = itemView.findViewById(R.id.button);
        }

        public ButtonView getItemView() {
            return itemView;
        }

        public Button getButton() {
            return button;
        }

    }

    /**
     * Used by HeaderRowType, whose binding changes visibility and heights on this BannerView every
     * time the holder is reused.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        private BannerView itemView;

        public HeaderViewHolder(BannerView itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        public BannerView getItemView() {
            return itemView;
        }
    }
}
