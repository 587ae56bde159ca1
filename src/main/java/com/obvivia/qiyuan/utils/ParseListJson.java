/*
 * Lazily created singleton that keeps one Gson instance and maps server JSON onto VersionModel.
 */
package com.obvivia.qiyuan.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.obvivia.qiyuan.entity.VersionModel;

/**
 * 服务器返回数据解析
 */
public class ParseListJson {

    private static ParseListJson mInstance;
    private final Gson gson = new Gson();

    public static ParseListJson instance() {
        if (mInstance == null) {
            mInstance = new ParseListJson();
        }
        return mInstance;
    }

    // 解析版本数据，不是版本数据时返回null
    public VersionModel readVersionData(String json) {
        try {
            // Only text Gson cannot parse gives null; a well-formed object lacking the version
            // keys yields a model with false flags and null strings.
            return gson.fromJson(json, VersionModel.class);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
