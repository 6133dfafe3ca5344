/*
 * Opens InvestRecordDetailActivity for the tapped record with the project and the fragment's
 * current status. Request code 0 lets the fragment's onActivityResult reload the list when the
 * detail screen returns RESULT_OK.
 */
package com.ixrotec.jdlcapp.fragment;

import android.content.Intent;
import android.view.View;

import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.activity.InvestRecordDetailActivity;
import com.ixrotec.jdlcapp.model.Project;
import com.ixrotec.jdlcapp.widget.RecyclerItemClickListener;

/**
 * 用户投资记录列表，点击事件
 */
class InvestRecordItemClickListener implements RecyclerItemClickListener.OnItemClickListener {

    final InvestRecordFragment fragment;

    InvestRecordItemClickListener(InvestRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        Project project = fragment.adapter.getProject(position);
        // A null project from the adapter is ignored.
        if (project != null) {
            Intent intent = new Intent(fragment.activity, InvestRecordDetailActivity.class);
            intent.putExtra("project", project);
            intent.putExtra("status", fragment.status);
            fragment.startActivityForResult(intent, 0);
            fragment.activity.overridePendingTransition(R.anim.enter_from_right,
                    R.anim.exit_from_right);
        }
    }
}
