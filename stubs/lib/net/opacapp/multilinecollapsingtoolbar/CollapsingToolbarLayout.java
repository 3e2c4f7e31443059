/*
 * Stand-in for the multiline-collapsingtoolbar library, which no registry here serves: hands on
 * to material's CollapsingToolbarLayout (its title keeps to one line).
 */
package net.opacapp.multilinecollapsingtoolbar;

import android.content.Context;
import android.util.AttributeSet;

public class CollapsingToolbarLayout extends com.google.android.material.appbar.CollapsingToolbarLayout {

    public CollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
