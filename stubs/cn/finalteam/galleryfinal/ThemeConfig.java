package cn.finalteam.galleryfinal;

/**
 * 替代品（stubs/）：相册选择器的主题，即标题栏颜色。
 */
public class ThemeConfig {

    public static final ThemeConfig CYAN = new ThemeConfig(0xFF01838F);

    private final int titleBarColor;

    private ThemeConfig(int titleBarColor) {
        this.titleBarColor = titleBarColor;
    }
}
