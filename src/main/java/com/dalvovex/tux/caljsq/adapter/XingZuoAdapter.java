/*
 * Binds constellation entries to item_xingzuo rows through BaseQuickAdapter, which calls convert
 * for each row it shows.
 */
package com.dalvovex.tux.caljsq.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvovex.tux.caljsq.R;
import com.dalvovex.tux.caljsq.entity.XingZuoModel;

import java.util.List;

/**
 * Lists the constellations: name and date range per row.
 */
public class XingZuoAdapter extends BaseQuickAdapter<XingZuoModel, BaseViewHolder> {
    public XingZuoAdapter(List<XingZuoModel> data) {
        super(R.layout.item_xingzuo, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, XingZuoModel item) {
        // Name and date range come straight from the model as text.
        holder.setText(R.id.name, item.getName()).setText(R.id.dates, item.getDates());
    }
}
