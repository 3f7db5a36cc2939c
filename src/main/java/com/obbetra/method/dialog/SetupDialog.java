/*
 * Shows a settings dialog that loads server connection fields, several on/off feature flags and a
 * spinner choice from the "MenuItem" SharedPreferences, mirrors them into text fields and switch
 * images, and writes each change back. The constructor loads the stored values, dialog() inflates
 * the layout, binds views through initDialog and opens a Dialog sized from the screen dimensions
 * passed in the bundle. One shared click listener dispatches on each view's string tag. Switch
 * taps flip a stored flag and its image at once, and cancel opens a menu activity. Download clears
 * cached image files, saves the connection fields and a device identifier, then starts an
 * InitDataDialog.
 */
package com.obbetra.method.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obbetra.activity.MenuActivity;
import com.obbetra.activity.MenuScrollActivity;
import com.obbetra.activity.R;
import com.obbetra.activity.support.FinalSupport;
import com.obbetra.method.IntentMethod;
import com.obbetra.util.Assert;
import com.obbetra.util.Convert;
import com.obbetra.util.TuPian;
import com.obbetra.util.supper.LocalMac;
import com.obbetra.util.supper.ShareFile;

import java.io.File;

public class SetupDialog extends BaseDialog {
	/**
	 * Static so that any SetupDialog instance can cancel the window opened by an earlier one
	 * before showing its own; with dialog() as the only opener, one setup window is open at a
	 * time.
	 */
	private static Dialog dialogView;
	private Context context;
	private LayoutInflater layoutInflater;

	private int phoneWidth;
	private int phoneHeight;

	private String shareIp;
	private String sharePort;
	private String shareName;
	private boolean shareImage;

	private boolean sharePreOrder;
	private boolean shareRecom;// 首页推荐
	private boolean shareHost;// 首页主推
	private boolean shareSpecial;// 特价
	private boolean shareSign;
	private boolean shareVip;
	/**
	 * Set only by the spinner listener; the download branch stores whatever it holds at that
	 * moment.
	 */
	private String shareTime;// 估清刷新时长
	private SharedPreferences pre;
	private Spinner mSpinner;

	private EditText etAddress;
	private EditText etPort;
	private EditText etName;

	private Button btnCancel;
	private Button btnDownLoad;

	private ImageView ivRecomSwitch;
	private ImageView ivHostSwitch;
	private ImageView ivSpecialSwitch;
	private ImageView ivSignSwitch;
	private ImageView ivVipSwitch;

	private ImageView ivBigImage;
	private ImageView ivPreOrder;

	private ImageView ivScroll;
	private TextView tvScroll;
	private boolean shareScroll;
	/**
	 * Prefix joined in front of the chosen device identifier before it is saved under the
	 * ShareFile uuid key.
	 */
	private final static String DEVICE_DIFF = "devicea2";
	private boolean isChecked;
	/**
	 * Spinner position last selected, saved together with shareTime so the same entry can be
	 * selected again on the next open.
	 */
	private int index = 0;

	public SetupDialog(Context context, Bundle bundle) {
		this.context = context;
		this.phoneWidth = bundle.getInt("phoneWidth");
		this.phoneHeight = bundle.getInt("phoneHeight");
		// The window is half the given width and three quarters of the given height; e.g. a bundle
		// width of 1280 and height of 800 give a 640 by 600 window.
		this.phoneWidth = phoneWidth / 2;
		this.phoneHeight = phoneHeight * 3 / 4;
		Log.i("phoneWidth", phoneWidth + "");
		Log.i("phoneHeight", phoneHeight + "");
		layoutInflater = LayoutInflater.from(context);
		// Every key this class reads or writes lives in this private preference file.
		pre = context.getSharedPreferences("MenuItem", Context.MODE_PRIVATE);
		initShareValue();
	}

	/**
	 * Defaults apply only to keys that were never written, so on first use the five home-page
	 * flags start on and pre-order starts off.
	 */
	public void initShareValue() {
		shareIp = pre.getString("ip", "203.0.113.18");
		sharePort = pre.getString("port", "85");
		shareName = pre.getString("name", "service");

		shareRecom = pre.getBoolean("padRecom", true);
		shareHost = pre.getBoolean("padHost", true);
		shareSpecial = pre.getBoolean("padSpecial", true);
		shareSign = pre.getBoolean("padSign", true);
		shareVip = pre.getBoolean("padVip", true);
		sharePreOrder = pre.getBoolean("padPreOrder", false);
		shareImage = pre.getBoolean(ShareFile.shareBigImage, ShareFile.shareBigImageValue);
		shareScroll = pre.getBoolean(ShareFile.shareScroll, false);

	}

