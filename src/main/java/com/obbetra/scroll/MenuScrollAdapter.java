/*
 * Shows one page of up to nine dishes as grid cells and turns taps on a cell into a sold-out alert
 * or a dish dialog. The constructor copies the page's slice of the list and reads display settings
 * from the "MenuItem" preferences. getView builds each cell through createCurrentView, which
 * places every child view at absolute coordinates and tags the clickable ones with the cell's root
 * layout and its entity. A tap re-reads stock through MenuDao, then refreshView either warns or
 * calls initProgress. initProgress shows a progress dialog and uses a worker thread to post a
 * Message, and the handler opens DishMenuDialog or BigDialog on the adapter's looper thread.
 */
package com.obbetra.scroll;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbetra.activity.R;
import com.obbetra.dao.MenuDao;
import com.obbetra.entity.MenuEntity;
import com.obbetra.method.dialog.BigDialog;
import com.obbetra.method.dialog.DishMenuDialog;
import com.obbetra.util.Assert;
import com.obbetra.util.Convert;
import com.obbetra.util.TuPian;
import com.obbetra.util.supper.CreateLog;
import com.obbetra.util.supper.ShareFile;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;
import java.util.List;

public class MenuScrollAdapter extends BaseAdapter {
	/**
	 * Ends up holding the menu id of the last dish copied into this page, not a computed maximum.
	 */
	public int currentMaxMenuId = 0;
	/**
	 * Page slicing uses this size, so page 2 covers list indices 18 through 26.
	 */
	public static final int APP_PAGE_SIZE = 9;
	public List<MenuEntity> listEntity;
	private Context context;
	private LayoutInflater layoutInflater;
	private Bundle bundle;
	private boolean shareVip;
	private boolean shareLan;
	private String shareTime;
	private EditText etSearch;
	private Button btnCartNum;
	private PackageManager pm;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private SharedPreferences pre;
	private boolean bigImage;
	/**
	 * Static, so every adapter instance shares it; each initProgress overwrites it, and a worker
	 * thread dismisses whatever dialog it refers to when that thread finishes.
	 */
	private static ProgressDialog progressDialog;
	/**
	 * Sent in Message.arg1 to choose the small dish dialog; BIG_HANDLER below chooses the
	 * big-image dialog.
	 */
	private static final int DISH_HANDLER = 1;
	private static final int BIG_HANDLER = 2;
	/**
	 * Field initializers run during construction, so this handler is bound to the constructing
	 * thread's looper, and handleMessage runs there even though messages come from a worker
	 * thread.
	 */
	MyShichHandler handler = new MyShichHandler(Looper.myLooper());

	/**
	 * Loads the VIP-price flag, the language flag and the sold-out setting; shareTime must hold an
	 * integer string, because it goes through Integer.parseInt and a non-zero value enables
	 * sold-out marking.
	 */
	public void initShareValue() {
		this.shareVip = pre.getBoolean("padVip", true);
		this.shareLan = pre.getBoolean("padLan", true);
		this.shareTime = pre.getString(ShareFile.shareGqingTime,
				ShareFile.shareGqingvalue);
	}

	/**
	 * Keeps only the requested page of list; for example, 20 dishes with currentPage 2 give start
	 * 18 and end 27, and the loop stops at size 20, so two dishes. A page past the end leaves the
	 * adapter empty.
	 */
	public MenuScrollAdapter(Context context, List<MenuEntity> list,
			Bundle bundle, Button btnCartNum, int currentPage, EditText etSearch,
			ImageLoader imageLoader, DisplayImageOptions options) {
		this.bundle = bundle;
		this.context = context;
		this.etSearch = etSearch;
		this.btnCartNum = btnCartNum;
		this.pm = context.getPackageManager();
		this.listEntity = new ArrayList<MenuEntity>();
		this.layoutInflater = LayoutInflater.from(context);
		this.imageLoader = imageLoader;
		this.options = options;
		this.pre = context.getSharedPreferences("MenuItem", Context.MODE_PRIVATE);
		// Must come after pre is assigned, since it reads from those preferences.
		initShareValue();
		int startPosition = currentPage * APP_PAGE_SIZE;
		int endPosition = startPosition + APP_PAGE_SIZE;
		for (int i = startPosition; i < list.size() && i < endPosition; i++) {
			this.currentMaxMenuId = list.get(i).getMenuId();
			listEntity.add(list.get(i));
		}
		// Decides whether an image tap opens the big-image dialog rather than the dish dialog.
		bigImage = pre.getBoolean(ShareFile.shareBigImage,
				ShareFile.shareBigImageValue);
	}

	@Override
	public int getCount() {
		return listEntity.size();
	}

	@Override
	public Object getItem(int position) {
		return listEntity.get(position);
	}

