package com.android.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.app.event.EventProcessor;
import com.android.app.ui.activity.webview.MyWebViewActivity;
import com.android.app.ui.activity.webview.Pages;
import com.android.app.ui.adapter.SearchPagerAdapter;
import com.android.app.ui.fragment.SearchContactsFragment;
import com.android.app.ui.fragment.SearchDynamicFragment;
import com.google.android.material.tabs.TabLayout;
import com.jalravel.umsapp.aphone.appid213.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import testsupport.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void searchFillsBothTabs() {
        server.login("m-1");
        MyWebViewActivity page = Pages.open("file:///android_asset/theme/html/home.html");
        // The action starts the search screen from the page, so the page's next started intent is
        // the one the search activity is built from below.
        EventProcessor.getInstance().addAction("umsapp://view/search", page);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        TabLayout tabs = search.findViewById(R.id.tl_search_tablayout);
        assertEquals(2, tabs.getTabCount());
        // The casts fix the tab order: item 0 must be the dynamic tab and item 1 the contacts tab,
        // or the cast fails.
        SearchPagerAdapter adapter = (SearchPagerAdapter) ((ViewPager) search.findViewById(R.id.vp_search_pager)).getAdapter();
        SearchDynamicFragment dynamic = (SearchDynamicFragment) adapter.getItem(0);
        SearchContactsFragment contacts = (SearchContactsFragment) adapter.getItem(1);

        search.findViewById(R.id.tv_search).performClick();
        Pages.idle();
        // With nothing typed, clicking search must not reach the server. Idling first lets any
        // posted work run before the request log is checked.
        assertTrue(server.api().requests("CONTACT_SEARCH").isEmpty());

        ((EditText) search.findViewById(R.id.et_search_input)).setText(" office ");
        // The query carries spaces on both sides, yet a dynamic match is expected, so the padding
        // must not stop the search from matching.
        search.findViewById(R.id.tv_search).performClick();
        // both tabs' replies are in (contacts has no "office") before the next search goes out
        ServerRule.until(() -> !rows(dynamic).isEmpty()
                && contacts.getView().findViewById(R.id.tv_search_empty).getVisibility() == android.view.View.VISIBLE);
        // The dynamic tab's first row is the plain title of the matching item.
        assertEquals("Office move", rows(dynamic).getItem(0));
        ((EditText) search.findViewById(R.id.et_search_input)).setText("han");
        search.findViewById(R.id.tv_search).performClick();
        // Only the contacts tab is awaited here, because the earlier wait already made sure both
        // replies of the first search had arrived.
        ServerRule.until(() -> !rows(contacts).isEmpty());
        // A contact row reads as the name, two spaces, then the phone number.
        assertEquals("Han Meimei  13800000002", rows(contacts).getItem(0));
    }

    /**
     * Returns the adapter of lv_search_result inside the tab's view. The fragment must already
     * have a view, or getView() gives null.
     */
    private static ListAdapter rows(Fragment tab) {
        return ((ListView) tab.getView().findViewById(R.id.lv_search_result)).getAdapter();
    }
}
