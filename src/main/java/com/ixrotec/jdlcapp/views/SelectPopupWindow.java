/*
 * Drop-down popup that lists given strings in a three-column RecyclerView grid and remembers which
 * one was tapped. The constructor inflates popupwindow_layout, sizes the window to the display
 * width and to its content height, and attaches a SelectAdapter. Each bound row gets an
 * ItemClickListener that writes its position back through setSelectedIndex and dismisses the
 * window. toggleDropDown shows or hides it under an anchor.
 */
package com.ixrotec.jdlcapp.views;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixrotec.jdlcapp.R;

public class SelectPopupWindow extends PopupWindow {
    /**
     * Stays 0 until a row is tapped, so before any tap it reads the same as picking the first
     * item.
     */
    private int selectedIndex;

    public SelectPopupWindow(Activity activity, String[] selectItems) {
        LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popupwindow_layout, null);

        setContentView(view);

        setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        // Focusable lets the window take input, including the back key that dismisses it.
        setFocusable(true);
        setOutsideTouchable(false);
        update();
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

        RecyclerView listView = (RecyclerView)view.findViewById(R.id.list_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
        listView.setLayoutManager(gridLayoutManager);
        listView.setAdapter(new SelectAdapter(selectItems, this));
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void toggleDropDown(View anchor) {
        if (!this.isShowing()) {
            // The offset uses the anchor's declared layout width, not its measured one: 200 px
            // gives 100, match_parent (-1) gives 0 and wrap_content (-2) gives -1.
            this.showAsDropDown(anchor, anchor.getLayoutParams().width / 2, 0);
        } else {
            this.dismiss();
        }
    }

    static class SelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private String[] items;
        /**
         * Package-visible so ItemClickListener can reach the popup.
         */
        SelectPopupWindow owner;

        public SelectAdapter(String[] items, SelectPopupWindow owner) {
            this.items = items;
            this.owner = owner;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.plan_list_item, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ItemViewHolder vh = (ItemViewHolder)holder;
            vh.textView.setText(items[position]);
            // A fresh listener per bind carries this position, and rebinding a recycled row
            // replaces it.
            vh.rootView.setOnClickListener(new ItemClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return items.length;
        }

        public static class ItemViewHolder extends RecyclerView.ViewHolder {
            public View rootView;
            public TextView textView;

            public ItemViewHolder(View view) {
                super(view);

                rootView = view;
                textView = (TextView)view.findViewById(R.id.tv_item_text);
            }
        }
    }
}
