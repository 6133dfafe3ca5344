package com.ixrotec.jdlcapp.request;

import static org.junit.Assert.assertEquals;

import com.android.volley.Request;
import com.ixrotec.jdlcapp.util.PrefsUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Volley sends what the request class hands it: the stored AK as a header, the parameters as the body. */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {

    @Test
    public void postCarriesStoredAkAndParameters() throws Exception {
        PrefsUtil.putString2("ak", "key-1");
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("mobile", "13800000000");
        params.put("password", "a b&c");
        ApiRequest request = new ApiRequest(Request.Method.POST, "http://127.0.0.1/user/login", params, null, null);

        assertEquals("key-1", request.getHeaders().get("AK"));
        assertEquals("mobile=13800000000&password=a+b%26c&", new String(request.getBody(), "UTF-8"));
    }
}
