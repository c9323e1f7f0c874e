/*
 * Builds the permission screen's list: loadCards fills items with section-title strings and three
 * CardInfo cards (accessibility, storage, usage access), each tagged by score 1, 2 or 3, and hands
 * the list to an adapter that draws titles with CardTitleBinder and cards with their own layout.
 * Tapping a card's action button sends that score to the matching PermissionView callback. When a
 * permission result comes back, an update*State call flips the enabled flag on the card with that
 * score and redraws the list, so the card switches between its request look and its granted look.
 */
package app.main.core.clean.space.feature.permission;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.generator.ClassType;
import androidx.arch.ui.recycler.holder.ViewFinder;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.arch.utils.UnitUtils;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.foundation.adapt.AnyInjector;
import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.home.binder.CardTitleBinder;

import app.permission.PermissionManager;
import app.permission.PermissionCallback;

import app.cleancard.model.CardInfo;
import app.module.core.toolkit.clean.card.cleaner.permission.PermissionChecker2;
import app.base.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

public class PermissionCardPresenter implements PermissionContract.PermissionCallback {

    /**
     * Set from getApplicationContext, so the presenter keeps the application context rather than
     * the context the caller passed in, such as an activity.
     */
    public Context context;
    /**
     * Owns the RecyclerView and the host activity; it receives the card-button taps and supplies
     * the activity for the permission dialogs.
     */
    public PermissionContract.PermissionView view;
    public RecyclerAdapter<Object> adapter;

    /**
     * String entries are section titles and CardInfo entries are cards; loadCards fills and
     * submits this list, and updateItemState edits the CardInfo objects in it in place.
     */
    public final List<Object> items = new ArrayList<>();
    /**
     * Supplies the storage permission list, used both for the storage card's starting state and
     * for the request itself.
     */
    public BaseViewModel dialogHelper = new BaseViewModel();

