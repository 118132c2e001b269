/*
 * Click handler for one notice row. It copies the row's position and notice when the row is bound,
 * marks that notice as selected in the adapter, and then forwards the click. For rows built by
 * getView the tag equals position, so row 3 passes 3.
 */
package com.yy.yyplaysdk;

import android.view.View;

import com.yy.yyplaysdk.model.Notice;

class NoticeAdapterItemClickListener implements View.OnClickListener {
    final NoticeAdapter adapter;
    final Notice notice;
    final int position;
    
    NoticeAdapterItemClickListener(final NoticeAdapter adapter, final int position, final Notice notice) {
        this.adapter = adapter;
        this.position = position;
        this.notice = notice;
    }
    
    public void onClick(final View view) {
        // Selection state is updated and a redraw is requested before the listener runs.
        adapter.selectedPosition = position;
        NoticeAdapter.setSelectedId(adapter, notice.getId());
        adapter.notifyDataSetChanged();
        if (NoticeAdapter.getListener(adapter) != null) {
            // Passes the view's tag, not position. The tag must be an Integer, or the cast
            // throws ClassCastException.
            NoticeAdapter.getListener(adapter).onItemClick(view, (Integer)view.getTag());
        }
    }
}
