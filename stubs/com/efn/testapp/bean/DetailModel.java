// Stand-in for the Efun test app's DetailModel: one reported item (key, description, value).
package com.efn.testapp.bean;

public class DetailModel {

    private String key;
    private String description;
    private String value;

    public void setKey(String key) {
        this.key = key;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return key + " (" + description + "): " + value;
    }
}
