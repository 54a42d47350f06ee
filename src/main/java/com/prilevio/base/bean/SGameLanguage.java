/*
 * Maps a system language string to one of the supported game languages, each carrying its tag
 * string.
 */
package com.prilevio.base.bean;

public enum SGameLanguage {

    DEFAULT("default"),
    zh_TW("zh_TW"),
    en_US("en_US");

    private String lang;

    private SGameLanguage(String lang) {
        this.lang = lang;
    }

    public String getLanguage() {
        return lang;
    }

    public static SGameLanguage getLanguageWithString(String systemLang) {

        try {
            // Only the part before the first underscore is compared, by substring against each tag
            // except DEFAULT, e.g. "zh_CN" gives "zh", which matches zh_TW.
            String[] split = systemLang.split("_");
            String s = split[0];
            for (SGameLanguage sGameLanguage : SGameLanguage.values()) {
                if (sGameLanguage != DEFAULT && sGameLanguage.getLanguage().contains(s)) {
                    return sGameLanguage;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return en_US;
        }
        return en_US;
    }
}
