/*
 * Hosts one of several account detail pages in a single fragment container, chosen by the int
 * "tag" extra when the activity is created. initTitleAndFragment sets the title text and the right
 * title button from that tag, and later right-button clicks depend on the rightButtonMode it
 * records. When the right button starts card binding with request code 0, a successful result is
 * passed on as a local broadcast. Back presses report RESULT_OK to the caller only for the pages
 * that set resultOk (tags 2 and 7), and always raise the static shouldRefresh flag.
 */
package com.ixrotec.jdlcapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.fragment.BalanceFragment;
import com.ixrotec.jdlcapp.fragment.BalanceInterestFragment;
import com.ixrotec.jdlcapp.fragment.BonusFragment;
import com.ixrotec.jdlcapp.fragment.InviteFriendsFragment;
import com.ixrotec.jdlcapp.fragment.InvestFragment;
import com.ixrotec.jdlcapp.fragment.RedeemPlanFragment;
import com.ixrotec.jdlcapp.fragment.RemainPaymentFragment;
import com.ixrotec.jdlcapp.fragment.TotalRevenueFragment;
import com.ixrotec.jdlcapp.fragment.WithdrawBankCardFragment;
import com.ixrotec.jdlcapp.fragment.WithdrawingFragment;
import com.ixrotec.jdlcapp.util.ActivityStack;
import com.ixrotec.jdlcapp.util.Logger;
import com.ixrotec.jdlcapp.util.PrefsUtil;
import com.ixrotec.jdlcapp.util.UiUtils;
import com.ixrotec.jdlcapp.views.ImageButtonTitle;

public class AccountDetailActivity extends BaseActivity {

    private Fragment currentFragment;
    private String titleText;
    /**
     * 0 means the right button has no action set, 1 is the tag 6 add button that starts card
     * binding, and 2 is the tag 7 info button that opens InterestInfoActivity.
     */
    private int rightButtonMode = 0;
    /**
     * Set only for tags 2 and 7; onBackPressed turns it into RESULT_OK for the caller and then
     * clears it.
     */
    public boolean resultOk = false;
    /**
     * Static, so one value is shared by every instance; each back press sets it to true.
     */
    public static boolean shouldRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_detail);

        ActivityStack.getInstance().addActivity(this);

        initTitleAndFragment();
    }

    private void initTitleAndFragment() {
        ImageButtonTitle imageButtonTitle = (ImageButtonTitle) this.findViewById(R.id.account_detail_title_layout);
        ImageButton leftImageButton = imageButtonTitle.getLeftButton();
        ImageButton rightImageButton = imageButtonTitle.getRightButton();

        leftImageButton.setOnClickListener(this);
        // The button ids are replaced with resource integers so onViewClick can tell the two title
        // buttons apart; the literal case labels there must stay equal to these values.
        leftImageButton.setId(this.getResources().getInteger(R.integer.left_button_id));
        rightImageButton.setOnClickListener(this);
        rightImageButton.setId(getResources().getInteger(R.integer.right_button_id));

        // the "tag" extra selects which detail page is shown
        int fragmentTag = this.getIntent().getIntExtra("tag", 0);
        // Only tags 0 to 8 and 12 are mapped; any other value takes the default branch, which
        // leaves currentFragment and titleText unset.
        switch (fragmentTag) {
            case 0:
                currentFragment = InvestFragment.newInstance();
                titleText = "投资中";
                rightImageButton.setVisibility(View.GONE);
                break;

            case 1:
                currentFragment = WithdrawingFragment.newInstance();
                titleText = "提现中资金";
                rightImageButton.setVisibility(View.GONE);
                break;

            case 2:
                currentFragment = BalanceFragment.newInstance();
                titleText = "账户余额";
                rightImageButton.setVisibility(View.GONE);
                resultOk = true;
                break;
            
            case 3:
                currentFragment = TotalRevenueFragment.newInstance();
                titleText = "累计收益";
                rightImageButton.setVisibility(View.GONE);
                break;

            case 4:
                currentFragment = BonusFragment.newInstance();
                titleText = "红包管理";
                rightImageButton.setVisibility(View.GONE);
                break;

            case 5:
                currentFragment = RemainPaymentFragment.newInstance();
                titleText = "剩余回款";
                rightImageButton.setVisibility(View.GONE);
                break;

            case 6:
                // Tag 6 is the only page whose right button starts card binding (mode 1), and it
                // shows the add icon.
                currentFragment = WithdrawBankCardFragment.newInstance();
                titleText = "提现银行卡";
                rightImageButton.setVisibility(View.VISIBLE);
                rightButtonMode = 1;
                rightImageButton.setImageResource(R.drawable.icon_add);
                break;

            case 7:
                currentFragment = BalanceInterestFragment.newInstance();
                titleText = "余额生息";
                // Tag 7 shows the info icon, and mode 2 makes a click open InterestInfoActivity.
                rightImageButton.setVisibility(View.VISIBLE);
                rightButtonMode = 2;
                rightImageButton.setImageResource(R.drawable.icon_info);
                resultOk = true;
                break;

            case 8:
                currentFragment = InviteFriendsFragment.newInstance();
                titleText = "邀请好友";
                rightImageButton.setVisibility(View.GONE);
                break;

            case 12:
                currentFragment = RedeemPlanFragment.newInstance();
                titleText = "赎回项目";
                rightImageButton.setVisibility(View.GONE);
                break;

            default:
                break;
        }
        imageButtonTitle.getTitleTextView().setText(titleText);

        // replace is used rather than add, so the container holds only this one fragment.
        getSupportFragmentManager().beginTransaction()
           .replace(R.id.account_detail_fragment_container, currentFragment)
           .commit();
    }

    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            // left title button
            case 100:
                onBackPressed();
                break;

            // right title button
            case 101:
                // Any mode other than 1 opens the interest info page; in mode 0 the button is
                // hidden, so only tag 7 reaches this branch.
                if (rightButtonMode != 1) {
                    Intent interestInfoIntent = new Intent(this, InterestInfoActivity.class);
                    openActivity(interestInfoIntent);
                } else {
                    String bindMobile = PrefsUtil.getString("bind_mobile");

                    // When UiUtils.checkRealNameAllowed returns true, the click ends here and this
                    // method opens nothing.
                    if(UiUtils.checkRealNameAllowed(this)) {
                        break;
                    }

                    // Binding a card needs a mobile number stored under "bind_mobile"; when it is
                    // empty, the bind-mobile dialog is shown instead.
                    if(TextUtils.isEmpty(bindMobile)){
                        UiUtils.showBindMobileDialog(this);
                    }else{
                        Intent bindCardIntent = new Intent(this, BindWithdrawCardActivity.class);
                        // onActivityResult matches request code 0 to pass the binding outcome on.
                        startActivityForResult(bindCardIntent, 0);
                        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_right);
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Example: on tag 6 the add button opens BindWithdrawCardActivity, and when that finishes
        // with RESULT_OK this sends the BINDBROADCAST action through LocalBroadcastManager; a
        // cancelled result sends nothing.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            Logger.debug("detail activity", "ON ACTIVITY RESULT");
            Intent bindCardResultIntent = new Intent("com.ixrotec.jdlcapp.BINDBROADCAST");
            LocalBroadcastManager.getInstance(this).sendBroadcast(bindCardResultIntent);
        }
    }

    @Override
    public void onBackPressed() {
        shouldRefresh = true;
        if (resultOk) {
            setResult(RESULT_OK);
        }
        // resultOk is reset after use, so a later back press on this instance does not report
        // RESULT_OK again.
        resultOk = false;
        closeActivity();
    }

}
