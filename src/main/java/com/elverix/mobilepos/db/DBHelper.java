/*
 * Stores a point-of-sale shopping cart and per-level product prices in two SQLite tables, and
 * reads them back. Each instance takes the process-wide HomeDBAdapter singleton. Every operation
 * locks on that shared object, so calls from different DBHelper instances run one at a time.
 * Writes are upserts: a query on the key decides between insert and update inside a transaction.
 * The cart read parses the text columns back into SaleServiceInfoBean fields. The tables must
 * already exist, which HomeDBAdapter ensures when it is built.
 */
package com.elverix.mobilepos.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talbeza.healson.HealsonApplication;
import com.talbeza.healson.consumption.bean.SaleServiceInfoBean;

import java.util.ArrayList;

public class DBHelper {
	private HomeDBAdapter helper;
	private SQLiteDatabase db;
	static HealsonApplication healsonApp;
	
	/**
	 * Column names match the ones HomeDBAdapter uses to create the tables, which is why the where
	 * clauses below can spell them out as literal text.
	 */
	public static final String SHOP_CAR_id  = "SHOP_CAR_id";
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
	public static final String PRODUCE_PRICE_TABLE  = "PRODUCE_PRICE_TABLE";
	
	/**
	 * The argument only selects the shared adapter; the static healsonApp field is filled from the
	 * application's global accessor, not from the argument.
	 */
	public DBHelper(HealsonApplication healsonApp) {
		helper = HomeDBAdapter.getInstance(healsonApp);
		db = helper.getWritableDatabase();
		DBHelper.healsonApp = HealsonApplication.getHealsonApplication();
	}
	
	public void deleteProduceTable(){
		synchronized (helper) {
			SQLiteDatabase tdb = helper.getReadableDatabase();
			tdb.delete(PRODUCE_PRICE_TABLE, null, null);
		}
	}
	
	public void deleteShopCar(){
		synchronized (helper) {
			SQLiteDatabase tdb = helper.getReadableDatabase();
			tdb.delete(SHOP_CAR_TABLE, null, null);
		}
	}
	
	/**
	 * Removes every cart row whose SHOP_CAR_id equals cardid, so duplicate ids all go; a null
	 * cardid is passed as the text "null".
	 */
	public void deleteShopCarBy(String cardid){
		synchronized (helper) {
			SQLiteDatabase tdb = helper.getReadableDatabase();
			String whereClause = " SHOP_CAR_id = ?";
			tdb.delete(SHOP_CAR_TABLE, whereClause, new String[] { String.valueOf(cardid) });
		}
	}
	
	/**
	 * Insert-or-update keyed on SHOP_CAR_id: zero matching rows means insert, otherwise every
	 * matching row is rewritten with values. A missing id in values becomes the text "null". The
	 * lock plus the transaction keep the check and the write together. On any exception the stack
	 * trace is printed, and endTransaction rolls back because setTransactionSuccessful was never
	 * reached.
	 */
	public void updateShopCarTable(ContentValues values) {
		synchronized (helper) {
			SQLiteDatabase tdb = helper.getWritableDatabase();
			tdb.beginTransaction();
			try {
				String whereClause = " SHOP_CAR_id = ?";
				String[] whereArgs = { String.valueOf(values.getAsString(DBHelper.SHOP_CAR_id)) };
				Cursor cursor = tdb.query(DBHelper.SHOP_CAR_TABLE, null,
						whereClause, whereArgs, null, null, null);
				if (cursor.getCount() == 0) {
					tdb.insert(DBHelper.SHOP_CAR_TABLE, null, values);
				} else {
					tdb.update(DBHelper.SHOP_CAR_TABLE, values, whereClause,
							whereArgs);
				}
				if (cursor != null) {
					cursor.close();
				}
				tdb.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				tdb.endTransaction();
			}
		}
	}
	
