/*
 * Lazily created singleton that starts one asynchronous GET for goods categories when it is
 * constructed; until a successful answer arrives getCategories returns an empty list, and a failed
 * request is only printed, never retried.
 */
package com.obvivia.qiyuan.engine;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 货物种类，首次调用时从服务器加载
 */
public class GoodsCategroyManager {

    private static GoodsCategroyManager mInstance;
    private List<String> categories = new ArrayList<>();

    private GoodsCategroyManager() {
        loadCategories();
    }

    public static GoodsCategroyManager sharedInstance() {
        if (mInstance == null) {
            mInstance = new GoodsCategroyManager();
        }
        return mInstance;
    }

    public List<String> getCategories() {
        // Returns the held list itself; the field is replaced on success, so a reference taken
        // earlier keeps the old empty list.
        return categories;
    }

    private void loadCategories() {
        OkHttpUtils.get().url(NetworkConfig.GOODS_CATEGORY).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    List<String> list = new Gson().fromJson(response, new TypeToken<List<String>>() {
                    }.getType());
                    // A body of JSON null parses to null, which leaves the previous list in place.
                    if (list != null) {
                        categories = list;
                    }
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
