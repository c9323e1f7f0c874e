/*
 * Immutable crumb of a navigation trail, holding a display label, a path string that doubles as
 * the selection key, and a flag marking the node as a file. It travels through a Parcel, with
 * label, path and file flag written and read in that same order. Equality and hash use only label
 * and path, so two nodes that differ only in the file flag count as the same entry in lookups.
 */
package com.file.explorer.trail;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.arch.ui.recycler.mark.SelectionEntry;

import app.explorer.fileops.PathPair;
import app.explorer.fileops.PathUtil;

import java.util.Objects;

public final class TrailNode implements Parcelable, SelectionEntry<String> {
    public final String label;
    public final String path;
    public final boolean file;

    public TrailNode(String label, String path) {
        this(label, path, false);
    }

    public TrailNode(String label, String path, boolean file) {
        this.label = label;
        this.path = path;
        this.file = file;
    }

    public TrailNode(Parcel source) {
        this.label = source.readString();
        this.path = source.readString();
        // The file flag is stored as an int, where 1 means true and any other value reads as
        // false.
        this.file = source.readInt() == 1;
    }

    public String getRelativePath() {
        return path == null ? null : PathUtil.getRelativePath(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getEntryKey() {
        return path;
    }

    /**
     * A node counts as unresolved when its path is a compound path joined with the null character,
     * or when it is a file. A null path is never unresolved.
     */
    public boolean isUnresolved() {
        if (path == null) {
            return false;
        }

        return PathPair.isCompound(path, '\0') || file;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        TrailNode trailNode = (TrailNode) o;
        return Objects.equals(label, trailNode.label) && Objects.equals(path, trailNode.path);
    }

    @Override
    public int hashCode() {
        int result = label != null ? label.hashCode() : 0;
        result = 31 * result + (path != null ? path.hashCode() : 0);
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.label);
        dest.writeString(this.path);
        dest.writeInt(this.file ? 1 : 0);
    }

    public static final Creator<TrailNode> CREATOR = new Creator<TrailNode>() {
        @Override
        public TrailNode createFromParcel(Parcel source) {
            return new TrailNode(source);
        }

        @Override
        public TrailNode[] newArray(int size) {
            return new TrailNode[size];
        }
    };

}
