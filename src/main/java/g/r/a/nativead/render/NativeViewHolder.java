/*
 * Holds references to one ad view and its title, description, CTA, main image, icon and privacy
 * child views, found by the ids in a NativeAdViewBinder2. NativeAdRenderer fills these views from
 * a NativeAdBean.
 */
package g.r.a.nativead.render;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NativeViewHolder {
    @Nullable
    public TextView ctaView;

    @Nullable
    public final TextView descView;

    @Nullable
    public View iconView;

    @Nullable
    public View mainImageView;

    @NonNull
    public final View mainView;

    @Nullable
    public View privacyView;

    @Nullable
    public final TextView titleView;

    public NativeViewHolder(@NonNull View mainView, @Nullable TextView titleView, @Nullable TextView descView,
                            @Nullable TextView ctaView, @Nullable View mainImageView, @Nullable View iconView, @Nullable View privacyView) {
        this.mainView = mainView;
        this.titleView = titleView;
        this.descView = descView;
        this.ctaView = ctaView;
        this.mainImageView = mainImageView;
        this.iconView = iconView;
        this.privacyView = privacyView;
    }

    @NonNull
    public static NativeViewHolder createFrom(@NonNull View mainView, @NonNull NativeAdViewBinder2 viewBinder) {
        // findViewById yields null for an id not found under mainView, leaving that slot null. A
        // found view that is not a TextView makes the assignment to a TextView variable throw
        // ClassCastException.
        TextView title = mainView.findViewById(viewBinder.titleId);
        TextView desc = mainView.findViewById(viewBinder.descId);
        TextView cta = mainView.findViewById(viewBinder.ctaId);
        View mainImg = mainView.findViewById(viewBinder.mainImageId);
        View icon = mainView.findViewById(viewBinder.iconId);
        View privacy = mainView.findViewById(viewBinder.privacyId);
        return new NativeViewHolder(mainView, title, desc, cta, mainImg, icon, privacy);
    }
}