	@Override
	public long getItemId(int id) {
		// The id is just the position.
		return id;
	}

	@Override
	public View getView(final int position, View currentView,
			ViewGroup parent) {
		// A passed-in view is returned unchanged only when it holds this position's dish (its tag
		// is the position); otherwise the cell is built anew.
		if (currentView == null || !Integer.valueOf(position).equals(currentView.getTag())) {
			currentView = layoutInflater.inflate(R.layout.menu_content, null);
			// Each cell is one third of the bundle's size; with the 768 defaults, width 768/3 =
			// 256 and height 768/3 - 10 = 246.
			int width = bundle.getInt("width", 768);
			int height = bundle.getInt("height", 768);
			int left = 0;
			int top = 0;
			width = width / 3;
			height = height / 3 - 10;
			MenuEntity menuEntity = listEntity.get(position);
			createCurrentView((AbsoluteLayout) currentView, menuEntity, width,
					height, left, top);
			// Tagging with the position is what the reuse check above compares against.
			currentView.setTag(position);
		}
		return currentView;
	}

	private void createCurrentView(AbsoluteLayout currentView,
			MenuEntity menuEntity, int width, int height, int left, int top) {
		// Inflates one item layout, fills and positions its children, then adds it to the cell. A
		// null entity adds nothing and leaves the cell empty.
		AbsoluteLayout rootLayout = (AbsoluteLayout) this.layoutInflater
				.inflate(R.layout.menu_content_item, null);
		if (menuEntity != null) {
			ImageView imgMenu = (ImageView) rootLayout
					.findViewById(R.id.menu_content_item_iv_img);
			ImageView imgBg = (ImageView) rootLayout
					.findViewById(R.id.menu_content_item_iv_box);
			ImageView ivVip = (ImageView) rootLayout
					.findViewById(R.id.menu_content_item_iv_vip);
			ImageView ivLine = (ImageView) rootLayout
					.findViewById(R.id.menu_content_item_iv_line);
			ImageView ivDish = (ImageView) rootLayout
					.findViewById(R.id.menu_content_item_iv_dish);
			ImageView ivNone = (ImageView) rootLayout
					.findViewById(R.id.menu_content_item_iv_none);
			// A dish shows the sold-out marker only when its stored quantity is zero and the
			// sold-out setting is non-zero.
			if (menuEntity.getQuantity().doubleValue() == 0
					&& Integer.parseInt(shareTime) != 0) {
				ivNone.setBackgroundResource(R.drawable.big_sold_out);
			}

			TextView tvMenuName = (TextView) rootLayout
					.findViewById(R.id.menu_content_item_tv_menu);
			TextView tvPrice = (TextView) rootLayout
					.findViewById(R.id.menu_content_item_tv_unit);
			TextView tvVip = (TextView) rootLayout
					.findViewById(R.id.menu_content_item_tv_vip);
			String menuName = menuEntity.getMenuName();
			String otherLanName = menuEntity.getEnglishName();
			String imgName = menuEntity.getImgSmallName();
			String price = Convert.getDecimal(menuEntity.getPrice1(), "0");
			String vPrice = Convert.getDecimal(menuEntity.getVprice1(), "0");
			String unit = menuEntity.getUnit1();
			// With shareLan true the primary name is shown; otherwise the English name is used
			// when Assert.notNull accepts it, falling back to the primary name.
			if (this.shareLan) {
				setTextView(tvMenuName, menuName);
			} else if (Assert.notNull(otherLanName)) {
				setTextView(tvMenuName, otherLanName);
			} else {
				setTextView(tvMenuName, menuName);
			}
			setTextView(tvPrice, price + "元/" + unit);
			setTextView(tvVip, "V:" + vPrice);
			// Must follow setTextView, which forces black text.
			tvVip.setTextColor(Color.WHITE);
			imgMenu.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The VIP price's length widens the badge; "38" gives 2, so 35 + 40 = 75 px wide in
			// the smaller layout and 70 + 40 = 110 px in the wider one.
			int priceCount = Convert.getString(vPrice, "0").length();
			ivVip.setBackgroundResource(R.drawable.small_vip);
			ivLine.setBackgroundResource(R.drawable.line_white);
			imgBg.setBackgroundResource(R.drawable.small_image_box);
			ivDish.setBackgroundResource(R.drawable.btn_menu_dish_small);
			// Points to a local file under padImg/smallMenu; it is loaded only when imgName is
			// present, otherwise a default picture is used.
			String imageUrl = ImageDownloader.Scheme.FILE
					.wrap(TuPian.getSystemPath() + "/padImg/smallMenu/"
							+ imgName);
			if (!Assert.notNull(imgName)) {
				imgMenu.setBackgroundResource(R.drawable.small_default);
			} else {
				imageLoader.displayImage(imageUrl, imgMenu, options);
			}
			// Every clickable view carries the item root layout and its entity as tags, which the
			// listeners and the handler read back.
			imgMenu.setTag(R.id.menu_box_small_tag, rootLayout);
			imgMenu.setTag(R.id.menu_box_small_controller, menuEntity);
			tvMenuName.setTag(R.id.menu_box_small_tag, rootLayout);
			tvMenuName.setTag(R.id.menu_box_small_controller, menuEntity);
			ivLine.setTag(R.id.menu_box_small_tag, rootLayout);
			ivLine.setTag(R.id.menu_box_small_controller, menuEntity);
			tvPrice.setTag(R.id.menu_box_small_tag, rootLayout);
			tvPrice.setTag(R.id.menu_box_small_controller, menuEntity);
			imgBg.setTag(R.id.menu_box_small_tag, rootLayout);
			imgBg.setTag(R.id.menu_box_small_controller, menuEntity);
			tvMenuName.setOnClickListener(clickListener);
			ivLine.setOnClickListener(clickListener);
			tvPrice.setOnClickListener(clickListener);
			imgBg.setOnClickListener(clickListener);
			imgMenu.setOnClickListener(imgListener);
			// Screens wider than 1280 take this branch. For a 256 x 246 cell, imgWidth = 256 - 42
			// + 5 = 219 and imgHeight = 246 - 82 + 5 = 169. The divider then sits at x = 219/3*2 +
			// 5 = 151 and the price at x = 146 + 10 + 15 = 171.
			if (bundle.getInt("phoneWidth") > 1280) {
				int imgWidth = width - width / 6+5;
				int imgHeight = height - height / 3+5;
				imgBg.setLayoutParams(createParams(width, height, 0, 0));
				imgMenu.setLayoutParams(createParams(imgWidth, imgHeight, 15,
						15));
				// The VIP badge is only positioned when VIP display is on and the formatted prices
				// differ; otherwise it keeps the layout's own parameters.
				if (shareVip && !price.equalsIgnoreCase(vPrice)) {
					ivVip.setLayoutParams(createParams(70 + (priceCount) * 20,
							66, 15, 15));
					tvVip.setLayoutParams(createParams(
							AbsoluteLayout.LayoutParams.WRAP_CONTENT,
							AbsoluteLayout.LayoutParams.WRAP_CONTENT, 20, 15));
				}
				tvMenuName.setLayoutParams(createParams(
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT, 20,
						imgHeight + 15 + 30));
				ivLine.setLayoutParams(createParams(2, 30, imgWidth / 3 * 2 + 5,
						imgHeight + 15));
				tvPrice.setLayoutParams(createParams(
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT, imgWidth / 3
								* 2 + 10 + 15, imgHeight + 15 + 30));
				// 已售光
				ivNone.setLayoutParams(createParams(60, 40, imgWidth - 45, imgHeight - 60));
				// 有菜单
				if (menuEntity.getDishCount() > 0) {
					// 添加菜单按钮
					ivDish.setLayoutParams(createParams(60, 40, imgWidth - 45,
							imgHeight - 30));
				}
				currentView.addView(rootLayout,
						createParams(width, height, left, top));
			} else {
				// Narrower screens use fixed 31 px text rows, with the name taking two thirds of
				// the image width and the price one third.
				int imgWidth = width - width / 6+5;
				int imgHeight = height - height / 3+5;
				imgBg.setLayoutParams(createParams(width, height, 0, 0));
				imgMenu.setLayoutParams(createParams(imgWidth, imgHeight, 15,
						15));
				if (shareVip && !price.equalsIgnoreCase(vPrice)) {
					ivVip.setLayoutParams(createParams(35 + (priceCount) * 20,
							40, 15, 15));
					tvVip.setLayoutParams(createParams(35 + (priceCount) * 20,
							30, 20, 15));
				}
				// Padding is cleared so the 20-size text fits in the 31 px rows.
				tvMenuName.setPadding(0, 0, 0, 0);
				tvPrice.setPadding(0, 0, 0, 0);
				tvMenuName.setLayoutParams(createParams(imgWidth / 3 * 2, 31,
						20, imgHeight + 15));
				ivLine.setLayoutParams(createParams(2, 36, imgWidth / 3*2+5,
						imgHeight + 15));
				tvPrice.setLayoutParams(createParams(imgWidth / 3, 31, imgWidth
						/ 3 * 2 + 10, imgHeight + 15));
				// 已售光
				ivNone.setLayoutParams(createParams(60, 40, imgWidth - 45, imgHeight - 60));
				// 有菜单
				if (menuEntity.getDishCount() > 0) {
					// 添加菜单按钮
					ivDish.setLayoutParams(createParams(60, 40, imgWidth - 45,
							imgHeight - 30));
				}
				currentView.addView(rootLayout,
						createParams(width, height, left, top));
			}
		}
	}

