/*
 * Contacts tab of the search screen: uses the contactSearchUrl key and shows each match as its
 * name and mobile, separated by two spaces.
 */
package com.android.app.ui.fragment;

import com.android.app.global.Tag;
import com.android.util.MapUtil;

import java.util.Map;

/**
 * The contacts tab of the search screen.
 */
public class SearchContactsFragment extends BaseSearchFragment {

    public static SearchContactsFragment newInstance() {
        return new SearchContactsFragment();
    }

    @Override
    protected String urlKey() {
        return Tag.contactSearchUrl;
    }

    @Override
    protected String rowText(Map<String, Object> item) {
        // For example, a match with name A and mobile 123 reads "A  123".
        return MapUtil.getString(item, "name") + "  " + MapUtil.getString(item, "mobile");
    }
}
