/*
 * One click listener per bound row: it keeps the adapter and the row's position, and looks up the
 * adapter's listener and item at click time, not at creation.
 */
package com.yy.yyplaysdk;

import android.view.View;

class ItemClickAdapterRowClickListener implements View.OnClickListener {
    final ItemClickAdapter adapter;
    final int position;
    
    /**
     * The position is the one getView was binding when it created this listener.
     */
    ItemClickAdapterRowClickListener(final ItemClickAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }
    
    public void onClick(final View view) {
        // Clicks are ignored while no listener is set.
        if (ItemClickAdapter.getListener(this.adapter) != null) {
            // Uses the position captured at creation. If items has shrunk since then, get() throws
            // IndexOutOfBoundsException.
            ItemClickAdapter.getListener(this.adapter).onItemClick(this.adapter.items.get(this.position));
        }
    }
}
