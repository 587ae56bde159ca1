package cn.finalteam.galleryfinal;

/**
 * 替代品（stubs/）：相册选择器入口，保存配置；本项目中没有打开选择器的代码。
 */
public class GalleryFinal {

    private static CoreConfig mCoreConfig;

    public static void init(CoreConfig coreConfig) {
        mCoreConfig = coreConfig;
    }
}
