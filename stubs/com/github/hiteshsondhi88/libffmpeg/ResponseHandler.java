// Stand-in for FFmpeg Android's handlers (com.github.hiteshsondhi88.libffmpeg) on this JVM host (Robolectric); not the real library.
package com.github.hiteshsondhi88.libffmpeg;

/** Told when a job starts and when it has finished (after its success or failure). */
public interface ResponseHandler {

    void onStart();

    void onFinish();
}
