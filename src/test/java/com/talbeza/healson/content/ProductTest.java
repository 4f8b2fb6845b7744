/*
 * Checks the product article tabs and the product catalogue, both reached from the My tab after
 * logging in. The first test reads the first tab's items as Product objects and checks that a
 * server picture path is turned into a full address under the resource base URL. It also checks
 * that the article page's buy button starts a VIEW intent on the shop link. The second test
 * follows the two-pane catalogue: picking a category on the left reloads the types on the right
 * and moves the highlight line, and tapping a type opens its details.
 */
package com.talbeza.healson.content;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.talbeza.healson.bbs.HealProductActivity;
import com.talbeza.healson.bbs.ProductDetailActivityTwo;
import com.talbeza.healson.entry.Product;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.healson.productcatalog.ProductDetailsActivity;
import com.talbeza.healson.productcatalog.ProductListActivity2;
import com.talbeza.health.R;

import org.junit.Test;

/** Product articles by channel with their page, and the catalogue of categories and product types. */
public class ProductTest extends ContentSession {

    @Test
    public void productArticleOpensWithItsShopLink() {
        HealProductActivity shop = openFromMy(logIn(), R.id.rl_store, HealProductActivity.class);
        ViewPager pager = shop.findViewById(R.id.viewpager);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals("健康器械", pager.getAdapter().getPageTitle(0));
        // The list lives in the first tab's fragment. Its data rows start after any header views,
        // which is why the header count is added below.
        ListView list = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.list);
        waitForRows(list, 2);
        Product first = (Product) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals("上臂式电子血压计选购指南", first.getTitle());
        // a picture path of the server is read from its resource address
        assertEquals(HttpOperation.BASE_URL_RES + "/img/bp.png", first.getPicUrl());

        clickRow(list, 0);
        ProductDetailActivityTwo page = follow(ProductDetailActivityTwo.class);
        assertEquals("上臂式电子血压计选购指南", text(page.getWindow().getDecorView(), R.id.ptitle));
        // The buy button is expected to hand the shop link to whatever app can view it, not to a
        // screen of this app. The test therefore checks the started intent's action and data.
        page.findViewById(R.id.btn_buy).performClick();
        Intent buy = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, buy.getAction());
        assertEquals("http://127.0.0.1:18080/res/shop/2101", buy.getDataString());
    }

    /**
     * Reads a text from the child view at the given index. That index equals the adapter position
     * only while the pane is not scrolled, and the panes here hold at most two items.
     */
    private static String name(RecyclerView pane, int index, int textId) {
        return ((TextView) pane.getChildAt(index).findViewById(textId)).getText().toString();
    }

    @Test
    public void catalogueShowsTheTypesOfTheChosenCategory() {
        ProductListActivity2 catalogue = openFromMy(logIn(), R.id.rl_cpml, ProductListActivity2.class);
        RecyclerView left = catalogue.findViewById(R.id.classfy_left_lstview);
        RecyclerView right = catalogue.findViewById(R.id.classfy_right_recycler);
        // the first category is chosen at once and its types are shown
        waitFor(() -> left.getChildCount() == 2 && right.getChildCount() == 2);
        assertEquals("血压计", name(left, 0, R.id.classily_left_name));
        // The highlight line shows only on the chosen category. Once the second category is
        // clicked, the line on the first becomes GONE.
        assertEquals(View.VISIBLE, left.getChildAt(0).findViewById(R.id.classily_right_line).getVisibility());
        assertEquals("上臂式电子血压计", name(right, 0, R.id.item_pclass_ptitle));

        // Clicking the second category replaces the right pane with its single type.
        left.getChildAt(1).performClick();
        waitFor(() -> right.getChildCount() == 1);
        assertEquals("蓝牙血糖仪", name(right, 0, R.id.item_pclass_ptitle));
        assertEquals(View.GONE, left.getChildAt(0).findViewById(R.id.classily_right_line).getVisibility());

        // Tapping that type opens its details page, whose title is taken from the type.
        right.getChildAt(0).performClick();
        ProductDetailsActivity details = follow(ProductDetailsActivity.class);
        assertEquals("蓝牙血糖仪详情", text(details.getWindow().getDecorView(), R.id.tv_title));
    }
}