    public PermissionCardPresenter(Context context, PermissionContract.PermissionView view) {
        this.context = context.getApplicationContext();
        this.view = view;
        // The adapter maps each row class to a renderer: String rows go to CardTitleBinder,
        // CardInfo rows to app_toolkit_card_item, with the injector below for binding and the
        // performer for clicks.
        this.adapter = ClassType.type(String.class).binder(new CardTitleBinder())
                .type(CardInfo.class)
                .layout(R.layout.app_toolkit_card_item)
                .injector(new AnyInjector<CardInfo>() {
                    @Override
                    public void onBindViewHolder(RecyclerAdapter<Object> adapter, CardInfo info, @NonNull ViewTypeHolder holder, List<Object> payloads) {
                        final ViewFinder finder = holder.getFinder();
                        finder.label(R.id.cardName, info.getLabel());
                        finder.label(R.id.cardDescription, info.getText());
                        // The label string comes from the presenter's context through the static
                        // getContext accessor, because this code runs inside the anonymous
                        // injector.
                        finder.label(R.id.action, getContext(PermissionCardPresenter.this).getString(com.file.explorer.R.string.permission_enable_now));
                        View divider = finder.find(com.file.explorer.R.id.divider);
                        // The divider's layout params are edited in place and assigned back at the
                        // end, which is what makes the new top margin take effect.
                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) divider.getLayoutParams();

                        // Enabled means the permission is already held: the card shows the granted
                        // icon with a 24dp divider margin and hides the action button, and the
                        // divider is made invisible rather than gone, so it still takes up space.
                        // Otherwise the card's own icon (kept in count) shows, with a 16dp margin,
                        // a visible divider and the action button.
                        if (info.isEnabled()) {
                            params.topMargin = UnitUtils.dp2px(24f);
                            finder.invisible(com.file.explorer.R.id.divider);
                            finder.visibility(R.id.action, View.GONE);
                            finder.image(R.id.cardIcon, R.drawable.ic_permission_granted);
                        } else {
                            params.topMargin = UnitUtils.dp2px(16f);
                            finder.image(R.id.cardIcon, info.getCount());
                            finder.visible(com.file.explorer.R.id.divider);
                            finder.visibility(R.id.action, View.VISIBLE);
                        }

                        divider.setLayoutParams(params);
                    }
                }).performer((adapter, holder, payloads) -> {
                    // The listener is set up once per holder, so the row is looked up from the
                    // holder's position at click time rather than captured here.
                    holder.getFinder().click(R.id.action, v -> {
                        int index = holder.getEventPosition();

                        // NO_POSITION means the holder is not tied to an adapter row at this
                        // moment, for example while it is being removed, so the tap is ignored.
                        if (index == RecyclerView.NO_POSITION) return;

                        CardInfo info = ((CardInfo) adapter.getItem(index));

                        // Score is the kind tag set in loadCards: 1 accessibility, 2 storage, 3
                        // usage access; any other score does nothing.
                        switch (info.getScore()) {
                            case 1:
                                view.onAccessibilityAction();

                                break;
                            case 2:
                                view.onStorageAction();

                                break;
                            case 3:
                                view.onUsageAction();

                                break;
                        }
                    });
                }).save().adapt();
    }

    /**
     * Returns the presenter's application context; the adapter's injector reads it through here.
     */
    public static Context getContext(PermissionCardPresenter presenter) {
        return presenter.context;
    }

    /**
     * Wraps the key string in "[ " and " ]", passes that as the format argument of textRes, then
     * makes the first occurrence of the wrapped key bold and red. If key resolved to "Clean", the
     * marker "[ Clean ]" is 9 chars long; in a result like "Tap [ Clean ] now" it starts at 4, so
     * both spans cover 4 to 13. If textRes has no placeholder, the marker is not found and the
     * text comes back without spans.
     */
    private SpannableStringBuilder buildHighlightedTip(@StringRes int textRes, @StringRes int key) {
        String highLight = "[ " + context.getString(key) + " ]";
        String tipSrc = context.getString(textRes, highLight);
        SpannableStringBuilder builder = new SpannableStringBuilder(tipSrc);
        int start = tipSrc.indexOf(highLight);
        if (start >= 0) {
            builder.setSpan(new StyleSpan(Typeface.BOLD), start, start + highLight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#E85454")), start, start + highLight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * Finds the first CardInfo whose score matches, sets its enabled flag and stops, skipping
     * title strings. The whole list is then redrawn even when no card matched. An empty list
     * returns before the adapter is notified.
     */
    private void updateItemState(int score, boolean isEnabled) {
        if (items == null || items.size() == 0)
            return;

        for (Object obj : items) {
            if (!(obj instanceof CardInfo)) {
                continue;
            }

            CardInfo item = (CardInfo) obj;

            if (item.getScore() == score) {
                item.setEnabled(isEnabled);

                break;
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Score 3 is the usage access card.
     */
    @Override
    public void updateUsageState(boolean isEnabled) {
        updateItemState(3, isEnabled);
    }

    /**
     * Score 2 is the storage card.
     */
    @Override
    public void updateStorageState(boolean isEnabled) {
        updateItemState(2, isEnabled);
    }

    /**
     * Score 1 is the accessibility card.
     */
    @Override
    public void updateAccessibilityState(boolean isEnabled) {
        updateItemState(1, isEnabled);
    }

    /**
     * Asks only while at least one of dialogHelper's permissions is still denied; if all are
     * granted, nothing happens and the storage card stays as it is. The builder supplies the texts
     * for the rationale dialog and the settings dialog, and register comes last, after build.
     */
    @Override
    public void requestStoragePermission() {
        PermissionManager mPermManager = PermissionManager.getInstance();

        if (mPermManager.isAnyDenied(context, dialogHelper.getPermissions())) {
            mPermManager
                    .createBuilder(view.getActivity())
                    .setPermissions(dialogHelper.getPermissions())
                    .setMode(0)
                    .setRationaleWithTheme(context.getString(com.file.explorer.R.string.permission_requested),
                            context.getString(com.file.explorer.R.string.permission_float_btn),
                            context.getString(android.R.string.cancel),
                            context.getString(com.file.explorer.R.string.clean_permission_description),
                            0)
                    .setSettingsDialogWithTheme(context.getString(com.file.explorer.R.string.permission_requested),
                            context.getString(com.file.explorer.R.string.permission_float_btn),
                            context.getString(android.R.string.cancel),
                            context.getString(com.file.explorer.R.string.clean_permission_disable_description),
                            0)
                    .addFlags(8)
                    .addFlags(16)
                    .setChecker(new PermissionCallback() {
                        // all is passed straight through, so the storage card becomes enabled only
                        // when every requested permission was granted.
                        @Override
                        public void onPermissionsGranted(int code, @NonNull List<String> allowedPermissions, boolean all) {
                            updateStorageState(all);
                        }

                        // A denial leaves the storage card unchanged.
                        @Override
                        public void onPermissionsDenied(int code, @NonNull List<String> deniedPermissions, @NonNull List<String> askAgainPermissions) {

                        }

                        @Override
                        public void handleResult(int code) {
                            super.handleResult(code);
                        }
                    })
                    .build()
                    .register();
        }
    }

    /**
     * Attaches the adapter first, then appends in order the necessary title, the accessibility
     * card, the function title, the storage card and the usage card, and submits the list. items
     * is not cleared here, so a repeat call would append a second copy of each row.
     */
    @Override
    public void loadCards() {
        view.getRecyclerView().setAdapter(adapter);

        items.add(context.getString(com.file.explorer.R.string.permission_necessary));

        CardInfo accessbilityInfo = new CardInfo();

        // count holds the card's icon drawable id, which the injector shows while the permission
        // is not granted.
        accessbilityInfo.setCount(R.drawable.ic_permission_accessbility);
        // Each card's enabled flag comes from the permission state at load time; later changes
        // arrive through the update*State methods.
        accessbilityInfo.setEnabled(PermissionChecker2.isAccessibilityEnabled(context));
        accessbilityInfo.setScore(1);
        accessbilityInfo.setLabel(context.getString(com.file.explorer.R.string.clean_permission_accessibility) +
                context.getString(com.file.explorer.R.string.permission_accessibility_etc));
        accessbilityInfo.setText(new SpannableStringBuilder(context.getString(com.file.explorer.R.string.permission_tip_access)));

        items.add(accessbilityInfo);

        items.add(context.getString(com.file.explorer.R.string.function_permissions));

        CardInfo storeageInfo = new CardInfo();

        storeageInfo.setScore(2);
        storeageInfo.setCount(R.drawable.ic_permission_storage);
        // The storage card counts as enabled only when none of dialogHelper's permissions is
        // denied, the same test requestStoragePermission uses before asking.
        storeageInfo.setEnabled(!PermissionManager.getInstance().isAnyDenied(context, dialogHelper.getPermissions()));
        storeageInfo.setLabel(context.getString(com.file.explorer.R.string.permission_storage));

        // Unlike the plain accessibility text, the storage and usage tips embed a highlighted key
        // phrase built by buildHighlightedTip.
        SpannableStringBuilder storageBuilder =
                buildHighlightedTip(com.file.explorer.R.string.storeage_permission_tip, com.file.explorer.R.string.app_notify_clean);

        storeageInfo.setText(storageBuilder);
        items.add(storeageInfo);

        CardInfo usageInfo = new CardInfo();

        usageInfo.setCount(R.drawable.ic_permission_usage);
        usageInfo.setScore(3);
        usageInfo.setEnabled(PermissionChecker2.isUsageAccessGranted(context));
        usageInfo.setLabel(context.getString(com.file.explorer.R.string.permission_usage));

        SpannableStringBuilder builder =
                buildHighlightedTip(com.file.explorer.R.string.usage_permission_tip, com.file.explorer.R.string.app_notify_boost);

        usageInfo.setText(builder);

        items.add(usageInfo);

        adapter.submitData(items);
    }
}
