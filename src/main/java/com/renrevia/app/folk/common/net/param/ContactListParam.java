package com.renrevia.app.folk.common.net.param;

import com.renrevia.app.folk.common.bean.ContactListBeanDetail;

import java.util.List;

/**
 * The phone's contacts (name and number each), for the server to tell which are app users.
 */
public class ContactListParam extends SessionParam {

    public List<ContactListBeanDetail> contacts;

    public ContactListParam(String sessionId, List<ContactListBeanDetail> contacts) {
        super(sessionId);
        this.contacts = contacts;
    }
}
