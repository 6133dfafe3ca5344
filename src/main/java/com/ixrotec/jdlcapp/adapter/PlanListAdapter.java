/*
 * Binds a list of Project records to a RecyclerView. Each record's itemType selects either a plan
 * card (TYPE_ITEM) or a load-more footer (TYPE_FOOTER). A plan card has two states: progress 100
 * greys it out and makes the invest area unclickable, and any other value shows orange figures, an
 * animated progress ring and an InvestClickListener. Within each state, projectType 0 formats the
 * term from repaymentDeadline and repaymentDays, and other types format it from leftMon and
 * leftDays. The package-private projects, activity and fragment fields are read by
 * InvestClickListener and PlanDetailClickListener, which capture the row position at bind time.
 */
package com.ixrotec.jdlcapp.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.model.Project;
import com.ixrotec.jdlcapp.util.UiUtils;
import com.ixrotec.jdlcapp.views.LinCircleProgressBar;
import com.ixrotec.jdlcapp.views.RotateTextView;

import java.util.ArrayList;

public class PlanListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    /**
     * This is the list object the caller passed in, not a copy, so the caller's changes and this
     * adapter's changes show up on both sides. It is package-private so the click listeners can
     * look up a row's Project.
     */
    ArrayList<Project> projects;
    Activity activity;
    /**
     * Format string with a single placeholder for the formatted unfinished amount. It is loaded
     * once in the constructor rather than on every bind.
     */
    private String unfinishedMoneyFormat;
    /**
     * The detail and invest screens are started from this fragment, so their results return to it.
     */
    Fragment fragment;

    public PlanListAdapter(ArrayList<Project> projects, Activity activity, Fragment fragment) {
        this.projects = projects;
        this.activity = activity;
        // Resources are read here, so the activity must be non-null when the adapter is built.
        unfinishedMoneyFormat = this.activity.getResources().getString(R.string.plan_str_unfinished_money);
        this.fragment=fragment;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder=null;
        View view;
        switch (viewType){
            case TYPE_ITEM:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.p2c_plan_list_item, parent, false);
                holder=new PlanHolder(view);
                break;
            case TYPE_FOOTER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_load_more_footer, parent, false);
                holder=new LoadMoreHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)){
            case TYPE_ITEM:
                final PlanHolder planHolder= (PlanHolder) holder;
                if(projects.size()>0){
                    final Project item = projects.get(position);
                    planHolder.nameText.setText(item.title);
                    planHolder.mccNameText.setText(item.mccName);
                    // A recycled holder may still be animating a previous Project's progress. The
                    // animation is cancelled before the new state is set.
                    planHolder.progressBar.cancelAnimation();

                    // Only exactly 100 counts as finished. Any other value, including values above
                    // 100, takes the active branch.
                    if(item.progress==100){
                        // A recycled holder may still carry a listener from an earlier active
                        // bind. Clearing clickable stops it from firing on a finished card.
                        planHolder.progressLayout.setClickable(false);

                        String rateStr = item.moneyRate+ "%";
                        UiUtils.styleFirstTwoChars(planHolder.rateText, rateStr, activity.getResources().getColor(R.color.text_color_dark_black),
                                activity.getResources().getColor(R.color.text_color_light_black), 20, 13);
                        planHolder.investButton.setText("已完成");
                        planHolder.investButton.setTextColor(activity.getResources().getColor(R.color.white_bg_divider_color));
                        planHolder.progressText.setText(String.valueOf(item.progress)+"%");
                        planHolder.progressText.setTextColor(activity.getResources().getColor(R.color.white_bg_divider_color));
                        // Finished cards show "100%" as text but leave the ring empty.
                        planHolder.progressBar.setProgress(0.0F);
                        planHolder.unfinishedMoneyText.setTextColor(activity.getResources().getColor(R.color.text_color_light_black));
                        // On finished cards, 投资结束 replaces the unfinished-amount text.
                        planHolder.unfinishedMoneyText.setText("投资结束");
                        planHolder.mccIcon.setImageResource(R.drawable.icon_mcc_off);

                        // projectType 0 uses repaymentDeadline (months) and repaymentDays and may
                        // show a tag; any other projectType uses leftMon and leftDays and always
                        // hides the tag.
                        if(item.projectType==0){
                            String dateStr;
                            // 0 months means a day-only term, e.g. 30 gives "30天". Otherwise only
                            // the months show, e.g. "6个月", and days are ignored.
                            if(item.repaymentDeadline==0){
                                dateStr=String.valueOf(item.repaymentDays)+"天";
                                UiUtils.styleLastCharSpans(planHolder.deadlineText, dateStr, activity.getResources().getColor(R.color.text_color_dark_black),
                                        activity.getResources().getColor(R.color.text_color_light_black), 20, 13);
                            }else {
                                dateStr=String.valueOf(item.repaymentDeadline)+"个月";
                                UiUtils.styleAllButLastTwo(planHolder.deadlineText, dateStr, activity.getResources().getColor(R.color.text_color_dark_black),
                                        activity.getResources().getColor(R.color.text_color_light_black), 20, 13);
                            }
                            if(!TextUtils.isEmpty(item.channelDisplayMsg)){
                                planHolder.tagLayout.setVisibility(View.VISIBLE);
                                planHolder.tagMsgText.setText(item.channelDisplayMsg);
                            }else {
                                planHolder.tagLayout.setVisibility(View.GONE);
                            }
                        }else {
                            planHolder.tagLayout.setVisibility(View.GONE);
                            // A transfer project's icon is grey when finished and red when active.
                            planHolder.transIcon.setImageResource(R.drawable.icon_trans_grey);
                            String dateStr;
                            // A transfer term with no whole months shows days only. For example, 5
                            // gives "5天", styled by styleFirstChar, and 15 gives "15天", styled by
                            // styleFirstTwoSplit. The helper is chosen by whether the day count
                            // has one digit.
                            if(item.leftMon==0){
                                dateStr=item.leftDays+"天";
                                if(item.leftDays<10){
                                    UiUtils.styleFirstChar(planHolder.deadlineText, dateStr, activity.getResources().getColor(R.color.text_color_dark_black),
                                            activity.getResources().getColor(R.color.text_color_light_black), 20, 13);
                                }else {
                                    UiUtils.styleFirstTwoSplit(planHolder.deadlineText, dateStr, activity.getResources().getColor(R.color.text_color_dark_black),
                                            activity.getResources().getColor(R.color.text_color_light_black), 20, 13);
                                }
                            }else if(item.leftDays==0){
                                dateStr=item.leftMon+"个月";
                                UiUtils.styleFirstChar(planHolder.deadlineText, dateStr, activity.getResources().getColor(R.color.text_color_dark_black),
                                        activity.getResources().getColor(R.color.text_color_light_black), 20, 13);
                            }else {
                                // Months and days show together; for example, 2 and 10 give
                                // "2个月10天". styleFirstChar is used here whatever the digit counts
                                // are.
                                dateStr=item.leftMon+"个月"+item.leftDays+"天";
                                UiUtils.styleFirstChar(planHolder.deadlineText, dateStr, activity.getResources().getColor(R.color.text_color_dark_black),
                                        activity.getResources().getColor(R.color.text_color_light_black), 20, 13);
                            }
                        }

                    }else {
                        String rateStr = item.moneyRate+ "%";
                        UiUtils.styleFirstTwoChars(planHolder.rateText, rateStr, activity.getResources().getColor(R.color.text_color_orange),
                                activity.getResources().getColor(R.color.text_color_light_black), 20, 13);
                        planHolder.investButton.setText("立即投资");
                        planHolder.investButton.setTextColor(activity.getResources().getColor(R.color.text_color_light_black));
                        planHolder.progressText.setText(String.valueOf(item.progress)+"%");
                        planHolder.progressText.setTextColor(activity.getResources().getColor(R.color.text_color_orange));
                        // Progress 0 sets an empty ring directly. Any other value is set with
                        // setPercent, and the call chains into startAnimation so the ring animates
                        // up to it.
                        if(item.progress==0){
                            planHolder.progressBar.setProgress(0.0F);
                        }else {
                            planHolder.progressBar.setPercent(item.progress).startAnimation();
                        }
                        // The format string is filled with UiUtils.formatMoney of unfinishedMoney,
                        // and then 元 is appended before colorFiveAndTail styles it.
                        String moneyStr = String.format(unfinishedMoneyFormat, UiUtils.formatMoney(item.unfinishedMoney));
                        moneyStr += "元";
                        UiUtils.colorFiveAndTail(planHolder.unfinishedMoneyText, moneyStr, activity.getResources().getColor(R.color.text_color_light_black),
                                activity.getResources().getColor(R.color.text_color_orange));
                        planHolder.mccIcon.setImageResource(R.drawable.icon_mcc_on);

                        // The term rules match the finished branch but use orange figures. A tag
                        // appears only for projectType 0 with a non-empty channelDisplayMsg.
                        if(item.projectType==0){
                            String dateStr;
                            if(item.repaymentDeadline==0){
                                dateStr=String.valueOf(item.repaymentDays)+"天";
                                UiUtils.styleLastCharSpans(planHolder.deadlineText, dateStr, activity.getResources().getColor(R.color.text_color_orange),
                                        activity.getResources().getColor(R.color.text_color_light_black), 20, 13);
                            }else {
                                dateStr=String.valueOf(item.repaymentDeadline)+"个月";
                                UiUtils.styleAllButLastTwo(planHolder.deadlineText, dateStr, activity.getResources().getColor(R.color.text_color_orange),
                                        activity.getResources().getColor(R.color.text_color_light_black), 20, 13);
                            }
                            if(!TextUtils.isEmpty(item.channelDisplayMsg)){
                                planHolder.tagLayout.setVisibility(View.VISIBLE);
                                planHolder.tagMsgText.setText(item.channelDisplayMsg);
                            }else {
                                planHolder.tagLayout.setVisibility(View.GONE);
                            }
                        }else {
                            planHolder.tagLayout.setVisibility(View.GONE);
                            planHolder.transIcon.setImageResource(R.drawable.icon_trans_red);
                            String dateStr;
                            if(item.leftMon==0){
                                dateStr=item.leftDays+"天";
                                if(item.leftDays<10){
                                    UiUtils.styleFirstChar(planHolder.deadlineText, dateStr, activity.getResources().getColor(R.color.text_color_orange),
                                            activity.getResources().getColor(R.color.text_color_light_black), 20, 13);
                                }else {
                                    UiUtils.styleFirstTwoSplit(planHolder.deadlineText, dateStr, activity.getResources().getColor(R.color.text_color_orange),
                                            activity.getResources().getColor(R.color.text_color_light_black), 20, 13);
                                }
                            }else if(item.leftDays==0){
                                dateStr=item.leftMon+"个月";
                                UiUtils.styleFirstChar(planHolder.deadlineText, dateStr, activity.getResources().getColor(R.color.text_color_orange),
                                        activity.getResources().getColor(R.color.text_color_light_black), 20, 13);
                            }else {
                                dateStr=item.leftMon+"个月"+item.leftDays+"天";
                                UiUtils.styleFirstChar(planHolder.deadlineText, dateStr, activity.getResources().getColor(R.color.text_color_orange),
                                        activity.getResources().getColor(R.color.text_color_light_black), 20, 13);
                            }
                        }
                        // setOnClickListener also makes the view clickable again. This undoes
                        // setClickable(false) left by a finished bind of the same recycled holder.
                        // A new listener is created on every bind so it holds this row's current
                        // position.
                        planHolder.progressLayout.setOnClickListener(new InvestClickListener(this, position));
                    }

                    // Every plan card opens the detail screen when tapped, whether it is finished
                    // or active.
                    planHolder.rootView.setOnClickListener(new PlanDetailClickListener(this, position));
                }
                break;
            case TYPE_FOOTER:
                LoadMoreHolder loadMoreHolder=(LoadMoreHolder) holder;
                // Footer rows carry no Project data; they only show the loading text.
                loadMoreHolder.loadingText.setText("努力加载中...");
                break;
        }
    }

    @Override
    public int getItemCount() {
        return projects.size();
    }

    @Override
    public int getItemViewType(int position) {
        // itemType must be TYPE_ITEM or TYPE_FOOTER, because onCreateViewHolder creates a holder
        // for only those two values.
        return projects.get(position).itemType;
    }

    /**
     * Looks up the card's views once per inflated layout. The references are then reused each time
     * RecyclerView recycles the holder for another position.
     */
    public static class PlanHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView nameText, rateText, deadlineText, mccNameText, unfinishedMoneyText;
        public ImageView mccIcon, planTagIcon, transIcon;
        public View progressLayout, tagLayout;
        public TextView progressText, investButton;
        public LinCircleProgressBar progressBar;
        public RotateTextView tagMsgText;

        public PlanHolder(View v) {
            super(v);
            rootView = v;
            bindViews(rootView);
        }

        private void bindViews(View rootView) {
            this.nameText = (TextView) rootView.findViewById(R.id.tv_name);
            this.rateText = (TextView) rootView.findViewById(R.id.tv_rate);
            this.deadlineText = (TextView) rootView.findViewById(R.id.tv_deadline);
            this.mccNameText = (TextView) rootView.findViewById(R.id.tv_mcc_name);
            this.unfinishedMoneyText = (TextView) rootView.findViewById(R.id.tv_unfinished_money);
            this.mccIcon = (ImageView) rootView.findViewById(R.id.iv_mcc_icon);
            this.planTagIcon=(ImageView) rootView.findViewById(R.id.iv_plan_tag);
            this.progressLayout = rootView.findViewById(R.id.progress_layout);
            this.transIcon=(ImageView) rootView.findViewById(R.id.iv_trans_icon);
            this.tagLayout=rootView.findViewById(R.id.tag_layout);
            this.tagMsgText=(RotateTextView) rootView.findViewById(R.id.tv_tag_msg);
            this.progressText = (TextView) rootView.findViewById(R.id.tv_progress);
            this.progressBar = (LinCircleProgressBar) rootView.findViewById(R.id.progress_bar);
            this.investButton = (TextView) rootView.findViewById(R.id.tv_invest);
        }
    }

    public static class LoadMoreHolder extends RecyclerView.ViewHolder{
        public TextView loadingText;
        public LoadMoreHolder(View rootView){
            super(rootView);
            loadingText= (TextView) rootView.findViewById(R.id.tv_load_more);
        }
    }

    public void addItem(Project project){
        projects.add(project);
        // The Project is appended, so the insertion is reported at the new last index.
        notifyItemInserted(projects.size()-1);
    }

    public void addItems(ArrayList<Project> projects){
        // The parameter shadows the field, so this.projects is needed to add to the shared list
        // rather than to the argument itself.
        this.projects.addAll(projects);
        notifyDataSetChanged();
    }

    public void clearItems() {
        // This is the caller's list, so clearing it empties the caller's view of the data as well.
        this.projects.clear();
        notifyDataSetChanged();
    }

    public void removeItem(int position){
        // Later Projects shift down by one index.
        projects.remove(position);
        notifyItemRemoved(position);
        // The later rows are rebound, so their click listeners hold their new positions.
        notifyItemRangeChanged(position, projects.size() - position);
    }

}
