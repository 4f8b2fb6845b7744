/*
 * Static helpers built on the shared Bluetooth state in BluetoolUtil. They check for the adapter
 * and ask the user to enable it or make it discoverable. They write command frames to the
 * connected chat service on new threads so the caller is not blocked. They also parse hex
 * measurement strings from a body scale into Records. parseMeaage accepts two fixed-length layouts
 * with the same field order. It decodes each field from hex into a string, scaling by 0.1 where
 * marked. It then parses those strings back into numeric fields and derives BMI from weight and
 * height.
 */
package com.dornenex.bluetoothauotpair;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;

import com.dornenex.model.Records;
import com.norvefen.android.bt.BlueToothChatService;
import com.sbl.helper.util.UtilToast;

import timber.log.Timber;

public class BlutoothHelper {

    /**
     * Static, so each constructor call replaces the context for every instance and every static
     * method.
     */
    private static Context cont;

    public BlutoothHelper(Context context) {
        this.cont = context;
    }

    /**
     * 获取Bluetooth适配器，判断设备是否支持蓝牙
     */
    public static BluetoothAdapter initBluetoothAdapter() {
        // Get local Bluetooth adapter
        return BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * 判断蓝牙是否开启，如果没开，请求用户开启蓝牙
     *
     * @param activity
     */
    public static void beginBluetoothAdapter(Activity activity) {
        // Check if the device supports Bluetooth
        if (BluetoolUtil.mBluetoothAdapter == null) {
            // A null adapter means the device has no Bluetooth, so only a toast is shown.
            UtilToast.show("Bluetooth is not available");
            return;
        }
        if (!BluetoolUtil.mBluetoothAdapter.isEnabled()) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // The activity receives the user's answer in onActivityResult with request code 3.
            activity.startActivityForResult(enableIntent, 3);
        }
    }

    /**
     * 启动其它蓝牙设备请求，搜索的广播
     *
     * @param activity
     */
    public static void ensureDiscoverable(Activity activity) {
        // Asks only when the adapter is not already both connectable and discoverable.
        if (BluetoolUtil.mBluetoothAdapter.getScanMode() !=
                BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
            Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
            // Requests 300 seconds of discoverability.
            discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
            activity.startActivity(discoverableIntent);
        }
    }

