package com.pritedor.mall;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pritedor.mall.module.account.ReLoginActivity;
import com.pritedor.mall.module.main.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the README's start command: Robolectric stands in for a device here. Compiled
 * with the tests, it is not a test: surefire runs it only when named with -Dtest=StartApp.
 * Starts the stand-in server and the launcher, prints what each screen shows and saves it as a PNG
 * in target/start/. Not logged in, the launcher opens the login screen; the command logs in there
 * with -Dmall.user / -Dmall.password (default: the seeded agent) and shows the home screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws IOException {
        System.out.println("stand-in server: " + TestBackend.start().url());
        MainActivity app = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        show(app, "1-launcher");
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null) return;
        Activity login = Robolectric.buildActivity(ReLoginActivity.class, next).setup().get();
        show(login, "2-login");
        ((EditText) login.findViewById(R.id.phone)).setText(System.getProperty("mall.user", TestBackend.AGENT));
        ((EditText) login.findViewById(R.id.password)).setText(System.getProperty("mall.password", TestBackend.AGENT_PASSWORD));
        login.findViewById(R.id.login).performClick();
        settle();
        show(app, "3-home");
    }

    /** Waits for the calls and the images (Glide loads them on its own threads). */
    private static void settle() {
        TestBackend.settle();
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) TestBackend.waitFor(() -> true);
    }

    private static void show(Activity screen, String name) throws IOException {
        View root = screen.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println(name + " (" + screen.getClass().getSimpleName() + "): " + String.join(" | ", texts));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved " + file.getAbsolutePath());
    }

    private static void collect(View v, List<String> texts) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String text = t.getText().length() > 0 ? t.getText().toString() : t.getHint() != null ? "[" + t.getHint() + "]" : "";
            if (!text.isEmpty()) texts.add(text.replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
        }
    }
}
