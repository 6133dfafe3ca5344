/*
 * Robolectric tests that walk a fresh user through the app: start and guide, the home feed, the 理财
 * lists, loan detail, sharing, agreements, the update download and push notifications, plus a few
 * custom views built in code. Expected values are mostly read from the same test server the app
 * talks to (through fetch and get), so assertions follow the server's data rather than fixed
 * strings. Asynchronous work is awaited with until, which advances the paused main looper in small
 * steps until a condition holds or ten seconds of wall time pass. Intents that the app starts are
 * checked with started or opened with TestSupport.open, and the network helper changes the shared
 * connectivity state, so tests that need an offline start call it before building their activity.
 */
package com.ixrotec.jdlcapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotec.jdlcapp.activity.AccountDetailActivity;
import com.ixrotec.jdlcapp.activity.AgreementActivity;
import com.ixrotec.jdlcapp.activity.GuideActivity;
import com.ixrotec.jdlcapp.activity.LaunchActivity;
import com.ixrotec.jdlcapp.activity.MainActivity;
import com.ixrotec.jdlcapp.activity.MoreDetailActivity;
import com.ixrotec.jdlcapp.activity.PlanDetailActivity;
import com.ixrotec.jdlcapp.activity.UserActivity;
import com.ixrotec.jdlcapp.activity.WebViewActivity;
import com.ixrotec.jdlcapp.adapter.PlanListAdapter;
import com.ixrotec.jdlcapp.fragment.AccountFragment;
import com.ixrotec.jdlcapp.fragment.FinancialFragment;
import com.ixrotec.jdlcapp.fragment.FirstPageFragment;
import com.ixrotec.jdlcapp.fragment.MoreFragment;
import com.ixrotec.jdlcapp.service.DownloadIntentService;
import com.ixrotec.jdlcapp.service.MyPushIntentService;
import com.ixrotec.jdlcapp.util.PrefsUtil;
import com.ixrotec.jdlcapp.util.UiUtils;
import com.ixrotec.jdlcapp.views.ImageButtonTitle;
import com.ixrotec.jdlcapp.views.ImageCycleView;
import com.ixrotec.jdlcapp.views.LButtonRTextTitle;
import com.ixrotec.jdlcapp.views.ProgressBarDeterminate;
import com.umeng.message.PushAgent;
import com.umeng.socialize.controller.UMSocialService;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The browse jobs as a new user meets them: start, home feed, lists, detail, share, agreements, update, push. */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {

    /**
     * Runs before every test so each one starts with no stored preferences and with the static
     * selected tab back at 0; otherwise a tab chosen or a key stored in one test would change what
     * the next one sees first.
     */
    @Before
    public void newUser() {
        PrefsUtil.clearAll();
        MainActivity.selectedTab = 0;
    }

    @Test
    public void firstStartGuidesToMainWhoseTabsOpenAndTwoBacksLeave() throws Exception {
        // With preferences cleared, the launch screen leads to the guide rather than straight to
        // the main screen.
        Activity guide = StartTest.follow(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        assertEquals(GuideActivity.class, guide.getClass());
        ViewPager pages = guide.findViewById(R.id.guide_viewpager);
        ViewGroup dots = guide.findViewById(R.id.indicator_layout);
        View start = guide.findViewById(R.id.btn_start);
        // For each of the first three guide pages, the indicator dot at that page's index must be
        // orange and the other three grey, and the start button must stay hidden.
        for (int page = 0; page < 3; page++) {
            pages.setCurrentItem(page);
            for (int i = 0; i < 4; i++) {
                ImageView dot = (ImageView) dots.getChildAt(i);
                // The dot's drawable has states; getCurrent picks the layer now shown, a
                // GradientDrawable whose solid colour is compared.
                int color = ((GradientDrawable) dot.getDrawable().getCurrent()).getColor().getDefaultColor();
                assertEquals(i == page ? 0xFFFF7A1A : 0xFFCCCCCC, color);
            }
            assertEquals(View.GONE, start.getVisibility());
        }
        // The start button is used only on the fourth page (index 3); the click must open the main
        // screen and finish the guide.
        pages.setCurrentItem(3);
        start.performClick();
        MainActivity main = TestSupport.open(shadowOf(guide).getNextStartedActivity());
        assertTrue(guide.isFinishing());

        int[] tabs = {R.id.rb_first, R.id.rb_second, R.id.rb_third, R.id.rb_forth};
        String[] titles = {"发现", "理财", "我的账户", "更多"};
        Class<?>[] pagesOfTabs = {FirstPageFragment.class, FinancialFragment.class, AccountFragment.class, MoreFragment.class};
        // Each bottom tab is clicked in turn, and then the title bar text and the fragment in
        // main_content must match that tab.
        for (int i = 0; i < 4; i++) {
            main.findViewById(tabs[i]).performClick();
            idle(0);
            if (i == 2) {
                // A visitor's account page asks for a login.
                until(() -> shadowOf(main).peekNextStartedActivity() != null);
                // The login screen opened for a visitor carries tag 9 as its extra.
                assertEquals(9, started(main, UserActivity.class).getIntExtra("tag", 0));
            }
            assertEquals(titles[i], ((TextView) main.findViewById(R.id.tv_main_title)).getText().toString());
            assertEquals(pagesOfTabs[i], main.getSupportFragmentManager().findFragmentById(R.id.main_content).getClass());
        }
        // The first back press only shows the exit toast; the second finishes the activity and
        // kills the process, which ShadowProcess records.
        main.onBackPressed();
        assertEquals(main.getString(R.string.toast_exit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void homeFeedShowsDiscoverAndItsLinksOpenPagesOrTheListTab() throws Exception {
        // The discover answer is read straight from the server, so the counts, URLs and formatted
        // total below follow its data.
        JSONObject discover = get("discover");
        JSONArray news = discover.getJSONArray("news");
        JSONArray tiles = discover.getJSONArray("activities");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_first).performClick();
        idle(0);
        ImageView tile = main.findViewById(R.id.iv_top_right);
        ViewGroup dots = main.findViewById(R.id.viewGroup);
        // The home page is ready once it has one carousel dot per news item and the top-right
        // tile's image has loaded as a bitmap.
        until(() -> dots.getChildCount() == news.length() && tile.getDrawable() instanceof BitmapDrawable);
        assertEquals(UiUtils.formatMoney(discover.getJSONObject("statistics").getInt("total_user_register")),
                ((TextView) main.findViewById(R.id.tv_total_user_register)).getText().toString());

        // The top-right tile opens the web screen on the "herf" URL of the second entry in
        // activities.
        tile.performClick();
        WebViewActivity web = TestSupport.open(shadowOf(main).getNextStartedActivity());
        WebView view = web.findViewById(R.id.web_view);
        assertEquals(tiles.getJSONObject(1).getString("herf"), shadowOf(view).getLastLoadedUrl());
        // Carousel pages carry their image URL as a tag; each child whose tag matches the first
        // news item is clicked, and the next started intent must carry that item's "herf" as its
        // url extra.
        ViewGroup carousel = main.findViewById(R.id.adv_pager);
        for (int i = 0; i < carousel.getChildCount(); i++) {
            if (news.getJSONObject(0).getString("img").equals(carousel.getChildAt(i).getTag())) {
                carousel.getChildAt(i).performClick();
            }
        }
        assertEquals(news.getJSONObject(0).getString("herf"), shadowOf(main).getNextStartedActivity().getStringExtra("url"));

        // The page's own links: com.yyyy.jdlc:// is routed in the app, others load in the view.
        WebViewClient client = view.getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(view, "com.yyyy.jdlc://account/invite"));
        assertEquals(8, started(web, AccountDetailActivity.class).getIntExtra("tag", 0));
        assertTrue(client.shouldOverrideUrlLoading(view, "com.yyyy.jdlc://account/yesx"));
        assertEquals(7, started(web, AccountDetailActivity.class).getIntExtra("tag", 0));
        assertTrue(client.shouldOverrideUrlLoading(view, "com.yyyy.jdlc://extern?url=help"));
        assertEquals("https://m.app.example/help", shadowOf(web).getNextStartedActivity().getDataString());
        // An ordinary https link returns false, so the web view loads it itself.
        assertFalse(client.shouldOverrideUrlLoading(view, "https://m.app.example/page/1"));
        // A login link opens the login screen. The key is stored before the login broadcast is
        // sent, so the reload of the path from the link carries that key as the AK header.
        assertTrue(client.shouldOverrideUrlLoading(view, "com.yyyy.jdlc://user/login?url=/page/2"));
        started(web, UserActivity.class);
        PrefsUtil.putString("ak", "key");
        LocalBroadcastManager.getInstance(web).sendBroadcastSync(new Intent("com.ixrotec.jdlcapp.LOGINBROADCAST"));
        assertEquals("https://m.app.example/page/2", shadowOf(view).getLastLoadedUrl());
        assertEquals("key", shadowOf(view).getLastAdditionalHttpHeaders().get("AK"));

        // The top-left icon on the home page switches to the 理财 tab.
        main.findViewById(R.id.iv_top_left).performClick();
        idle(0);
        assertEquals("理财", ((TextView) main.findViewById(R.id.tv_main_title)).getText().toString());
    }

    @Test
    public void listsFillFromTheServerOnAPullAfterAnOfflineStart() throws Exception {
        // With no active network, building the main screen shows the network error toast; the
        // network is then switched to wifi before any pull.
        network(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(0);
        assertEquals(main.getString(R.string.public_str_network_error), ShadowToast.getTextOfLatestToast());
        network(ConnectivityManager.TYPE_WIFI);
        // Page 0 is filled from loans?type=-1 (rows under "loans") and page 1 from redeems (rows
        // under "data").
        String[] sources = {"loans?type=-1", "redeems"};
        for (int page = 0; page < 2; page++) {
            JSONObject result = get(sources[page]);
            JSONArray rows = result.getJSONArray(page == 0 ? "loans" : "data");
            RecyclerView list = list(main, page);
            assertEquals(0, list.getAdapter().getItemCount());
            // The pull goes to the list's parent, the view that reacts to the drag, and the list
            // must then hold exactly as many rows as the server returned.
            pull((ViewGroup) list.getParent());
            until(() -> list.getAdapter().getItemCount() == rows.length());
            JSONObject first = rows.getJSONObject(0);
            // A row's name is its type text followed by its pid and 号, so pid 1 gives a name
            // ending in 1号.
            String title = first.getString(page == 0 ? "loan_type" : "pro_type") + first.getLong("pid") + "号";
            assertEquals(title, ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
            list.getChildAt(0).performClick();
            Intent detail = started(main, PlanDetailActivity.class);
            // Transfer rows pass their rid in the pid extra, and plan_type equals the page index
            // (0 loans, 1 transfers).
            assertEquals(first.getLong(page == 0 ? "pid" : "rid"), detail.getLongExtra("pid", -1));
            assertEquals(page, detail.getIntExtra("plan_type", -1));
        }
    }

    @Test
    public void detailShowsTheServerLoanAndEachSubPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView loans = list(main, 0);
        // The first loan row opens the loan the server serves at loans/1, so the detail name must
        // end in 1号.
        until(() -> loans.getChildCount() > 0);
        loans.getChildAt(0).performClick();
        PlanDetailActivity detail = TestSupport.open(started(main, PlanDetailActivity.class));
        JSONObject loan = get("loans/1");
        until(() -> text(detail, R.id.tv_plan_name).length() > 0);
        assertEquals(loan.getString("loan_type") + "1号", text(detail, R.id.tv_plan_name));
        assertEquals(loan.getString("money_rate") + "%", text(detail, R.id.tv_plan_rpy));
        assertEquals(UiUtils.formatMoney(loan.getInt("unfinished")) + "元", text(detail, R.id.tv_plan_available_money));

        // Each of the five rows opens a sub-page whose title bar must show the matching title; the
        // first four also show one value taken from the nested JSON of the loan.
        int[] rows = {R.id.layout_mortgage_info, R.id.layout_risk_control_info, R.id.layout_enterprise_info,
                R.id.layout_plan_info, R.id.layout_invest_list};
        String[] titles = {"抵押信息", "风控审查", "个人信息", "项目信息", "投资列表"};
        int[] shown = {R.id.tv_plan_mortgage_info_car, R.id.tv_risk_control, R.id.tv_person_sex,
                R.id.tv_project_info_usage};
        String[] values = {loan.getJSONObject("mortgage").getString("mortgage_car_con"),
                loan.getJSONObject("risk_info").getString("risk_check"),
                loan.getJSONObject("person_info").getJSONObject("basic").getString("sex"),
                loan.getJSONObject("project_info").getString("loan_use")};
        for (int i = 0; i < rows.length; i++) {
            detail.findViewById(rows[i]).performClick();
            Activity page = TestSupport.open(shadowOf(detail).getNextStartedActivity());
            assertEquals(titles[i], ((ImageButtonTitle) page.findViewById(R.id.plan_info_title_layout)).getTitleTextView().getText().toString());
            if (i < values.length) {
                assertEquals(values[i], text(page, shown[i]));
            } else {
                // The investment list has no single value to compare, so the check is only that it
                // fills with at least one row.
                RecyclerView investors = page.findViewById(R.id.rv_invest_list);
                until(() -> investors.getAdapter().getItemCount() > 0);
            }
        }

        // A 省心计划 shows its candidate loans instead of a mortgage.
        PlanDetailActivity plan = detail(5);
        assertEquals(View.GONE, plan.findViewById(R.id.layout_mortgage_info).getVisibility());
        plan.findViewById(R.id.layout_backup_plans).performClick();
        Activity page = TestSupport.open(shadowOf(plan).getNextStartedActivity());
        assertEquals("候选项目", ((ImageButtonTitle) page.findViewById(R.id.plan_info_title_layout)).getTitleTextView().getText().toString());
        // fetch is used instead of get because the "result" of this answer is an array, and get
        // needs an object.
        int candidates = new JSONObject(fetch("loans/anxin")).getJSONArray("result").length();
        RecyclerView grid = page.findViewById(R.id.backup_plan_list);
        until(() -> grid.getAdapter().getItemCount() == candidates);
    }

    @Test
    public void afterARowIsRemovedTheNextRowOpensItsOwnLoan() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView loans = list(main, 0);
        // At least two rows are needed so a second row is left after the first is removed.
        until(() -> loans.getChildCount() > 1);
        JSONArray rows = get("loans?type=-1").getJSONArray("loans");
        ((PlanListAdapter) loans.getAdapter()).removeItem(0);
        // A second of looper time lets the removal settle before the view holder now at position 0
        // is clicked; that row must open the second loan's pid, not the removed one.
        idle(1000);
        loans.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(rows.getJSONObject(1).getLong("pid"), started(main, PlanDetailActivity.class).getLongExtra("pid", -1));
    }

    @Test
    public void shareButtonReportsTheOutcome() throws Exception {
        PlanDetailActivity detail = detail(1);
        // The first click happens under the share status already set, and it is reported as 分享失败.
        detail.findViewById(101).performClick();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        // Status 200 makes the share report 分享成功; the finally block puts back 40000, the value
        // under which the first click failed, so later tests see the same outcome.
        UMSocialService.setShareStatus(200);
        try {
            detail.findViewById(101).performClick();
            assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        } finally {
            UMSocialService.setShareStatus(40000);
        }
    }

    @Test
    public void agreementsLoadTheirPagesUnderTheirTitles() throws Exception {
        String[] titles = {"注册协议", "投资信息咨询与管理协议", "资金管理规定", "限额说明", "示例平台债权转让协议"};
        for (int tag = 1; tag <= 5; tag++) {
            // Tags 1 to 4 point to one host and tag 5 to another; each page must load its URL with
            // a fromApp header of "1" and show the title for its tag.
            String url = (tag < 5 ? "https://m.finance-app.example" : "https://m.app.example") + "/page/agreement/" + tag;
            Activity page = TestSupport.open(new Intent(RuntimeEnvironment.getApplication(), AgreementActivity.class)
                    .putExtra("url", url).putExtra("tag", tag));
            WebView view = page.findViewById(R.id.agreement_web_view);
            assertEquals(url, shadowOf(view).getLastLoadedUrl());
            assertEquals("1", shadowOf(view).getLastAdditionalHttpHeaders().get("fromApp"));
            assertEquals(titles[tag - 1], ((LButtonRTextTitle) page.findViewById(R.id.agreement_title_layout)).getTitleTextView().getText().toString());
        }
    }

    @Test
    public void newerVersionIsOfferedOnWifiAndDownloadedWithProgress() throws Exception {
        Robolectric.buildActivity(LaunchActivity.class).setup();
        // The launch screen's version check stores can_update; only after that, and on wifi, does
        // the main screen open the update offer.
        until(() -> PrefsUtil.getBoolean("can_update", false));
        JSONObject version = get("mobile/version/android");
        network(ConnectivityManager.TYPE_WIFI);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals(version.getString("CH_DESCRIPTION"), ((TextView) offer.findViewById(R.id.tv_update_info)).getText().toString());
        // Accepting the offer closes it, shows the download dialog, and starts the download
        // service with the server's CH_URL.
        offer.findViewById(R.id.btn_update).performClick();
        assertFalse(offer.isShowing());
        Dialog download = ShadowDialog.getLatestDialog();
        Intent start = shadowOf(main).getNextStartedService();
        assertEquals(version.getString("CH_URL"), start.getStringExtra("url"));
        // The service's work, run here: Robolectric's ResultReceiver answers on the sender's thread
        DownloadIntentService service = Robolectric.buildService(DownloadIntentService.class, start).create().get();
        // onHandleIntent is protected, so it is called by reflection on the service built from the
        // very intent the app started.
        ReflectionHelpers.callInstanceMethod(service, "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, start));
        // When the download finishes, the dialog is closed with its bar at 100, and the file is
        // saved as <package>.apk in the app's external downloads folder with the full 64 KiB.
        assertFalse(download.isShowing());
        assertEquals(100, ((ProgressBarDeterminate) download.findViewById(R.id.pb_downloading)).getProgress());
        File apk = new File(main.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), main.getPackageName() + ".apk");
        assertEquals(64 * 1024, apk.length());

        // About us offers the same update.
        main.findViewById(R.id.rb_forth).performClick();
        idle(0);
        main.findViewById(R.id.layout_more_about_us).performClick();
        Activity about = TestSupport.open(started(main, MoreDetailActivity.class));
        about.findViewById(R.id.layout_version_update).performClick();
        assertEquals(version.getString("CH_DESCRIPTION"),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_info)).getText().toString());
    }

    @Test
    public void pushedProductAndPageOpenFromTheirNotificationsAndBackOpensMain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A pushed product carries pid and plan_type; tapping its notification opens the detail
        // for loan 1, and back from it starts the main screen.
        Bundle product = message("新标上线", "一号标开放投资");
        product.putLong("pid", 1);
        product.putInt("plan_type", 0);
        PlanDetailActivity detail = pushAndTap(product);
        until(() -> text(detail, R.id.tv_plan_name).length() > 0);
        assertEquals(get("loans/1").getString("loan_type") + "1号", text(detail, R.id.tv_plan_name));
        detail.onBackPressed();
        started(detail, MainActivity.class);

        // A pushed page carries a url; tapping it opens the web screen on that URL, and back again
        // starts the main screen.
        Bundle page = message("新活动", "点开看看");
        page.putString("url", "https://m.app.example/page/3");
        WebViewActivity web = pushAndTap(page);
        assertEquals("https://m.app.example/page/3", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        web.onBackPressed();
        started(web, MainActivity.class);
        // Both notifications are still posted after they were tapped.
        assertEquals(2, shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void carouselMadeInCodeReportsTheTappedImageAfterSwipes() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ImageCycleView cycle = new ImageCycleView(screen);
        ArrayList<String> urls = new ArrayList<>(Arrays.asList("a", "b", "c", "d"));
        ArrayList<Integer> taps = new ArrayList<>();
        // The listener records each position reported on click; loadImage does nothing, so no
        // images load.
        cycle.setImages(urls, null, new ImageCycleView.ImageCycleListener() {
            @Override public void onItemClick(int position, View imageView) {
                taps.add(position);
            }

            @Override public void loadImage(String imageURL, ImageView imageView) {
            }
        });
        screen.setContentView(cycle);
        ViewPager pager = cycle.findViewById(R.id.adv_pager);
        // Pages 0 to 4 are set without smooth scrolling, each followed by 100 ms of looper time.
        for (int page = 0; page <= 4; page++) {
            pager.setCurrentItem(page, false);
            idle(100);
        }
        // Each pager child is clicked in turn; the position reported must be the index of that
        // child's tag in urls, not the child's index in the pager.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
            assertEquals(urls.indexOf(pager.getChildAt(i).getTag()), (int) taps.get(i));
        }
    }

    /** The detail and agreement title bars: sizes in sp on a dense screen, a title set later. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void titleBarsShowSizesInSpAndANewTitle() {
        Context context = RuntimeEnvironment.getApplication();
        ImageButtonTitle detail = new ImageButtonTitle(context,
                Robolectric.buildAttributeSet().addAttribute(R.attr.titleTextSize, "18sp").build());
        LButtonRTextTitle agreement = new LButtonRTextTitle(context,
                Robolectric.buildAttributeSet().addAttribute(R.attr.rightTextSize, "15sp").build());
        assertEquals(36f, detail.getTitleTextView().getTextSize(), 0.1f);
        assertEquals(30f, agreement.getRightButton().getTextSize(), 0.1f);
        detail.setTitleText("项目信息");
        agreement.setTitleText("注册协议");
        assertEquals("项目信息", detail.getTitleTextView().getText().toString());
        assertEquals("注册协议", agreement.getTitleTextView().getText().toString());
    }

    @Test
    public void downloadBarFillsFromItsMinimum() {
        ProgressBarDeterminate bar = new ProgressBarDeterminate(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().build());
        // Width is scaled from the minimum: with min 20, max 120 and a 400 px bar, progress 20
        // gives 0 px and progress 70 gives (70 - 20) / (120 - 20) × 400 = 200 px.
        bar.setMin(20);
        bar.setMax(120);
        bar.layout(0, 0, 400, 10);
        bar.setProgress(20);
        assertEquals(0, bar.getChildAt(0).getLayoutParams().width);
        bar.setProgress(70);
        assertEquals(200, bar.getChildAt(0).getLayoutParams().width);
    }

    // ---- helpers ----

    static Bundle message(String title, String text) {
        // Builds a push message with the title and text keys; pushAndTap matches the posted
        // notification by title and checks its text.
        Bundle message = new Bundle();
        message.putString("title", title);
        message.putString("text", text);
        return message;
    }

    /** Plays the push server, runs the service that it starts, and taps the notification posted. */
    static <T extends Activity> T pushAndTap(Bundle message) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The message is delivered through the push agent, and the intent it starts is used to
        // build the push service.
        PushAgent.getInstance(app).deliver(message);
        Intent start = shadowOf(app).getNextStartedService();
        MyPushIntentService service = Robolectric.buildService(MyPushIntentService.class, start).create().get();
        // The service's work runs here, by reflection, because onHandleIntent is protected.
        ReflectionHelpers.callInstanceMethod(service, "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, start));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification whose title equals the message's title is the one tapped. Its content
        // intent is sent, and the activity this starts is opened and returned. Without a match the
        // call fails with an AssertionError.
        for (Notification shown : shadowOf(manager).getAllNotifications()) {
            if (message.getString("title").equals(shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString())) {
                assertEquals(message.getString("text"), shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
                shown.contentIntent.send();
                return TestSupport.open(shadowOf(app).getNextStartedActivity());
            }
        }
        throw new AssertionError("no notification titled " + message.getString("title"));
    }

    /** The server's answer to a GET. */
    static String fetch(String path) throws Exception {
        // The delimiter \A matches only at the start of input, so the Scanner returns the whole
        // body as one token; an empty body makes next throw.
        try (InputStream in = new URL(TestSupport.server().getBaseUrl() + path).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** The "result" of the server's answer to a GET. */
    static JSONObject get(String path) throws Exception {
        // Fails if the answer has no "result" object.
        return new JSONObject(fetch(path)).getJSONObject("result");
    }

    /** The detail screen of a loan, once its answer is shown. */
    static PlanDetailActivity detail(long pid) throws Exception {
        // Opens the detail screen by pid alone and returns only after the loan name has been
        // filled in.
        PlanDetailActivity detail = TestSupport.open(new Intent(RuntimeEnvironment.getApplication(), PlanDetailActivity.class)
                .putExtra("pid", pid));
        TextView name = detail.findViewById(R.id.tv_plan_name);
        until(() -> name.getText().length() > 0);
        return detail;
    }

    /** Runs the main looper, its clock moving on, until the condition holds. */
    static void until(Callable<Boolean> condition) throws Exception {
        // The deadline is ten seconds of wall time. The condition is checked first, so one that
        // already holds returns without moving the looper.
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.call()) {
            assertTrue("condition not met in 10 s", System.nanoTime() < end);
            // Each round moves the main looper's clock by 50 ms, then sleeps 10 ms of real time so
            // answers from background threads can be posted.
            idle(50);
            Thread.sleep(10);
        }
    }

    static void idle(long millis) {
        // idleFor moves the paused main looper's clock and runs what falls due; idle(0) runs only
        // tasks that are due already.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static Intent started(Activity activity, Class<?> type) {
        // Pops the next started intent, so repeated calls see later starts; if nothing was
        // started, next is null and the class check fails with a NullPointerException.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The 理财 tab's list on the given page (0 loans, 1 transfers). */
    static RecyclerView list(MainActivity main, int page) {
        // android:switcher:<pager id>:<position> is the tag FragmentPagerAdapter gives its
        // fragments, so this finds the list fragment on the given page.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.id_pager + ":" + page)
                .getView().findViewById(R.id.list_view);
    }

    /** A finger pulling the view's content down far and letting go. */
    static void pull(ViewGroup view) {
        // All four events share one timestamp; y moves from 0 to 40 to 1200, holds at 1200 and
        // then lifts, at a fixed x of 10.
        long t = SystemClock.uptimeMillis();
        float[] ys = {0, 40, 1200, 1200};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 10, ys[i], 0));
        }
    }

    /** The active network: the given type, or none for null. */
    static void network(Integer type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // null clears the active network. Any other type becomes a connected, available
        // NetworkInfo with subtype 0.
        shadowOf(cm).setActiveNetworkInfo(type == null ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }
}
