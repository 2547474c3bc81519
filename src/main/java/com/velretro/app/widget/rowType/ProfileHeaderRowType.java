/*
 * A profile header row that keeps one MemberData and a listener. On bind it casts the holder to a
 * ProfileHeaderHolder and passes both to the listener, which draws the header.
 */
package com.velretro.app.widget.rowType;

import android.support.v7.widget.RecyclerView;

import com.velretro.app.face.EoView;
import com.velretro.app.face.RowType;
import com.velretro.app.model.MemberData;

public class ProfileHeaderRowType implements RowType {

    private MemberData profileInfo;
    private EoView.OnLoadProfileHeaderView onLoadProfileHeaderView;

    public ProfileHeaderRowType(MemberData profileInfo, EoView.OnLoadProfileHeaderView onLoadProfileHeaderView) {
        this.profileInfo = profileInfo;
        this.onLoadProfileHeaderView = onLoadProfileHeaderView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder) {
        // Fails with ClassCastException unless the holder was built for PROFILE_HEADER.
        ViewHolderFactory.ProfileHeaderHolder viewHolder =
                (ViewHolderFactory.ProfileHeaderHolder) holder;

        onLoadProfileHeaderView.onLoad(viewHolder, profileInfo);
    }

    @Override
    public int getItemViewType() {
        return PROFILE_HEADER;
    }
}
