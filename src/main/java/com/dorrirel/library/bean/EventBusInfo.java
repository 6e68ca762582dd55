/*
 * An event passed through EventBus, identified only by its title. Both equality and the hash code
 * use the title alone, so two events with the same title and different data are equal.
 */
package com.dorrirel.library.bean;

/**
 * EventBus event: a key (title) and an optional payload.
 * equals(String) compares the title, so subscribers can test info.equals("key").
 */
public class EventBusInfo {
    private String title;
    private Object data;

    public EventBusInfo(String title) {
        this.title = title;
    }

    public EventBusInfo(String title, Object data) {
        this.title = title;
        this.data = data;
    }

    public String getTitle() {
        return title;
    }

    public Object getData() {
        return data;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof String) {
            // A null title never equals a String, because String.equals(null) is false.
            return o.equals(title);
        }
        if (o instanceof EventBusInfo) {
            String other = ((EventBusInfo) o).title;
            return title == null ? other == null : title.equals(other);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return title == null ? 0 : title.hashCode();
    }
}
