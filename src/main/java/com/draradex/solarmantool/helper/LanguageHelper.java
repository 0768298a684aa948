/*
 * Maps between SupportedLanguageType values, their int types and their string codes, always
 * checked against a fresh list of ZH then EN. Lookups by code or type either return null on a miss
 * or fall back to EN, while the locale lookup returns 0 instead. Other helpers turn the list into
 * SupportLanguageEntity items with parsed Locales, reorder it around a local code, or test whether
 * a language is supported.
 */
package com.draradex.solarmantool.helper;

import android.content.Context;

import com.draradex.basecomponent.util.LanguageUtil;
import com.draradex.basecomponent.util.SupportLanguageEntity;
import com.draradex.solarmantool.constants.SupportedLanguageType;
import com.draradex.solarmantool.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageHelper {

    /*
    add language code
     */
    public static List<SupportedLanguageType> getSupportedLanguageTypes() {
        // A new list is built on every call, so a caller that reorders it, such as
        // getSupportedLanguageTypesByLocal, changes only its own copy; list order also sets match
        // priority in the lookups below.
        List<SupportedLanguageType> list = new ArrayList<>();
        list.add(SupportedLanguageType.ZH);
        list.add(SupportedLanguageType.EN);
        return list;
    }

    public static List<SupportLanguageEntity> formatSupportLanguageTypeList() {
        List<SupportLanguageEntity> languageList = new ArrayList<>();
        List<SupportedLanguageType> typeList = getSupportedLanguageTypes();
        if (typeList != null && !typeList.isEmpty()) {
            for (SupportedLanguageType type : typeList) {
                Locale locale = LanguageUtil.parseLocalLocaleByLangConstant(type.getType(), type.getCode());
                // Types that LanguageUtil cannot turn into a Locale are dropped, so the result can
                // be shorter than the supported list.
                if (locale != null) {
                    languageList.add(new SupportLanguageEntity(type.getType(), type.getCode(), locale));
                }
            }
        }
        return languageList;
    }

    public static SupportedLanguageType getCurrentLanguageType(Context context) {
        // A stored code that matches no supported entry, including null, resolves to EN through
        // getLanguageTypeByCode.
        String curLanCode = AppUtil.getLan(context);
        return getLanguageTypeByCode(curLanCode);
    }

    public static int formatLanguageTypeByLocale(String lanCode) {
        if (lanCode == null) {
            return 0;
        }
        List<SupportedLanguageType> supportedLanguageTypes = getSupportedLanguageTypes();
        if (supportedLanguageTypes == null || supportedLanguageTypes.isEmpty()) {
            return 0;
        }
        for (SupportedLanguageType supportedLanguageType : supportedLanguageTypes) {
            // This is a substring test, not equality: the first entry in list order (ZH, then EN)
            // whose code appears anywhere in lanCode wins, and 0 means null input or no match.
            if (lanCode.contains(supportedLanguageType.getCode())) {
                return supportedLanguageType.getType();
            }
        }
        return 0;
    }

    public static SupportedLanguageType formatLanguageTypeByType(int languageType) {
        List<SupportedLanguageType> supportedLanguageTypes = getSupportedLanguageTypes();
        if (supportedLanguageTypes == null || supportedLanguageTypes.isEmpty()) {
            return SupportedLanguageType.EN;
        }
        for (SupportedLanguageType supportedLanguageType : supportedLanguageTypes) {
            if (languageType == supportedLanguageType.getType()) {
                return supportedLanguageType;
            }
        }
        // Unknown types fall back to EN rather than null, so getLanguageCodeByType always receives
        // a non-null type.
        return SupportedLanguageType.EN;
    }

    public static String getLanguageCodeByType(int languageType) {
        SupportedLanguageType languageTypeByType = formatLanguageTypeByType(languageType);
        if (languageTypeByType == null) {
            languageTypeByType = SupportedLanguageType.EN;
        }
        return languageTypeByType.getCode();
    }

    public static SupportedLanguageType formatLanguageTypeByCode(String code) {
        if (code == null) {
            return null;
        }
        List<SupportedLanguageType> supportedLanguageTypes = getSupportedLanguageTypes();
        if (supportedLanguageTypes == null || supportedLanguageTypes.isEmpty()) {
            return null;
        }
        for (SupportedLanguageType supportedLanguageType : supportedLanguageTypes) {
            // Exact, case-sensitive match, unlike the substring test in
            // formatLanguageTypeByLocale; a miss gives null.
            if (code.equals(supportedLanguageType.getCode())) {
                return supportedLanguageType;
            }
        }
        return null;
    }

    public static SupportedLanguageType getLanguageTypeByCode(String code) {
        SupportedLanguageType supportedLanguageType = formatLanguageTypeByCode(code);
        return supportedLanguageType == null ? SupportedLanguageType.EN : supportedLanguageType;
    }

    /**
     * Keeps the null from formatLanguageTypeByCode so callers can tell an unsupported code from
     * EN.
     */
    public static SupportedLanguageType getLanguageTypeByCodeCheckNull(String code) {
        return formatLanguageTypeByCode(code);
    }

    public static List<SupportedLanguageType> getSupportedLanguageTypesByLocal(String localLanguage) {
        List<SupportedLanguageType> supportedLanguageTypes = getSupportedLanguageTypes();
        // A null or empty code leaves the default order ZH, EN.
        if (localLanguage == null || localLanguage.equals("")) {
            return supportedLanguageTypes;
        }
        if (supportedLanguageTypes == null || supportedLanguageTypes.isEmpty()) {
            return supportedLanguageTypes;
        }

        for (int i = 0; i < supportedLanguageTypes.size(); i++) {
            if (supportedLanguageTypes.get(i) == null) {
                continue;
            }
            // The first entry whose code equals localLanguage moves to the front; for example, a
            // match on EN's code gives EN, ZH. Removing at i before inserting at 0 keeps each
            // entry once, and the break stops after a single move.
            if (localLanguage.equals(supportedLanguageTypes.get(i).getCode())) {
                SupportedLanguageType temp = supportedLanguageTypes.remove(i);
                supportedLanguageTypes.add(0, temp);
                break;
            }
        }
        return supportedLanguageTypes;
    }


    public static boolean checkCurrentLanguageIsSupported(String code) {
        // An unmatched or null code becomes null here, which the overload below reports as
        // unsupported.
        return checkCurrentLanguageIsSupported(getLanguageTypeByCodeCheckNull(code));
    }

    public static boolean checkCurrentLanguageIsSupported(SupportedLanguageType currentLanguageType) {
        List<SupportedLanguageType> languageTypes = getSupportedLanguageTypes();
        if (currentLanguageType == null) {
            return false;
        }
        boolean isSupported = false;
        if (languageTypes != null && !languageTypes.isEmpty()) {
            isSupported = languageTypes.contains(currentLanguageType);
        }
        return isSupported;
    }

}
