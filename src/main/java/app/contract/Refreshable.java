/*
 * Contract for anything whose data can be reloaded on demand.
 */
package app.contract;

/**
 * 可刷新数据
 */
public interface Refreshable {
  void refresh();
}
