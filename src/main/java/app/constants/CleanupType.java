/*
 * Cleanup kinds, each value equal to its constant name; PersuadeDialog switches on them.
 */
package app.constants;

/**
 * type : 提速/清理/CPU降温/电量安全
 */
public interface CleanupType {
    String BOOST = "BOOST";
    String CLEAN = "CLEAN";
    String BATTERY = "BATTERY";
    String CPUCOOL = "CPUCOOL";
    String SECURITY = "SECURITY";

}
