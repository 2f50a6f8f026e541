/*
 * Shows a dialog listing items by title, with a search box that narrows the list as the user
 * types. items always holds the full list, while shown holds the current matches and backs the
 * ArrayAdapter. filter rebuilds shown in place and then notifies the adapter. A tap passes the
 * picked item, with its index in the full list, to the listener; closing the dialog is left to
 * that listener.
 */
package com.evlerix.pari24.app.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.evlerix.pari24.app.picker.OnItemPickListener;
import com.white9.fairshare.R;

import java.util.ArrayList;
import java.util.List;

import ui.TitledItem;

/**
 * A list of items by title with a search box above it: typing keeps only the items whose title
 * contains the text, ignoring case. A tap reports the item to the listener.
 */
public class SearchableListDialog<T extends TitledItem> extends AppCompatDialog {
    private final String title;
    private final String searchHint;
    private final T selected;
    private final List<T> items;
    /**
     * This object is the adapter's own backing list. filter must clear and refill it rather than
     * assign a new list, or the adapter would keep showing the old one.
     */
    private final List<T> shown;
    private final OnItemPickListener<T> listener;
    private ArrayAdapter<T> adapter;

    /**
     * @param selected the current choice, shown in bold; null for none
     */
    public SearchableListDialog(Context context, String title, String searchHint, T selected,
                                List<T> items, OnItemPickListener<T> listener) {
        super(context);
        this.title = title;
        this.searchHint = searchHint;
        this.selected = selected;
        this.items = items;
        // A copy that starts with every item, so the list is complete before anything is typed.
        this.shown = new ArrayList<>(items);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout carries its own title.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // Must come after the window feature request, because requesting a feature once content is
        // set throws.
        setContentView(R.layout.dialog_searchable_list);
        ((TextView) findViewById(R.id.sld_tv_title)).setText(title);
        EditText searchInput = findViewById(R.id.sld_et_search);
        searchInput.setHint(searchHint);
        ListView listView = findViewById(R.id.sld_lv_items);

        // The base ArrayAdapter fills the isl_tv_title TextView from toString. getView then
        // replaces that text with getTitle.
        adapter = new ArrayAdapter<T>(getContext(), R.layout.item_searchable_list, R.id.isl_tv_title, shown) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                T item = getItem(position);
                row.setText(item.getTitle());
                // Compared by identity, so only the very object passed as selected is bold, not
                // another item that is merely equal to it.
                row.setTypeface(null, item == selected ? Typeface.BOLD : Typeface.NORMAL);
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) ->
                listener.onItemPicked(this, shown.get(position), items.indexOf(shown.get(position))));

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including deletions, so clearing the box shows the whole
                // list again.
                filter(s.toString());
            }
        });
    }

    private void filter(String text) {
        // Surrounding spaces and case are ignored, so typing " Par " searches for "par".
        String query = text.trim().toLowerCase();
        shown.clear();
        for (T item : items) {
            String itemTitle = item.getTitle();
            // Items with a null title show only while the query is empty.
            if (query.isEmpty() || itemTitle != null && itemTitle.toLowerCase().contains(query)) {
                shown.add(item);
            }
        }
        // A full refresh, because any number of rows may have come or gone.
        adapter.notifyDataSetChanged();
    }
}
