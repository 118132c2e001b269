package com.yy.yyplaysdk;

import com.yy.yyplaysdk.model.Notice;
import com.yy.yyplaysdk.model.NoticeModel;

import java.io.IOException;
import java.util.List;

import okhttp3.Request;

class NoticeFragment$1 extends ApiCallback<NoticeModel> {
    final NoticeFragment this$0;
    
    NoticeFragment$1(final NoticeFragment this$0, final Class clazz) {
        super(clazz);
        this.this$0 = this$0;
    }
    
    /**
     * Network failures and server errors are ignored, so the notice list stays unchanged.
     */
    @Override
    public void onFailure(final Request request, final IOException ex) {
    }
    
    @Override
    public void onReceivedError(final int n, final String s, final String s2) {
    }
    
    @Override
    public void onResponse(final NoticeModel noticeModel) {
        final List<Notice> data = noticeModel.getData();
        if (data != null) {
            // Appends rather than replaces, so a repeated response adds the same notices again.
            NoticeFragment.access$000(this.this$0).addAll(data);
            NoticeFragment.access$100(this.this$0).notifyDataSetChanged();
            // Selects the first notice with a null view, so onItemClick must accept a null view.
            // Any exception it throws is printed and swallowed.
            if (NoticeFragment.access$000(this.this$0) != null && NoticeFragment.access$000(this.this$0).size() > 0) {
                try {
                    this.this$0.onItemClick(null, 0);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
