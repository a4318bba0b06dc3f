/*
 * Gives a RecyclerView a LinearLayoutManager with the default vertical orientation, so callers set
 * up a list with one call.
 */
package vn.prireza.conversation.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class SetupRvUtils {
    public static void setupLinearLayoutRecyclerView(Context context, RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }
}
