/*
 * Shows a dialog for editing one existing order line. It loads the line's menu item and displays
 * the current price and unit, a keypad for the quantity, up to three unit and price buttons, any
 * set-meal contents, and taste and note buttons. Those buttons are preselected from the notes
 * already stored for the line. The caller builds the object with the order line and the views to
 * refresh, then calls dishDialog, which inflates the layout, resets the selection map and has
 * initDialog wire each control to one of four shared click listeners. Clicks change shared state
 * (btnSelectUnit, taskMap, the quantity text), and the confirm handler reads it back to rewrite
 * the line's notes, update the order row and rebuild the order list adapter.
 */
package com.obbetra.method.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.obbetra.activity.R;
import com.obbetra.adapter.MntyAdapter;
import com.obbetra.adapter.PaddmAdapter;
import com.obbetra.adapter.PaddmDialogAdapter;
import com.obbetra.dao.AnnotateDao;
import com.obbetra.dao.CategoryDao;
import com.obbetra.dao.MenuDao;
import com.obbetra.dao.MlstDao;
import com.obbetra.dao.NotesDao;
import com.obbetra.dao.PaddmDao;
import com.obbetra.dao.PaddmMntyDao;
import com.obbetra.entity.AnnotateEntity;
import com.obbetra.entity.GroupEntity;
import com.obbetra.entity.MenuEntity;
import com.obbetra.entity.MlstEntity;
import com.obbetra.entity.NotesEntity;
import com.obbetra.entity.PaddmEntity;
import com.obbetra.entity.PaddmMntyEntity;
import com.obbetra.util.Assert;
import com.obbetra.util.Convert;
import com.obbetra.util.supper.CreateLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

/**
 * 点菜弹出框
 * 
 */
public class DishPaddmDialog extends BaseDialog {

	private LayoutInflater layoutInflater;
	private MlstDao mlstDao;
	private MenuDao menuDao;
	private NotesDao notesDao;
	private PaddmDao paddmDao;
	private AnnotateDao annotateDao;
	private PaddmMntyDao paddmMntyDao;
	private CategoryDao categoryDao;

	private MenuEntity menuEntity;

	private PaddmEntity paddmEntity;

	// 选中的口味
	private Map<String, AnnotateEntity> taskMap;

	/** 宽度 */
	private int phoneWidth = 0;
	/** 高度 */
	private int phoneHeight = 0;

	/**
	 * Static, so it is shared by every instance: dishDialog closes whatever dialog is open before
	 * replacing it, and the listeners close it through this handle.
	 */
	private static Dialog dialogView;

	private Bundle bundle;

	private Context context;

	private ListView lv; // 订单列表

	/**
	 * Chooses the adapter when the list is rebuilt on confirm: true gives PaddmDialogAdapter,
	 * false gives PaddmAdapter. It is also passed through to both.
	 */
	boolean flag;
	// 总价和vip总价
	TextView tvTotalPrice, tvTotalVPrice;
	boolean shareVip; // 是否共享VIP

	TextView tvMenuUnit, tvInputNum;
	Button btnUnit1, btnUnit2, btnUnit3;// 单位按钮
	/**
	 * Stays null until a unit button matches the order's unit or is clicked; the confirm handler
	 * takes price and unit from its text.
	 */
	Button btnSelectUnit;// 选中的单位按钮;
	/**
	 * Its text is saved as the line's notes on confirm, and it is read even when hidden for set
	 * meals.
	 */
	EditText etPeopleMark;

	public DishPaddmDialog(Context context, Bundle bundle, ListView lv,
			PaddmEntity paddmEntity, TextView tvTotalPrice,
			TextView tvTotalVPrice, boolean shareVip, boolean flag) {
		this.lv = lv;
		this.flag = flag;
		this.bundle = bundle;
		this.context = context;
		this.shareVip = shareVip;
		this.paddmEntity = paddmEntity;
		this.tvTotalPrice = tvTotalPrice;
		this.tvTotalVPrice = tvTotalVPrice;

		// Bundle.getInt returns 0 for a missing key, so both keys must be present or the window is
		// sized to nothing.
		phoneWidth = bundle.getInt("phoneWidth");
		phoneHeight = bundle.getInt("phoneHeight");

		// 设置窗口的大小
		phoneWidth = phoneWidth / 2;
		// The window takes half the width and four fifths of the height, e.g. 1280 by 800 gives
		// 640 by 640.
		phoneHeight = phoneHeight * 4 / 5;
		Log.i("phoneWidth", phoneWidth + "");
		Log.i("phoneHeight", phoneHeight + "");
		layoutInflater = LayoutInflater.from(context);
		mlstDao = new MlstDao(context);
		menuDao = new MenuDao(context);
		notesDao = new NotesDao(context);
		paddmDao = new PaddmDao(context);
		annotateDao = new AnnotateDao(context);
		paddmMntyDao = new PaddmMntyDao(context);
		categoryDao = new CategoryDao(context);

	}

