package com.renrevia.app.folk.common.net.result.user;

import com.renrevia.app.folk.common.bean.ContactListBeanDetail;
import com.renrevia.app.folk.common.net.result.BaseResult;

import java.util.List;

/**
 * What contactList returns: the contacts sent, each with what the server knows of its number.
 */
public class ContactListResult extends BaseResult<ContactListResult.Data> {

    public static class Data {

        private List<ContactListBeanDetail> list;

        public List<ContactListBeanDetail> getList() {
            return list;
        }
    }
}
