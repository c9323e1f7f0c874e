/*
 * Lists language names with a check mark on the current one and, on a tap, switches the app
 * language and restarts into the main screen. Each bound row stores its language string as the
 * view tag and shares this adapter as its click listener, so onClick reads the choice from the
 * tag. A new choice is saved to the "app" preference store and applied through LocaleManager.
 * After that, the adapter launches NotifySplashActivity, posts a CardUpdateEvent and finishes the
 * hosting Activity.
 */
package com.file.explorer.manager.space.clean.language;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.manager.space.clean.FileMasterAppContext;
import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.notification.NotifySplashActivity;

import app.locale.LocaleManager;
import app.prefs.PrefsProvider;
import app.common.types.CardUpdateEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class LanguageRecycleAdapter extends RecyclerView.Adapter<LanguageRecycleAdapter.LanguageItemHolder> implements View.OnClickListener
{
    public List<String> languages;
    /**
     * Compared with items through equals in both onBindViewHolder and onClick, so it must not be
     * null.
     */
    public String selectedLanguage;

    public Context context;

    public LanguageRecycleAdapter(Context context, List<String> languages, String selectedLanguage) {
        // Checked up front because onClick casts context to Activity in order to finish it.
        if (!(context instanceof Activity)) {
            throw new RuntimeException("Context 需要是instanceof Activity，因为点击需要finish这个Activity");
        }
        this.context = context;
        this.languages = languages;
        this.selectedLanguage = selectedLanguage;
    }

    @Override
    public int getItemCount()
    {
        return languages.size();
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull LanguageItemHolder holder, int position)
    {
        String item = languages.get(position);
        holder.itemView.setTag(item);
        holder.checkedTextView.setText(item);
        // Both branches set the check state and the icon, because recycled holders would otherwise
        // keep the previous row's marks.
        if (selectedLanguage.equals(item)) {
            holder.checkedTextView.setChecked(true);
            holder.checkedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkedTextView.setChecked(false);
            holder.checkedIcon.setVisibility(View.INVISIBLE);
        }

        // Every row shares one listener; the tag set above is what tells onClick which row was
        // tapped.
        holder.itemView.setOnClickListener(this);
    }

    @NonNull
    @NotNull
    @Override
    public LanguageItemHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.language_item, parent, false);
        return new LanguageItemHolder(view);
    }

    @Override
    public void onClick(View v)
    {
        // Tapping the language that is already selected does nothing, so no restart happens.
        if (selectedLanguage.equals(v.getTag())) {
            return;
        }
        selectedLanguage = (String) v.getTag();
        PrefsProvider.getStore("app").put("select_language", selectedLanguage);
        LocaleManager.applyLocale(FileMasterAppContext.getInstance());

        //应用语言的上下文，然后跳转
        Intent intent = new Intent(context, NotifySplashActivity.class);
        // With no data Uri and no source bounds, NotifySplashActivity logs "from" as "others" and,
        // after its delay, opens DashBoard, so the restart lands on the main screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
        context.startActivity(intent);

        EventBus.getDefault().post(new CardUpdateEvent(4, null));

        ((Activity)context).finish();
    }

    public static class LanguageItemHolder extends RecyclerView.ViewHolder
    {
        //显示的文字
        public CheckedTextView checkedTextView;
        public ImageView checkedIcon;
        /**
         * Looks up both views once per holder, so binding only sets the text, the check state and
         * the icon visibility.
         */
        public LanguageItemHolder(@NonNull @NotNull View itemView)
        {
            super(itemView);
            checkedTextView = itemView.findViewById(R.id.tv_language_text);
            checkedIcon = itemView.findViewById(R.id.iv_checked);
        }
    }
}
