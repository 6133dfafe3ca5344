/*
 * Shows a list of bank cards in a RecyclerView, with one of two row layouts chosen for each entry.
 * addBanks appends entries and clear empties them, and each call redraws the whole list. Safe card
 * rows bind city and branch inputs in read-only mode. Each of these rows gets a
 * BankEditClickListener that toggles editing and posts saved changes. context and progressBar are
 * package-visible so that the listener and SaveBankCallback can show toasts and toggle the
 * progress bar while a save is in flight.
 */
package com.ixrotec.jdlcapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.model.BankInfo;
import com.ixrotec.jdlcapp.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Two row types, read from BankInfo.uniqFlag. Type 0 is a plain card row. Type 1 is a safe card
 * row with editable city and branch fields.
 */
public class BankCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = BankCardAdapter.class.getSimpleName();

    /**
     * Used by BankEditClickListener to build the edit helper and by both it and SaveBankCallback
     * to show toasts.
     */
    Context context;
    /**
     * Shown by BankEditClickListener when a save post is sent, and hidden again by
     * SaveBankCallback on success or error.
     */
    ProgressBar progressBar;
    /**
     * Starts empty and changes only through addBanks and clear. Every row reads its entry from
     * here by adapter position.
     */
    private List<BankInfo> banks = new ArrayList<>();

    public BankCardAdapter(Context context, ProgressBar progressBar) {
        this.context = context;
        this.progressBar = progressBar;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case 0:
                // attachToRoot is false, so RecyclerView attaches the row itself while parent
                // still supplies the layout params.
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.withdraw_bank_list_item, parent, false);
                holder = new BankHolder(itemView);
                break;
            case 1:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.withdraw_bank_list_item_safe, parent, false);
                holder = new SafeBankHolder(itemView);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The casts rely on onCreateViewHolder having built the matching holder class for the same
        // view type.
        switch (getItemViewType(position)) {
            case 0:
                bindBankItem(position, (BankHolder)holder);
                break;
            case 1:
                bindSafeBankItem(position, (SafeBankHolder)holder);
                break;
        }
    }

    private void bindBankItem(int position, BankHolder holder) {
        // The size check only skips binding when the list is empty. With entries present, position
        // is taken to be in range.
        if (banks.size() > 0) {
            BankInfo bank = banks.get(position);
            holder.bankNameView.setText(bank.bankName);

            // Every 'X' in bankCardNum is shown as '*'. For example, "12XX34" becomes "12**34".
            String bankNo = bank.bankCardNum.replace('X', '*');
            holder.bankNoView.setText(bankNo);

            // 设置银行卡logo
            String iconName = "icon_bank_" + bank.bankCode.toLowerCase();
            // The logo is found by name: "icon_bank_" plus bankCode in lower case. For example,
            // "XY" becomes icon_bank_xy, so a drawable with that name must exist.
            int logoIdentify = UiUtils.getDrawableId(iconName);
            holder.logoView.setImageResource(logoIdentify);

        }
    }

    private void bindSafeBankItem(int position, SafeBankHolder holder) {
        if (banks.size() > 0) {
            final BankInfo bank = banks.get(position);

            holder.bankNameView.setText(bank.bankName);

            // The card number is masked the same way as on plain rows.
            String bankNo = bank.bankCardNum.replace('X', '*');
            holder.cardNoView.setText(bankNo);

            // 设置银行卡logo
            String iconName = "icon_bank_" + bank.bankCode.toLowerCase();
            int logoIdentify = UiUtils.getDrawableId(iconName);
            holder.logoView.setImageResource(logoIdentify);

            // Rebinding always writes the stored bankCity and bankBranch back into the inputs,
            // replacing whatever text a recycled row held.
            holder.bankCityInput.setText(bank.bankCity);
            holder.bankBranchInput.setText(bank.bankBranch);
            // Both focusable flags are cleared so that neither keys nor touch can focus the
            // inputs. Only BankEditClickListener turns them back on.
            holder.bankBranchInput.setFocusable(false);
            holder.bankCityInput.setFocusable(false);
            holder.bankCityInput.setFocusableInTouchMode(false);
            holder.bankBranchInput.setFocusableInTouchMode(false);

            // 给编辑按钮添加点击监听
            final boolean[] editingFlag = {false};
            // editingFlag is a one-element array so the listener can flip it between clicks. A
            // fresh array on every bind starts the row in view mode, matching the unfocusable
            // inputs above.
            holder.editButton.setOnClickListener(new BankEditClickListener(this, editingFlag, holder, bank));
        }
    }

    @Override
    public int getItemCount() {
        return banks.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes straight from uniqFlag of each entry, so it must be 0 or 1.
        return banks.get(position).uniqFlag;
    }

    /**
     * Appends to the current entries rather than replacing them, so call clear first to reload.
     * notifyDataSetChanged then rebinds every row.
     */
    public void addBanks(List<BankInfo> banks) {
        this.banks.addAll(banks);
        notifyDataSetChanged();
    }

    /**
     * Empties the list and redraws, leaving getItemCount at 0.
     */
    public void clear() {
        banks.clear();
        notifyDataSetChanged();
    }

    /**
     * Caches the three views of the plain card layout once, so binding does not search the view
     * tree again.
     */
    public static class BankHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView bankNameView;
        public TextView bankNoView;
        public ImageView logoView;


        public BankHolder(View v) {
            super(v);
            itemView = v;
            bindViews(itemView);
        }

        private void bindViews(View itemView) {

            bankNameView = (TextView) itemView.findViewById(R.id.tv_bank_name);
            bankNoView = (TextView) itemView.findViewById(R.id.tv_bank_no);
            logoView = (ImageView) itemView.findViewById(R.id.iv_bank_logo);
        }
    }

    /**
     * Caches the views of the safe card layout, including the two inputs and the edit control that
     * BankEditClickListener toggles.
     */
    public static class SafeBankHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView bankNameView;
        public TextView cardNoView;
        public ImageView logoView;
        public EditText bankCityInput;
        public EditText bankBranchInput;
        public TextView editButton;


        public SafeBankHolder(View v) {
            super(v);
            itemView = v;
            bindViews(itemView);
        }

        private void bindViews(View itemView) {

            bankNameView = (TextView) itemView.findViewById(R.id.tv_bank_name);
            cardNoView = (TextView) itemView.findViewById(R.id.tv_card_no);
            logoView = (ImageView) itemView.findViewById(R.id.iv_bank_logo);
            bankCityInput = (EditText) itemView.findViewById(R.id.et_bank_location);
            bankBranchInput = (EditText) itemView.findViewById(R.id.et_bank_branch);
            editButton = (TextView) itemView.findViewById(R.id.tv_edit);
        }
    }

}
