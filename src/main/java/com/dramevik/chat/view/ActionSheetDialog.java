/*
 * Bottom-anchored action sheet used in a fluent style: the constructor caches the default display,
 * build() inflates the sheet layout and creates the Dialog, addItem() queues rows, and show()
 * turns the queued rows into clickable text views before displaying. A row click runs that row's
 * listener and then dismisses the sheet; the cancel row only dismisses. setCanceledOnTouchOutside
 * and setCancelable call the dialog field directly, and show() uses the views found in build(), so
 * build() has to run before those setters and before show().
 */
package com.dramevik.chat.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dramevik.chat.R;

import java.util.ArrayList;
import java.util.List;

public class ActionSheetDialog {
    private Context context;
    private Dialog dialog;
    /**
     * itemView is reassigned for every row in setSheetItems, so after the loop it holds only the
     * last row's text view.
     */
    private TextView titleView, cancelView,itemView;
    private ScrollView scrollView;
    private LinearLayout contentLayout;
    /**
     * Null until the first addItem call; setSheetItems treats null and empty alike.
     */
    private List<SheetItem> items;
    /**
     * Supplies the sheet's minimum width and, with seven or more items, the capped scroll height.
     */
    private Display display;

    public ActionSheetDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            display = windowManager.getDefaultDisplay();
        }
    }

    /** * 设置Dialog是否可取消 */
    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        // dialog is only created in build(), so calling this before build() fails with a
        // NullPointerException.
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /** * 设置Dialog是否可通过返回键取消 */
    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    /** * 构建Dialog外观及实例化 */
    public ActionSheetDialog build() {
        View view = LayoutInflater.from(context).inflate(R.layout.toast_view_actionsheet, null);
        // The root is stretched to the full display width so the sheet spans the screen.
        view.setMinimumWidth(display.getWidth());

        scrollView = (ScrollView) view.findViewById(R.id.sLayout_content);
        contentLayout = (LinearLayout) view.findViewById(R.id.lLayout_content);
        titleView = (TextView) view.findViewById(R.id.txt_title);
        cancelView = (TextView) view.findViewById(R.id.txt_cancel);
        cancelView.setTextColor(Color.parseColor("#FD4A2E"));
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Cancel only dismisses; no item listener is called.
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            // LEFT|BOTTOM with zero offsets pins the window to the lower-left corner, so
            // full-width content sits flush along the bottom edge.
            dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
            android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0;
            lp.y = 0;
            dialogWindow.setAttributes(lp);
        }
        return this;
    }

    /**
     * Rows are inflated only here, so items added after build() still appear; each call to show()
     * rebuilds the rows from the current items.
     */
    public void show() {
        contentLayout.removeAllViews();
        setSheetItems();
        dialog.show();
    }

    /** * 设置条目布局 */
    private void setSheetItems() {
        // With no items no rows are added, but show() still displays the title and cancel parts.
        if (items == null || items.size() <= 0) {
            return;
        }

        int size = items.size();
        // With seven or more rows the scroll area is capped at half the screen height, e.g. a 1920
        // px tall display gives 960 px, so long lists scroll; fewer rows keep the layout's own
        // height.
        if (size >= 7) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
            params.height = display.getHeight() / 2;// 高度设置为屏幕的一半
            scrollView.setLayoutParams(params);
        }

        LayoutInflater inflater = LayoutInflater.from(context);

        for (final SheetItem item : items) {
            String strItem = item.text;
            SheetItemColor color = item.color;
            // Copied into final locals so each row's click handler keeps its own item and
            // listener.
            final OnSheetItemClickListener listener = item.listener;
            View v = inflater.inflate(R.layout.actionsheet_item,null);
            itemView = (TextView) v.findViewById(R.id.tv_actionsheet_item);
            itemView.setText(strItem);
            // A null color falls back to Blue.
            if(color==null){
                itemView.setTextColor(Color.parseColor(SheetItemColor.Blue.getName()));
            }else{
                itemView.setTextColor(Color.parseColor(color.getName()));
            }
            // Converts 45 dp to pixels with rounding, e.g. density 3.0 gives 135.5, truncated to
            // 135.
            int pix = (int) (45 * context.getResources().getDisplayMetrics().density + 0.5f);//将dip转为pix 标准
            RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, pix);
            itemView.setLayoutParams(itemParams);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The listener runs before dismissal and receives the SheetItem of the clicked
                    // row.
                    if (listener != null)
                        listener.onItemClick(item);
                    dialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // The inflated root v, not itemView, is added, so each row keeps its own wrapper from
            // the item layout.
            contentLayout.addView(v);
        }


    }

    /**
     * Each constant holds a #RRGGBB string that setSheetItems passes to Color.parseColor.
     */
    public enum SheetItemColor {
        Blue("#037BFF"), Red("#FD4A2E"),BLACK_222222("#222222");

        private String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }


    /** * 添加条目 * * @param strItem * @param color * @param listener */
    public ActionSheetDialog addItem(String strItem, SheetItemColor color,
                                     OnSheetItemClickListener listener) {
        // Lazily creates the list; insertion order is the row order shown by show().
        if (items == null) {
            items = new ArrayList<SheetItem>();
        }
        items.add(new SheetItem(strItem, color, listener));
        return this;
    }

    /** * 条目类 */
    public class SheetItem {
        String text;
        SheetItemColor color;
        OnSheetItemClickListener listener;

        private SheetItem(String text, SheetItemColor color, OnSheetItemClickListener listener) {
            this.text = text;
            this.color = color;
            this.listener = listener;
        }
    }

    /** * 接口 */
    public interface OnSheetItemClickListener {
        void onItemClick(SheetItem item);
    }
}
