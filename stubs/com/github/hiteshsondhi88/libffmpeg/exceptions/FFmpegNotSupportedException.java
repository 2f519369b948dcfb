// Stand-in for FFmpeg Android's exceptions (com.github.hiteshsondhi88.libffmpeg) on this JVM host (Robolectric); not the real library.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegNotSupportedException extends Exception {

    public FFmpegNotSupportedException(String message) {
        super(message);
    }
}
