package com.android.app.model;

import androidx.fragment.app.Fragment;

/**
 * A page of a tabbed pager: the fragment and the title its tab shows.
 */
public class FragmentItem {
    private final Fragment fragment;
    private final String title;

    public FragmentItem(Fragment fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public String getTitle() {
        return title;
    }
}
