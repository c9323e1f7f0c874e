package androidx.arch.router.generate;

import androidx.arch.router.service.PathLinker;
import androidx.arch.router.service.RouterBridge;

import com.file.explorer.security.SecurityMasterActivity;

/**
 * The routes of the "security" module, from its {@code @Link} targets.
 */
public final class Security_BridgeImpl implements RouterBridge {
    @Override
    public void loadInto(PathLinker linker) {
        linker.register("/security", SecurityMasterActivity.class);
    }
}
