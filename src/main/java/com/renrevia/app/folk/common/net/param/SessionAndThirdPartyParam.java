package com.renrevia.app.folk.common.net.param;

/**
 * A request about one user, by the user's IM account (thirdParty).
 */
public class SessionAndThirdPartyParam extends SessionParam {

    public String thirdParty;

    public SessionAndThirdPartyParam(String sessionId, String thirdParty) {
        super(sessionId);
        this.thirdParty = thirdParty;
    }
}
