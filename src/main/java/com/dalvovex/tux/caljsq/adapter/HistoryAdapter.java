/*
 * Binds history entries to rows of item_history through BaseQuickAdapter, which calls convert once
 * per row it shows.
 */
package com.dalvovex.tux.caljsq.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvovex.tux.caljsq.R;
import com.dalvovex.tux.caljsq.entity.OldnumModel;

import java.util.List;

/**
 * History rows: the expression and its result.
 */
public class HistoryAdapter extends BaseQuickAdapter<OldnumModel, BaseViewHolder> {
    public HistoryAdapter(List<OldnumModel> data) {
        super(R.layout.item_history, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, OldnumModel item) {
        // setText returns the holder, so both views are set in one chain.
        holder.setText(R.id.expression, item.getExpression()).setText(R.id.num, item.getNum());
    }
}
