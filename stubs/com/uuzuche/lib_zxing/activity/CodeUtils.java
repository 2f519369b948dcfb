// Stand-in for lib_zxing's CodeUtils on this JVM host (Robolectric); not the real library.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;

/** The result keys the scan screens put in their answers, and the decode callback. */
public class CodeUtils {

    public static final String RESULT_TYPE = "result_type";
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILED = 2;

    /** Told of every decoded code (its text) or of a failed decode. */
    public interface AnalyzeCallback {
        void onAnalyzeSuccess(Bitmap mBitmap, String result);

        void onAnalyzeFailed();
    }
}
