/*
 * Shows a star rating dialog and routes the result: five stars go to DeviceUtils.rateApp, one to
 * four stars go to DeviceUtils.sendFeedback with the rating, and zero does nothing. onCreate
 * inflates the layout and wires the views, so onClick and onRatingChanged rely on it having run.
 * While the user drags the bar, the value is rounded to whole stars and the header image,
 * description and button background follow it. isSubmitted reports whether a non-zero rating was
 * sent before dismissal.
 */
package app.rating.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.amber.lib.tools.ToolUtils;
import com.file.explorer.R;

import app.stats.DeviceUtils;

public class RatingDialog extends Dialog implements View.OnClickListener, RatingBar.OnRatingBarChangeListener {
    public RatingBar ratingBar;
    public TextView actionButton;
    public Context context;
    public ImageView headerView;
    public TextView descView;
    /**
     * Set only after a non-zero rating has been handed off, never by the close button.
     */
    public boolean submitted = false;

    @Override
    public void onClick(View view) {
        if (view.getId() == com.file.explorer.manager.space.clean.R.id.tv_evaluation_action ) {
            if (ratingBar.getRating() == 0.0f) {
                return;
            } else {
                // Exact comparison works because onRatingChanged snaps user input to whole stars,
                // so a drag to 4.8 becomes 5.0 and takes the rateApp path.
                if (ratingBar.getRating() == 5.0f) {
                    DeviceUtils.rateApp(getContext());
                } else {
                    DeviceUtils.sendFeedback(getContext(), ratingBar.getRating(), true);
                }
                submitted = true;
                dismiss();
            }
        } else if (view.getId() == com.file.explorer.manager.space.clean.R.id.dialog_close) {
            dismiss();
        }
    }

    /**
     * Keeps the context passed in, which onCreate hands to ToolUtils.c when sizing the inset.
     */
    public RatingDialog(@NonNull Context context) {
        super(context, R.style.BaseDialog);
        this.context = context;
    }


    public String loadString(@StringRes int rid) {
        return getContext().getResources().getString(rid);
    }

    public boolean isSubmitted() {
        return submitted;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.file.explorer.manager.space.clean.R.layout.dialog_rating);
        ratingBar = (RatingBar) findViewById(com.file.explorer.manager.space.clean.R.id.ratingBarView);
        descView = (TextView) findViewById(com.file.explorer.manager.space.clean.R.id.tv_rating_des);
        actionButton = (TextView) findViewById(com.file.explorer.manager.space.clean.R.id.tv_evaluation_action);
        headerView = (ImageView) findViewById(com.file.explorer.manager.space.clean.R.id.headerBgView);

        ratingBar.setOnRatingBarChangeListener(this);
        actionButton.setOnClickListener(this);
        findViewById(com.file.explorer.manager.space.clean.R.id.dialog_close).setOnClickListener(this);
        setCanceledOnTouchOutside(false);

        // Widens the window to the full screen width before the inset background below is applied.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

        setCanceledOnTouchOutside(true);

        // A transparent drawable inset by the same padding on all four sides leaves a margin
        // around the visible content of the full-width window.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.TRANSPARENT);

        int padding = ToolUtils.c(context, 20.0f);
        InsetDrawable insetDrawable = new InsetDrawable(drawable, padding, padding, padding, padding);
        getWindow().setBackgroundDrawable(insetDrawable);
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Ignores changes made in code, including the setRating call below, which fires this
        // listener again with fromUser false.
        if (fromUser) {
            // Round to whole stars
            int newRating = (int) (0.5f + rating);
            // Adding 0.5 before truncating rounds half up: 2.4 gives (int) 2.9 = 2 and 2.5 gives
            // (int) 3.0 = 3.
            ratingBar.setRating(newRating);
            actionButton.setEnabled(rating != 0.0f);
            if (rating == 0.0f) {
                actionButton.setBackgroundResource(com.file.explorer.manager.space.clean.R.drawable.bg_rating_unselected);
            } else {
                actionButton.setBackgroundResource(com.file.explorer.manager.space.clean.R.drawable.bg_rating_selected);
                descView.setVisibility(View.VISIBLE);
                String des = "";
                // Bands use the rounded value: anything below 2 gets the first text and image, 2,
                // 3 and 4 each get their own, and 5 falls to the last branch.
                if (newRating >= 0 && newRating < 2) {
                    des = loadString(R.string.app_feed_star_1);
                    headerView.setImageResource(com.file.explorer.manager.space.clean.R.drawable.ic_feed_star_1);
                } else if (newRating >= 2 && newRating < 3) {
                    des = loadString(R.string.app_feed_star_2);
                    headerView.setImageResource(com.file.explorer.manager.space.clean.R.drawable.ic_feed_star_2);
                } else if (newRating >= 3 && newRating < 4) {
                    des = loadString(R.string.app_feed_star_3);
                    headerView.setImageResource(com.file.explorer.manager.space.clean.R.drawable.ic_feed_star_3);
                } else if (newRating >= 4 && newRating < 5) {
                    des = loadString(R.string.app_feed_star_4);
                    headerView.setImageResource(com.file.explorer.manager.space.clean.R.drawable.ic_feed_star_4);
                } else {
                    des = loadString(R.string.app_feed_star_5);
                    headerView.setImageResource(com.file.explorer.manager.space.clean.R.drawable.ic_feed_star_5);
                }
                descView.setText(des);
                actionButton.setBackgroundResource(com.file.explorer.manager.space.clean.R.drawable.bg_rating_selected);
            }
        }
    }
}
