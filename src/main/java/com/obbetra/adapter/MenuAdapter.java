/*
 * Presents menu entries as pages, each page a 3-by-3 absolute grid of up to nine dish cells sized
 * from the screen dimensions in the bundle. The constructor computes the page count and reads two
 * display switches from the MenuItem shared preferences. getView builds one page per position, and
 * createCurrentView fills each cell with an image, name, price and optional VIP and dish badges.
 * Taps post a message from a worker thread to a handler bound to the constructing thread's looper,
 * which opens DishMenuDialog for text and frame taps or BigMenuDialog for image taps. Small images
 * are cached by file name in the shared MenuActivity.contentBitmap.
 */
package com.obbetra.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obbetra.activity.MenuActivity;
import com.obbetra.activity.R;
import com.obbetra.entity.MenuEntity;
import com.obbetra.method.dialog.BigMenuDialog;
import com.obbetra.method.dialog.DishMenuDialog;
import com.obbetra.util.Assert;
import com.obbetra.util.Convert;
import com.obbetra.util.TuPian;
import com.obbetra.util.supper.CreateLog;
import com.obbetra.util.supper.StaticFinal;

import java.util.List;

public class MenuAdapter extends BaseAdapter {
	
	/**
	 * Static and shared by all instances; each initProgress call replaces it.
	 */
	private static ProgressDialog progressDialog;
	
	public List<MenuEntity> list;

	private Context context;
	private LayoutInflater layoutInflater;
	private Bundle bundle;
	private Button btnCartNum;
	private EditText etSearch;
	
	private SharedPreferences pre;
	
	/**
	 * Message codes carried in arg1 that choose which dialog handleMessage opens.
	 */
	private static final int DISH_HANDLER = 0x00000001; 
	private static final int BIG_HANDLER = 0x00000002;
	
	/**
	 * shareVip gates the VIP price badge; when shareLan is true menuName is shown, and when false
	 * the English name is preferred if present.
	 */
	private boolean shareVip, shareLan;
	
	/**
	 * Number of pages reported by getCount; it stays 0 for a null or empty list.
	 */
	private int listSize = 0;
	
	
	public MenuAdapter(Context context, Bundle bundle, List<MenuEntity> list, Button btnCartNum, EditText etSearch){
		this.list = list;
		this.btnCartNum = btnCartNum;
		this.etSearch = etSearch;
		if(list != null && list.size() > 0){
			// Ceiling division by PAGE_SIZE: for example, 10 entries with a page size of 9 give 10
			// % 9 = 1, so listSize = 1 + 1 = 2.
			int tl = list.size() % StaticFinal.PAGE_SIZE;
			if(tl != 0 ){
				listSize = (list.size() / StaticFinal.PAGE_SIZE) + 1;
			}else{
				listSize = list.size() / StaticFinal.PAGE_SIZE;
			}
		}
		this.bundle = bundle;
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		pre = context.getSharedPreferences("MenuItem", Context.MODE_PRIVATE);
		initShareValue();
	}
	
	@SuppressWarnings("deprecation")
	public void initShareValue(){
		// Both switches default to true when the preference was never stored.
		shareVip = pre.getBoolean("padVip", true);
		shareLan = pre.getBoolean("padLan", true);
	}
	

