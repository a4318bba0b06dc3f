package vn.prireza.conversation.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import vn.prireza.conversation.R;

public class TabView extends LinearLayout {
    public static final int TAB_LISTENER = 0;
    public static final int TAB_QUIZ = 1;
    public static final int TAB_PROFILE = 2;


    public interface TabControlListener {
        void onTabClick(int which);
    }

    private ViewGroup playerLayout;

    private LinearLayout ll_listener, ln_quiz, ln_record;
    private TabControlListener listener;
    private int tabIndex = TAB_LISTENER;

    public TabView(Context context) {
        super(context);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public void setTabSelected(int tabIndex) {
        int childCount = playerLayout.getChildCount();

        // Turn off selected state.
        for (int i = 0; i < childCount; i++) {
            playerLayout.getChildAt(i).setSelected(false);
        }


        this.tabIndex = tabIndex;

        // Set selected state on the desired button.
        switch (tabIndex) {

            case TAB_LISTENER:
                ll_listener.setSelected(true);
                break;
            case TAB_QUIZ:
                ln_quiz.setSelected(true);
                break;
            case TAB_PROFILE:
                ln_record.setSelected(true);
                break;
            default:
                ll_listener.setSelected(true);
                break;
        }
    }

    public void setOnTabClickListener(TabControlListener listener) {
        this.listener = listener;
    }

    private void initialize() {

        playerLayout = (ViewGroup) ((ViewGroup) inflate(
                getContext(), R.layout.tab_widget_bottom, this)).findViewById(R.id.container);

        ll_listener = playerLayout.findViewById(R.id.ln_listen);
        ln_quiz = playerLayout.findViewById(R.id.ln_quiz);
        ln_record = playerLayout.findViewById(R.id.ln_record);

        ll_listener.setOnClickListener(buttonsClick);
        ln_quiz.setOnClickListener(buttonsClick);
        ln_record.setOnClickListener(buttonsClick);
    }

    private View.OnClickListener buttonsClick = new View.OnClickListener() {
        public void onClick(View v) {
            int childCount = playerLayout.getChildCount();

            // Select the clicked button and deselect all other child buttons
            for (int i = 0; i < childCount; i++) {
                View btn = playerLayout.getChildAt(i);
                if (btn.getId() == v.getId()) {
                    btn.setSelected(true);
                } else {
                    btn.setSelected(false);
                }
            }

            switch (v.getId()) {

                case R.id.ln_listen:
                    if (listener != null && tabIndex != TAB_LISTENER) {
                        listener.onTabClick(TAB_LISTENER);
                        tabIndex = TAB_LISTENER;
                    }
                    break;

                case R.id.ln_quiz:
                    if (listener != null && tabIndex != TAB_QUIZ) {
                        listener.onTabClick(TAB_QUIZ);
                        tabIndex = TAB_QUIZ;
                    }
                    break;
                case R.id.ln_record:
                    if (listener != null && tabIndex != TAB_PROFILE) {
                        listener.onTabClick(TAB_PROFILE);
                        tabIndex = TAB_PROFILE;
                    }
                    break;


            }
        }
    };

    public int getTabIndex() {
        return tabIndex;
    }
}
