/*
 * Binds keypad entries to item_keypad rows through BaseQuickAdapter's per-row convert call.
 */
package com.dalvovex.tux.caljsq.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvovex.tux.caljsq.R;
import com.dalvovex.tux.caljsq.entity.JpnumModel;

import java.util.List;

/**
 * Keypad keys: the label, and the second label where there is one.
 */
public class KeypadAdapter extends BaseQuickAdapter<JpnumModel, BaseViewHolder> {
    public KeypadAdapter(List<JpnumModel> data) {
        super(R.layout.item_keypad, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, JpnumModel item) {
        // When ismin is false, the second label is set to an empty string, which also clears text
        // left by a recycled row.
        holder.setText(R.id.maxol, item.getMaxol()).setText(R.id.minol, item.isIsmin() ? item.getMinol() : "");
    }
}
