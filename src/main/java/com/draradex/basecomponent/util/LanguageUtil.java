package com.draradex.basecomponent.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies one of the supported languages to a context.
 */
public class LanguageUtil {

    /**
     * The locale of a language code; null when the type is 0 or the code is empty.
     */
    public static Locale parseLocalLocaleByLangConstant(int languageType, String code) {
        if (languageType == 0 || code == null || code.isEmpty()) {
            return null;
        }
        return new Locale(code);
    }

    /**
     * Applies the supported language of the given type to the context's resources and returns a
     * context in that language. Type 0, or a type that is not supported, leaves the context as it
     * is.
     */
    @SuppressWarnings("deprecation")
    public static Context attachBaseContext(Context context, int languageType) {
        Locale locale = null;
        for (SupportLanguageEntity entity : SupportLanguageHelper.getInstance().getSupportLanguageTypeList()) {
            if (entity.getType() == languageType) {
                locale = entity.getLocale();
            }
        }
        if (locale == null) {
            return context;
        }
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context.createConfigurationContext(configuration);
    }
}
