/*
 * Checks LanguageHelper's pure mappings between SupportedLanguageType values, their integer types
 * and their language codes. It also checks the order of the supported-language list and the
 * fallbacks for unknown input. Some lookups give EN, some give 0 and some give null, depending on
 * the method. One case reads the app's current language from the Robolectric default
 * configuration.
 */
package com.draradex.solarmantool.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.draradex.basecomponent.util.SupportLanguageEntity;
import com.draradex.solarmantool.TestSupport;
import com.draradex.solarmantool.constants.SupportedLanguageType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static com.draradex.solarmantool.constants.SupportedLanguageType.EN;
import static com.draradex.solarmantool.constants.SupportedLanguageType.ZH;

@RunWith(RobolectricTestRunner.class)
public class LanguageHelperTest {

    @Test
    public void supportedListAndItsOrder() {
        assertEquals(Arrays.asList(ZH, EN), LanguageHelper.getSupportedLanguageTypes());
        // Only the code "en" moves EN to the front; zh, an unsupported code and null all keep the
        // default order with ZH first.
        assertEquals(Arrays.asList(EN, ZH), LanguageHelper.getSupportedLanguageTypesByLocal("en"));
        assertEquals(Arrays.asList(ZH, EN), LanguageHelper.getSupportedLanguageTypesByLocal("zh"));
        assertEquals(Arrays.asList(ZH, EN), LanguageHelper.getSupportedLanguageTypesByLocal("fr"));
        assertEquals(Arrays.asList(ZH, EN), LanguageHelper.getSupportedLanguageTypesByLocal(null));
        // Each call builds its own list: a reorder is not seen by the next caller.
        assertEquals(ZH, LanguageHelper.getSupportedLanguageTypes().get(0));

        // The entities follow the default order, so index 0 is ZH with the zh locale.
        List<SupportLanguageEntity> entities = LanguageHelper.formatSupportLanguageTypeList();
        assertEquals(2, entities.size());
        assertEquals(ZH.getType(), entities.get(0).getType());
        assertEquals(new Locale("zh"), entities.get(0).getLocale());
        assertEquals(new Locale("en"), entities.get(1).getLocale());
    }

    @Test
    public void codesAndTypes() {
        // Both the underscore form and the hyphen form of a region-suffixed code map to the base
        // language.
        assertEquals(ZH.getType(), LanguageHelper.formatLanguageTypeByLocale("zh_CN"));
        assertEquals(EN.getType(), LanguageHelper.formatLanguageTypeByLocale("en-GB"));
        // An unsupported code and null both map to type 0 instead of throwing.
        assertEquals(0, LanguageHelper.formatLanguageTypeByLocale("fr"));
        assertEquals(0, LanguageHelper.formatLanguageTypeByLocale(null));

        assertEquals(ZH, LanguageHelper.formatLanguageTypeByType(ZH.getType()));
        // Type 0 and an unknown type such as 99 both fall back to EN and its code en.
        assertEquals(EN, LanguageHelper.formatLanguageTypeByType(0));
        assertEquals("zh", LanguageHelper.getLanguageCodeByType(ZH.getType()));
        assertEquals("en", LanguageHelper.getLanguageCodeByType(99));

        assertEquals(ZH, LanguageHelper.formatLanguageTypeByCode("zh"));
        // The code lookup is case-sensitive, so "ZH" finds nothing.
        assertNull(LanguageHelper.formatLanguageTypeByCode("ZH"));
        assertNull(LanguageHelper.formatLanguageTypeByCode(null));
        // The two code lookups differ only on unsupported codes: getLanguageTypeByCode falls back
        // to EN, while the CheckNull form returns null.
        assertEquals(EN, LanguageHelper.getLanguageTypeByCode("fr"));
        assertNull(LanguageHelper.getLanguageTypeByCodeCheckNull("fr"));
    }

    @Test
    public void supportAndCurrentLanguage() {
        assertTrue(LanguageHelper.checkCurrentLanguageIsSupported("zh"));
        assertFalse(LanguageHelper.checkCurrentLanguageIsSupported("fr"));
        assertFalse(LanguageHelper.checkCurrentLanguageIsSupported((SupportedLanguageType) null));
        // The Robolectric default configuration is English, so the current type is EN.
        assertEquals(EN, LanguageHelper.getCurrentLanguageType(TestSupport.app()));
    }
}
