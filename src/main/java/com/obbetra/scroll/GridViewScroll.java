/*
 * Lays out menu entries as pages of nine-item, three-column grids inside a ScrollLayout. Building
 * an instance starts the work at once: initProgress shows a dialog and a thread posts arg1 1 to a
 * handler tied to the constructing thread's looper. handleMessage clears the layout and adds one
 * GridView per page, each with a MenuScrollAdapter holding the whole list and its page number,
 * then binds the page control and DataLoading to the layout.
 */
package com.obbetra.scroll;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.obbetra.activity.R;
import com.obbetra.entity.MenuEntity;
import com.obbetra.util.supper.CreateLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GridViewScroll {

	private List<MenuEntity> listMenu;
	private ScrollLayout scrollLayout;
	private PageControlView pageControl;
	private static final int PAGE_ROWS = 3;
	/**
	 * A float, so the page count division in handleMessage is not truncated.
	 */
	private static final float APP_PAGE_SIZE = PAGE_ROWS * PAGE_ROWS;
	private DataLoading dataLoad;
	private Context context;
	/**
	 * Static, so one field is shared by every instance of this class.
	 */
	private static ProgressDialog progressDialog;
	private Bundle bundle;
	private Button btnCartNum;
	private EditText etSearch;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	public GridViewScroll(Context context,ScrollLayout scrollLayout,PageControlView pageControl,List<MenuEntity> listMenu,Bundle bundle,Button btnCartNum,EditText etSearch,ImageLoader imageLoader,DisplayImageOptions options){
		this.bundle=bundle;
		this.etSearch=etSearch;
		this.context=context;
		this.listMenu=listMenu;
		dataLoad=new DataLoading();
		this.btnCartNum=btnCartNum;
		this.pageControl=pageControl;
		this.scrollLayout=scrollLayout;
		this.imageLoader=imageLoader;
		this.options=options;
		// All fields are set before this call, since the queued message reads them.
		initProgress();
	}
	
	public void initProgress() {
		progressDialog = ProgressDialog.show(context, "", "正在加载...", true);
		final ProgressDialog dialog = progressDialog;
		new Thread() {
			public void run() {
				try {
					message("",1);
				} catch (Exception e) {
					e.printStackTrace();
					CreateLog.log("错误:"+e.getMessage());
				}
				// Dismissed once the message is queued, not when the pages are built; each thread
				// dismisses the dialog it was started with.
				dialog.dismiss();
			}
		}.start();
	}
	
	public void message(String msg,int index) {
		try {
			Message message = handler.obtainMessage();
			message.obj = msg;
			message.arg1 = index;
			message.sendToTarget();
		} catch (Exception e) {
		}
	}
	
	class DataLoading{

		private int count;

		/**
		 * Stores the child count at bind time and forwards each screen change to
		 * generatePageControl.
		 */
		public void bindScrollViewGroup(ScrollLayout scrollViewGroup) {
			count = scrollViewGroup.getChildCount();
			scrollViewGroup.setOnScreenChangeListenerDataLoad(new ScrollLayout.OnScreenChangeListenerDataLoad() {
				public void onScreenChange(int currentIndex) {
					generatePageControl(currentIndex);
				}
			});
		}

		private void generatePageControl(int currentIndex) {
		}
	}
	
	/**
	 * Starts a CreateViewTask for one page; handleMessage calls run() directly, so it executes on
	 * the handler's thread.
	 */
	class CreateHandler implements Runnable {

		private int page;
		private GridView menuPage;

		public CreateHandler(GridView menuPage, int page) {
			this.page = page;
			this.menuPage = menuPage;
		}

		@Override
		public void run() {
			 CreateViewTask viewTask=new CreateViewTask(context, menuPage, listMenu,bundle,btnCartNum,page);
			 viewTask.execute();
		}

	}
	
	class CreateViewTask extends AsyncTask<Void, Integer, Integer> {

		private List<MenuEntity> list;
		private Context context;
		private Bundle bundle;
		private Button btnCartNum;
		private GridView menuPage;
		private int page;

		CreateViewTask(Context context, GridView menuPage, List<MenuEntity> list, Bundle bundle,Button btnCartNum,int page) {
			this.list = list;
			this.page = page;
			this.bundle = bundle;
			this.context = context;
			this.menuPage = menuPage;
			this.btnCartNum = btnCartNum;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// Publishing with no values makes onProgressUpdate run on the UI thread; returning
			// null hands null to onPostExecute.
			this.publishProgress();
			return null;
		}

		@Override
		protected void onPostExecute(final Integer integer) {
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			menuPage.setAdapter(new MenuScrollAdapter(context, list,bundle,btnCartNum,page,etSearch,imageLoader,options));
			MenuScrollAdapter menuScrollAdapter=(MenuScrollAdapter) menuPage.getAdapter();
			if (menuScrollAdapter != null) {
				// The last entry's menu id is compared with the adapter's currentMaxMenuId, and
				// notifyDataSetChanged runs only on a match; listMenu is non-empty here because a
				// page exists only when there are entries.
				int maxMenuId = listMenu.get(listMenu.size() - 1).getMenuId();
				if (menuScrollAdapter.currentMaxMenuId == maxMenuId) {
					menuScrollAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	class MyShichHandler extends Handler {

		public MyShichHandler() {

		}

		public MyShichHandler(Looper looper) {
			super(looper);
		}

		// Rebuilds the pages; the first two get adapters directly, the rest through CreateViewTask
		@Override
		public void handleMessage(Message msg) {
			if(msg.arg1==1){
				scrollLayout.removeAllViews();
				scrollLayout.setToScreen(0);
				// Example: 20 entries give 20 / 9.0 = 2.22, rounded up to 3 pages; an empty list
				// gives 0 pages and an empty layout.
				int pageNo = (int) Math.ceil(listMenu.size() / APP_PAGE_SIZE);
				for (int i = 0; i < pageNo; i++) {
					GridView menuPage=new GridView(context);
					menuPage.setNumColumns(PAGE_ROWS);
					menuPage.setBackgroundResource(R.color.transparent);
					// Pages 0 and 1 get their adapter at once; later pages get it through
					// CreateViewTask.
					if (i <= 1) {
						menuPage.setAdapter(new MenuScrollAdapter(context, listMenu,bundle,btnCartNum,i,etSearch,imageLoader,options));
					} else {
						CreateHandler handler=new CreateHandler(menuPage, i);
						// run() rather than start(): no new thread begins, and the task is
						// executed from this handler's thread before the page is added.
						new Thread(handler).run();
					}
					scrollLayout.addView(menuPage);
				}
				// Exceptions from binding are discarded; the pages already added stay in the
				// layout.
				try {
					pageControl.bindScrollViewGroup(scrollLayout);
					dataLoad.bindScrollViewGroup(scrollLayout);
				} catch (Exception e) {
				}
			}
		}
	}
	
	/**
	 * Initialized at construction before the constructor body, so initProgress can already post to
	 * this handler.
	 */
	Looper looper = Looper.myLooper();
	MyShichHandler handler = new MyShichHandler(looper);
}
