/*
 * Builds the home screen: a news carousel, up to four banner tiles and three totals. onCreateView
 * finds the views and decodes two placeholder bitmaps. onViewCreated then sends one GET for home
 * data, with this fragment as the callback. onSuccess sizes the side stat columns from the screen
 * width, fills the carousel through CycleViewListener and loads tile images through a Volley
 * ImageLoader. Taps on tiles and on carousel slides both end in openUrl. The carousel cycles
 * between onResume and onPause, and onDestroy frees the decoded bitmaps.
 */
package com.ixrotec.jdlcapp.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.ixrotec.jdlcapp.ApiConstants;
import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.activity.WebViewActivity;
import com.ixrotec.jdlcapp.app.AppController;
import com.ixrotec.jdlcapp.helper.DiscoverHelper;
import com.ixrotec.jdlcapp.model.HomeData;
import com.ixrotec.jdlcapp.model.HomeData.HomeContent;
import com.ixrotec.jdlcapp.model.HomeData.HomeContent.Banner;
import com.ixrotec.jdlcapp.model.HomeData.HomeContent.NewsItem;
import com.ixrotec.jdlcapp.model.HomeData.HomeContent.Statistics;
import com.ixrotec.jdlcapp.request.BitmapLruCache;
import com.ixrotec.jdlcapp.request.ResultCallback;
import com.ixrotec.jdlcapp.util.BitmapSampler;
import com.ixrotec.jdlcapp.util.Logger;
import com.ixrotec.jdlcapp.util.NetworkUtils;
import com.ixrotec.jdlcapp.util.UiUtils;
import com.ixrotec.jdlcapp.views.ImageCycleView;

import java.util.ArrayList;
import java.util.List;

public class FirstPageFragment extends Fragment implements OnClickListener, ResultCallback<HomeData> {
    View leftDivider;
    View rightDivider;
    LinearLayout investorFeeLayout;
    LinearLayout totalIncomeLayout;
    LinearLayout userRegisterLayout;
    ImageCycleView cycleView;
    ImageView topLeftImage;
    ImageView topRightImage;
    ImageView bottomLeftImage;
    ImageView bottomRightImage;
    List<ImageView> imageViews;
    TextView totalIncomeText;
    TextView totalInvestorFeeText;
    TextView totalUserRegisterText;
    RequestQueue requestQueue;
    ImageLoader imageLoader;
    ProgressBar progressBar;