	/**
	 * Builds one bean per cart row, in query order; an empty table or a null id in the first row
	 * gives an empty list.
	 */
	public ArrayList<SaleServiceInfoBean> getShopCar() {
		synchronized (helper) {
			ArrayList<SaleServiceInfoBean> siblist = new ArrayList<SaleServiceInfoBean>();
			SQLiteDatabase tdb = helper.getReadableDatabase();
			Cursor cursor = null;
			String[] columns = { SHOP_CAR_id, SHOP_CAR_orgid, SHOP_CAR_itemtype,
					SHOP_CAR_itemName, SHOP_CAR_islimit, SHOP_CAR_content,
					SHOP_CAR_price, SHOP_CAR_unit, SHOP_CAR_status,
					SHOP_CAR_countIncart, SHOP_CAR_select };
			try {
				cursor = tdb.query(SHOP_CAR_TABLE, columns, null, null, null,
						null, null);

				if (cursor != null && cursor.moveToFirst()
						&& cursor.getString(0) != null) {
					while (!cursor.isAfterLast()) {
						SaleServiceInfoBean info = new SaleServiceInfoBean();
						// Every column is stored as text, so numbers are parsed here; for example
						// "3" in countIncart becomes 3. A non-numeric or null value throws, the
						// empty catch swallows it, and only the rows already added are returned.
						info.setId(Integer.parseInt(cursor.getString(0)));
						info.setOrgid(cursor.getString(1));
						info.setItemtype(cursor.getString(2));
						info.setItemName(cursor.getString(3));
						info.setIsLimit(Integer.parseInt(cursor.getString(4)));
						info.setContent(cursor.getString(5));
						info.setPrice(Float.parseFloat(cursor.getString(6)));
						info.setUnit(cursor.getString(7));
						info.setStatus(Integer.parseInt(cursor.getString(8)));
						info.setCountIncart(Integer.parseInt(cursor.getString(9)));
						// Only the exact text "true" marks the item selected; any other string
						// gives false, and a null value throws and ends the read as above.
						if(cursor.getString(10).equals("true")){
							info.setSelect(true);
						}else{
							info.setSelect(false);
						}
						siblist.add(info);
						cursor.moveToNext();
					}
				}
			} catch (Exception e) {
			} finally {
				cursor.close();
			}
			return siblist;
		}
	}

	/**
	 * Upsert keyed on the pair PRODUCE_ID and PRODUCE_LEVEL, so one product can hold one row per
	 * level; it uses the same query-then-insert-or-update transaction as updateShopCarTable.
	 */
	public void updateProducePriceTable(ContentValues values) {
		synchronized (helper) {
			SQLiteDatabase tdb = helper.getWritableDatabase();
			tdb.beginTransaction();
			try {
				String producerId = values.getAsString(DBHelper.PRODUCE_ID);
				String level = values.getAsString(DBHelper.PRODUCE_LEVEL);
				String whereClause = " PRODUCE_ID = ?";
				String whereClause2 = " and PRODUCE_LEVEL = ?";
				// The argument order must follow the clause order: id first, then level.
				String[] whereArgs = { String.valueOf(producerId), String.valueOf(level) };
				Cursor cursor = tdb.query(PRODUCE_PRICE_TABLE,
						null, whereClause + whereClause2, whereArgs, null, null,
						null);
				if (cursor.getCount() == 0) {// 新增数据
					tdb.insert(PRODUCE_PRICE_TABLE, null, values);
				} else {
					// 更新数据
					tdb.update(PRODUCE_PRICE_TABLE, values, whereClause + whereClause2,
							whereArgs);
				}
				if (cursor != null) {
					cursor.close();
				}
				tdb.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				tdb.endTransaction();
			}
		}
		
	}
	
	/**
	 * Returns the stored price text for the product and level; for example a row (A1, level 2,
	 * price "9.5") yields "9.5". No match or any exception yields the empty string.
	 */
	public String getProducePrice(String produceId, String level){
		synchronized (helper) {
			String price = "";
			SQLiteDatabase tdb = helper.getReadableDatabase();
			Cursor cursor = null;
			String[] columns = {PRODUCE_ID, PRODUCE_NAME, PRODUCE_LEVEL, PRODUCE_PRICE};
			try {
				String whereClause = PRODUCE_LEVEL +" = ?";
				String whereClause2 = " and " +PRODUCE_ID +" = ?";
				// This clause names level first, so the arguments are level then id, the reverse
				// of updateProducePriceTable.
				String[] whereArgs = { String.valueOf(level), String.valueOf(produceId) };
				cursor = tdb.query(PRODUCE_PRICE_TABLE, columns, whereClause+whereClause2, whereArgs, null, null, null);

				if (cursor != null && cursor.moveToFirst()
						&& cursor.getString(0) != null) {
					price = String.valueOf(cursor.getString(3));
				}
			} catch (Exception e) {
			} finally {
				cursor.close();
			}
			return price;
		}
	}
}
