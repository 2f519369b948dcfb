// Stand-in for Boxing's BoxingConfig on this host; not the real library.
package com.bilibili.boxing.model.config;

/** What the picker is asked to pick, and the icon of its camera entry (0: none). */
public class BoxingConfig {

    public static final String EXTRA_MODE = "com.bilibili.boxing.BoxingConfig.mode";

    public enum Mode {
        SINGLE_IMG, MULTI_IMG, VIDEO
    }

    private final Mode mode;
    private int cameraRes;

    public BoxingConfig(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }

    /** This host's gallery has no camera entry; the icon is kept only. */
    public BoxingConfig needCamera(int cameraRes) {
        this.cameraRes = cameraRes;
        return this;
    }
}
