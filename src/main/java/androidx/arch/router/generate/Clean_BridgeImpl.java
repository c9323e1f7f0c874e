package androidx.arch.router.generate;

import androidx.arch.router.service.PathLinker;
import androidx.arch.router.service.RouterBridge;

import com.file.explorer.clean.CleanGodActivity;

/**
 * The routes of the "clean" module, from its {@code @Link} targets.
 */
public final class Clean_BridgeImpl implements RouterBridge {
    @Override
    public void loadInto(PathLinker linker) {
        linker.register("/clean", CleanGodActivity.class);
    }
}
