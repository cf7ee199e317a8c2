/*
 * Joins several adapters into one list, placing a header row before each section's items. Sections
 * keep insertion order in the LinkedHashMap, and headers sit in a parallel list read by index, so
 * both grow together through addSection. Each position-based method walks the sections in order,
 * subtracting each section's size (its item count plus one for the header) until the position
 * falls inside one; offset 0 within a section is its header. View types are numbered so headers
 * use 0 and each section's own types are shifted past those of the sections before it.
 */
package io.pribevex.app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import io.pribevex.app.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * AdapterView Adapter for multiple subadapters with distinct SectionStrings.
 */
public class SeparatedListAdapter extends BaseAdapter {

    /**
     * Icon resource and title for one section header; its index in headers matches its section's
     * place in sections.
     */
    private class Header {
        public int drawable;
        public String text;

        private Header(int drawable, String text) {
            this.drawable = drawable;
            this.text = text;
        }
    }
	
	public final Map<String, Adapter> sections = new LinkedHashMap<>();
    private List<Header> headers = new ArrayList<>();

    private Context context_;

    public static final int TYPE_SECTION_HEADER = 0;

    public SeparatedListAdapter(Context c) {
            context_ = c;
    }

    /**
     * getView finds a header by its section's index in the map, so this pairing relies on each
     * name being added once: a repeated name keeps its old map position and adapter slot but
     * appends a second header.
     */
    public void addSection(String section, int drawable, Adapter adapter) {
        headers.add(new Header(drawable, section));
        sections.put(section, adapter);
    }

    /**
     * Returns the section name for a header row and the sub-adapter's item otherwise. With section
     * A of 2 items and B of 3, position 3 is not below A's size 3, drops to 0 and returns "B";
     * position 5 drops to 2 and returns B's item 1. Positions past the end return null.
     */
    public Object getItem(int position) {
        for(Object section : this.sections.keySet()) {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;

            if(position == 0) return section;
            if(position < size) return adapter.getItem(position - 1);

            position -= size;
        }
        return null;
    }

    public int getCount() {
        // total together all sections, plus one for each section header
        int total = 0;
        for(Adapter adapter : this.sections.values())
            total += adapter.getCount() + 1;
        return total;
    }

    @Override
    public int getViewTypeCount() {
        // assume that headers count for one, then total all sections
        int total = 1;
        for(Adapter adapter : this.sections.values())
            total += adapter.getViewTypeCount();
        return total;
    }

    @Override
    public int getItemViewType(int position) {
        // Offset for the current section's types, starting after header type 0. If A uses 1 type
        // and B uses 2, A's items get type 1 and B's get 2 or 3, all below getViewTypeCount's 1 +
        // 1 + 2 = 4.
        int type = 1;
        for(Object section : this.sections.keySet()) {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;

            if(position == 0) return TYPE_SECTION_HEADER;
            if(position < size) return type + adapter.getItemViewType(position - 1);

            // otherwise jump into next section
            position -= size;
            type += adapter.getViewTypeCount();
        }
        // Positions past the last section fall through to -1.
        return -1;
    }

    public boolean areAllItemsSelectable() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows cannot be clicked or selected; an out-of-range position yields -1 and so
        // counts as enabled.
        return (getItemViewType(position) != TYPE_SECTION_HEADER);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int sectionnum = 0;
        for(Object section : this.sections.keySet()) {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;

            // Passes the section index, not the list position, so getHeaderView can pick the
            // matching entry from headers.
            if(position == 0) return getHeaderView(sectionnum, convertView, parent);
            if(position < size) return adapter.getView(position - 1, convertView, parent);

            // otherwise jump into next section
            position -= size;
            sectionnum++;
        }
        return null;
    }

    /**
     * Ids are plain list positions, so an item's id shifts whenever an earlier section grows or is
     * added.
     */
    public long getItemId(int position) {
            return position;
    }

    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // A new header view is inflated on every call; convertView is ignored.
        View row = LayoutInflater.from(context_).inflate(R.layout.list_item_header, null);

        Header h = headers.get(position);

        TextView headerText = (TextView) row.findViewById(R.id.headerText);
        headerText.setText(h.text);

        ImageView imageView = (ImageView) row.findViewById(R.id.headerImage);
        imageView.setImageDrawable(context_.getResources().getDrawable(h.drawable));

        return row;
    }
}
