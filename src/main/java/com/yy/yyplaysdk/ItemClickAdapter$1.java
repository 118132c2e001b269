package com.yy.yyplaysdk;

import android.view.View;

class ItemClickAdapter$1 implements View.OnClickListener {
    final ItemClickAdapter this$0;
    final int val$position;
    
    ItemClickAdapter$1(final ItemClickAdapter this$0, final int val$position) {
        this.this$0 = this$0;
        this.val$position = val$position;
    }
    
    public void onClick(final View view) {
        // Clicks are ignored while no listener is set.
        if (ItemClickAdapter.access$000(this.this$0) != null) {
            // Uses the position captured at creation. If items has shrunk since then, get() throws
            // IndexOutOfBoundsException.
            ItemClickAdapter.access$000(this.this$0).onItemClick(this.this$0.items.get(this.val$position));
        }
    }
}
