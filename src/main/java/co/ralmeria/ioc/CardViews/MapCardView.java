/*
 * A card container that keeps touch input away from the views placed inside it.
 */
package co.ralmeria.ioc.CardViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.cardview.widget.CardView;

public class MapCardView extends CardView {

    public MapCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true claims every gesture from its first event, so it goes to this card's own
        // onTouchEvent.
        return true;
    }
}
