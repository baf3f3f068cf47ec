// Stand-in for the vendor's com.dfsx.core: CircleButton (round image button).
package com.dfsx.core.common.view;

import android.content.Context;
import android.util.AttributeSet;

public class CircleButton extends CircleImageView {
    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
