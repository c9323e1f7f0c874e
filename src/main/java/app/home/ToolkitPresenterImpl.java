/*
 * Drives the toolkit page: a single adapter shows one title row followed by the model's cards. On
 * start, the presenter registers with the default EventBus, shows loading, and builds the cards in
 * an RxJava Single bound to the view's lifecycle. It then submits the title plus the cards and
 * shows the content. Card clicks go to view pages by card id. A CardUpdateEvent refreshes the one
 * card whose id matches the event type. start and stop must be called in pairs, because stop only
 * unregisters from the event bus.
 */
package app.home;

import androidx.annotation.NonNull;
import androidx.arch.app.components.Resource;
import androidx.arch.router.service.Router;
import androidx.arch.support.rxjava.RxLifecycle;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.generator.ClassType;
import androidx.arch.ui.recycler.holder.ViewFinder;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.foundation.adapt.AnyInjector;
import com.file.explorer.manager.space.clean.R;

import app.common.types.CardUpdateEvent;
import app.model.ScanEntry;
import app.recycler.ui.LogSingleObserver;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public final class ToolkitPresenterImpl implements ToolkitContract.ToolkitPresenter {
    public final ToolkitContract.ToolkitView view;
    public final ToolkitContract.ToolkitModel model;
    /**
     * One adapter holds mixed items: a String title row and ScanEntry card rows, each type with
     * its own layout, binder and click setup.
     */
    public final RecyclerAdapter<Object> adapter;

    public ToolkitPresenterImpl(ToolkitContract.ToolkitView view) {
        this.view = view;
        this.model = new ToolkitModelImpl();
        this.adapter = ClassType.type(String.class)
            .layout(R.layout.item_title)
            .injector(new AnyInjector<String>(){
                @Override
                public void onBindViewHolder(RecyclerAdapter<Object> adapt, String title, @NonNull ViewTypeHolder holder, List<Object> payloads) {
                    // Title rows are bound by writing the string into the title label.
                    holder.getFinder().label(com.file.explorer.R.id.tv_title, title);
                }
            })
            .performer((adapt, holder, group) -> {
                // Each title row routes its permission-setting icon to the "/permission" page,
                // using the view's context.
                holder.getFinder().click(com.file.explorer.manager.space.clean.R.id.img_permission_setting, view1 -> {
                    Router.link("/permission").go(this.view.getContext());
                });
            })
            .save()
            .type(ScanEntry.class)
            .layout(R.layout.app_toolkit_card_item)
            .injector(new AnyInjector<ScanEntry>() {
                @Override
                public void onBindViewHolder(RecyclerAdapter<Object> adapter, ScanEntry toolkitEntry, @NonNull ViewTypeHolder holder, List<Object> payloads) {
                    ViewFinder finder = holder.getFinder();
                    // The card icon is taken from the entry's count field, and the action label
                    // from its description.
                    finder.image(R.id.cardIcon, toolkitEntry.count);
                    finder.label(R.id.cardName, toolkitEntry.name);
                    finder.label(R.id.cardDescription, toolkitEntry.getSummary());
                    finder.label(R.id.action, toolkitEntry.description);
                }
            }).performer((adapter, viewTypeHolder, group) -> {
                ViewFinder holderFinder = viewTypeHolder.getFinder();
                holderFinder.click(com.file.explorer.manager.space.clean.R.id.toolkit_card_view, view1 -> {

                    // NO_POSITION means the holder is no longer bound to an item, so the click is
                    // dropped.
                    int position = viewTypeHolder.getEventPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The cast holds because this click setup belongs to the ScanEntry row type.
                    ScanEntry toolkitEntry = (ScanEntry) adapter.getItem(position);
                    // The ids match the order of the cards built in ToolkitModelImpl.getCards; any
                    // other id is ignored.
                    switch (toolkitEntry.id) {
                        case 1:
                            this.view.openBoostPage();
                            break;
                        case 3:
                            // The tag is the draining-app count the battery card stored,
                            // defaulting to 0 when the card never ran its full text.
                            int remainPower = toolkitEntry.getTag() != null ? (int) toolkitEntry.getTag() : 0;
                            this.view.updateBatteryLevel(remainPower);
                            break;
                        case 2:
                            this.view.openSecurityPage();
                            break;
                        case 0:
                            this.view.openCleanPage();
                            break;
                        case 4:
                            this.view.openCpuCooler();
                            break;
                    }

                });
            })
            .save().adapt();
    }

    @Subscribe
    public void onCardUpdated(CardUpdateEvent cardUpdateEvent) {
        // The event's type is compared with card ids, so it must be one of 0 to 4 to have any
        // effect.
        int entryState = cardUpdateEvent.type;
        List<Object> rawList = adapter.getDataSet().getDataSet();
        ScanEntry toolkitEntry;
        for (Object o : rawList) {
            // Skips the title string at the head of the data set.
            if (!(o instanceof ScanEntry)) {
                continue;
            }
            toolkitEntry = (ScanEntry) o;
            if (entryState == toolkitEntry.id) {
                // After the summary is refreshed with the flag true, the row is re-bound. Only the
                // first matching card is updated.
                toolkitEntry.refreshSummary(true);
                this.adapter.notifyItemChanged(toolkitEntry);
                return;
            }
        }
    }

    @Override
    public void start() {
        // Required for onCardUpdated to receive events; stop undoes it.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);

        RecyclerView listView = view.getListView();
        listView.setAdapter(adapter);
        view.showLoading();

        // Builds the cards inside the Single, so the resource and preference reads in getCards run
        // on the schedulers that applySchedulerSingle sets. The bindLifecycle transformer ties the
        // subscription to the view's lifecycle.
        Single.create((SingleOnSubscribe<List<ScanEntry>>) emitter -> emitter.onSuccess(model.getCards()))
            .compose(view.bindLifecycle().withSingle())
            .compose(RxLifecycle.applySchedulerSingle())
            .subscribe(new LogSingleObserver<List<ScanEntry>>() {
                @Override
                public void onSuccess(@NonNull List<ScanEntry> entries) {
                    view.showContent();
                    List<Object> data = new ArrayList<>();
                    // Places the title first, so card positions start at 1 in the adapter.
                    data.add(Resource.getString(com.file.explorer.R.string.app_home_toolkit));
                    data.addAll(entries);
                    adapter.submitData(data);
                }
                @Override
                public void onError(@NonNull Throwable e) {
                    // On failure, the error message is shown in place of the content.
                    view.showError(e.getMessage());
                }
            });
    }

    @Override
    public void stop() {
        // Unregisters from the bus, so no further card update events reach this presenter.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }
}
