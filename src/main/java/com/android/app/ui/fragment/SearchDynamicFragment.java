/*
 * Work-updates tab of the search screen: uses the newsSearch URL key and shows each match by its
 * title alone.
 */
package com.android.app.ui.fragment;

import com.android.app.global.Tag;
import com.android.util.MapUtil;

import java.util.Map;

/**
 * The work-updates tab of the search screen.
 */
public class SearchDynamicFragment extends BaseSearchFragment {

    /**
     * Takes no arguments; it is a plain constructor call.
     */
    public static SearchDynamicFragment newInstance() {
        return new SearchDynamicFragment();
    }

    @Override
    protected String urlKey() {
        return Tag.newsSearch;
    }

    @Override
    protected String rowText(Map<String, Object> item) {
        return MapUtil.getString(item, "title");
    }
}
