/*
 * Handles a tap on a plan card by opening the detail screen for the Project at the captured
 * position. It starts that screen through the fragment with request code 101 and slides it in from
 * the right.
 */
package com.ixrotec.jdlcapp.adapter;

import android.content.Intent;
import android.view.View;

import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.activity.PlanDetailActivity;
import com.ixrotec.jdlcapp.model.Project;

class PlanDetailClickListener implements View.OnClickListener{
    final PlanListAdapter adapter;
    final int position;

    PlanDetailClickListener(PlanListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Project item = adapter.projects.get(position);
        Intent planDetail = new Intent(adapter.activity, PlanDetailActivity.class);
        // "pid" carries pid for projectType 0 and redeemId otherwise. "plan_type" tells the
        // detail screen which one it received.
        if(item.projectType == 0){
            planDetail.putExtra("pid", item.pid);
        }else {
            planDetail.putExtra("pid", item.redeemId);
        }
        planDetail.putExtra("plan_type", item.projectType);
        // Request code 101 is also used by InvestClickListener, so the fragment gets the same code
        // back from either screen.
        adapter.fragment.startActivityForResult(planDetail, 101);
        adapter.activity.overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_right);
    }
}