	/**
	 * Applies the same black, size-20 style to every label it sets.
	 */
	private void setTextView(TextView t, String s) {
		int textColor = Color.BLACK;
		float textSize = 20;
		t.setText(s);
		t.setTextSize(textSize);
		t.setTextColor(textColor);
	}

	/**
	 * Handles taps on the name, divider, price and frame. It clears the search box and reads the
	 * dish's current quantity from the database rather than the value captured when the cell was
	 * built.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			etSearch.setText("");
			MenuEntity menuEntity = (MenuEntity) view
					.getTag(R.id.menu_box_small_controller);
			MenuDao md = new MenuDao(context);
			double quantity = md.findMenu(menuEntity.getMenuId()).getQuantity();
			refreshView(quantity, view,"click");

		}
	};
	/**
	 * Same as clickListener for the picture, but it leaves the search box alone and passes
	 * "imgClick" so the big-image setting can apply.
	 */
	View.OnClickListener imgListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			MenuEntity menuEntity = (MenuEntity) view
					.getTag(R.id.menu_box_small_controller);
			MenuDao md = new MenuDao(context);
			double quantity = md.findMenu(menuEntity.getMenuId()).getQuantity();
			refreshView(quantity, view,"imgClick");
		}
	};

	/**
	 * 菜品点击后的处理
	 * 
	 * @param quantity
	 * @param view
	 * @param clickType
	 *            （点图片和文本之分，要判断是不是启用大图）
	 */
	private void refreshView(double quantity, View view, String clickType) {
		// Uses the same rule as the sold-out marker, but with fresh stock; the OK button only
		// closes the alert.
		if (quantity == 0 && Integer.parseInt(shareTime) != 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setIcon(R.drawable.big_sold_out);
			builder.setTitle("沽清提示");
			builder.setMessage("当前菜品已沽清，请选择其它菜品！");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			builder.create().show();
		} else {
			// Only picture taps with bigImage enabled open the big dialog; every other tap opens
			// the dish dialog.
			if (clickType.equalsIgnoreCase("imgClick") && bigImage) {
				initProgress(view, BIG_HANDLER);
			} else {
				initProgress(view, DISH_HANDLER);
			}

		}

	}

	private AbsoluteLayout.LayoutParams createParams(int w, int h, int l, int t) {
		return new AbsoluteLayout.LayoutParams(w, h, l, t);
	}

	public void initProgress(final View view, final int type) {
		// The dialog is shown on the calling thread; the worker only posts a message, so the
		// dialog is dismissed as soon as that post returns, not when the target dialog appears.
		progressDialog = ProgressDialog.show(context, "", "正在加载...", true);
		new Thread() {
			@Override
			public void run() {
				try {
					message(view, type);
				} catch (Exception e) {
					e.printStackTrace();
					CreateLog.log("错误:" + e.getMessage());
				}
				progressDialog.dismiss();
			}
		}.start();
	}

	/**
	 * Obtaining the Message from handler makes sendToTarget deliver it to handleMessage; any
	 * exception here is swallowed.
	 */
	public void message(Object view, int type) {
		try {
			Message message = handler.obtainMessage();
			message.obj = view;
			message.arg1 = type;
			message.sendToTarget();
		} catch (Exception e) {
		}
	}

	class MyShichHandler extends Handler {
		public MyShichHandler() {
		};

		public MyShichHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// Reads back the tags set in createCurrentView; views without an entity tag do
			// nothing.
			View view = (View) msg.obj;
			MenuEntity menuEntity = (MenuEntity) view
					.getTag(R.id.menu_box_small_controller);
			AbsoluteLayout layout = (AbsoluteLayout) view
					.getTag(R.id.menu_box_small_tag);
			if (menuEntity != null) {
				if (msg.arg1 == DISH_HANDLER) {
					DishMenuDialog dm = new DishMenuDialog(context, bundle,
							menuEntity, btnCartNum);
					dm.dishDialog(etSearch);
				} else if (msg.arg1 == BIG_HANDLER) {
					// BigDialog receives every dish in the tapped dish's category, queried with an
					// empty second argument.
					MenuDao md = new MenuDao(context);
					List<MenuEntity> newList = md
							.findMenuEntities(menuEntity.getCategoryId(), "");
					BigDialog b = new BigDialog(context, bundle, menuEntity,
							btnCartNum, imageLoader, options, newList, etSearch);
					b.menuDialog();
				}
			}
		}
	}
}
