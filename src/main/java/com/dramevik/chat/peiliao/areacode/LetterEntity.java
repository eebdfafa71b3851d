package com.dramevik.chat.peiliao.areacode;

import android.support.annotation.NonNull;

/**
 * The header row of a letter group in a PyAdapter list; its pinyin is its letter.
 */
public class LetterEntity implements PyEntity {
    public final String letter;

    public LetterEntity(String letter) {
        this.letter = letter;
    }

    @NonNull
    @Override
    public String getPinyin() {
        return letter;
    }
}
