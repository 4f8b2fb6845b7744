/*
 * Exercises DBHelper's cart table under Robolectric. The test empties the cart, writes three rows
 * in which the third reuses item 7, then reads the rows back and deletes one. It expects that
 * writing the same id again replaces the count instead of adding a row, that rows come back with
 * item 7 first and its price string read as the float 199.5, and that deleting by id leaves only
 * the other item.
 */
package com.elverix.mobilepos.db;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;

import com.talbeza.healson.HealsonApplication;
import com.talbeza.healson.consumption.bean.SaleServiceInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The shopping cart keeps one row per item: adding an item again updates it, deleting removes it. */
@RunWith(RobolectricTestRunner.class)
public class CartDatabaseTest {

    @Test
    public void cartKeepsOneRowPerItem() {
        DBHelper cart = new DBHelper((HealsonApplication) RuntimeEnvironment.getApplication());
        // Clearing the cart first makes the row counts below independent of whatever earlier runs
        // left in the database.
        cart.deleteShopCar();
        cart.updateShopCarTable(item(7, "体检套餐", "199.5", 1));
        cart.updateShopCarTable(item(8, "血糖试纸", "45", 2));
        // Same id 7 with count 3: expected to overwrite the existing row, so two rows remain and
        // the count reads 3, not 1 or 4.
        cart.updateShopCarTable(item(7, "体检套餐", "199.5", 3));

        List<SaleServiceInfoBean> rows = cart.getShopCar();
        assertEquals(2, rows.size());
        SaleServiceInfoBean first = rows.get(0);
        assertEquals(7, first.getId());
        assertEquals(3, first.getCountIncart());
        assertEquals(199.5f, first.getPrice(), 0.001f);

        cart.deleteShopCarBy("7");
        assertEquals(8, cart.getShopCar().get(0).getId());
        assertEquals(1, cart.getShopCar().size());
    }

    /**
     * Builds one row with every column stored as a string; only id, name, price and count vary
     * between calls.
     */
    private static ContentValues item(int id, String name, String price, int count) {
        ContentValues v = new ContentValues();
        v.put(DBHelper.SHOP_CAR_id, String.valueOf(id));
        v.put(DBHelper.SHOP_CAR_orgid, "1");
        v.put(DBHelper.SHOP_CAR_itemtype, "1");
        v.put(DBHelper.SHOP_CAR_itemName, name);
        v.put(DBHelper.SHOP_CAR_islimit, "0");
        v.put(DBHelper.SHOP_CAR_content, "");
        v.put(DBHelper.SHOP_CAR_price, price);
        v.put(DBHelper.SHOP_CAR_unit, "次");
        v.put(DBHelper.SHOP_CAR_status, "1");
        v.put(DBHelper.SHOP_CAR_countIncart, String.valueOf(count));
        v.put(DBHelper.SHOP_CAR_select, "true");
        return v;
    }
}
