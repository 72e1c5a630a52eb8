package com.tordabex.easytouch2.utils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * A su shell kept open for the life of the process, used to run screencap on releases without
 * MediaProjection. hasRootAccess probes for root without keeping a shell.
 */
public class RootShell {
    private static final String TAG = RootShell.class.getSimpleName();
    /** How long the root probe waits for su before it gives up. */
    private static final long ROOT_CHECK_TIMEOUT_MS = 5000;
    /** Line echoed after each command, so runCommand knows when the command has finished. */
    private static final String END_MARKER = "__root_shell_command_done__";

    private static RootShell sInstance = null;

    private Process mProcess;
    private Writer mInput;
    private BufferedReader mOutput;

    private RootShell() {
        try {
            mProcess = new ProcessBuilder("su").redirectErrorStream(true).start();
            mInput = new OutputStreamWriter(mProcess.getOutputStream());
            mOutput = new BufferedReader(new InputStreamReader(mProcess.getInputStream()));
        } catch (IOException e) {
            Log.e(TAG, "Cannot start su shell", e);
        }
    }

    /**
     * Returns the shell singleton, starting the su process the first time.
     */
    public static synchronized RootShell getInstance() {
        if (sInstance == null) {
            sInstance = new RootShell();
        }
        return sInstance;
    }

    /**
     * True only when `su -c id` runs within the time limit and reports uid 0. A device without su,
     * a refused request or a su that does not answer in time gives false.
     */
    public static boolean hasRootAccess(Context context) {
        Process process = null;
        try {
            process = new ProcessBuilder("su", "-c", "id").redirectErrorStream(true).start();
            process.getOutputStream().close();
            if (!waitFor(process, ROOT_CHECK_TIMEOUT_MS)) {
                Log.w(TAG, "su did not answer in time");
                return false;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains("uid=0")) {
                    return true;
                }
            }
            return false;
        } catch (IOException e) {
            Log.w(TAG, "No root access: " + e.getMessage());
            return false;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * Writes the command to the su shell and returns once it has finished. If the shell could not
     * be started or has gone, the failure is logged.
     */
    public synchronized void runCommand(String command) {
        if (mProcess == null) {
            Log.e(TAG, "No su shell for: " + command);
            return;
        }
        try {
            mInput.write(command + "\necho " + END_MARKER + "\n");
            mInput.flush();
            String line;
            while ((line = mOutput.readLine()) != null) {
                if (line.equals(END_MARKER)) {
                    break;
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "Failed to run: " + command, e);
        }
    }

    /**
     * Polls the process until it exits or the time is up (Process.waitFor with a timeout is not
     * on every release).
     */
    private static boolean waitFor(Process process, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            try {
                process.exitValue();
                return true;
            } catch (IllegalThreadStateException running) {
                if (System.currentTimeMillis() >= end) {
                    return false;
                }
                Thread.sleep(50);
            }
        }
    }
}
