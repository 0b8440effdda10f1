/*
 * Runs the login flow from the splash screen. Helpers wait for the form to replace the splash,
 * type the credentials and press login. Tests then read the started intent, the toasts, the user
 * data saved through LoginHelper, and the ordered request keys the test server logged. The tests
 * cover success, a server refusal, client-side empty-field checks, the linked remember and
 * auto-login switches, and rebinding an account bound to another device.
 */
package com.selmeria.idealOA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.selmeria.idealOA.base.LoginHelper;
import com.selmeria.idealOA.base.entity.User;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends OaTest {

    /** 启动到登录界面：先是闪屏，3 秒后是登录表单 */
    private LoadingActivity loginForm() {
        // Right after setup the splash is showing, so the login button is absent; the helper then
        // polls until the form's layout has replaced it.
        final LoadingActivity a = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertNull(a.findViewById(R.id.login_buLogin));
        assertTrue(waitFor(() -> a.findViewById(R.id.login_buLogin) != null));
        return a;
    }

    private static void type(LoadingActivity a, String name, String pwd) {
        ((EditText) a.findViewById(R.id.login_etName)).setText(name);
        ((EditText) a.findViewById(R.id.login_etPwd)).setText(pwd);
        a.findViewById(R.id.login_buLogin).performClick();
    }

    @Test
    public void signInOpensMainScreenAndSavesUser() {
        final LoadingActivity a = loginForm();
        type(a, "zhangsan", "123456");
        // peek leaves the intent queued, so the next line can still take it.
        assertTrue(waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        Intent main = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // A default of 1 is passed here, so a missing stat extra would fail the check for 0.
        assertEquals(0, main.getIntExtra("stat", 1));
        // The first request must be Login and the second usercheck, so the order of the calls is
        // part of what is checked.
        assertEquals("Login", server.keys.get(0));
        assertEquals("usercheck", server.keys.get(1));
        assertEquals("zhangsan", LoginHelper.getLoginName(a));
        assertEquals("张三", LoginHelper.getRealName(a));
        assertEquals("0", LoginHelper.getType(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndClearsPassword() {
        final LoadingActivity a = loginForm();
        type(a, "zhangsan", "654321");
        assertTrue(waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        // A refused login clears only the password field and starts no screen.
        assertEquals("", ((EditText) a.findViewById(R.id.login_etPwd)).getText().toString());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsSendNothing() {
        LoadingActivity a = loginForm();
        type(a, "", "123456");
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        type(a, "zhangsan", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // Both toasts come from local checks, so the server's key log stays empty.
        assertTrue(server.keys.isEmpty());
    }

    /**
     * Checks how the two switches depend on each other, then that a saved auto-login user skips
     * the form on the next launch.
     */
    @Test
    public void autoImpliesRememberAndSavedAutoUserSignsInWithoutForm() {
        LoadingActivity a = loginForm();
        TextView remember = (TextView) a.findViewById(R.id.login_tvRemember);
        TextView auto = (TextView) a.findViewById(R.id.login_tvAuto);
        // Turning auto on also ticks remember, and turning remember off then clears auto.
        // getCreatedFromResId tells which checkbox drawable each label shows.
        auto.performClick();
        assertEquals(R.drawable.login_btn_check_ed, shadowOf(remember.getCompoundDrawables()[0]).getCreatedFromResId());
        assertEquals(R.drawable.login_btn_check_ed, shadowOf(auto.getCompoundDrawables()[0]).getCreatedFromResId());
        remember.performClick();
        assertEquals(R.drawable.login_btn_check, shadowOf(auto.getCompoundDrawables()[0]).getCreatedFromResId());
        // Auto is switched on again, which sets remember too, so the saved user carries both
        // flags.
        auto.performClick();
        type(a, "zhangsan", "123456");
        assertTrue(waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        shadowOf(a).getNextStartedActivity();
        User saved = LoginHelper.getLoginUser(a);
        assertTrue(saved.isAuto() && saved.isRemember());

        // The key log is cleared, so index 0 is this launch's request. The new LoadingActivity
        // starts the next screen without ever showing the form.
        server.keys.clear();
        final LoadingActivity next = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertTrue(waitFor(() -> shadowOf(next).peekNextStartedActivity() != null));
        assertNull(next.findViewById(R.id.login_buLogin));
        assertEquals("Login", server.keys.get(0));
    }

    @Test
    public void unbindImsiRebindsAccount() throws Exception {
        JSONObject zhangsan = server.user("zhangsan");
        // Giving the server's user record a different imsi makes the login treat the account as
        // bound to another device.
        zhangsan.put("imsi", "another-device");
        final LoadingActivity a = loginForm();
        type(a, "zhangsan", "123456");
        assertTrue(waitFor(() -> "该账号已绑定其他终端，请先解绑".equals(ShadowToast.getTextOfLatestToast())));

        // The unbind link starts UpdateBindImsiActivity. After it succeeds, the server's imsi has
        // changed, and the same credentials then sign in.
        a.findViewById(R.id.login_tv_updateBindImsi).performClick();
        Intent unbind = shadowOf(a).getNextStartedActivity();
        final UpdateBindImsiActivity u = Robolectric.buildActivity(UpdateBindImsiActivity.class, unbind).setup().get();
        ((EditText) u.findViewById(R.id.updateBindImsi_name)).setText("zhangsan");
        ((EditText) u.findViewById(R.id.updateBindImsi_password)).setText("123456");
        u.findViewById(R.id.updateBindImsi_btn).performClick();
        assertTrue(waitFor(u::isFinishing));
        assertEquals("账号绑定已更新", ShadowToast.getTextOfLatestToast());
        assertFalse("another-device".equals(zhangsan.getString("imsi")));

        type(a, "zhangsan", "123456");
        assertTrue(waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
    }
}
