/*
 * Backs the notice list and reads the fragment's list directly. It colours the row whose notice id
 * matches selectedId, and gives every row a click listener that updates the selection and forwards
 * the row position held in the view's tag.
 */
package com.yy.yyplaysdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yy.yyplaysdk.model.Notice;

import java.util.List;

/**
 * The notice titles; the selected one is marked, and a click selects it and tells the listener
 * its position.
 */
class NoticeAdapter extends BaseAdapter {

    interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final List<Notice> notices;
    private final OnItemClickListener listener;
    /**
     * Selection is kept by notice id, not position. If the same notice appears twice in the list,
     * both rows are coloured.
     */
    private int selectedId = -1;
    /**
     * Written by select and by the click listener; -1 means nothing is selected yet.
     */
    int selectedPosition = -1;

    NoticeAdapter(List<Notice> notices, OnItemClickListener listener) {
        this.notices = notices;
        this.listener = listener;
    }

    void select(int position) {
        selectedPosition = position;
        selectedId = notices.get(position).getId();
        notifyDataSetChanged();
    }

    static void setSelectedId(NoticeAdapter adapter, int selectedId) {
        adapter.selectedId = selectedId;
    }

    static OnItemClickListener getListener(NoticeAdapter adapter) {
        return adapter.listener;
    }

    @Override
    public int getCount() {
        return notices.size();
    }

    @Override
    public Notice getItem(int position) {
        return notices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return notices.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, so the root of the item layout must be a TextView.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(ResourceIds.getLayoutId("yyml_item_notice"), parent, false));
        Notice notice = notices.get(position);
        view.setText(notice.getTitle());
        view.setTextColor(notice.getId() == selectedId ? 0xFFFF8A00 : 0xFF333333);
        // The click listener reads this tag back as the position it reports.
        view.setTag(position);
        view.setOnClickListener(new NoticeAdapterItemClickListener(this, position, notice));
        return view;
    }
}
