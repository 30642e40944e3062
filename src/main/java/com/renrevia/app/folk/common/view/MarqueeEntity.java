package com.renrevia.app.folk.common.view;

/**
 * One line of a marquee: its text and an id the screen can map back to its item.
 */
public class MarqueeEntity {

    public String title;

    public String id;

    public MarqueeEntity(String title, String id) {
        this.title = title;
        this.id = id;
    }
}
