/*
 * Holder for version-check data filled by Gson, which sets the private fields by name from
 * matching JSON keys; keys absent from the JSON leave false or null.
 */
package com.obvivia.qiyuan.entity;

/**
 * 版本更新信息
 */
public class VersionModel {

    private boolean update;// 是否有新版本
    private boolean isPop;// 是否弹框提示
    private boolean forceUpdates;// 是否强制更新
    private String downloadUrl;
    private String description;

    public boolean isUpdate() {
        return update;
    }

    public boolean isIsPop() {
        return isPop;
    }

    public boolean isForceUpdates() {
        return forceUpdates;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDescription() {
        return description;
    }
}
