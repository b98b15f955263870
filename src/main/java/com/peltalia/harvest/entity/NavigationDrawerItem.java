package com.peltalia.harvest.entity;

/**
 * One entry of the navigation drawer: its label and its drawable resource id.
 */
public class NavigationDrawerItem {
    private String title;
    private int icon;

    public NavigationDrawerItem(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
