/*
 * Shows a dialog listing pre-placed orders, with a search box that filters them as the user types.
 * The dialog is sized from the screen dimensions in the bundle: half the width plus 30, and two
 * thirds of the height plus 50. The list is shown through PreOrderAdapter, which also receives the
 * dialog itself. The dialog instance is static, so opening one closes any earlier one. A red
 * empty-state label is shown instead of the list when there are no orders, or when a search
 * matches none.
 */
package com.obbetra.method.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obbetra.activity.R;
import com.obbetra.adapter.PreOrderAdapter;
import com.obbetra.util.Convert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *
 * <pre>
 * 类 描 述 : 预下单；复制方式
 * 传递参数
 * （1）context 上下文
 * （2）bundle()
 * （3）orderList 订单集合
 *
 * </pre>
 */
public class PreOrderDialog extends BaseDialog {

    private Context context;
    private int phoneWidth;
    private int phoneHeight;
    private LayoutInflater layoutInflater;

    /**
     * This is the full, unfiltered list. Every search filters from this list, so a shorter search
     * text can bring back rows that a longer one hid.
     */
    private List<HashMap<String, Object>> orderList;

    //界面相关UI;
    TextView tvNullorders;
    private EditText etSearch;
    private ListView lvPreOrders;

    //实际化用的view;
    private static android.app.Dialog dialogView;

    public PreOrderDialog(Context context,
                       Bundle bundle,
                       List<HashMap<String, Object>> orderList) {

        this.context = context;
        this.orderList = orderList;
        // 768 is used for any dimension missing from the bundle.
        phoneWidth = bundle.getInt("phoneWidth", 768);
        phoneHeight = bundle.getInt("phoneHeight", 768);

        // Integer arithmetic: with the 768 defaults this gives a width of 414 and a height of 512
        // + 50 = 562.
        phoneWidth = phoneWidth / 2 + 30;
        phoneHeight = (phoneHeight * 2 / 3) + 50;

        Log.i("phoneWidth", "" + phoneWidth);
        Log.i("phoneHeight", "" + phoneHeight);

        layoutInflater = LayoutInflater.from(context);
    }

    public void dialog() {

        // Closes the dialog shown by any earlier call, since the static field holds only one.
        if (dialogView != null) {
            dialogView.cancel();
        }

        View view = layoutInflater.inflate(R.layout.orders_main, null);

        // Made before initDialog, which hands it to the list's adapter.
        dialogView = new android.app.Dialog(context, R.style.login_dialog_style);
        initDialog(view);

        dialogView.setContentView(view);
        dialogView.show();
        // Here the size is applied after show(), on the window that now exists.
        dialogView.getWindow().setLayout(phoneWidth, phoneHeight);
        dialogView.setCanceledOnTouchOutside(true);
        //始终隐藏软键盘
        dialogView.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * 初始化控件
     * @param view
     */
    private void initDialog(View view) {

        ImageView ivClose = (ImageView) view.findViewById(R.id.orders_main_iv_close);
        etSearch = (EditText) view.findViewById(R.id.orders_main_et_search);
        tvNullorders = (TextView) view.findViewById(R.id.orders_main_tv_null_orders);
        lvPreOrders = (ListView) view.findViewById(R.id.orders_main_lv_pre_orders);

        //搜索预定订单
        etSearch.addTextChangedListener(watcher);

        // Both views are hidden first, and exactly one is then made visible according to whether
        // any orders exist.
        lvPreOrders.setVisibility(View.GONE);
        tvNullorders.setVisibility(View.GONE);
        tvNullorders.setTextColor(Color.RED);
        // Both a null list and an empty list show the red empty-state label.
        if (orderList != null && orderList.size() > 0) {
            lvPreOrders.setVisibility(View.VISIBLE);
            lvPreOrders.setAdapter(new PreOrderAdapter(context, lvPreOrders, orderList, phoneWidth, dialogView));
        } else {
            tvNullorders.setVisibility(View.VISIBLE);
        }

        ivClose.setOnClickListener(allListener);
    }

    //提供关闭窗口接口
    View.OnClickListener allListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialogView.cancel();
        }
    };


    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The search text is matched as a case-sensitive substring.
            String search = Convert.getString(etSearch.getText(), "0");
            List<HashMap<String, Object>> orderListResult = new ArrayList<HashMap<String, Object>>();
            if (orderList != null && orderList.size() > 0) {
                // Each order's orderId and tableId are read as strings, with "0" given to Convert
                // when a value is absent.
                for (HashMap<String, Object> map : orderList) {
                    String orderId = Convert.getString(map.get("orderId"), "0");
                    String tableId = Convert.getString(map.get("tableId"), "0");
                    // An order matches on either field. For example, searching "12" keeps an order
                    // with orderId "A120" and also one with tableId "12".
                    if (orderId.indexOf(search) != -1 || tableId.indexOf(search) != -1) {
                        orderListResult.add(map);
                    }
                }
            }

            // Each search builds a new adapter over a filtered copy, empty when nothing matches;
            // orderList itself is never changed by searching.
            if (orderListResult != null && orderListResult.size() > 0) {
                tvNullorders.setVisibility(View.GONE);
            } else {
                tvNullorders.setVisibility(View.VISIBLE);
            }
            // The filtered adapter also receives the shared dialog, as the first adapter did.
            lvPreOrders.setAdapter(new PreOrderAdapter(context, lvPreOrders, orderListResult, phoneWidth, dialogView));

        }
    };

}
