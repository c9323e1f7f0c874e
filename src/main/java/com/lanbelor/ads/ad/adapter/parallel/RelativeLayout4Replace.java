package com.lanbelor.ads.ad.adapter.parallel;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

/**
 * The container a replaceable ad (ParallelReplaceAd) is shown in; recognised by its type when the
 * ad is taken out of the page.
 */
public class RelativeLayout4Replace extends RelativeLayout {

    public RelativeLayout4Replace(@NonNull Context context) {
        super(context);
    }
}
