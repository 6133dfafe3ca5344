/*
 * Shows an agreement page in a WebView: the URL comes from the "url" extra and the int "tag" extra
 * picks the title text. The page is requested with the extra HTTP header "fromApp: 1" and with
 * UTF-8 as the default text encoding, and the title's back button closes the activity.
 */
package com.ixrotec.jdlcapp.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.util.ActivityStack;
import com.ixrotec.jdlcapp.views.LButtonRTextTitle;

import java.util.HashMap;
import java.util.Map;

public class AgreementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);

        ActivityStack.getInstance().addActivity(this);

        LButtonRTextTitle titleLayout = (LButtonRTextTitle) findViewById(R.id.agreement_title_layout);
        TextView title = titleLayout.getTitleTextView();
        titleLayout.getLeftButton().setId(getResources().getInteger(R.integer.left_button_id));
        titleLayout.getLeftButton().setOnClickListener(this);

        WebView webView = (WebView) findViewById(R.id.agreement_web_view);
        // This map is passed to loadUrl as additional request headers, not as query parameters.
        Map<String, String> config = new HashMap<>();
        config.put("fromApp", "1");
        webView.getSettings().setDefaultTextEncodingName("utf-8");

        String url = this.getIntent().getStringExtra("url");
        int urlNo = this.getIntent().getIntExtra("tag", 0);
        // Tags 1 to 5 set a title; any other tag leaves the title text as the layout defines it.
        switch (urlNo) {
            case 1:
                title.setText("注册协议");
                break;
            case 2:
                title.setText("投资信息咨询与管理协议");
                break;
            case 3:
                title.setText("资金管理规定");
                break;
            case 4:
                title.setText("限额说明");
                break;
            case 5:
                title.setText("示例平台债权转让协议");
                break;
            default:
                break;
        }

        webView.loadUrl(url, config);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    /**
     * Only the left title button is registered with this listener, so every click here means back.
     */
    @Override
    public void onViewClick(View view) {
        onBackPressed();
    }

}
