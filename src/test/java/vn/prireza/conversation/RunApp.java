/*
 * Starts MainActivity, waits until its pager has an adapter, then prints every topic title
 * followed by its rows of lesson titles.
 */
package vn.prireza.conversation;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import vn.prireza.conversation.ui.main.MainActivity;

// README's start: the app in Robolectric against the stand-in server; prints the main screen
public class RunApp extends AppTest {
    @Test
    public void run() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // AppTest.idleUntil polls up to 100 times, 50 ms apart, so this fails after about 5
        // seconds without an adapter.
        idleUntil(() -> pager.getAdapter() != null);
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
        for (int page = 0; page < adapter.getCount(); page++) {
            System.out.println("Topic: " + adapter.getPageTitle(page));
            // getChildCount counts only the rows RecyclerView has laid out, so rows outside the
            // visible area are not printed.
            RecyclerView rows = adapter.getItem(page).getView().findViewById(R.id.rv_story);
            for (int row = 0; row < rows.getChildCount(); row++) {
                ViewGroup lessons = (ViewGroup) rows.getChildAt(row);
                StringBuilder line = new StringBuilder("  ");
                for (int i = 0; i < lessons.getChildCount(); i++) {
                    // A separator comes before every title except the first; for example, a row
                    // with lessons A, B and C prints "  A | B | C".
                    line.append(i == 0 ? "" : " | ").append(((TextView) lessons.getChildAt(i).findViewById(R.id.tv_title)).getText());
                }
                System.out.println(line);
            }
        }
    }
}
