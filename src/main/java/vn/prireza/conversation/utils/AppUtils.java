/*
 * Helper that underlines the text of a TextView.
 */
package vn.prireza.conversation.utils;

import android.graphics.Paint;
import android.widget.TextView;

public class AppUtils {
    public static void setUnderLineTextView(TextView textView) {
        // ORs in the underline flag so the other paint flags stay set.
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }
}
