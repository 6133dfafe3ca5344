/*
 * Parses the discover page response into a HomeData whose HomeContent holds news items, activity
 * banners and statistics, then delivers it. Inner-class instances are created through data.new and
 * content.new, so each NewsItem, Banner and Statistics is tied to the content object built in the
 * same call. There is no "error" branch: every failure to read the expected structure surfaces as
 * JSONException, which the catch logs and reports.
 */
package com.ixrotec.jdlcapp.helper;

import android.content.Context;

import com.android.volley.VolleyError;
import com.ixrotec.jdlcapp.model.HomeData;
import com.ixrotec.jdlcapp.request.BaseApiRequest;
import com.ixrotec.jdlcapp.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现页面内容
 * 
 * 
 */
public class DiscoverHelper extends BaseApiRequest<HomeData> {

	private static final String LOG_TAG = "DiscoverHelper";

	private static final String KEY_RESULT = "result";
	private static final String KEY_NEWS = "news";
	private static final String KEY_ACTIVITIES = "activities";
	/**
	 * Both news items and banners read their link from the key "herf", as written here.
	 */
	private static final String KEY_HREF = "herf";
	private static final String KEY_IMG = "img";
	private static final String KEY_STATISTICS = "statistics";
	private static final String KEY_TOTAL_CAPITAL = "total_capital";
	private static final String KEY_TOTAL_INCOME = "total_income";
	private static final String KEY_TOTAL_INVESTOR_FEE = "total_investor_fee";
	private static final String KEY_TOTAL_USER_REGISTER = "total_user_register";

	public DiscoverHelper(Context context) {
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
				Logger.debug("DiscoverHelper", response.toString());
				HomeData data = new HomeData();
				HomeData.HomeContent content = data.new HomeContent();
				ArrayList<HomeData.HomeContent.NewsItem> newsList = new ArrayList<HomeData.HomeContent.NewsItem>();
				ArrayList<HomeData.HomeContent.Banner> bannerList = new ArrayList<HomeData.HomeContent.Banner>();
				HomeData.HomeContent.Statistics statistics = content.new Statistics();
				// A missing or null "result" throws JSONException here, so no data is delivered
				// and the catch reports the message.
				JSONObject result = response.getJSONObject(KEY_RESULT);

				JSONArray news = result.getJSONArray(KEY_NEWS);
				// Each element must be an object with herf and img; one bad entry aborts the whole
				// response rather than being skipped.
				for (int i = 0; i < news.length(); i++) {
					HomeData.HomeContent.NewsItem item = content.new NewsItem();
					JSONObject newsItem = news.getJSONObject(i);
					item.setHref(newsItem.getString(KEY_HREF));
					item.setImg(newsItem.getString(KEY_IMG));
					newsList.add(item);
				}
				content.setNews(newsList);

				// Banners come from the "activities" array, parsed the same way as news.
				JSONArray banners = result.getJSONArray(KEY_ACTIVITIES);
				for (int i = 0; i < banners.length(); i++) {
					HomeData.HomeContent.Banner item = content.new Banner();
					JSONObject bannerItem = banners.getJSONObject(i);
					item.setHref(bannerItem.getString(KEY_HREF));
					item.setImg(bannerItem.getString(KEY_IMG));
					bannerList.add(item);
				}
				content.setBanners(bannerList);

				// Only total_income, total_investor_fee and total_user_register are read; the two
				// totals are doubles and the user count an int.
				JSONObject statisticsJson = result.getJSONObject(KEY_STATISTICS);
				statistics.setTotalIncome(statisticsJson
						.getDouble(KEY_TOTAL_INCOME));
				statistics.setTotalInvestorFee(statisticsJson
						.getDouble(KEY_TOTAL_INVESTOR_FEE));
				statistics.setTotalUserRegister(statisticsJson
						.getInt(KEY_TOTAL_USER_REGISTER));
				content.setStatistics(statistics);

				data.setContent(content);

				Logger.debug(LOG_TAG, data.toString());

				deliverSuccess(data);
			} else {
				deliverError("Response error msg: ", "response is null!");
			}
		} catch (JSONException e) {
			Logger.debug(LOG_TAG, e.getMessage());
			e.printStackTrace();
			deliverError("Response error msg: ", e.getMessage());
		}
	}

}
