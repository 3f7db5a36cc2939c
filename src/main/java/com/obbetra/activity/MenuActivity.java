/*
 * Builds the dish menu screen: initActivity reads display flags from preferences, places every
 * view at absolute pixel positions derived from the screen size, fills the category list and draws
 * the dishes of the first category into a horizontally paged grid. Clicks and search input change
 * menuList or other shared fields and then call initProgress. initProgress shows a progress
 * dialog, does any slow work on a worker thread and posts a Message whose arg1 names the action.
 * The handler runs on the main looper and redraws the grid or opens the login, cart or more
 * screens, reading menuList, listGroup and orderList as the earlier steps left them.
 */
package com.obbetra.activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obbetra.adapter.CategoryAdapter;
import com.obbetra.adapter.MenuAdapter;
import com.obbetra.dao.CategoryDao;
import com.obbetra.dao.MenuDao;
import com.obbetra.dao.PaddmDao;
import com.obbetra.entity.CategoryEntity;
import com.obbetra.entity.GroupEntity;
import com.obbetra.entity.MenuEntity;
import com.obbetra.method.IntentMethod;
import com.obbetra.method.dialog.LoginDialog;
import com.obbetra.method.dialog.PaddmDialog;
import com.obbetra.util.Assert;
import com.obbetra.util.Convert;
import com.obbetra.util.ServiceConn;
import com.obbetra.util.supper.CreateLog;
import com.obbetra.util.supper.ShareFile;
import com.obbetra.util.supper.StaticFinal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class MenuActivity extends BaseActivity {
	
	private ImageView ivTitleBar;			//标题栏图片
	private ImageView ivRecom;				//推荐的图片多选按钮
	private ImageView ivHost;				//店长精选图片多选按钮
	private ImageView ivSpecial;			//特价图片多选按钮
	private ImageView ivSign;				//招牌图片多选按钮
	private ImageView ivSetup;				//菜单图片
	private ImageView ivCart;				//购物车图片
	private ImageView ivMore;				//更多内容图片
	private ImageView ivSwitch;				//切换中，英文图片
	private Button btnPreOrders;			//预定按钮
	private Button btnCartNum;				//显示购物车数量按钮，数量为0时隐藏
	private EditText etSearch;	
	private ListView lvCate;				//菜品分类
	private GridView gvMenu;				//所有菜单显示,动态生成
	
	private MenuDao menuDao;				//菜品
	private PaddmDao paddmDao;				//预下单
	private Bundle bundle;
	public static MenuActivity menuActivity;
	private List<MenuEntity> menuList;
	private List<GroupEntity> listGroup;
	/**
	 * Pending orders that onLineFindPreOrder parses on the worker thread; LoginDialog receives
	 * them after a successful pre-order request.
	 */
	List<HashMap<String, Object>> orderList;
	/**
	 * Static, so it outlives this instance; the search box filters within this category.
	 */
	public static int currentCategoryId;		//当前显示的categoryID
	/**
	 * Replaced by each initProgress call; the handler may write error text into it, and the worker
	 * thread dismisses it.
	 */
	private static ProgressDialog progressDialog;
	private boolean shareRecom;				//是否显示推荐
	private boolean shareHost;				//是否店长精选
	private boolean shareSpecial;			//是否特价
	private boolean shareSign;				//是否招牌
	private boolean shareLan;				//当前语言
	private boolean sharePreOrder;			//是否显示预订
	private static final String TAG_SETUP  ="setup";			//菜单
	private static final String TAG_CART   ="cart";				//购物车
	private static final String TAG_MORE   ="more";				//更多信息
	private static final String TAG_LAN    ="lan";				//切换语言
	private static final String TAG_PRE_ORDER    ="preOrder";	//预定
	/**
	 * arg1 codes local to this screen, kept apart from the base class codes 100 to 103 so
	 * handleMessage can tell them apart.
	 */
	private static final int HANDLER_SCROLL=1;
	private static final int HANDLER_ORDER =2;
	/**
	 * Static, so it is created only by the first initActivity and then shared across instances.
	 */
	public static HashMap<String, Bitmap>contentBitmap;
	//ivSetup,ivCart,ivMore为菜单图片，购物车图片，更多图片点击事件，所有的监控统一管理。
	View.OnClickListener allListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			 // Every clickable view carries a tag string set in initActivity; TAG_SETUP is passed
			 // as the fallback when a view has no usable tag.
			 String tag = Convert.getString(v.getTag(), TAG_SETUP);
			 if(tag.equalsIgnoreCase(TAG_SETUP)){
				 initProgress(HANDLER_SETUP);
			 }else if(tag.equalsIgnoreCase(TAG_CART)){
				
				// A fresh random UUID is committed before the cart opens; commit writes
				// synchronously, so the value is stored by the time the worker thread starts.
				SharedPreferences.Editor editor =  pre.edit();
				editor.putString(ShareFile.SHAREGUIDKEY, UUID.randomUUID().toString());
				editor.commit();
				initProgress(HANDLER_CART);
				
			 }else if(tag.equalsIgnoreCase(TAG_MORE)){
				 initProgress(HANDLER_MORE);
			 }else if(tag.equalsIgnoreCase(TAG_LAN)){
				 // Rereads the stored value instead of using the field. The icon set here is the
				 // one initActivity shows for the flipped value: stored true becomes false, which
				 // shows switch_other.
				 shareLan = pre.getBoolean("padLan", true);
				 if(shareLan){
					 ivSwitch.setImageResource(R.drawable.switch_other); 
				 }else{
					 ivSwitch.setImageResource(R.drawable.switch_china); 
				 }
				 shareLan = !shareLan;
				 SharedPreferences.Editor editor = pre.edit();
				 editor.putBoolean("padLan", shareLan);
				 editor.commit();
				 // Redraws the current menuList, so a new MenuAdapter is built after the setting
				 // changes.
				 initProgress(HANDLER_SCROLL);
				 
			 }else if(tag.equalsIgnoreCase(TAG_PRE_ORDER)){
				 initProgress(HANDLER_ORDER);
				 
			 }else{//点击图片
				 // The remaining tags are host, sign, recom and special from the left-hand images;
				 // the query runs on the UI thread before the redraw is queued.
				 menuList = menuDao.findMenuPromotions(tag);
				 initProgress(HANDLER_SCROLL);
			 }
		}
	};
	
	//搜索,会自动监控输入的值，如果值发生改变，则执行搜索功能
	TextWatcher watcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
            // Appending "" turns the Editable into a String, so like is never null. Empty text
            // skips the search and leaves the last results on screen.
            String like = etSearch.getText()+"";
           if(like!=null&&!like.equals("")){
        	   menuList = menuDao.findMenuEntities(currentCategoryId, like);
        	   initProgress(HANDLER_SCROLL);
           }
        }
        public void beforeTextChanged(CharSequence s, int start, int count,int after) {
  		}
  		public void onTextChanged(CharSequence s, int start, int before,int count) {
  		}
    };
	
	String TAG="ffff";
    
    AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
    	boolean flag = false;
		@Override
		public void onScrollStateChanged(AbsListView absListView,int scrollState) {
			Log.e(TAG, scrollState+"");
		}
		
		@Override
		public void onScroll(AbsListView absListView, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			Log.e(TAG, firstVisibleItem+","+visibleItemCount+","+totalItemCount);
			// flag turns true on a callback where the last item is visible and flag was false, and
			// turns false on any other callback, so it alternates while the list stays at its end.
			if (firstVisibleItem+visibleItemCount==totalItemCount&&!flag) {
				flag=true;
			}else{
				flag=false;
			}
		}
	};
	
    /****************handler处理器********************/
    Looper looper = Looper.myLooper();
	/**
	 * looper is declared above, so it is already set when this initializer runs. Field
	 * initializers run while the activity is built on the main thread, so handleMessage runs on
	 * the UI thread, where views may be changed.
	 */
	MyShichHandler handler = new MyShichHandler(looper);
	class MyShichHandler extends Handler{ 
		public MyShichHandler() {
		}
		public MyShichHandler(Looper looper) {
			super(looper);
		}
		@Override
		public void handleMessage(Message msg){
 			// Dispatches on the arg1 that message() set; obj carries text only for HANDLER_ORDER.
 			if(msg.arg1 == HANDLER_SCROLL){
 				createScrollGridView(menuList);
 			}else if(msg.arg1==HANDLER_ORDER){
 				// Text that Assert.notNull accepts is the error from onLineFindPreOrder and is
 				// shown in the still-open dialog, which the worker keeps up for five seconds.
 				// Otherwise orderList was rebuilt, and the login dialog gets it with true.
 				final String result = Convert.getString(msg.obj, "");
 				if(Assert.notNull(result)){
 					progressDialog.setMessage(result);
 				}else{
 					new LoginDialog(menuActivity, baseBundle, orderList, true).login();
 				}
 			}else if(msg.arg1 == HANDLER_SETUP){
 				// Same dialog, but with false and the orderList left by any earlier pre-order
 				// fetch, which may still be null.
 				new LoginDialog(menuActivity, baseBundle, orderList, false).login();
 			}else if(msg.arg1 == HANDLER_CART){
 				// The worker thread loaded listGroup just before it posted this message.
 				PaddmDialog pad = new PaddmDialog(menuActivity, baseBundle, listGroup);
				pad.cartDialog();
 			}else if(msg.arg1==HANDLER_MORE){
				 IntentMethod.intent(menuActivity, MoreActivity.class, false);
			 }
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initActivity, whose findViewById calls look up views in
		// it.
		setContentView(R.layout.menu_main);
		menuActivity = this;
		initActivity();
	}
	
	private void initActivity(){
		if(contentBitmap==null){
			contentBitmap=new HashMap<String, Bitmap>();
		}
		Log.e("****************", "**************");
		 
		menuDao = new MenuDao(menuActivity);
		paddmDao = new PaddmDao(menuActivity);
		
		// Each flag falls back to a default until something writes its key: all are true except
		// padPreOrder.
		shareRecom = pre.getBoolean("padRecom", true);//推荐 
		shareHost = pre.getBoolean("padHost", true);//店长精选
		shareSpecial = pre.getBoolean("padSpecial", true);//特价
		shareSign = pre.getBoolean("padSign", true);//招牌
		shareLan = pre.getBoolean("padLan", true);//语言
		sharePreOrder = pre.getBoolean("padPreOrder", false);//预订
		
		ivTitleBar = (ImageView)findViewById(R.id.menu_main_iv_title_bar);
		ivRecom = (ImageView)findViewById(R.id.menu_main_iv_recom);
		ivHost  = (ImageView)findViewById(R.id.menu_main_iv_host);
		ivSpecial = (ImageView)findViewById(R.id.menu_main_iv_special);
		ivSign = (ImageView)findViewById(R.id.menu_main_iv_sign);
		lvCate = (ListView)findViewById(R.id.menu_main_lv_cate);
		ivSetup = (ImageView)findViewById(R.id.menu_main_iv_setup);
		ivCart = (ImageView)findViewById(R.id.menu_main_iv_cart);
		ivMore = (ImageView)findViewById(R.id.menu_main_iv_more);
		ivSwitch = (ImageView)findViewById(R.id.menu_main_iv_switch);
		btnCartNum = (Button)findViewById(R.id.menu_main_btn_num);
		btnPreOrders = (Button)findViewById(R.id.menu_main_btn_pre_orders);
		etSearch = (EditText)findViewById(R.id.menu_main_et_search);
		etSearch.addTextChangedListener(watcher);//搜索
		
		HorizontalScrollView menuScrollView =(HorizontalScrollView) findViewById(R.id.menu_main_horizontal_scroll_view);
		gvMenu = (GridView)findViewById(R.id.menu_main_gv_menu);
		
		// Positions are absolute pixels. On a 1280-pixel-wide screen, width is 213 and the top row
		// runs right to left: more at 1180, cart at 1080, setup at 980, pre-order at 880, then the
		// switch at 780, or at 880 when pre-order is hidden, because x is moved back by 100.
		int x = 0, y = 0, width ,height = 70,img_top=60,etY=20;
		width = phoneWidth/6;
		//标题
		ivTitleBar.setLayoutParams(createParams(phoneWidth, height, x, y));
		//搜索
		etSearch.setLayoutParams(createParams(width, 50, 20, 10));
		//更多按钮
		x = phoneWidth-100;
		ivMore.setLayoutParams(createParams(90, 30, x, etY));
		
		//购物车图片
		x = x-100;
		ivCart.setLayoutParams(createParams(90, 30, x, etY));
		//显示购物车数量
		btnCartNum.setLayoutParams(createParams(45, 25, x, 5));
		// The badge starts hidden and shows the pending count only when paddmCartNum returns more
		// than zero.
		int cartNum = paddmDao.paddmCartNum();
		btnCartNum.setVisibility(View.GONE);
		btnCartNum.setTextColor(Color.WHITE);
		btnCartNum.setTextSize(12);
		if (cartNum>0) {
			btnCartNum.setText(cartNum+"");
			btnCartNum.setVisibility(View.VISIBLE);
		}
		//菜单按钮
		x = x-100;
		
		ivSetup.setLayoutParams(createParams(90, 30, x, etY));
		
		btnPreOrders.setVisibility(View.GONE);
		//预定按钮
		x = x-100;
		btnPreOrders.setLayoutParams(createParams(90, 30, x, etY));
		if(sharePreOrder){
			btnPreOrders.setVisibility(View.VISIBLE);
		}else{
			x+=100;
		}
		//英文
		x = x-100;
		ivSwitch.setLayoutParams(createParams(90, 30, x, etY));
		//左侧
		x = x-100;
		// The left column starts at x = 3.
		x=3;
		//推荐
		ivRecom.setVisibility(View.GONE);
		ivHost .setVisibility(View.GONE);
		ivSpecial.setVisibility(View.GONE);
		ivSign.setVisibility(View.GONE);
		
		// Each enabled promotion image goes 60 pixels below the previous one, so hidden ones leave
		// no gap: with all four on, y goes 60, 120, 180, 240.
		if(shareRecom){
			y=y+img_top;
			ivRecom.setVisibility(View.VISIBLE);
			ivRecom.setLayoutParams(createParams(width, height, x, y));
		}
		//店长精选
		if(shareHost){
			y=y+img_top;
			ivHost.setVisibility(View.VISIBLE);
			ivHost.setLayoutParams(createParams(width, height, x, y));
		}
		if(shareSpecial){
			y=y+img_top;
			ivSpecial.setVisibility(View.VISIBLE);
			ivSpecial.setLayoutParams(createParams(width, height, x, y));
		}
		if(shareSign){
			y=y+img_top;
			ivSign.setVisibility(View.VISIBLE);
			ivSign.setLayoutParams(createParams(width, height, x, y));
		}
		if(shareLan)
		    ivSwitch.setImageResource(R.drawable.switch_china);
		else
			ivSwitch.setImageResource(R.drawable.switch_other);
		
		//菜单大分类
		y=y+70;//标题上留点空白
		// The list starts 70 pixels below the last image. With all four images and an
		// 800-pixel-high screen, y is 310 and the list is 470 high.
		lvCate.setLayoutParams(createParams(width, (phoneHeight-y-20), x, y));
		
		//菜品显示
		menuScrollView.setLayoutParams(createParams((phoneWidth-width), (phoneHeight-height), width, height)); 
		// bundle carries the size of the grid area. createScrollGridView reads its width and
		// height as the size of one page, so bundle must exist before the first redraw.
		bundle = new Bundle();
		bundle.putInt("phoneWidth", phoneWidth);
		bundle.putInt("phoneHeight", phoneHeight);
		bundle.putInt("height", phoneHeight-height);
		bundle.putInt("width", phoneWidth-width);
		
		List<CategoryEntity> list = new CategoryDao(menuActivity).findList();//获取分类列表 
		lvCate.setAdapter(new CategoryAdapter(menuActivity, bundle, gvMenu,list,btnCartNum,etSearch));

		// Category 1 is used when no categories load, and in that case currentCategoryId keeps its
		// previous value.
		int categoryId = 1;
		if(list!=null&&list.size()>0){
			categoryId = list.get(0).getCategoryId();
			currentCategoryId = categoryId;
		}
		
		menuList = menuDao.findMenuEntities(categoryId,"");//获取菜单
		if(menuList!=null&&menuList.size()>0){
			Log.i("shichlist",""+menuList.get(0).getQuantity());
		}
		createScrollGridView(menuList);
		
		// allListener switches on these tags, so each tag must match one of its branches or be a
		// promotion name for findMenuPromotions.
		ivCart.setTag(TAG_CART);
		btnCartNum.setTag(TAG_CART);
		ivMore.setTag(TAG_MORE);
		ivSetup.setTag(TAG_SETUP); 
		ivSwitch.setTag(TAG_LAN);
		btnPreOrders.setTag(TAG_PRE_ORDER);
		
		//图片点击事件
		ivHost. setTag("host");
		ivSign.setTag("sign");
		ivRecom.setTag("recom");
		ivSpecial.setTag("special");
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
	}
	
	/**
	 * Must be called on the UI thread, since it shows a dialog. The worker does any slow step and
	 * then posts type through message(); setup, more and scroll do no work here. After an order
	 * error it sleeps five seconds so the text stays readable, and it dismisses the dialog whether
	 * or not an exception was thrown.
	 */
	public void initProgress(final int type){
		//收集数据
		progressDialog = ProgressDialog.show(menuActivity, "", "正在加载...", true);
		new Thread() {
			@Override
			public void run() {
				try {
				   if(type==HANDLER_SCROLL){
					   message("",type);
				   }else if(type == HANDLER_ORDER){
					   String error = onLineFindPreOrder();
					   message(error, type);
					   if(Assert.notNull(error)){
						   sleep(5000);
					   }
				   }else if(type == HANDLER_CART){
					   // The database read runs on the worker; the handler only opens the dialog
					   // with the result.
					   listGroup = paddmDao.findGroupList();
					   message("", type);
				   }else{
					   message("",type); 
				   }
				} catch (Exception e) {
					e.printStackTrace();
					CreateLog.log("错误:" + e.getMessage());
				}
				progressDialog.dismiss();
			}
		}.start();
	}
	
	/**
	 * 从服务器上查找是否有在下的单 
	 * findAllPreOrders.do
	 */
	private String onLineFindPreOrder(){
		HashMap<String, Object>hashMap = null;
		// A local list that hides the menuList field, so the dishes on screen are untouched.
		List<HashMap<String,Object>>menuList = null;//动态添加内容
			
		// A response that fails to parse as JSON throws and comes back as the parse-error text.
		String result = ServiceConn.requestUrl("findAllPreOrders.do", pre);
		int orderId=0,tableId=0,menuId=0;
		String tableName="",opTime="",unit="";
		double price=0,quantity=0;
		JSONObject resultJson = null;
		try {
			resultJson = new JSONObject(result);
			// optString gives "" when there is no error key, which is the success case.
			result = resultJson.optString("error");
			if(!Assert.notNull(result)){
				// orderList is replaced only on success; after an error the previous list stays.
				orderList = new ArrayList<HashMap<String,Object>>();
				JSONArray jsonArray = resultJson.optJSONArray("rows");
				if(jsonArray!=null&&jsonArray.length()>0){
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject json = jsonArray.optJSONObject(i);
						// Rows that are not objects, or that are empty, are skipped.
						if(json!=null&&json.length()>0){
							 hashMap = new HashMap<String, Object>();
							 orderId = json.optInt("orderId",0);
							 tableId = json.optInt("tableId",0);
							 tableName=json.optString("tableName", "");
							 opTime = json.optString("opTime", "");
							 
							 //content内容
							 JSONArray array = json.optJSONArray("content");
							 menuList = new ArrayList<HashMap<String,Object>>();
							 if(array!=null&&array.length()>0){
								 for (int j = 0; j < array.length(); j++) {
									 // A content entry that is not an object gives null here and
									 // the next line throws. The parse then ends with the error
									 // text and a partly filled orderList.
									 JSONObject  menuJson = array.optJSONObject(j);
									 HashMap<String,Object>map=new HashMap<String, Object>();
									 menuId = menuJson.optInt("menuId",0); //菜单号
									 unit = menuJson.optString("unit","");//单位
									 price = menuJson.optDouble("price",0);//价格
									 quantity = menuJson.optDouble("quantity",0);//数量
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
			}
		} catch (Exception e) {
			// The returned text is a fixed prefix plus the exception message, so the handler shows
			// it like a server error.
			result = "数据解析错误:"+e.getMessage();
		}
		
		return result;
	}
	
	private void createScrollGridView(List<MenuEntity> menuList){
		// 768 is used only if bundle lacks the keys; initActivity sets both.
		int itemWidth = bundle.getInt("width", 768);
		int itemHeight = bundle.getInt("height", 768);
		int size = 0;
		if(menuList!=null&&menuList.size()>0){
			// size is the page count, rounded up: with a page size of 8, 17 dishes give 17 / 8 + 1
			// = 3 pages and 16 dishes give 2. A null or empty list gives 0.
			if(menuList.size()%StaticFinal.PAGE_SIZE!=0){
				size = (menuList.size()/StaticFinal.PAGE_SIZE)+1;
			}else{
				size = menuList.size()/StaticFinal.PAGE_SIZE;
			}
		}
		gvMenu.setAdapter(new MenuAdapter(menuActivity, bundle, menuList,btnCartNum,etSearch));
		// Each page becomes one column as wide as the grid area, and the grid is size pages wide.
		// The grid therefore extends past the screen, and the HorizontalScrollView around it
		// scrolls across the pages.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size*itemWidth, itemHeight);                            
		gvMenu.setLayoutParams(params);// 设置GridView布局参数,横向布局的关键
		gvMenu.setColumnWidth(itemWidth);
		gvMenu.setStretchMode(android.widget.GridView.NO_STRETCH);
		gvMenu.setNumColumns(size);		
	}
	
	/** The dishes the grid shows, which the language switch draws again. */
	public void setMenuList(List<MenuEntity> menuList){
		// Only stores the list; the grid changes once a HANDLER_SCROLL message is handled, for
		// example through initProgress.
		this.menuList = menuList;
	}

	public void message(String msg,int type){
		try{
			// obtainMessage binds the message to handler, so sendToTarget queues it on the main
			// looper, with msg in obj and type in arg1 for handleMessage. Any exception here is
			// discarded.
			Message message = handler.obtainMessage();
			message.obj = msg;
			message.arg1 = type;
			message.sendToTarget();
		}catch(Exception e){}
	}

}
