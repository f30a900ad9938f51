/*
 * Mutable holder for a preferred URL and a spare URL, an SDK language, and advertiser and partner
 * names. Values go in through setters and come out through getters, and each field stays null
 * until its setter is called.
 */
package com.talnora.os.jp.bean;

public class RequestInfoBean {

    private String preferredUrl;
    /**
     * The accessors keep this spelling, so a rename must also cover getSparedUrl and setSparedUrl.
     */
    private String sparedUrl;
    private String sdkLanguage;
    private String advertisersName;
    private String partnerName;

    public String getPreferredUrl() {
        return preferredUrl;
    }

    public void setPreferredUrl(String preferredUrl) {
        this.preferredUrl = preferredUrl;
    }

    public String getSparedUrl() {
        return sparedUrl;
    }

    public void setSparedUrl(String sparedUrl) {
        this.sparedUrl = sparedUrl;
    }

    public String getSdkLanguage() {
        return sdkLanguage;
    }

    public void setSdkLanguage(String sdkLanguage) {
        this.sdkLanguage = sdkLanguage;
    }

    public String getAdvertisersName() {
        return advertisersName;
    }

    public void setAdvertisersName(String advertisersName) {
        this.advertisersName = advertisersName;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }
}
