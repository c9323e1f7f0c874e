/*
 * Plain holder for one card's label, enabled flag, level, count, score and styled text, with
 * getters and setters that store and return values unchanged.
 */
package app.cleancard.model;

import android.text.SpannableStringBuilder;

public class CardInfo {
    public String label;
    public boolean enabled;
    public int level;
    /**
     * Stored by reference, so later edits to the builder passed to setText show through getText.
     */
    public SpannableStringBuilder text;

    public int getLevel() {
        return level;
    }

    public SpannableStringBuilder getText() {
        return this.text;
    }

    public String getLabel() {
        return label;
    }

    public int getCount() {
        return count;
    }

    public int count;

    public int getScore() {
        return score;
    }

    public int score;

    public static final int STYLE_SMALL = 1;
    public static final int STYLE_MEDIUM = 2;
    public static final int STYLE_LARGE = 3;

    public boolean isEnabled() {
        return enabled;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setText(SpannableStringBuilder stringBuilder) {
        this.text = stringBuilder;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