	public void dishDialog() {

		// Because the handle is static, a dialog opened from any instance is closed before the new
		// one is created.
		if (dialogView != null) {
			dialogView.cancel();
		}

		View view = layoutInflater.inflate(R.layout.dish_menu_main, null);

		dialogView = new Dialog(context, R.style.login_dialog_style);

		// Reset before initDialog, because taskButtonValue fills this fresh map with the line's
		// stored selections; selections from an earlier dialog therefore don't carry over.
		taskMap = new HashMap<String, AnnotateEntity>();

		initDialog(view);

		dialogView.setContentView(view);
		// The size is applied after setContentView, using the width and height already scaled in
		// the constructor.
		dialogView.getWindow().setLayout(phoneWidth, phoneHeight); // 设置大小
		dialogView.show();
		dialogView.setCanceledOnTouchOutside(true);
		// Keeps the soft keyboard hidden, since the quantity is typed on the image keypad.
		dialogView.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@SuppressWarnings("deprecation")
	private void initDialog(View view) {

		// Name, unit prices and padMenuStatus come from the menu record, while price and unit come
		// from the order line itself.
		int menuId = paddmEntity.getMenuId();
		menuEntity = menuDao.findMenu(menuId);

		String menuName = menuEntity.getMenuName();
		double price = paddmEntity.getPrice();
		String unit = paddmEntity.getUnit();

		TextView tvMenuId = (TextView) view
				.findViewById(R.id.dish_menu_main_tv_menuid);
		setTextViewShow(tvMenuId, menuId + "");

		TextView tvMenuName = (TextView) view
				.findViewById(R.id.dish_menu_main_tv_menuname);
		setTextViewShow(tvMenuName, menuName);

		// 获得单位
		tvMenuUnit = (TextView) view
				.findViewById(R.id.dish_menu_main_tv_menuunit);
		double price1 = menuEntity.getPrice1();
		double price2 = menuEntity.getPrice2();
		double price3 = menuEntity.getPrice3();

		double vprice1 = menuEntity.getVprice1();
		double vprice2 = menuEntity.getVprice2();
		double vprice3 = menuEntity.getVprice3();

		// The first of the three prices that equals the order's price is shown, with its V price
		// where that differs; an order at none of them shows the first price.
		if (price == price1) {
			// Prices are compared with exact double equality. For example, order price 18.0
			// matching price2 18.0 with vprice2 16.0 shows "18.0/plate V:16.0".
			if (price1 != vprice1) {
				setTextViewShow(tvMenuUnit, price1 + "/" + unit + " V:"
						+ vprice1);
			} else {
				setTextViewShow(tvMenuUnit, price1 + "/" + unit);
			}
		} else if (price == price2) {
			if (price2 != vprice2) {
				setTextViewShow(tvMenuUnit, price2 + "/" + unit + " V:"
						+ vprice2);
			} else {
				setTextViewShow(tvMenuUnit, price2 + "/" + unit);
			}
		} else if (price == price3) {
			if (price3 != vprice3) {
				setTextViewShow(tvMenuUnit, price3 + "/" + unit + " V:"
						+ vprice3);
			} else {
				setTextViewShow(tvMenuUnit, price3 + "/" + unit);
			}
		} else {
			setTextViewShow(tvMenuUnit, price1 + "/" + unit);
		}

		// 加和减
		ImageView ivAdd = (ImageView) view
				.findViewById(R.id.dish_menu_main_iv_add);
		ImageView ivReduction = (ImageView) view
				.findViewById(R.id.dish_menu_main_iv_reduction);
		// 点菜的份数
		tvInputNum = (TextView) view
				.findViewById(R.id.dish_menu_main_iv_inputnum);
		// Starts from the stored quantity, so confirming without touching the keypad keeps it
		// unchanged.
		tvInputNum.setText(paddmEntity.getQuantity() + "");
		tvInputNum.setTextSize(20);
		tvInputNum.setTextColor(Color.BLACK);
		tvInputNum.setGravity(Gravity.CENTER_HORIZONTAL);
		// 数字键盘
		ImageView ivNum0, ivNum1, ivNum2, ivNum3, ivNum4, ivNum5, ivNum6, ivNum7, ivNum8, ivNum9, ivNumPoint, ivNumDel;
		ivNum0 = (ImageView) view.findViewById(R.id.dish_menu_main_iv_num0);
		ivNum1 = (ImageView) view.findViewById(R.id.dish_menu_main_iv_num1);
		ivNum2 = (ImageView) view.findViewById(R.id.dish_menu_main_iv_num2);
		ivNum3 = (ImageView) view.findViewById(R.id.dish_menu_main_iv_num3);
		ivNum4 = (ImageView) view.findViewById(R.id.dish_menu_main_iv_num4);
		ivNum5 = (ImageView) view.findViewById(R.id.dish_menu_main_iv_num5);
		ivNum6 = (ImageView) view.findViewById(R.id.dish_menu_main_iv_num6);
		ivNum7 = (ImageView) view.findViewById(R.id.dish_menu_main_iv_num7);
		ivNum8 = (ImageView) view.findViewById(R.id.dish_menu_main_iv_num8);
		ivNum9 = (ImageView) view.findViewById(R.id.dish_menu_main_iv_num9);
		ivNumPoint = (ImageView) view.findViewById(R.id.dish_menu_main_iv_point);
		ivNumDel = (ImageView) view.findViewById(R.id.dish_menu_main_iv_del);

		TextView tvCook = (TextView) view
				.findViewById(R.id.dish_menu_main_tv_cook);
		TextView tvTask = (TextView) view
				.findViewById(R.id.dish_menu_main_tv_tak);

		// Each key gets a string tag that numListener dispatches on; all keys share that one
		// listener.
		setImageViewNum(ivAdd, "add");
		setImageViewNum(ivReduction, "reduction");
		setImageViewNum(ivNum0, "0");
		setImageViewNum(ivNum1, "1");
		setImageViewNum(ivNum2, "2");
		setImageViewNum(ivNum3, "3");
		setImageViewNum(ivNum4, "4");
		setImageViewNum(ivNum5, "5");
		setImageViewNum(ivNum6, "6");
		setImageViewNum(ivNum7, "7");
		setImageViewNum(ivNum8, "8");
		setImageViewNum(ivNum9, "9");
		setImageViewNum(ivNumPoint, "point");
		setImageViewNum(ivNumDel, "del");

		// 单位 0：整份，其他：可以拆
		if (menuEntity.getPadMenuStatus() == 0) {
			// Whole-portion items hide the point key, so no fractional quantity can be typed.
			ivNumPoint.setVisibility(View.INVISIBLE);
		} else {
			ivNumPoint.setVisibility(View.VISIBLE);
		}

		// ----------------------------------------------------------单位---------------------------------------------------------------------------------

		Button btnUnit1 = (Button) view
				.findViewById(R.id.dish_menu_main_bt_unit1);
		Button btnUnit2 = (Button) view
				.findViewById(R.id.dish_menu_main_bt_unit2);
		Button btnUnit3 = (Button) view
				.findViewById(R.id.dish_menu_main_bt_unit3);
		// 先隐藏第二、三个单位
		btnUnit2.setVisibility(View.GONE);
		btnUnit3.setVisibility(View.GONE);

		btnUnit1.setPadding(0, 0, 0, 0);

		String unit1 = menuEntity.getUnit1();
		// The "price/unit" text, e.g. "12.0/plate", is the format the confirm handler splits on
		// "/". If the order's unit matches several buttons, the last match becomes the selected
		// one.
		setButtonShow(btnUnit1, price1 + "/" + unit1, R.drawable.btn_diancai_nor);
		this.btnUnit1 = btnUnit1;
		if (unit.equalsIgnoreCase(unit1)) {
			btnUnit1.setBackgroundResource(R.drawable.btn_diancai_dis);
			btnSelectUnit = btnUnit1;
		}

		// The second button is shown only when Assert.notNull accepts the menu's second unit; the
		// third follows the same rule.
		if (Assert.notNull(menuEntity.getUnit2())) {
			btnUnit2.setVisibility(View.VISIBLE);
			setButtonShow(btnUnit2, menuEntity.getPrice2() + "/"
					+ menuEntity.getUnit2(), R.drawable.btn_diancai_nor);
			this.btnUnit2 = btnUnit2;
			
			btnUnit2.setPadding(0, 0, 0, 0);
			if (unit.equalsIgnoreCase(menuEntity.getUnit2())) {
				btnUnit2.setBackgroundResource(R.drawable.btn_diancai_dis);
				btnSelectUnit = btnUnit2;
			}
		}

		if (Assert.notNull(menuEntity.getUnit3())) {
			btnUnit3.setVisibility(View.VISIBLE);
			setButtonShow(btnUnit3, menuEntity.getPrice3() + "/"
					+ menuEntity.getUnit3(), R.drawable.btn_diancai_nor);
			this.btnUnit3 = btnUnit3;
			
			btnUnit3.setPadding(0, 0, 0, 0);
			if (unit.equalsIgnoreCase(menuEntity.getUnit3())) {
				btnUnit3.setBackgroundResource(R.drawable.btn_diancai_dis);
				btnSelectUnit = btnUnit3;
			}
		}

		// --------------------------------------------------------------------------------------------------------------------
		// 人数和备注
		etPeopleMark = (EditText) view
				.findViewById(R.id.dish_menu_main_et_peopleMark);
		etPeopleMark.setVisibility(View.VISIBLE);

		// 填写套餐明细
		List<MlstEntity> mlstList = mlstDao.queryMnty(menuId);

		// A menu with set-meal items lists them read-only and hides the notes field; otherwise the
		// whole set-meal container is hidden.
		if (mlstList != null && mlstList.size() > 0) {

			ListView lvMlst = (ListView) view
					.findViewById(R.id.dish_menu_main_lv_mlst);

			MntyAdapter adapter = new MntyAdapter(context, mlstList);

			lvMlst.setAdapter(adapter);

			etPeopleMark.setVisibility(View.GONE);
		} else {
			// 将套餐容器隐藏掉
			View layoutMlst = view
					.findViewById(R.id.dish_menu_main_layout_mlst);
			layoutMlst.setVisibility(View.GONE);
		}

		// 填写口味
		List<AnnotateEntity> taskList = annotateDao.queryTaste(menuId);

		if (taskList != null && taskList.size() > 0) {
			Log.i("taskList", taskList.size() + "");
			tvCook.setText("做法");

			// 做法
			TableRow trCookMode = new TableRow(context);
			LinearLayout scroll = (LinearLayout) view
					.findViewById(R.id.dish_menu_main_ll_cooke);
			scroll.addView(trCookMode);

			setDoubleShow(trCookMode, taskList);

		}

		// -------------------------------------------注释

		List<AnnotateEntity> cookList = annotateDao.queryNote(menuEntity
				.getCategoryId());
		if (cookList != null && cookList.size() > 0) {
			Log.i("cookListSize", cookList.size() + "");
			tvTask.setText("注释");

			// 注释
			TableRow trCookMode = new TableRow(context);
			LinearLayout scroll = (LinearLayout) view
					.findViewById(R.id.dish_menu_main_ll_task);
			scroll.addView(trCookMode);

			setDoubleShow(trCookMode, cookList);
		}

		// ------------------------------------------------------------------------------

		ImageView ivSure = (ImageView) view
				.findViewById(R.id.dish_menu_main_bt_ok);
		ImageView ivCancel = (ImageView) view
				.findViewById(R.id.dish_menu_main_bt_cancle);

		// Both buttons go to dishListener, which tells them apart by these tags.
		ivSure.setTag("sure");
		ivCancel.setTag("cancel");

		ivSure.setOnClickListener(dishListener);
		ivCancel.setOnClickListener(dishListener);
	}

	/**
	 * 确定按钮点击事件
	 */
	View.OnClickListener dishListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// A view without a tag falls back to "cancel" and just closes the dialog.
			String action = Convert.getString(v.getTag(), "cancel");

			if (action.equalsIgnoreCase("sure")) {
				try {

					int menuId = menuEntity.getMenuId();
					String menuName = menuEntity.getMenuName();
					String notesOnly = Convert.getString(
							DishPaddmDialog.this.etPeopleMark.getText(), "");
					// Read from the keypad text with 0.0 as the fallback; a zero value fails the
					// check below.
					double quantity = Convert.getDouble(
							DishPaddmDialog.this.tvInputNum.getText(), 0.0);
					// With no unit button selected (the order's unit matches none of the menu's),
					// the order keeps its own unit and prices.
					double price = paddmEntity.getPrice();
					String unit = paddmEntity.getUnit();
					double vprice = paddmEntity.getVprice();

					// 单位和价格
					String priceUnit = btnSelectUnit == null ? "" : Convert.getString(
							DishPaddmDialog.this.btnSelectUnit.getText(), "");
					// For example, "12.0/plate" gives price 12.0 and unit "plate". Button text
					// never carries the " V:" part, because unitListener writes that only to
					// tvMenuUnit.
					if (Assert.notNull(priceUnit)) {
						String temp[] = priceUnit.split("/");
						price = Convert.getDouble(temp[0], 0.0);
						unit = Convert.getString(temp[1], "");
						
						String unit1 = menuEntity.getUnit1();
						String unit2 = menuEntity.getUnit2();
						String unit3 = menuEntity.getUnit3();

						// The VIP price follows the unit that matches, and a later match wins.
						// With no match it keeps the order's V price.
						if (Assert.notNull(unit1) && unit.equalsIgnoreCase(unit1)) {
							vprice = menuEntity.getVprice1();
						}
						if (Assert.notNull(unit2) && unit.equalsIgnoreCase(unit2)) {
							vprice = menuEntity.getVprice2();
						}
						if (Assert.notNull(unit3) && unit.equalsIgnoreCase(unit3)) {
							vprice = menuEntity.getVprice3();
						}
						
						
					}

					// The order line's udid keys both the note rewrite and the row update.
					String parentId = paddmEntity.getUdid();

					// setCookMode deletes and reinserts the line's notes before the row update,
					// and the dialog closes only after both succeed. An exception is logged and
					// leaves the dialog open.
					if (quantity > 0) {
						// 修改主单
						String cook = setCookMode(taskMap, menuId, parentId);
						paddmDao.update(parentId, quantity, menuName, unit,
								price, vprice, cook, notesOnly);
						dialogView.cancel();
					} else {
						// A zero quantity leaves the dialog open with a message and saves nothing.
						MessageDialog msgDia = new MessageDialog(context);
						msgDia.msgDialog("点菜数量要大于0");
					}

					// The order list is rebuilt from the database whether or not the update ran,
					// with the cart dialog's adapter when opened from the cart (flag).
					if (lv != null) {
						// 刷新ListView
						List<GroupEntity> list = paddmDao.findGroupList();
						lv.setAdapter(flag ? new PaddmDialogAdapter(context, lv, bundle, list, flag, tvTotalPrice, shareVip)
								: new PaddmAdapter(context, lv, bundle, list, flag, tvTotalPrice, tvTotalVPrice, shareVip));
					}

				} catch (Exception e) {
					CreateLog.log("点菜出错:" + e.getMessage());
				}
			} else {
				dialogView.cancel();
			}

		}
	};

	/**
	 * 单位点击事件
	 */
	View.OnClickListener unitListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each click resets every existing unit button to the normal background and then marks
			// the clicked one. btnText keeps the raw button text unless one of the matches below
			// replaces it.
			btnSelectUnit = (Button) v;
			String btnText = Convert
					.getString(btnSelectUnit.getText(), "");
			// 第一个
			if (btnUnit1 != null) {
				btnUnit1.setBackgroundResource(R.drawable.btn_diancai_nor);
				if (btnUnit1 == btnSelectUnit) {

					String unit1 = menuEntity.getUnit1();
					double price1 = menuEntity.getPrice1();
					double vprice1 = menuEntity.getVprice1();
					// The label shows the V price only when it differs, e.g. "20.0/bowl V:18.0".
					if (price1 != vprice1) {
						btnText = price1 + "/" + unit1 + " V:" + vprice1;
					} else {
						btnText = price1 + "/" + unit1;
					}
					
				}
			}
			// 第二个
			if (btnUnit2 != null) {
				btnUnit2.setBackgroundResource(R.drawable.btn_diancai_nor);
				if (btnUnit2 == btnSelectUnit) {

					String unit2 = menuEntity.getUnit2();
					double price2 = menuEntity.getPrice2();
					double vprice2 = menuEntity.getVprice2();
					if (price2 != vprice2) {
						btnText = price2 + "/" + unit2 + " V:" + vprice2;
					} else {
						btnText = price2 + "/" + unit2;
					}
					
				}
			}
			// 第三个
			if (btnUnit3 != null) {
				btnUnit3.setBackgroundResource(R.drawable.btn_diancai_nor);
				if (btnUnit3 == btnSelectUnit) {

					String unit3 = menuEntity.getUnit3();
					double price3 = menuEntity.getPrice3();
					double vprice3 = menuEntity.getVprice3();
					if (price3 != vprice3) {
						btnText = price3 + "/" + unit3 + " V:" + vprice3;
					} else {
						btnText = price3 + "/" + unit3;
					}
				}
			}
			// 显示价格
			tvMenuUnit.setText(btnText);
			v.setBackgroundResource(R.drawable.btn_diancai_dis);
		}
	};

	/**
	 * 备注点击事件
	 */
	View.OnClickListener taskListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Button btnTask = (Button) v;
			AnnotateEntity annotate = (AnnotateEntity) btnTask.getTag();

			// Toggles membership by name: a selected entry is removed and unmarked, otherwise it
			// is added and marked. Annotations with the same name share one entry.
			if (taskMap.get(annotate.getName()) != null
					&& taskMap != null
					&& taskMap.size() > 0) {

				taskMap.remove(annotate.getName());

				btnTask.setBackgroundResource(R.drawable.btn_diancai_yellow_nor);
			} else {
				taskMap.put(annotate.getName(), annotate);
				btnTask.setBackgroundResource(R.drawable.btn_diancai_yellow_dis);
			}
		}
	};

	/**
	 * 响应数字键盘事件
	 */
	View.OnClickListener numListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// The tags are the ones assigned in setImageViewNum.
			String tag = Convert.getString(v.getTag(), "");

			String currentNum = Convert.getString(
					DishPaddmDialog.this.tvInputNum.getText(), "0");

			// Digit tags parse to 0 through 9, while word tags are given -1.0 as the fallback and
			// go to the else branch.
			if (Convert.getDouble(tag, -1.0) > -1) {
				// 数字
				if (currentNum.equalsIgnoreCase("0")) {
					DishPaddmDialog.this.tvInputNum.setText(tag);
				} else {
					DishPaddmDialog.this.tvInputNum.setText(currentNum + tag);
				}
			} else {
				if (tag.equalsIgnoreCase("point")) {
					// 小数点
					if (currentNum.indexOf(".") == -1) {
						DishPaddmDialog.this.tvInputNum
								.setText(currentNum + ".");
					}
				} else if (tag.equalsIgnoreCase("del")) {
					// 退格

					if (Assert.notNull(currentNum) && currentNum.length() > 0) {
						// Backspace drops the last character, so "12" becomes "1", then "" which
						// is shown as "0".
						currentNum = currentNum.substring(0,
								currentNum.length() - 1);
					}

					if (Assert.notNull(currentNum)) {
						DishPaddmDialog.this.tvInputNum.setText(currentNum);
					} else {
						DishPaddmDialog.this.tvInputNum.setText("0");
					}

				} else if (tag.equalsIgnoreCase("add")) {
					// 加
					currentNum = Convert.getDecimal(
							Convert.getDouble(currentNum, 0.0) + 1, "0");
					DishPaddmDialog.this.tvInputNum.setText(currentNum);
				} else if (tag.equalsIgnoreCase("reduction")) {
					// 减
					if (Convert.getDouble(currentNum, 0.0) - 1 >= 0) {
						currentNum = Convert.getDecimal(
								Convert.getDouble(currentNum, 0.0) - 1, "0");
					} else {
						currentNum = "0";
					}

					DishPaddmDialog.this.tvInputNum.setText(currentNum);
				}
			}
		}
	};

	/**
	 * 写入套餐数据
	 * 
	 * @param menuId
	 *            主单ID(套餐Id)
	 * @param parentId
	 *            主单编号
	 */
	private void addPaddmMnty(int menuId, String parentId) {

		try {
			// Builds one PaddmMntyEntity per set-meal item under parentId. Category and price come
			// from the item's own menu record, always price1; a missing record gives category -1
			// and price 0.
			List<MlstEntity> list = mlstDao.queryMnty(menuId);

			for (MlstEntity mlst : list) {
				PaddmMntyEntity paddmMnty = new PaddmMntyEntity();
				// 参数
				int msmi = mlst.getMsmi();
				String menuName = mlst.getMsmn();
				String unit = mlst.getMsmu();
				double quantity = mlst.getMsqt();
				// 分类
				int categoryId = -1;
				double price = 0;
				MenuEntity menu = menuDao.queryEntity(msmi);
				if (menu != null) {
					categoryId = menu.getCategoryId();
					price = menu.getPrice1();
				}

				paddmMnty.setParentId(parentId);
				paddmMnty.setCategoryId(categoryId);
				paddmMnty.setCategoryName("");
				paddmMnty.setCookMode("");// 套餐明细的做法
				paddmMnty.setMenuId(msmi);
				paddmMnty.setMenuName(menuName);
				paddmMnty.setPrice(price);
				paddmMnty.setQuantity(quantity);
				paddmMnty.setUnit(unit);
				// 写入套餐明细
				paddmMntyDao.insert(paddmMnty);
			}

		} catch (Exception e) {
			// An exception stops the loop, while items inserted before it stay written.
			CreateLog.log("写套餐主份错误:" + e.getMessage());
		}

	}

	/**
	 * 做法
	 * 
	 * @param cookMap
	 *            做法
	 * @param menuId
	 *            菜品编号
	 * @param parentId
	 *            前一个表主键
	 * @return 写后台参数做法
	 * @throws JSONException
	 */
	private String setCookMode(Map<String, AnnotateEntity> cookMap,
			int menuId, String parentId) throws JSONException {
		String result = "";

		// 先删除
		notesDao.removeByMenuId(parentId);

		if (cookMap != null && cookMap.size() > 0) {

			Set<String> set = cookMap.keySet();
			Iterator<String> iterator = set.iterator();
			// The iterator moves once per pass, so each key is visited exactly once.
			for (int i = 0; i < set.size(); i++) {
				if (iterator.hasNext()) {
					String key = iterator.next();

					AnnotateEntity annotate = cookMap.get(key);

					int aType = annotate.getAType();
					int annotateTypeId = annotate.getAnnotateTypeId();
					String name = annotate.getName();
					int notesId = annotate.getId();
					double aValue = annotate.getAValue();

					NotesEntity notes = new NotesEntity();
					notes.setAnnotateTypeId(annotateTypeId);
					notes.setAType(aType);
					notes.setAValue(aValue);
					notes.setMenuId(menuId);
					notes.setParentId(parentId);
					notes.setName(name);
					notes.setNotesId(notesId);

					// 将备注写入到笔记表
					notesDao.insert(notes);

					// For example, {"Spicy", "Less salt"} gives "Spicy|Less salt|" in HashMap
					// order; this string is the cook argument of the row update.
					result += name + "|";
				}
			}
		}
		return result;
	}

	/**
	 * 双行控件
	 */
	private void setDoubleShow(TableRow tr, List<AnnotateEntity> listNotes) {

		int size = 0;
		String parentId = paddmEntity.getUdid();
		// The notes already stored for this line; taskButtonValue looks them up by annotation name
		// to preselect buttons.
		Map<String, NotesEntity> task = notesDao.queryNotes(parentId);

		// 判断分行显示，1行默认是1条，2行默认是2条
		int showRowsNum = 1;

		// 如果是1条
		if (showRowsNum == 1) {
			// Each annotation gets its own single-button TableLayout column, added to the shared
			// row in list order, and the method returns after this loop.
			size = listNotes.size();
			for (int i = 0; i < size; i++) {
				// 列
				TableLayout tabCate = new TableLayout(context);
				Button btnTask = new Button(context);
				setButtonShow(btnTask);

				AnnotateEntity annotate = listNotes.get(i);
				if (annotate != null) {
					btnTask.setVisibility(View.VISIBLE);

					if (annotate.getAValue() > 0) {
						btnTask.setText(annotate.getAValue() + annotate.getName());
					} else {
						btnTask.setText(annotate.getName());
					}
					btnTask.setTag(annotate);
				}
				// 选中的口味
				taskButtonValue(task, btnTask, annotate);

				tabCate.addView(btnTask);
				// 加入
				tr.addView(tabCate);
			}

			return;
		}

		Map<Integer, AnnotateEntity> map = new HashMap<Integer, AnnotateEntity>();

		if (listNotes != null && listNotes.size() > 0) {

			for (int i = 0; i < listNotes.size(); i++) {
				AnnotateEntity annotate = listNotes.get(i);
				map.put(i, annotate);
			}

			// One column per pair of annotations, rounded up: 5 annotations give 3 columns, the
			// last with only a top button.
			size = listNotes.size() / 2 + (listNotes.size() % 2 > 0 ? 1 : 0);
		}

		// 双行
		for (int j = 0; j < size; j++) {

			TableLayout tabCate = new TableLayout(context);
			Button btnTop = new Button(context);
			Button btnBottom = new Button(context);

			setButtonShow(btnTop);
			setButtonShow(btnBottom);

			// Item 2j goes on top and 2j+1 below; a missing bottom item leaves that button
			// invisible.
			AnnotateEntity top = map.get(j * 2);
			AnnotateEntity bottom = map.get(j * 2 + 1);

			// 关联
			if (top != null) {
				btnTop.setVisibility(View.VISIBLE);
				if (top.getAValue() > 0) {
					btnTop.setText(top.getAValue() + top.getName());
				} else {
					btnTop.setText(top.getName());
				}
				btnTop.setTag(top);
			}

			if (bottom != null) {
				btnBottom.setVisibility(View.VISIBLE);
				if (bottom.getAValue() > 0) {
					btnBottom.setText(bottom.getAValue() + bottom.getName());
				} else {
					btnBottom.setText(bottom.getName());
				}
				btnBottom.setTag(bottom);
			}

			// 选中的口味
			taskButtonValue(task, btnTop, top);
			taskButtonValue(task, btnBottom, bottom);

			tabCate.addView(btnTop);
			tabCate.addView(btnBottom);
			// 加入
			tr.addView(tabCate);
		}
	}

	/**
	 * 选中的口味，修改口味状态
	 * 
	 * @param task
	 *            口味列表
	 * @param button
	 *            口味按钮
	 * @param entity
	 *            口味对象
	 */
	private void taskButtonValue(Map<String, NotesEntity> task, Button button,
			AnnotateEntity entity) {
		// A null entity leaves the button invisible, as setButtonShow created it.
		if (entity != null) {
			button.setVisibility(View.VISIBLE);

			// The trimmed name is used both for the label and for the stored-note lookup.
			String name = entity.getName().trim();

			double aValue = entity.getAValue();
			if (aValue > 0) {
				button.setText(aValue + name);
			} else {
				button.setText(name);
			}

			button.setBackgroundResource(R.drawable.btn_diancai_yellow_nor);

			if (task != null && task.size() > 0) {
				NotesEntity notes = task.get(name);
				if (notes != null) {
					// Preselected entries go into taskMap so that confirming without changes
					// writes them back.
					taskMap.put(name, entity);
					// 已选中的口味
					button.setBackgroundResource(R.drawable.btn_diancai_yellow_dis);
				}
			}

			button.setTag(entity);
		}
	}

	private void setButtonShow(Button btn) {
		btn.setTextSize(20);
		// Uses the raw width from the bundle, not the halved field; only above 1280 do the buttons
		// get a fixed 200 by 60.
		int phoneRangeValue = bundle.getInt("phoneWidth");

		// 修改尺寸
		if (phoneRangeValue > 1280) {
			btn.setWidth(200);
			btn.setHeight(60);
		} else {
			// setWidth and setHeight take pixels, so wrapping goes through the layout params.
			btn.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		btn.setPadding(0, 0, 0, 0);
		// Stays invisible until an annotation is assigned to the button.
		btn.setVisibility(View.INVISIBLE);
		btn.setOnClickListener(taskListener);
		btn.setBackgroundResource(R.drawable.btn_diancai_yellow_nor);
	}

	private void setImageViewNum(ImageView iv, String tag) {
		iv.setTag(tag);
		iv.setOnClickListener(numListener);
	}

	private void setButtonShow(Button btn, String text, int drawId) {

		int fontColor = Color.parseColor("#4F4F4F");
		float fontSize = 20;

		btn.setText(text);
		// 设置字体大小
		btn.setTextSize(fontSize);
		// 设置字色
		btn.setTextColor(fontColor);
		btn.setBackgroundResource(drawId);
		// 按钮事件
		btn.setOnClickListener(unitListener);

	}

	private void setTextViewShow(TextView tv, String text) {

		int fontColor = Color.parseColor("#4F4F4F");
		float fontSize = 20;

		tv.setText(text);
		// 设置字体大小
		tv.setTextSize(fontSize);
		// 设置字色
		tv.setTextColor(fontColor);

	}

}
