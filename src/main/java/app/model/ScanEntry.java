/*
 * Holds one scan card's id, name, count and description; the CardDescriber builds the summary,
 * which stays cached until refreshSummary rebuilds it.
 */
package app.model;

import app.home.CardDescriber;

public final class ScanEntry {

  public final int id;
  public final String name;
  public final int count;
  public final String description;
  public final CardDescriber formatter;
  public Object tag;
  public String summary;

  public ScanEntry(CardDescriber formatter, int id, String name, int count, String description) {
    this.id = id;
    this.name = name;
    this.count = count;
    this.description = description;
    this.formatter = formatter;
    // Runs last, so the formatter sees every other field already set; a null formatter throws
    // here.
    this.summary = formatter.describe(this, false);
  }

  public String getSummary() {
    return summary;
  }

  public Object getTag() {
    return tag;
  }

  public void refreshSummary(boolean safeOnly) {
    summary = formatter.describe(this, safeOnly);
  }

  public void setTag(Object tag) {
    this.tag = tag;
  }

}
