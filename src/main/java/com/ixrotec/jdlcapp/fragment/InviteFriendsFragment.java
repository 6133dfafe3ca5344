/*
 * Shows the user's invitation summary and lets them share an invite link. The share service is
 * created in the constructor and configured by setupShare while the view is built, and
 * onViewCreated then asks FriendsHelper for the summary. onSuccess fills the five count views and
 * passes the returned invite URL to ShareHelper.shareToAll. The button opens the share platforms,
 * and InviteShareListener reports the outcome as a toast.
 */
package com.ixrotec.jdlcapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrotec.jdlcapp.ApiConstants;
import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.helper.FriendsHelper;
import com.ixrotec.jdlcapp.model.ProjectDetail;
import com.ixrotec.jdlcapp.request.ResultCallback;
import com.ixrotec.jdlcapp.util.Logger;
import com.ixrotec.jdlcapp.util.NetworkUtils;
import com.ixrotec.jdlcapp.util.ShareHelper;
import com.ixrotec.jdlcapp.util.UiUtils;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 邀请好友界面，有分享按钮
 */
public class InviteFriendsFragment extends BaseFragment2
        implements View.OnClickListener, ResultCallback<ProjectDetail> {

    private static final String TAG = Logger.tagFor(InviteFriendsFragment.class);
    private final String logTag = "InviteFriendsFragment";
    /**
     * Created once per instance in the constructor, before setupShare and onClick use it.
     */
    private final UMSocialService shareService;
    private TextView inviteCountView;
    private TextView investCountView;
    private TextView chargeCountView;
    private TextView bonusView;
    private TextView rewardsView;

    public InviteFriendsFragment() {
        shareService = UMServiceFactory.getUMSocialService("com.umeng.share");
    }

    public static InviteFriendsFragment newInstance() {
        return new InviteFriendsFragment();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_invite_friend, container, false);
        // The invite button is handled by onClick in this class.
        view.findViewById(R.id.btn_account_invite).setOnClickListener(this);
        inviteCountView = (TextView) view.findViewById(R.id.tv_my_invite_count);
        investCountView = (TextView) view.findViewById(R.id.tv_invest_count);
        chargeCountView = (TextView) view.findViewById(R.id.tv_charge_count);
        bonusView = (TextView) view.findViewById(R.id.tv_total_bonus);
        rewardsView = (TextView) view.findViewById(R.id.tv_total_rewards);

        // setupShare uses shareListener, which field initialization sets before the constructor
        // body runs.
        setupShare();
        return view;
    }

    @Override public void onViewCreated(View view, @android.support.annotation.Nullable Bundle
            savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A local helper with this fragment as its listener, used for the one summary request.
        FriendsHelper helper = new FriendsHelper(activity);
        helper.setListener(this);
        if (NetworkUtils.isNetworkAvailable(activity)) {
            helper.sendGet(ApiConstants.INVITE_SUMMARY_URL, null);
        } else {
            UiUtils.showToastById(activity, R.string.public_str_network_error);
        }
    }

    @Override public void onClick(View v) {
        // Opens the platform choice; each share result reaches shareListener.
        ShareHelper.shareToPlatforms(shareService, activity, shareListener);
    }

    private void setupShare() {
        ShareHelper.emptyConfig(shareService);
        ShareHelper.initQqSso(activity);
        ShareHelper.configureShareSdks(activity, shareService, shareListener);
    }

    /**
     * Holds this fragment; InviteShareListener reads fragment.activity when a share finishes.
     */
    SocializeListeners.SnsPostListener shareListener = new InviteShareListener(this);


    @Override public void onSuccess(ProjectDetail detail) {
        // Results are dropped when isVisible() is false, leaving the views untouched.
        if (!isVisible()) {
            return;
        }
        inviteCountView.setText(detail.invitedFriends);
        chargeCountView.setText(detail.chargedFriends);
        investCountView.setText(detail.investedFriends);
        bonusView.setText(detail.totalCashGift);
        rewardsView.setText(detail.totalAward);

        // The invite URL from the server is the link ShareHelper.shareToAll gets, together with
        // the share service.
        String finalLink = detail.inviteUrl;

        ShareHelper.shareToAll(activity, shareService, finalLink);
    }

    @Override
    public void onError(String errorCode, String message) {

        // The toast is skipped when activity is null.
        if (activity != null) {
            UiUtils.showToast(activity, message);
        }
        // Codes -2 and -5 lead to the login page.
        if (errorCode.equals("-2") || errorCode.equals("-5")) {
            showLoginPage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing is logged under logTag between onResume and onPause.
        Logger.logPageStart(logTag);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.logPageEnd(logTag);
    }
}
