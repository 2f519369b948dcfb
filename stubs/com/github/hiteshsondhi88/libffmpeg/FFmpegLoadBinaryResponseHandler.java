// Stand-in for FFmpeg Android's handlers (com.github.hiteshsondhi88.libffmpeg) on this JVM host (Robolectric); not the real library.
package com.github.hiteshsondhi88.libffmpeg;

public interface FFmpegLoadBinaryResponseHandler extends ResponseHandler {

    void onFailure();

    void onSuccess();
}
