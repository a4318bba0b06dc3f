/*
 * Callbacks from the story list: open a tapped item, or show payment.
 */
package vn.prireza.conversation.ui.interfaces;

import vn.prireza.conversation.network.response.StoryForm;

public interface OnClickItemOneListener {
    void onClick(StoryForm.Items model);

    void showPayment();
}
