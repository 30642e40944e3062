/*
 * Plain serializable holder for one filter choice, with a getter and setter per field and no
 * checks, so until a setter runs id is 0, selected is false, and name and fullName are null.
 */
package com.renrevia.app.folk.common.bean.moment;

import java.io.Serializable;

/**
 * One choice of a drop-down filter (id, label, optional full label, whether it is picked).
 */
public class ItemInfoBean implements Serializable {

    private int id;
    private String name;
    private String fullName;
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
