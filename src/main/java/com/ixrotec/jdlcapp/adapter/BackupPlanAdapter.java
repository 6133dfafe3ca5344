/*
 * Shows backup plans in a RecyclerView, one row per plan with its number and remaining balance.
 * Callers change the list through addProject, addProjects and removeProject, and each one pairs
 * the change with the matching RecyclerView notification. Binding builds a balance string and
 * passes it to the static setHighlightedText. That method styles the three-character prefix and
 * the last character apart from the amount between them. getItemViewType returns 0 for every
 * position, so every row is created and bound as a plan row.
 */
package com.ixrotec.jdlcapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.model.Project;
import com.ixrotec.jdlcapp.util.UiUtils;

import java.util.ArrayList;

/**
 * 描述：备用计划列表适配器
 */
public class BackupPlanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = BackupPlanAdapter.class.getSimpleName();
    /**
     * Rows are bound from this list by position. It starts empty and changes only through the add
     * and remove methods.
     */
    private ArrayList<Project> projects = new ArrayList<Project>();
    /**
     * Kept so colour resources can be read while binding each row.
     */
    private Context context;

    public BackupPlanAdapter(Context context) {
        this.context = context;
    }

    public static class PlanViewHolder extends RecyclerView.ViewHolder {

        public TextView availableMoneyText;
        public View itemView;
        public TextView planNameText;

        public PlanViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            bindViews(itemView);
        }

        private void bindViews(View itemView) {

            planNameText = (TextView) itemView.findViewById(R.id.tv_plan_name);
            availableMoneyText = (TextView) itemView.findViewById(R.id.tv_plan_available_money);
        }
    }


    public static class LoadMoreHolder extends RecyclerView.ViewHolder {

        public TextView loadMoreText;

        public LoadMoreHolder(View v) {
            super(v);
            loadMoreText = (TextView) v.findViewById(R.id.tv_load_more);
        }
    }

    /**
     * View type 0 inflates a plan row and type 1 the load-more footer. Any other type leaves the
     * holder null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        View v;
        switch (viewType) {
            case 0:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.backup_plan_list_item, parent, false);
                viewHolder = new PlanViewHolder(v);
                break;

            case 1:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_load_more_footer, parent, false);
                viewHolder = new LoadMoreHolder(v);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Dispatches on the same view type used in onCreateViewHolder, so the cast matches the
        // holder created for this position.
        switch (getItemViewType(position)) {
            case 0:
                bindProjectItem(position, (PlanViewHolder) holder);
                break;

            case 1:
                final LoadMoreHolder loadMoreHolder = (LoadMoreHolder) holder;
                loadMoreHolder.loadMoreText.setText("努力加载中...");
                break;
        }
    }

    private void bindProjectItem(int position, PlanViewHolder holder) {

        // The size check skips binding when the list is empty. A position past the end still
        // throws from ArrayList.get.
        if (projects.size() > 0) {

            Project project = projects.get(position);

            // The prefix "余额：" is exactly three characters and "元" is one, matching the head and
            // tail spans of setHighlightedText. unfinishedMoney is an int, widened for
            // Double.valueOf.
            String availableString = "余额：" + UiUtils.formatMoney(Double.valueOf(project.unfinishedMoney)) + "元";
            // The head and tail are dark black at 13 dp, and the amount is orange.
            setHighlightedText(holder.availableMoneyText, availableString, context.getResources().getColor(R.color.text_color_dark_black), context.getResources().getColor(R.color.text_color_orange), 13);
            // The plan name is pid followed by "号"; for example, pid 12 shows "12号".
            holder.planNameText.setText(project.pid + "号");
        }
    }

    /**
     * 设定特定色和size的文字
     */
    public static void setHighlightedText(TextView view, String text, int headColor, int bodyColor, int size) {

        // Characters 0–2 and the last character get headColor at size dp (AbsoluteSizeSpan with
        // dip = true). Characters from index 3 up to the last one get bodyColor at the default
        // size. text needs at least four characters: with three, the middle span would end before
        // it starts and setSpan throws. For example, in "余额：500元" the parts "余额：" and "元" use the
        // head style and "500" uses the body colour.
        SpannableString fullSpanStr = new SpannableString(text);

        //三位头部字体
        fullSpanStr.setSpan(new ForegroundColorSpan(headColor), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        fullSpanStr.setSpan(new AbsoluteSizeSpan(size, true), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //中间
        fullSpanStr.setSpan(new ForegroundColorSpan(bodyColor), 3, text.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //尾部字体
        fullSpanStr.setSpan(new ForegroundColorSpan(headColor), text.length() - 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        fullSpanStr.setSpan(new AbsoluteSizeSpan(size, true), text.length() - 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        view.setText(fullSpanStr);
    }

    @Override
    public int getItemCount() {
        return projects.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Every position reports type 0, so each row goes through the plan-row branch in create
        // and bind.
        return 0;
    }

    public void addProject(Project project) {
        projects.add(project);
        // Only the new last position is announced, so rows already shown are not rebound.
        notifyItemInserted(projects.size() - 1);
    }

    public void addProjects(ArrayList<Project> projects) {
        this.projects.addAll(projects);
        // After a bulk append the whole list is refreshed instead of announcing an inserted range.
        notifyDataSetChanged();
    }

    public void removeProject(int position) {
        projects.remove(position);
        // The item leaves the list first. The RecyclerView is then told which position went away,
        // so the later rows shift up.
        notifyItemRemoved(position);
    }
}
