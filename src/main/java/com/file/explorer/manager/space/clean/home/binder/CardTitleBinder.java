package com.file.explorer.manager.space.clean.home.binder;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.binder.ViewTypeBinder;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.arch.utils.UnitUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.foundation.adapt.AnyInjector;

import java.util.List;

/**
 * The section title row of the card lists: a String item shown as a bold line of text. The row is
 * made in code with RecyclerView layout params, so callers may adjust its margins.
 */
public class CardTitleBinder extends AnyInjector<String> implements ViewTypeBinder<Object> {

    @Override
    public ViewTypeHolder onCreateViewTypeHolder(RecyclerAdapter<Object> adapter, ViewGroup parent) {
        TextView titleView = new TextView(parent.getContext());
        titleView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(Color.parseColor("#333333"));
        int padding = UnitUtils.dp2px(4f);
        titleView.setPadding(0, padding, 0, padding);
        return new ViewTypeHolder(titleView);
    }

    @Override
    public void onBindViewHolder(RecyclerAdapter<Object> adapter, String title, @NonNull ViewTypeHolder holder,
                                 List<Object> payloads) {
        ((TextView) holder.itemView).setText(title);
    }
}
