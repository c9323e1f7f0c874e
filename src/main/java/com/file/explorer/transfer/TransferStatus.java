package com.file.explorer.transfer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The state of one Wi-Fi transfer, as the transfer list shows it. Two statuses are equal when
 * they belong to the same transfer (same id).
 */
public class TransferStatus implements Parcelable {
    public enum State {
        Connecting, Transferring, Succeeded, Failed
    }

    public enum Direction {
        Send, Receive
    }

    private final int id;
    private final Direction direction;
    private String displayName;
    private State state = State.Connecting;
    private long bytesTransferred;
    private long bytesTotal;
    private String error;

    public TransferStatus(int id, Direction direction, String displayName) {
        this.id = id;
        this.direction = direction;
        this.displayName = displayName;
    }

    public TransferStatus(TransferStatus other) {
        this.id = other.id;
        this.direction = other.direction;
        this.displayName = other.displayName;
        this.state = other.state;
        this.bytesTransferred = other.bytesTransferred;
        this.bytesTotal = other.bytesTotal;
        this.error = other.error;
    }

    protected TransferStatus(Parcel in) {
        id = in.readInt();
        direction = Direction.values()[in.readInt()];
        displayName = in.readString();
        state = State.values()[in.readInt()];
        bytesTransferred = in.readLong();
        bytesTotal = in.readLong();
        error = in.readString();
    }

    public int getId() {
        return id;
    }

    public Direction getDirection() {
        return direction;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public long getBytesTransferred() {
        return bytesTransferred;
    }

    public void setBytesTransferred(long bytesTransferred) {
        this.bytesTransferred = bytesTransferred;
    }

    public long getBytesTotal() {
        return bytesTotal;
    }

    public void setBytesTotal(long bytesTotal) {
        this.bytesTotal = bytesTotal;
    }

    /**
     * The share done, 0 to 100; 0 while the total is unknown.
     */
    public int getProgress() {
        return bytesTotal <= 0 ? 0 : (int) (bytesTransferred * 100 / bytesTotal);
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public boolean isActive() {
        return state == State.Connecting || state == State.Transferring;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TransferStatus && ((TransferStatus) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(direction.ordinal());
        dest.writeString(displayName);
        dest.writeInt(state.ordinal());
        dest.writeLong(bytesTransferred);
        dest.writeLong(bytesTotal);
        dest.writeString(error);
    }

    public static final Creator<TransferStatus> CREATOR = new Creator<TransferStatus>() {
        @Override
        public TransferStatus createFromParcel(Parcel in) {
            return new TransferStatus(in);
        }

        @Override
        public TransferStatus[] newArray(int size) {
            return new TransferStatus[size];
        }
    };
}
