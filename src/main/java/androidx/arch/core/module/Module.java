package androidx.arch.core.module;

import android.app.Application;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A feature module. {@link CoreServiceInternals} installs it: {@link #onInstall} runs first, then
 * the chips that the module added, in the order they were added.
 */
public abstract class Module {
    private final List<Chip> chips = new ArrayList<>();

    public abstract String getModuleId();

    /**
     * Modules with a higher priority are installed first.
     */
    public int getPriority() {
        return 0;
    }

    public abstract void onInstall(Application application);

    public abstract void onUninstall(Application application);

    public final void addChip(Chip chip) {
        chips.add(chip);
    }

    public final List<Chip> getChips() {
        return Collections.unmodifiableList(chips);
    }
}
