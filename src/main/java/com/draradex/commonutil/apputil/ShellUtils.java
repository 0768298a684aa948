/*
 * execCmd starts su or sh, writes the command followed by exit to its stdin, reads stdout on the
 * calling thread while a second thread reads stderr, then waits for the exit code. Both outputs
 * are trimmed and returned in a CommandResult; the process is destroyed on every path.
 */
package com.draradex.commonutil.apputil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Runs a command in a shell, as root through su when asked.
 */
public class ShellUtils {

    public static CommandResult execCmd(String command, boolean isRoot) {
        Process process = null;
        try {
            // With isRoot the command goes to su, otherwise to sh.
            process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
            OutputStream stdin = process.getOutputStream();
            // The trailing exit ends the shell, so the output streams reach end of stream and the
            // reads return.
            stdin.write((command + "\nexit\n").getBytes(StandardCharsets.UTF_8));
            stdin.flush();
            // Closing stdin tells the shell no more input follows.
            stdin.close();
            final InputStream stderr = process.getErrorStream();
            final ByteArrayOutputStream errorBytes = new ByteArrayOutputStream();
            // Standard error is drained beside standard output, so neither pipe can fill and stall
            // the command.
            Thread errorReader = new Thread(new Runnable() {
                @Override
                public void run() {
                    readAll(stderr, errorBytes);
                }
            });
            errorReader.start();
            ByteArrayOutputStream successBytes = new ByteArrayOutputStream();
            readAll(process.getInputStream(), successBytes);
            // Joined before waitFor so errorBytes holds all of stderr before it is read.
            errorReader.join();
            int result = process.waitFor();
            return new CommandResult(result, successBytes.toString("UTF-8").trim(), errorBytes.toString("UTF-8").trim());
        } catch (IOException | InterruptedException e) {
            // On failure the success text is null and the exception text is given as the error.
            return new CommandResult(-1, null, e.toString());
        } finally {
            if (process != null) {
                // Runs after the result is built and also after a failure, so no shell is left
                // running.
                process.destroy();
            }
        }
    }

    private static void readAll(InputStream in, ByteArrayOutputStream out) {
        byte[] buffer = new byte[4096];
        try {
            // Reads until read returns -1 at end of stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException ignored) {
            // the process ended
        }
    }

    public static class CommandResult {
        /**
         * The exit code; -1 when the shell could not be run.
         */
        public int result;
        public String successMsg;
        public String errorMsg;

        public CommandResult(int result, String successMsg, String errorMsg) {
            this.result = result;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }
    }
}
