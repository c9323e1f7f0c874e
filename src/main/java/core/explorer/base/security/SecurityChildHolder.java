package core.explorer.base.security;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.arch.ui.recycler.expand.ChildViewHolder;

import com.file.explorer.R;
import com.file.explorer.security.AppChild;

/**
 * A result row: icon, name, verdict text and the action the adapter runs on click (uninstall or
 * open an app, delete a file).
 */
public class SecurityChildHolder extends ChildViewHolder {

    public SecurityChildHolder(@NonNull View itemView) {
        super(itemView);
    }

    public static SecurityChildHolder create(@LayoutRes int layout, ViewGroup parent) {
        return new SecurityChildHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    /**
     * Clicks on the row's action.
     */
    public void setClickListener(View.OnClickListener listener) {
        getFinder().click(R.id.security_item_action, listener);
    }

    public void bind(AppChild child) {
        boolean installed = child.isInstalledApp();
        getFinder().label(R.id.security_item_name, child.label);
        TextView description = getFinder().find(R.id.security_item_description);
        description.setText(child.description);
        description.setVisibility(TextUtils.isEmpty(child.description) ? View.GONE : View.VISIBLE);
        ImageView icon = getFinder().find(R.id.security_item_icon);
        Drawable appIcon = null;
        if (installed) {
            try {
                appIcon = itemView.getContext().getPackageManager().getApplicationIcon(child.packageName);
            } catch (PackageManager.NameNotFoundException e) {
                // uninstalled meanwhile
            }
        }
        if (appIcon != null) {
            icon.setImageDrawable(appIcon);
        } else {
            icon.setImageResource(R.drawable.security_ic_file);
        }
        TextView action = getFinder().find(R.id.security_item_action);
        if (child.score >= 6) {
            action.setVisibility(View.VISIBLE);
            action.setText(installed ? R.string.security_action_uninstall : R.string.security_action_delete);
        } else if (installed) {
            action.setVisibility(View.VISIBLE);
            action.setText(R.string.security_action_open);
        } else {
            action.setVisibility(View.GONE);
        }
    }
}
