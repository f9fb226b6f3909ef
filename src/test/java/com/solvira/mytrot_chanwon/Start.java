package com.solvira.mytrot_chanwon;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: runs the app as its host would, then the steps of the file named by the system
 * property "steps", one a line: wait SECONDS | screen | click ID [N] | type ID TEXT | back | shot FILE.
 * Run it as the README says (mvn test -Dtest=Start -Dsteps=FILE).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.AffinityShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    AppHost host;

    @Test
    public void start() throws Exception {
        host = new AppHost();
        try {
            host.launch();
            host.run(1);
            for (String line : Files.readAllLines(Paths.get(System.getProperty("steps")))) {
                String[] w = line.trim().split("\\s+", 3);
                if (w[0].isEmpty() || w[0].startsWith("#")) continue;
                System.out.println("> " + line.trim());
                switch (w[0]) {
                    case "wait": host.run(Double.parseDouble(w[1])); break;
                    case "screen": screen(); break;
                    case "click": tap(find(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 1)); host.run(0.5); break;
                    case "type": ((EditText) find(w[1], 1)).setText(w.length > 2 ? w[2] : ""); break;
                    case "back": host.back(); host.run(0.5); break;
                    case "shot": shot(w[1]); break;
                    default: throw new IllegalArgumentException("unknown step: " + line);
                }
            }
        } finally {
            host.stop();
        }
    }

    void screen() {
        System.out.println("activity: " + (host.top() == null ? "(none)" : host.top().getClass().getName()));
        Dialog dialog = host.dialog();
        if (dialog != null) {
            List<View> views = new ArrayList<>();
            collect(dialog.getWindow().getDecorView(), null, views);
            StringBuilder texts = new StringBuilder();
            for (View v : views) if (v instanceof TextView && ((TextView) v).getText().length() > 0) texts.append(" [").append(((TextView) v).getText()).append("]");
            System.out.println("dialog:" + texts);
        }
        if (host.top() == null) return;
        List<View> views = new ArrayList<>();
        collect(host.top().getWindow().getDecorView(), null, views);
        for (View v : views) {
            if (v.getId() == View.NO_ID) continue;
            System.out.println("  " + name(v.getId()) + " " + v.getClass().getSimpleName()
                    + (v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : ""));
        }
    }

    /** Taps v as a touch would: the nearest clickable view from v up takes it; a list's row, its item click. */
    void tap(View v) {
        while (!v.isClickable() && !(v.getParent() instanceof AdapterView) && v.getParent() instanceof View) v = (View) v.getParent();
        if (v.isClickable() || !(v.getParent() instanceof AdapterView)) {
            v.performClick();
            return;
        }
        AdapterView<?> list = (AdapterView<?>) v.getParent();
        int position = list.getPositionForView(v);
        list.performItemClick(v, position, list.getItemIdAtPosition(position));
    }

    View find(String id, int n) {
        List<View> views = new ArrayList<>();
        if (host.dialog() != null) collect(host.dialog().getWindow().getDecorView(), id, views);
        if (views.size() < n) collect(host.top().getWindow().getDecorView(), id, views);
        if (views.size() < n) throw new IllegalStateException("no visible view " + id + " #" + n);
        return views.get(n - 1);
    }

    /** The visible views under root in drawing order, those with the id name only, when given. */
    void collect(View root, String id, List<View> out) {
        if (!root.isShown()) return;
        if (id == null || (root.getId() != View.NO_ID && name(root.getId()).equals(id))) out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) collect(((ViewGroup) root).getChildAt(i), id, out);
        }
    }

    String name(int id) {
        try {
            return host.top().getResources().getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            return "#" + id;
        }
    }

    void shot(String file) throws Exception {
        View root = host.dialog() != null ? host.dialog().getWindow().getDecorView() : host.top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