	@Override
	public int getCount() {
		return listSize;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled convertView is returned as is only when it holds this page's cells (its tag
		// is the page); otherwise the page is built anew.
		if (convertView == null || !Integer.valueOf(position).equals(convertView.getTag())) {

			AbsoluteLayout currentView = (AbsoluteLayout) layoutInflater.inflate(R.layout.menu_content, null);
			
			int width = bundle.getInt("width", 768);
			int height = bundle.getInt("height", 768);
			
			// Each cell is a third of the screen wide and a third high less 30 pixels; with the
			// default 768 this gives w = 256 and h = 226.
			int w = width / 3;
			int h = (height / 3) - 30;
			
			// Page position covers entries position * PAGE_SIZE + 0 through + 8, placed row by
			// row: offset k lands at column k % 3 and row k / 3, each step being width / 3 or
			// height / 3. Offsets past the end of the list are skipped, so the last page may be
			// partly empty.
			if (position <= listSize) {
				int size = list.size();
				//1
				int p = position * StaticFinal.PAGE_SIZE;
				if (p < size) {
					MenuEntity e = list.get(p);
					Log.e("Find view start", String.valueOf(System.currentTimeMillis()));
					createCurrentView(currentView, e, w, h, 0, 0);
					Log.e("Find view end", String.valueOf(System.currentTimeMillis()));
				}
				//2
				p = (position * StaticFinal.PAGE_SIZE) + 1;
				if (p < size) {
					MenuEntity e = list.get(p);
					createCurrentView(currentView, e, w, h, width / 3, 0);
				}
				//3
				p = (position * StaticFinal.PAGE_SIZE) + 2;
				if (p < size) {
					MenuEntity e = list.get(p);
					createCurrentView(currentView, e, w, h, width / 3 * 2, 0);
				}
				//4
				p = (position * StaticFinal.PAGE_SIZE) + 3;
				if (p < size) {
					MenuEntity e = list.get(p);
					createCurrentView(currentView, e, w, h, 0, height / 3);
				}
				//5
				p = (position * StaticFinal.PAGE_SIZE) + 4;
				if (p < size) {
					MenuEntity e = list.get(p);
					createCurrentView(currentView, e, w, h, width / 3, height / 3);
				}
				//6
				p = (position * StaticFinal.PAGE_SIZE) + 5;
				if (p < size) {
					MenuEntity e = list.get(p);
					createCurrentView(currentView, e, w, h, width / 3 * 2, height / 3);
				}
				//7
				p = (position * StaticFinal.PAGE_SIZE) + 6;
				if (p < size) {
					MenuEntity e = list.get(p);
					createCurrentView(currentView, e, w, h, 0, height / 3 * 2);
				}
				//8
				p = (position * StaticFinal.PAGE_SIZE) + 7;
				if (p < size) {
					MenuEntity e = list.get(p);
					createCurrentView(currentView, e, w, h, width / 3, height / 3 * 2);
				}
				//9
				p = (position * StaticFinal.PAGE_SIZE) + 8;
				if (p < size) {
					MenuEntity e = list.get(p);
					createCurrentView(currentView, e, w, h, width / 3 * 2, height / 3 * 2);
				}
			}
			
			currentView.setTag(position);
			convertView = currentView;
			
		}

		return convertView;
	}
	
