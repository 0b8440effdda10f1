/*
 * Drives app start-up under Robolectric with native graphics, so drawing the window yields real
 * pixels. The loading activity is set up and polled until the login button exists in its own
 * window; then its decor view is drawn into a bitmap, written as PNG, and its visible texts are
 * printed depth-first.
 */
package com.selmeria.idealOA;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * 应用的启动（不是测试，名字使它不在平常的测试中运行）：启动本机的 OA 服务端替身，
 * 在 Robolectric 中启动 LoadingActivity，等到登录界面出现，把屏幕存为
 * target/screens/login.png，并打印屏幕上看得见的文字。
 * mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends OaTest {

    @Test
    public void start() throws Exception {
        System.out.println("OA 服务端替身: " + server.url());
        final LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.login_buLogin) != null);
        View root = activity.getWindow().getDecorView();
        // Sized from the decor view's laid-out dimensions, measured during setup().
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "login.png"))) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("屏幕: target/screens/login.png (" + root.getWidth() + "x" + root.getHeight() + ")");
        printTexts(root);
    }

    private static void printTexts(View v) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            // Empty text falls back to the hint; with no hint String.valueOf prints null.
            String text = tv.getText().length() > 0 ? tv.getText().toString() : String.valueOf(tv.getHint());
            System.out.println("  " + text);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTexts(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
