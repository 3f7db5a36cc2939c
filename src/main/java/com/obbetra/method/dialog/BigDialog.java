/*
 * Shows a menu item in a large dialog sized just under the screen. By default this is a single
 * detail page; when the shareScroll preference is on, it is a ViewPager with one page per menu
 * entry that opens on the chosen dish. The constructor reads the screen size from the Bundle and
 * settings from the MenuItem preferences. menuDialog then cancels any dialog still open, inflates
 * one of two layouts and fills it through initDialogScroll or initDialog. Tapping a dish opens a
 * DishMenuDialog with the cart button and search field, and the close button cancels the dialog.
 */
package com.obbetra.method.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbetra.activity.R;
import com.obbetra.adapter.ViewpagerAdapter;
import com.obbetra.dao.MenuDao;
import com.obbetra.entity.MenuEntity;
import com.obbetra.ui.BigImageview;
import com.obbetra.util.Assert;
import com.obbetra.util.Convert;
import com.obbetra.util.TuPian;
import com.obbetra.util.supper.ShareFile;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;
import java.util.List;

public class BigDialog extends BaseDialog{
	/**
	 * Static, so whichever instance opened last owns it, and menuDialog cancels the previous
	 * dialog before replacing it.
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
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private boolean shareVip;
	private EditText etSearch;
	private MenuDao menuDao;
	private List<MenuEntity> menuEntities;
	private boolean shareScroll;
	private ViewPager vpager;
	private List<BigImageview> bigImageviews;
	private ViewpagerAdapter adapter;
	private int scale=1;//坐标运算倍率,宽度大于1280时为2
	private int index=0;
	/**
	 * Used by the single-page layout. Only the close button is tagged "close" (matched ignoring
	 * case); the other views carry no tag and open the detail for the constructor's entity.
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

	public BigDialog(Context context, Bundle bundle,MenuEntity menuEntity,
			Button btnCartNum,ImageLoader imageLoader,
			DisplayImageOptions options,List<MenuEntity> menuEntities,EditText etSearch) {
		this.bundle = bundle;
		this.context = context;
		this.btnCartNum = btnCartNum;
		this.menuEntity = menuEntity;
		this.etSearch=etSearch;
		// Sizes fall back to 768. The inset is scale*50, with scale chosen by width alone:
		// 1920x1080 gives scale 2 and an 1820x980 dialog, while 1280x800 keeps scale 1 and gives
		// 1230x750.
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
		this.imageLoader = imageLoader;
		this.options = options;
		this.initShareValue();
		this.menuDao = new MenuDao(context);
		this.menuEntities=menuEntities;
		// Read once here, so a changed preference only affects dialogs built afterwards.
		this.shareScroll=pre.getBoolean(ShareFile.shareScroll, false);
	}

	public void initShareValue() {
		// Defaults to true, so the VIP price shows unless the preference is explicitly false.
		this.shareVip = pre.getBoolean("padVip", true);
	}

	public void menuDialog() {
		if (dialogView != null) {
			dialogView.cancel();
		}
		dialogView = new Dialog(context, R.style.login_dialog_style);
		 
		View menuView =null;
		if(shareScroll){//左右滑动
			menuView=layoutInflater.inflate(R.layout.big_main, null);
			this.initDialogScroll(menuView);
		}else{
			menuView=layoutInflater.inflate(R.layout.big_menu_main, null);
			this.initDialog(menuView);
		}
		dialogView.setContentView(menuView);
		dialogView.show();
		dialogView.getWindow().setLayout(phoneWidth, phoneHeight);
		dialogView.setCanceledOnTouchOutside(true);
		dialogView.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	private void initDialogScroll(View menuView){
		vpager=(ViewPager)menuView.findViewById(R.id.vpager);
		bigImageviews=new ArrayList<BigImageview>();
		// One page per entry in list order, so page positions equal indices in menuEntities; each
		// page's listener captures its own entity, not the constructor's.
		for(int i=0;i<menuEntities.size();i++){
			final MenuEntity menuEntity=menuEntities.get(i);
			final BigImageview bigImageview=new BigImageview(context);
			bigImageview.setTvName(menuEntity.getMenuName());
			bigImageview.setTvUnit(menuEntity.getPrice1()+"/"+menuEntity.getUnit1());
			String dishes = menuEntity.getDishes();
			String ingredient = menuEntity.getIngredient();
			String bigImg = menuEntity.getImgBigName();
			// The image loads from a file URI under padImg/bigMenu in the system path, and only
			// when the entity names a big image.
			String imageUrl = ImageDownloader.Scheme.FILE.wrap(TuPian.getSystemPath()
					+ "/padImg/bigMenu/" + bigImg);
			String desc = "";
			// Literal "null" is stripped, e.g. "beef,null" becomes "beef,"; with both fields set
			// the text is "主料:...\n辅料:...", otherwise only the line present.
			if (Assert.notNull(ingredient)) {
				desc="主料:" + ingredient.replaceAll("null", "") + "\n";
			}
			if (Assert.notNull(dishes)) {
				desc+="辅料:" + dishes.replaceAll("null", "");
			}
			bigImageview.setTvDesc(desc);
			if (Assert.notNull(bigImg)) {
				imageLoader.displayImage(imageUrl, bigImageview.getMenuImage(),options);
			}
			bigImageview.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					//跳转到菜品详情
					DishMenuDialog dishMenuDialog=new DishMenuDialog(context, bundle, menuEntity, btnCartNum);
					dishMenuDialog.dishDialog(etSearch);
				}
			});
			bigImageview.getBtClose().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialogView.cancel();
				}
			});
			this.bigImageviews.add(bigImageview);
		}
		adapter=new ViewpagerAdapter(bigImageviews);
		vpager.setAdapter(adapter);
		// Opens the pager on the page whose menu id matches the tapped dish.
		vpager.setCurrentItem(index(menuEntities, menuEntity));
		//监听页卡改变
		vpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageSelected(int position) {
				vpager.setCurrentItem(position);
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}
	/**
	 * Keeps the last index whose menu id equals the target's and returns 0 when none match; for
	 * ids [A, B, A] and target A it returns 2.
	 */
	private int index(List<MenuEntity> list,MenuEntity menuEntity){
		int index=0;
		for(int i=0;i<list.size();i++){
			if(list.get(i).getMenuId().equals(menuEntity.getMenuId())){
				index=i;
			}
		}
		return index;
	}
	private void initDialog(View menuView){
		Button ivClose = (Button) menuView.findViewById(R.id.big_menu_main_iv_close);
		ImageView ivMenu = (ImageView) menuView.findViewById(R.id.big_menu_main_iv_name);
		ImageView ivVip = (ImageView) menuView.findViewById(R.id.big_menu_main_iv_vip);
		TextView tvVip = (TextView) menuView.findViewById(R.id.big_menu_main_tv_vip);
		TextView tvMenuName = (TextView) menuView.findViewById(R.id.big_menu_main_tv_name);
		TextView tvMenuUnit = (TextView) menuView.findViewById(R.id.big_menu_main_tv_unit);
		TextView tvMenuDesc = (TextView) menuView.findViewById(R.id.big_menu_main_tv_desc);
		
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
		// A missing image name falls back to big_default.png; if no bitmap comes back, the
		// small_default drawable becomes the background.
		Bitmap bigBitmap=null;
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
		if (Assert.notNull(ingredient)) {
			desc="主料:" + ingredient.replaceAll("null", "") + "\n";
		}
		if (Assert.notNull(dishes)) {
			desc+="辅料:" + dishes.replaceAll("null", "");
		}
		// The VIP label is always filled in, but it and its icon stay hidden unless padVip is on
		// and the prices differ; 38 and 38 keeps them hidden.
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
		if(this.shareVip&&price1!=vprice1){
			ivVip.setVisibility(View.VISIBLE);
			tvVip.setVisibility(View.VISIBLE);
		}
		if(menuEntity.getDishCount()>0){
			ImageView ivDish=new ImageView(context);
			ivDish.setBackgroundResource(R.drawable.btn_menu_dish_big);
		}
	}
	/**
	 * Every text gets the same fixed style: black at 20 sp.
	 */
	private void setTextView(TextView tv,String text){
		int fontColor=Color.BLACK;
		float fontSize=20;
		tv.setText(text);
		tv.setTextSize(fontSize);
		tv.setTextColor(fontColor);
	}
}
