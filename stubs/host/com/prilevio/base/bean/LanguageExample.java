// Example: maps a few system language strings to game languages.
// Run: mvn -q test -Dtest=LanguageExample -Dsurefire.failIfNoSpecifiedTests=false
package com.prilevio.base.bean;

import org.junit.Test;

public class LanguageExample {

    @Test
    public void run() {
        for (String system : new String[]{"zh_CN", "zh_TW", "en_GB", "ja_JP"}) {
            System.out.println(system + " -> " + SGameLanguage.getLanguageWithString(system));
        }
    }
}
