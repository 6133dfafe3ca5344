/*
 * Turns the "result" array of the backup plan response into a list of Project entries that hold
 * only pid and money_unfinish. It delivers the list on success, or the server's error code and
 * message otherwise.
 */
package com.ixrotec.jdlcapp.helper;

import android.content.Context;

import com.android.volley.VolleyError;
import com.ixrotec.jdlcapp.model.Project;
import com.ixrotec.jdlcapp.request.BaseApiRequest;
import com.ixrotec.jdlcapp.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取备选借贷计划列表
 * 
 */
public class BackupPlansHelper extends BaseApiRequest<ArrayList<Project>> {

	public BackupPlansHelper(Context context) {
		super(context);
	}

	@Override
	protected void onVolleyError(VolleyError error) {
		deliverError("volleyError :",
			error == null ? "null" : error.getMessage());
	}

	@Override
	protected void onJsonSuccess(JSONObject response) {
		try {
			if (response != null) {
				Logger.debug("BackupPlansHelper", response.toString());
				ArrayList<Project> lists = new ArrayList<Project>();
				if (!response.isNull("result")) {
					JSONArray result = response.getJSONArray("result");
					int length = result.length();
					// An empty array is delivered as an empty list, not null; the loop below would
					// give the same list, so this is an early exit.
					if (length == 0) {
						deliverSuccess(lists);
						return;
					}
					for (int i = 0; i < length; i++) {
						Project project = new Project();
						JSONObject item = result.getJSONObject(i);
						// pid is read as a long and money_unfinish as an int; a missing key or any
						// non-object element aborts the whole list through the JSONException
						// handler.
						project.pid = item.getLong("pid");
						project.unfinishedMoney = item.getInt("money_unfinish");
						lists.add(project);
					}
					deliverSuccess(lists);
				} else {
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
