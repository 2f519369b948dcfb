// Stand-in for FFmpeg Android's exceptions (com.github.hiteshsondhi88.libffmpeg) on this JVM host (Robolectric); not the real library.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegCommandAlreadyRunningException extends Exception {

    public FFmpegCommandAlreadyRunningException(String message) {
        super(message);
    }
}
