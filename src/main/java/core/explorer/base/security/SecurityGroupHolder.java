package core.explorer.base.security;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.arch.ui.recycler.expand.Group;
import androidx.arch.ui.recycler.expand.GroupViewHolder;

import com.file.explorer.R;

/**
 * A result group header: the group's name and size, and an arrow that points down while it is
 * expanded.
 */
public class SecurityGroupHolder extends GroupViewHolder {

    public SecurityGroupHolder(@NonNull View itemView) {
        super(itemView);
    }

    public static SecurityGroupHolder create(@LayoutRes int layout, ViewGroup parent) {
        return new SecurityGroupHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    public void bind(Group<?> group) {
        getFinder().label(R.id.security_group_name, group.name);
        getFinder().label(R.id.security_group_count, String.valueOf(group.getChildCount()));
    }

    @Override
    public void expand() {
        getFinder().find(R.id.security_group_arrow).setRotation(90f);
    }

    @Override
    public void collapse() {
        getFinder().find(R.id.security_group_arrow).setRotation(0f);
    }
}
