/*
 * Base fragment that builds its view once, in onCreate, and hands that same view back from
 * onCreateView. onAttach caches the context and, when it is an Activity, the activity, and
 * getContext and getMyActivity prefer these cached values over the framework's. onCreate runs
 * setView, getDisplaySize, getAdSize, findView, init and configureListener in that order inside
 * one try, so an exception in any step skips the remaining steps and is only printed. A subclass
 * must fill mBase in setView, usually through setView(int), because findViewById and onCreateView
 * both read it.
 */
package com.solvira.mytrot_chanwon.frg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.solvira.mytrot_chanwon.util.CommonUtil;
import com.solvira.mytrot_chanwon.util.AdFullManager;
import com.google.android.gms.ads.AdSize;

/**
 * Fragment 최상위 Class
 */
public abstract class FrgBase extends Fragment
{
    // 기본 View
    public View mBase = null;

    // 기본 Display Size 사이즈
    public int[] mDeviceSize = null;   //디스플레이 사이즈

    // 전면광고 매니저
    public AdFullManager _adFullManager = null;

    // Global Context
    public Context mContext = null;
    public Activity mActivity = null;

    // 배너용
    public AdSize _adSize = null;

    @Override
    public Context getContext()
    {
        // The cached context wins, then the cached activity; getActivity() is the last resort and
        // gives null while the fragment is not attached.
        if ( mContext != null )
        {
            return mContext;
        }
        if ( mActivity != null )
        {
            return mActivity;
        }

        return getActivity();
    }

    public Activity getMyActivity()
    {
        // mActivity is only set when the attached context was an Activity, so otherwise this falls
        // back to the framework's activity.
        Activity curActivity = mActivity;
        if (curActivity != null)
        {
            return curActivity;
        }
        return super.getActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onAttach(Context context)
    {
        mContext = context;
        // A non-Activity context still becomes mContext but leaves mActivity as it was.
        if ( context instanceof Activity )
        {
            mActivity = (Activity)context;
        }

        super.onAttach(context);
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        try
        {
            // setView has to come first: findView looks up views through findViewById, which
            // returns null while mBase is null, and the resulting exception would land in the
            // catch below.
            setView();
            getDisplaySize();
            getAdSize();

            findView();
            init();

            configureListener();
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // 해당 Fragment 에 부모가 존재할 경우 부모에서 뷰를 삭제한다.
        ViewGroup parent = (ViewGroup)mBase.getParent();
        // onCreateView can run again for the same fragment while mBase still sits in an earlier
        // container. Detaching it avoids adding a view that already has a parent, but
        // removeAllViews clears every child of that parent, not only mBase.
        if ( parent != null )
        {
            parent.removeAllViews();
        }

        return mBase;
    }

    /**
     * 현재 Activity 의 가로 세로 사이즈를 구한다.
     */
    public void getDisplaySize()
    {
        DisplayMetrics display = new DisplayMetrics();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(display);

        // Index 0 holds the width and index 1 the height, both in pixels.
        mDeviceSize = new int[] {display.widthPixels,display.heightPixels};
    }

    /**
     * 화면 갱신. 필요한 Fragment 에서 재정의한다.
     */
    public void refresh()
    {

    }

    public View findViewById(int id)
    {
        try
        {
            // mBase stays null until setView has inflated the layout.
            if (mBase == null)
            {
                return null;
            }

            return mBase.findViewById(id);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }

    public abstract void setView();
    public void setView( int contentResid )
    {
        // The inflated layout becomes mBase, which findViewById and onCreateView then serve.
        mBase = CommonUtil.inflate(getActivity(), contentResid,null);
    }

    public abstract void findView();
    public abstract void init();
    public abstract void configureListener();

    //=====================================================================================================
    // 배너 사이즈 조절
    //=====================================================================================================
    public final AdSize getAdSize()
    {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        // Converts the width to dp for the adaptive banner; for example 1080 px at density 3.0
        // gives 360 dp.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getPortraitAnchoredAdaptiveBannerAdSize(getActivity(), adWidth);
    }
}
