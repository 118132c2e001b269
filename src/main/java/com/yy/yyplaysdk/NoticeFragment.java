/*
 * Shows the game's notices. initViews wires the list and the content view and then asks the API
 * for notices; the callback fills the shared list and selects position 0. onItemClick moves the
 * adapter selection and shows that notice's content, and it never uses its view argument.
 */
package com.yy.yyplaysdk;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.yyplaysdk.model.Notice;
import com.yy.yyplaysdk.model.NoticeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's notices: titles in a list, the selected notice's content beside it. The first one
 * is selected once the list has loaded.
 */
public class NoticeFragment extends BaseFragment implements NoticeAdapter.OnItemClickListener {
    /**
     * Shared with the adapter and the callback through getNotices. The list view shows additions
     * only after notifyDataSetChanged.
     */
    private final List<Notice> notices = new ArrayList<>();
    private NoticeAdapter adapter;
    private TextView contentView;

    @Override
    protected int getLayoutId() {
        return ResourceIds.getLayoutId("yyml_fragment_notice");
    }

    @Override
    protected boolean isCustomTitle() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return "\u516c\u544a";
    }

    @Override
    protected void initViews() {
        adapter = new NoticeAdapter(notices, this);
        ((ListView) rootView.findViewById(ResourceIds.getViewId("yyml_lv_notice"))).setAdapter(adapter);
        contentView = (TextView) rootView.findViewById(ResourceIds.getViewId("yyml_tv_notice_content"));
        // The request is sent after the adapter and contentView exist, since the callback uses
        // both.
        new ApiService().requestNotices(gameId, new NoticeFragmentNoticesCallback(this, NoticeModel.class));
    }

    @Override
    public void onItemClick(View view, int position) {
        // position must lie within the list, or get throws IndexOutOfBoundsException.
        adapter.select(position);
        contentView.setText(notices.get(position).getContent());
    }

    static List<Notice> getNotices(NoticeFragment fragment) {
        return fragment.notices;
    }

    static BaseAdapter getAdapter(NoticeFragment fragment) {
        return fragment.adapter;
    }
}
