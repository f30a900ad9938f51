package com.talnora.sdk.entrance.constant;

/**
 * Languages the game can switch the SDK pages to; each carries the language code the SDK keeps.
 */
public enum EfunLanguageEnum {
    /**
     * Read the stored code with getLanguage(), not name(): the constant zh_CH carries the code
     * "zh_CN".
     */
    zh_CH("zh_CN"), zh_HK("zh_HK"), en_US("en_US"), ja_JP("ja_JP");

    private final String language;

    EfunLanguageEnum(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }
}
