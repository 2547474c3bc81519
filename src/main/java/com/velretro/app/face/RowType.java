/*
 * Lets different rows share one RecyclerView list: each row reports one of the type constants and
 * binds itself to a holder.
 */
package com.velretro.app.face;

import android.support.v7.widget.RecyclerView;

public interface RowType{

     int HEADER = 0, MAIN_EVENT_LAYOUT = 1, SMALL_EVENT_LAYOUT = 2, TITLE = 3 , BUTTON = 4 ,
            ORDER_CARD = 5, PROFILE_HEADER = 6, CERTIFICATE = 7, LOADING = 8;

    int getItemViewType();

    void onBindViewHolder(RecyclerView.ViewHolder viewHolder);

}
