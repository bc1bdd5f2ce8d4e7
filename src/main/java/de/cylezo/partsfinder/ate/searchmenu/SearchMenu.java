/*
 * A horizontal, centered LinearLayout that fills itself with the menu_search layout when
 * constructed, so it can be placed in XML as the search menu bar.
 */
package de.cylezo.partsfinder.ate.searchmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import de.cylezo.partsfinder.ate.R;

public class SearchMenu extends LinearLayout{

    public SearchMenu(Context context) {
        this(context, null);
    }

    public SearchMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        setWeightSum(1.0f);
        // attachToRoot set to true makes the inflated views direct children of this layout.
        LayoutInflater.from(context).inflate(R.layout.menu_search, this, true);
    }
}
