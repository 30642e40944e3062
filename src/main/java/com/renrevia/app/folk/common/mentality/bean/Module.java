/*
 * Serializable holder for a module's id, name, icon and push account; the int constructor sets
 * only the id.
 */
package com.renrevia.app.folk.common.mentality.bean;

import java.io.Serializable;

public class Module implements Serializable {
    public int id;
    public String name;
    public String icon;
    public String pushAccount;

    public Module() {
    }

    public Module(int id) {
        this.id = id;
    }

}
