/*
 * A ListView over a flat list of JSON objects, where each row is inflated from a layout and filled
 * by a caller-given IMakeView. mItems is the adapter's own backing list, so addItems and removeAll
 * change it directly and then ask for a redraw. An optional no-data view is shown whenever the
 * list is empty. onScroll, fed from the caller's scroll listener, keeps the top and bottom flags
 * that callers use for paging.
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
 * JSONObject 목록을 보여주는 ListView. 각 행은 IMakeView 가 그린다.
 */
public class GListView extends ListView {

    /**
     * Starts true because a new list is scrolled to the top.
     */
    public boolean mIsTop = true;
    public boolean mIsBottom = false;

    /**
     * The same list object is handed to every adapter, so its contents outlive setViewMaker calls
     * except when that method clears it.
     */
    private final ArrayList<JSONObject> mItems = new ArrayList<JSONObject>();
    private GListAdapter mAdapter = null;
    private View mNoData = null;

    public GListView(Context context) {
        super(context);
    }

    public GListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface IMakeView {
        View makeView(GListView.GListAdapter adapter, int position, View convertView, ViewGroup parent);
    }

    public static class GListAdapter extends ArrayAdapter<JSONObject> {
        private final int mRowLayout;
        private final IMakeView mMaker;

        public GListAdapter(Context context, int rowLayout, ArrayList<JSONObject> items, IMakeView maker) {
            super(context, rowLayout, items);
            mRowLayout = rowLayout;
            mMaker = maker;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A layout is inflated only when there is no recycled row, so makeView must reset
                // every field it sets.
                convertView = LayoutInflater.from(getContext()).inflate(mRowLayout, parent, false);
            }
            return mMaker.makeView(this, position, convertView, parent);
        }
    }

    /**
     * 행 레이아웃과 뷰 생성기를 지정한다. 다른 레이아웃으로 다시 부르면 새 어댑터를 붙이고 목록을 비운다.
     */
    public void setViewMaker(int rowLayoutRes, IMakeView maker) {
        // Any call after the first clears the rows, whatever layout is passed; the first call
        // keeps rows added earlier.
        if (mAdapter != null) {
            mItems.clear();
        }
        mAdapter = new GListAdapter(getContext(), rowLayoutRes, mItems, maker);
        setAdapter(mAdapter);
    }

    /**
     * 행을 덧붙인다. 덧붙인 행이 없으면 다시 그리지 않는다: 다시 그리면 onScroll 이 또 불려
     * 다음 쪽을 또 묻는다.
     */
    public void addItems(JSONArray array) {
        // before is used to tell whether any row was actually added.
        int before = mItems.size();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // optJSONObject returns null for entries that are not objects, so those are
                // skipped.
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    mItems.add(item);
                }
            }
        }
        if (mItems.size() > before) {
            notifyChanged();
        } else {
            // Only the no-data view is updated here, for example when an empty page arrives and
            // the list is still empty.
            setNoDataVisibility(getCountAll() < 1);
        }
    }

    public void removeAll() {
        mItems.clear();
        notifyChanged();
    }

    private void notifyChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        setNoDataVisibility(getCountAll() < 1);
    }

    @Override
    public GListAdapter getAdapter() {
        return mAdapter;
    }

    /** 헤더를 뺀 데이터 위치의 항목 */
    public JSONObject getItem(int dataPosition) {
        // Out-of-range positions, including negative ones, return null instead of throwing.
        if (dataPosition < 0 || dataPosition >= mItems.size()) {
            return null;
        }
        return mItems.get(dataPosition);
    }

    /** 헤더를 뺀 데이터 개수 */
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

    /** 호출자의 OnScrollListener 에서 불러 mIsTop / mIsBottom 을 갱신한다. */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mIsTop = firstVisibleItem == 0;
        // Example: firstVisibleItem 5 and visibleItemCount 5 with totalItemCount 10 give 10 >= 10,
        // so mIsBottom is true; an empty list is never treated as at the bottom.
        mIsBottom = !mItems.isEmpty() && firstVisibleItem + visibleItemCount >= totalItemCount;
    }
}
