/*
 * Stand-in for AndroidAutoSize's configuration (me.jessyan.autosize), which no registry here serves.
 * Screen-density adaptation is not rebuilt; the configuration keeps the options the app sets.
 */
package me.jessyan.autosize;

public final class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();
    private boolean excludeFontScale;

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    /** Whether text keeps its size when the system font scale changes. */
    public AutoSizeConfig setExcludeFontScale(boolean excludeFontScale) {
        this.excludeFontScale = excludeFontScale;
        return this;
    }

    public boolean isExcludeFontScale() {
        return excludeFontScale;
    }
}
