// Stand-in for FFmpeg Android (com.github.hiteshsondhi88.libffmpeg) on this JVM host (Robolectric); not the real library.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Runs ffmpeg commands with this machine's own ffmpeg (the "ffmpeg" on the PATH), one at a time,
 * on a background thread. The handler hears, on the main thread: onStart, onProgress for each
 * line ffmpeg prints, onSuccess (exit code 0) or onFailure with the whole output, then onFinish.
 */
public class FFmpeg {

    private static FFmpeg instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile Process process;
    private volatile Thread job;

    public static FFmpeg getInstance(Context context) {
        if (instance == null) instance = new FFmpeg();
        return instance;
    }

    /** There is no binary to unpack here: the machine's ffmpeg is used. */
    public void loadBinary(FFmpegLoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        handler.onStart();
        handler.onSuccess();
        handler.onFinish();
    }

    public void execute(final String[] cmd, final FFmpegExecuteResponseHandler handler) throws FFmpegCommandAlreadyRunningException {
        if (isFFmpegCommandRunning()) throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running");
        handler.onStart();
        job = new Thread(() -> {
            StringBuilder output = new StringBuilder();
            boolean ok;
            try {
                String[] line = new String[cmd.length + 1];
                line[0] = "ffmpeg";
                System.arraycopy(cmd, 0, line, 1, cmd.length);
                process = new ProcessBuilder(line).redirectErrorStream(true).start();
                BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
                for (String l; (l = in.readLine()) != null; ) {
                    output.append(l).append('\n');
                    final String progress = l;
                    main.post(() -> handler.onProgress(progress));
                }
                ok = process.waitFor() == 0;
            } catch (Exception e) {
                output.append(e).append('\n');
                ok = false;
            }
            final boolean success = ok;
            final String message = output.toString();
            main.post(() -> {
                job = null;
                process = null;
                if (success) handler.onSuccess(message);
                else handler.onFailure(message);
                handler.onFinish();
            });
        }, "ffmpeg");
        job.start();
    }

    public boolean isFFmpegCommandRunning() {
        return job != null;
    }

    public boolean killRunningProcesses() {
        Process p = process;
        if (p != null) p.destroy();
        return p != null;
    }
}
