/*
 * A ListView that lays out JSON objects several to a row, keeping them in a flat mItems list. The
 * adapter regroups that list into rows of mRowItemCount on every notifyDataSetChanged. Rows are
 * inflated from mResourceID and filled by mMv, so both must be set before any rows are added. The
 * adapter is created in the constructor, so items can be added at once, and the no-data view
 * tracks whether the flat list is empty.
 */
package com.solvira.mytrot_chanwon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 한 행에 여러 항목(mRowItemCount 개)을 보여주는 ListView.
 * 어댑터의 한 행은 ArrayList<JSONObject> 묶음이며 마지막 행은 덜 찰 수 있다.
 */
public class GMultiListView extends ListView {

    /**
     * Both mResourceID and mMv are read in getView; if rows exist while either is unset, inflating
     * or binding fails.
     */
    public int mResourceID = 0;
    public IMakeView mMv = null;
    public boolean mIsBottom = false;

    /**
     * Never below 1, so the grouping loop always divides by a positive number.
     */
    private int mRowItemCount = 1;
    private final ArrayList<JSONObject> mItems = new ArrayList<JSONObject>();
    private GListAdapter mAdapter = null;
    private View mNoData = null;

    public GMultiListView(Context context) {
        super(context);
        init();
    }

    public GMultiListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GMultiListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Every constructor calls init, so mAdapter is never null afterwards and the methods below
        // use it without checks.
        mAdapter = new GListAdapter(getContext(), this);
        setAdapter(mAdapter);
    }

    public interface IMakeView {
        View makeView(GMultiListView.GListAdapter adapter, int position, View convertView, ViewGroup parent);
    }

    public static class GListAdapter extends ArrayAdapter<ArrayList<JSONObject>> {
        private final GMultiListView mOwner;
        private final ArrayList<ArrayList<JSONObject>> mRows;

        private GListAdapter(Context context, GMultiListView owner) {
            this(context, owner, new ArrayList<ArrayList<JSONObject>>());
        }

        private GListAdapter(Context context, GMultiListView owner, ArrayList<ArrayList<JSONObject>> rows) {
            // The resource id passed here is 0 and is not used, because getView inflates
            // mResourceID itself.
            super(context, 0, rows);
            mOwner = owner;
            mRows = rows;
        }

        /** 평평한 항목 목록을 행 단위로 다시 묶은 뒤 갱신한다. */
        @Override
        public void notifyDataSetChanged() {
            // mRows is the list the base adapter shows, so clearing and refilling it here replaces
            // what is drawn.
            mRows.clear();
            // Example: 7 items with n 3 give rows of 3, 3 and 1, so only the last row can be
            // short.
            int n = Math.max(1, mOwner.mRowItemCount);
            ArrayList<JSONObject> row = null;
            for (int i = 0; i < mOwner.mItems.size(); i++) {
                // Position 0 always starts a row, so row is set before the first add.
                if (i % n == 0) {
                    row = new ArrayList<JSONObject>();
                    mRows.add(row);
                }
                row.add(mOwner.mItems.get(i));
            }
            super.notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(mOwner.mResourceID, parent, false);
            }
            // position counts rows, not items, so makeView must use getItem(position) for the
            // group of items to draw.
            return mOwner.mMv.makeView(this, position, convertView, parent);
        }
    }

    public void setRowItemCounts(int count) {
        // Regrouping right away means a change of column count takes effect without adding items.
        mRowItemCount = Math.max(1, count);
        mAdapter.notifyDataSetChanged();
    }

    public void setResourceID(int resourceID) {
        mResourceID = resourceID;
    }

    public void setMakeViewInterface(IMakeView mv) {
        mMv = mv;
    }

    public void addItems(JSONArray array) {
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    mItems.add(item);
                }
            }
        }
        // Unlike GListView, this redraws even when nothing was added.
        notifyChanged();
    }

    public void removeAll() {
        mItems.clear();
        notifyChanged();
    }

    private void notifyChanged() {
        mAdapter.notifyDataSetChanged();
        setNoDataVisibility(getCountAll() < 1);
    }

    @Override
    public GListAdapter getAdapter() {
        return mAdapter;
    }

    /** 행이 아닌 항목 개수 */
    public int getCountAll() {
        return mItems.size();
    }

    public void setNoData(View noData) {
        mNoData = noData;
    }

    public void setNoDataVisibility(boolean show) {
        if (mNoData != null) {
            mNoData.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** 호출자의 OnScrollListener 에서 불러 mIsBottom 을 갱신한다. */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: firstVisibleItem 8 and visibleItemCount 4 with totalItemCount 12 rows give 12
        // >= 12, so mIsBottom is true; zero rows is never at the bottom.
        mIsBottom = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
    }
}
