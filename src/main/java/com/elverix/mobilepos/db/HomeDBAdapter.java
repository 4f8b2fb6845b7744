/*
 * Opens the SQLite database named SHOP_CAR at version 1 and makes sure its cart and product-price
 * tables exist. A single shared instance comes from the synchronized getInstance. Its constructor
 * runs initTable, which checks sqlite_master for each table and creates any that is missing. The
 * onCreate, onUpgrade and onDowngrade callbacks do nothing, so schema setup rests entirely on that
 * constructor check. All cart and price columns are declared as text, with an autoincrement _ID
 * key.
 */
package com.elverix.mobilepos.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talbeza.healson.HealsonApplication;

public class HomeDBAdapter extends SQLiteOpenHelper {
	/**
	 * 数据库版本
	 */
	public static final int VER = 1;

	/**
	 * 数据库名称
	 */
	public static final String DBNAME = "SHOP_CAR";

	public static final String _ID = "_ID";
	public static final String SHOP_CAR_id = "SHOP_CAR_id";
	public static final String SHOP_CAR_orgid = "SHOP_CAR_orgid";
	public static final String SHOP_CAR_itemtype = "SHOP_CAR_itemtype";
	public static final String SHOP_CAR_itemName = "SHOP_CAR_itemName";
	public static final String SHOP_CAR_islimit = "SHOP_CAR_islimit";
	public static final String SHOP_CAR_content = "SHOP_CAR_content";
	public static final String SHOP_CAR_price = "SHOP_CAR_price";
	public static final String SHOP_CAR_unit = "SHOP_CAR_unit";
	public static final String SHOP_CAR_status = "SHOP_CAR_status";
	public static final String SHOP_CAR_countIncart = "SHOP_CAR_countIncart";
	public static final String SHOP_CAR_select = "SHOP_CAR_select";
	
	public static final String SHOP_CAR_memberprice = "SHOP_CAR_memberprice";
	public static final String SHOP_CAR_memberlevelname = "SHOP_CAR_memberlevelname";
	public static final String SHOP_CAR_memberlevelid = "SHOP_CAR_memberlevelid";
	public static final String SHOP_CAR_remark = "SHOP_CAR_remark";
	
	public static final String PRODUCE_ID = "PRODUCE_ID";
	public static final String PRODUCE_NAME = "PRODUCE_NAME";
	public static final String PRODUCE_PRICE = "PRODUCE_PRICE";
	public static final String PRODUCE_LEVEL = "PRODUCE_LEVEL";
	public static final String SHOP_CAR_TABLE  = "SHOP_CAR_TABLE";
	public static final String PRODUCE_PRICE_TABLE = "PRODUCE_PRICE_TABLE";
	
	public static final String MEMBERPRICES_levelId = "MEMBERPRICES_LEVELID";
	public static final String MEMBERPRICES_Price = "MEMBERPRICES_PRICE";
	public static final String MEMBERPRICES_TABLE = "MEMBERPRICES_TABLE";
	public static final String MEMBERPRICES_remark = "MEMBERPRICES_REMARK";

	private static final byte[] _writeLock = new byte[0];
	private static HomeDBAdapter mInstance = null;

	/**
	 * super does not open the database; initTable is what first opens it, so the table checks run
	 * whenever an instance is constructed.
	 */
	public HomeDBAdapter(HealsonApplication context) {
		super(context, DBNAME, null, VER); // 生成数据库
		healsonApp = HealsonApplication.getHealsonApplication();
		initTable();
	}

	/**
	 * Synchronized on the class, so two threads cannot both see a null instance and build two
	 * adapters; once one exists, later context arguments are ignored.
	 */
	public static synchronized HomeDBAdapter getInstance(
			HealsonApplication context) {
		if (mInstance == null) {
			mInstance = new HomeDBAdapter(context);
		}
		return mInstance;
	}

	static HealsonApplication healsonApp;

	public void initTable() {
		if (!tabbleIsExist(SHOP_CAR_TABLE)) {
			createShopCarTable();
		}
		if(!tabbleIsExist(PRODUCE_PRICE_TABLE)){
			createProducePriceTable();
		}
	}

	private void createShopCarTable() {
		// 创建购物车的表结构
		SQLiteDatabase sd = this.getWritableDatabase();
		// Every data column is text, which is why DBHelper parses numbers and the select flag back
		// from strings.
		sd.execSQL("CREATE TABLE " + SHOP_CAR_TABLE + " ( " + _ID
				+ " integer primary key autoincrement ," + SHOP_CAR_id
				+ " text ," + SHOP_CAR_orgid + " text ,"
				+ SHOP_CAR_itemtype + " text ," + SHOP_CAR_itemName
				+ " text ," + SHOP_CAR_islimit + " text ,"
				+ SHOP_CAR_content + " text ," + SHOP_CAR_price + " text ,"
				+ SHOP_CAR_unit + " text ," + SHOP_CAR_status + " text ,"
				+ SHOP_CAR_countIncart + " text ,"
				+ SHOP_CAR_select + " text ) ");
		// Closes the connection after creating the table; the helper opens a fresh one on the next
		// getWritableDatabase or getReadableDatabase call.
		sd.close();
	}

	private void createProducePriceTable() {
		// 创建商品价格的表结构
		SQLiteDatabase sd = this.getWritableDatabase();
		sd.execSQL("CREATE TABLE " + PRODUCE_PRICE_TABLE + " ( " + _ID
				+ " integer primary key autoincrement ," + PRODUCE_ID
				+ " text ," + PRODUCE_NAME
				+ " text ," + PRODUCE_LEVEL + " text ,"
				+ PRODUCE_PRICE + " text ) ");
		sd.close();
	}

	/**
	 * Left empty because the tables are created through initTable from the constructor rather than
	 * when the database file is first created.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

	/**
	 * Counts sqlite_master entries of type table with the trimmed name; a null name, no result row
	 * or any exception gives false. The cursor and the database are both closed afterwards, so
	 * each check ends with the connection closed.
	 */
	public boolean tabbleIsExist(String tableName) {
		boolean result = false;
		if (tableName == null) {
			return false;
		}
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = this.getReadableDatabase();
			String sql = "select count(*) as c from Sqlite_master "
					+ " where type ='table' and name =? ";
			cursor = db.rawQuery(sql, new String[] { tableName.trim() });
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor && !cursor.isClosed()) {
				cursor.close();
			}
			if (null != db) {
				db.close();
			}
		}
		return result;
	}

}
