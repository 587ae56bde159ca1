package com.obvivia.qiyuan.ui;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * GalleryFinal用Universal Image Loader显示本地图片
 */
public class UILImageLoader implements cn.finalteam.galleryfinal.ImageLoader {

    @Override
    public void displayImage(String path, ImageView imageView) {
        ImageLoader.getInstance().displayImage("file://" + path, imageView);
    }
}
