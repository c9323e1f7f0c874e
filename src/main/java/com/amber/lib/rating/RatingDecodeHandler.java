package com.amber.lib.rating;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Dresses the views of a star-rating dialog; each method gets the view and the current rating
 * (0 for none, up to 5).
 */
public interface RatingDecodeHandler {

    /**
     * Sets up the title.
     */
    void a(TextView title, int rating);

    /**
     * Shows the picture for the rating.
     */
    void b(ImageView star, int rating);

    /**
     * Sets up the submit button.
     */
    void c(Button button, int rating);

    /**
     * Shows the text for the rating.
     */
    void d(TextView text, int rating);
}
