/*
 * Fragment pager for the search screen: the page count, each page's fragment and its tab title all
 * come from the FragmentItem at that position, so the list's order is the tab order.
 */
package com.android.app.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.android.app.model.FragmentItem;

import java.util.List;

/**
 * The search screen's pages; each tab is titled by its FragmentItem.
 */
public class SearchPagerAdapter extends FragmentPagerAdapter {
    private final List<FragmentItem> items;

    public SearchPagerAdapter(FragmentManager fm, List<FragmentItem> items) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the selected page reaches RESUMED; the
        // other pages stop at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.items = items;
    }

    @Override
    public Fragment getItem(int position) {
        return items.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).getTitle();
    }
}
