/*
 * Common base for the app's Robolectric tests. It starts a new local OA server before every test
 * and points the app at it through the oa.server system property. It also offers helpers to get
 * the application context, to pump the main looper until a condition holds, and to sign in through
 * the app's own auto-login path. Subclasses and other test classes read and change the server's
 * data through the static server field.
 */
package com.selmeria.idealOA;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.selmeria.idealOA.base.HttpHelper;
import com.selmeria.idealOA.base.LoginHelper;
import com.selmeria.idealOA.base.entity.User;

import java.util.function.BooleanSupplier;

import oaserver.OaServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** 测试的共同基础：本机的 OA 服务端替身、oa.server 设置、登录与等待应答 */
@RunWith(RobolectricTestRunner.class)
public abstract class OaTest {

    /**
     * Static, so static helpers in this class, subclasses and other test classes can reach it; it
     * is replaced before every test.
     */
    protected static OaServer server;

    /** 上一个测试的替身：它还在路上的请求由它照常回答，不改本测试的记录；再下一个测试时停掉 */
    private static OaServer previous;

    /** 每个测试一个新的替身（新的端口，记录重新读入） */
    @Before
    public void startServer() throws Exception {
        // The server being stopped is the one from two tests back, so the last test's server keeps
        // answering its late requests during this test.
        if (previous != null) {
            previous.stop();
        }
        previous = server;
        server = OaServer.start(0);
        // Set only after the new server is up, so every request the app makes in this test goes to
        // its URL.
        System.setProperty("oa.server", server.url());
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** 让主线程处理消息，直到条件成立或应用自己的请求超时（HttpHelper.TIMEOUT）过去 */
    protected static boolean waitFor(BooleanSupplier condition) {
        // The deadline equals the app's own request timeout, so a wait lasts no longer than one
        // request is allowed to take.
        long end = System.currentTimeMillis() + HttpHelper.TIMEOUT;
        while (System.currentTimeMillis() < end) {
            // Runs the work queued on the main thread before each check, so callbacks posted there
            // can make the condition true.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a failure.
                return false;
            }
        }
        return false;
    }

    /**
     * 以应用自己的自动登录流程登录：保存用户名和密码并设为自动登录，启动 LoadingActivity，
     * 等它发出 Login 与 usercheck 并启动 MainActivity。返回启动 MainActivity 的 Intent。
     */
    protected static Intent signIn(String name, String password) {
        User user = new User();
        user.setLoginName(name);
        user.setLoginPwd(password);
        user.setRemember(true);
        user.setAuto(true);
        // Saving the user with remember and auto set is what makes LoadingActivity log in by
        // itself without any input.
        LoginHelper.saveUserConfig(context(), user);
        final LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // The result of the wait is not checked; if nothing started, Robolectric returns null from
        // getNextStartedActivity.
        waitFor(() -> shadowOf(loading).peekNextStartedActivity() != null);
        return shadowOf(loading).getNextStartedActivity();
    }
}
