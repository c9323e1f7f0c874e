package androidx.arch.router.service;

/**
 * A module's route table, generated from its {@code @Link} targets.
 */
public interface RouterBridge {
    void loadInto(PathLinker linker);
}
