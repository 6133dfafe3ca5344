/*
 * Handles a tap on a plan card's invest area. It checks three things in order: login, a bound
 * mobile number and real-name status. Only when all three pass does it copy the tapped Project
 * into a trimmed copy and open the invest screen. It reads the adapter's package-private projects,
 * activity and fragment fields, so it depends on PlanListAdapter having been built with a live
 * activity and fragment.
 */
package com.ixrotec.jdlcapp.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.activity.InvestActivity;
import com.ixrotec.jdlcapp.activity.UserActivity;
import com.ixrotec.jdlcapp.model.Project;
import com.ixrotec.jdlcapp.util.PrefsUtil;
import com.ixrotec.jdlcapp.util.UiUtils;

class InvestClickListener implements View.OnClickListener{
    final PlanListAdapter adapter;
    /**
     * Index into adapter.projects, fixed when the row was bound. PlanListAdapter.removeItem
     * rebinds the later rows, so each of them gets a new listener with its shifted index.
     */
    final int position;

    InvestClickListener(PlanListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // 开始投资
        if(!PrefsUtil.getBoolean("login", false)){
            // Not logged in: open the user screen with tag 9, sliding up from the bottom. Nothing
            // else happens on this tap.
            Intent startLogin = new Intent(adapter.activity, UserActivity.class);
            startLogin.putExtra("tag", 9);
            adapter.activity.startActivity(startLogin);
            adapter.activity.overridePendingTransition(R.anim.enter_from_bottom, R.anim.exit_from_bottom);
        } else if(TextUtils.isEmpty(PrefsUtil.getString("bind_mobile"))) {
            // Logged in but no mobile number is stored under bind_mobile: show the bind dialog
            // instead of investing.
            UiUtils.showBindMobileDialog(adapter.activity);
        }else if(!UiUtils.checkRealNameAllowed(adapter.activity)){
            Project project = adapter.projects.get(position);
            // Only the fields the invest screen needs are copied into a fresh Project. Plan fields
            // are copied for projectType 0 and transfer fields otherwise, followed by the fields
            // shared by both.
            Project investProject = new Project();
            if(project.projectType == 0){
                investProject.pid = project.pid;
                investProject.loanMoney = project.loanMoney;
                investProject.repaymentDeadline = project.repaymentDeadline;
                investProject.repaymentDays = project.repaymentDays;
            }else {
                investProject.redeemId = project.redeemId;
                investProject.leftMon = project.leftMon;
                investProject.leftDays = project.leftDays;
                investProject.transferFee = project.transferFee;
            }
            investProject.repayTypeId = project.repayTypeId;
            investProject.projectType = project.projectType;
            investProject.minInvestFee = project.minInvestFee;
            investProject.title = project.title;
            investProject.moneyRate = project.moneyRate;
            investProject.unfinishedMoney = project.unfinishedMoney;
            investProject.maxAmount = project.maxAmount;
            investProject.startTime = project.startTime;
            investProject.endTime = project.endTime;
            Intent startInvest = new Intent(adapter.activity, InvestActivity.class);
            // putExtra accepts a Project only because Project is Serializable or Parcelable, so
            // the invest screen gets its own deserialized copy.
            startInvest.putExtra("project", investProject);
            com.umeng.analytics.MobclickAgent.onEvent(adapter.activity, "startInvestActivity_Fragment");
            // Started through the fragment with request code 101, so the result comes back to the
            // fragment's onActivityResult. PlanDetailClickListener uses the same code.
            adapter.fragment.startActivityForResult(startInvest, 101);
            adapter.activity.overridePendingTransition(R.anim.enter_from_bottom, R.anim.exit_from_bottom);
        }

    }
}
