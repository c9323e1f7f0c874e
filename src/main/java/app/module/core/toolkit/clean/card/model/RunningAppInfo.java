package app.module.core.toolkit.clean.card.model;

import android.graphics.drawable.Drawable;

/**
 * An app found running in the background: its package, label and icon, and whether the user keeps
 * it checked for stopping.
 */
public class RunningAppInfo {
    public final String packageName;
    public final String label;
    public final Drawable icon;
    public boolean checked;

    public RunningAppInfo(String packageName, String label, Drawable icon) {
        this.packageName = packageName;
        this.label = label;
        this.icon = icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getLabel() {
        return label;
    }

    public Drawable getIcon() {
        return icon;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
