/*
 * Feeds a GridView with cells inflated from a given layout. Each cell shows the name at its
 * position and, when nicknames is non-null, the matching nickname. Each cell is made at least one
 * spanSize-th of the grid's current height.
 */
package com.dalvovex.tux.caljsq.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.dalvovex.tux.caljsq.R;

import java.util.List;

/**
 * Grid cells with a name and, where given, a nickname. spanSize rows fill the grid's height.
 */
public class ButtonAdapter extends BaseAdapter {
    private final GridView grid;
    private final List<String> names;
    private final List<String> nicknames;
    private final int itemLayout;
    private final int spanSize;

    /**
     * When nicknames is given, it must have an entry for every position in names. spanSize must
     * not be zero, because it divides the height.
     */
    public ButtonAdapter(GridView grid, List<String> names, List<String> nicknames, int itemLayout, int spanSize) {
        this.grid = grid;
        this.names = names;
        this.nicknames = nicknames;
        this.itemLayout = itemLayout;
        this.spanSize = spanSize;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are reused; only their texts and minimum height are reset.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
        }
        // Uses the grid's height at bind time, so a grid not yet laid out gives 0 and no minimum.
        // For example, 800 px over a spanSize of 5 gives 160.
        convertView.setMinimumHeight(grid.getHeight() / spanSize);
        ((TextView) convertView.findViewById(R.id.name)).setText(names.get(position));
        if (nicknames != null) {
            ((TextView) convertView.findViewById(R.id.nickname)).setText(nicknames.get(position));
        }
        return convertView;
    }
}
