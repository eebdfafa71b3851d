package com.dramevik.chat.model;

import com.dramevik.chat.peiliao.areacode.PinyinUtil;
import com.dramevik.chat.peiliao.areacode.PyEntity;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * A country of the area-code picker: its dialling code, name in the shown language, locale
 * (e.g. "US") and flag drawable (0 when there is none). It travels between screens as JSON.
 */
public class Country implements PyEntity, Serializable {
    public int code;
    public String name;
    public String locale;
    public int flag;
    private transient String pinyin;

    public Country(int code, String name, String locale, int flag) {
        this.code = code;
        this.name = name;
        this.locale = locale;
        this.flag = flag;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    /**
     * The name in pinyin, by which the list is sorted and indexed; a name without Chinese
     * characters is itself.
     */
    @Override
    public String getPinyin() {
        if (pinyin == null) {
            String py = name == null ? "" : PinyinUtil.toPinyin(name);
            pinyin = py.isEmpty() ? (name == null ? "" : name) : py;
        }
        return pinyin;
    }
}
