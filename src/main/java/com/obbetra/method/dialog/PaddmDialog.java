/*
 * Shows the cart for a tablet-style menu as a dialog sized to two thirds of the screen dimensions
 * passed in the bundle. The list inside is filled by PaddmDialogAdapter from the given groups, and
 * it also updates a total-price label. Only one such dialog is open at a time because the dialog
 * instance is static and is cancelled before a new one is built. Its two image buttons share one
 * listener: confirm opens PaddmActivity, back opens a menu activity, and the dialog is closed
 * after either.
 */
package com.obbetra.method.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obbetra.activity.MenuActivity;
import com.obbetra.activity.MenuScrollActivity;
import com.obbetra.activity.PaddmActivity;
import com.obbetra.activity.R;
import com.obbetra.activity.support.FinalSupport;
import com.obbetra.adapter.PaddmDialogAdapter;
import com.obbetra.dao.PaddmDao;
import com.obbetra.entity.GroupEntity;
import com.obbetra.method.IntentMethod;
import com.obbetra.util.Convert;

import java.util.List;

/**
 *
 * <pre>
 * 类 描 述 : 平板选菜单
 * 传递参数 bundle 数据包
 * context 上下文 显示dialog窗体
 * listGroup 点单分类
 * </pre>
 */
public class PaddmDialog extends BaseDialog{

    private Context context;
    /**
     * This field is static, so every PaddmDialog instance shares one live dialog, and cartDialog
     * closes the one already shown before replacing it.
     */
    private static android.app.Dialog dialogView;
    private PaddmDao paddmDao;
    private List<GroupEntity> listGroup;
    private Bundle bundle;
    private LayoutInflater layoutInflater;

    private int phoneWidth;
    private int phoneHeight;

    SharedPreferences pre;

    public PaddmDialog(Context context,Bundle bundle,List<GroupEntity> listGroup) {

        this.bundle = bundle;
        this.context = context;
        this.listGroup = listGroup;
        paddmDao = new PaddmDao(context);
        //获取手机尺寸
        phoneWidth = bundle.getInt("phoneWidth");
        phoneHeight = bundle.getInt("phoneHeight");
        // Integer two thirds of the bundle values; for example, 1200 x 900 becomes 800 x 600 and
        // is passed to setLayout.
        phoneWidth = phoneWidth * 2 / 3;
        phoneHeight = phoneHeight * 2 / 3;

        Log.i("phoneWidth", "" + phoneWidth);
        Log.i("phoneHeight", "" + phoneHeight);

        layoutInflater = LayoutInflater.from(context);

        // The flag is read from the "MenuItem" preferences file each time the cart is built, so
        // later changes to it take effect.
        pre = context.getSharedPreferences("MenuItem", Context.MODE_PRIVATE);
    }

    public void cartDialog() {

        // Cancelling the earlier dialog first avoids stacking a second cart window over it.
        if (dialogView != null) {
            dialogView.cancel();
        }

        View view = layoutInflater.inflate(R.layout.cart_menu_main, null);

        dialogView = new android.app.Dialog(this.context, R.style.login_dialog_style);

        initDialog(view);

        dialogView.setContentView(view);
        Window dialogWindow = dialogView.getWindow();
        // A fresh LayoutParams resets the window attributes, and the following setLayout then sets
        // the width and height explicitly.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        dialogWindow.setAttributes(lp);
        dialogWindow.setLayout(phoneWidth, phoneHeight);
        dialogView.show();
        // A touch outside closes the dialog without running allListener, so no activity is opened
        // in that case.
        dialogView.setCanceledOnTouchOutside(true);
        dialogView.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private void initDialog(View view) {
        ImageView ivBack = (ImageView) view.findViewById(R.id.cart_menu_main_iv_back);
        ImageView ivSure = (ImageView) view.findViewById(R.id.cart_menu_main_iv_sure);
        ListView lvCart = (ListView) view.findViewById(R.id.cart_menu_main_lv_content);
        TextView tvTotalPrice = (TextView) view.findViewById(R.id.cart_menu_main_tv_total_price);

        // Defaults to true when the key has never been written.
        boolean padVip = pre.getBoolean("padVip", true);
        // The adapter receives the total-price view so it can refresh the total itself. The true
        // argument and the padVip flag are passed through to it.
        lvCart.setAdapter(new PaddmDialogAdapter(this.context, lvCart, bundle, this.listGroup, true, tvTotalPrice,padVip));

        // The tags let the one shared listener tell the two buttons apart.
        ivBack.setTag("back");
        ivSure.setTag("sure");
        ivBack.setOnClickListener(allListener);
        ivSure.setOnClickListener(allListener);
    }

    View.OnClickListener allListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is compared case-insensitively. A tag matching neither "sure" nor "back"
            // opens nothing, but the dialog is still cancelled below.
            String tag = Convert.getString(v.getTag(), "back");
            if (tag.equalsIgnoreCase("sure")) {
                IntentMethod.intent(context, PaddmActivity.class, false);
            } else if (tag.equalsIgnoreCase("back")) {
                // FinalSupport.USE_SCROLL_VIEW chooses which menu activity "back" returns to.
                if (FinalSupport.USE_SCROLL_VIEW) {
                    IntentMethod.intent(context, MenuScrollActivity.class, false);
                } else {
                    IntentMethod.intent(context, MenuActivity.class, false);
                }
            }
            // This runs after either navigation, so the cart window never stays open over the new
            // activity.
            dialogView.cancel();
        }
    };

}
