/*
 * Shows one detail section of the project passed in the intent as the Parcelable extra "project".
 * The int extra "flag" picks the fragment for the container and the title for the bar, with values
 * 1 to 6 each having a case. onCreate reads the project before initContent runs, because most
 * branches read its fields. The left title button and the back key both leave through
 * finishWithAnimation.
 */
package com.ixrotec.jdlcapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.fragment.BackupPlansFragment;
import com.ixrotec.jdlcapp.fragment.EnterpriseFragment;
import com.ixrotec.jdlcapp.fragment.InvestListFragment;
import com.ixrotec.jdlcapp.fragment.MortgageInfoFragment;
import com.ixrotec.jdlcapp.fragment.PersonInfoFragment;
import com.ixrotec.jdlcapp.fragment.ProjectInfoFragment;
import com.ixrotec.jdlcapp.fragment.RiskControlFragment;
import com.ixrotec.jdlcapp.model.BorrowerInfo;
import com.ixrotec.jdlcapp.model.Project;
import com.ixrotec.jdlcapp.util.ActivityStack;
import com.ixrotec.jdlcapp.util.Logger;
import com.ixrotec.jdlcapp.views.ImageButtonTitle;

public class PlanInfoActivity extends BaseActivity {

    /**
     * Set from the intent in onCreate before initContent reads its fields.
     */
    private Project project;
    private String pageTitle;

    /**
     * Picked by the flag switch and put into the container once the switch ends.
     */
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_info);
        Intent intent = getIntent();
        project = intent.getParcelableExtra("project");
        // Registers this page with the shared ActivityStack, as the other pages here do on
        // creation.
        ActivityStack.getInstance().addActivity(this);
        // Runs only after project is read, since every case except flag 1 reads it.
        initContent();
    }

    private void initContent() {
        ImageButtonTitle titleLayout = (ImageButtonTitle) findViewById(R.id.plan_info_title_layout);
        // Giving the left button this resource id is what lets onViewClick match it. Its listener
        // is the activity itself.
        titleLayout.getLeftButton().setId(getResources()
                .getInteger(R.integer.left_button_id));
        titleLayout.getLeftButton().setOnClickListener(this);
        // A missing extra reads as 0, falls to default, and picks neither a fragment nor a title.
        int flag = getIntent().getIntExtra("flag", 0);
        switch (flag) {
            case 2:
                currentFragment = MortgageInfoFragment.newInstance(project.mortgageInfo);
                pageTitle = "抵押信息";
                break;
            case 3:
                currentFragment = RiskControlFragment.newInstance(project.riskInfo);
                pageTitle = "风控审查";
                break;
            case 4:
                // isCompany decides between the person view of borrowerInfo and the company view
                // of companyInfo, each with its own title.
                if (!project.isCompany) {
                    pageTitle = "个人信息";
                    BorrowerInfo borrowerInfo = project.borrowerInfo;
                    borrowerInfo.basic = project.borrowerInfo.basic;
                    borrowerInfo.assets = project.borrowerInfo.assets;
                    borrowerInfo.work = project.borrowerInfo.work;
                    currentFragment = PersonInfoFragment.newInstance(borrowerInfo);
                } else {
                    pageTitle = "企业信息";
                    currentFragment = EnterpriseFragment.newInstance(project.companyInfo);
                }
                break;
            case 5:
                currentFragment = ProjectInfoFragment.newInstance(project.projectInfo);
                pageTitle = "项目信息";
                break;
            case 6:
                // With no project, this case picks neither a fragment nor a title.
                if (project != null) {
                    currentFragment = InvestListFragment.newInstance(project);
                    Logger.debug("PlanInfoActivity", "进入投资列表携带的project.planType为："+project.projectType);
                    Logger.debug("PlanInfoActivity","进入投资列表携带的pid: "+project.pid+"**rid: "+project.redeemId);
                    pageTitle = "投资列表";
                }
                break;
            case 1:
                // The candidate list is the only view here that takes nothing from project.
                currentFragment = new BackupPlansFragment();
                pageTitle = "候选项目";
                break;
            default:
                break;
        }
        titleLayout.getTitleTextView().setText(pageTitle);
        // show the chosen fragment in the container
        getSupportFragmentManager().beginTransaction().replace(R.id.plan_info_fragment_container, currentFragment)
                .commit();
    }

    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            // left title button, id taken from R.integer.left_button_id
            case 100:
                finishWithAnimation();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then the same animated exit the left button uses.
        super.onBackPressed();
        finishWithAnimation();
    }

}
