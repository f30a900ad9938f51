package com.talnora.service.login.entity;

import java.util.ArrayList;

/**
 * Data of getUserInfoByUserId: the user's own login type and every platform bound to the user.
 */
public class BindMessageExBean {
    private String thirdPlatform;
    /**
     * Starts empty, so an instance built without the list returns an empty list, not null. The
     * getter hands out this same list, so changes made through it change the bean.
     */
    private ArrayList<String> userThirdPlatforms = new ArrayList<>();

    public String getThirdPlatform() {
        return thirdPlatform;
    }

    public ArrayList<String> getUserThirdPlatforms() {
        return userThirdPlatforms;
    }
}
