/*
 * Shows a two-column grid with a full-width title row followed by three shortcut cards, each
 * opening a router link when tapped. onCreateContentView builds the RecyclerView and one adapter
 * that binds String items with the title binder and Action items with the card layout.
 * onActivityCreated then submits the title followed by the cards from buildCards. The adapter
 * field is shared between the two methods, so the view must exist before data is submitted. The
 * title must also stay first for the span lookup to give it both columns.
 */
package com.file.explorer.manager.space.clean.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.app.components.Resource;
import androidx.arch.router.service.Router;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.generator.ClassType;
import androidx.arch.ui.recycler.holder.ViewFinder;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.arch.utils.UnitUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.foundation.adapt.AnyInjector;
import com.file.explorer.foundation.base.BasicRxFragment;
import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.home.binder.CardTitleBinder;

import app.model.Action;
import app.notify.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public final class ConnectionFragment extends BasicRxFragment {

    /**
     * Created in onCreateContentView and filled in onActivityCreated, so it is null until the
     * content view has been built.
     */
    public RecyclerAdapter<Object> cardAdapter;

    @NonNull
    private List<Action> buildCards() {
        List<Action> actions = new ArrayList<>();
        actions.add(new Action(R.mipmap.ic_connection_wifi,
                Resource.getString(R.string.app_connection_wifi_share),
                () -> Router.link("/wifi_share").go(ConnectionFragment.this)
        ));
        actions.add(new Action(R.mipmap.ic_connection_transform,
                Resource.getString(R.string.app_connection_transform),
                ()-> Router.link("/transfer_pc").go(ConnectionFragment.this)));
        actions.add(new Action(R.mipmap.ic_connection_cons,
                Resource.getString(R.string.app_connection_connections),
                ()-> Router.link("/connections")
                        .with("title", Resource.getString(R.string.app_connection_connections))
                        .go(ConnectionFragment.this)));
        return actions;
    }

    @Override
    public View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(context);
        // A view built in code has no id, and Android needs one to save and restore the list's
        // scroll position.
        recyclerView.setId(R.id.recycler_view);
        // Side padding is 14dp. Together with the title's own 6dp margins, the title sits 20dp
        // from each edge while the cards sit 14dp in.
        int paddingOffset = UnitUtils.dp2px(14f);
        recyclerView.setPadding(paddingOffset, 0, paddingOffset, 0);
        // -1 is MATCH_PARENT for both width and height.
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The title row spans the full width, cards take one column each
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Index 0 is the title string submitted first in onActivityCreated. For example,
                // positions 1 and 2 then share one row and position 3 starts the next.
                return position == 0 ? 2 : 1;
            }
        });

        cardAdapter = ClassType.type(String.class)
                .binder(new CardTitleBinder() {
                    @Override
                    public ViewTypeHolder onCreateViewTypeHolder(RecyclerAdapter<Object> adapter, ViewGroup parent) {
                        ViewTypeHolder holder =  super.onCreateViewTypeHolder(adapter, parent);
                        // The cast relies on the item view carrying margin layout params, which
                        // RecyclerView item params extend.
                        ViewGroup.MarginLayoutParams marginLayoutParams =
                                (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                        marginLayoutParams.leftMargin = marginLayoutParams.rightMargin =  UnitUtils.dp2px(6f);
                        marginLayoutParams.topMargin = UnitUtils.dp2px(24f);
                        return holder;
                    }
                })
                .type(Action.class)
                .layout(R.layout.app_connection_card_item)
                .injector(new AnyInjector<Action>() {
                    @Override
                    public void onBindViewHolder(RecyclerAdapter<Object> adapter, Action item,
                                                 @NonNull ViewTypeHolder holder, List<Object> payloads) {
                        ViewFinder finder = holder.getFinder();
                        // item.id holds the mipmap passed as the first Action argument.
                        finder.image(R.id.cardIcon, item.id);
                        finder.label(R.id.cardName, item.title);
                    }
                })
                .performer((adapter, holder, type) -> holder.itemView.setOnClickListener(
                        new ItemClickListener(ConnectionFragment.this, holder, adapter)))
                .save()
                .adapt();
        recyclerView.setAdapter(cardAdapter);

        return recyclerView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        List<Object> titleWithCards = new ArrayList<>();
        // The title goes first so it lands at position 0, the full-width span.
        titleWithCards.add(Resource.getString(R.string.app_fragment_connection));
        titleWithCards.addAll(buildCards());
        cardAdapter.submitData(titleWithCards);
    }
}
