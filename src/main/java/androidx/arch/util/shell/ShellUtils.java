package androidx.arch.util.shell;

import java.io.DataOutputStream;
import java.io.IOException;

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
        Process process = Runtime.getRuntime().exec(root ? "su" : "sh");
        try (DataOutputStream out = new DataOutputStream(process.getOutputStream())) {
            out.write(command.getBytes());
            out.writeBytes("\nexit\n");
            out.flush();
        }
        return process.waitFor();
    }
}
