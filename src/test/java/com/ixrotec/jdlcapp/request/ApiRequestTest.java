/*
 * Builds requests and helpers directly and calls their Volley hooks by hand, with no network. One
 * test reads the headers and form body that ApiRequest produces; the other feeds a Volley failure
 * and five replies to helpers and records which ResultCallback method each reaches.
 */
package com.ixrotec.jdlcapp.request;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ixrotec.jdlcapp.helper.DiscoverHelper;
import com.ixrotec.jdlcapp.helper.VerifyPayPwdHelper;
import com.ixrotec.jdlcapp.helper.WithdrawBankHelper;
import com.ixrotec.jdlcapp.helper.WithdrawHelper;
import com.ixrotec.jdlcapp.helper.WithdrawRecordHelper;
import com.ixrotec.jdlcapp.util.PrefsUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Volley sends what the request class hands it: the stored AK as a header, the parameters as the body;
 * what comes back, failed or unreadable, reaches the listener.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {

    @Test
    public void postCarriesStoredAkAndParameters() throws Exception {
        PrefsUtil.putString("ak", "key-1");
        // A LinkedHashMap keeps insertion order, which the exact body string below depends on.
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("mobile", "13800000000");
        params.put("password", "a b&c");
        // The URL is never contacted and both listeners are null, as only getHeaders and getBody
        // are exercised.
        ApiRequest request = new ApiRequest(Request.Method.POST, "http://127.0.0.1/user/login", params, null, null);

        assertEquals("key-1", request.getHeaders().get("AK"));
        // Each pair is expected as key=value followed by '&', the last one included; the space in
        // the password becomes '+' and its '&' becomes %26.
        assertEquals("mobile=13800000000&password=a+b%26c&", new String(request.getBody(), "UTF-8"));
    }

    /** A failed request, and a reply whose result or error can't be read, each reach onError once. */
    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void failedRequestsAndUnreadableRepliesReachOnError() throws Exception {
        final List<String> calls = new ArrayList<String>();
        ResultCallback listener = new ResultCallback() {
            public void onSuccess(Object result) { calls.add("success"); }
            public void onError(String code, String message) { calls.add(code); }
        };
        Context context = RuntimeEnvironment.getApplication();
        WithdrawHelper failed = new WithdrawHelper(context);
        failed.setListener(listener);
        // Calling onErrorResponse with a VolleyError acts as a failed send; the assertion expects
        // onError with code "error".
        failed.onErrorResponse(new VolleyError("timeout"));
        BaseApiRequest[] helpers = {new DiscoverHelper(context), new VerifyPayPwdHelper(context),
                new WithdrawBankHelper(context), new WithdrawHelper(context), new WithdrawRecordHelper(context)};
        // Each reply is fed to the helper at the same index, so the two arrays must stay in step.
        String[] replies = {"{\"result\":{\"news\":[]}}", "{\"result\":null}",
                "{\"result\":[{\"id\":7}]}", "{\"result\":null,\"error\":{\"code\":\"-1\"}}", "{\"result\":{}}"};
        for (int i = 0; i < helpers.length; i++) {
            helpers[i].setListener(listener);
            helpers[i].onResponse(new JSONObject(replies[i]));
        }
        String parse = "Response error msg: ";
        // Six onError calls and no onSuccess: the failure first, then one per reply, all five with
        // the same code.
        assertEquals(Arrays.asList("error", parse, parse, parse, parse, parse), calls);
    }
}
