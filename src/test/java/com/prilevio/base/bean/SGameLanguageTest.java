/*
 * Checks SGameLanguage.getLanguageWithString: zh_CN gives zh_TW, while en_GB, the unmatched ja_JP
 * and null all give en_US.
 */
package com.prilevio.base.bean;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SGameLanguageTest {

    @Test
    public void systemLanguageGivesItsGameLanguage() {
        assertEquals(SGameLanguage.zh_TW, SGameLanguage.getLanguageWithString("zh_CN"));
        assertEquals(SGameLanguage.en_US, SGameLanguage.getLanguageWithString("en_GB"));
    }

    @Test
    public void unknownOrNullGivesEnglish() {
        assertEquals(SGameLanguage.en_US, SGameLanguage.getLanguageWithString("ja_JP"));
        assertEquals(SGameLanguage.en_US, SGameLanguage.getLanguageWithString(null));
    }
}
