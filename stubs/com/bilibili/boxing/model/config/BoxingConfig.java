// Stand-in for Boxing's BoxingConfig (com.bilibili.boxing) on this JVM host (Robolectric); not the real library.
package com.bilibili.boxing.model.config;

/** What the picker is asked to pick, and the icon of its camera entry (0: none). */
public class BoxingConfig {

    public enum Mode { MULTI_IMG, VIDEO }

    private final Mode mode;
    private int cameraRes;

    public BoxingConfig(Mode mode) {
        this.mode = mode;
    }

    public BoxingConfig needCamera(int cameraRes) {
        this.cameraRes = cameraRes;
        return this;
    }

    public Mode getMode() {
        return mode;
    }

    public int getCameraRes() {
        return cameraRes;
    }
}
