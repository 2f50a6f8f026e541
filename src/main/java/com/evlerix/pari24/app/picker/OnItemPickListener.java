package com.evlerix.pari24.app.picker;

import com.evlerix.pari24.app.dialog.SearchableListDialog;

/**
 * Told which item was picked in a SearchableListDialog. The dialog stays open until the listener
 * dismisses it.
 */
public interface OnItemPickListener<T> {
    /**
     * @param position the item's index in the list given to the dialog, not in the filtered rows
     */
    void onItemPicked(SearchableListDialog dialog, T item, int position);
}
