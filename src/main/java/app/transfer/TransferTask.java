package app.transfer;

import com.file.explorer.transfer.TransferStatus;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import app.files.core.util.FileUtils;

/**
 * One Wi-Fi transfer, run on a worker thread: sends a list of files to a nearby device, or
 * receives the files a device sends over an accepted connection into the transfer folder.
 * <p>
 * On the wire: the sender's name (UTF), the file count (int) and the total size (long); then for
 * each file its name (UTF), its size (long) and its bytes; the receiver ends with one byte, 1.
 */
public class TransferTask implements Runnable {
    public interface Listener {
        void onStatusChanged(TransferTask task, TransferStatus status);
    }

    private static final int CONNECT_TIMEOUT = 10000;

    private final NearbyDevice device;
    private final String deviceName;
    private final TransferList transferList;
    private final Socket socket;
    private TransferStatus status;
    private Listener listener;
    private volatile boolean paused;
    private volatile boolean cancelled;

    /**
     * Sends the files to the device, naming this device deviceName.
     */
    public TransferTask(NearbyDevice device, String deviceName, TransferList transferList) {
        this.device = device;
        this.deviceName = deviceName;
        this.transferList = transferList;
        this.socket = new Socket();
        this.status = new TransferStatus(0, TransferStatus.Direction.Send, device.getName());
        this.status.setBytesTotal(transferList.getTotalSize());
    }

    /**
     * Receives what the device at the other end of the socket sends.
     */
    public TransferTask(Socket socket) {
        this.device = null;
        this.deviceName = null;
        this.transferList = null;
        this.socket = socket;
        this.status = new TransferStatus(0, TransferStatus.Direction.Receive,
                socket.getInetAddress() == null ? "" : socket.getInetAddress().getHostAddress());
    }

    public void setId(int id) {
        TransferStatus copy = new TransferStatus(id, status.getDirection(), status.getDisplayName());
        copy.setBytesTotal(status.getBytesTotal());
        this.status = copy;
    }

    public int getId() {
        return status.getId();
    }

    public TransferStatus getStatus() {
        return new TransferStatus(status);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Pauses a running transfer, or lets a paused one go on.
     */
    public void togglePause() {
        paused = !paused;
    }

    public void cancel() {
        cancelled = true;
        paused = false;
        try {
            socket.close();
        } catch (IOException ignored) {
            // closed already
        }
    }

    @Override
    public void run() {
        try {
            if (device != null) {
                send();
            } else {
                receive();
            }
            status.setState(TransferStatus.State.Succeeded);
        } catch (IOException | InterruptedException e) {
            status.setState(TransferStatus.State.Failed);
            status.setError(cancelled ? "cancelled" : String.valueOf(e.getMessage()));
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
                // closed already
            }
        }
        notifyStatus();
    }

    private void send() throws IOException, InterruptedException {
        status.setState(TransferStatus.State.Connecting);
        notifyStatus();
        socket.connect(new InetSocketAddress(device.getAddress(), device.getPort()), CONNECT_TIMEOUT);
        DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        DataInputStream in = new DataInputStream(socket.getInputStream());
        out.writeUTF(deviceName == null ? "" : deviceName);
        out.writeInt(transferList.size());
        out.writeLong(transferList.getTotalSize());
        status.setState(TransferStatus.State.Transferring);
        notifyStatus();
        for (TransferItem item : transferList) {
            out.writeUTF(item.name);
            out.writeLong(item.size);
            try (InputStream content = item.open()) {
                copy(content, out, item.size);
            }
        }
        out.flush();
        if (in.read() != 1) {
            throw new IOException("The device did not confirm the transfer");
        }
    }

    private void receive() throws IOException, InterruptedException {
        DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
        String sender = in.readUTF();
        int count = in.readInt();
        status.setBytesTotal(in.readLong());
        if (!sender.isEmpty()) {
            status.setDisplayName(sender);
        }
        status.setState(TransferStatus.State.Transferring);
        notifyStatus();
        File dir = TransferHelper.getTransferDirectory();
        for (int i = 0; i < count; i++) {
            String name = in.readUTF();
            long size = in.readLong();
            File target = FileUtils.getAvailableFile(resolveTarget(dir, name));
            File parent = target.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw new IOException("Cannot create " + parent);
            }
            try (OutputStream out = new FileOutputStream(target)) {
                copy(in, out, size);
            }
        }
        OutputStream out = socket.getOutputStream();
        out.write(1);
        out.flush();
    }

    /**
     * The file a received name stands for, kept inside the transfer folder.
     */
    private static File resolveTarget(File dir, String name) throws IOException {
        File target = new File(dir, name.replace('\\', '/'));
        if (!target.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
            throw new IOException("Bad file name " + name);
        }
        return target;
    }

    private void copy(InputStream in, OutputStream out, long size) throws IOException, InterruptedException {
        byte[] buffer = new byte[16384];
        long remaining = size;
        long lastNotified = 0;
        while (remaining > 0) {
            while (paused && !cancelled) {
                Thread.sleep(200);
            }
            if (cancelled) {
                throw new InterruptedIOException("cancelled");
            }
            int read = in.read(buffer, 0, (int) Math.min(buffer.length, remaining));
            if (read < 0) {
                throw new IOException("The connection ended early");
            }
            out.write(buffer, 0, read);
            remaining -= read;
            status.setBytesTransferred(status.getBytesTransferred() + read);
            long now = System.currentTimeMillis();
            if (now - lastNotified > 500) {
                lastNotified = now;
                notifyStatus();
            }
        }
    }

    private void notifyStatus() {
        Listener current = listener;
        if (current != null) {
            current.onStatusChanged(this, getStatus());
        }
    }
}
