package com.renrevia.app.folk.common.bean;

/**
 * One contact of the phone's address book: its name and number (ac), and what the server knows of
 * the number: the app user's id, name (dc) and icon (ic), ss 1 when it is an app account, fs 1 when
 * that user is already a friend. initialLetter is the name's first letter, for the list's headers.
 */
public class ContactListBeanDetail {

    private long id;
    private String name;
    private String ac;
    private String dc;
    private String ic;
    private int ss;
    private int fs;
    private transient String initialLetter;

    public ContactListBeanDetail(String name, String ac) {
        this.name = name;
        this.ac = ac;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAc() {
        return ac;
    }

    public String getDc() {
        return dc;
    }

    public String getIc() {
        return ic;
    }

    public int getSs() {
        return ss;
    }

    public int getFs() {
        return fs;
    }

    public String getInitialLetter() {
        return initialLetter;
    }

    public void setInitialLetter(String initialLetter) {
        this.initialLetter = initialLetter;
    }
}
