/*
 * Handles the notice request. On a response it appends the notices to the fragment's list,
 * refreshes the adapter and selects the first one so its content is shown. Failures and server
 * errors leave the list as it is.
 */
package com.yy.yyplaysdk;

import com.yy.yyplaysdk.model.Notice;
import com.yy.yyplaysdk.model.NoticeModel;

import java.io.IOException;
import java.util.List;

import okhttp3.Request;

class NoticeFragmentNoticesCallback extends ApiCallback<NoticeModel> {
    final NoticeFragment fragment;
    
    NoticeFragmentNoticesCallback(final NoticeFragment fragment, final Class clazz) {
        super(clazz);
        this.fragment = fragment;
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
        // A response with no data list changes nothing and selects nothing.
        final List<Notice> data = noticeModel.getData();
        if (data != null) {
            // Appends rather than replaces, so a repeated response adds the same notices again.
            NoticeFragment.getNotices(fragment).addAll(data);
            NoticeFragment.getAdapter(fragment).notifyDataSetChanged();
            // Selects the first notice with a null view, so onItemClick must accept a null view.
            // Any exception it throws is printed and swallowed.
            if (NoticeFragment.getNotices(fragment) != null && NoticeFragment.getNotices(fragment).size() > 0) {
                try {
                    fragment.onItemClick(null, 0);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
