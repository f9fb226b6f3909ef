package com.solvira.mytrot_chanwon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solvira.mytrot_chanwon.util.FormatUtil;
import com.solvira.mytrot_chanwon.util.SPUtil;
import com.solvira.mytrot_chanwon.atv.push.AtvPush;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: runs the app as its host would, then the steps of the file named by the system
 * property "steps", one a line: wait SECONDS | screen | click ID [N] | tap TEXT [N] | type ID TEXT ({sms}:
 * the code last texted) | back | shot FILE | pick FILE (the next picker request comes back with that
 * file, as the device's gallery answers it);
 * with the property "push", then a tap on a notification with that Bundle.
 * "checkedin" (a seeded member_no) starts with that member signed in and checked in today;
 * "config" (KEY=VALUE,...) sets those keys of the stand-in server's config.
 * Run it as the README says (mvn test -Dtest=Start -Dsteps=FILE).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.AffinityShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    AppHost host;
    /** What the next picker request comes back with (null: none asked for). */
    Uri picked;

    /** The device's gallery: content://start.gallery/PATH answers MediaStore's DATA column with PATH and opens that file. */
    public static class Gallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            c.addRow(new Object[] {uri.getPath()});
            return c;
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void start() throws Exception {
        host = new AppHost();
        try {
            if (System.getProperty("checkedin") != null) {
                host.signIn(System.getProperty("checkedin"));
                SPUtil.getInstance().writeString(RuntimeEnvironment.getApplication(), "spu.pn.sys", "SPU_K_ATTEND_DATE", FormatUtil.getCurrentDate());
            }
            for (String kv : System.getProperty("config", "").split(",")) {
                if (kv.contains("=")) host.server.config().addProperty(kv.split("=", 2)[0], kv.split("=", 2)[1]);
            }
            host.launch();
            host.run(1);
            for (String line : Files.readAllLines(Paths.get(System.getProperty("steps")))) step(line);
            if (System.getProperty("push") != null) {
                // then a tap on a notification with this Bundle ("type=40,board_no=3"): Android starts AtvPush
                Bundle push = new Bundle();
                for (String kv : System.getProperty("push").split(",")) push.putString(kv.split("=", 2)[0].trim(), kv.contains("=") ? kv.split("=", 2)[1].trim() : "");
                System.out.println("> push " + push);
                host.launch(new Intent(RuntimeEnvironment.getApplication(), AtvPush.class).putExtra("push", push));
                host.run(8);
                screen();
            }
        } finally {
            host.stop();
        }
    }

    /** One step of a steps file (the tests take them too). */
    void step(String line) throws Exception {
        String[] w = line.trim().split("\\s+", 3);
        if (w[0].isEmpty() || w[0].startsWith("#")) return;
        System.out.println("> " + line.trim());
        switch (w[0]) {
            case "wait": host.run(Double.parseDouble(w[1])); break;
            case "screen": screen(); break;
            case "click": click(find(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 1)); settle(); break;
            case "tap": // the text may have spaces; a last word of digits is N
                String[] t = line.trim().substring(4).split(" (?=\\d+$)");
                click(find(t[0], t.length > 1 ? Integer.parseInt(t[1]) : 1)); settle(); break;
            // {sms} is the code of the last text message the stand-in server sent
            case "type": type(find(w[1], 1), w.length > 2 ? w[2].replace("{sms}", host.server.sms.lastText().replaceAll("\\D", "")) : ""); break;
            case "back": host.back(); settle(); break;
            case "shot": shot(w[1]); break;
            case "pick":
                Robolectric.setupContentProvider(Gallery.class, "start.gallery");
                picked = new Uri.Builder().scheme("content").authority("start.gallery").path(new File(w[1]).getAbsolutePath()).build();
                break;
            default: throw new IllegalArgumentException("unknown step: " + line);
        }
    }

    /** Types into a text field, or sets a SeekBar to the number. */
    void type(View v, String text) {
        if (v instanceof SeekBar) ((SeekBar) v).setProgress(Integer.parseInt(text));
        else ((EditText) v).setText(text);
    }

    void screen() {
        System.out.println("activity: " + (host.top() == null ? "(none)" : host.top().getClass().getName()));
        if (host.dialog() != null) System.out.println("dialog:" + dialogText());
        if (host.top() == null) return;
        List<View> views = new ArrayList<>();
        collect(host.top().getWindow().getDecorView(), null, views);
        for (View v : views) {
            if (v.getId() == View.NO_ID) continue;
            System.out.println("  " + name(v.getId()) + " " + v.getClass().getSimpleName()
                    + (v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : ""));
        }
    }

    /** The texts the showing dialog shows, each as " [text]" (the empty ones left out). */
    String dialogText() {
        List<View> views = new ArrayList<>();
        collect(host.dialog().getWindow().getDecorView(), null, views);
        StringBuilder texts = new StringBuilder();
        for (View v : views) if (v instanceof TextView && ((TextView) v).getText().length() > 0) texts.append(" [").append(((TextView) v).getText()).append("]");
        return texts.toString();
    }

    View find(String id, int n) {
        List<View> views = new ArrayList<>();
        if (host.dialog() != null) collect(host.dialog().getWindow().getDecorView(), id, views);
        if (views.size() < n) collect(host.top().getWindow().getDecorView(), id, views);
        if (views.size() < n) throw new IllegalStateException("no visible view " + id + " #" + n);
        return views.get(n - 1);
    }

    /** A tap: on the view, or the row or list item it stands in when it listens to none. */
    void click(View v) {
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            View parent = (View) v.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            v = parent;
        }
        v.performClick();
    }

    /** The visible views under root in drawing order (not those scrolled off sideways), those with the id name (or a text showing it) only, when given. */
    void collect(View root, String id, List<View> out) {
        if (!root.isShown()) return;
        if (id == null || (root.getId() != View.NO_ID && name(root.getId()).equals(id))
                || (root instanceof TextView && ((TextView) root).getText().toString().equals(id))) out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View child = ((ViewGroup) root).getChildAt(i);
                // a pager's other pages lie beside the one shown
                if (child.getRight() > root.getScrollX() && child.getLeft() < root.getScrollX() + root.getWidth()) collect(child, id, out);
            }
        }
    }

    String name(int id) {
        try {
            return host.top().getResources().getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            return "#" + id;
        }
    }

    /** Half a second, drawn now and then as a phone draws its frames (a pager's page scroll ends on them). */
    void settle() throws InterruptedException {
        // a picker request (ACTION_PICK) comes back with the picked file, as the gallery's pick does
        ShadowActivity.IntentForResult request = host.top() == null ? null : shadowOf(host.top()).peekNextStartedActivityForResult();
        if (picked != null && request != null && Intent.ACTION_PICK.equals(request.intent.getAction())) {
            shadowOf(host.top()).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picked));
            picked = null;
        }
        for (int i = 0; i < 5; i++) {
            host.run(0.1);
            if (host.top() != null) frame();
        }
    }

    /** The screen (the showing dialog, else the activity) drawn. */
    Bitmap frame() {
        View root = host.dialog() != null ? host.dialog().getWindow().getDecorView() : host.top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    void shot(String file) throws Exception {
        Bitmap bitmap = frame();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
