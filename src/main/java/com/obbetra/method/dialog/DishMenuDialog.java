/*
 * Shows a dialog for ordering one dish. It loads the dish by id and offers up to three unit/price
 * choices, a numeric keypad for the quantity, and taste and note toggle buttons; for packaged
 * dishes it also lists the parts. Callers use the constructor and then dishDialog, which builds
 * the views through initDialog and wires listeners that share the selected unit button, the
 * quantity text and the taskMap of chosen annotations. On confirm, dishListener writes the chosen
 * notes, any package parts and then the order row, all linked by one generated udid, and refreshes
 * the cart count on the button passed in. The dialog lives in a static field, so opening one
 * cancels any dialog still shown from an earlier call.
 */
package com.obbetra.method.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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
import com.obbetra.dao.AnnotateDao;
import com.obbetra.dao.CategoryDao;
import com.obbetra.dao.MenuDao;
import com.obbetra.dao.MlstDao;
import com.obbetra.dao.NotesDao;
import com.obbetra.dao.PaddmDao;
import com.obbetra.dao.PaddmMntyDao;
import com.obbetra.entity.AnnotateEntity;
import com.obbetra.entity.EntityFields;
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
import java.util.UUID;

import org.json.JSONException;

public class DishMenuDialog extends BaseDialog {
	
	EditText etPeopleMark;
	/**
	 * Dialog size in pixels, derived in the constructor from the screen size passed in the bundle.
	 */
	private int phoneWidth;
	private int phoneHeight;
	/**
	 * Annotations the user has toggled on, keyed by their name, so two annotations with the same
	 * name share one entry. It is recreated on each dishDialog call and read when the order is
	 * confirmed.
	 */
	private Map<String, AnnotateEntity> taskMap;
	/**
	 * Static, so it is shared by every instance: a new dishDialog call cancels whatever dialog was
	 * shown before, whichever instance opened it.
	 */
	private static Dialog dialogView;
	private LayoutInflater layoutInflater;
	Button btnUnit1;
	Button btnUnit2;
	Button btnUnit3;
	/**
	 * Only the menu id of the entity passed in is used; initDialog replaces it with the copy
	 * loaded from menuDao.
	 */
	private MenuEntity menuEntity;
	/**
	 * Keypad display; its text is the quantity parsed on confirm.
	 */
	TextView tvInputNum;
	/**
	 * Currently chosen unit button; its label is split on "/" on confirm to get price and unit.
	 */
	Button btnSelectUnit;
	private Context context;
	private MlstDao mlstDao;
	private MenuDao menuDao;
	private NotesDao notesDao;
	private PaddmDao paddmDao;
	private AnnotateDao annotateDao;
	private PaddmMntyDao paddmMntyDao;
	private CategoryDao categoryDao;
	/**
	 * Cart badge owned by the caller; it is shown and updated after each successful order.
	 */
	private Button btnCartNum;
	/**
	 * Kept because setButtonShow reads the raw phoneWidth again to pick the annotation button
	 * size.
	 */
	private Bundle bundle;
	TextView tvMenuUnit;
	private EditText etSearch;
	
	public DishMenuDialog(Context context,Bundle bundle,MenuEntity menuEntity,Button btnCartNum){
		this.context=context;
		this.btnCartNum=btnCartNum;
		this.menuEntity=menuEntity;
		this.bundle=bundle;
		
		phoneWidth=bundle.getInt("phoneWidth");
		phoneHeight=bundle.getInt("phoneHeight");
		// Half the width and four fifths of the height, e.g. a 1920x1200 screen gives a 960x960
		// dialog.
		phoneWidth=phoneWidth/2;
		phoneHeight=phoneHeight*4/5;
		
		Log.i("phoneWidth", phoneWidth+"");
		Log.i("phoneHeight", phoneHeight+"");
		this.layoutInflater=LayoutInflater.from(context);
		mlstDao=new MlstDao(context);
		menuDao=new MenuDao(context);
		notesDao=new NotesDao(context);
		paddmDao=new PaddmDao(context);
		annotateDao=new AnnotateDao(context);
		paddmMntyDao=new PaddmMntyDao(context);
		categoryDao=new CategoryDao(context);
	}

