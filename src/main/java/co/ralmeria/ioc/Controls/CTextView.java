/*
 * A text view that sets the Globals.gothic typeface from every constructor, so views inflated from
 * layouts and views built in code look the same. If Globals.gothic is still null when one is
 * built, the default face is used.
 */
package co.ralmeria.ioc.Controls;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import co.ralmeria.ioc.Utilities.Globals;

public class CTextView extends AppCompatTextView {

    public CTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CTextView(Context context) {
        super(context);
        init();
    }


    public void init()
    {
        this.setTypeface(Globals.gothic, Typeface.NORMAL);
    }

}
