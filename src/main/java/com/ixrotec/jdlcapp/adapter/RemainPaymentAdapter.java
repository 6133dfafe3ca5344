/*
 * Lists remaining payments in a RecyclerView. Each OrderRecord's status (0 or 1) selects either a
 * payment row or a load-more footer. The adapter owns its list, which starts empty and changes
 * only through addItem, addItems and removeItem, each paired with a notify call. A payment row
 * shows a date taken from the title, the subtitle as its content, and the sum of content and
 * remark parsed as numbers. That sum is formatted and colored by UiUtils.colorTwoAndTailSized.
 */
package com.ixrotec.jdlcapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.model.OrderRecord;
import com.ixrotec.jdlcapp.util.UiUtils;

import java.util.ArrayList;

public class RemainPaymentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private static final String TAG=RemainPaymentAdapter.class.getSimpleName();
    private ArrayList<OrderRecord> items;
    private Context context;

    public RemainPaymentAdapter(Context context){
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
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.remain_payment_list_item, parent, false);
                holder=new PaymentHolder(view);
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
                PaymentHolder paymentHolder= (PaymentHolder) holder;
                bindPaymentItem(position, paymentHolder);
                break;
            case 1:
                LoadMoreHolder loadMoreHolder= (LoadMoreHolder) holder;
                // Footer rows carry no record data; they only show the loading text.
                loadMoreHolder.loadingText.setText("努力加载中...");
                break;
        }
    }

    private void bindPaymentItem(int position, PaymentHolder holder) {
        if(items.size()>0){
            OrderRecord orderRecord=items.get(position);
            String dateStr="";
            if(orderRecord.title.length()>11){
                dateStr=orderRecord.title.substring(0, 11);
            }
            holder.dateText.setText(dateStr);
            holder.contentText.setText(orderRecord.subtitle);
            // content and remark must both parse as doubles. Double.valueOf throws
            // NumberFormatException on other text and NullPointerException on null, so one bad
            // record fails the bind. For example, 1000 and 5.5 sum to 1005.5 before formatting.
            double amount= Double.valueOf(orderRecord.content);
            double fee=Double.valueOf(orderRecord.remark);
            // The shown amount is principal plus fee, placed between the two-character prefix 金额
            // and the suffix 元.
            String moneyStr="金额"+UiUtils.formatMoney(amount+fee)+"元";
            UiUtils.colorTwoAndTailSized(holder.amountText, moneyStr, context.getResources().getColor(R.color.text_color_dark_black),
                    context.getResources().getColor(R.color.text_color_orange), 13);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the record's status field itself, so the data decides whether a row is
        // a payment or the footer.
        return items.get(position).status;
    }

    public static class PaymentHolder extends RecyclerView.ViewHolder{
        public View rootView;
        public TextView contentText, dateText, amountText;

        public PaymentHolder(View itemView) {
            super(itemView);
            rootView=itemView;
            bindViews(rootView);
        }

        private void bindViews(View itemView) {
            this.contentText= (TextView) itemView.findViewById(R.id.tv_pay_content);
            this.dateText= (TextView) itemView.findViewById(R.id.tv_pay_date);
            this.amountText= (TextView) itemView.findViewById(R.id.tv_pay_amount);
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
