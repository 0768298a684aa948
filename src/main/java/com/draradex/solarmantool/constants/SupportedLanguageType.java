package com.draradex.solarmantool.constants;

/**
 * The languages the app offers: a non-zero type (0 stands for none) and the language code.
 */
public enum SupportedLanguageType {
    ZH(1, "zh"),
    EN(2, "en");

    private final int type;
    private final String code;

    SupportedLanguageType(int type, String code) {
        this.type = type;
        this.code = code;
    }

    public int getType() {
        return type;
    }

    public String getCode() {
        return code;
    }
}
