/*
 * Shows a web page in a WebView, taking the address from the launching intent and adding the AK
 * and fromApp headers only for the app's own host. Links in the app's custom scheme are caught and
 * turned into screens: a browser view intent, the login screen or account details. A local login
 * broadcast refreshes the AK header and reloads a callback address taken from the last caught
 * custom link. The title bar follows the page title, a progress bar shows during loads, and back
 * opens MainActivity when the page was launched from a notification.
 */
package com.ixrotec.jdlcapp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.util.ActivityStack;
import com.ixrotec.jdlcapp.util.Logger;
import com.ixrotec.jdlcapp.util.PrefsUtil;
import com.ixrotec.jdlcapp.views.LButtonRTextTitle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebViewActivity extends BaseActivity
{

    private final String       logTag = "WebViewActivity";
    private WebView            webView;

    private LocalBroadcastManager localBroadcastManager;
    
    private String             url;
    
    /**
     * Extra request headers, sent only when the target host matches the app's host; the AK value
     * is refreshed on each login broadcast.
     */
    private Map<String, String>   headers = new HashMap<String, String>();
    
    private TextView           titleView;
    
    /**
     * Last link caught in the custom scheme; its query supplies the callback address after login.
     */
    private Uri     currentUri;
    
    private ProgressBar progressBar;
    
    private LoginBroadcastReceiver loginReceiver;
    
    private boolean fromNotify = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        // 将当前Activity压入栈
        ActivityStack.getInstance().push(this);
        // 初始化页面
        LButtonRTextTitle title = (LButtonRTextTitle) findViewById(R.id.activity_title);
        ImageButton leftButton = title.getLeftButton();
        leftButton.setId(getResources().getInteger(R.integer.left_button_id));
        // The left button is the only view given this activity as click listener, so every
        // onViewClick call comes from it.
        leftButton.setOnClickListener(this);
        titleView = title.getTitleTextView();
        webView = (WebView) findViewById(R.id.web_view);
        progressBar = (ProgressBar) findViewById(R.id.webview_progress_bar);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSaveFormData(false);
        webSettings.setSupportZoom(false);
        webView.setWebViewClient(new PageLoadWebViewClient());
        webView.setWebChromeClient(new TitleChromeClient());
        
        
        // is_other_login is set to false when this screen opens and set back to true on back.
        PrefsUtil.putBoolean("is_other_login", false);
        
        
        
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        loginReceiver = new LoginBroadcastReceiver();
        // The receiver is registered here and unregistered in onDestroy, so login broadcasts are
        // heard for the activity's whole lifetime, even while it is paused.
        IntentFilter intentFilter = new IntentFilter("com.ixrotec.jdlcapp.LOGINBROADCAST");
        localBroadcastManager.registerReceiver(loginReceiver, intentFilter);
        
        
        url = getIntent().getStringExtra("url");
        String from = getIntent().getStringExtra("from");
        // fromNotify is true only when the from extra equals notify; a missing or different value
        // leaves it false.
        if(!TextUtils.isEmpty(from)) {
            if("notify".equals(from)) {
                fromNotify = true;
            } else {
                fromNotify = false;
            }
        } else {
            fromNotify = false;
        }
        // Headers are filled before the first load because loadWithHeaders reads them; AK is read
        // from preferences as stored at this moment.
        headers.put("AK", PrefsUtil.getString("ak")); 
        headers.put("fromApp", "1");
        // With no url extra nothing is loaded and the page stays blank.
        if (!TextUtils.isEmpty(url))
        {
            loadWithHeaders(url);
            Logger.debug(logTag,url);
        }
    }

    private void loadWithHeaders(String target)
    {
        // Hosts are compared case-insensitively. A target without a host, such as one with no
        // scheme, gets a plain load with no headers.
        String host = Uri.parse(target).getHost();
        String appHost = Uri.parse("https://m.app.example/").getHost();
        if (host != null && host.equalsIgnoreCase(appHost))
        {
            webView.loadUrl(target, headers);
        }
        else
        {
            webView.loadUrl(target);
        }
    }
    
    @Override
    public void onBackPressed()
    {
        
        PrefsUtil.putBoolean("is_other_login", true);
        
        finishActivity();
        // Finishing comes first; for a notification launch MainActivity is then opened, instead of
        // just returning to the screen below.
        if(fromNotify) {
            
            Intent mainIntent = new Intent(WebViewActivity.this,MainActivity.class);
            openActivity(mainIntent);
        }
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        Logger.logPageStart(getClass().getName());
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
        Logger.logPageEnd(getClass().getName());
    }

    @Override
    public void onViewClick(View v)
    {
        onBackPressed();
    }

    @Override
    public Resources getResources()
    {
        // 禁止APP字体大小跟随系统字体大小调节
        Resources resources = super.getResources();
        // This runs on each getResources call, including the one in onCreate that reads the left
        // button id, so every resource lookup here sees the default configuration.
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(loginReceiver);
    }
    
    class PageLoadWebViewClient extends WebViewClient
    {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Returning true keeps the WebView from loading the link itself. Only custom-scheme
            // links return true, and every other link loads normally.
            boolean result = false;
            Logger.debug(logTag, "shouldOverrideUrlLoading:" + url);
            Uri linkUri = Uri.parse(url);
            List<String> paths = linkUri.getPathSegments();
            // firstSegment stays null when the link has no path, which matches none of the login,
            // invite or yesx checks.
            String firstSegment = null;
            if (null != paths && !paths.isEmpty())
            {
                firstSegment = paths.get(0);
            }
            String host = linkUri.getHost();
            String scheme = linkUri.getScheme();
            if ("com.yyyy.jdlc".equals(scheme))
            {
                result = true;
                // Only a custom link is kept: the login broadcast reloads its callback url.
                currentUri = linkUri;
                if ("extern".equals(host))
                {
                    Logger.debug("Y", url);
                    
                    // The custom prefix up to url= is swapped for the app's base address, so a
                    // link ending in url=help/a opens the base address plus help/a through a
                    // browser view intent.
                    String backUrl = url.replace("com.yyyy.jdlc://extern?url=", "https://m.app.example/");
                    Logger.debug(logTag, "外部网站:" + backUrl);
                    
                    Uri uri = Uri.parse(backUrl);
                    Intent intentGoTo = new Intent("android.intent.action.VIEW", uri);
                    intentGoTo.addCategory("android.intent.category.BROWSABLE");
                    intentGoTo.addCategory("android.intent.category.DEFAULT");
                    openActivity(intentGoTo);

                }
                else if ("user".equals(host))
                {
                    // Only the login path opens a screen; other user links are still consumed and
                    // do nothing.
                    if (null != firstSegment && "login".equals(firstSegment))
                    {
                        Intent intent = new Intent(WebViewActivity.this, UserActivity.class);
                        openPage(intent);
                    }
                }
                else if ("account".equals(host))
                {
                    Intent intent = new Intent(WebViewActivity.this, AccountDetailActivity.class);
                    // invite sets tag 8 and yesx sets tag 7; any other path opens
                    // AccountDetailActivity without a tag.
                    if (null != firstSegment && "invite".equals(firstSegment))
                    {
                        intent.putExtra("tag", 8);
                    }
                    else if ("yesx".equals(firstSegment))
                    {
                        intent.putExtra("tag", 7);
                    }
                    openActivity(intent);
                }

            }

            return result;
        }

    }

    final class TitleChromeClient extends WebChromeClient
    {
        @Override
        public void onReceivedTitle(WebView view, String title)
        {
            super.onReceivedTitle(view, title);
            titleView.setText(title);
            Logger.debug(logTag, title);
        }
    }
    
    private class LoginBroadcastReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(             
                Context context, Intent intent)
        {
            String action = intent.getAction();
            if (action.equals("com.ixrotec.jdlcapp.LOGINBROADCAST")) {
                // AK is re-read from preferences, so later loads to the app host carry the value
                // stored by the login.
                headers.put("AK", PrefsUtil.getString("ak")); 
                headers.put("fromApp", "1");
                // When no custom link has been caught, or the caught link has no query, the
                // broadcast only updates the headers.
                if(currentUri != null) {
                    String query = currentUri.getQuery();
                    if(query != null) {
                        Logger.info(logTag,query);
                        // 获取回调url
                        String callbackUrl = query.replace("url=/", "https://m.app.example/");
                        Logger.info(logTag,"回调地址"+callbackUrl);
                        if(!"".equals(callbackUrl)) {
                            loadWithHeaders(callbackUrl);
                        }
                        
                    }
                }
            }
            
        }
        
    }

}
