/*
 * Test helpers for Robolectric tests that drive the client and product list screens. The list
 * helpers find the first visible RecyclerView in a depth-first walk of the window's views and turn
 * each attached row into one string, made from the texts of its visible TextViews. rows and
 * openRow both call settle first, which lets the main looper run 500 ms of queued work, so the
 * rows they read reflect the latest data. The remaining helpers open a home card, run a toolbar
 * search, assert a single queued job, and look up fragments and dialogs.
 */
package com.zennoza.invoicemakerpro.clients;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.Screens;
import com.zennoza.invoicemakerpro.data.HomeCard;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.zennoza.invoicemakerpro.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Lists, rows, menus and queued jobs of the client and product screens. */
public final class ListScreens {

    private ListScreens() {
    }

    /**
     * Fails with the message "one <type> job" when no job or more than one job of this type is
     * queued, so callers can rely on getting exactly one back.
     */
    public static DataSnapshot queued(String jobType) {
        List<DataSnapshot> found = Screens.jobs(jobType);
        assertEquals("one " + jobType + " job", 1, found.size());
        return found.get(0);
    }

    /**
     * Moving the main looper's clock ahead 500 ms runs posts that were delayed by up to that much;
     * the work they leave behind is then handled by idle().
     */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        idle();
    }

    public static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * The card's enum ordinal is used as its adapter position. The list is measured and laid out
     * at an exact 4000 by 400 so the card at that position is bound to a view holder; without that
     * pass findViewHolderForAdapterPosition has no holder to return.
     */
    public static Activity openCard(Activity home, HomeCard card) {
        RecyclerView cards = home.findViewById(R.id.newest_main_cards_recycler);
        cards.scrollToPosition(card.ordinal());
        cards.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 4000, 400);
        // The click goes to the inner card view rather than the row's root view.
        cards.findViewHolderForAdapterPosition(card.ordinal()).itemView.findViewById(R.id.home_top_card_card).performClick();
        idle();
        Activity opened = Screens.next();
        settle();
        return opened;
    }

    /** The text of each row of the screen's list, top to bottom. */
    public static List<String> rows(Activity activity) {
        // Settling first makes the rows match data that arrived since the last idle.
        settle();
        RecyclerView recycler = findRecycler(activity.getWindow().getDecorView());
        List<String> rows = new ArrayList<>();
        // If no visible RecyclerView is found, the result is an empty list. Only attached children
        // are read, so adapter items that were never laid out are not included.
        for (int i = 0; recycler != null && i < recycler.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            collect(recycler.getChildAt(i), row);
            rows.add(row.toString());
        }
        return rows;
    }

    /** Taps the list row that shows the given text and opens the screen it starts. */
    public static Activity openRow(Activity activity, String shown) {
        settle();
        RecyclerView recycler = findRecycler(activity.getWindow().getDecorView());
        for (int i = 0; i < recycler.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            collect(recycler.getChildAt(i), row);
            // Matching is by prefix, and the first row in top-to-bottom order wins. For example,
            // shown "Bob" matches a row collected as "Bob Builder $10.00 ".
            if (row.toString().startsWith(shown)) {
                // The tap goes to the first view in the row, depth-first, that has a click
                // listener, because the row's root may not have one.
                clickable(recycler.getChildAt(i)).performClick();
                idle();
                Activity opened = Screens.next();
                settle();
                return opened;
            }
        }
        // The failure message lists every row that was seen, which helps tell a missing row apart
        // from a misspelled one.
        throw new AssertionError("no row " + shown + " in " + rows(activity));
    }

    public static void search(Activity activity, int menuItemId, String query) {
        Toolbar bar = activity.findViewById(androidx.appcompat.R.id.action_bar);
        // The menu item's action view must be a SearchView, or the cast fails.
        SearchView searchView = (SearchView) bar.getMenu().findItem(menuItemId).getActionView();
        // Passing true submits the query as well as typing it.
        searchView.setQuery(query, true);
        idle();
    }

    /**
     * Depth-first in child order. A RecyclerView that is not VISIBLE is not returned itself, but
     * its descendants are still searched. Only the view's own visibility is checked, not its
     * parents'.
     */
    private static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView && view.getVisibility() == View.VISIBLE) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findRecycler(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A view that is not VISIBLE is skipped together with its whole subtree. Each non-empty text,
     * including the text of an EditText, is followed by one space. For example, a row becomes
     * "Copper pipe x $7.50 $15.00 ".
     */
    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(' ');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    public static Fragment fragment(Activity activity) {
        // The activity must be an AppCompatActivity, or the cast fails.
        return ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentById(R.id.single_fragment_container);
    }

    public static DialogFragment dialog(Activity activity, Class<? extends DialogFragment> type) {
        // Dialogs are looked up by a tag equal to the class's full name, so only dialogs shown
        // under that tag are found.
        return (DialogFragment) ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentByTag(type.getName());
    }

    /**
     * Returns the view itself if it has a click listener; otherwise the first such descendant,
     * depth-first; otherwise null.
     */
    private static View clickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clickable(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
