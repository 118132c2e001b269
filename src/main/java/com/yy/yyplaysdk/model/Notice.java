/*
 * A read-only notice record: id identifies it, title is shown in the list, and content is shown
 * once it is picked.
 */
package com.yy.yyplaysdk.model;

/**
 * One notice of the game: its title in the list, its content when selected.
 */
public class Notice {
    private int id;
    private String title;
    private String content;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