	//search:点菜后需要清空etSearch
	public void dishDialog(EditText searchET){
		if(dialogView!=null){
			// Only one ordering dialog is shown at a time; the earlier one is dropped before its
			// fields are overwritten.
			dialogView.cancel();
		}
		this.etSearch=searchET;
		View view=layoutInflater.inflate(R.layout.dish_menu_main,null);
		dialogView=new Dialog(context,R.style.login_dialog_style);
		// Must exist before initDialog, because the annotation buttons built there toggle entries
		// in this map.
		taskMap=new HashMap<String, AnnotateEntity>();
		initDialog(view);
		dialogView.setContentView(view);
		// The size is applied after setContentView so the window uses the dimensions computed in
		// the constructor.
		dialogView.getWindow().setLayout(phoneWidth,phoneHeight);
		dialogView.show();
		dialogView.setCanceledOnTouchOutside(true);
		
		dialogView.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	// 初始化
	private void initDialog(View view) {
		int menuId=menuEntity.getMenuId();
		// Reloads the dish so prices and units are current; the id must exist in menuDao, because
		// the getters below are called on the result without a null check.
		menuEntity=menuDao.findMenu(menuId);
		String menuName=menuEntity.getMenuName();
		double price1=menuEntity.getPrice1();
		double vprice1=menuEntity.getVprice1();
		String unit1=menuEntity.getUnit1();
		TextView tvMenuId=(TextView) view.findViewById(R.id.dish_menu_main_tv_menuid);
		setTextViewShow(tvMenuId, menuId+"");
		TextView tvMenuName=(TextView) view.findViewById(R.id.dish_menu_main_tv_menuname);
		setTextViewShow(tvMenuName, menuName);
		TextView tvCook=(TextView) view.findViewById(R.id.dish_menu_main_tv_cook);
		TextView tvTak=(TextView) view.findViewById(R.id.dish_menu_main_tv_tak);
		tvMenuUnit=(TextView) view.findViewById(R.id.dish_menu_main_tv_menuunit);

		// The member price is shown only when it differs, e.g. price 20.0, vprice 18.0 and unit
		// "X" give "20.0/X V:18.0".
		if (price1 != vprice1) {
			setTextViewShow(tvMenuUnit, price1 + "/" + unit1+ " V:"+vprice1);
		} else {
			setTextViewShow(tvMenuUnit, price1 + "/" + unit1);
		}

		ImageView ivAdd=(ImageView) view.findViewById(R.id.dish_menu_main_iv_add);
		ImageView ivReduction=(ImageView) view.findViewById(R.id.dish_menu_main_iv_reduction);

		tvInputNum=(TextView) view.findViewById(R.id.dish_menu_main_iv_inputnum);
		
		ImageView ivNum0=(ImageView) view.findViewById(R.id.dish_menu_main_iv_num0);
		ImageView ivNum1=(ImageView) view.findViewById(R.id.dish_menu_main_iv_num1);
		ImageView ivNum2=(ImageView) view.findViewById(R.id.dish_menu_main_iv_num2);
		ImageView ivNum3=(ImageView) view.findViewById(R.id.dish_menu_main_iv_num3);
		ImageView ivNum4=(ImageView) view.findViewById(R.id.dish_menu_main_iv_num4);
		ImageView ivNum5=(ImageView) view.findViewById(R.id.dish_menu_main_iv_num5);
		ImageView ivNum6=(ImageView) view.findViewById(R.id.dish_menu_main_iv_num6);
		ImageView ivNum7=(ImageView) view.findViewById(R.id.dish_menu_main_iv_num7);
		ImageView ivNum8=(ImageView) view.findViewById(R.id.dish_menu_main_iv_num8);
		ImageView ivNum9=(ImageView) view.findViewById(R.id.dish_menu_main_iv_num9);
		ImageView ivNumPoint=(ImageView) view.findViewById(R.id.dish_menu_main_iv_point);
		ImageView ivNumDel=(ImageView) view.findViewById(R.id.dish_menu_main_iv_del);
	

		// Each keypad image carries its key as a tag, and the single numListener branches on that
		// tag.
		setImageViewNum(ivAdd, "add");
		setImageViewNum(ivReduction, "reduction");
		setImageViewNum(ivNum0,"0");
		setImageViewNum(ivNum1,"1");
		setImageViewNum(ivNum2,"2");
		setImageViewNum(ivNum3,"3");
		setImageViewNum(ivNum4,"4");
		setImageViewNum(ivNum5,"5");
		setImageViewNum(ivNum6,"6");
		setImageViewNum(ivNum7,"7");
		setImageViewNum(ivNum8,"8");
		setImageViewNum(ivNum9,"9");
		setImageViewNum(ivNumPoint,"point");
		setImageViewNum(ivNumDel,"del");
		
		// With padMenuStatus 0 the decimal point key is hidden, so the keypad cannot add a decimal
		// point to the quantity.
		if(menuEntity.getPadMenuStatus()==0){
			ivNumPoint.setVisibility(View.INVISIBLE);
		}else{
			ivNumPoint.setVisibility(View.VISIBLE);
		}
		
		Button btnUnit1=(Button) view.findViewById(R.id.dish_menu_main_bt_unit1);
		Button btnUnit2=(Button) view.findViewById(R.id.dish_menu_main_bt_unit2);
		Button btnUnit3=(Button) view.findViewById(R.id.dish_menu_main_bt_unit3);
		
		// Only unit1 is visible by default and starts selected. The fields btnUnit2 and btnUnit3
		// are set only when those units exist, so unitListener's null checks skip missing units.
		btnUnit2.setVisibility(View.GONE);
		btnUnit3.setVisibility(View.GONE);
		btnSelectUnit=btnUnit1;
		this.btnUnit1=btnUnit1;
		
		// The "dis" drawable marks the selected unit and "nor" the others. The confirm handler
		// splits these labels on "/", taking the price before the slash and the unit after it.
		setButtonShow(btnUnit1, price1 + "元/" + unit1, R.drawable.btn_diancai_dis);
		if (Assert.notNull(menuEntity.getUnit2())) {
			btnUnit2.setVisibility(View.VISIBLE);
			setButtonShow(btnUnit2, menuEntity.getPrice2()+ "/" + menuEntity.getUnit2(), R.drawable.btn_diancai_nor);
			this.btnUnit2=btnUnit2;
		}

		if (Assert.notNull(menuEntity.getUnit3())) {
			btnUnit3.setVisibility(View.VISIBLE);
			setButtonShow(btnUnit3, menuEntity.getPrice3()+ "/" + menuEntity.getUnit3(), R.drawable.btn_diancai_nor);
			this.btnUnit3=btnUnit3;
		}

		etPeopleMark=(EditText)view.findViewById(R.id.dish_menu_main_et_peopleMark);
		etPeopleMark.setVisibility(View.VISIBLE);
		// For a dish with package parts the parts are listed and the free-text note field is
		// hidden; otherwise the parts section is hidden.
		List<MlstEntity> mlstList=mlstDao.queryMnty(menuId);
		if(mlstList!=null && mlstList.size()>0){
			ListView lvMlst=(ListView) view.findViewById(R.id.dish_menu_main_lv_mlst);
			lvMlst.setAdapter(new MntyAdapter(context, mlstList));
			etPeopleMark.setVisibility(View.GONE);
		}else{
			view.findViewById(R.id.dish_menu_main_layout_mlst).setVisibility(View.GONE);
		}

		// Taste options come from the dish id, while the note options further down come from the
		// dish's category id.
		List<AnnotateEntity> taskList=annotateDao.queryTaste(menuId);

		if (taskList != null && taskList.size() > 0) {
			Log.i("taskList",taskList.size()+"");
			tvCook.setText("做法");
			TableRow trCookMode=new TableRow(context);
			LinearLayout scroll=(LinearLayout) view.findViewById(R.id.dish_menu_main_ll_cooke);
			scroll.addView(trCookMode);
			setDoubleShow(trCookMode, taskList);
		} else {
			view.findViewById(R.id.dish_menu_main_layout_cook).setVisibility(View.GONE);
		}
		
		List<AnnotateEntity> cookList =annotateDao.queryNote(menuEntity.getCategoryId());
		if (cookList != null && cookList.size() > 0) {
			Log.i("cookListSize", cookList.size()+"");
			tvTak.setText("注释");
			TableRow trTak=new TableRow(context);
			LinearLayout scroll=(LinearLayout)view.findViewById(R.id.dish_menu_main_ll_task);
			scroll.addView(trTak);
			setDoubleShow(trTak, cookList);
		} else {
			view.findViewById(R.id.dish_menu_main_layout_tak).setVisibility(View.GONE);
		}
		
		// Confirm and cancel share dishListener and are told apart by these tags.
		ImageView ivSure=(ImageView) view.findViewById(R.id.dish_menu_main_bt_ok);
		ImageView ivCancel=(ImageView) view.findViewById(R.id.dish_menu_main_bt_cancle);
		ivSure.setTag("sure");
		ivCancel.setTag("cancel");
		ivSure.setOnClickListener(dishListener);
		ivCancel.setOnClickListener(dishListener);
	}
	
	View.OnClickListener dishListener=new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// A view without a tag falls through to the cancel branch.
			String type=Convert.getString(view.getTag(), "cancel");
			if (type.equalsIgnoreCase("sure")) {
				try{
					int menuId=menuEntity.getMenuId(); // 菜品的menuId
					String notesOnly=Convert.getString(etPeopleMark.getText(), "");
					
					double quantity=Convert.getDouble(tvInputNum.getText(), 0.0);
					Log.i("qunatity", quantity+"");
					
					double price=0;
					String unit="";
					double vprice=0;
					
					// The label reads "price/unit", e.g. "18.0/Y" gives price 18.0 and unit "Y".
					// vprice is then taken from whichever stored unit matches; a later match wins
					// if two units share a name.
					String priceUnit=Convert.getString(btnSelectUnit.getText(), "");
					if(Assert.notNull(priceUnit)){
						String[] temp=priceUnit.split("/");
						price=Convert.getDouble(temp[0], 0.0);
						unit=Convert.getString(temp[1], "");
						
						String unit1=menuEntity.getUnit1();
						String unit2=menuEntity.getUnit2();
						String unit3=menuEntity.getUnit3();
						
						if(Assert.notNull(unit1) && unit.equalsIgnoreCase(unit1)){
							vprice=menuEntity.getVprice1();
						}
						
						if(Assert.notNull(unit2) && unit.equalsIgnoreCase(unit2)){
							vprice=menuEntity.getVprice2();
						}
						
						if(Assert.notNull(unit3) && unit.equalsIgnoreCase(unit3)){
							vprice=menuEntity.getVprice3();
						}
					}


					if (quantity > 0) {
						// A 32-character id that links the order row with its notes and package
						// parts through their parentId.
						String udid =UUID.randomUUID().toString().replaceAll("-", ""); 
						// Writes one notes row per selected annotation before the order row exists
						// and returns their names joined by "|".
						String cook=setCookMode(taskMap, menuId, udid); // 获取选中的口味
						
						PaddmEntity paddm = new PaddmEntity();
						paddm.setUdid(udid);
						paddm.setCategoryId(menuEntity.getCategoryId());
						paddm.setCategoryName(categoryDao.findCategoryName(menuEntity.getCategoryId()));
						paddm.setMenuId(menuEntity.getMenuId());
						paddm.setMenuName(menuEntity.getMenuName());
						paddm.setPrice(price);
						paddm.setNotesOnly(notesOnly);
						paddm.setQuantity(quantity);
						// The dish counts as a package (MNTY_HEAD) when tb_mlst has rows for it; its
						// parts are written before the main row.
						boolean flag = mlstDao.isExist("select msmi from tb_mlst where msid=? ", new String[] { menuEntity.getMenuId()+"" });
						if (flag) {
							paddm.setMntyType(EntityFields.MNTY_HEAD);
							//写套餐主份到数据库
							addPaddmMnty(menuId, udid);
						} else {
							paddm.setMntyType(EntityFields.ORDINARY);
						}
						paddm.setUnit(unit);
						paddm.setVprice(vprice);
						paddm.setCookMode(cook);
						paddmDao.insertPaddm(paddm);
						// The dialog closes only after the insert; the cart badge is then
						// recounted from the database.
						dialogView.cancel();
						setBoxShow();
					} else {
						// A zero quantity keeps the dialog open and shows a message instead of
						// writing anything.
						new MessageDialog(context).msgDialog("点菜数量要大于0");
					}
				}catch(Exception e){
					// Failures are logged and not rethrown; rows written before the failure stay
					// in the database.
					CreateLog.log("点菜出错:"+e.getMessage());
				}finally{
					// The search field is cleared after every confirm attempt, including zero
					// quantity and errors; the cancel branch leaves it as it is.
					if(etSearch!=null){
						etSearch.setText("");
					}
				}
			} else {
				dialogView.cancel();
			}
		}
	};

	private void setBoxShow() {
		Log.i("shich", "shich");
		ImageView image = new ImageView(context);
		image.setBackgroundResource(R.drawable.btn_menu_dish_small);
		btnCartNum.setVisibility(View.VISIBLE);
		// The badge shows the count of all cart rows as reported by paddmDao, not just the row
		// added here.
		int count=paddmDao.paddmCartNum();
		Log.i("count", count+"");
		btnCartNum.setText(count+"");
	}

	// 写套餐到数据库
	private void addPaddmMnty(int menuId, String parentId) {
		try{
			// Each package component becomes one child row whose parentId is the udid of the main
			// order row.
			List<MlstEntity> mlstList = mlstDao.queryMnty(menuId);
			for (MlstEntity mlst:mlstList) {
				PaddmMntyEntity paddmMnty = new PaddmMntyEntity();
				int msmi = mlst.getMsmi();
				String menuName = mlst.getMsmn();
				String unit = mlst.getMsmu();
				double quantity = mlst.getMsqt();

				int categoryId = -1;
				double price = 0;
				
				// When a component is missing from the menu table, its child row keeps category -1
				// and price 0.
				MenuEntity menu=menuDao.queryEntity(msmi);
				if(menu!=null){
					categoryId = menu.getCategoryId();
					price = menu.getPrice1();
				}

				paddmMnty.setParentId(parentId);
				paddmMnty.setCategoryId(categoryId);
				paddmMnty.setCategoryName("");
				paddmMnty.setCookMode("");
				paddmMnty.setMenuId(msmi);
				paddmMnty.setMenuName(menuName);
				paddmMnty.setPrice(price);
				paddmMnty.setQuantity(quantity);
				paddmMnty.setUnit(unit);
				paddmMntyDao.insert(paddmMnty);
			}
		}catch(Exception e){
			// Errors are swallowed here, so the caller still inserts the main row even if some
			// parts were not written.
			CreateLog.log("写套餐主份错误:"+e.getMessage());
		}
	}

	private String setCookMode(Map<String, AnnotateEntity> cookMap, int menuId,
			String parentId) throws JSONException {
		String result = "";
		// Clears any notes already stored under this parentId, so running it again for the same id
		// does not duplicate them.
		notesDao.removeByMenuId(parentId);
		if (cookMap != null && cookMap.size() > 0) {
			Set<String> set = cookMap.keySet();
			Iterator<String> it = set.iterator();
			String key;
			// The loop runs once per key and the hasNext guard keeps it from stepping past the
			// end. The order follows HashMap iteration, which is not the order of the clicks.
			for (int i = 0; i < set.size(); i++) {
				if (it.hasNext()) {
					key = it.next();
					String name="";
					AnnotateEntity annotate = cookMap.get(key);
					int aType=annotate.getAType();
					int annotateTypeId=annotate.getAnnotateTypeId();
					name=annotate.getName();
					System.out.println(name);
					int notesId=annotate.getId();
					double aValue=annotate.getAValue();
					
					NotesEntity notes = new NotesEntity();
					notes.setAnnotateTypeId(annotateTypeId);
					notes.setAType(aType);
					notes.setAValue(aValue);
					notes.setMenuId(menuId);
					notes.setParentId(parentId);
					notes.setName(name);
					notes.setNotesId(notesId);
					notesDao.insert(notes);
					result += name + "|";
				}
			}
			if (result.length() > 0) {
				// Drops the trailing separator, e.g. names A and B give "A|B|" and then "A|B"; an
				// empty or null map returns "".
				result = result.substring(0, result.length() - 1);
			}

			return result;
		}
		return result;
	}

	private void setDoubleShow(TableRow tr1, List<AnnotateEntity> listNotes) {
		// With showRowsNum at 1, each annotation gets its own single-button TableLayout, added
		// side by side to the one row.
		int showRowsNum = 1;
		int size=0;
		if (showRowsNum == 1) {
			size=listNotes.size();
			for (int i = 0; i < size; i++) {
				TableLayout tabCate = new TableLayout(context);
				Button btnTop=new Button(context);
				setButtonShow(btnTop);

				AnnotateEntity top = listNotes.get(i);

				if (top != null) {
					btnTop.setVisibility(View.VISIBLE);
					// A positive aValue is prefixed to the name, e.g. 2.0 and "X" show as "2.0X".
					// The entity is stored as the tag for taskListener.
					if(top.getAValue()>0){
						btnTop.setText(top.getAValue()+top.getName());
					}else{
						btnTop.setText(top.getName());
					}
					btnTop.setTag(top);
				}
				tabCate.addView(btnTop);
				tr1.addView(tabCate);
			}
		}else{
			Map<Integer,AnnotateEntity> map=new HashMap<Integer, AnnotateEntity>();
			if(listNotes!=null && listNotes.size()>0){
				for (int i = 0; i < listNotes.size(); i++) {
					AnnotateEntity annotate=listNotes.get(i);
					map.put(i, annotate);
				}
				size=listNotes.size()/2+(listNotes.size()%2>0?1:0);
			}

			for (int i = 0; i < size; i++) {
				TableLayout tabCate = new TableLayout(context);
				Button btnTop=new Button(context);
				Button btnBottom = new Button(context);
				setButtonShow(btnTop);
				setButtonShow(btnBottom);

				AnnotateEntity top = map.get(i*2);
				AnnotateEntity bottom = map.get(i*2+1);
				if (top != null) {
					btnTop.setVisibility(View.VISIBLE);
					if(top.getAValue()>0){
						btnTop.setText(top.getAValue()+ top.getName());
					}else{
						btnTop.setText(top.getName());
					}
					btnTop.setTag(top);
				}
				if (bottom != null) {
					btnBottom.setVisibility(View.VISIBLE);
					if(bottom.getAValue()>0){
						btnBottom.setText(bottom.getAValue()+ bottom.getName());
					}else{
						btnBottom.setText(bottom.getName());
					}
					
					btnBottom.setTag(bottom);
				}

				tabCate.addView(btnTop);
				tabCate.addView(btnBottom);
				tr1.addView(tabCate);
			}
		}
	}
	

	private void setButtonShow(Button btn) {
		btn.setTextSize(20);
		// Wide screens get fixed 200x60 pixel buttons; narrower ones size the buttons to their
		// text.
		if(bundle.getInt("phoneWidth")>1280){
		    btn.setWidth(200);
		    btn.setHeight(60);
		    
		}else{
			// setWidth and setHeight take pixels, so wrapping goes through the layout params.
			btn.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
		btn.setPadding(0, 0, 0, 0);
		// Buttons start invisible, and setDoubleShow shows them only when they have an annotation
		// to carry.
		btn.setVisibility(View.INVISIBLE);
		btn.setOnClickListener(taskListener);
		btn.setBackgroundResource(R.drawable.btn_diancai_yellow_nor);
	}
	
	View.OnClickListener unitListener=new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Only tvMenuUnit's text changes here; the unit buttons keep their labels, which the
			// confirm handler parses.
			btnSelectUnit=(Button)view;
			String selectUnit=Convert.getString(btnSelectUnit.getText(), "");
			// Every existing unit button is reset to the normal drawable, and the clicked one is
			// marked selected at the end.
			if(btnUnit1!=null){
				btnUnit1.setBackgroundResource(R.drawable.btn_diancai_nor);
				if(btnUnit1==btnSelectUnit){
					String unit1=menuEntity.getUnit1();
					double price1=menuEntity.getPrice1();
					double vprice1=menuEntity.getVprice1();
					if (price1 != vprice1) {
						selectUnit=price1+ "/" + unit1+ " V:"+vprice1;
					} else {
						selectUnit=price1+ "/" + unit1;
					}
				}
			}
			
			if(btnUnit2!=null){
				btnUnit2.setBackgroundResource(R.drawable.btn_diancai_nor);
				if(btnUnit2==btnSelectUnit){
					String unit2=menuEntity.getUnit2();
					double price2=menuEntity.getPrice2();
					double vprice2=menuEntity.getVprice2();
					if (price2 != vprice2) {
						selectUnit=price2+ "/" + unit2+ " V:"+vprice2;
					} else {
						selectUnit=price2+ "/" + unit2;
					}
				}
			}
			
			if(btnUnit3!=null){
				btnUnit3.setBackgroundResource(R.drawable.btn_diancai_nor);
				if(btnUnit3==btnSelectUnit){
					String unit3=menuEntity.getUnit3();
					double price3=menuEntity.getPrice3();
					double vprice3=menuEntity.getVprice3();
					if (price3 != vprice3) {
						selectUnit=price3+ "/" + unit3+ " V:"+vprice3;
					} else {
						selectUnit=price3+ "/" + unit3;
					}
				}
			}
			tvMenuUnit.setText(selectUnit);
			view.setBackgroundResource(R.drawable.btn_diancai_dis);
		}
	};

	View.OnClickListener taskListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Button btn = (Button) view;
			AnnotateEntity annotate=(AnnotateEntity)btn.getTag();
			// Tapping a selected annotation removes it and restores the normal drawable; tapping
			// an unselected one adds it and shows the selected drawable.
			if (taskMap.get(annotate.getName()) != null && taskMap != null && taskMap.size() > 0) {
				taskMap.remove(annotate.getName());
				btn.setBackgroundResource(R.drawable.btn_diancai_yellow_nor);
			} else {
				taskMap.put(annotate.getName(),annotate);
				btn.setBackgroundResource(R.drawable.btn_diancai_yellow_dis);
			}
		}
	};


	private void setImageViewNum(ImageView iv,String num){
		iv.setTag(num);
		iv.setOnClickListener(numListener);
	}
	
	View.OnClickListener numListener=new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			String type=Convert.getString(view.getTag(), "");
			String inputNum=Convert.getString(tvInputNum.getText(), "0");
			
			// Tags that parse to a number of 0 or more are digit keys; the word tags are expected
			// to fall back to the -1 default and reach the named branches.
			double num=Convert.getDouble(type, -1.0);
			if(num>-1){
				// A lone "0" is replaced rather than extended, e.g. "0" then 5 gives "5", and "5"
				// then 3 gives "53".
				if(inputNum.equalsIgnoreCase("0")){
					tvInputNum.setText(type);
				}else{
					tvInputNum.setText(inputNum+type);
				}
			}else if(type.equalsIgnoreCase("point")){//小数点
				int index=inputNum.indexOf(".");
				// A second point is ignored. "0" followed by a point gives "0.", and a later 5
				// then appends to "0.5".
				if(index==-1){
					tvInputNum.setText(inputNum+".");
				}
			}else if(type.equalsIgnoreCase("del")){//删除
				if(Assert.notNull(inputNum)&& inputNum.length()>0){
					// Removes the last character and falls back to "0" when nothing is left, e.g.
					// "12" becomes "1" and then "0".
					inputNum=inputNum.substring(0,inputNum.length()-1);
				}
				if(Assert.notNull(inputNum)){
					tvInputNum.setText(inputNum);
				}else{
					tvInputNum.setText("0");
				}
			}else if(type.equalsIgnoreCase("add")){
				 double numThis=Convert.getDouble(inputNum, 0.0);
				 numThis=numThis+1;
				 inputNum=Convert.getDecimal(numThis, "0");
				
				tvInputNum.setText(inputNum);
			}else if(type.equalsIgnoreCase("reduction")){
				double numThis=Convert.getDouble(inputNum, 0.0);
				numThis=numThis-1;
				// The quantity never drops below zero, e.g. "0" minus one stays "0".
				if(numThis>=0){
					inputNum=Convert.getDecimal(numThis, "0");
				}else{
					inputNum="0";
				}
				
				tvInputNum.setText(inputNum);
			}
		}
	};
	
	private void setButtonShow(Button btn,String text,int drawableId){
		 int fontColor = Color.parseColor("#4F4F4F");
		 float fontSize=20f;
		 btn.setText(text);
         btn.setTextSize(fontSize);
         btn.setTextColor(fontColor);
         btn.setBackgroundResource(drawableId);
         // These are unit buttons, so clicks go to unitListener, which moves the selection.
         btn.setOnClickListener(unitListener);
	}
	
	private void setTextViewShow(TextView tv,String text){
		// Same grey colour and 20sp size as the unit buttons, so the dialog's labels match.
		int fontColor=Color.parseColor("#4F4F4F");
		float fontSize=20f;
		tv.setText(text);
		tv.setTextSize(fontSize);
		tv.setTextColor(fontColor);
	}
}
