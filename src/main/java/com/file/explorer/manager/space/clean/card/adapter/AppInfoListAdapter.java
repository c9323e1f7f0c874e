/*
 * Binds each RunningAppInfo to a row with a checkbox, a name and an icon. A user tap on the
 * checkbox writes the new checked state into the item itself and reports the row position and item
 * to an optional AppCheckedListener. The RunningAppInfo objects therefore carry the selection.
 */
package com.file.explorer.manager.space.clean.card.adapter;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.file.explorer.manager.space.clean.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import app.module.core.toolkit.clean.card.model.RunningAppInfo;

public class AppInfoListAdapter extends BaseQuickAdapter<RunningAppInfo, BaseViewHolder> {//定义界面的适配器

    /**
     * Null until setOnAppCheckedListener is called; without it, taps still update the item's
     * checked flag.
     */
    public AppCheckedListener listener;

    public AppInfoListAdapter(@Nullable List<RunningAppInfo> data) {
        super(R.layout.item_running_apps, data);//首先传给父类
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, RunningAppInfo item) {//由recyclerview中的adapter来调用，生成各个布局的item，然后对控件赋值
        AppCompatCheckBox checkBox = helper.getView(R.id.cb_app_boost);
        checkBox.setChecked(item.isChecked());//设置选中状态
        // The listener is replaced on every bind, so a recycled row never reports changes for the
        // item it showed before.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // isPressed filters out changes made in code, such as the setChecked call above when a
            // recycled row is rebound. Only real touches update the item and notify the listener.
            if (buttonView.isPressed()) {
                item.setChecked(isChecked);
                if (listener != null) listener.onItemChecked(helper.getAdapterPosition(), item);//回调重点
            }
        });
        helper.setText(R.id.tv_app_name, item.getLabel());//给各个控件赋值
        helper.setImageDrawable(R.id.img_app, item.getIcon());
    }

    public void setOnAppCheckedListener(AppCheckedListener listener) {
        this.listener = listener;
    }

    public interface AppCheckedListener {
        void onItemChecked(int position, RunningAppInfo item); //点击之后重新回调
    }
}
