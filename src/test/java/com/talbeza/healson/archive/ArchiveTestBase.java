package com.talbeza.healson.archive;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talbeza.healson.AppTestBase;
import com.talbeza.healson.Constant;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.health.R;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;

/**
 * Archive tests: a user logged in through the login screen. The phone is the account that the
 * stand-in's shipped reports belong to.
 */
public abstract class ArchiveTestBase extends AppTestBase {

    static final String PHONE = "13800138000";

    @Before
    public void loggedIn() throws Exception {
        register(PHONE);
        logIn(PHONE);
    }

    /** Puts a record on the server as the app's measurement screens upload it: the same form POSTed to BASE_URL + path. */
    static String upload(String path, String form) {
        return post("/app" + path, form);
    }

    /**
     * A medical record as the record screen uploads it: its photo first (multipart, field attach),
     * then the record naming the photo by the id and path the server gave. Returns the photo's
     * {id, path}.
     */
    static JSONObject uploadMedicalRecord(int fid, String name, String checkDate) throws Exception {
        File photo = File.createTempFile("case", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        String answer = new HttpOperation().connectPostbyFile(HttpOperation.BASE_URL_INIT + GloableValue.URL_UPLOAD_ATTACH,
                new HashMap<>(), new HashMap<>(Collections.singletonMap("attach", photo)));
        JSONObject attach = new JSONObject(answer).getJSONObject("results");
        post("/init/" + GloableValue.URL_MDC_RECD_UPLOAD, "fid=" + fid + "&checkuid=0&medicalname=" + name
                + "&checkDate=" + checkDate + "&casefileattachments=[" + attach + "]&inspectfileattachments=[]&assayfileattachments=[]");
        return attach;
    }

    /** An archive screen started as ArchiveIndexItemFactory.goPage starts it for the user's own archive. */
    <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("uid", Constant.USERUID).putExtra("fid", 0).putExtra("rid", 0);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return start(screen, intent);
    }

    /** Data rows a list shows (without its header and footer views). */
    static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Text of a view in a list's data row. */
    static String text(ListView list, int row, int id) {
        View v = list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** A cell of the month table an archive screen shows (row 0 and column 0 are its headings). */
    static String cell(Activity archive, int row, int col) {
        ViewGroup table = archive.findViewById(R.id.ll_parent);
        return table == null ? null : ((TextView) ((ViewGroup) table.getChildAt(row)).getChildAt(col)).getText().toString();
    }

    /** "yyyy-MM-dd HH:mm:ss" of this month's given day and time (months back by {@code monthsAgo}). */
    static String date(int monthsAgo, int day, String time) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, -monthsAgo);
        c.set(Calendar.DAY_OF_MONTH, day);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + " " + time;
    }
}