	private void createCurrentView(AbsoluteLayout currentView, MenuEntity e, int w, int h, int l, int t){
		// A cell layout is inflated even for a null entry, but it is attached to the page only
		// when the entry is non-null.
		AbsoluteLayout contentView = (AbsoluteLayout) layoutInflater.inflate(R.layout.menu_content_item, null);
		if (e != null) {
			
			ImageView ivMenu = new ImageView(context);
			ImageView ivBGMenu = new ImageView(context);
			ImageView ivVIP = new ImageView(context);
			ImageView ivLine = new ImageView(context);
			ImageView ivDish = new ImageView(context);
			
			TextView tvMenu = new TextView(context);
			TextView tvMenuUnit = new TextView(context);
			TextView tvMenuVip = new TextView(context);
			
			String menuName = e.getMenuName();
			String englishName = e.getEnglishName();
			String imgSmallName = e.getImgSmallName();
			Log.i("smallImg", "smallImg");
			String menuPrice1 = Convert.getDecimal(e.getPrice1(), "0");
			String vipPrice = Convert.getDecimal(e.getVprice1(), "0");
			String currentUnit = e.getUnit1();
			
			if(shareLan){
				setTextView(tvMenu, menuName);
			}else{
				if(Assert.notNull(englishName)){
					setTextView(tvMenu, englishName);
				}else{
					setTextView(tvMenu, menuName);
				}
			}
			setTextView(tvMenuUnit, menuPrice1+"/"+currentUnit);
			setTextView(tvMenuVip, "V:"+vipPrice);
			tvMenuVip.setTextColor(Color.WHITE);
			
			ivMenu.setScaleType(ImageView.ScaleType.CENTER_CROP);
			
			// The digit count of the VIP price sizes the badge: a price string of 38 gives len 2,
			// so the badge is 2 * 20 + 35 = 75 pixels wide.
			int len = Convert.getString(vipPrice, "0").length();
			
			//VIP
			ivVIP.setBackgroundResource(R.drawable.small_vip);
			
			//Line
			ivLine.setBackgroundResource(R.drawable.line_white);
			
			//MenuImage
			ivBGMenu.setBackgroundResource(R.drawable.small_image_box);
			
			//Dish
			ivDish.setBackgroundResource(R.drawable.btn_menu_dish_small);
			
			//menu image
			if (!Assert.notNull(imgSmallName)) {
				// Entries without a small image name fall back to small_default.png for both the
				// cache lookup and the decoding.
				imgSmallName = "small_default.png";
			}
			
			// The cache is consulted only when it already holds something; otherwise the image is
			// decoded with TuPian.toRoundCornerByName and stored. A failed decode leaves the
			// bundled small_default drawable as the background.
			if (MenuActivity.contentBitmap != null && MenuActivity.contentBitmap.size() > 0) {
				Bitmap smallBitmap = MenuActivity.contentBitmap.get(imgSmallName);
				if (smallBitmap != null) {
					ivMenu.setImageBitmap(smallBitmap);
					System.gc();
				} else {
					Bitmap bitmap = TuPian.toRoundCornerByName(imgSmallName, 0);
					if (bitmap != null) {
						MenuActivity.contentBitmap.put(imgSmallName, bitmap);
						ivMenu.setImageBitmap(bitmap);
						System.gc();
					}else {
						ivMenu.setBackgroundResource(R.drawable.small_default);
					}
				}
			}else {
				
				
                Bitmap bitmap = TuPian.toRoundCornerByName(imgSmallName, 0);
				
				if (bitmap != null) {
					MenuActivity.contentBitmap.put(imgSmallName, bitmap);
					ivMenu.setImageBitmap(bitmap);
					System.gc();
				}else {
					ivMenu.setBackgroundResource(R.drawable.small_default);
				}
			}
			// Each clickable view carries the cell layout and its MenuEntity under two tag ids;
			// handleMessage reads the entity back from whichever view was tapped.
			ivMenu.setTag(R.id.menu_box_small_tag, contentView);
			ivMenu.setTag(R.id.menu_box_small_controller, e);
			
			tvMenu.setTag(R.id.menu_box_small_tag, contentView);
			tvMenu.setTag(R.id.menu_box_small_controller, e);
			
			ivLine.setTag(R.id.menu_box_small_tag, contentView);
			ivLine.setTag(R.id.menu_box_small_controller, e);
			
			tvMenuUnit.setTag(R.id.menu_box_small_tag, contentView);
			tvMenuUnit.setTag(R.id.menu_box_small_controller, e);
			
			ivBGMenu.setTag(R.id.menu_box_small_tag, contentView);
			ivBGMenu.setTag(R.id.menu_box_small_controller, e);
			
			// The image opens the large dialog, while the name, line, price and frame open the
			// order dialog; the VIP badge and dish icon get no listener.
			tvMenu.setOnClickListener(clickListener);
			ivLine.setOnClickListener(clickListener);
			tvMenuUnit.setOnClickListener(clickListener);
			ivBGMenu.setOnClickListener(clickListener);
			ivMenu.setOnClickListener(imgListener);
			
			// Inner image size: with w = 256 and h = 226, w1 = 256 - 42 + 5 = 219 and h1 = 226 -
			// 75 + 5 = 156, and the name and price rows sit just below h1.
			int w1 = w - (w / 6) + 5;
			int h1 = h - (h / 3) + 5;
			
			contentView.addView(ivBGMenu, createParams(w, h, 0, 0));
			contentView.addView(ivMenu, createParams(w1, h1, 15, 15));
			
			// The badge appears only when the switch is on and the formatted regular and VIP price
			// strings differ, compared ignoring case.
			if(shareVip){
				if(!menuPrice1.equalsIgnoreCase(vipPrice)){
					contentView.addView(ivVIP, createParams((len * 20) + 35, 40, 15, 15));
					contentView.addView(tvMenuVip, createParams((len * 20) + 35, 30, 20, 15));
				}
			}
			
			contentView.addView(tvMenu, createParams((w1 / 3) * 2, 25, 20, h1 + 25));
			contentView.addView(tvMenuUnit, createParams(w1 / 3, 25, ((w1 / 3) * 2) - 10, h1 + 15));
			//dish
			if (e.getDishCount() > 0) {
				// The dish icon appears only for entries whose dish count is positive, anchored
				// near the lower right of the inner image.
				contentView.addView(ivDish, createParams(60, 40, w1 - 45, h1 - 30));
			} 
			
			
			currentView.addView(contentView, createParams(w, h, l, t));
		} 
	}
	
	
	private void setTextView(TextView tv, String msg){
		int color = Color.BLACK;
		float size = 20;
		tv.setText(msg);
		tv.setTextSize(size);
		tv.setTextColor(color);
	}
	
	
	private AbsoluteLayout.LayoutParams createParams(int width, int height, int l, int t){
		return new AbsoluteLayout.LayoutParams(width, height, l, t);
	}
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			initProgress(view, DISH_HANDLER);
		}
	};
	
	View.OnClickListener imgListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			// Shows the total number of entries in the adapter before opening the large view.
			Toast.makeText(context, list.size() + "", Toast.LENGTH_LONG).show();
			
			initProgress(v, BIG_HANDLER);
		}
	};
	/**
	 * Bound to the looper of the thread that constructs the adapter, so dialogs open there rather
	 * than on the worker thread.
	 */
	Looper looper =  Looper.myLooper();
	MyShichHandler handler = new MyShichHandler(looper);
	class MyShichHandler extends Handler {
		public MyShichHandler(){
        }
        public MyShichHandler(Looper looper){ 
               super(looper);
        }
        @Override
		public void handleMessage(Message msg){
        	View view = (View) msg.obj;
        	
        	// view must be one of the cell views tagged in createCurrentView; an arg1 other than
        	// the two codes opens nothing.
        	MenuEntity menuEntity = (MenuEntity)view.getTag(R.id.menu_box_small_controller);
        	AbsoluteLayout tag = (AbsoluteLayout)view.getTag(R.id.menu_box_small_tag);
        	
        	if (menuEntity != null) {
        		if(msg.arg1 == DISH_HANDLER){
        			new DishMenuDialog(context, bundle, menuEntity, btnCartNum).dishDialog(etSearch);     		
        		}else if(msg.arg1 == BIG_HANDLER){
        			new BigMenuDialog(context, bundle, menuEntity, btnCartNum, etSearch).menuDialog();
        		}
			}
        	
        }
	}
	/**
	 * The worker thread only posts the message and then dismisses the dialog; the dialog itself is
	 * built later in handleMessage.
	 */
	public void initProgress(final View view, final int type){
		progressDialog = ProgressDialog.show(context, "", "请稍后...", true);
        new Thread(){
        	public void run() {
        		try {
        			message(view,type);
				} catch (Exception e) {
					e.printStackTrace();
					CreateLog.log("\u95bf\u71b8\u67bb\u93b7\u70fd\u6553\u93c2\u3086\u5af9:"+e.getMessage());
				} 
				

				progressDialog.dismiss();
        	}
        }.start();
	}
	/**
	 * Any exception while obtaining or sending the message is silently swallowed.
	 */
	public void message(Object obj,int type){
		try {
			Message message = handler.obtainMessage();
			message.obj = obj;
			message.arg1 = type; 
			message.sendToTarget();
		} catch (Exception e) {
		}
	}
}
