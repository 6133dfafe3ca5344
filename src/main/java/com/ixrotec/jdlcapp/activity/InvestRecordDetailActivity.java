/*
 * Shows one investment record. onCreate reads the "project" extra, places an InvestDetailFragment
 * built from it in the container, and decides whether the redeem button appears. Redeem opens
 * RedeemActivity with the project's ipid as a string extra under request code 0; a RESULT_OK from
 * it is passed back to this page's caller, and the page closes. The title's left button and the
 * back key both leave through goBack.
 */
package com.ixrotec.jdlcapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.fragment.InvestDetailFragment;
import com.ixrotec.jdlcapp.model.Project;
import com.ixrotec.jdlcapp.util.ActivityStack;
import com.ixrotec.jdlcapp.views.ImageButtonTitle;

public class InvestRecordDetailActivity extends BaseActivity {

    /**
     * Read from the "status" extra, defaulting to 0 when absent; only 2 can reveal the redeem
     * button.
     */
    private int status;
    private long investId;
    private String pageTitle;
    private Button redeemButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invest_record_detail);
        ActivityStack.getInstance().push(this);
        pageTitle = "投资详情";
        redeemButton = (Button) findViewById(R.id.btn_redeem);
        redeemButton.setOnClickListener(this);
        ImageButtonTitle titleLayout = (ImageButtonTitle) findViewById(R.id.invest_detail_title_layout);
        titleLayout.getTitleTextView().setText(pageTitle);
        ImageButton leftButton = titleLayout.getLeftButton();
        leftButton.setOnClickListener(this);
        // onViewClick matches this button as case 100, so R.integer.left_button_id must equal 100.
        leftButton.setId(getResources().getInteger(R.integer.left_button_id));
        // A missing "project" extra returns null, and the next line then throws.
        Project project = getIntent().getParcelableExtra("project");
        investId = project.ipid;
        status = getIntent().getIntExtra("status", 0);
        // The redeem button is shown only when the status extra is 2 and project.canRedeem is 1.
        // A missing status defaults to 0 and hides it.
        if (status == 2) {
            if (project.canRedeem == 1) {
                redeemButton.setVisibility(View.VISIBLE);
            } else {
                redeemButton.setVisibility(View.GONE);
            }
        } else {
            redeemButton.setVisibility(View.GONE);
        }
        InvestDetailFragment detailFragment = InvestDetailFragment.newInstance(project);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.invest_detail_fragment_container, detailFragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            // title left button
            case 100:
                onBackPressed();
                break;
            case R.id.btn_redeem:
                Intent intent = new Intent(this, RedeemActivity.class);
                // The ipid is sent as a string extra, so RedeemActivity must read it with
                // getStringExtra.
                intent.putExtra("ipid", String.valueOf(investId));
                startActivityForResult(intent, 0);
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_right);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one used for RedeemActivity above; any other result leaves this
        // page open.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            // setResult runs before leaving, so the caller of this page also sees RESULT_OK.
            setResult(RESULT_OK);
            onBackPressed();
        }
    }
}
