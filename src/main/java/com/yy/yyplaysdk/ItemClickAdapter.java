/*
 * Backs a list view of JLoginHistoryItem rows. getView inflates or reuses a row, fills in the
 * account and a login-type label, and, when a listener was given, sets an
 * ItemClickAdapterRowClickListener for that position. The label is picked through
 * ItemClickAdapterLoginTypeCases, and all resources are looked up by name through ResourceIds.
 */
package com.yy.yyplaysdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yy.yyplaysdk.serversdk.module.account.LoginType;
import com.yy.yyplaysdk.serversdk.module.db.tables.JLoginHistoryItem;

import java.util.List;

/**
 * Rows of stored logins: the account and how it logged in. With a listener, a click on a row
 * hands its login to the listener.
 */
public class ItemClickAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        void onItemClick(JLoginHistoryItem item);
    }

    private final Context context;
    /**
     * Package-visible so the row listener can read the item when the click happens. The
     * constructor keeps the caller's list reference, so the owner's changes show after
     * notifyDataSetChanged.
     */
    final List<JLoginHistoryItem> items;
    private final OnItemClickListener listener;

    public ItemClickAdapter(Context context, List<JLoginHistoryItem> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay the same when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old views; the texts and the click listener are set again below
        // for the new position.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(ResourceIds.getLayoutId("yyml_item_account"), parent, false);
        JLoginHistoryItem item = items.get(position);
        ((TextView) row.findViewById(ResourceIds.getViewId("yyml_tv_account"))).setText(item.account);
        ((TextView) row.findViewById(ResourceIds.getViewId("yyml_tv_login_type"))).setText(typeText(item.loginType));
        if (listener != null) {
            // Each bind installs a fresh listener tied to this position, replacing the one a
            // recycled row carried.
            row.setOnClickListener(new ItemClickAdapterRowClickListener(this, position));
        }
        return row;
    }

    private String typeText(int loginType) {
        LoginType type = LoginType.of(loginType);
        String name;
        // A type that LoginType.of does not recognise gives 0, and the account case (1) has no
        // branch of its own, so both fall to the account label. For example, a phone login maps to
        // 2 and shows yyml_login_type_phone.
        switch (type == null ? 0 : ItemClickAdapterLoginTypeCases.caseOf[type.ordinal()]) {
            case 2:
                name = "yyml_login_type_phone";
                break;
            case 3:
                name = "yyml_login_type_guest";
                break;
            default:
                name = "yyml_login_type_account";
                break;
        }
        return context.getString(ResourceIds.getStringId(name));
    }

    /**
     * Static accessor used by the row listener.
     */
    static OnItemClickListener getListener(ItemClickAdapter adapter) {
        return adapter.listener;
    }
}
