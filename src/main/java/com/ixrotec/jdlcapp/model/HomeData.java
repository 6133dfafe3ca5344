/*
 * Holds the home page data as a tree of non-static inner classes: HomeData owns one HomeContent,
 * which owns a news list, a banner list and one Statistics. Because the inner classes are not
 * static, a HomeContent can only be created from a HomeData instance and a Banner, NewsItem or
 * Statistics only from a HomeContent instance, for example homeData.new HomeContent(). Values
 * enter through the setters. The toString methods walk the tree and join the parts with "***" for
 * logging.
 */
package com.ixrotec.jdlcapp.model;

import java.util.List;

/**
 * 用于保存主页数据的类
 * 
 */
public class HomeData {

	// Layer 1
	private HomeContent content;

	// ToString()
	public String toString() {

		// Before this is called, content must be set and its news, banners and statistics must all
		// be non-null, or a NullPointerException is thrown. The lists print through each element's
		// toString, so one banner with href "a" and img "b" prints as "[herf : a***img : b]". The
		// banners appear under the label "activities".
		return "news : " + content.getNews().toString() + "***"
				+ "activities : "
				+ content.getBanners().toString() + "***"
				+ "statistics : " + content.getStatistics().toString();
	}

	// Setter
	public void setContent(HomeContent content) {
		this.content = content;
	}

	// Getter
	public HomeContent getContent() {
		return this.content;
	}

	// HomeContent --- LAYER 1
	public class HomeContent {

		private List<NewsItem> news;
		private List<Banner> banners;
		private Statistics statistics;

		// Setter
		public void setNews(List<NewsItem> news) {
			this.news = news;
		}

		public void setBanners(List<Banner> banners) {
			this.banners = banners;
		}

		public void setStatistics(Statistics statistics) {
			this.statistics = statistics;
		}

		// Getter
		public List<NewsItem> getNews() {
			return this.news;
		}

		public List<Banner> getBanners() {
			return this.banners;
		}

		public Statistics getStatistics() {
			return this.statistics;
		}

		// Statistics --- LAYER2
		public class Statistics {

			/**
			 * The two totals are kept as double and the registered user count as int.
			 */
			private double totalIncome;
			private double totalInvestorFee;
			private int totalUserRegister;

			// ToString()
			public String toString() {
				// The result ends with a trailing "***": totalIncome 1.5, totalInvestorFee 2.0 and
				// totalUserRegister 3 give "total_income : 1.5***total_investor_fee :
				// 2.0***total_user_register : 3***".
				return "total_income : " + this.totalIncome + "***"
						+ "total_investor_fee : " + this.totalInvestorFee + "***"
						+ "total_user_register : " + this.totalUserRegister + "***";
			}

			// Setter
			public void setTotalIncome(double total_income) {
				this.totalIncome = total_income;
			}

			public void setTotalInvestorFee(double total_investor_fee) {
				this.totalInvestorFee = total_investor_fee;
			}

			public void setTotalUserRegister(int total_user_register) {
				this.totalUserRegister = total_user_register;
			}

			// Getters
			public double getTotalIncome() {
				return this.totalIncome;
			}

			public double getTotalInvestorFee() {
				return this.totalInvestorFee;
			}

			public int getTotalUserRegister() {
				return this.totalUserRegister;
			}
		}// RETURN---Statistics

		// Banner(广告) --- LAYER2
		public class Banner {
			
			private String href;
			private String img;
			
			// ToString()
			public String toString() {
				// The output label is spelled "herf", so log text shows that spelling for the href
				// value.
				return "herf : " + this.href + "***"
						+ "img : " + this.img;
			}
			
			// Setters
			public void setHref(String href) {
				this.href = href;
			}
			
			public void setImg(String img) {
				this.img = img;
			}
			
			// Getters
			public String getHref() {
				return this.href;
			}
			
			public String getImg() {
				return this.img;
			}
		}// RETURN---Banner
		
		// NewsItem --- LAYER2
		public class NewsItem {
			
			/**
			 * NewsItem has the same two fields and the same string format as Banner.
			 */
			private String href;
			private String img;
			
			// ToString()
			public String toString() {
				return "herf : " + this.href + "***"
						+ "img : " + this.img;
			}
			
			// Setters
			public void setHref(String href) {
				this.href = href;
			}
			
			public void setImg(String img) {
				this.img = img;
			}
			
			// Getters
			public String getHref() {
				return this.href;
			}
			
			public String getImg() {
				return this.img;
			}
		}// RETURN---NewsItem 
		
	}// RETURN---HomeContent

}
