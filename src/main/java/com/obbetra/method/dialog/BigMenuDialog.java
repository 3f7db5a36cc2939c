/*
 * Shows one menu item in a large dialog sized just under the screen, with its picture, name, price
 * per unit, description and an optional VIP price. The constructor reads the screen size from the
 * Bundle and the VIP flag from the MenuItem preferences. menuDialog then cancels any dialog still
 * open, inflates the layout, fills it in initDialog and shows it. Tapping the picture, name, price
 * or VIP views opens a DishMenuDialog for the dish, and the close button cancels the dialog.
 */
package com.obbetra.method.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbetra.activity.R;
import com.obbetra.entity.MenuEntity;
import com.obbetra.util.Assert;
import com.obbetra.util.Convert;
import com.obbetra.util.TuPian;

public class BigMenuDialog extends BaseDialog{
	/**
	 * Static, so opening a dialog from any instance cancels one that an earlier instance left
	 * open, and the listeners act on the newest one.
	 */
	private static Dialog dialogView;
	private LayoutInflater layoutInflater;
	private Context context;
	private MenuEntity menuEntity;
	private Bundle bundle;
	private int phoneWidth;
	private int phoneHeight;
	private Button btnCartNum;
	private SharedPreferences pre;
	private boolean shareVip;
	private EditText etSearch;
	private int scale=1;//坐标运算倍率,宽度大于1280时为2
	/**
	 * Only the close button is tagged "close"; the other views carry no tag, so they open the dish
	 * detail and pass along the cart button and search field.
	 */
	View.OnClickListener allListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String click=Convert.getString(v.getTag(), "click");
			if(click.equalsIgnoreCase("close")){
				dialogView.cancel();
			}else{
				//跳转到菜品详情
				DishMenuDialog dishMenuDialog=new DishMenuDialog(context, bundle, menuEntity, btnCartNum);
				dishMenuDialog.dishDialog(etSearch);
			}
			
		}
	};

	public BigMenuDialog(Context context, Bundle bundle,MenuEntity menuEntity,Button btnCartNum,EditText etSearch) {
		this.bundle = bundle;
		this.context = context;
		this.btnCartNum = btnCartNum;
		this.menuEntity = menuEntity;
		this.etSearch=etSearch;
		// Sizes default to 768. A width over 1280 doubles the 50-pixel inset for both dimensions,
		// so 1920x1080 gives 1820x980 and 1024x768 gives 974x718.
		this.phoneWidth = bundle.getInt("phoneWidth", 768);
		this.phoneHeight = bundle.getInt("phoneHeight", 768);
		if (phoneWidth > 1280) {
			scale = 2;
		}
		this.phoneWidth -= scale * 50;
		this.phoneHeight -= scale * 50;
		Log.i("phoneWidth", phoneWidth+"");
		Log.i("phoneHeight", phoneHeight+"");
		this.layoutInflater = LayoutInflater.from(context);
		this.pre = context.getSharedPreferences("MenuItem",
				Context.MODE_PRIVATE);
		this.initShareValue();
	}

	public void initShareValue() {
		// True when the preference is missing.
		this.shareVip = pre.getBoolean("padVip", true);
	}

	public void menuDialog() {
		if (dialogView != null) {
			dialogView.cancel();
		}
		View menuView = layoutInflater.inflate(R.layout.big_menu_main, null);
		 
		dialogView = new Dialog(context, R.style.login_dialog_style);
		this.initDialog(menuView);
		dialogView.setContentView(menuView);
		dialogView.show();
		dialogView.getWindow().setLayout(phoneWidth, phoneHeight);
		dialogView.setCanceledOnTouchOutside(true);
		dialogView.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	private void initDialog(View menuView){
		Button ivClose=(Button)menuView.findViewById(R.id.big_menu_main_iv_close);
		ImageView ivMenu=(ImageView)menuView.findViewById(R.id.big_menu_main_iv_name);
		ImageView ivVip=(ImageView)menuView.findViewById(R.id.big_menu_main_iv_vip);
		TextView tvVip=(TextView)menuView.findViewById(R.id.big_menu_main_tv_vip);
		TextView tvMenuName=(TextView)menuView.findViewById(R.id.big_menu_main_tv_name);
		TextView tvMenuUnit=(TextView)menuView.findViewById(R.id.big_menu_main_tv_unit);
		TextView tvMenuDesc=(TextView)menuView.findViewById(R.id.big_menu_main_tv_desc);
		
		ivClose.setTag("close");
		ivClose.setOnClickListener(allListener);
		ivMenu.setOnClickListener(allListener);
		ivVip.setOnClickListener(allListener);
		tvVip.setOnClickListener(allListener);
		tvMenuName.setOnClickListener(allListener);
		tvMenuUnit.setOnClickListener(allListener);
		String dishes = menuEntity.getDishes();
		String ingredient = menuEntity.getIngredient();
		String bigImg = menuEntity.getImgBigName();
		Bitmap bigBitmap=null;
		// A missing image name falls back to big_default.png; if no bitmap comes back, the
		// small_default drawable is set as the background instead.
		if (Assert.notNull(bigImg)) {// 检验是不是为空
			bigBitmap = TuPian.toRoundCornerByName(bigImg,1);
		}else{
			bigBitmap=TuPian.toRoundCornerByName("big_default.png",1);
		}
		if (bigBitmap != null) {
			ivMenu.setImageBitmap(bigBitmap);// 设置图片
		} else {
			ivMenu.setBackgroundResource(R.drawable.small_default);// 设置默认图片
		}
		String desc = "";
		// Literal "null" is removed from each field, so "pork,null" becomes "pork,"; the
		// ingredient line always ends in a newline, even when no second line follows.
		if (Assert.notNull(ingredient)) {
			desc="主料:" + ingredient.replaceAll("null", "") + "\n";
		}
		if (Assert.notNull(dishes)) {
			desc+="辅料:" + dishes.replaceAll("null", "");
		}
		String vPrice=Convert.getString(menuEntity.getVprice1(),"0");
		this.setTextView(tvVip, "V:"+vPrice);
		this.setTextView(tvMenuName, menuEntity.getMenuName());
		this.setTextView(tvMenuUnit, menuEntity.getPrice1()+"/"+menuEntity.getUnit1());
		this.setTextView(tvMenuDesc, desc);
		//判断是否共享Vip
		double price1=menuEntity.getPrice1();
		double vprice1=menuEntity.getVprice1();
		ivVip.setVisibility(View.GONE);
		tvVip.setVisibility(View.GONE);
		// The VIP views show only when the preference is on and the two prices differ: 38 and 35
		// shows them, while 38 and 38 hides them.
		if(this.shareVip&&price1!=vprice1){
			ivVip.setVisibility(View.VISIBLE);
			tvVip.setVisibility(View.VISIBLE);
		}
		if(menuEntity.getDishCount()>0){
			ImageView ivDish=new ImageView(context);
			ivDish.setBackgroundResource(R.drawable.btn_menu_dish_big);
		}
	}
	private void setTextView(TextView tv,String text){
		int fontColor=Color.BLACK;
		float fontSize=20;
		tv.setText(text);
		tv.setTextSize(fontSize);
		tv.setTextColor(fontColor);
	}
}
