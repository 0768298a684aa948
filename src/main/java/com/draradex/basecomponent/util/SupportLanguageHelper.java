/*
 * A process-wide holder for the list of offered languages, which LanguageUtil.attachBaseContext
 * searches by type.
 */
package com.draradex.basecomponent.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the languages the app offers, set once at start by the application.
 */
public class SupportLanguageHelper {
    private static final SupportLanguageHelper INSTANCE = new SupportLanguageHelper();

    private List<SupportLanguageEntity> supportLanguageTypeList = new ArrayList<>();

    public static SupportLanguageHelper getInstance() {
        return INSTANCE;
    }

    public List<SupportLanguageEntity> getSupportLanguageTypeList() {
        // Returns the held list itself, not a copy.
        return supportLanguageTypeList;
    }

    public void setSupportLanguageTypeList(List<SupportLanguageEntity> supportLanguageTypeList) {
        // Until this is called the list is empty, so attachBaseContext finds no locale and leaves
        // contexts unchanged.
        this.supportLanguageTypeList = supportLanguageTypeList;
    }
}
