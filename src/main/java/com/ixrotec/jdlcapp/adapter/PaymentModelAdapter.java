/*
 * Shows repayment records in a RecyclerView. Each OrderRecord's status (0 or 1) selects either a
 * repayment row or a load-more footer. The adapter owns its list, which starts empty and changes
 * only through addItem, addItems and removeItem. Each of these sends the matching notify call so
 * the RecyclerView stays in step. onCreateViewHolder and onBindViewHolder switch on the same view
 * type, so a record's status decides both which layout is inflated and how it is filled. A
 * repayment row shows a trimmed date, the period text, capital and interest amounts colored by
 * applySpans, and a paid or unpaid icon.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.model.OrderRecord;

import java.util.ArrayList;

public class PaymentModelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private static final String TAG=PaymentModelAdapter.class.getSimpleName();
    private ArrayList<OrderRecord> items;
    private Context context;

    public PaymentModelAdapter(Context context){
        this.items=new ArrayList<>();
        this.context=context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder=null;
        View view;
        // Only view types 0 and 1 create a holder, so every record's status must be one of these
        // two values.
        switch (viewType){
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_model_list_item, parent, false);
                holder=new PaymentModelHolder(view);
                break;
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_load_more_footer, parent, false);
                holder=new LoadMoreHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)){
            case 0:
                PaymentModelHolder paymentHolder= (PaymentModelHolder) holder;
                bindPaymentItem(position, paymentHolder);
                break;
            case 1:
                LoadMoreHolder loadMoreHolder= (LoadMoreHolder) holder;
                // Footer rows carry no data of their own; they only show the loading text.
                loadMoreHolder.loadingText.setText("努力加载中...");
                break;
        }
    }

    private void bindPaymentItem(int position, PaymentModelHolder holder) {
        if(items.size()>0){
            OrderRecord orderRecord=items.get(position);
            String dateStr="";
            // The title is cut to its first 11 characters. For example, a 16-character title keeps
            // characters 0 to 10, and titles of 11 characters or fewer are shown whole.
            if(orderRecord.title.length()>11){
                dateStr=orderRecord.title.substring(0, 11);
            }else {
                dateStr=orderRecord.title;
            }
            holder.dateText.setText("还款日期："+dateStr);
            holder.periodText.setText(orderRecord.subtitle);
            // content and remark hold the capital and interest amounts as text. The prefixes 本金回款：
            // and 利息： are 5 and 3 characters long, which are the start indexes passed to
            // applySpans below.
            String capitalStr="本金回款："+orderRecord.content+"元";
            String interestStr="利息："+orderRecord.remark+"元";
            // Example: "本金回款：100元" is 9 characters long. Indexes 0 to 5 are gray, "100" at 5 to 8
            // is orange, and "元" at 8 to 9 is gray again.
            applySpans(holder.capitalText, 5, capitalStr, context.getResources().getColor(R.color.text_color_light_black),
                    context.getResources().getColor(R.color.text_color_orange), 13);
            applySpans(holder.interestText, 3, interestStr, context.getResources().getColor(R.color.text_color_light_black),
                    context.getResources().getColor(R.color.text_color_orange), 13);
            // The date field holds the repayment status. Only the exact text 未还 shows the unpaid
            // icon; any other text, including empty, shows the paid icon. A null date throws here.
            if(orderRecord.date.equals("未还")) {
                holder.statusIcon.setImageResource(R.drawable.icon_payment_off);
            } else {
                holder.statusIcon.setImageResource(R.drawable.icon_payment_on);
            }
        }
    }

    /**
     * Colors content in three ranges: gray for [0, startIndex), accent for [startIndex, length-1)
     * and gray for the last character. It then sets the whole string to textSize, and the true
     * flag makes that size dip. It needs startIndex to be at most length-1, which both callers
     * meet because their strings end in 元 after the prefix.
     */
    private void applySpans(TextView textView, int startIndex, String content, int grayColor, int accentColor, int textSize){
        SpannableString spans=new SpannableString(content);
        spans.setSpan(new ForegroundColorSpan(grayColor), 0, startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spans.setSpan(new ForegroundColorSpan(accentColor), startIndex, content.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spans.setSpan(new ForegroundColorSpan(grayColor), content.length()-1, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spans.setSpan(new AbsoluteSizeSpan(textSize, true), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spans);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the record's status field itself, so the data decides whether a row is
        // a repayment item or the footer.
        return items.get(position).status;
    }

    public static class PaymentModelHolder extends RecyclerView.ViewHolder{
        public View rootView;
        public TextView periodText, dateText, capitalText, interestText;
        public ImageView statusIcon;

        public PaymentModelHolder(View itemView) {
            super(itemView);
            rootView=itemView;
            bindViews(rootView);
        }

        private void bindViews(View itemView) {
            this.periodText= (TextView) itemView.findViewById(R.id.tv_payment_period);
            this.dateText= (TextView) itemView.findViewById(R.id.tv_payment_date);
            this.capitalText= (TextView) itemView.findViewById(R.id.tv_payment_capital);
            this.interestText= (TextView) itemView.findViewById(R.id.tv_payment_interest);
            this.statusIcon= (ImageView) itemView.findViewById(R.id.iv_payment_status);
        }
    }

    public static class LoadMoreHolder extends RecyclerView.ViewHolder{
        public TextView loadingText;
        public LoadMoreHolder(View itemView) {
            super(itemView);
            loadingText= (TextView) itemView.findViewById(R.id.tv_load_more);
        }
    }

    public void addItem(OrderRecord record){
        items.add(record);
        // The record is appended, so the insertion is reported at the new last index.
        notifyItemInserted(items.size()-1);
    }

    public void addItems(ArrayList<OrderRecord> records){
        items.addAll(records);
        // A bulk append refreshes every row rather than reporting a range.
        notifyDataSetChanged();
    }

    public void removeItem(int position){
        // Removing shifts the later records down by one. Rows here hold no position-bound
        // listeners, so only the removal is reported.
        items.remove(position);
        notifyItemRemoved(position);
    }


}
