package cn.finalteam.galleryfinal;

import android.widget.ImageView;

/**
 * 替代品（stubs/）：相册选择器用来显示图片的加载器。
 */
public interface ImageLoader {

    // 在ImageView中显示本地图片文件
    void displayImage(String path, ImageView imageView);
}