	public void dialog() {
		// Cancels the window left from any earlier call, then builds a fresh view so the field
		// references always point at the newest layout.
		if (dialogView != null) {
			dialogView.cancel();
		}

		View view = layoutInflater.inflate(R.layout.setup_main, null);
		initDialog(view);

		dialogView = new Dialog(context, R.style.login_dialog_style);
		dialogView.setContentView(view);

		Window window = dialogView.getWindow();
		// The size is applied through the window after setContentView, and the soft input mode
		// keeps the keyboard from opening when the window gains focus.
		window.setLayout(phoneWidth, phoneHeight);
		dialogView.show();
		dialogView.setCanceledOnTouchOutside(true);
		dialogView.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * Finds every control, paints each switch from the loaded flags, and gives each clickable view
	 * the tag string that allListener compares, case-insensitively, to pick its branch.
	 */
	private void initDialog(View view) {
		btnCancel = (Button) view.findViewById(R.id.setup_main_btn_cancel);
		btnDownLoad = (Button) view.findViewById(R.id.setup_main_btn_download);
		etAddress = (EditText) view.findViewById(R.id.setup_main_et_service_address);
		etPort = (EditText) view.findViewById(R.id.setup_main_et_service_port);
		etName = (EditText) view.findViewById(R.id.setup_main_et_service_name);
		tvScroll = (TextView) view.findViewById(R.id.setup_main_tv_scroll);
		ivRecomSwitch = (ImageView) view.findViewById(R.id.setup_main_tv_recom);
		ivHostSwitch = (ImageView) view.findViewById(R.id.setup_main_tv_host);
		ivSpecialSwitch = (ImageView) view.findViewById(R.id.setup_main_tv_special);
		ivSignSwitch = (ImageView) view.findViewById(R.id.setup_main_tv_sign);
		ivVipSwitch = (ImageView) view.findViewById(R.id.setup_main_tv_vip);
		ivPreOrder = (ImageView) view.findViewById(R.id.setup_main_tv_order);
		ivBigImage = (ImageView) view.findViewById(R.id.setup_main_iv_bigimage);
		ivScroll = (ImageView) view.findViewById(R.id.setup_main_iv_scroll);
		mSpinner = (Spinner) view.findViewById(R.id.setup_main_et_spinner);

		etAddress.setText(shareIp);
		etPort.setText(sharePort);
		etName.setText(shareName);

		if (shareImage) {
			ivBigImage.setImageResource(R.drawable.switch_on);
		} else {
			ivBigImage.setImageResource(R.drawable.switch_off);
		}
		if (shareScroll) {
			tvScroll.setText("可滑动");
			ivScroll.setImageResource(R.drawable.switch_on);
		} else {
			tvScroll.setText("不可滑");
			ivScroll.setImageResource(R.drawable.switch_off);
		}
		if (shareRecom) {
			ivRecomSwitch.setImageResource(R.drawable.switch_on);
		} else {
			ivRecomSwitch.setImageResource(R.drawable.switch_off);
		}
		if (shareHost) {
			ivHostSwitch.setImageResource(R.drawable.switch_on);
		} else {
			ivHostSwitch.setImageResource(R.drawable.switch_off);
		}
		if (shareSpecial) {
			ivSpecialSwitch.setImageResource(R.drawable.switch_on);
		} else {
			ivSpecialSwitch.setImageResource(R.drawable.switch_off);
		}
		if (shareSign) {
			ivSignSwitch.setImageResource(R.drawable.switch_on);
		} else {
			ivSignSwitch.setImageResource(R.drawable.switch_off);
		}
		if (shareVip) {
			ivVipSwitch.setImageResource(R.drawable.switch_on);
		} else {
			ivVipSwitch.setImageResource(R.drawable.switch_off);
		}
		if (sharePreOrder) {
			ivPreOrder.setImageResource(R.drawable.switch_on);
		} else {
			ivPreOrder.setImageResource(R.drawable.switch_off);
		}
		// Restores the stored spinner position; 0, the first entry, is used when nothing was
		// saved.
		mSpinner.setSelection(pre.getInt("index", 0));
		ivRecomSwitch.setTag("recom");
		ivHostSwitch.setTag("host");
		ivSpecialSwitch.setTag("special");
		ivSignSwitch.setTag("sign");
		ivVipSwitch.setTag("vip");
		ivPreOrder.setTag("preOrder");
		ivBigImage.setTag("image");
		ivScroll.setTag("scroll");
		btnCancel.setTag("cancel");
		btnDownLoad.setTag("downLoad");

		ivRecomSwitch.setOnClickListener(allListener);
		ivHostSwitch.setOnClickListener(allListener);
		ivSpecialSwitch.setOnClickListener(allListener);
		ivSignSwitch.setOnClickListener(allListener);
		ivVipSwitch.setOnClickListener(allListener);
		ivPreOrder.setOnClickListener(allListener);
		ivBigImage.setOnClickListener(allListener);
		ivScroll.setOnClickListener(allListener);
		btnCancel.setOnClickListener(allListener);
		btnDownLoad.setOnClickListener(allListener);

		// Each selection is saved at once, storing the item's text as the refresh time and its
		// position for restoring the spinner.
		mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				Spinner sp = (Spinner) parent;
				// Concatenating with an empty string turns the adapter item into text; a null item
				// becomes the text "null".
				String selected = "" + sp.getItemAtPosition(position);
				shareTime = selected;
				index = position;
				SharedPreferences.Editor editor = pre.edit();
				editor.putString(ShareFile.shareGqingTime, shareTime);
				editor.putInt("index", position);
				editor.commit();
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	}

	/**
	 * One listener serves all ten tagged views: eight switches, cancel and download.
	 */
	View.OnClickListener allListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			String tag = Convert.getString(view.getTag(), "cancel");
			if (tag.equalsIgnoreCase("cancel")) {
				dialogView.cancel();
				// FinalSupport.USE_SCROLL_VIEW decides which menu activity cancel opens.
				if (FinalSupport.USE_SCROLL_VIEW) {
					IntentMethod.intent(context, MenuScrollActivity.class, true);
				} else {
					IntentMethod.intent(context, MenuActivity.class, true);
				}
			} else if (tag.equalsIgnoreCase("downLoad")) {
				// 点击下载时删除缓存文件
				cleanExternalCache(context);
				// The external cache and both menu image folders are emptied before the new
				// settings are saved and the data dialog starts.
				cleanSmallImage();
				cleanBigImage();
				dialogView.cancel();
				// The fallback values passed here are the same defaults that initShareValue uses.
				String ip = Convert.getString(etAddress.getText(), "203.0.113.18");
				String port = Convert.getString(etPort.getText(), "85");
				String name = Convert.getString(etName.getText(), "service");
				// The identifier lookup tries IMEI, then IMSI, then SIM, and finally a fixed
				// ShareFile value, moving on whenever Assert.notNull rejects the previous result.
				String uuid = LocalMac.getIMEI(context);
				if (!Assert.notNull(uuid)) {
					uuid = LocalMac.getIMSI(context);
					if (!Assert.notNull(uuid)) {
						uuid = LocalMac.getSim(context);
						if (!Assert.notNull(uuid)) {
							uuid = ShareFile.SHAREUUIDVALUE;
						}
					}
				}
				SharedPreferences.Editor editor = pre.edit();
				editor.putString("ip", ip);
				editor.putString("port", port);
				editor.putString("name", name);
				// The stored identifier is always DEVICE_DIFF followed by whichever source was
				// accepted.
				editor.putString(ShareFile.SHAREUUIDKEY, DEVICE_DIFF + uuid);
				editor.putString(ShareFile.shareGqingTime, shareTime);
				editor.putInt("index", index);
				// commit writes synchronously and returns only after the values are saved, which
				// happens before InitDataDialog is created.
				editor.commit();
				InitDataDialog initDialog = new InitDataDialog(context);
				initDialog.initDataDialog();
			} else if (tag.equalsIgnoreCase("host")) {
				// Each toggle reads its flag again from preferences rather than from the field,
				// shows the opposite image, inverts the value and commits it; e.g. a stored true
				// shows switch_off and saves false.
				shareHost = pre.getBoolean("padHost", true);
				if (shareHost) {
					ivHostSwitch.setImageResource(R.drawable.switch_off);
				} else {
					ivHostSwitch.setImageResource(R.drawable.switch_on);
				}
				shareHost = shareHost ? false : true;
				SharedPreferences.Editor editor = pre.edit();
				editor.putBoolean("padHost", shareHost);
				editor.commit();
			} else if (tag.equalsIgnoreCase("recom")) {
				// The same read, flip and commit steps as host, for padRecom, which defaults to
				// true.
				shareRecom = pre.getBoolean("padRecom", true);
				if (shareRecom) {
					ivRecomSwitch.setImageResource(R.drawable.switch_off);
				} else {
					ivRecomSwitch.setImageResource(R.drawable.switch_on);
				}
				shareRecom = shareRecom ? false : true;
				SharedPreferences.Editor editor = pre.edit();
				editor.putBoolean("padRecom", shareRecom);
				editor.commit();
			} else if (tag.equalsIgnoreCase("sign")) {
				shareSign = pre.getBoolean("padSign", true);
				if (shareSign) {
					ivSignSwitch.setImageResource(R.drawable.switch_off);
				} else {
					ivSignSwitch.setImageResource(R.drawable.switch_on);
				}
				shareSign = shareSign ? false : true;
				SharedPreferences.Editor editor = pre.edit();
				editor.putBoolean("padSign", shareSign);
				editor.commit();
			} else if (tag.equalsIgnoreCase("special")) {
				shareSpecial = pre.getBoolean("padSpecial", true);
				if (shareSpecial) {
					ivSpecialSwitch.setImageResource(R.drawable.switch_off);
				} else {
					ivSpecialSwitch.setImageResource(R.drawable.switch_on);
				}
				shareSpecial = shareSpecial ? false : true;
				SharedPreferences.Editor editor = pre.edit();
				editor.putBoolean("padSpecial", shareSpecial);
				editor.commit();
			} else if (tag.equalsIgnoreCase("vip")) {
				shareVip = pre.getBoolean("padVip", true);
				if (shareVip) {
					ivVipSwitch.setImageResource(R.drawable.switch_off);
				} else {
					ivVipSwitch.setImageResource(R.drawable.switch_on);
				}
				shareVip = shareVip ? false : true;
				SharedPreferences.Editor editor = pre.edit();
				editor.putBoolean("padVip", shareVip);
				editor.commit();
			} else if (tag.equalsIgnoreCase("preOrder")) {
				// Unlike the other feature flags, padPreOrder defaults to false, so the first tap
				// turns it on.
				sharePreOrder = pre.getBoolean("padPreOrder", false);
				if (sharePreOrder) {
					ivPreOrder.setImageResource(R.drawable.switch_off);
				} else {
					ivPreOrder.setImageResource(R.drawable.switch_on);
				}
				sharePreOrder = sharePreOrder ? false : true;
				SharedPreferences.Editor editor = pre.edit();
				editor.putBoolean("padPreOrder", sharePreOrder);
				editor.commit();
			} else if (tag.equalsIgnoreCase("image")) {
				// Here the new value is written inside each branch instead of being inverted
				// afterwards; the effect is the same flip.
				SharedPreferences.Editor editor = pre.edit();
				shareImage = pre.getBoolean(ShareFile.shareBigImage, ShareFile.shareBigImageValue);
				if (shareImage) {
					ivBigImage.setImageResource(R.drawable.switch_off);
					editor.putBoolean(ShareFile.shareBigImage, false);
				} else {
					editor.putBoolean(ShareFile.shareBigImage, true);
					ivBigImage.setImageResource(R.drawable.switch_on);
				}
				editor.commit();
			} else if (tag.equalsIgnoreCase("scroll")) {
				// Besides the image, this toggle also swaps the label between its two scroll
				// captions.
				shareScroll = pre.getBoolean(ShareFile.shareScroll, false);
				SharedPreferences.Editor editor = pre.edit();
				if (shareScroll) {
					tvScroll.setText("不可滑");
					ivScroll.setImageResource(R.drawable.switch_off);
					editor.putBoolean(ShareFile.shareScroll, false);
				} else {
					tvScroll.setText("可滑动");
					editor.putBoolean(ShareFile.shareScroll, true);
					ivScroll.setImageResource(R.drawable.switch_on);
				}
				editor.commit();
			}
		}
	};

	/**
	 * 清除应用缓存
	 * 
	 * @param context
	 */
	public void cleanExternalCache(Context context) {
		// Each cleaner works only while external storage is mounted; otherwise it does nothing.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Log.i("cache", "清除缓存" + context.getExternalCacheDir());
			deleteFilesByDirectory(context.getExternalCacheDir());
		}
	}

	public void cleanSmallImage() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// The folder path is TuPian.getSystemPath followed by a fixed subfolder under padImg.
			deleteFilesByDirectory(new File(TuPian.getSystemPath() + "/padImg/smallMenu"));
		}
	}

	public void cleanBigImage() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			deleteFilesByDirectory(new File(TuPian.getSystemPath() + "/padImg/bigMenu"));
		}
	}

	/**
	 * 删除指定目录下的文件
	 * 
	 * @param directory
	 */
	private void deleteFilesByDirectory(File directory) {
		// Deletes only the direct entries and ignores each delete result; a subfolder that still
		// holds files stays, because File.delete does not remove a non-empty directory.
		if (directory != null && directory.exists() && directory.isDirectory()) {
			for (File item : directory.listFiles()) {
				item.delete();
			}
		}
	}

}