    /**
     * 驱动设备关闭（给3秒重置时间）
     */
    public static void sendClose2Device() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 3 = 已连接
                if (BluetoolUtil.mChatService != null && BluetoolUtil.mChatService.getState() == BlueToothChatService.STATE_CONNECTED) {
                    try {
                        // An interrupted sleep is ignored and the command is still sent.
                        Thread.sleep(3 * 1000);
                    } catch (Exception e) {

                    }
                    // Fixed command frame, converted from hex text to bytes before writing.
                    byte[] command = StringUtils.hexStringToByteArray("fd35000000000035");
                    BluetoolUtil.mChatService.write(command);
                    Timber.e("test send close command:", "fd35000000000035");


                }
            }
        }).start();
    }

    /**
     * 为设备设置信息
     *
     * @param unit    1=KG，2=斤，3=st，4=磅  7=cm,8=FT
     * @param userNub 1-9
     * @param sex     0=男，1=女
     * @param year    5岁-100岁
     * @param height  110cm-220cm
     */
    public static void sendDataToDevice(int unit, int userNub, String sex, String year, String height) {
        // Body of the frame: "00", "0", sex, "0" + year, unit and user number as two hex digits
        // each, then height; sex, year and height are inserted as given, with no conversion or
        // padding.
        StringBuffer sb = new StringBuffer();
        sb.append("00");
        sb.append("0");
        sb.append(sex);//性别
        sb.append("0" + year);//年龄
        // Values 0 to 15 give one hex digit, so a leading zero keeps two digits: unit 4 becomes
        // "04", unit 16 becomes "10".
        if (unit > 15) {
            sb.append(Integer.toHexString(unit));
        } else {
            sb.append("0" + Integer.toHexString(unit));
        }
        if (userNub > 15) {
            sb.append(Integer.toHexString(userNub));
        } else {
            sb.append("0" + Integer.toHexString(userNub));
        }
        sb.append(height);//身高
        // The BCC is computed over the body bytes only, before "FE" is put in front and the BCC is
        // added at the end.
        String bcc = StringUtils.getBCC(StringUtils.hexStringToByteArray(sb.toString()));
        final byte[] result = StringUtils.hexStringToByteArray("FE" + sb.toString() + bcc);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The write runs on a new thread, so the method returns before the frame is sent.
                BluetoolUtil.mChatService.write(result);
            }
        }).start();
    }


    /**
     * 解析测量值
     * @param msg
     * @return
     */
    public static Records parseMeaage(String msg) {
        // Stays null when msg is null or matches neither layout, so callers must handle a null
        // result.
        Records c = null;

        Timber.e("test 解析数据：%s", msg);
        // Two layouts are accepted: 48 hex characters starting "ffffc", or 32 starting "c". In the
        // long one the first three fields sit 4 characters later and the rest 16 characters later
        // than in the short one, e.g. weight is at 24-28 versus 8-12.
        if (msg != null && msg.startsWith("ffffc") && msg.length() == 48) {
            c = new Records();
            // 量测产品识别码 2 16int Hex 1Byte
            c.setScaleType(msg.substring(4, 6));
            // 经验 1-9 2Byte
            c.setUgroup("P" + StringUtils.hexToTen(msg.substring(7, 8)));
            // 设置运动模式 1-5 2byte
            c.setLevel("" + StringUtils.hexToTen(msg.substring(6, 7)));

            // 性别/年龄/身高
            String nanse = StringUtils.hexToBirary(msg.substring(20, 22));
            // 此处处理二进制串位数不足8位的情况
            if (nanse.length() < 8) {
                // Left-pads to 8 bits: a result of "11110" becomes "00011110", giving sex "0" and
                // age 0011110 = 30.
                int index = nanse.length();
                while (index < 8) {
                    nanse = "0" + nanse;
                    index++;
                }
            }

            // Raw weight in tenths and the raw bone byte, passed to getBone below.
            int set_weightNum = StringUtils.hexToTen(msg.substring(24, 28));
            int set_boordersNum = StringUtils.hexToTen(msg.substring(32, 34));

            // The top bit is sex and the remaining seven bits are age, so age ranges 0 to 127.
            c.setSex(nanse.substring(0, 1));
            // 年龄
            c.setsAge("" + StringUtils.binaryToTen(nanse.substring(1)));
            // 身高
            c.setsHeight("" + StringUtils.hexToTen(msg.substring(22, 24)));
            // 体重 16int *0.1 4Byte
            double sweight = (1.0d * (StringUtils.hexToTen(msg.substring(24, 28))));
            // Raw value times 0.1, e.g. hex 02bc = 700 gives 70 kg. The string is the double's own
            // text, so some values carry binary rounding digits.
            c.setSweight("" + (sweight * 0.1d));
            // 体脂 16int *0.1 4Byte
            double sbodyfat = (1.0d * (StringUtils.hexToTen(msg.substring(28, 32))));
            c.setSbodyfat("" + sbodyfat * 0.1d);
            // sbone 16int *0.1 2Byte
            c.setSbone(getBone(set_boordersNum, set_weightNum));
            // smuscle 16int *0.1 4Byte
            double smuscle = (1.0d * (StringUtils.hexToTen(msg.substring(34, 38))));
            c.setSmuscle("" + smuscle * 0.1d);
            // svisceralfat 16int 2Byte
            c.setSvisceralfat("" + StringUtils.hexToTen(msg.substring(38, 40)));
            // sbodywater 16int*0.1 4Byte
            double sbodywater = (1.0d * (StringUtils.hexToTen(msg.substring(40, 44))));
            c.setSbodywater("" + sbodywater * 0.1d);
            // sbmr int 4Byte
            c.setSbmr("" + StringUtils.hexToTen(msg.substring(44, 48)) * 1);


            /******************见类型转换********************/

            c.setRbmr((StringUtils.isNumber(c.getSbmr()) ? Integer.parseInt(c.getSbmr()) / 1 : 0));
            // Each numeric field is parsed back from its string, and isNumber guards every parse
            // so a non-numeric string yields 0.
            c.setRbodyfat((StringUtils.isNumber(c.getSbodyfat()) ? Float.parseFloat(c.getSbodyfat()) : 0));
            c.setRbodywater((StringUtils.isNumber(c.getSbodywater()) ? Float.parseFloat(c.getSbodywater()) : 0));
            c.setRbone((StringUtils.isNumber(c.getSbone()) ? Float.parseFloat(c.getSbone()) : 0));
            c.setRmuscle((StringUtils.isNumber(c.getSmuscle()) ? Float.parseFloat(c.getSmuscle()) : 0));
            c.setRvisceralfat((StringUtils.isNumber(c.getSvisceralfat()) ? Integer.parseInt(c.getSvisceralfat()) / 1
                    : 0));
            c.setRweight((StringUtils.isNumber(c.getSweight()) ? Float.parseFloat(c.getSweight()) : 0));
            // Only scale type "cb" rounds the weight with myround2; every other type uses myround.
            if ("cb".equals(c.getScaleType())) {
                c.setRweight(UtilTooth.myround2(c.getRweight()));
            } else {
                c.setRweight(UtilTooth.myround(c.getRweight()));
            }
            // BMI is computed only for a numeric, nonzero height, converted from cm to metres (170
            // becomes 1.7).
            if (StringUtils.isNumber(c.getsHeight()) && !"0".equals(c.getsHeight())) {
                c.setSbmi(UtilTooth.countBMI(c.getRweight(), Float.parseFloat(c.getsHeight()) / 100f));
            }
            // Without a numeric BMI string, Rbmi is never set.
            if (StringUtils.isNumber(c.getSbmi())) {
                c.setRbmi(UtilTooth.myround(Float.parseFloat(c.getSbmi())));
            }

        } else if (msg != null
                && (msg.startsWith("c")) && msg.length() == 32) {
            // 体脂
            c = new Records();

            // 量测产品识别码 2 16int Hex 1Byte
            c.setScaleType(msg.substring(0, 2));

            // 经验 1-9 2Byte
            c.setUgroup("P" + StringUtils.hexToTen(msg.substring(3, 4)));
            // 设置运动模式 1-5 2byte
            c.setLevel("" + StringUtils.hexToTen(msg.substring(2, 3)));

            // 性别/年龄/身高
            String nanse = StringUtils.hexToBirary(msg.substring(4, 6));
            // 此处处理二进制串位数不足8位的情况
            if (nanse.length() < 8) {
                // Same 8-bit left padding as in the long layout.
                int index = nanse.length();
                while (index < 8) {
                    nanse = "0" + nanse;
                    index++;
                }
            }
            // Short layout: weight at characters 8-12 and the bone byte at 16-18.
            int set_weightNum = StringUtils.hexToTen(msg.substring(8, 12));
            int set_boordersNum = StringUtils.hexToTen(msg.substring(16, 18));

            c.setSex(nanse.substring(0, 1));
            // 年龄
            c.setsAge("" + StringUtils.binaryToTen(nanse.substring(1)));
            // 身高
            c.setsHeight("" + StringUtils.hexToTen(msg.substring(6, 8)));
            // 体重 16int *0.1 4Byte
            double sweight = (1.0d * (StringUtils.hexToTen(msg.substring(8, 12))));
            c.setSweight("" + (sweight * 0.1d));
            // 体脂 16int *0.1 4Byte
            double sbodyfat = (1.0d * (StringUtils.hexToTen(msg.substring(12, 16))));
            c.setSbodyfat("" + sbodyfat * 0.1d);
            // sbone 16int *0.1 2Byte
            c.setSbone(getBone(set_boordersNum, set_weightNum));
            // smuscle 16int *0.1 4Byte
            double smuscle = (1.0d * (StringUtils
                    .hexToTen(msg.substring(18, 22))));
            c.setSmuscle("" + smuscle * 0.1d);
            // svisceralfat 16int 2Byte
            c.setSvisceralfat("" + StringUtils.hexToTen(msg.substring(22, 24)));
            // sbodywater 16int*0.1 4Byte
            double sbodywater = (1.0d * (StringUtils
                    .hexToTen(msg.substring(24, 28))));
            c.setSbodywater("" + sbodywater * 0.1d);
            // sbmr int 4Byte
            c.setSbmr("" + StringUtils.hexToTen(msg.substring(28, 32)) * 1);

            // Same string-to-number conversion, rounding and BMI steps as in the long layout.
            c.setRbmr(StringUtils.isNumber(c.getSbmr()) ? Integer
                    .parseInt(c.getSbmr()) / 1 : 0);
            c
                    .setRbodyfat(StringUtils.isNumber(c.getSbodyfat()) ? Float
                            .parseFloat(c.getSbodyfat()) : 0);
            c.setRbodywater(StringUtils.isNumber(c.getSbodywater()) ? Float
                    .parseFloat(c.getSbodywater()) : 0);
            c.setRbone(StringUtils.isNumber(c.getSbone()) ? Float
                    .parseFloat(c.getSbone()) : 0);
            c.setRmuscle(StringUtils.isNumber(c.getSmuscle()) ? Float
                    .parseFloat(c.getSmuscle()) : 0);
            c.setRvisceralfat(StringUtils.isNumber(c.getSvisceralfat()) ? Integer
                    .parseInt(c.getSvisceralfat()) / 1 : 0);
            c.setRweight(StringUtils.isNumber(c.getSweight()) ? Float
                    .parseFloat(c.getSweight()) : 0);
            if ("cb".equals(c.getScaleType())) {
                c.setRweight(UtilTooth.myround2(c.getRweight()));
            } else {
                c.setRweight(UtilTooth.myround(c.getRweight()));
            }

            if (StringUtils.isNumber(c.getsHeight()) && !"0".equals(c.getsHeight())) {
                c.setSbmi(UtilTooth.countBMI(c.getRweight(), Float.parseFloat(c.getsHeight()) / 100f));
            }
            if (StringUtils.isNumber(c.getSbmi())) {
                c.setRbmi(UtilTooth.myround(Float.parseFloat(c.getSbmi())));
            }
        }
        // Returns null when neither layout matched.
        return c;
    }

    /**
     * Bone mass is the raw byte times 0.1, passed through myroundString, e.g. 30 gives 3.0 before
     * rounding; weight is only logged.
     */
    private static String getBone(int set_boordersNum, int set_weightNum) {
        Timber.e("test == getBone == %d_%d", set_weightNum, set_boordersNum);
        return UtilTooth.myroundString("" + (1.0 * set_boordersNum * 0.1));
    }

    /**
     * Bone as a percentage of weight: bone 30 and weight 700 give 3 / 70 * 100, about 4.29. A zero
     * weight gives Infinity, or NaN when bone is also 0, since double division does not throw.
     */
    private static String getBoneold(int set_boordersNum, int set_weightNum) {
        Timber.e("test == getBone == %d_%d", set_weightNum, set_boordersNum);
        return UtilTooth.myroundString("" + ((1.0 * set_boordersNum * 0.1)
                / (1.0 * set_weightNum * 0.1) * 100d));
    }
}
