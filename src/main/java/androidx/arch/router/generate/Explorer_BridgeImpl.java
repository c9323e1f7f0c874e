package androidx.arch.router.generate;

import androidx.arch.router.service.PathLinker;
import androidx.arch.router.service.RouterBridge;

import com.file.explorer.connection.ConnectionsFragment;
import com.file.explorer.explorer.CategoryFragment;
import com.file.explorer.explorer.ExplorerFragment;
import com.file.explorer.ftp.FtpActivity;
import com.file.explorer.transfer.ShareDeviceActivity;
import com.file.explorer.transfer.WifiShareActivity;

/**
 * The routes of the "explorer" module, from its {@code @Link} targets.
 */
public final class Explorer_BridgeImpl implements RouterBridge {
    @Override
    public void loadInto(PathLinker linker) {
        linker.register("/explorer", ExplorerFragment.class);
        linker.register("/file_store", CategoryFragment.class);
        linker.register("/connections", ConnectionsFragment.class);
        linker.register("/transfer_pc", FtpActivity.class);
        linker.register("/wifi_share", WifiShareActivity.class);
        linker.register("/share_devices", ShareDeviceActivity.class);
    }
}
