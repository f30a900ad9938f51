// Stand-in for the LINE SDK's login configuration (LINE Login stand-in).
package com.linecorp.linesdk.auth;

public class LineAuthenticationConfig {

    final String channelId;

    private LineAuthenticationConfig(String channelId) {
        this.channelId = channelId;
    }

    public static class Builder {
        private final String channelId;

        public Builder(String channelId) {
            this.channelId = channelId;
        }

        /** The stand-in has no LINE app to hand over to; the one sign-in screen is used either way. */
        public Builder disableLineAppAuthentication() {
            return this;
        }

        public LineAuthenticationConfig build() {
            return new LineAuthenticationConfig(channelId);
        }
    }
}
