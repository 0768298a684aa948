package com.draradex.basecomponent.util;

import java.util.Locale;

/**
 * One language the app offers: its type, its code and the locale that applies it.
 */
public class SupportLanguageEntity {
    private final int type;
    private final String code;
    private final Locale locale;

    public SupportLanguageEntity(int type, String code, Locale locale) {
        this.type = type;
        this.code = code;
        this.locale = locale;
    }

    public int getType() {
        return type;
    }

    public Locale getLocale() {
        return locale;
    }
}
