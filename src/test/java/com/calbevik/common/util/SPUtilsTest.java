/*
 * Stores a long, a boolean and a string through SPUtils, then reads each back with a default of
 * the same type, and checks that an unstored key or a cleared one gives the default.
 */
package com.calbevik.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SPUtilsTest {

    @Test
    public void defaultValueDecidesTheTypeRead() {
        SPUtils.setParam("userId", 42L);
        SPUtils.setParam("isVip", true);
        SPUtils.setParam("nickname", "小明");

        assertEquals(42L, SPUtils.getParam("userId", 0L));
        assertEquals(true, SPUtils.getParam("isVip", false));
        assertEquals("小明", SPUtils.getParam("nickname", ""));
        // Nothing was stored under this key, so the default comes back.
        assertEquals("", SPUtils.getParam("token", ""));

        SPUtils.clearAll();
        assertEquals(false, SPUtils.getParam("isVip", false));
    }
}
