// Stand-in for the Twitter user that a Twitter login returns.
package com.ef.twitter;

public class User {
    private final String id;

    public User(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
