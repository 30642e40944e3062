package com.renrevia.app.folk.common.net.param;

/**
 * Invites the owner of a phone number to the app.
 */
public class ContactInviteParam extends SessionParam {

    private String cellPhone;

    public ContactInviteParam(String sessionId) {
        super(sessionId);
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }
}
