// Stand-in for Boxing's BoxingConfig on this host; not the real library.
package com.bilibili.boxing.model.config;

/** What the picker is asked to pick. */
public class BoxingConfig {

    public static final String EXTRA_MODE = "com.bilibili.boxing.BoxingConfig.mode";

    public enum Mode {
        SINGLE_IMG
    }

    private final Mode mode;

    public BoxingConfig(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }
}
