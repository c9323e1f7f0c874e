/*
 * Mutable scan row holding a category, an item count, a display label and a selection flag, with
 * plain getters and setters.
 */
package app.model;

public class ScanItem {

  /**
   * 扫描类别
   */
  public int category;
  /**
   * Stored exactly as given, with no range check, so negative counts pass through.
   */
  public int count;
  /**
   * 显示名称
   */
  public String label;
  /**
   * 是否选中
   */
  public boolean selected;

  public ScanItem(int category, int count, String label, boolean selected) {
    this.category = category;
    this.count = count;
    this.label = label;
    this.selected = selected;
  }

  public String getLabel() {
    return label;
  }

  public int getCount() {
    return count;
  }

  public int getCategory() {
    return category;
  }

  public boolean isSelected() {
    return selected;
  }

  /**
   * Only stores the flag; no listener or observer is notified of the change.
   */
  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public void setCategory(int category) {
    this.category = category;
  }
}
