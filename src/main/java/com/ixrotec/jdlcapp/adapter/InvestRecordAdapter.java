/*
 * Shows a user's investment records in a RecyclerView, with footer entries marked by each
 * Project's itemType. A record row shows the plan title, subscription date, amount and rate. It
 * also shows status-dependent text: next repayment, repaid count and income. loanStatus selects
 * which of these are filled and how the income line is styled. Styling goes through UiUtils
 * helpers with light black, orange and fixed sizes. The list changes only through the add, remove
 * and clear methods, each followed by a RecyclerView notification. getProject returns a row's
 * Project, or null on an empty list or a negative position.
 */
package com.ixrotec.jdlcapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.model.Project;
import com.ixrotec.jdlcapp.util.UiUtils;

import java.util.ArrayList;

/**
 * 描述：投资记录adapter
 */
public class InvestRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = InvestRecordAdapter.class.getSimpleName();
    private ArrayList<Project> projects = new ArrayList<Project>();
    private Context context;
    /**
     * Read once in the constructor. It receives totalIncome for rows whose status is 还款中, 未满 or
     * 已满.
     */
    private String futureIncomeFormat;

    public InvestRecordAdapter(Context context) {
        this.context = context;
        futureIncomeFormat = this.context.getResources().getString(R.string.account_str_future_income);
    }

    public static class InvestRecordViewHolder extends RecyclerView.ViewHolder {

        public TextView repayCountText;
        public ImageView transIcon;
        public TextView planNameText;
        public TextView planDateText;
        public TextView moneyText;
        public TextView rpyText;
        public View itemView;
        public TextView totalIncomeText;
        public TextView nextDayText;

        public InvestRecordViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            bindViews(itemView);
        }

        private void bindViews(View itemView) {

            planNameText = (TextView) itemView.findViewById(R.id.tv_invest_plan_name);
            planDateText = (TextView) itemView.findViewById(R.id.tv_invest_plan_date);
            moneyText = (TextView) itemView.findViewById(R.id.tv_invest_money);
            rpyText = (TextView) itemView.findViewById(R.id.tv_invest_plan_rpy);
            totalIncomeText = (TextView) itemView.findViewById(R.id.tv_plan_total_income);
            nextDayText = (TextView) itemView.findViewById(R.id.tv_invest_plan_next_day);
            repayCountText = (TextView) itemView.findViewById(R.id.tv_invest_repay_count);
            transIcon = (ImageView) itemView.findViewById(R.id.iv_trans_icon);
        }
    }

    public static class LoadMoreHolder extends RecyclerView.ViewHolder {

        public TextView loadMoreText;

        public LoadMoreHolder(View v) {
            super(v);
            loadMoreText = (TextView) v.findViewById(R.id.tv_load_more);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        View v;
        switch (viewType) {
            case 0:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.invest_record_list_item, parent, false);
                viewHolder = new InvestRecordViewHolder(v);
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

        // Dispatches on the item's itemType, the same value that chose the holder, so each cast
        // matches.
        switch (getItemViewType(position)) {

            case 0:
                bindInvestItem(position, (InvestRecordViewHolder) holder);
                break;

            case 1:
                final LoadMoreHolder loadMoreHolder = (LoadMoreHolder) holder;
                loadMoreHolder.loadMoreText.setText("努力加载中...");
                break;
        }
    }

    private void bindInvestItem(int position, InvestRecordViewHolder holder) {

        // Skips binding when the list is empty. A position past the end still throws from
        // ArrayList.get.
        if (projects.size() > 0) {

            Project project = projects.get(position);

            holder.planNameText.setText(project.title);
            // Wraps investDate as "于" + date + "认购".
            String dateString = "于" + project.investDate + "认购";
            holder.planDateText.setText(dateString);
            // The money text ends in "元"; for example, investFee "5000" gives "5000元".
            String investMoneyString = project.investFee + "元";
            // Passes light black, orange and size 13 to UiUtils.colorHeadAndTailSized for the
            // amount text.
            UiUtils.colorHeadAndTailSized(holder.moneyText, investMoneyString, context.getResources().getColor(R.color.text_color_light_black), context.getResources().getColor(R.color.text_color_orange), 13);

            // For example, moneyRate "9.6" gives "9.6%".
            String rpyString = project.moneyRate + "%";
            // Passes orange, light black and sizes 20 and 13 to UiUtils.styleFirstTwoChars for the
            // rate text.
            UiUtils.styleFirstTwoChars(holder.rpyText, rpyString, context.getResources().getColor(R.color.text_color_orange), context.getResources().getColor(R.color.text_color_light_black), 20, 13);
            // Built for every row, but only the 还款中, 未满 and 已满 branches display it.
            String incomeString = String.format(futureIncomeFormat, project.totalIncome);

            //已还清
            String nextDayString = "";
            // Both strings default to empty, which is what unmatched statuses end up showing.
            String countString = "";
            // loanStatus is matched against exact strings, and a null loanStatus throws
            // NullPointerException here. Any status other than the four below leaves the next-day
            // and count texts empty and does not set totalIncomeText.
            if (project.loanStatus.equals("已还清")) {
                nextDayString = "已完成全部回款";
                // For example, loanStatus "已还清" with 12 of 12 repaid gives "已还清12/12".
                countString = project.loanStatus + project.repaymentFinishMon + "/" + project.repaymentDeadline;
                // Settled projects show total income instead of the format resource; for example,
                // totalIncome "36.00" gives "收益36.00元".
                String allIncomeString = "收益" + project.totalIncome + "元";
                UiUtils.colorTwoAndTailSized(holder.totalIncomeText, allIncomeString, context.getResources().getColor(R.color.text_color_light_black), context.getResources().getColor(R.color.text_color_orange), 13);

            } else if (project.loanStatus.equals("还款中")) {
                // nextRepaymentDay is placed between "将于" and "完成下次回款".
                nextDayString = "将于" + project.nextRepaymentDay + "完成下次回款";
                countString = project.loanStatus + project.repaymentFinishMon + "/" + project.repaymentDeadline;
                // Running rows show the format-resource text through colorFourAndTailSized.
                // Settled rows instead use their own "收益…元" string with colorTwoAndTailSized.
                UiUtils.colorFourAndTailSized(holder.totalIncomeText, incomeString, context.getResources().getColor(R.color.text_color_light_black), context.getResources().getColor(R.color.text_color_orange), 13);

            } else if (project.loanStatus.equals("未满") || project.loanStatus.equals("已满")) {
                // Rows that are not yet repaying show that the repayment date is still open.
                nextDayString = "回款日期未定";
                countString = project.loanStatus + project.repaymentFinishMon + "/" + project.repaymentDeadline;
                UiUtils.colorFourAndTailSized(holder.totalIncomeText, incomeString, context.getResources().getColor(R.color.text_color_light_black), context.getResources().getColor(R.color.text_color_orange), 13);

            }

            // Set even when empty, so a recycled row does not keep an earlier project's text.
            holder.nextDayText.setText(nextDayString);

            // Also set unconditionally, for the same recycling reason.
            holder.repayCountText.setText(countString);
            // Only a positive redeemId shows the transfer icon. The else branch clears it with
            // resource id 0, so a recycled row does not keep the icon from an earlier item.
            if (project.redeemId > 0) {
                holder.transIcon.setImageResource(R.drawable.icon_trans_red);
            } else {
                holder.transIcon.setImageResource(0);
            }

        }

    }

    @Override
    public int getItemCount() {
        return projects.size();
    }

    /**
     * itemType comes from each Project: 0 for a record row, 1 for the load-more footer.
     */
    @Override
    public int getItemViewType(int position) {

        return projects.get(position).itemType;
    }

    public void addProject(Project project) {
        projects.add(project);
        // Announces only the appended last position.
        notifyItemInserted(projects.size() - 1);
    }

    public void addProjects(ArrayList<Project> projects) {
        this.projects.addAll(projects);
        // A bulk append refreshes the whole list.
        notifyDataSetChanged();
    }

    public void removeProject(int position) {
        projects.remove(position);
        // Removes the item, then reports the position so later rows shift up.
        notifyItemRemoved(position);
    }

    public void clearProjects() {
        // Clears and refreshes, so the RecyclerView does not look up removed positions.
        this.projects.clear();
        notifyDataSetChanged();
    }

    public Project getProject(int position) {

        // Returns null only for an empty list or a negative position. A position at or past the
        // size still throws from ArrayList.get.
        if (projects.size() > 0 && position >= 0) {

            return projects.get(position);
        }

        return null;
    }

}
