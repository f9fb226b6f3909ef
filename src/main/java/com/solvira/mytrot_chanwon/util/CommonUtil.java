package com.solvira.mytrot_chanwon.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ScrollView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class CommonUtil {

    public static long mLastClickTime = 0;
    /**
     * Returns true when the previous call was under 600 ms ago. Every call resets the timer, so
     * taps 500 ms apart keep returning true. The timer is static and shared by all callers.
     */
    public static boolean checkDoubleTab() {
        long now = SystemClock.uptimeMillis();
        long gap = now - mLastClickTime;
        mLastClickTime = now;
        return (gap < 600);
    }

    /**
     * Decodes bounds only (inJustDecodeBounds), so no pixel memory is allocated. If the stream
     * cannot be opened, outWidth and outHeight stay at their defaults.
     */
    public static BitmapFactory.Options getBitmapFactoryFromUri(Context context, Uri uri) {

        BitmapFactory.Options options = new BitmapFactory.Options();

        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            options.inJustDecodeBounds = true;
            options.inDither = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
            BitmapFactory.decodeStream(in, null, options);//Bitmap returned is null, but out_width ... etc. are available!
            in.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return options;
    }

    /**
     * Returns "" when the package lookup fails.
     */
    public static String getCurrentVersion(Context ctxt) {
        String strVersion = "";
        try {
            PackageInfo pi = ctxt.getPackageManager().getPackageInfo(ctxt.getPackageName(), 0);
            strVersion = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return strVersion;
    }

    /**
     * Returns "" for a null or empty url and null when no MIME type maps to the extension.
     */
    public static String getMimeType(String url) {

        if (FormatUtil.isNullorEmpty(url)) {
            return "";
        }

        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }

        return type;
    }

    /**
     * Any failure, including a missing column, only logs and returns "".
     */
    public static String getRealPathFromURI(Context ctxt , Uri contentUri) {
        String strReturn = "";

        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};

            cursor = ctxt.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow (MediaStore.Images.Media.DATA);
            cursor.moveToFirst();

            strReturn = cursor.getString(column_index);
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        finally
        {
            if ( cursor != null )
            {
                cursor.close();
            }
        }
        return strReturn;
    }

    /**
     * Adds up getTop of each ancestor until paramScrollView, giving the view's offset in the
     * scroll content. Call it with 0; paramScrollView is expected to be an ancestor of paramView.
     */
    public static void scrollToView(View paramView, ScrollView paramScrollView, int currentScrollViewOffsetSum) {
        if ((paramView != null) && (paramView != paramScrollView)) {
            currentScrollViewOffsetSum += paramView.getTop();
            scrollToView((View) paramView.getParent(), paramScrollView, currentScrollViewOffsetSum);
        } else if (paramScrollView != null) {
            final int offset = currentScrollViewOffsetSum;
            final ScrollView scrollView = paramScrollView;
            // new Handler() needs a Looper on the calling thread. The scroll runs 350 ms later.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    scrollView.smoothScrollTo(0, offset);
                }
            }, 350);
        }
    }
}
