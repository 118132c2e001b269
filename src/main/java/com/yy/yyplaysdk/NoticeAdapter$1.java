package com.yy.yyplaysdk;

import android.view.View;

import com.yy.yyplaysdk.model.Notice;

class NoticeAdapter$1 implements View.OnClickListener {
    final NoticeAdapter this$0;
    final Notice val$notice;
    final int val$position;
    
    NoticeAdapter$1(final NoticeAdapter this$0, final int val$position, final Notice val$notice) {
        this.this$0 = this$0;
        this.val$position = val$position;
        this.val$notice = val$notice;
    }
    
    public void onClick(final View view) {
        // Selection state is updated and a redraw is requested before the listener runs.
        this.this$0.selectedPosition = this.val$position;
        NoticeAdapter.access$002(this.this$0, this.val$notice.getId());
        this.this$0.notifyDataSetChanged();
        if (NoticeAdapter.access$100(this.this$0) != null) {
            // Passes the view's tag, not val$position. The tag must be an Integer, or the cast
            // throws ClassCastException.
            NoticeAdapter.access$100(this.this$0).onItemClick(view, (Integer)view.getTag());
        }
    }
}
