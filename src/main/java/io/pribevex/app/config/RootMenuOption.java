/*
 * Holds one home-menu section as read from the app config; HomeActivity turns each item into a row
 * and resolves icon to a drawable id by name.
 */
package io.pribevex.app.config;

import java.util.List;

/**
 * A section of the home menu: its title, the name of its header drawable and its items.
 */
public class RootMenuOption {

    private String title;
    private String icon;
    private List<Item> items;

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }
}
