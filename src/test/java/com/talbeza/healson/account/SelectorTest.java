/*
 * Walks two list pickers: regions by province, city and, when asked, district; and departments by
 * main department, then subdivision. Each level is a separate activity. Clicking a row starts the
 * next level or, at the last level, returns to the main screen with the choice in an extra. Rows
 * are compared by their text, taken from the dictionary code name or from the item's string form,
 * and are clicked by looking that text up.
 */
package com.talbeza.healson.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.talbeza.healson.addr.PartSelectorOneActivity;
import com.talbeza.healson.addr.PartSelectorTwoActivity;
import com.talbeza.healson.addr.SelectorActivity;
import com.talbeza.healson.addr.SelectorThreeActivity;
import com.talbeza.healson.addr.SelectorTwoActivity;
import com.talbeza.healson.db.dict.Dictionary;
import com.talbeza.healson.main.HealsonTwo;
import com.talbeza.health.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Pick a region from the shipped region database, or a hospital department from the code dictionary. */
public class SelectorTest extends AccountTestBase {

    @Test
    public void regionIsPickedProvinceCityDistrict() {
        SelectorActivity provinces = Robolectric.buildActivity(SelectorActivity.class).setup().get();
        ListView list = provinces.findViewById(R.id.list);
        // Waits for more than one row, so the check doesn't run before the provinces load behind
        // the leading "所有" entry.
        waitFor(() -> list.getAdapter().getCount() > 1);
        assertEquals(Arrays.asList("所有", "北京市", "上海市", "浙江省", "广东省"), rows(list));
        click(list, "广东省");
        SelectorTwoActivity cities = follow(SelectorTwoActivity.class);
        ListView cityList = cities.findViewById(R.id.list);
        waitFor(() -> cityList.getAdapter().getCount() > 0);
        assertEquals(Arrays.asList("广州市", "深圳市"), rows(cityList));
        click(cityList, "深圳市");
        // Reached from the province list, the city level ends the pick itself and joins province
        // and city with "|".
        assertEquals("广东省|深圳市", nextStarted(HealsonTwo.class).getStringExtra("addr"));

        // Without "end" the city level goes on to the districts.
        ListView cities2 = Robolectric.buildActivity(SelectorTwoActivity.class, new Intent().putExtra("id", 44))
                .setup().get().findViewById(R.id.list);
        waitFor(() -> cities2.getAdapter().getCount() > 0);
        click(cities2, "深圳市");
        ListView districtList = follow(SelectorThreeActivity.class).findViewById(R.id.list);
        waitFor(() -> districtList.getAdapter().getCount() > 0);
        assertEquals(Arrays.asList("福田区", "南山区"), rows(districtList));
        click(districtList, "南山区");
        // Going through the districts yields province, city and district run together with no
        // separator.
        assertEquals("广东省深圳市南山区", nextStarted(HealsonTwo.class).getStringExtra("addr"));
    }

    @Test
    public void departmentIsPickedAndOneWithoutSubdivisionsStandsForItself() throws Exception {
        account(PHONE, "张三");
        logIn(PHONE);
        PartSelectorOneActivity parts = Robolectric.buildActivity(PartSelectorOneActivity.class).setup().get();
        ListView list = parts.findViewById(R.id.list);
        // Department lists count as ready once an adapter is set, unlike the region lists, which
        // are waited on by row count.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList("所有", "内科", "外科", "儿科"), rows(list));
        click(list, "内科");
        Intent inner = nextStarted(PartSelectorTwoActivity.class);
        ListView subs = open(PartSelectorTwoActivity.class, inner);
        assertEquals(Arrays.asList("心血管内科", "消化内科", "内分泌科"), rows(subs));
        click(subs, "消化内科");
        assertEquals("内科.消化内科", nextStarted(HealsonTwo.class).getStringExtra("detailPart"));

        // The first screen's list is still usable; clicking another row starts a fresh subdivision
        // screen.
        click(list, "儿科");
        ListView children = open(PartSelectorTwoActivity.class, nextStarted(PartSelectorTwoActivity.class));
        // A department with no subdivisions lists itself as its only one, so the result repeats
        // its name on both sides of the dot.
        assertEquals(Arrays.asList("儿科"), rows(children));
        click(children, "儿科");
        assertEquals("儿科.儿科", nextStarted(HealsonTwo.class).getStringExtra("detailPart"));
    }

    /**
     * Builds the given screen from the intent that was started and waits until its list has an
     * adapter.
     */
    private static ListView open(Class<? extends Activity> cls, Intent intent) {
        ListView list = Robolectric.buildActivity(cls, intent).setup().get().findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Dictionary rows show their code name; any other item falls back to String.valueOf.
            out.add(item instanceof Dictionary ? ((Dictionary) item).getCodeName() : String.valueOf(item));
        }
        return out;
    }

    private static void click(ListView list, String row) {
        // The row must be present, because its index is used as both the position and the id of
        // the simulated click.
        int i = rows(list).indexOf(row);
        list.performItemClick(null, i, i);
    }
}
