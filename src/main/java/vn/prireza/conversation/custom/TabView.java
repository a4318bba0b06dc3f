/*
 * Bottom tab bar whose three clickable children (listen, quiz, record) are inflated from a layout.
 * A click marks the tapped child selected and clears the others. When a listener is registered and
 * the tab differs from tabIndex, the listener gets the matching TAB_ constant and tabIndex is
 * updated; without a listener, tabIndex stays unchanged. setTabSelected moves the highlight and
 * tabIndex from code without notifying anyone. Both paths rely on the container found by
 * initialize.
 */
package vn.prireza.conversation.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import vn.prireza.conversation.R;

public class TabView extends LinearLayout {
    public static final int TAB_LISTEN = 0;
    public static final int TAB_QUIZ = 1;
    public static final int TAB_RECORD = 2;


    public interface TabControlListener {
        void onTabClick(int which);
    }

    private ViewGroup tabContainer;

    private LinearLayout ln_listen, ln_quiz, ln_record;
    private TabControlListener listener;
    /**
     * Starts at TAB_LISTEN, so a first click on listen does not reach the listener.
     */
    private int tabIndex = TAB_LISTEN;

    public TabView(Context context) {
        super(context);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    /**
     * Clears every child first, then selects one. A value outside 0 to 2 highlights listen but
     * still stores the raw value, so 5 leaves tabIndex at 5, and a later listen click then
     * notifies because 5 differs from 0.
     */
    public void setTabSelected(int tabIndex) {
        int childCount = tabContainer.getChildCount();

        // Turn off selected state.
        for (int i = 0; i < childCount; i++) {
            tabContainer.getChildAt(i).setSelected(false);
        }


        this.tabIndex = tabIndex;

        // Set selected state on the desired button.
        switch (tabIndex) {

            case TAB_LISTEN:
                ln_listen.setSelected(true);
                break;
            case TAB_QUIZ:
                ln_quiz.setSelected(true);
                break;
            case TAB_RECORD:
                ln_record.setSelected(true);
                break;
            default:
                ln_listen.setSelected(true);
                break;
        }
    }

    public void setOnTabClickListener(TabControlListener listener) {
        this.listener = listener;
    }

    private void initialize() {

        // Inflates the layout into this view and keeps its container, whose children are the tab
        // buttons that both loops walk.
        tabContainer = inflate(
                getContext(), R.layout.tab_widget_bottom, this).findViewById(R.id.container);

        ln_listen = tabContainer.findViewById(R.id.ln_listen);
        ln_quiz = tabContainer.findViewById(R.id.ln_quiz);
        ln_record = tabContainer.findViewById(R.id.ln_record);

        ln_listen.setOnClickListener(buttonsClick);
        ln_quiz.setOnClickListener(buttonsClick);
        ln_record.setOnClickListener(buttonsClick);
    }

    private View.OnClickListener buttonsClick = new View.OnClickListener() {
        public void onClick(View v) {
            int childCount = tabContainer.getChildCount();

            // Select the clicked button and deselect all other child buttons
            for (int i = 0; i < childCount; i++) {
                View btn = tabContainer.getChildAt(i);
                // Matching by id leaves only the tapped child selected; an id missing from the
                // switch below changes the highlight but notifies nobody.
                if (btn.getId() == v.getId()) {
                    btn.setSelected(true);
                } else {
                    btn.setSelected(false);
                }
            }

            switch (v.getId()) {

                case R.id.ln_listen:
                    if (listener != null && tabIndex != TAB_LISTEN) {
                        listener.onTabClick(TAB_LISTEN);
                        tabIndex = TAB_LISTEN;
                    }
                    break;

                case R.id.ln_quiz:
                    if (listener != null && tabIndex != TAB_QUIZ) {
                        listener.onTabClick(TAB_QUIZ);
                        tabIndex = TAB_QUIZ;
                    }
                    break;
                case R.id.ln_record:
                    if (listener != null && tabIndex != TAB_RECORD) {
                        listener.onTabClick(TAB_RECORD);
                        tabIndex = TAB_RECORD;
                    }
                    break;


            }
        }
    };

    public int getTabIndex() {
        return tabIndex;
    }
}
