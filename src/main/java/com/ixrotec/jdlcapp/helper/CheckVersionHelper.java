/*
 * Maps the version check "result" object, with its CH_ and I_ keys, into a VersionInfo and
 * delivers it. When there is no result, it forwards the server's error code and message.
 */
package com.ixrotec.jdlcapp.helper;

import android.content.Context;

import com.android.volley.VolleyError;
import com.ixrotec.jdlcapp.model.VersionInfo;
import com.ixrotec.jdlcapp.request.BaseApiRequest;
import com.ixrotec.jdlcapp.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取版本检测信息
 * 
 */
public class CheckVersionHelper extends BaseApiRequest<VersionInfo> {

	public CheckVersionHelper(Context context) {
		super(context);
	}

	@Override
	protected void onVolleyError(VolleyError error) {
		deliverError("error", error == null ? "null" : error.getMessage());
	}

	@Override
	protected void onJsonSuccess(JSONObject response) {
		try {
			if (response != null) {
				Logger.debug("CheckVersion", response.toString());
				if(!response.isNull("result")){
					JSONObject result = response.getJSONObject("result");
					VersionInfo version = new VersionInfo();
					version.description = result.getString("CH_DESCRIPTION");
					version.name = result.getString("CH_NAME");
					// I_NO and I_FORCE are read as ints, which also accept numeric strings; the
					// other three fields are strings, and any missing key ends in the
					// JSONException handler.
					version.iNo = result.getInt("I_NO");
					version.url = result.getString("CH_URL");
					version.force = result.getInt("I_FORCE");
					
					deliverSuccess(version);
				} else {
					// A missing error object throws JSONException and is reported by the catch
					// block instead.
					JSONObject error = response.getJSONObject("error");
					deliverError(error.getString("code"), error.getString("message"));
				}
				
			} else {
				deliverError("Response error msg: ",
						"response is null!");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			deliverError("Response error msg: ", e.getMessage());
		}
	}
	
}
