/*
 * Base adapter that supplies views to FlowLayout: it holds the data list, reports its size through
 * getCount, and leaves building each item view to subclasses.
 */
package com.android.recommend.widget.flowlayout;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class FlowAdapter<T> {

    private List<T> dataList;

    public FlowAdapter(List<T> dataList) {
        this.dataList = dataList;
    }

    public FlowAdapter(T[] dataArr) {
        this.dataList = new ArrayList<>(Arrays.asList(dataArr));
    }

    public int getCount() {
        // A null list counts as empty, so a layout that uses this adapter adds no views.
        return dataList == null ? 0 : dataList.size();
    }

    public abstract View getView(int position, ViewGroup parent);

}
