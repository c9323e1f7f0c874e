/*
 * Supplies the look of a star-rating dialog through the RatingDecodeHandler callbacks. These set a
 * title with the app name, an image per star, a submit button and a caption per score. Two flags
 * let the one-time styling run only on the first calls to b and c. A reused instance therefore
 * styles no new views.
 */
package app.rating;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.arch.app.components.Resource;
import androidx.arch.core.config.AppEnvironment;
import androidx.arch.ui.drawables.builder.ShapeDrawableBuilder;
import androidx.arch.utils.UnitUtils;

import com.amber.lib.rating.RatingDecodeHandler;
import com.file.explorer.R;
import com.google.android.material.button.MaterialButton;

public class RatingViewBinder implements RatingDecodeHandler {
    public boolean buttonStyled;
    public boolean starBackgroundSet;

    public RatingViewBinder() {
        buttonStyled = false;
        starBackgroundSet = false;
    }

    @Override
    public void a(TextView textView, int i) {
        //设置标题栏
        textView.setText(Resource.getString(
                R.string.app_feed_star_title,
                AppEnvironment.APPLICATION_NAME));
    }

    @Override
    public void b(ImageView star, int index) {
        // Only the first star view ever passed gets the white rounded background. Later stars get
        // just their image.
        if (!starBackgroundSet) {
            starBackgroundSet = true;
            star.setBackground(ShapeDrawableBuilder.newBuilder()
                    .solidColor(Color.WHITE)
                    .radius(UnitUtils.dp2px(4.0F))
                    .build());
        }
        int imgResId;
        // Indexes 1 to 4 pick their own drawable. 5 and every other value, including 0 and
        // negatives, fall to the fifth drawable.
        switch (index) {
            case 1:
                imgResId = com.file.explorer.manager.space.clean.R.drawable.ic_feed_star_1;
                break;
            case 2:
                imgResId = com.file.explorer.manager.space.clean.R.drawable.ic_feed_star_2;
                break;
            case 3:
                imgResId = com.file.explorer.manager.space.clean.R.drawable.ic_feed_star_3;
                break;
            case 4:
                imgResId = com.file.explorer.manager.space.clean.R.drawable.ic_feed_star_4;
                break;
            case 5:
            default:
                imgResId = com.file.explorer.manager.space.clean.R.drawable.ic_feed_star_5;
                break;
        }
        star.setImageResource(imgResId);
    }

    @Override
    public void c(Button button, int stars) {
        // Runs on every call, so the button stays disabled at 0 stars and enables once a score of
        // 1 or more is chosen.
        button.setEnabled(stars > 0);
        // Text, size and background are applied once per instance, while the enabled state above
        // updates each time.
        if (!buttonStyled) {
            button.setText(R.string.app_rating_button);
            button.setTextSize(16);
            buttonStyled = true;
            int color = Resource.getColor(
                    com.file.explorer.clean.R.color.colorPrimary);
            button.setBackground(ShapeDrawableBuilder
                    .newBuilder()
                    .solidColor(color)
                    .radius(UnitUtils.dp2px(4.0F)).shapeType(0)
                    .build());
            // MaterialButton applies its own background tint over the background, so the tint is
            // set to the same color to match the shape.
            if (button instanceof MaterialButton) {
                ((MaterialButton) button)
                        .setBackgroundTintList(ColorStateList.valueOf(
                                color));
            }
        }
    }

    @Override
    public void d(TextView textView, int index) {
        int strResId;
        // Out-of-range indexes above 5 or below 0 show the five-star text.
        switch (index) {
            // 当评分低于五星时
            case 1:
                strResId = R.string.app_feed_star_1;
                break;
            case 2:
                strResId = R.string.app_feed_star_2;
                break;
            case 3:
                strResId = R.string.app_feed_star_3;
                break;
            case 4:
                strResId = R.string.app_feed_star_4;
                break;
            // 五星评论
            case 5:
                strResId = R.string.app_feed_star_5;
                break;
            // index=0（无评分），不展示任何文本
            case 0:
                // Clears the caption and returns early, skipping the setText call at the end.
                textView.setText("");
                return;
            default:
                strResId = R.string.app_feed_star_5;
                break;
        }
        // 正常情况的默认设置
        textView.setText(strResId);
    }
}
