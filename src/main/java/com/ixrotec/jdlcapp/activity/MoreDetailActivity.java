/*
 * Shows one detail screen chosen by the int extra tag: 0 to 5 select identity binding, mobile
 * binding, login password, payment password, feedback or about, each with its title, and a missing
 * extra gives 0. Both a title-bar back button and the system back key close the activity.
 */
package com.ixrotec.jdlcapp.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;

import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.fragment.AboutUsFragment;
import com.ixrotec.jdlcapp.fragment.BindIdFragment;
import com.ixrotec.jdlcapp.fragment.BindMobileFragment;
import com.ixrotec.jdlcapp.fragment.FeedBackFragment;
import com.ixrotec.jdlcapp.fragment.ModifyPwdFragment;
import com.ixrotec.jdlcapp.fragment.ResetPayPwdFragment;
import com.ixrotec.jdlcapp.util.ActivityStack;
import com.ixrotec.jdlcapp.views.LButtonRTextTitle;

/**
 * 更多页面对应的详细设置Activity 非Tab页面
 * 布局为activity_more_detail
 */
public class MoreDetailActivity extends BaseActivity {
    private Fragment fragment;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_detail);

        // 将该Activity添加到活动堆栈中
        ActivityStack.getInstance().addActivity(this);

        setupContent();
    }


    private void setupContent(){
        LButtonRTextTitle titleBar = (LButtonRTextTitle) findViewById(R.id.more_detail_title_layout);
        ImageButton backBtn = titleBar.getLeftButton();
        // The listener is attached to the button object, so changing its id afterwards still
        // routes clicks here; onViewClick tells the button apart by this new id.
        backBtn.setOnClickListener(this);
        backBtn.setId(getResources().getInteger(R.integer.left_button_id));

        int tag = getIntent().getIntExtra("tag", 0);
        switch (tag){
            case 0:
                fragment = new BindIdFragment();
                title = "实名认证";
                break;
            case 1:
                fragment = new BindMobileFragment();
                title = "绑定手机号";
                break;
            case 2:
                fragment = new ModifyPwdFragment();
                title = "登录密码";
                break;
            case 3:
                fragment = new ResetPayPwdFragment();
                title = "支付密码";
                break;
            case 4:
                fragment = new FeedBackFragment();
                title = "意见反馈";
                break;
            case 5:
                fragment = new AboutUsFragment();
                title = "关于我们";
                break;
        }
        titleBar.getTitleTextView().setText(title);
        // The fragment is replaced rather than added, so on recreation the fresh fragment takes
        // the place of the restored one in the container.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.more_detail_fragment_container, fragment)
                .commit();
    }

    @Override
    public void onViewClick(View v) {
        // Only a view whose id is 100 closes the activity; any other id falls through and does
        // nothing.
        switch (v.getId()){
            case 100:
                closeActivity();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through closeActivity instead of the default back handling.
        closeActivity();
    }
}
