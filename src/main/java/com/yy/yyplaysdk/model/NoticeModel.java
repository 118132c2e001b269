/*
 * Types the envelope's data as a list of Notice; it is null when the reply has none.
 */
package com.yy.yyplaysdk.model;

import java.util.List;

/**
 * Reply of the notice list.
 */
public class NoticeModel extends BaseModel {
    private List<Notice> data;

    public List<Notice> getData() {
        return data;
    }
}
