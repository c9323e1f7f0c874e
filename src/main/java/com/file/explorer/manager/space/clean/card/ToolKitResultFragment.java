/*
 * Shows the page a user sees after a toolkit task finishes: a collapsing header with a
 * task-specific summary, then a list of toolkit cards with an optional native ad slot and an
 * optional uninstall-survey card. onCreate reads the arguments and registers for EventBus events.
 * onViewCreated then sets the result text, installs the ad, builds the card adapter and logs the
 * page view, in that order because each step reads fields the one before sets. Tapping a card
 * routes to that tool and finishes the activity. Survey removal is deferred through the
 * Placeholder event and onResume.
 */
package com.file.explorer.manager.space.clean.card;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.arch.app.components.Resource;
import androidx.arch.core.module.SliceComponent;
import androidx.arch.router.service.PathLinker;
import androidx.arch.router.service.Router;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.decoration.LinearDecoration;
import androidx.arch.ui.recycler.generator.CustomType;
import androidx.arch.ui.recycler.holder.ViewFinder;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.arch.utils.UnitUtils;
import androidx.recyclerview.widget.ADViewCache;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.foundation.adapt.TargetInjector;
import com.file.explorer.foundation.base.BasicFragment;
import com.file.explorer.foundation.service.NativeAdService;
import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.animator.SlideInDownAnimator;
import com.google.android.material.appbar.AppBarLayout;

