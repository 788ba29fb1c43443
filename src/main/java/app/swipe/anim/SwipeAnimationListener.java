/*
 * On each animator frame, turns the content view's horizontal offset into a progress fraction and
 * passes it to the static SwipeAdapterView.updateProgress for the swipe view.
 */
package app.swipe.anim;

import android.animation.ValueAnimator;
import android.view.View;

import com.zalmeza.sanaig.utils.ui.SwipeAdapterView;

public final class SwipeAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    public final SwipeAdapterView swipeView;
    public final View contentView;
    public final int distance;

    public SwipeAnimationListener(SwipeAdapterView swipeView, View contentView, int animDistance) {
        this.swipeView = swipeView;
        this.contentView = contentView;
        this.distance = animDistance;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Progress is the absolute translationX divided by distance, so -150 px over 300 gives
        // 0.5. Direction is lost, offsets past distance exceed 1, and a zero distance gives
        // Infinity or NaN.
        float progress = Math.abs(contentView.getTranslationX()) / distance;
        SwipeAdapterView.updateProgress(swipeView, progress);
    }
}
