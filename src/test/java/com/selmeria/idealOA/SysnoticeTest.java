/*
 * Checks that the system notice screen, opened by its action after signing in as lisi, lists that
 * user's three notices from the server with the newest first.
 */
package com.selmeria.idealOA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 系统通知：getMsgList 列出发给当前用户的通知，新的在前 */
public class SysnoticeTest extends OaTest {

    @Test
    public void listsTheNoticesOfTheUser() {
        signIn("lisi", "123456");
        Intent in = new Intent("com.selmeria.idealOA.SysnoticeActivity");
        // Exactly one activity must resolve the action, so this implicit intent reaches
        // SysnoticeActivity.
        assertEquals(1, context().getPackageManager().queryIntentActivities(in, 0).size());
        SysnoticeActivity a = Robolectric.buildActivity(SysnoticeActivity.class, in).setup().get();
        ListView list = (ListView) a.findViewById(R.id.sysNotice_lv);
        // The adapter is set only once the notice list arrives.
        assertTrue(waitFor(() -> list.getAdapter() != null));
        assertEquals(3, list.getAdapter().getCount());
        // The first row is the newest notice, so its title and time are checked.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("督办员培训安排", ((TextView) first.findViewById(R.id.sysnotice_item_tvTitle)).getText().toString());
        assertEquals("2026-12-10 14:00", ((TextView) first.findViewById(R.id.sysnotice_item_tvTime)).getText().toString());
    }
}
