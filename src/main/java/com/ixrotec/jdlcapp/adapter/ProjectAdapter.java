/*
 * Shows a list of redemption records, where each Project's itemType picks either a detail row or a
 * load-more footer row. The list given to the constructor is kept by reference. It is then changed
 * by the add, remove and clear methods, each followed by the matching RecyclerView notification.
 * Detail rows turn amounts, dates and the rate into labelled text styled through UiUtils. Footer
 * rows show a loading message.
 */
package com.ixrotec.jdlcapp.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.model.Project;
import com.ixrotec.jdlcapp.util.UiUtils;

import java.util.ArrayList;

public class ProjectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These values must match what is stored in Project.itemType, since getItemViewType returns
     * that field directly.
     */
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;

    /**
     * The caller's list itself, not a copy. Changes the caller makes outside these methods are not
     * announced to RecyclerView.
     */
    private ArrayList<Project> projects;
    private Activity activity;
    private String unfinishedMoneyFormat;
    private Fragment fragment;
    public ProjectAdapter(ArrayList<Project> projects,Activity activity,Fragment fragment) {
        this.projects = projects;
        this.activity = activity;
        // activity must be non-null here, because its resources are read during construction.
        this.unfinishedMoneyFormat = this.activity.getResources().getString(R.string.plan_str_unfinished_money);
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_ITEM:
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.redeem_list_item, parent, false);
                holder = new ProjectHolder(itemView);
                break;
            case TYPE_FOOTER:
                View footerView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_load_more_footer, parent, false);
                holder = new LoadMoreHolder(footerView);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        // The casts rely on onCreateViewHolder having built the holder class that matches the same
        // itemType.
        switch (getItemViewType(position)) {
            case TYPE_ITEM:
                ProjectHolder holder = (ProjectHolder)h;

                // Binding is skipped only when the list is empty. Otherwise position is taken to
                // be in range.
                if (projects.size() > 0) {
                    Project project = projects.get(position);
                    holder.nameView.setText(project.title);
                    holder.investDateView.setText(project.investDate);
                    // Each amount string is a four-character label, then the value, then 元. For
                    // example, investFee 1000 gives "待收本金1000元". All four are styled with the same
                    // two colors and size 13.
                    String investFee = "待收本金" + project.investFee + "元";
                    String transferFee = "出让金额" + project.transferFee + "元";
                    String interests = "待收利息" + project.interest + "元";
                    String redeemFee;
                    String redeemDate;
                    // Only redeemStatus 1 gives the expected-amount and "applied for redemption"
                    // wording.
                    // Every other value shows the actual amount and "redeemed successfully".
                    if (project.redeemStatus == 1) {
                        redeemFee = "预期赎回" + project.redeemFeeStr + "元";
                        redeemDate = "于" + project.publishTime + "申请赎回";
                    } else {
                        redeemFee = "实际赎回" + project.redeemFeeStr + "元";
                        redeemDate = "于" + project.publishTime + "成功赎回";
                    }
                    // The redemption date is set as plain text, with no styling, unlike the amount
                    // strings below.
                    holder.redeemDateView.setText(redeemDate);

                    // Both colors are looked up from the activity's resources on every bind.
                    UiUtils.colorFourAndTailSized(holder.investFeeView, investFee, activity.getResources().getColor(R.color.text_color_light_black),
                            activity.getResources().getColor(R.color.text_color_orange), 13);
                    UiUtils.colorFourAndTailSized(holder.redeemFeeView, redeemFee, activity.getResources().getColor(R.color.text_color_light_black),
                            activity.getResources().getColor(R.color.text_color_orange), 13);
                    UiUtils.colorFourAndTailSized(holder.transferFeeView, transferFee, activity.getResources().getColor(R.color.text_color_light_black),
                            activity.getResources().getColor(R.color.text_color_orange), 13);
                    UiUtils.colorFourAndTailSized(holder.interestsView, interests, activity.getResources().getColor(R.color.text_color_light_black),
                            activity.getResources().getColor(R.color.text_color_orange), 13);
                    // Shows repaymentFinishMon over repaymentDeadline: 3 and 12 give "还款期数3/12".
                    holder.paymentProgressView.setText("还款期数"+project.repaymentFinishMon+"/"+project.repaymentDeadline);

                    // moneyRate is followed by a percent sign. For example, 8.5 gives "8.5%", with
                    // the first two characters at size 23 in orange and the rest at size 14.
                    String redeemRpy = project.moneyRate+"%";
                    UiUtils.styleFirstTwoChars(holder.redeemRpyView, redeemRpy, activity.getResources().getColor(R.color.text_color_orange),
                            activity.getResources().getColor(R.color.text_color_light_black), 23, 14);
                }
                break;
            case TYPE_FOOTER:
                LoadMoreHolder footerHolder = (LoadMoreHolder)h;
                // Every footer bind resets the same fixed loading text.
                footerHolder.loadMoreText.setText("努力加载中...");
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Footer entries are Project objects too, so they are counted here along with detail rows.
        return projects.size();
    }

    @Override
    public int getItemViewType(int position) {
        return projects.get(position).itemType;
    }

    /**
     * Announces only the new last index. For example, a list of 5 becomes 6 and index 5 is
     * reported, so RecyclerView can animate just that row.
     */
    public void addProject(Project project) {
        projects.add(project);
        notifyItemInserted(projects.size()-1);
    }

    /**
     * Adds the list of items to the collection
     */
    public void addProjects(ArrayList<Project> items) {
        // Appends the items, then redraws all rows instead of reporting just the inserted range.
        projects.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Empties the shared list and redraws, leaving getItemCount at 0.
     */
    public void clear() {
        projects.clear();
        notifyDataSetChanged();
    }

    /**
     * Removes by index and reports that index so the later rows shift up. An index out of range
     * makes List.remove throw IndexOutOfBoundsException.
     */
    public void removeProject(int position){
        this.projects.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Caches the nine text views of the detail row layout once, at construction.
     */
    public static class ProjectHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView investDateView;
        public TextView investFeeView;
        public TextView redeemRpyView;
        public TextView interestsView;
        public TextView transferFeeView;
        public TextView redeemFeeView;
        public TextView redeemDateView;
        public TextView paymentProgressView;
        public View itemView;

        public ProjectHolder(View v) {
            super(v);
            itemView = v;
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            investDateView = (TextView) itemView.findViewById(R.id.tv_invest_date);
            investFeeView = (TextView) itemView.findViewById(R.id.tv_invest_fee);
            redeemRpyView = (TextView) itemView.findViewById(R.id.tv_redeem_rpy);
            interestsView = (TextView) itemView.findViewById(R.id.tv_interests);
            transferFeeView = (TextView) itemView.findViewById(R.id.tv_transfer_fee);
            redeemFeeView = (TextView) itemView.findViewById(R.id.tv_redeem_fee);
            redeemDateView = (TextView) itemView.findViewById(R.id.tv_redeem_date);
            paymentProgressView = (TextView) itemView.findViewById(R.id.tv_payment_progress);
        }
    }

    /**
     * Holds only the text view of the load-more footer layout.
     */
    public static class LoadMoreHolder extends RecyclerView.ViewHolder {

        public TextView loadMoreText;

        public LoadMoreHolder(View v) {
            super(v);
            loadMoreText = (TextView) v.findViewById(R.id.tv_load_more);
        }
    }
}
