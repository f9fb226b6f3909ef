/*
 * Static helpers shared across the app: a double-tap guard, image and media lookups, scrolling to
 * a nested view, null-tolerant JSON reads and writes, and a spinner dialog. The JSON getters don't
 * throw and return empty or default values, so callers such as BoardViewUtil can read any key
 * without checks. show and dismiss work as a pair, and dismiss accepts the null that show returns
 * for a null context.
 */
package com.solvira.mytrot_chanwon.util;

import android.app.Dialog;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonUtil {

    /**
     * Every caller shares this one value, so taps on different buttons within 600 ms of each other
     * also count as a double tap.
     */
    public static long mLastClickTime = 0;
    /**
     * Each call records the current uptime and returns true when the previous call was under 600
     * ms ago. Calls at 1000 and 1400 ms give a gap of 400, so the second returns true.
     */
    public static boolean checkDoubleTab() {
        long now = SystemClock.uptimeMillis();
        long gap = now - mLastClickTime;
        mLastClickTime = now;
        return (gap < 600);
    }

    /**
     * Decodes only the image bounds, so the returned options carry outWidth, outHeight and
     * outMimeType without allocating pixels. If the stream cannot be opened, the options come back
     * undecoded.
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
     * Returns the manifest's versionName, or "" if the package lookup fails.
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
     * Empty input gives "". An extension MimeTypeMap does not know gives null, while "a.jpg" maps
     * to "image/jpeg".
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
     * Reads the MediaStore DATA column of the first row. Any failure, such as a null cursor or an
     * empty result, is caught and leaves ""; the cursor is closed in finally either way.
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
     * Adds up getTop of each ancestor until scrollView, giving the view's offset in the
     * scroll content. Call it with 0; scrollView is expected to be an ancestor of view.
     */
    public static void scrollToView(View view, ScrollView scrollView, int currentScrollViewOffsetSum) {
        if ((view != null) && (view != scrollView)) {
            currentScrollViewOffsetSum += view.getTop();
            scrollToView((View) view.getParent(), scrollView, currentScrollViewOffsetSum);
        } else if (scrollView != null) {
            // The 350 ms delay gives layout time to settle before scrolling. The Handler is
            // created on the calling thread, which therefore needs a Looper.
            final int offset = currentScrollViewOffsetSum;
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    scrollView.smoothScrollTo(0, offset);
                }
            }, 350);
        }
    }

    // JSON 읽기: 없는 키는 "", 0, 기본값, 빈 객체나 배열을 준다.
    public static String getString(JSONObject jo, String key) {
        return getString(jo, key, "");
    }

    /**
     * isNull is true both for a missing key and for a JSON null, so both give def rather than the
     * text "null".
     */
    public static String getString(JSONObject jo, String key, String def) {
        return (jo == null || jo.isNull(key)) ? def : jo.optString(key, def);
    }

    public static int getInteger(JSONObject jo, String key) {
        return getInteger(jo, key, 0);
    }

    /**
     * optInt also converts numeric strings, so "12" gives 12; text that is not a number gives def.
     */
    public static int getInteger(JSONObject jo, String key, int def) {
        return jo == null ? def : jo.optInt(key, def);
    }

    public static double getDouble(JSONObject jo, String key) {
        return getDouble(jo, key, 0);
    }

    public static double getDouble(JSONObject jo, String key, double def) {
        return jo == null ? def : jo.optDouble(key, def);
    }

    public static JSONObject getJSONObject(JSONObject jo, String key) {
        // Never returns null: a missing key or a non-object value yields a new empty object that
        // is not attached to jo.
        JSONObject value = jo == null ? null : jo.optJSONObject(key);
        return value == null ? new JSONObject() : value;
    }

    public static JSONObject getJSONObject(JSONArray ja, int index) {
        JSONObject value = ja == null ? null : ja.optJSONObject(index);
        return value == null ? new JSONObject() : value;
    }

    public static JSONArray getJSONArray(JSONObject jo, String key) {
        JSONArray value = jo == null ? null : jo.optJSONArray(key);
        return value == null ? new JSONArray() : value;
    }

    // 서버의 상대 경로를 이미지 주소로 바꾼다. 이미지 서버는 설정 media.base_url 로 바꿀 수 있다.
    public static String getStringUrl(JSONObject jo, String key) {
        String path = getString(jo, key);
        // Empty values and values starting with "http" pass through unchanged; a relative path
        // such as "/a.jpg" gets the base prefix.
        return (path.isEmpty() || path.startsWith("http")) ? path : System.getProperty("media.base_url", "https://media.example") + path;
    }

    /**
     * Exceptions, for example from a NaN value or a null object, are printed and swallowed, so the
     * put silently does nothing.
     */
    public static void puts(JSONObject jo, String key, Object value) {
        try {
            jo.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static JSONObject createObject(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public static View inflate(Context context, int layout, ViewGroup root) {
        return LayoutInflater.from(context).inflate(layout, root);
    }

    // 로딩 다이얼로그
    public static Dialog show(Context context, String msg) {
        return show(context, msg, true);
    }

    /**
     * Shows an untitled dialog that holds only a ProgressBar. If show throws, the exception is
     * printed and the dialog is still returned.
     */
    public static Dialog show(Context context, String msg, boolean cancelable) {
        if (context == null) {
            return null;
        }
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(cancelable);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * Accepts null, and does nothing for a dialog that is not showing, so every callback can call
     * it.
     */
    public static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
