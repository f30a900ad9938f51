package com.talnora.service.login.entity;

/**
 * Reply of a login call (thirdLogin, aliasLogin); the data holds the new session.
 */
public class EfunLoginBean extends EfunBaseEntity<EfunLoginBean.LoginData> {

    /**
     * sessionToken names the session this login opened. The tests map it back to a user id through
     * the server's checkSession.
     */
    public static class LoginData {
        private String sessionToken;
        private String event;
        private String status;

        public String getSessionToken() {
            return sessionToken;
        }

        public String getEvent() {
            return event;
        }

        public String getStatus() {
            return status;
        }
    }
}