    /**
     * Holds the Banner list behind the four tiles; newsItems holds the NewsItem list behind the
     * carousel.
     */
    List<Banner> banners;
    List<NewsItem> newsItems;
    /**
     * Statistics from the last successful response; it stays null until onSuccess runs.
     */
    Statistics totalStats;
    private static final String TAG = "FirstPageFragment";
    // 左右两边矩形的宽
    int imageWidth;
    // 背景的位图对象
    Bitmap backgroundBitmap;
    // 加载中的位图对象
    Bitmap loadingBitmap;
    /**
     * Cached in initViews and used for every dp-to-pixel conversion afterwards, including those in
     * CycleViewListener.
     */
    Resources resources;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout params written on the XML root element are not
        // applied.
        View rootView = inflater.inflate(R.layout.fragment_first_page, null);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The result arrives later in this fragment's onSuccess or onError; with no network
        // nothing is sent and the toast is the only feedback.
        DiscoverHelper httpHelper = new DiscoverHelper(getActivity());
        httpHelper.setListener(this);
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            httpHelper.sendGet(ApiConstants.DISCOVER_URL, null);
        } else {
            UiUtils.showToastById(getActivity(), R.string.public_str_network_error);
        }
    }

    private void initViews(View view) {
        leftDivider = view.findViewById(R.id.v_left);
        rightDivider = view.findViewById(R.id.v_right);
        investorFeeLayout = (LinearLayout) view.findViewById(R.id.ll_total_investor_fee);
        totalIncomeLayout = (LinearLayout) view.findViewById(R.id.ll_total_income);
        userRegisterLayout = (LinearLayout) view.findViewById(R.id.ll_total_user_register);
        progressBar = (ProgressBar) view.findViewById(R.id.discover_progress_bar);
        cycleView = (ImageCycleView) view.findViewById(R.id.image_cycle);
        bottomLeftImage = (ImageView) view.findViewById(R.id.iv_bottom_left);
        bottomRightImage = (ImageView) view.findViewById(R.id.iv_bottom_right);
        topLeftImage = (ImageView) view.findViewById(R.id.iv_top_left);
        topRightImage = (ImageView) view.findViewById(R.id.iv_top_right);
        // The insertion order is top-left, top-right, bottom-left, bottom-right, and it is the
        // index order that onClick and loadImage use to match tiles to banners.
        imageViews = new ArrayList<ImageView>();
        imageViews.add(topLeftImage);
        imageViews.add(topRightImage);
        imageViews.add(bottomLeftImage);
        imageViews.add(bottomRightImage);
        totalIncomeText = (TextView) view.findViewById(R.id.tv_total_income);
        totalInvestorFeeText = (TextView) view.findViewById(R.id.tv_total_investor_fee);
        totalUserRegisterText = (TextView) view.findViewById(R.id.tv_total_user_register);
        // Both lists start empty so they are non-null before any response; onSuccess replaces them
        // with the response's own lists.
        newsItems = new ArrayList<NewsItem>();
        banners = new ArrayList<Banner>();
        requestQueue = AppController.getInstance().getRequestQueue();
        // Each view creation makes a new ImageLoader with its own BitmapLruCache, but all of them
        // share the app-wide request queue.
        imageLoader = new ImageLoader(requestQueue, new BitmapLruCache());
        resources = getResources();
        // Both defaults are decoded subsampled towards their display size: 50x50 dp for the
        // loading image and 360x114 dp for the bottom background. This keeps them small in memory,
        // and both are recycled in onDestroy.
        loadingBitmap = decodeDefaultBitmap(R.drawable.discover_load, UiUtils.dpToPixels(50, resources),
                UiUtils.dpToPixels(50, resources));
        backgroundBitmap = decodeDefaultBitmap(R.drawable.discover_bg, UiUtils.dpToPixels(360, resources),
                UiUtils.dpToPixels(114, resources));
        view.findViewById(R.id.discover_bottom).setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));
        // Every tile shows the centered loading bitmap until loadImage replaces it, and tiles
        // beyond the banner count keep it.
        bottomLeftImage.setScaleType(ScaleType.CENTER_INSIDE);
        bottomLeftImage.setImageBitmap(loadingBitmap);
        topLeftImage.setScaleType(ScaleType.CENTER_INSIDE);
        topLeftImage.setImageBitmap(loadingBitmap);
        topRightImage.setScaleType(ScaleType.CENTER_INSIDE);
        topRightImage.setImageBitmap(loadingBitmap);
        bottomRightImage.setScaleType(ScaleType.CENTER_INSIDE);
        bottomRightImage.setImageBitmap(loadingBitmap);

    }

    /**
     * Decodes in two passes. The first pass, with inJustDecodeBounds set, only fills option with
     * the resource's dimensions. BitmapSampler uses those to pick an integer inSampleSize for the
     * requested size, and the second pass decodes the image scaled down by that factor. The result
     * is therefore the source size divided by the factor, not exactly reqWidth x reqHeight.
     */
    private Bitmap decodeDefaultBitmap(int resId, int reqWidth, int reqHeight) {
        // 首先不加载图片,仅获取图片尺寸
        final BitmapFactory.Options option = new BitmapFactory.Options();
        // 当inJustDecodeBounds设为true时,不会加载图片仅获取图片尺寸信息
        option.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), resId, option);
        // 计算缩放比例
        option.inSampleSize = BitmapSampler.calculateInSampleSize(option, reqWidth, reqHeight);
        // 当inJustDecodeBounds设为false时,BitmapFactory.decode...就会返回图片对象了
        option.inJustDecodeBounds = false;
        Logger.debug(TAG, "initDefaultBitmap:" + option.inSampleSize);
        Logger.debug(TAG, "initDefaultBitmap:" + reqWidth + "*" + reqHeight + "=" + reqWidth * reqHeight);
        return BitmapFactory.decodeResource(getResources(), resId, option);
    }

    @Override
    public void onClick(View v) {
        int index = -1;
        switch (v.getId()) {
            case R.id.iv_top_left:
                index = 0;
                break;
            case R.id.iv_top_right:
                index = 1;
                break;
            case R.id.iv_bottom_left:
                index = 2;
                break;
            case R.id.iv_bottom_right:
                index = 3;
                break;
            default:
                break;
        }
        // Only tiles that have a banner get this listener, so index is within banners
        // whenever a tile is tapped.
        String url = banners.get(index).getHref();
        openUrl(url);
    }

    public static FirstPageFragment newInstance() {
        return new FirstPageFragment();
    }

    /**
     * Everything below calls getActivity() or getResources(), so it returns early when the
     * fragment is no longer attached to an activity.
     */
    @Override
    public void onSuccess(HomeData response) {
        if (this == null || !isAdded()) {
            return;
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // imageWidth is the screen width minus 241 dp; for example, a 1080 px screen at density 3
        // gives 1080 - 723 = 357 px. The full value is each side column's width, and half of it
        // becomes the left divider's margin.
        imageWidth = (metrics.widthPixels - UiUtils.dpToPixels(241, resources));
        RelativeLayout.LayoutParams line = new RelativeLayout.LayoutParams(UiUtils.dpToPixels(129, resources),
                UiUtils.dpToPixels(68, resources));
        line.leftMargin = imageWidth / 2;
        line.topMargin = UiUtils.dpToPixels(3, resources);
        line.addRule(RelativeLayout.BELOW, R.id.ll_total_income);
        leftDivider.setLayoutParams(line);
        // Only the two side columns are resized here; the middle income block keeps its XML layout
        // params.
        layoutStatItem(userRegisterLayout, imageWidth);
        layoutStatItem(investorFeeLayout, imageWidth);
        // The stat blocks and dividers become visible only once data has arrived.
        investorFeeLayout.setVisibility(View.VISIBLE);
        totalIncomeLayout.setVisibility(View.VISIBLE);
        userRegisterLayout.setVisibility(View.VISIBLE);
        leftDivider.setVisibility(View.VISIBLE);
        rightDivider.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        HomeContent homeContent = response.getContent();
        // The response must carry non-null news, banners and statistics, because each is used
        // below without a null check.
        newsItems = homeContent.getNews();
        banners = homeContent.getBanners();
        totalStats = homeContent.getStatistics();
        ArrayList<String> urls = new ArrayList<String>();
        for (NewsItem newsItem : newsItems) {
            // URLs are trimmed before they reach the carousel, and each one is added in the same
            // order as newsItems.
            urls.add(newsItem.getImg().trim());
            Logger.debug(TAG, newsItem.getHref());
        }
        cycleView.setImages(urls, null, new CycleViewListener());
        // At most four tiles are used. With six banners only indices 0-3 load; with two banners
        // only the top pair loads and gets a click listener, and the bottom pair keeps the loading
        // bitmap with no listener.
        int imgCount = banners.size() > 4 ? 4 : banners.size();
        for (int i = 0; i < imgCount; i++) {
            loadImage(i);
            imageViews.get(i).setOnClickListener(this);
        }

        // All three totals go through the same money formatter, including the registered-user
        // count.
        totalIncomeText.setText(UiUtils.formatMoney(totalStats.getTotalIncome()));
        totalInvestorFeeText.setText(UiUtils.formatMoney(totalStats.getTotalInvestorFee()));
        totalUserRegisterText.setText(UiUtils.formatMoney(totalStats.getTotalUserRegister()));
    }

    /**
     * Gives a side column the width imgWidth and a 3 dp top margin. The investor-fee layout is
     * pinned left under v_left, and any other layout is treated as the right column under v_right.
     */
    private void layoutStatItem(LinearLayout layout, int imgWidth) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imgWidth,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (layout.getId() == R.id.ll_total_investor_fee) {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.BELOW, R.id.v_left);
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.BELOW, R.id.v_right);
        }
        params.setMargins(0, UiUtils.dpToPixels(3, resources), 0, 0);
        layout.setLayoutParams(params);
    }

    /**
     * Loads the banner at index into the tile at the same index. The tile is first cleared to
     * black and set to FIT_XY so the fetched image stretches to fill it. Because the listener's
     * default and error resource ids are 0, Volley leaves that black fill in place while loading
     * and on failure.
     */
    private void loadImage(int index) {
        ImageView imageView = imageViews.get(index);
        // A tile that has not been laid out yet reports 0, and Volley treats a 0 maximum as no
        // limit, so in that case the image is decoded at full size.
        int w = imageView.getWidth() == 0 ? 0 : imageView.getWidth();
        int h = imageView.getHeight() == 0 ? 0 : imageView.getHeight();
        imageView.setImageResource(R.color.color_black);
        imageView.setScaleType(ScaleType.FIT_XY);
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView, 0, 0);
        imageLoader.get(banners.get(index).getImg(), listener, w, h);
        Logger.debug(TAG, "ImageView的像素：" + w + "*" + h);
        Logger.debug(TAG, "ImageView的imageUrl：" + banners.get(index).getImg());
    }

    /**
     * Any error code produces the same fixed no-network toast; the server's message only goes to
     * the debug log.
     */
    @Override
    public void onError(String errorCode, String message) {
        progressBar.setVisibility(View.GONE);
        if (message != null) {
            Logger.debug(TAG, message);
        }
        UiUtils.showToast(getActivity(), "没有网络");
    }

    /**
     * The one fixed project link switches the host's tab group to the second tab, so the host
     * activity must contain tab_rg. Every other URL, null included, is opened in WebViewActivity
     * under the extra key url, with a slide-in animation.
     */
    public void openUrl(String url) {
        if ("com.yyyy.jdlc://project".equals(url)) {
            RadioGroup radioGroup = (RadioGroup) getActivity().findViewById(R.id.tab_rg);
            radioGroup.check(R.id.rb_second);
        } else {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_right);

        }
    }

    @Override
    public void onResume() {
        // Carousel resume here pairs with pause in onPause() and onDestroy().
        super.onResume();
        Logger.logPageStart(this.getClass().getName());
        cycleView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.logPageEnd(this.getClass().getName());
        cycleView.pause();
    }

    /**
     * Connects the carousel to this fragment. Each slide is fetched through the shared ImageLoader
     * capped at 360x114 dp, and a slide tap becomes openUrl for the news item at that position.
     */
    private class CycleViewListener implements ImageCycleView.ImageCycleListener {

        @Override
        public void loadImage(String imageUrl, ImageView imageView) {
            ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(
                    imageView, 0, 0);
            imageLoader.get(imageUrl, imageListener, UiUtils.dpToPixels(360, resources), UiUtils.dpToPixels(114,
                    resources));
        }

        @Override
        public void onItemClick(int position, View imageView) {
            Logger.debug(TAG, newsItems.get(position).getHref());
            // position indexes newsItems in the same order the image URLs were added.
            openUrl(newsItems.get(position).getHref());
        }

    }

    /**
     * Stops the carousel cycling and frees the pixel memory of the two bitmaps decoded in
     * initViews.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cycleView.pause();
        recycleBitmaps(loadingBitmap, backgroundBitmap);
    }

    /**
     * Null entries are skipped, for example when a decode in initViews returned null.
     */
    private void recycleBitmaps(Bitmap... bitmaps) {
        for (Bitmap bmp : bitmaps) {
            if (bmp != null) {
                Logger.debug(TAG, bmp.toString());
                bmp.recycle();
            }
        }
    }
}
