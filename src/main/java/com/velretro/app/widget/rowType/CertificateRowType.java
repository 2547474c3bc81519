/*
 * A certificate row that keeps a CertificateInfo and a listener. On bind it casts the holder to a
 * CertificateHolder and passes both to the listener, which fills in the card.
 */
package com.velretro.app.widget.rowType;

import android.support.v7.widget.RecyclerView;

import com.velretro.app.face.EoView;
import com.velretro.app.face.RowType;
import com.velretro.app.model.orderItem.CertificateInfo;

public class CertificateRowType implements RowType {

    private CertificateInfo certificateInfo;
    private EoView.OnLoadCertificateCardListener onLoadListener;

    public CertificateRowType(CertificateInfo info, EoView.OnLoadCertificateCardListener onLoadListener) {
        certificateInfo = info;
        this.onLoadListener = onLoadListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder) {
        // The cast holds only while ViewHolderFactory builds a CertificateHolder for the
        // CERTIFICATE type.
        ViewHolderFactory.CertificateHolder viewHolder = (ViewHolderFactory.CertificateHolder) holder;
        onLoadListener.onLoad(viewHolder, certificateInfo);
    }

    @Override
    public int getItemViewType() {
        return CERTIFICATE;
    }
}
