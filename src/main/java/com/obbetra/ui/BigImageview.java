package com.obbetra.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbetra.activity.R;

/**
 * Class when the background picture and text outline into a hierarchy
 * 
 */
public class BigImageview extends LinearLayout {

	/**
	 * Whether the selected
	 */
	public boolean checked = false;
	
	/**
	 * VIP
	 */
	private TextView tv_vip;
	
	/**
	 * Name cell
	 */
	private TextView tv_name;
	
	/**
	 * Price cell
	 */
	private TextView tv_unit;
	
	/**
	 * Cell description
	 */
	private TextView tv_desc;

	/**
	 * The cell picture
	 */
	private ImageView iv_menuImage;

	private ImageView iv_vip;
	
	/**
	 * Close the button
	 */
	private Button bt_close;

	/**
	 * Silences the lint API-level check for the three-argument LinearLayout constructor called
	 * below.
	 */
	@SuppressLint("NewApi")
	public BigImageview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Every constructor inflates exactly once; a second initView call would attach another
		// copy of the layout and repoint the fields at the new views.
		initView(context);
	}

	public BigImageview(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public BigImageview(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * Initialize data layer
	 * @param context
	 */
	public void initView(Context context) {
		// The layout is attached to this view, so the findViewById lookups below only work after
		// this line; a missing id leaves its field null.
		View.inflate(context, R.layout.big_menu_main, this);
		tv_vip = (TextView) findViewById(R.id.big_menu_main_tv_vip);
		tv_name = (TextView) findViewById(R.id.big_menu_main_tv_name);
		tv_desc = (TextView) findViewById(R.id.big_menu_main_tv_desc);
		tv_unit = (TextView) findViewById(R.id.big_menu_main_tv_unit);
		iv_menuImage = (ImageView) findViewById(R.id.big_menu_main_iv_name);
		bt_close = (Button) findViewById(R.id.big_menu_main_iv_close);  
	}

	/**
	 * Set the image layer VIP information
	 * 
	 */
	public void setTvVip(String text) {
		this.tv_vip.setText(text);
	}
	
	/**
	 * Set the image layer name information
	 * 
	 */
	public void setTvName(String text) {
		this.tv_name.setText(text);
	}

	/**
	 * Set the image layer unit price information (price)
	 * 
	 */
	public void setTvUnit(String text) {
		this.tv_unit.setText(text);
	}

	/**
	 * Set the image layer description information
	 * 
	 */
	public void setTvDesc(String text) {
		this.tv_desc.setText(text);
	}

	/**
	 * Dish hierarchy image
	 * 
	 */
	public ImageView getMenuImage() {
		// Hands out the live child view, so callers load the image or set listeners on it
		// directly.
		return iv_menuImage;
	}
	
	/**
	 *  Close button
	 * @return
	 */
	public Button getBtClose(){
		return bt_close;
	}
}
