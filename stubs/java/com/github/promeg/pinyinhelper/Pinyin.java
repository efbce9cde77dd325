// Stand-in for TinyPinyin (com.github.promeg.pinyinhelper), which no registry here serves:
// tells Chinese characters apart and gives their pinyin, handing on to pinyin4j (com.belerweb:pinyin4j) for the readings.
package com.github.promeg.pinyinhelper;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public final class Pinyin {
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private Pinyin() {
    }

    /** True for a CJK character that has a pinyin reading. */
    public static boolean isChinese(char c) {
        return c >= '\u4E00' && c <= '\u9FA5' && readings(c) != null;
    }

    /** The first pinyin reading of c in capitals without tone ("ZHANG" for 张), or c itself when it is not Chinese. */
    public static String toPinyin(char c) {
        String[] readings = isChinese(c) ? readings(c) : null;
        return readings != null ? readings[0] : String.valueOf(c);
    }

    private static String[] readings(char c) {
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            return readings == null || readings.length == 0 ? null : readings;
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            throw new IllegalStateException(e);
        }
    }
}
