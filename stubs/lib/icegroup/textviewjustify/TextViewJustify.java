/*
 * Stand-in for the TextViewJustify library, which no registry here serves: a TextView whose text
 * the platform justifies from Android 8.0 on.
 */
package icegroup.textviewjustify;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewJustify extends TextView {

    public TextViewJustify(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
    }
}
