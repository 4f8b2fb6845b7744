/*
 * Checks the analysis BodyInfo.createBodyInfo builds from a body record for a given birthday and
 * sex. The rows helper builds each record from JSON with a fixed height, weight, visceral level
 * and check date, so only fat rate and BMI vary. The case table lists the expected fat hint, BMI
 * hint and body type. Row 1 is read for the BMI hint, row 2 for the fat hint and row 7 for the
 * body type, whose normal flag must be set exactly when the fat hint is 标准.
 */
package com.talbeza.healson.detection;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.talbeza.healson.archive.rebuild.bean.BodyInfoSimpleBean;
import com.talbeza.healson.detection.body.bean.BodyInfo;
import com.talbeza.healson.detection.body.bean.BodySingleData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The analysis the body screen shows for a record (BodyInfo over MeasureResultAnalyzeTwo).
 * The body-fat range depends on sex (app: 0 man, 1 woman) and on the age at the measurement.
 */
@RunWith(RobolectricTestRunner.class)
public class BodyAnalysisRulesTest {

    /**
     * The check date 2024-03-01 fixes the age: born 1994 gives 30, 1974 gives 50 and 1954 gives
     * 70.
     */
    private static List<BodySingleData> rows(String birthday, int sex, float fat, float bmi) {
        BodyInfoSimpleBean record = new Gson().fromJson("{\"height\":\"170\",\"weight\":70,\"body_mass\":" + bmi
                + ",\"body_fat_rate\":" + fat + ",\"visceral_fat_level\":5,\"check_date\":\"2024-03-01 08:00:00\"}",
                BodyInfoSimpleBean.class);
        return BodyInfo.createBodyInfo(record, birthday, sex).getSingleDatas();
    }

    /**
     * For a man of 30, 19.9 % is still standard and 20.0 % is already high, so 20.0 falls in the
     * upper band; the same 20.0 % for a woman of 30 is low.
     */
    @Test
    public void fatRateBmiAndBodyTypeFollowSexAndAge() {
        // birthday, sex, fat %, BMI -> fat hint, BMI hint, body type
        Object[][] cases = {
                {"1994-01-01", 0, 19.9f, 22f, "标准", "标准", "标准型"},
                {"1994-01-01", 0, 20.0f, 22f, "偏高", "标准", "偏胖型"},
                {"1994-01-01", 0, 25.0f, 28f, "过高", "肥胖", "肥胖型"},
                {"1994-01-01", 1, 20.0f, 18.4f, "偏低", "偏低", "消瘦型"},
                {"1994-01-01", 1, 25.0f, 22f, "标准", "标准", "标准型"},
                {"1974-01-01", 0, 21.5f, 24f, "标准", "偏高", "健壮型"},
                {"1954-01-01", 1, 35.5f, 23.9f, "标准", "标准", "标准型"},
                {"1954-01-01", 0, 12.5f, 22f, "偏低", "标准", "肌肉型"},
        };
        for (Object[] c : cases) {
            List<BodySingleData> rows = rows((String) c[0], (Integer) c[1], (Float) c[2], (Float) c[3]);
            // Names the case in each failure message.
            String what = c[0] + " sex " + c[1] + " fat " + c[2] + " bmi " + c[3];
            assertEquals(what, c[4], rows.get(2).getHint());
            assertEquals(what, c[5], rows.get(1).getHint());
            assertEquals(what, c[6], rows.get(7).getData());
            assertEquals(what, "标准".equals(c[4]), rows.get(7).isNormal());
        }
    }
}
