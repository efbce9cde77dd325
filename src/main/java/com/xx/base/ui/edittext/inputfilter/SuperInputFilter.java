/*
 * Filters each edit in two steps. First it drops the characters that no added model allows. Then
 * it trims what is left to the room that the length cap leaves beside the untouched text.
 */
package com.xx.base.ui.edittext.inputfilter;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets through only characters of the added models (all characters when none is added) and caps
 * the text at a maximum length.
 */
public class SuperInputFilter implements InputFilter {

    /** Chinese characters (CJK unified ideographs). */
    public static final String MODEL_CHINESE = "model_chinese";

    private final List<String> models = new ArrayList<>();
    private int maxInputLength = Integer.MAX_VALUE;

    public SuperInputFilter addFilterModel(String model) {
        models.add(model);
        return this;
    }

    public SuperInputFilter setMaxInputLength(int maxInputLength) {
        this.maxInputLength = maxInputLength;
        return this;
    }

    private boolean allowed(char c) {
        if (models.isEmpty()) {
            return true;
        }
        // Any added model other than MODEL_CHINESE matches nothing, so a list without it rejects
        // every character.
        return models.contains(MODEL_CHINESE) && c >= '\u4e00' && c <= '\u9fa5';
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            if (allowed(source.charAt(i))) {
                kept.append(source.charAt(i));
            }
        }
        // Room is the cap minus the text kept outside the replaced range. With a cap of 10 and a
        // text of 8 that has 2 characters selected and replaced, room is 10 - 6 = 4.
        int room = maxInputLength - (dest.length() - (dend - dstart));
        if (room <= 0) {
            return "";
        }
        if (kept.length() > room) {
            kept.setLength(room);
        }
        // Null accepts the source unchanged, spans included; once a character is dropped or cut,
        // the kept text is the replacement.
        return kept.length() == end - start ? null : kept;
    }
}
