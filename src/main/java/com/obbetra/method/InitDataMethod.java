/*
 * Turns JSON responses from the ordering server into rows of local tables and fetches image zip
 * packages. Each init method takes a response string with "error", "rows" and "total" fields. When
 * the error text is empty, it clears one DAO's table and inserts one entity per element of "rows",
 * then returns a status message in Chinese for display. The methods share only the DAOs built in
 * the constructor and do not call one another. downLoadPic asks ServiceConn for a list of zip
 * paths and hands each one to TuPian, while the static testConn only probes the "station"
 * endpoint. Every method except the constructor catches its own exceptions, logs them through
 * CreateLog and reports them in the returned message instead of throwing.
 */
package com.obbetra.method;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;

import com.obbetra.dao.AnnotateDao;
import com.obbetra.dao.AnnotateTypeDao;
import com.obbetra.dao.CategoryDao;
import com.obbetra.dao.CookModeDao;
import com.obbetra.dao.MenuDao;
import com.obbetra.dao.MlstDao;
import com.obbetra.dao.MsbumiDao;
import com.obbetra.dao.PeopleInfoDao;
import com.obbetra.dao.TableDao;
import com.obbetra.dao.TemplatesDao;
import com.obbetra.entity.AnnotateEntity;
import com.obbetra.entity.AnnotateTypeEntity;
import com.obbetra.entity.CategoryEntity;
import com.obbetra.entity.CookModeEntity;
import com.obbetra.entity.MenuEntity;
import com.obbetra.entity.MlstEntity;
import com.obbetra.entity.MsbumiEntity;
import com.obbetra.entity.PeopleInfoEntity;
import com.obbetra.entity.TableEntity;
import com.obbetra.entity.TemplatesEntity;
import com.obbetra.method.dialog.InitDataDialog;
import com.obbetra.util.Assert;
import com.obbetra.util.Convert;
import com.obbetra.util.ServiceConn;
import com.obbetra.util.TuPian;
import com.obbetra.util.supper.CreateLog;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class InitDataMethod {
	
	/**
	 * Kept for the two places that need it after construction: the InitDataDialog shown when the
	 * image folder can't be made, and TuPian.downZip.
	 */
	private Context context;
	private MenuDao menuDao;
	private TableDao tableDao;
	private CategoryDao categoryDao;
	private PeopleInfoDao peopleInfoDao;
	private AnnotateTypeDao annotateTypeDao;
	private AnnotateDao annotateDao;
	private CookModeDao cookModeDao;
	private MlstDao mlstDao;
	private MsbumiDao msbumiDao;
	TemplatesDao templatesDao;
	
	/**
	 * Builds one DAO per local table, all from the same context, so each init method can clear and
	 * refill its own table without further setup.
	 */
	public InitDataMethod(Context context) {
		this.context = context;
		this.menuDao = new MenuDao(context);
		this.tableDao = new TableDao(context);
		this.categoryDao = new CategoryDao(context);
		this.peopleInfoDao = new PeopleInfoDao(context);
		this.annotateTypeDao = new AnnotateTypeDao(context);
		this.annotateDao = new AnnotateDao(context);
		this.cookModeDao = new CookModeDao(context);
		this.mlstDao = new MlstDao(context);
		this.msbumiDao = new MsbumiDao(context);
		this.templatesDao = new TemplatesDao(context);
	}
	 
	/**
	 * The response contract below is the same in every init method. A non-empty "error" is
	 * returned unchanged. Otherwise the category table is replaced by the "rows" array and a
	 * success message carrying the server's "total" is returned. Any parse or DAO failure becomes
	 * a "更新类别出错:" message.
	 */
	public String initCategory(String result) {
		String msg = "";
		try{
			JSONObject json = new JSONObject(result);
			// getString throws when "error" is absent, so a response without that key goes
			// straight to the catch and never touches the table.
			msg = json.getString("error");
			// msg already holds the server's error text. When Assert.notNull treats it as present,
			// the table is left alone and that text is the return value.
			if(!Assert.notNull(msg)){
				JSONArray jsonArray = json.getJSONArray("rows");
				// The reported count is the server's own "total" figure, not the number of rows
				// actually inserted here; initTemplates is the one method that counts the array
				// instead.
				int total = Convert.getInt(json.get("total"), 0);
				// The delete runs before any row is parsed. If a later row throws, the catch
				// returns an error while the old rows are gone and only the rows inserted so far
				// remain.
				categoryDao.deleteAll();
				for(int i=0;i<jsonArray.length();i++){
					CategoryEntity category = new CategoryEntity();
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					// JSONObject.get throws when the key is missing, so the fallback passed to
					// Convert never covers an absent key. Any row lacking one of these fields
					// aborts the whole import through the catch.
					int categoryId = Convert.getInt(jsonObject.get("id"), 0);
					// The key is spelled "annotatetypeId" here and in initCookMode but
					// "annotateTypeId" in initAnnotate. The server must use each spelling exactly.
					int annotateTypeId = Convert.getInt(jsonObject.get("annotatetypeId"), -1);
					String categoryName = Convert.getString(jsonObject.get("name"), "");
					int aType =   Convert.getInt(jsonObject.get("atype"), 0);
					String englishName = Convert.getString(jsonObject.get("english_name"), "");
					int sortNo = Convert.getInt(jsonObject.get("sortNo"),0);
					// For example, a row with sortNo 0 and id 12 is stored with sortNo 12, while a
					// row with sortNo 5 keeps 5.
					sortNo=sortNo==0?categoryId:sortNo;//排序号为0时用类别id
					category.setAnnotateTypeId(annotateTypeId);
					category.setAType(aType);
					category.setCategoryId(categoryId);
					category.setCategoryName(categoryName);
					category.setEnglishName(englishName);
					category.setSortNo(sortNo);
					categoryDao.insert(category);
				}
				msg ="类别更新成功 "+ total +"!";
			}
		}catch(Exception e){
			msg = "更新类别出错:"+e.getMessage();
			CreateLog.log(msg);
		}
		return msg;
	}
	
	/**
	 * Replaces the menu table with the server's dish list. It follows the same error/rows/total
	 * contract as initCategory, with "更新菜品出错:" on failure.
	 */
	public String initMenu(String result) {
		String msg = "";
		try{
			JSONObject json = new JSONObject(result);
			msg = json.getString("error");
			if(!Assert.notNull(msg)){
				JSONArray jsonArray = json.getJSONArray("rows");
				int total = Convert.getInt(json.get("total"), 0);
				menuDao.deleteAll();
				for(int i=0;i<jsonArray.length();i++){
					MenuEntity menuEntity = new MenuEntity();
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					int id = Convert.getInt(jsonObject.get("id"), 0);
					int categoryId = Convert.getInt(jsonObject.get("categoryId"), 0);
					double recommend = Convert.getDouble(jsonObject.get("recommend"), 0);
					String name = Convert.getString(jsonObject.get("name"), "");
					String unit1 = Convert.getString(jsonObject.get("unit1"), "");
					String unit2 = Convert.getString(jsonObject.get("unit2"), "");
					String unit3 = Convert.getString(jsonObject.get("unit3"), "");
					double price1 = Convert.getDouble(jsonObject.get("price1"), 0);
					double price2 = Convert.getDouble(jsonObject.get("price2"), 0);
					double price3 = Convert.getDouble(jsonObject.get("price3"), 0);
					double vprice1 = Convert.getDouble(jsonObject.get("vprice1"), 0);
					double vprice2 = Convert.getDouble(jsonObject.get("vprice2"), 0);
					double vprice3 = Convert.getDouble(jsonObject.get("vprice3"), 0);
					double quantity = Convert.getDouble(jsonObject.get("quantity"), 0);
					String firstLetter = Convert.getString(jsonObject.get("firstLetter"), "");
					String englishName = Convert.getString(jsonObject.get("englishName"), "");
					String menuDishes = Convert.getString(jsonObject.get("menuDishes"), "");
					String menuIngredient = Convert.getString(jsonObject.get("menuIngredient"), "");
					// The small image is read with get, so "imageSmallPath" is required. It also
					// serves as the fallback for the big image below.
					String imageSmallName = Convert.getString(jsonObject.get("imageSmallPath"), "");
					// If "imageBigPath" is missing, the small image path is stored as the big one
					// too. For example, a row with only imageSmallPath "a.jpg" gets "a.jpg" for
					// both.
					String imageBigName = jsonObject.optString("imageBigPath", imageSmallName);
					// Unlike the fields above, these opt lookups tolerate a missing key and fall
					// back to the given default instead of failing the import.
					boolean isNew = jsonObject.optBoolean("isNewCreate", false);
					int pad_menu_status = jsonObject.optInt("pad_menu_status",1);
					int pad_recom = jsonObject.optInt("pad_recom",0);
					int pad_host = jsonObject.optInt("pad_host",0);
					int pad_special = jsonObject.optInt("pad_special",0);
					int pad_sign = jsonObject.optInt("pad_sign",0);
					// A missing "sortNo" becomes 9999999 rather than 0. The category rule of
					// substituting the id does not apply to menu rows.
					int sortNo = jsonObject.optInt("sortNo",9999999);
					// The JSON boolean is stored as an int flag: true gives 1, false or absent
					// gives 0.
					int isNewCreate =0;
					if (isNew) {
						isNewCreate =1;
					}
					
					menuEntity.setMenuId(id);
					menuEntity.setMenuName(name);
					menuEntity.setCategoryId(categoryId);
					menuEntity.setDishes(menuDishes);
					menuEntity.setEnglishName(englishName);
					menuEntity.setFirstLetter(firstLetter);
					menuEntity.setImgBigName(imageBigName);
					menuEntity.setImgSmallName(imageSmallName);
					menuEntity.setIngredient(menuIngredient);
					menuEntity.setPrice1(price1);
					menuEntity.setPrice2(price2);
					menuEntity.setPrice3(price3);
					menuEntity.setRecommend(recommend);
					menuEntity.setUnit1(unit1);
					menuEntity.setUnit2(unit2);
					menuEntity.setUnit3(unit3);
					menuEntity.setVprice1(vprice1);
					menuEntity.setVprice2(vprice2);
					menuEntity.setVprice3(vprice3);
					menuEntity.setQuantity(quantity);
					menuEntity.setIsNewCreate(isNewCreate);
					menuEntity.setPadRecom(pad_recom);//推荐菜
					menuEntity.setPadHost(pad_host);//主厨推荐
					menuEntity.setPadSpecial(pad_special);//特制
					menuEntity.setPadSign(pad_sign);//招牌菜
					menuEntity.setPadMenuStatus(pad_menu_status);
					menuEntity.setSortNo(sortNo);
					
					menuDao.insert(menuEntity);
				}
				msg ="菜品更新成功 "+ total +"!";
			}
		}catch(Exception e){
			msg = "更新菜品出错:"+e.getMessage();
			CreateLog.log(msg);
		}
		return msg;
	}
	 
	/**
	 * Replaces the table list. Each row's hall id, code, name, hall name and status are required
	 * keys because they are read with get.
	 */
	public String initTable(String result) {
		String msg = "";
		try{
			JSONObject json = new JSONObject(result);
			msg = json.getString("error");
			if(!Assert.notNull(msg)){
				JSONArray jsonArray = json.getJSONArray("rows");
				int total = Convert.getInt(json.get("total"), 0);
				tableDao.deleteAll();
				for(int i=0;i<jsonArray.length();i++){
					TableEntity tableEntity = new TableEntity();
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					int hallId = Convert.getInt(jsonObject.get("hallId"), 0);
					// The stored table id comes from the "code" field, not from an "id" field; the
					// default of 1 only applies when Convert can't use the value.
					int tableId = Convert.getInt(jsonObject.get("code"), 1);
					String tableName = Convert.getString(jsonObject.get("name"), "1");
					String hallName = Convert.getString(jsonObject.get("hallName"), "大厅");
					String status = Convert.getString(jsonObject.get("status"), "A");
					
					tableEntity.setHallId(hallId);
					tableEntity.setHallName(hallName);
					tableEntity.setStatus(status);
					tableEntity.setTableId(tableId);
					tableEntity.setTableName(tableName);
					
					tableDao.insert(tableEntity);
				}
				msg ="餐桌更新成功("+ total +")!";
			}
		}catch(Exception e){
			msg = "更新餐桌出错:"+e.getMessage();
			CreateLog.log(msg);
		}
		return msg;
	}
	
	/**
	 * Replaces the staff list with code, work number and name for each row; all three keys must be
	 * present.
	 */
	public String initPeople(String result) {
		String msg = "";
		try{
			JSONObject json = new JSONObject(result);
			msg = json.getString("error");
			if(!Assert.notNull(msg)){
				JSONArray jsonArray = json.getJSONArray("rows");
				int total = Convert.getInt(json.get("total"), 0);
				peopleInfoDao.deleteAll();
				for(int i=0;i<jsonArray.length();i++){
					PeopleInfoEntity peopleInfo = new PeopleInfoEntity();
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String code = Convert.getString(jsonObject.get("code"), "");
					String workNum= Convert.getString(jsonObject.get("workNum"), "");
					String name = Convert.getString(jsonObject.get("name"), "");
					
					peopleInfo.setCode(code);
					peopleInfo.setName(name);
					peopleInfo.setWorkNum(workNum);
					
					peopleInfoDao.insert(peopleInfo);
				}
				msg ="服务员更新成功("+ total +")!";
			}
		}catch(Exception e){
			msg = "更新服务员错误:"+e.getMessage();
			CreateLog.log(msg);
		}
		return msg;
	}
	
	/**
	 * Replaces the annotation type list, keeping only each row's id and name.
	 */
	public String initAnnotateType(String result) {
		String msg = "";
		try{
			JSONObject json = new JSONObject(result);
			msg = json.getString("error");
			if(!Assert.notNull(msg)){
				JSONArray jsonArray = json.getJSONArray("rows");
				int total = Convert.getInt(json.get("total"), 0);
				annotateTypeDao.deleteAll();
				for(int i=0;i<jsonArray.length();i++){
					AnnotateTypeEntity annotateType = new AnnotateTypeEntity();
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					int id = Convert.getInt(jsonObject.get("id"), 0);
					String name = Convert.getString(jsonObject.get("name"), "");
					
					annotateType.setId(id);
					annotateType.setName(name);
					annotateTypeDao.insert(annotateType);
				}
				msg ="注释类别更新成功("+ total +")!";
			}
		}catch(Exception e){
			msg = "更新注释类别出错:"+e.getMessage();
			CreateLog.log(msg);
		}
		return msg;
	}
	
	/**
	 * Replaces the annotation list. Each row carries its type id, an aType with default -1, and a
	 * numeric aValue with default 0.
	 */
	public String initAnnotate(String result) {
		String msg = "";
		try{
			JSONObject json = new JSONObject(result);
			msg = json.getString("error");
			if(!Assert.notNull(msg)){
				JSONArray jsonArray = json.getJSONArray("rows");
				int total = Convert.getInt(json.get("total"), 0);
				annotateDao.deleteAll();
				for(int i=0;i<jsonArray.length();i++){
					AnnotateEntity annotate = new AnnotateEntity();
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					int id = Convert.getInt(jsonObject.get("id"), 0);
					String name = Convert.getString(jsonObject.get("name"), "");
					int annotateTypeId = Convert.getInt(jsonObject.get("annotateTypeId"), 0);
					// Keys here are "aType" and "aValue" with that exact casing; the category
					// import reads "atype" in lower case.
					int aType = Convert.getInt(jsonObject.get("aType"), -1);
					double aValue = Convert.getDouble(jsonObject.get("aValue"), 0);
					
					annotate.setAnnotateTypeId(annotateTypeId);
					annotate.setAType(aType);
					annotate.setAValue(aValue);
					annotate.setId(id);
					annotate.setName(name);
					annotateDao.insert(annotate);
				}
				msg ="注释更新成功("+ total +")!";
			}
		}catch(Exception e){
			msg = "更新注释出错:"+e.getMessage();
			CreateLog.log(msg);
		}
		return msg;
	}
	
	/**
	 * Replaces the cooking mode table. Each row links a menu id to an annotation type id and a
	 * note id, with 0 as every fallback.
	 */
	public String initCookMode(String result) {
		String msg = "";
		try{
			JSONObject json = new JSONObject(result);
			msg = json.getString("error");
			if(!Assert.notNull(msg)){
				JSONArray jsonArray = json.getJSONArray("rows");
				int total = Convert.getInt(json.get("total"), 0);
				cookModeDao.deleteAll();
				for(int i=0;i<jsonArray.length();i++){
					CookModeEntity cookMode = new CookModeEntity();
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					int menuId = Convert.getInt(jsonObject.get("menuId"), 0);
					int annotateTypeId = Convert.getInt(jsonObject.get("annotatetypeId"), 0);
					int noteId = Convert.getInt(jsonObject.get("noteId"), 0);
					
					cookMode.setAnnotateTypeId(annotateTypeId);
					cookMode.setMenuId(menuId);
					cookMode.setNoteId(noteId);
					cookModeDao.insert(cookMode);
				}
				msg ="做法更新成功("+ total +")!";
			}
		}catch(Exception e){
			msg = "更新做法出错:"+e.getMessage();
			CreateLog.log(msg);
		}
		return msg;
	}
	
	/**
	 * Replaces the table filled from upper-case keys MSID through MSDE. Every key must be present,
	 * and MSQT is read as a double.
	 */
	public String initMlst(String result) {
		String msg = "";
		try{
			JSONObject json = new JSONObject(result);
			msg = json.getString("error");
			if(!Assert.notNull(msg)){
				JSONArray jsonArray = json.getJSONArray("rows");
				int total = Convert.getInt(json.get("total"), 0);
				mlstDao.deleteAll();
				for(int i=0;i<jsonArray.length();i++){
					MlstEntity mlst = new MlstEntity();
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					int msid = Convert.getInt(jsonObject.get("MSID"), 0);
					String msun = Convert.getString(jsonObject.get("MSUN"), "");
					int msmi = Convert.getInt(jsonObject.get("MSMI"), 0);
					String msmn = Convert.getString(jsonObject.get("MSMN"), "");
					String msmu = Convert.getString(jsonObject.get("MSMU"), "");
					double msqt = Convert.getDouble(jsonObject.get("MSQT"), 0);
					String msde = Convert.getString(jsonObject.get("MSDE"), "");
					
					mlst.setMsde(msde);
					mlst.setMsid(msid);
					mlst.setMsmi(msmi);
					mlst.setMsmn(msmn);
					mlst.setMsmu(msmu);
					mlst.setMsqt(msqt);
					mlst.setMsun(msun);
					
					mlstDao.insert(mlst);
				}
				msg ="套餐更新成功("+ total +")!";
			}
		}catch(Exception e){
			msg = "更新套餐出错:"+e.getMessage();
			CreateLog.log(msg);
		}
		return msg;
	}
	
	/**
	 * Replaces the table filled from keys MSID, MSUN, MSMI, MSSMI, MSSMU and MSSMN. It has the
	 * same delete-then-insert order as the other imports.
	 */
	public String initMsbumi(String result) {
		String msg = "";
		try{
			JSONObject json = new JSONObject(result);
			msg = json.getString("error");
			if(!Assert.notNull(msg)){
				JSONArray jsonArray = json.getJSONArray("rows");
				int total = Convert.getInt(json.get("total"), 0);
				msbumiDao.deleteAll();
				for(int i=0;i<jsonArray.length();i++){
					MsbumiEntity msbumi = new MsbumiEntity();
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					int msid = Convert.getInt(jsonObject.get("MSID"), 0);
					String msun = Convert.getString(jsonObject.get("MSUN"), "");
					int msmi = Convert.getInt(jsonObject.get("MSMI"), 0);
					int mssmi = Convert.getInt(jsonObject.get("MSSMI"), 0);
					String mssmu = Convert.getString(jsonObject.get("MSSMU"), "");
					String mssmn = Convert.getString(jsonObject.get("MSSMN"), "");
					
					msbumi.setMsid(msid);
					msbumi.setMsmi(msmi);
					msbumi.setMssmi(mssmi);
					msbumi.setMssmn(mssmn);
					msbumi.setMssmu(mssmu);
					msbumi.setMsun(msun);
					
					msbumiDao.insert(msbumi);
				}
				msg ="套餐候选主份更新成功("+ total +")!";
			}
		}catch(Exception e){
			msg = "更新套餐候选主份出错:"+e.getMessage();
			CreateLog.log(msg);
		}
		return msg;
	}
	
	public String initTemplates(String result) {
		String msg = "";
		try{
			JSONObject json = new JSONObject(result);
			msg = json.getString("error");
			if(!Assert.notNull(msg)){
				JSONArray jsonArray = json.getJSONArray("rows");
				// Here the reported total is the array length, so the success message always
				// matches the number of rows the loop tries to insert.
				int total = jsonArray.length();
				templatesDao.deleteAll();
				for(int i=0;i<total;i++){
					TemplatesEntity templates = new TemplatesEntity();
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String templateType = Convert.getString(jsonObject.get("templateType"), "");
					int sortNo = Convert.getInt(jsonObject.get("sortNo"), 0);
					String txtColor = Convert.getString(jsonObject.get("catagorytxtcolor"), "");
					int categoryId = Convert.getInt(jsonObject.get("categoryId"), 0);
					String categoryName = Convert.getString(jsonObject.get("categoryName"), "");
					String englishName = Convert.getString(jsonObject.get("englishName"), "");
					String imagemenus = Convert.getString(jsonObject.get("imagemenus"), "");
					String textmenus = Convert.getString(jsonObject.get("textmenus"), "");
					
					templates.setCategoryId(categoryId);
					templates.setCategoryName(categoryName);
					templates.setEnglishName(englishName);
					templates.setImagemenus(imagemenus);
					templates.setSortNo(sortNo);
					templates.setTemplateType(templateType);
					templates.setTextmenus(textmenus);
					templates.setTxtColor(txtColor);
					
					templatesDao.insert(templates);
				}
				msg ="模板更新成功("+ total +")!";
			}
		}catch(Exception e){
			msg = "更新模板出错:"+e.getMessage();
			CreateLog.log(msg);
		}
		return msg;
	}
	
	/**
	 * Downloads a zip package. type 0 selects the dish image package and type 1 the hotel
	 * information package. The method returns a message rather than throwing, and shows a dialog
	 * only when the folder can't be created.
	 */
	public String downLoadPic(int type, SharedPreferences pre) {
		String result = "";
		String msg = "";
		try {
			String sysPath = TuPian.getSystemPath()+"/padImg/";
			File file = new File(sysPath);
			// mkdirs returning false means the folder could not be made. The method stops here
			// with a message and a dialog rather than attempting a download it couldn't save.
			if(!file.exists()){
				boolean flag = file.mkdirs();
				if(!flag){
					result="系统不允许创建文件,请插入sdcard";
					new InitDataDialog(context).message(result, 1, 4000);
					return result;
				}
			}
			// For a type other than 0 or 1, result stays empty, so new JSONObject("") throws. The
			// catch then returns "更新出错:" with no package name before it.
			if(type == 0){
				result = ServiceConn.connUrl("padImgZip", pre);
				sysPath += "padImg.zip";
				msg = "菜品图片包";
			}else if(type == 1){
				result = ServiceConn.connUrl("infoZip", pre);
				sysPath += "infoZip.zip";
				msg = "酒店信息图片包";
			}
			
			// The server reply is read with the same error/rows/total contract as the init
			// methods. A non-empty error is returned as the result text.
			JSONObject json = new JSONObject(result);
			String error = json.getString("error");
			if(!Assert.notNull(error)){
				JSONArray jsonArray = json.getJSONArray("rows");
				// These get calls still throw if "total" or a row's "lastTime" is absent, so those
				// keys are required even though their values are not kept.
				Convert.getInt(json.get("total"), 0);
				// Every row is downloaded to the same sysPath. With several rows, each download
				// targets the one zip file path chosen above.
				for(int i=0;i<jsonArray.length();i++){
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					Convert.getInt(jsonObject.get("lastTime"), 0);
					String strUrl  = Convert.getString(jsonObject.get("zipPath"), "");
					TuPian.downZip(context, strUrl, sysPath);
				}
				// Success is reported once after the loop, for example "菜品图片包更新成功!" for type 0.
				result = msg+"更新成功!";
			}else{
				result = error;
			}
		} catch (Exception e) {
			result =msg+ "更新出错:"+e.getMessage();
			CreateLog.log(result);
		}
		return result;
	}

	//测试网络
	public static JSONObject testConn(ContentResolver cr, SharedPreferences pre){
		JSONObject jsonObject = new JSONObject();
		boolean flag = false;
		String resultMsg = "";
		try{
			String result = ServiceConn.connUrl("station", pre);
			JSONObject json = new JSONObject(result);
			String error = json.getString("error");
			// A present error leaves flag false and passes the server's text through as the result
			// message.
			if(Assert.notNull(error)){
				resultMsg = error;
			}else{
				flag = true;
			}
		}catch(Exception e){
			resultMsg="测试连接服务器出错:"+e.getMessage();
			CreateLog.log(resultMsg);
		}
		// The flag and message are put in a separate try, so the returned object is built even
		// when the connection attempt threw.
		try{
			jsonObject.put("flag", flag);
			jsonObject.put("result", resultMsg);
		}catch(Exception e){}
		return jsonObject;
	}
	
}
