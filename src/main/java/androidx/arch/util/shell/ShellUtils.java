package androidx.arch.util.shell;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shell commands.
 */
public final class ShellUtils {
    private ShellUtils() {
    }

    /**
     * Runs the command in sh, or in su when root is asked for, and waits for it.
     *
     * @return the shell's exit code
     */
    public static int execCommand(String command, boolean root) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(root ? "su" : "sh").redirectErrorStream(true).start();
        try (DataOutputStream out = new DataOutputStream(process.getOutputStream())) {
            out.write(command.getBytes());
            out.writeBytes("\nexit\n");
            out.flush();
        }
        // The output is read to its end, so a long one cannot fill the pipe and block the shell.
        try (InputStream in = process.getInputStream()) {
            byte[] buffer = new byte[4096];
            while (in.read(buffer) != -1) {
            }
        }
        return process.waitFor();
    }
}