import app.prefs.PrefsKeys;
import app.prefs.PrefsProvider;
import app.stats.Analytics;
import app.model.ScanEntry;
import app.home.ToolkitModelImpl;
import app.main.core.feature.toolkit.card.dialog.SurveyDialog;
import app.common.types.CardUpdateEvent;
import app.common.types.Flag;
import app.common.types.Placeholder;
import app.common.types.TaggedValue;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class ToolKitResultFragment extends BasicFragment {
    /**
     * Collapse states of the app bar, stored in offsetState. SLOT_FIRST and SLOT_SECOND also serve
     * as the values the view-type lambda compares against for the first two list slots.
     */
    public static final int SLOT_FIRST = 0;
    public static final int SLOT_SECOND = 1;
    public static final int SLOT_THIRD = 2;

    /**
     * View types returned by the adapter's type lambda; only VIEW_TYPE_CARD and VIEW_TYPE_SURVEY
     * get a layout registered below.
     */
    public static final int VIEW_TYPE_AD = 0;
    public static final int VIEW_TYPE_CARD = 1;
    public static final int VIEW_TYPE_SURVEY = 2;

    /**
     * -1 matches no SLOT constant, so the first offset callback always applies header visibility.
     */
    public int offsetState = -1;
    public RecyclerView recyclerView;
    public RecyclerAdapter<ScanEntry> adapter;
    public List<ScanEntry> cards;
    /**
     * Id of the card whose task just ran. When arguments exist without _id it is 0, which is the
     * clean card's id in the click switch, so the clean card is then moved to the top.
     */
    public int cardId;
    public String function;
    /**
     * Byte count shown in the CLEAN summary, read from the arguments.
     */
    public long total;
    public String resultTitle;
    public String pageName;
    public String from;
    public String resultType;
    /**
     * Stays true when there are no arguments at all, but becomes false when arguments exist
     * without show_ad, since Bundle.getBoolean defaults to false.
     */
    public boolean showAd = true;
    public boolean userVisible;

    /**
     * Adapter position last bound as a survey card; removeSurveyCard notifies removal at this
     * position.
     */
    public int surveyPosition;
    public SurveyDialog surveyDialog;
    /**
     * Cleared when the user takes the survey from the dialog; the dismiss listener logs this value
     * as the status.
     */
    public boolean surveyEnabled = true;
    public boolean resumed;
    /**
     * Set by the Placeholder event. Once true, the view-type lambda returns the card type for slot
     * 1, and onResume may remove the survey card.
     */
    public boolean surveyAvailable;
    /**
     * Set together with surveyAvailable and cleared by removeSurveyCard, so one event leads to one
     * removal attempt.
     */
    public boolean pendingRemove;

    @Nullable
    @Override
    public View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_toolkit, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStatusBarColor only exists from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(Resource.getColor(R.color.app_main_background_color));
        }

        // Must run before onViewCreated's steps, which read function, from, total and showAd.
        readArguments();

        // Stays registered until onDestroy, so TaggedValue and Placeholder events are received
        // even while the page is paused.
        EventBus.getDefault().register(this);

        StringBuilder builder = new StringBuilder();
        builder.append("type: ").append(resultType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // is_first_result defaults to true. The first result page to be destroyed posts a Flag
        // event and then stores false, so later pages skip the post.
        if (PrefsProvider.getStore("app")
                .getBoolean("is_first_result", true)) {
            EventBus.getDefault().post(new Flag());
            PrefsProvider.getStore("app")
                    .put("is_first_result", false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPlaceholderEvent can arrive while paused. The removal waits until the page is resumed
        // and then runs 100 ms later through the RecyclerView's message queue.
        resumed = true;
        if (pendingRemove) {
            if (recyclerView != null && surveyAvailable) {
                recyclerView.postDelayed(this::removeSurveyCard, 100);
            }

        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AppBarLayout appBarLayout = view.findViewById(R.id.appBar);

        androidx.appcompat.widget.Toolbar toolbar = view.findViewById(R.id.toolbar);
        // The toolbar must become the support action bar before setupActionBar reads it back.
        activity.setSupportActionBar(toolbar);
        setupActionBar();

        TextView optimizedDesc = view.findViewById(R.id.optimized_desc);
        View header = view.findViewById(R.id.header);

        // Runs before setupAd because it sets resultTitle, which the ad lookup passes on. It also
        // runs before reportResultPage, which logs pageName.
        setupResultText(optimizedDesc);

        // Header visibility only changes on state transitions. Offset 0 (fully expanded) shows the
        // header, and an offset whose size reaches the total scroll range (fully collapsed) hides
        // it. Anything in between records SLOT_THIRD without touching visibility. With a 300 px
        // range, offsets 0, -150 and -300 give SLOT_FIRST, SLOT_THIRD and SLOT_SECOND.
        appBarLayout.addOnOffsetChangedListener((appBarLayout1, verticalOffset) -> {
            if (verticalOffset == 0) {
                if (offsetState != SLOT_FIRST) {
                    offsetState = SLOT_FIRST;
                    header.setVisibility(View.VISIBLE);
                }
            } else if (Math.abs(verticalOffset) >= appBarLayout1.getTotalScrollRange()) {
                if (offsetState != SLOT_SECOND) {
                    offsetState = SLOT_SECOND;
                    header.setVisibility(View.INVISIBLE);
                }
            } else {
                if (offsetState != SLOT_THIRD) {
                    offsetState = SLOT_THIRD;
                }
            }
        });

        recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Items are spaced 12 dp apart, and the footer call adds a 60 dp transparent span.
        int padding = UnitUtils.dp2px(12);

        LinearDecoration decoration = new LinearDecoration.Builder().color(Color.TRANSPARENT)
                .size(padding)
                .footer(Color.TRANSPARENT, UnitUtils.dp2px(60))
                .build();

        recyclerView.addItemDecoration(decoration);

        // Leaves the list unchanged when ads are off or unavailable. Otherwise the ad view is
        // handed to the RecyclerView as a view cache extension.
        setupAd(recyclerView);

        // setup cards
        cards = new ToolkitModelImpl().getCards();

        // move the card of the finished task to the top
        ScanEntry target = null;
        // Breaking right after remove ends the for-each before its iterator sees the changed list.
        // If no card has cardId, the order stays as the model returned it.
        for (ScanEntry card : cards) {
            if (card.id == cardId) {
                target = card;
                cards.remove(card);
                break;
            }
        }

        if (target != null) {
            cards.add(0, target);
        }

        // The second lambda argument selects the type. 0 gives VIEW_TYPE_AD. When shouldShowSurvey
        // holds, 1 gives VIEW_TYPE_SURVEY until a Placeholder event sets surveyAvailable, after
        // which it gives VIEW_TYPE_CARD. Slot 1 lines up with addSurveyCard inserting at index 1,
        // and every other value is a card.
        adapter = CustomType.<ScanEntry>user((adapter, item) -> {
            if (item == SLOT_FIRST) {
                return VIEW_TYPE_AD;
            }
            if (shouldShowSurvey() && item == SLOT_SECOND) {
                if (surveyAvailable)
                    return VIEW_TYPE_CARD;
                return VIEW_TYPE_SURVEY;
            }
            return VIEW_TYPE_CARD;
        })
                .type(VIEW_TYPE_CARD)
                .layout(R.layout.app_toolkit_card_item)
                .injector(new TargetInjector<ScanEntry>() {
                    @Override
                    public void onBindViewHolder(RecyclerAdapter<ScanEntry> adapter, ScanEntry data, @NonNull ViewTypeHolder holder, List<Object> payloads) {
                        ViewFinder finder = holder.getFinder();
                        finder.image(R.id.cardIcon, data.count);
                        finder.label(R.id.cardName, data.name);
                        finder.label(R.id.cardDescription, data.getSummary());
                        finder.label(R.id.action, data.description);
                    }
                })
                .performer((recyclerAdapter, viewTypeHolder, payloads) -> {
                    viewTypeHolder.getFinder().click(R.id.toolkit_card_view, v -> {
                        // A NO_POSITION result means the holder has no current item, so the click
                        // is dropped.
                        final int position = viewTypeHolder.getEventPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        final ScanEntry entry = (ScanEntry) recyclerAdapter.getItem(position);
                        int id = entry.id;
                        String type = null;
                        // Source tag for the next page. resultType "outapp" gives
                        // "outapp_resultpage", and any other non-empty value gives
                        // "inapp_resultpage". An empty or null value also falls back to
                        // "inapp_resultpage".
                        if (!TextUtils.isEmpty(resultType)) {
                            if (resultType.equals("outapp"))
                                type = "outapp_resultpage";
                            else
                                type = "inapp_resultpage";
                        }
                        String from = "inapp_resultpage";
                        if (!TextUtils.isEmpty(type))
                            from = type;
                        // Overwrites the field before routing, so every destination receives
                        // to_result_type "inapp", and a later tap on this page also sees "inapp".
                        resultType = "inapp";

                        // Card ids 0 to 4 map to the clean, boost, security, battery and CPU
                        // tools. Any other id, such as the survey id 5, routes nowhere but still
                        // reaches the finish call below.
                        switch (id) {
                            case 0:
                                Analytics.logCleanCard(context, from);
                                Router.link("/clean")
                                        .with("from", from)
                                        .with("to_result_type", resultType)
                                        .with("function", "CLEAN")
                                        .go(this);
                                break;
                            case 1:
                                Analytics.logBoostCard(context, from);
                                Router.link("/toolkit_master")
                                        .with("title", Resource.getString(R.string.app_card_phone_boost))
                                        .with("from", from)
                                        .with("to_result_type", resultType)
                                        .with("function", "BOOST")
                                        .go(this);
                                break;
                            case 2:
                                Analytics.logSecurityCard(context, from);
                                Router.link("/security")
                                        .with("title", Resource.getString(R.string.app_card_security))
                                        .with("from", from)
                                        .with("to_result_type", resultType)
                                        .with("function", "SECURITY")
                                        .go(this);
                                break;
                            case 4:
                                Analytics.logCpuCard(context, from);
                                Router.link("/cpu")
                                        .with("title", Resource.getString(R.string.app_card_cpu_cooler))
                                        .with("from", from)
                                        .with("to_result_type", resultType)
                                        .with("function", "CPUCOOL")
                                        .go(this);
                                break;
                            case 3:
                                Analytics.logBatteryCard(context, from);
                                // A non-null tag is cast to int and sent as the battery total; a
                                // null tag sends 0. This local total shadows the long field.
                                int total = 0;
                                if (entry.getTag() != null) {
                                    total = (int) entry.getTag();
                                }
                                ((PathLinker.AppLink) Router.link("/battery")
                                        .with("title", Resource.getString(R.string.app_card_battery_saver))
                                        .with("total", total)
                                        .with("from", from)
                                        .with("to_result_type", resultType)
                                        .with("function", "BATTERY"))
                                        .go(this);
                                break;
                        }

                        // Runs after every card tap, so the result page closes once the next page
                        // has been launched.
                        activity.finish();
                    });
                })
                .save()
                .type(VIEW_TYPE_SURVEY)
                .layout(R.layout.app_survey_card_item)
                .injector(new TargetInjector<ScanEntry>() {
                    @Override
                    public void onBindViewHolder(RecyclerAdapter<ScanEntry> adapter, ScanEntry data, @NonNull ViewTypeHolder holder, List<Object> payloads) {
                        // Records where the survey card was bound, so removeSurveyCard can notify
                        // that position.
                        surveyPosition = holder.getEventPosition();
                        ViewFinder finder = holder.getFinder();
                        finder.image(R.id.icon_survey, data.count);
                        finder.label(R.id.survey_card_title, data.name);
                        finder.label(R.id.survey_card_des, data.getSummary());
                        finder.label(R.id.survey_card_btn, data.description);
                    }
                })
                .performer((recyclerAdapter, viewTypeHolder, payloads) -> {
                    // The close button logs "dont_shown" and opens the dialog created in
                    // addSurveyCard. If addSurveyCard returned early, the dialog is null and
                    // nothing opens.
                    viewTypeHolder.getFinder().click(R.id.survey_card_close, v -> {
                        Analytics.logEvent(context, "uninstall_survey_click", "type",
                                "dont_shown");
                        if (surveyDialog != null && !surveyDialog.isShowing()) {
                            surveyDialog.show();
                        }
                    });
                    viewTypeHolder.getFinder().click(R.id.survey_card_btn, v -> {
                        // Opens the survey page without finishing the activity, unlike card taps.
                        Router.link("/survey").go(this);
                        Analytics.logEvent(context, "uninstall_survey_click", "type",
                                "detail");
                    });
                })
                .save()
                .enableUnknownViewType()
                .adapt();

        // Cards are submitted before the survey entry is inserted at index 1, which moves the card
        // that was second down by one.
        adapter.submitData(cards);

        if (shouldShowSurvey()) {
            addSurveyCard();
        }

        // The animator and adapter are attached last, after the data and any survey entry are in
        // place.
        recyclerView.setItemAnimator(new SlideInDownAnimator());
        recyclerView.setAdapter(adapter);

        reportResultPage();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Kept in a field so the latest visibility hint can be read later.
        userVisible = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void setupActionBar() {
        ActionBar actionBar = activity.getSupportActionBar();
        // getSupportActionBar returns the toolbar here because onViewCreated set it first.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            // Absent keys fall back to 0 for _id and total, null for the strings and false for
            // show_ad. With no arguments at all, every field keeps its initial value.
            cardId = args.getInt("_id", 0);
            function = args.getString("function");
            from = args.getString("from");
            resultType = args.getString("to_result_type");

            showAd = args.getBoolean("show_ad");

            total = args.getLong("total");
        }
    }

    private void setupAd(RecyclerView adRecyclerView) {
        if (!showAd) {
            return;
        }
        // The ad service is looked up at runtime and may be absent, in which case the list shows
        // no ad.
        NativeAdService nativeService = SliceComponent.getDefault().getSlice(NativeAdService.class);

        if (nativeService == null) {
            return;
        }

        // An empty function defaults to BOOST so the placement is still built. For example, CLEAN
        // becomes "clean_native" and an empty function becomes "boost_native".
        if (TextUtils.isEmpty(function)) {
            function = "BOOST";
        }

        String placement = function.toLowerCase() + "_native";
        View adView = nativeService.getNativeAd(resultTitle, placement);

        if (adView == null) {
            return;
        }

        ADViewCache viewCache = new ADViewCache(activity, adRecyclerView, adView);
        adRecyclerView.setViewCacheExtension(viewCache);
    }

    private void setupResultText(TextView description) {
        String eventName = null;
        // Each case sets pageName, resultTitle and the summary text, stores a last-run time, and
        // names the page-view event logged below.
        switch (function) {
            case "CLEAN":
                pageName = "clean";
                PrefsProvider.getStore("app").put("last_clean_time", System.currentTimeMillis());

                // total is treated as a byte count and formatted as a readable size for the
                // cleaned-amount summary.
                String size = Formatter.formatFileSize(activity, total);
                resultTitle = getString(R.string.PFM_ResultPage_Clean_native);

                description.setText(Resource.getString(R.string.opt_cleaned, size));
                eventName = "clean_result_pv";
                break;
            case "BOOST":
                PrefsProvider.getStore("app").put("last_boost_time", System.currentTimeMillis());
                // Boost also posts a CardUpdateEvent before falling through to the shared boost
                // text and page name.
                EventBus.getDefault().post(new CardUpdateEvent(1, -1));
                // unknown functions show the boost result as well
            default:
                pageName = "boost";

                description.setText(R.string.opt_boost);
                resultTitle = getString(R.string.PFM_ResultPage_Boost_native);
                eventName = "boost_result_pv";
                break;
            case "SECURITY":
                pageName = "security";
                long time = System.currentTimeMillis();
                PrefsProvider.getStore("app").put("last_security_time", time);
                // The same timestamp is written to both stores and sent in the event, so all three
                // agree.
                PrefsProvider.getStore("security").put("security_scan", time);

                EventBus.getDefault().post(new CardUpdateEvent(2, time));

                resultTitle = getString(R.string.PFM_ResultPage_Security_native);
                description.setText(R.string.opt_security);
                eventName = "security_result_pv";
                break;
            case "CPUCOOL":
                pageName = "cpu";
                PrefsProvider.getStore("app").put("last_cpu_time", System.currentTimeMillis());
                description.setText(R.string.opt_cpu);
                resultTitle = getString(R.string.PFM_ResultPage_CpuCooler_native);
                eventName = "cooler_result_pv";
                break;
            case "BATTERY":
                pageName = "saver";
                PrefsProvider.getStore("app").put("last_battery_time", System.currentTimeMillis());
                description.setText(R.string.opt_battery);
                resultTitle = getString(R.string.PFM_ResultPage_BatterySaver_native);
                eventName = "saver_result_pv";
                break;
        }
        if (!TextUtils.isEmpty(eventName))
            Analytics.logEvent(context, eventName, "from", from);
    }

    /**
     * Reads pageName set by setupResultText, so it must run after it.
     */
    private void reportResultPage() {
        HashMap<String, String> param = new HashMap<>();
        param.put("from", from);
        param.put("function", pageName);
        param.put("type", resultType);
        Analytics.logPage(context, "resultpage_show", param);
    }

    /**
     * Any TaggedValue event closes the host activity, whatever its content.
     */
    @Subscribe
    public void onTaggedEvent(TaggedValue event) {
        activity.finish();
    }

    @Subscribe
    public void onPlaceholderEvent(Placeholder event) {
        // Only flags the removal; the list change happens in onResume, once the page is in front.
        surveyAvailable = true;
        pendingRemove = true;
    }

    private boolean shouldShowSurvey() {
        // All four conditions must hold: the user's group check, arrival from "uninstall", the
        // remote switch (default off) and the local survey_item_show flag (default on, cleared
        // once the user takes the survey).
        return PrefsKeys.isGroupOne(context) && TextUtils.equals(from, "uninstall") &&
                PrefsProvider.getStore("app").getBoolean("remote_config_survey_show", false)
                && PrefsProvider.getStore("app").getBoolean("survey_item_show", true);
    }

    private void addSurveyCard() {
        // Checked again here, so the entry is not added once the stored flag is false.
        if (!PrefsProvider.getStore("app").getBoolean("survey_item_show", true)) {
            return;
        }
        // 5 is the id of the survey card
        adapter.addItem(1, new ScanEntry((item, id) -> getString(R.string
                .uninstall_item_des), 5, getString(R.string.uninstall_item_titile)
                , R.mipmap.ic_card_survey, getString(R.string.uninstall_btn_des)));

        // The dialog is created only together with the survey entry, so pages without it rely on
        // the close button's null check.
        surveyDialog = new SurveyDialog(context);
        surveyDialog.setOnSurveyClickListener(new SurveyDialog.OnSurveyClickListener() {
            @Override
            public void onClick() {
                // Taking the survey removes the entry immediately and stores survey_item_show as
                // false, so later pages fail both shouldShowSurvey and addSurveyCard.
                surveyEnabled = false;
                removeSurveyCard();
                PrefsProvider.getStore("app").put("survey_item_show", false);
            }
        });
        // Logs "true" unless the user took the survey from this dialog.
        surveyDialog.setOnDismissListener(dialog -> Analytics.logEvent(context,
                "uninstall_survey_popup_show", "status", String.valueOf(surveyEnabled)));
    }

    private void removeSurveyCard() {
        // Can be reached from onResume's delayed post before the list is built. In that case it
        // returns without clearing pendingRemove.
        if (adapter == null || cards == null) {
            return;
        }
        ScanEntry targetCard = null;
        // Only the first entry with the survey id 5 is taken out of cards and the adapter. The
        // adapter is then notified at the position recorded on bind.
        for (ScanEntry card : cards) {
            if (card.id == 5) {
                targetCard = card;
                cards.remove(card);
                break;
            }
        }
        if (targetCard != null) {
            adapter.remove(targetCard);
            adapter.notifyItemRemoved(surveyPosition);
        }
        // Cleared even when no survey entry was found, so onResume does not retry.
        pendingRemove = false;
    }
}
