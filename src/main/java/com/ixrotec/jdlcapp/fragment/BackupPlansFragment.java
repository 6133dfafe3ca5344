/*
 * Shows a two-column grid of projects fetched from the server. onCreateView builds the
 * RecyclerView and its adapter, then onViewCreated sends a GET to ANXIN_LOAN_URL with this
 * fragment as the listener, so onSuccess adds the returned list to an adapter that already exists.
 * Every error shows a toast, and the codes -2 and -5 also clear the user session and open
 * UserActivity.
 */
package com.ixrotec.jdlcapp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.ApiConstants;
import com.ixrotec.jdlcapp.activity.UserActivity;
import com.ixrotec.jdlcapp.adapter.BackupPlanAdapter;
import com.ixrotec.jdlcapp.request.ResultCallback;
import com.ixrotec.jdlcapp.helper.BackupPlansHelper;
import com.ixrotec.jdlcapp.model.Project;
import com.ixrotec.jdlcapp.util.Logger;
import com.ixrotec.jdlcapp.util.UiUtils;

import java.util.ArrayList;

public class BackupPlansFragment extends android.support.v4.app.Fragment implements View.OnClickListener, ResultCallback<ArrayList<Project>> {
    private static final String TAG = Logger.tagFor(BackupPlansFragment.class);


    private final String tag = "BackupPlansFragment";
    private FragmentActivity activity;
    private BackupPlanAdapter planAdapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (FragmentActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_backup_plans, container, false);

        RecyclerView recyclerView= (RecyclerView) view.findViewById(R.id.backup_plan_list);
        recyclerView.setHasFixedSize(true);
        // Two columns per row; setHasFixedSize tells the view that changes to the items do not
        // change its own size.
        recyclerView.setLayoutManager(new GridLayoutManager(activity,2));
        planAdapter=new BackupPlanAdapter(activity);
        recyclerView.setAdapter(planAdapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sent after onCreateView has run, so planAdapter is already set when results arrive in
        // onSuccess.
        BackupPlansHelper helper=new BackupPlansHelper(activity);
        helper.setListener(this);
        helper.sendGet(ApiConstants.ANXIN_LOAN_URL, null);

    }

    @Override
    public void onClick(View v) {

    }
    @Override
    public void onSuccess(ArrayList<Project> infos) {
        // An empty list leaves the adapter unchanged; a non-empty one is passed on to addProjects.
        if (infos.size() != 0) {
            planAdapter.addProjects(infos);
        }
    }

    @Override
    public void onError(String errCode, String errMsg) {
        UiUtils.showToast(activity, errMsg);
        // Only the codes -2 and -5 lead to the user centre; the toast above shows for every error.
        if (errCode.equals("-2") || errCode.equals("-5")) {
            openUserCenter();
        }
    }

    public void openUserCenter() {
        // The session is cleared before UserActivity starts with the extra tag set to 9, and the
        // switch uses the bottom enter and exit animations.
        UiUtils.clearUserSession();
        Intent intent = new Intent(activity, UserActivity.class);

        intent.putExtra("tag", 9);

        startActivity(intent);
        activity.overridePendingTransition(R.anim.enter_from_bottom, R.anim.exit_from_bottom);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logPageStart(tag);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.logPageEnd(tag);
    }

}
