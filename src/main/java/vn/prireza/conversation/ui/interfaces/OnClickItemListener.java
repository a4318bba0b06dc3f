/*
 * Callback for a click on a list item, given its view and position.
 */
package vn.prireza.conversation.ui.interfaces;

import android.view.View;

public interface OnClickItemListener {
    void onClick(View view, int position);
}
