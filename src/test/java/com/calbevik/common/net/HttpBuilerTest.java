/*
 * Checks the HttpBuiler helpers against the server from ApiServerTest. Each call runs
 * asynchronously, and its callback stores either the parsed model or the exception in a one-slot
 * field. The test polls that slot and hands the model to ConvertUtil to unwrap the payload. For
 * the token checks, vipEndFor stores the token in SPUtils before each request so that the helper
 * sends it.
 */
package com.calbevik.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calbevik.common.model.UpdateData;
import com.calbevik.common.model.UpdateModel;
import com.calbevik.common.model.vip.UserVipData;
import com.calbevik.common.model.vip.UserVipModel;
import com.calbevik.common.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import testsupport.ApiServerTest;
import testsupport.TestSupport;

/** The HTTP helpers against the API stand-in: host swap, GET params, token header, refusals. */
@RunWith(RobolectricTestRunner.class)
public class HttpBuilerTest extends ApiServerTest {
    /**
     * Shared slot for whichever callback fires; vipEndFor clears it before each request so an
     * earlier answer is not read as the new one.
     */
    private final Object[] answer = new Object[1];

    @Test
    public void getSendsParamsToSwappedHost() {
        Map<String, Object> params = new HashMap<>();
        params.put("appVersion", 1);
        // The URL names another host, and the answer arrives only because the helper swaps in the
        // test server's host.
        HttpBuiler.getBuilder("https://api.example/yg-api/app/package/getPromote", params).build()
                .execute(new GenericsCallback<UpdateModel>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        answer[0] = e;
                    }

                    @Override
                    public void onResponse(UpdateModel response, int id) {
                        answer[0] = response;
                    }
                });
        TestSupport.waitUntil(() -> answer[0] != null, 5000);
        // If the call failed, the cast throws ClassCastException and the test fails.
        UpdateData data = new ConvertUtil<UpdateData>(RuntimeEnvironment.getApplication()).convert((UpdateModel) answer[0]);
        assertEquals(0, (int) data.getIsForce());
        assertEquals("1.1", data.getVersionName());
    }

    @Test
    public void tokenHeaderNamesTheUserAndUnknownTokenIsRefused() {
        String token = server.addUser("小明");
        server.makeVip(token, "2027-12-31");
        // substring(0, 10) keeps only the date part of the returned end time.
        assertEquals("2027-12-31", vipEndFor(token).substring(0, 10));

        // An unknown token makes convert return null and show the sign-in-again toast.
        assertNull(vipEndFor("stale"));
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    /** Asks for the VIP state with this stored token; null when refused. */
    private String vipEndFor(String token) {
        SPUtils.setParam("token", token);
        answer[0] = null;
        HttpBuiler.postStringBuilder("http://api.example/yg-api/pay/getUserVipStatus").content("").build()
                .execute(new GenericsCallback<UserVipModel>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        answer[0] = e;
                    }

                    @Override
                    public void onResponse(UserVipModel response, int id) {
                        answer[0] = response;
                    }
                });
        TestSupport.waitUntil(() -> answer[0] != null, 5000);
        UserVipData data = new ConvertUtil<UserVipData>(RuntimeEnvironment.getApplication()).convert((UserVipModel) answer[0]);
        // Null data means the server refused the token.
        return data == null ? null : data.getEndTime();
    }
}
