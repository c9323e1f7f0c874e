package lorlebex.cloudscan;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the files a file scan covers: a file itself, or every regular file under a folder
 * (hidden files and folders left out).
 */
public final class FileParser {

    private FileParser() {
    }

    public static List<String> parseFile(File file) {
        List<String> paths = new ArrayList<>();
        collect(file, paths);
        return paths;
    }

    private static void collect(File file, List<String> paths) {
        if (file.isFile()) {
            paths.add(file.getAbsolutePath());
            return;
        }
        File[] children = file.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (!child.getName().startsWith(".")) {
                collect(child, paths);
            }
        }
    }
}
