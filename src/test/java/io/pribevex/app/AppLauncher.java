/*
 * Runs under the Robolectric test runner so the app's real activities, views and looper can be
 * driven from a plain JVM. It builds the home screen and waits for its menu to load, then writes
 * what the menu shows to standard output.
 */
package io.pribevex.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import io.pribevex.app.search.SearchResult;
import io.pribevex.app.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: starts the app under Robolectric, its host, opens the home screen and prints the
 * sections and rows it shows. stubs/run-app.sh runs it against stubs/server.py.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void showHome() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The menu is taken to be the first child of the activity's content view, the same lookup
        // the UI tests use.
        ListView menu = (ListView) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
        // Polls up to 200 times, 50 ms apart, so about ten seconds, until the menu has an adapter.
        // Idling the main looper each round lets posted load results reach the list.
        for (int i = 0; i < 200 && menu.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println(home.getTitle());
        ListAdapter adapter = menu.getAdapter();
        // The adapter check stops the loop at once when the wait ran out without a menu.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object o = adapter.getItem(i);
            // Rows that are SearchResults are indented four spaces under their section titles,
            // which are indented two and printed through toString.
            System.out.println(o instanceof SearchResult ? "    " + ((SearchResult) o).getLabel() : "  " + o);
        }
        if (adapter == null) {
            System.out.println("  (no menu: the content server did not answer)");
        }
    }
}
