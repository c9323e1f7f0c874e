package app.server;

import android.net.Uri;

import org.apache.commons.net.ftp.FTPFile;

/**
 * A path on a named server, optionally backed by an entry. For the root, length and time are 0,
 * exists() is true and isDirectory() is false, whatever the entry says.
 */
public class ServerFile {

    /** The name-separator character, represented as a string for convenience. */
    public static final String SEPARATOR = "/";

    /** The name-separator character. */
    public static final char SEPARATOR_CHAR = '/';
    public final String path;
    public boolean root = false;
    public String serverName;
    public Uri uri;
    public FTPFile entry;

    public ServerFile(String pathname, String serverName) {
        this.path = normalizePath(pathname);
        this.serverName = serverName;
        // Root is set only when the raw argument is exactly "/". "//" normalizes to "/" but does
        // not set root.
        if (pathname.equals(SEPARATOR)) {
            setRoot(true);
        }
    }

    /**
     * Builds a child path from parent and entry name. The root flag is never set here, even if the
     * result is "/". A null entry name throws NullPointerException.
     */
    public ServerFile(ServerFile parent, FTPFile entry) {
        String child = entry.getName();
        String parentPath = parent.getAbsolutePath();
        this.serverName = parent.serverName;
        this.entry = entry;
        if (child == null) {
            throw new NullPointerException("name == null");
        }
        // An empty parent path means the child's own name is the whole path. An empty child keeps
        // the parent path.
        if (parentPath == null || parentPath.isEmpty()) {
            this.path = normalizePath(child);
        } else if (child.isEmpty()) {
            this.path = normalizePath(parentPath);
        } else {
            this.path = normalizePath(joinPath(parentPath, child));
        }
    }

    public boolean isReadable() {
        return true;
    }

    /**
     * Removes redundant slashes from the given path. Reduces multiple consecutive slashes anywhere in the
     * path to a single slash. A trailing slash is removed, unless the entire path is for the root
     * directory, in which case it is left unchanged.
     */
    public static String normalizePath(String p) {
        // Compacts a copy of the characters in place. For example, "a//b/" becomes "a/b", and "//"
        // becomes "/". The input is returned unchanged when nothing was removed, and "" stays "".
        char[] path = p.toCharArray();
        int length = path.length;
        int newLength = 0;
        // Is the previous character a slash?
        boolean lastIsSlash = false;
        for (int i = 0; i < length; ++i) {
            char ch = path[i];
            if (ch == '/') {
                if (lastIsSlash) {
                    continue;
                }
                lastIsSlash = true;
            } else {
                lastIsSlash = false;
            }
            path[newLength++] = ch;
        }
        // The length check keeps the lone slash of the root path.
        if (lastIsSlash && newLength > 1) {
            --newLength;
        }
        return newLength != length ? new String(path, 0, newLength) : p;
    }

    /** Joins the given parent and child paths with a single slash. */
    public static String joinPath(String parentPath, String childPath) {
        int length = parentPath.length();

        // No separator is needed if the parent ends with a slash...
        boolean noSlashNeeded = length > 0 && parentPath.charAt(length - 1) == '/';
        if (!noSlashNeeded) {
            // ...or if the child starts with one.
            noSlashNeeded = childPath.length() > 0 && childPath.charAt(0) == '/';
        }

        // For example, "/a" and "b" give "/a/b". "/a/" and "/b" give "/a//b", which normalizePath
        // later collapses.
        return noSlashNeeded ? (parentPath + childPath) : (parentPath + '/' + childPath);
    }

    /**
     * Returns the pathname string of this file.
     *
     * @return The string path of this file
     */
    public String getPath() {
        return path;
    }

    /**
     * Returns the serverName of this file.
     *
     * @return The string serverName of this file
     */
    public String getServerName() {
        return serverName;
    }

    /**
     * Returns the simple name of the file represented by this object -- that is, everything after the last
     * separator. Returns the whole path if there are no separators in the path.
     */
    public String getName() {
        int separatorIndex = path.lastIndexOf(SEPARATOR);
        // For the root "/" this returns "".
        return (separatorIndex < 0) ? path : path.substring(separatorIndex + 1, path.length());
    }

    /**
     * Returns the path of the parent, or null if the path contains no slash or ends with one.
     */
    public String getParentPath() {
        int end = path.length();
        int slash = path.lastIndexOf('/');
        // A normalized path ends with a slash only when it is "/", so the root has no parent. A
        // path with no slash also returns null.
        if (slash == -1 || path.charAt(end - 1) == '/') {
            return null;
        } else {
            // A single leading slash means the parent is the root directory.
            if (path.indexOf('/') == slash && path.charAt(0) == '/') {
                // For example, "/a" gives "/", "/a/b" gives "/a" and "a/b" gives "a".
                return path.substring(0, slash + 1);
            }
            return path.substring(0, slash);
        }
    }

    /**
     * Returns the parent of the file represented by this object, or null if there is no parent.
     *
     * @return a <code>ServerFile</code> instance representing the parent.
     */
    public ServerFile getParentFile() {
        String parentPath = getParentPath();
        if (parentPath == null) {
            return null;
        }
        // The parent has no entry. It is root only when its path is exactly "/".
        return new ServerFile(parentPath, serverName);
    }

    /**
     * Returns the absolute path of this file.
     */
    public String getAbsolutePath() {
        return path;
    }

    /**
     * Returns the length of the file represented by this object.
     */
    public long getLength() {
        return entry != null && !root ? entry.getSize() : 0L;
    }

    /**
     * Returns whether or not this file exists.
     *
     * @return {@code true} if the file exists, {@code false} if it does not exist or its existence cannot be
     * determined.
     */
    public boolean exists() {
        return root || (entry != null && entry.isValid());
    }

    /**
     * Returns whether or not the file represented by this object denotes a directory.
     *
     * @return {@code true} if the file is a directory, {@code false} if it is not a directory or whether it
     * is a directory cannot be determined.
     */
    public boolean isDirectory() {
        return !root && entry != null && entry.isDirectory();
    }

    /**
     * Returns whether or not the file represented by this object denotes a root directory.
     *
     * @return {@code true} if the file is a root directory, {@code false} otherwise.
     */
    public boolean isRoot() {
        return root;
    }

    /**
     * Returns the time this file was last modified.
     *
     * @return the time in milliseconds since January 1, 1970, or 0L if unknown.
     */
    public long lastModified() {
        return entry != null && !root ? entry.getTimestamp().getTimeInMillis() : 0L;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoot(boolean root) {
        this.root = root;
    }

}
