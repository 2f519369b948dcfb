// Stand-in for FFmpeg Android's handlers (com.github.hiteshsondhi88.libffmpeg) on this JVM host (Robolectric); not the real library.
package com.github.hiteshsondhi88.libffmpeg;

/** onProgress gets each line ffmpeg prints; onSuccess/onFailure get its whole output. */
public interface FFmpegExecuteResponseHandler extends ResponseHandler {

    void onSuccess(String message);

    void onProgress(String message);

    void onFailure(String message);
}
