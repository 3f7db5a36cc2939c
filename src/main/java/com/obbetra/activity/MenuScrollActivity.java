/*
 * Runs the main ordering screen. It places a title bar, a column of promotion buttons and a
 * category list at absolute positions, then fills a paged dish grid from the local database
 * through GridViewScroll. Taps on the buttons, the language switch and the search box all go
 * through initProgress. That method shows a progress dialog, does any slow work on a worker thread
 * and posts a code to MyShichHandler, which rebuilds views on the looper that built the activity.
 * The workers fill menuList, orderList and listGroup, and the handler reads them. When the
 * configured interval is not zero, a Timer periodically runs SoldOutTask to copy the server's
 * stock counts into tb_menu.
 */
package com.obbetra.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.obbetra.dao.CategoryDao;
import com.obbetra.dao.MenuDao;
import com.obbetra.dao.PaddmDao;
import com.obbetra.entity.CategoryEntity;
import com.obbetra.entity.GroupEntity;
import com.obbetra.entity.MenuEntity;
import com.obbetra.method.IntentMethod;
import com.obbetra.method.dialog.LoginDialog;
import com.obbetra.method.dialog.PaddmDialog;
import com.obbetra.scroll.CategoryScrollAdapter;
import com.obbetra.scroll.GridViewScroll;
import com.obbetra.scroll.PageControlView;
import com.obbetra.scroll.ScrollLayout;
import com.obbetra.util.Assert;
import com.obbetra.util.Convert;
import com.obbetra.util.ServiceConn;
import com.obbetra.util.supper.CreateLog;
import com.obbetra.util.supper.ShareFile;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings({"rawtypes", "unchecked"})
public class MenuScrollActivity extends BaseActivity {
    // Created only when null in initActivity and, being static, kept across instances, so a later
    // screen reuses the same map.
    public static HashMap<String, Bitmap> contentBitmap;
    private DisplayImageOptions options;
    private ImageView ivTitleBar;
    private ImageView ivRecom;
    private ImageView ivSpecial;
    private ImageView ivHost;
    private ImageView ivSign;
    private ListView lvCate;
    private ImageView ivSetup;
    private ImageView ivCart;
    private ImageView ivMore;
    private ImageView ivSwitch;
    private Button btnCartNum;
    private Button btnPreOrders;
    private EditText etSearch;
    private MenuDao menuDao;
    private PaddmDao paddmDao;
    List<HashMap<String, Object>> orderList;
    private PageControlView pageControl;
    private ScrollLayout scrollLayout;
    private List<MenuEntity> menuList;
    private boolean shareRecom;
    private boolean shareHost;
    private boolean shareSpecial;
    private boolean shareSign;
    private boolean shareLan;
    private boolean sharePreOrder;
    private Bundle bundle;
    // Set in onCreate to the latest instance; the DAOs, adapter, grids, dialogs and intents in
    // this class are all built with it as their context.
    public static MenuScrollActivity menuScrollActivity;
    // Category that a search filters; initActivity sets it to the first category returned by
    // CategoryDao.
    public static int currentCategoryId;
    // Stays 1 when CategoryDao returns null or an empty list, so the first grid then queries
    // category 1.
    private int categoryId = 1;
    private List<GroupEntity> listGroup;
    // Sold-out refresh interval in minutes, kept as a string; 0 turns the timer off.
    private String shareTime;
    private Timer timer;
    private static final String TAG_CART = "cart";
    private static final String TAG_MORE = "more";
    private static final String TAG_LAN = "lan";
    private static final String TAG_SETUP = "setup";
    private static final String TAG_PRE_ORDER = "preOrder";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_scroll_main);
        // Stored before initActivity, which builds every DAO and view with this reference.
        menuScrollActivity = this;
        Log.i("loade", getExternalCacheDir() + "");
        initActivity();
    }

    private void initActivity() {
        if (contentBitmap == null) {
            contentBitmap = new HashMap<String, Bitmap>();
        }
        // Images are cached in memory and on disk, drawn unscaled in RGB_565, and replaced by the
        // small default picture when loading fails; the same options go to the category adapter
        // and to every grid.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnFail(R.drawable.small_default)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.NONE).build();
        scrollLayout = (ScrollLayout) findViewById(R.id.ScrollLayoutTest);
        pageControl = (PageControlView) findViewById(R.id.pageControl);
        Log.e("****************", "**************");
        menuDao = new MenuDao(menuScrollActivity);
        paddmDao = new PaddmDao(menuScrollActivity);
        // Stored preferences decide which side buttons show, the language and whether the
        // pre-order button shows; all but the pre-order button default to shown.
        shareRecom = pre.getBoolean("padRecom", true);
        shareHost = pre.getBoolean("padHost", true);
        shareSpecial = pre.getBoolean("padSpecial", true);
        shareSign = pre.getBoolean("padSign", true);
        shareLan = pre.getBoolean("padLan", true);
        sharePreOrder = pre.getBoolean("padPreOrder", false);
        shareTime = pre.getString(ShareFile.shareGqingTime, ShareFile.shareGqingvalue);
        ivTitleBar = (ImageView) findViewById(R.id.menu_scroll_main_iv_title_bar);
        ivRecom = (ImageView) findViewById(R.id.menu_scroll_main_iv_recom);
        ivHost = (ImageView) findViewById(R.id.menu_scroll_main_iv_host);
        ivSpecial = (ImageView) findViewById(R.id.menu_scroll_main_iv_special);
        ivSign = (ImageView) findViewById(R.id.menu_scroll_main_iv_sign);
        lvCate = (ListView) findViewById(R.id.menu_scroll_main_lv_cate);
        ivSetup = (ImageView) findViewById(R.id.menu_scroll_main_iv_setup);
        ivCart = (ImageView) findViewById(R.id.menu_scroll_main_iv_cart);
        ivMore = (ImageView) findViewById(R.id.menu_scroll_main_iv_more);
        ivSwitch = (ImageView) findViewById(R.id.menu_scroll_main_iv_switch);
        btnCartNum = (Button) findViewById(R.id.menu_scroll_main_btn_num);
        btnPreOrders = (Button) findViewById(R.id.menu_scroll_main_btn_pre_orders);
        etSearch = (EditText) findViewById(R.id.menu_scroll_main_et_search);
        etSearch.addTextChangedListener(watcher);
        int x = 0;
        int y = 0;
        int w = 0;
        int h = 70;
        int bh = 60;
        // The side column is one sixth of the screen width, e.g. 213 px on a 1280 px screen; the
        // search box, side buttons, category list and the grid's left edge all use it.
        w = phoneWidth / 6;
        ivTitleBar.setLayoutParams(createParams(phoneWidth, 90, x, y));
        etSearch.setLayoutParams(createParams(w + 30, 60, 20, 10));
        // Top bar buttons are placed right to left, 150 px apart. On a 1280 px screen: more at
        // 1130, cart at 980 with its count badge at 985, setup at 830, pre-order at 680.
        int pointx = phoneWidth - 150;
        ivMore.setLayoutParams(createParams(140, 100, pointx, 0));
        pointx = pointx - 150;
        ivCart.setLayoutParams(createParams(140, 100, pointx, 0));
        btnCartNum.setLayoutParams(createParams(60, 30, pointx + 5, 5));
        int cartNum = paddmDao.paddmCartNum();
        btnCartNum.setVisibility(View.GONE);
        btnCartNum.setTextColor(Color.WHITE);
        btnCartNum.setTextSize(12.0f);
        // The badge shows only when the cart count is above zero; otherwise it stays gone.
        if (cartNum > 0) {
            btnCartNum.setText(String.valueOf(cartNum));
            btnCartNum.setVisibility(View.VISIBLE);
        }
        pointx = pointx - 150;
        ivSetup.setLayoutParams(createParams(140, 100, pointx, 0));
        btnPreOrders.setVisibility(View.GONE);
        pointx = pointx - 150;
        btnPreOrders.setLayoutParams(createParams(140, 100, pointx, 0));
        // With the pre-order button hidden, pointx moves 100 px right so the switch takes part of
        // the freed space: at 1280 px it lands at 630 instead of 530.
        if (sharePreOrder) {
            btnPreOrders.setVisibility(View.VISIBLE);
        } else {
            pointx = pointx + 100;
        }
        pointx = pointx - 150;
        ivSwitch.setLayoutParams(createParams(140, 100, pointx, 0));
        pointx = pointx - 100;
        // Side buttons stack down a column at x = 3, and y grows only for buttons that are shown,
        // so a hidden button takes no space.
        x = 3;
        ivRecom.setVisibility(View.GONE);
        ivHost.setVisibility(View.GONE);
        ivSpecial.setVisibility(View.GONE);
        ivSign.setVisibility(View.GONE);
        // larger screens get taller side buttons; the top offset stays at h
        int ivHeight;
        if (phoneWidth > 1280) {
            ivHeight = h + 50;
            bh = bh + 50;
        } else {
            ivHeight = h;
        }
        // Trace with all four shown on a 1280 px screen (bh 60, height 70): recom at y 60, host
        // 130, special 190, sign 250, so the category list starts at 330. Above 1280 px bh is 110
        // and the first step is cut back by 50: recom 60, host 180, special 290, sign 400, list
        // 530.
        if (shareRecom) {
            y = y + bh;
            ivRecom.setVisibility(View.VISIBLE);
            if (phoneWidth > 1280) {
                y = y - 50;
            }
            ivRecom.setLayoutParams(createParams(w, ivHeight, x, y));
        }
        if (shareHost) {
            y = y + bh + 10;
            ivHost.setVisibility(View.VISIBLE);
            ivHost.setLayoutParams(createParams(w, ivHeight, x, y));
        }
        if (shareSpecial) {
            y = y + bh;
            ivSpecial.setVisibility(View.VISIBLE);
            ivSpecial.setLayoutParams(createParams(w, ivHeight, x, y));
        }
        if (shareSign) {
            y = y + bh;
            ivSign.setVisibility(View.VISIBLE);
            ivSign.setLayoutParams(createParams(w, ivHeight, x, y));
        }
        if (shareLan) {
            ivSwitch.setImageResource(R.drawable.switch_china);
        } else {
            ivSwitch.setImageResource(R.drawable.switch_other);
        }
        y = y + bh + 20;
        // The list fills the rest of the column below the buttons, leaving 20 px at the bottom.
        lvCate.setLayoutParams(createParams(w, phoneHeight - y - 20, x, y));
        // The grid and its page indicator share the origin (w, 70): right of the column and below
        // the title bar.
        scrollLayout.setLayoutParams(createParams(phoneWidth - w, phoneHeight - h, w, h));
        pageControl.setLayoutParams(createParams(phoneWidth - w, 20, w, h));
        // Sizes handed to the adapter and to every GridViewScroll; height is the screen height
        // less 80.
        bundle = new Bundle();
        bundle.putInt("phoneWidth", phoneWidth);
        bundle.putInt("phoneHeight", phoneHeight);
        bundle.putInt("height", phoneHeight - h - 10);
        bundle.putInt("width", phoneWidth - w);
        List<CategoryEntity> list = new CategoryDao(menuScrollActivity).findList();
        lvCate.setAdapter(new CategoryScrollAdapter(menuScrollActivity, bundle, scrollLayout, pageControl, list, btnCartNum, etSearch, imageLoader, options));
        if (list != null && list.size() > 0) {
            categoryId = list.get(0).getCategoryId();
            currentCategoryId = categoryId;
        }
        // The first grid shows the chosen category with an empty search text.
        menuList = menuDao.findMenuEntities(categoryId, "");
        new GridViewScroll(menuScrollActivity,
                scrollLayout,
                pageControl, menuList,
                bundle, btnCartNum, etSearch, imageLoader, options);
        // These tags drive allListener; the count badge shares the cart tag, so tapping it also
        // opens the cart.
        ivCart.setTag(TAG_CART);
        btnCartNum.setTag(TAG_CART);
        ivMore.setTag(TAG_MORE);
        ivSetup.setTag(TAG_SETUP);
        ivSwitch.setTag(TAG_LAN);
        btnPreOrders.setTag(TAG_PRE_ORDER);
        ivHost.setTag("host");
        ivSign.setTag("sign");
        ivRecom.setTag("recom");
        ivSpecial.setTag("special");
        // -------------------添加点击事件--------------------------
        ivCart.setOnClickListener(allListener);
        ivMore.setOnClickListener(allListener);
        ivSetup.setOnClickListener(allListener);
        btnCartNum.setOnClickListener(allListener);
        btnPreOrders.setOnClickListener(allListener);
        ivHost.setOnClickListener(allListener);
        ivSign.setOnClickListener(allListener);
        ivRecom.setOnClickListener(allListener);
        ivSpecial.setOnClickListener(allListener);
        ivSwitch.setOnClickListener(allListener);

        // shareTime must parse as an int. With a value of 5, the first sold-out refresh runs after
        // 10 s and then every 1000*60*5 = 300000 ms; the Timer's own thread calls update().
        if (Integer.parseInt(shareTime) != 0) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                public void run() {
                    update();
                    Log.i("msg", "开始沽清");
                }
            }, 10000, 1000 * 60 * Integer.parseInt(shareTime));
        }
    }

    /** The sold-out refresh stops with the screen that started it. */
    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /** The dishes the pages show, which the language switch draws again. */
    public void setMenuList(List<MenuEntity> menuList) {
        this.menuList = menuList;
    }

    View.OnClickListener allListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Dispatches on the view's tag, compared ignoring case.
            String tag = Convert.getString(v.getTag(), TAG_SETUP);
            if (tag.equalsIgnoreCase(TAG_SETUP)) {
                initProgress(HANDLER_SETUP);
            } else if (tag.equalsIgnoreCase(TAG_CART)) {
                //---------------提交时随机生成GUID值----------------
                SharedPreferences.Editor editor = pre.edit();
                // Each tap on the cart stores a fresh random GUID before the cart dialog opens.
                editor.putString(ShareFile.SHAREGUIDKEY, UUID.randomUUID().toString());
                editor.commit();
                initProgress(HANDLER_CART);
            } else if (tag.equalsIgnoreCase(TAG_MORE)) {
                initProgress(HANDLER_MORE);
            } else if (tag.equalsIgnoreCase(TAG_LAN)) {
                // Reads the stored flag rather than the field, shows the other language's icon and
                // stores the flipped value. For example, stored true gives the switch_other icon
                // and stores false, which matches what initActivity draws for false. The grid is
                // then redrawn from the current menuList.
                shareLan = pre.getBoolean("padLan", true);
                if (shareLan) {
                    ivSwitch.setImageResource(R.drawable.switch_other);
                } else {
                    ivSwitch.setImageResource(R.drawable.switch_china);
                }
                shareLan = !shareLan;
                SharedPreferences.Editor editor = pre.edit();
                editor.putBoolean("padLan", shareLan);
                editor.commit();
                initProgress(HANDLER_SCROLL);
            } else if (tag.equalsIgnoreCase(TAG_PRE_ORDER)) {
                initProgress(HANDLER_ORDER);
            } else {
                // Any other tag (host, sign, recom, special) is passed as the promotion key. The
                // result replaces menuList and HANDLER_SCROLL redraws it.
                menuList = menuDao.findMenuPromotions(tag);
                initProgress(HANDLER_SCROLL);
            }
        }
    };


    TextWatcher watcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Only text that Assert.notNull accepts triggers a query, limited to currentCategoryId;
        // when the text is rejected the grid keeps its dishes.
        public void afterTextChanged(Editable s) {
            String like = etSearch.getText() + "";
            if (Assert.notNull(like)) {
                menuList = menuDao.findMenuEntities(currentCategoryId, like);
                initProgress(HANDLER_SCROLL);
            }
        }
    };
    // Raw response of the last sold-out request, written by SoldOutTask.
    private String result;
    // Field initialisers run while the activity is constructed on the main thread, so the handler
    // delivers to the UI thread, where GridViewScroll and the dialogs build views.
    Looper looper = Looper.myLooper();
    MyShichHandler handler = new MyShichHandler(looper);
    private final static int HANDLER_SCROLL = 1;
    private final static int HANDLER_ORDER = 2;
    private static ProgressDialog progressDialog;

    // Codes: HANDLER_SCROLL rebuilds the dish grid, HANDLER_ORDER fetches pre-orders, HANDLER_SETUP
    // opens the login dialog, HANDLER_CART loads groups then opens the cart dialog, HANDLER_MORE
    // opens MoreActivity. progressDialog is static, so each call replaces the previous dialog; each
    // worker dismisses the dialog of its own call.
    public void initProgress(final int type) {
        progressDialog = ProgressDialog.show(menuScrollActivity, "", "正在加载...", true);
        final ProgressDialog dialog = progressDialog;
        new Thread() {
            public void run() {
                try {
                    if (type == HANDLER_SCROLL) {
                        message("", type);
                    } else if (type == HANDLER_ORDER) {
                        String error = onLineFindPreOrder();
                        message(error, type);
                        // On a server or parse error, the handler puts the error text on the
                        // dialog, and the 5 s sleep keeps it readable before the dismiss below.
                        if (Assert.notNull(error)) {
                            Thread.sleep(5000);
                        }
                    } else if (type == HANDLER_CART) {
                        // listGroup is filled before the message is sent, so the handler reads the
                        // loaded groups.
                        listGroup = paddmDao.findGroupList();
                        message("", type);
                    } else {
                        message("", type);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CreateLog.log("错误:" + e.getMessage());
                }
                dialog.dismiss();
            }
        }.start();
    }

    // Returns the server's error field as soon as Assert.notNull accepts it, leaving orderList as
    // it was. Otherwise it replaces orderList with one map per non-empty row: orderId, tableId,
    // tableName, opTime and a content list of menuId, unit, price and quantity maps. Missing
    // numbers default to 0 and missing texts to empty, and the error field's value is returned. A
    // parse failure returns a parse-error text carrying the exception message.
    private String onLineFindPreOrder() {
        String result = ServiceConn.requestUrl("findAllPreOrders.do", pre);
        try {
            JSONObject resultJson = new JSONObject(result);
            result = resultJson.optString("error");
            if (Assert.notNull(result)) {
                return result;
            }
            orderList = new ArrayList<HashMap<String, Object>>();
            JSONArray jsonArray = resultJson.optJSONArray("rows");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.optJSONObject(i);
                    if (json != null && json.length() > 0) {
                        HashMap<String, Object> hashMap = new HashMap<String, Object>();
                        int orderId = json.optInt("orderId", 0);
                        int tableId = json.optInt("tableId", 0);
                        String tableName = json.optString("tableName", "");
                        String opTime = json.optString("opTime", "");
                        JSONArray array = json.optJSONArray("content");
                        List<HashMap<String, Object>> menuList = new ArrayList<HashMap<String, Object>>();
                        if (array != null && array.length() > 0) {
                            for (int j = 0; j < array.length(); j++) {
                                JSONObject menuJson = array.optJSONObject(j);
                                HashMap<String, Object> map = new HashMap<String, Object>();
                                int menuId = menuJson.optInt("menuId", 0);
                                String unit = menuJson.optString("unit", "");
                                double price = menuJson.optDouble("price", 0);
                                double quantity = menuJson.optDouble("quantity", 0);
                                map.put("menuId", menuId);
                                map.put("unit", unit);
                                map.put("price", price);
                                map.put("quantity", quantity);
                                menuList.add(map);
                            }
                        }
                        hashMap.put("orderId", orderId);
                        hashMap.put("tableId", tableId);
                        hashMap.put("opTime", opTime);
                        hashMap.put("tableName", tableName);
                        hashMap.put("content", menuList);
                        orderList.add(hashMap);
                    }
                }

            }
        } catch (Exception e) {
            result = "数据解析错误:" + e.getMessage();
        }
        return result;
    }

    // obj carries the text and arg1 the code; any failure to send is dropped without a trace.
    public void message(String msg, int arg1) {
        try {
            Message message = handler.obtainMessage();
            message.obj = msg;
            message.arg1 = arg1;
            message.sendToTarget();
        } catch (Exception e) {
        }
    }

    // Starts a new SoldOutTask on each call, which requests findGQ.do in the background.
    public void update() {
        SoldOutTask task = new SoldOutTask(this);
        task.execute("findGQ.do");
    }

    // HANDLER_ORDER and HANDLER_SETUP both open LoginDialog with orderList. The flag is true only
    // after a successful pre-order fetch, and setup passes whatever orderList holds from an
    // earlier fetch, or null if none ran.
    class MyShichHandler extends Handler {

        public MyShichHandler() {
        }

        public MyShichHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == HANDLER_SCROLL) {
                new GridViewScroll(menuScrollActivity, scrollLayout, pageControl, menuList, bundle, btnCartNum, etSearch, imageLoader, options);
            } else if (msg.arg1 == HANDLER_ORDER) {
                String error = Convert.getString(msg.obj, "");
                if (Assert.notNull(error)) {
                    // The error replaces the text of whichever dialog progressDialog holds now,
                    // and the login dialog is not opened.
                    progressDialog.setMessage(error);
                } else {
                    new LoginDialog(menuScrollActivity, baseBundle, orderList, true).login();
                }
            } else if (msg.arg1 == HANDLER_SETUP) {
                new LoginDialog(menuScrollActivity, baseBundle, orderList, false).login();
            } else if (msg.arg1 == HANDLER_CART) {
                new PaddmDialog(menuScrollActivity, baseBundle, listGroup).cartDialog();
            } else if (msg.arg1 == HANDLER_MORE) {
                IntentMethod.intent(menuScrollActivity, MoreActivity.class, false);
            }
        }
    }

    // Copies server stock into the local menu table: each row of the rows array sets quantity for
    // its menuId in tb_menu. The first failure stops the loop and is logged, and rows already
    // written stay written. It returns null, so nothing follows on the UI thread.
    public class SoldOutTask extends AsyncTask {
        Context context;

        public SoldOutTask(Context context) {
            this.context = context;
        }

        protected Object doInBackground(Object... params) {

            try {
                result = ServiceConn.requestUrl(params[0] + "", pre);
                JSONObject object = new JSONObject(result);
                JSONArray array = new JSONArray(object.getString("rows"));
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsb = new JSONObject(array.getString(i));

                        int menuId = Convert.getInt(jsb.getString("menuId"));
                        double quantity = Convert.getDouble(jsb.getString("quantity"));


                        menuDao.execSql("update tb_menu set quantity=? where menuId=?",
                                new Object[]{quantity, menuId});

                    }
                }
            } catch (Exception e) {
                CreateLog.log("菜品沽清时的错误信息：" + e.getMessage());
            }
            return null;
        }
    }
}
