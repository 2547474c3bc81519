/*
 * A banner row for the top of a list. Each constructor fills a different subset of title,
 * subtitle, image URL or drawable and the flags, and leaves the rest null or false.
 * onBindViewHolder pushes that state onto the BannerView of a HeaderViewHolder, then passes the
 * holder to the listener. Because holders are recycled, binding resets the title and subtitle
 * visibility that an earlier header may have set.
 */
package com.velretro.app.widget.rowType;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bumptech.glide.Glide;
import com.velretro.app.face.RowType;
import com.velretro.app.listener.ViewData;
import com.velretro.app.widget.BannerView;

public class HeaderRowType implements RowType {

    /**
     * Null unless a constructor sets it. At bind time a null title hides the title view and a null
     * subTitle collapses the subtitle.
     */
    private String title, subTitle, imageUrl;

    private ViewData.OnLoadListener onLoadListener;

    private Drawable image;

    /**
     * isHide collapses the row to zero height and isHomeBanner switches to the home info area.
     * isUseShadow keeps the frame visible, and only the five-argument String constructor sets it,
     * so every other header hides its frame.
     */
    private boolean isHide, isHomeBanner, isUseShadow;

    public HeaderRowType(ViewData.OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    /**
     * Image-only header. The title stays null, so the title view is hidden when bound.
     */
    public HeaderRowType(String image, @Nullable boolean isHide, ViewData.OnLoadListener onLoadListener) {
        imageUrl = image;
        this.isHide = isHide;
        this.onLoadListener = onLoadListener;
    }

    public HeaderRowType(String title, String image, @Nullable boolean isHide, ViewData.OnLoadListener onLoadListener) {
        this.title = title;
        imageUrl = image;
        this.isHide = isHide;
        this.onLoadListener = onLoadListener;
    }

    public HeaderRowType(@Nullable String title, String image, @Nullable boolean isHide,
                         boolean isUseShadow, ViewData.OnLoadListener onLoadListener) {
        this.title = title;
        imageUrl = image;
        this.isHide = isHide;
        this.onLoadListener = onLoadListener;
        this.isUseShadow = isUseShadow;
    }

    /**
     * The only constructor that sets subTitle, and so the only kind of header whose subtitle takes
     * space.
     */
    public HeaderRowType(String title, String subTitle, String image, @Nullable boolean isHide, ViewData.OnLoadListener onLoadListener) {
        this.title = title;
        this.subTitle = subTitle;
        imageUrl = image;
        this.isHide = isHide;
        this.onLoadListener = onLoadListener;
    }

    /**
     * The only constructor that takes a Drawable, which becomes the image area's background, and
     * the only one that sets isHomeBanner. imageUrl stays null here, so Glide is not called.
     */
    public HeaderRowType(String title, Drawable drawable, @Nullable boolean isHide, boolean isHomeBanner,
                         ViewData.OnLoadListener onLoadListener) {
        this.title      = title;
        image           = drawable;
        this.isHide     = isHide;
        this.isHomeBanner = isHomeBanner;
        this.onLoadListener = onLoadListener;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isHide() {
        return isHide;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder) {
        ViewHolderFactory.HeaderViewHolder viewHolder =
                (ViewHolderFactory.HeaderViewHolder) holder;

        BannerView view = viewHolder.getItemView();

        // The home layout writes the title into the home title view and swaps the two info areas.
        // Other headers write it into the regular title view.
        if (isHomeBanner) {
            view.getTitleHome().setText(title);

            view.getFrame().setVisibility(View.GONE);

            view.getInfoArea().setVisibility(View.GONE);
            view.getInfoAreaHome().setVisibility(View.VISIBLE);
        } else {
            view.getTitle().setText(title);
        }

        // The frame is hidden whenever shadow is off, so with the home layout it is hidden either
        // way.
        if (!isUseShadow) view.getFrame().setVisibility(View.GONE);

        // A recycled holder may carry the GONE title, or the hidden zero-height subtitle, of the
        // header it showed before, so both are shown again when this header has them.
        view.getTitle().setVisibility(title == null ? View.GONE : View.VISIBLE);

        // TextView.setHeight pins both minimum and maximum height, so both limits are restored
        // here after the other branch's setHeight(0).
        if (subTitle != null) {
            view.getSubTitle().setText(subTitle);
            view.getSubTitle().setVisibility(View.VISIBLE);
            view.getSubTitle().setMinHeight(0);
            view.getSubTitle().setMaxHeight(Integer.MAX_VALUE);
        } else {
            // INVISIBLE plus zero height means no space is taken: a title-only header leaves no
            // gap below its title.
            view.getSubTitle().setVisibility(View.INVISIBLE);
            view.getSubTitle().setHeight(0);
        }

        // Each constructor sets at most one of imageUrl and image, so only one of the two calls
        // below acts.
        if (imageUrl != null) Glide.with(view.getContext()).load(imageUrl).into(view.getImageViewArea());
        if (image != null)  view.getImageViewArea().setBackground(image);

        if (isHide) {

            // The row stays in the data and keeps its position, but it takes no vertical space.
            view.getRootView().getLayoutParams().height = 0;
        }

        // The listener runs last, after the defaults above, so it can override any of them on the
        // same holder.
        onLoadListener.onRegistered(viewHolder);
    }

    @Override
    public int getItemViewType() {
        return HEADER;
    }
}
