/*
 * Keeps app settings and user session values in the key-value store named by the string passed to
 * the superclass, using the inherited put and get calls. Each setting has a save method that
 * writes one key and a read or get method that returns the stored value. When the key is absent it
 * returns a fixed default, usually an empty string, false or 0. The UUID is created and stored the
 * first time it is read. The nearby-shop history keeps a most-recent-first list joined by commas
 * in one string key.
 */
package com.talbeza.healson;

import com.sbl.helper.app.AppApplication;
import com.sbl.helper.app.AppPreferences;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * 保存app 配置
 */
public class BasePreferences extends AppPreferences {

    public BasePreferences(AppApplication appApplication) {
        // Every key below is written and read through the store chosen by this name.
        super("ZQInternational");
    }

    /**保存传过来的memberId*/
    public void saveMemberId(String memberId){
        putString("member_id", memberId);
    }
    public String readMemberId(){
        // Returns an empty string when no member id has been saved, so callers cannot tell that
        // apart from an empty id that was saved on purpose.
        return getString("member_id","");
    }



    /**同意协议*/
    public boolean readIsAgreement(){
        return getBoolean("IsAgreement",false);
    }
    public void saveIsAgreement(boolean isAgreement){
        putBoolean("IsAgreement", isAgreement);
    }


    //系统的时间
    public void saveOpentime(long time){
        // Stored as a long. The paired getter returns 0 when nothing was saved, so 0 can serve as
        // a "never recorded" marker.
        putLong("opentime", time);
    }
    public long getOpentime(){
        return getLong("opentime",0);
    }
    //体温上次实用的时间
    public void saveTxtime(long time){
        // The stored key is "tstime", not the method name. Renaming the key would leave earlier
        // values under the old key.
        putLong("tstime", time);
    }
    public long getTxtime(){
        return getLong("tstime",0);
    }
    //血压上次使用的时间
    public void saveHometime(long time){
        putLong("Hometime", time);
    }
    public long getHometime(){
        return getLong("Hometime",0);
    }

    /**是否显示过引导*/
    public void saveIsGuide(boolean isGuide){
        putBoolean("isGuide",isGuide);
    }
    public boolean readIsGuide(){
        return getBoolean("isGuide",false);
    }


    //系统头像
    public void saveAvatar(String avatar){
        putString("avatar", avatar);
    }
    public String readAvatar(){
        return getString("avatar","");
    }
    /**保存昵称*/
    public void saveNickname(String nickname){
        putString("nickname", nickname);
    }
    public String readDeviceID(){
        return getString("deviceid", "");
    }
    public void saveDeviceID(String deviceid){
        putString("deviceid", deviceid);
    }
    public String readNickname(){
        return getString("nickname","");
    }
    /**保存uid*/
    public void saveUid(String uid){
        putString("uid", uid);
    }
    public String readUid(){
        return getString("uid","");
    }

    /**保存消息提醒*/
    public void saveMessageWarn(boolean isMessageWarn){
        putBoolean("messagewarn", isMessageWarn);
    }
    public boolean readMessageWarn(){
        return getBoolean("messagewarn",false);
    }

    /**保存声音*/
    public void saveSound(boolean isSound){
        putBoolean("Sound", isSound);
    }
    public boolean readSound(){
        // Defaults to true, unlike most flags here, so sound counts as on until false is saved.
        return getBoolean("Sound",true);
    }
    /**保存震动*/
    public void saveVibrate(boolean isVibrate){
        putBoolean("vibrate", isVibrate);
    }
    public boolean readVibrate(){
        // Also defaults to true when nothing has been saved.
        return getBoolean("vibrate",true);
    }

    /**保存纬度*/
    public void saveLat(String lat){
        putString("lat",lat);
    }
    public String readLat(){
        // The default is the string "0", not an empty string, so a caller that parses this as a
        // number gets 0 instead of a parse failure when no latitude is stored. readLng below
        // behaves the same way.
        return getString("lat","0");
    }
    /**保存经度*/
    public void saveLng(String lng){
        putString("lng",lng);
    }
    public String readLng(){
        return getString("lng","0");
    }

    /**保存城市*/
    public void saveCity(String city){
        putString("city", city);
    }
    public String  readCity(){
        return getString("city","");
    }

    /**保存省份*/
    public void saveProvince(String province){
        putString("province", province);
    }
    public String readProvince(){
        return getString("province","");
    }

    /**保存国家*/
    public void saveCountry(String country){
        putString("country", country);
    }
    public String  readCountry(){
        return getString("country","");
    }

    /**保存街道*/
    public void saveStreet(String street){
        putString("street", street);
    }
    public String  readStreet(){
        return getString("street","");
    }

    /**保存地址*/
    public void saveAddress(String address){
        putString("address", address);
    }
    public String  readAddress(){
        return getString("address","");
    }

    /**保存Token*/
    public void saveToken(String token){
        putString("TOKEN", token);
    }
    public String  getToken(){
        return getString("TOKEN","");
    }

    /**保存背景主色调(#ff9696)*/
    public void saveMainTextColor(String color){
        // Colours are kept as raw strings. Each getter returns "" when unset, and callers must
        // handle that before parsing a colour.
        putString("COLOR", color);
    }
    public String getMainTextColorString(){
        return getString("COLOR","");
    }

    /**渐变色*/
    public void saveJianbianColor(String color){
        putString("jianbian", color);
    }
    public String getJianbianColorString(){
        return getString("jianbian","");
    }

    /**保存图片主色调(#c306ff)*/
    public void saveImageColor(String color){
        putString("IMAGECOLOR", color);
    }
    public String getImageColor(){
        return getString("IMAGECOLOR","");
    }
    /**保存手机号*/
    public void savePhone(String color){
        putString("PHONE", color);
    }
    public String getPhone(){
        return getString("PHONE","");
    }

    /**
     * The first call with an empty stored value generates a random UUID and saves it. Later calls
     * return that same string for as long as the store keeps it.
     */
    public String readUUID(){
        String uuid = getString("UUID","");
        if(uuid.equals("")){
            uuid = UUID.randomUUID().toString();
            putString("UUID", uuid);
        }
        return uuid;
    }

    /**保存默认城市(上一次定位成功的结果)*/
    public void saveNearCity(String city){
        putString("nearcity", city);
    }
    public String getNearCity(){
        return getString("nearcity","");
    }

    /**保存参数*/
    public void saveParamter(String paramter){
        putString("PARAMTER", paramter);
    }
    public String getParamter(){
        return getString("PARAMTER","");
    }

    /**保存副色调(#ff9696)*/
    public void saveSecondColor(String color){
        putString("DEPUTY_HEX", color);
    }
    public String getSecondColor(){
        return getString("DEPUTY_HEX","");
    }

    /**
     * Red, green and blue are stored as three separate ints, and each reads back as 0 when unset.
     */
    public void saveRed(int color){
        putInt("RED", color);
    }
    public int getRed(){
        return getInt("RED",0);
    }

    public void saveGreen(int color){
        putInt("GREEN", color);
    }
    public int getGreen(){
        return getInt("GREEN",0);
    }

    public void saveBlue(int color){
        putInt("BLUE", color);
    }
    public int getBlue(){
        return getInt("BLUE",0);
    }

    /**保存推荐人id*/
    public void saveRecommendId(String recommendId){
        putString("DISTRIBUTION_ID", recommendId);
    }
    /**
     * Reads DISTRIBUTION_ID. Both saveRecommendId and saveDistributionId write that key, so the
     * result is whichever of the two was called last.
     */
    public String getDistributionId(){
        return getString("DISTRIBUTION_ID","");
    }

    /**保存分销人id*/
    public void saveDistributionId(String recommendId){
        // Writes the same key as saveRecommendId above.
        putString("DISTRIBUTION_ID", recommendId);
    }

    /**保存上级用户id*/
    public void saveSuperiorId(String recommendId){
        putString("SUPERIOR_ID", recommendId);
    }
    public String getSuperiorId(){
        return getString("SUPERIOR_ID","");
    }

    /**保存是否是自己的分销*/
    public void saveIsDistribution(boolean isDistribution){
        putBoolean("IS_MY_DISTRIBUTION",isDistribution);
    }
    public boolean getIsDistribution(){
        return getBoolean("IS_MY_DISTRIBUTION",false);
    }

    /**保存是否有绑定分销人*/
    public void saveIsBindDistribution(boolean isBindDistribution){
        putBoolean("IS_BIND_DISTRIBUTION",isBindDistribution);
    }
    public boolean getIsBindDistribution(){
        return getBoolean("IS_BIND_DISTRIBUTION",false);
    }


    /**保存区县id*/
    public void saveDistrict(String district){
        putString("DISTRICT", district);
    }
    public String  readDistrict(){
        return getString("DISTRICT","");
    }


    public void saveInState(String district){
        putString("in_state", district);
    }
    public String  readInState(){
        return getString("in_state","");
    }

    /**保存联系人*/
    public void saveContact(String district){
        putString("contact", district);
    }
    public String  readContact(){
        return getString("contact","");
    }

    /**
     * Puts name at the front of the nearby history and trims the list to number entries. A null
     * name or one that is blank after trimming leaves the history unchanged.
     */
    public void putNearbyShopHistory(String name,int number){
        if(name == null) return;
        // Commas become spaces because the list is saved joined by commas. A name such as "a,b"
        // would otherwise read back as two entries.
        name = name.replace(","," ").trim();
        if(name.equals("")) return;
        List<String> list = getHistory();
        // Removing an existing copy first keeps entries unique and moves a repeated name to the
        // front. For example, adding "b" to "a,b,c" gives "b,a,c".
        if(list.contains(name))
            list.remove(name);
        list.add(0,name);
        // Only one trailing entry is dropped per call, which holds the size at number when the
        // list held at most number before. For example, with number 3, adding "d" to "a,b,c" gives
        // [d,a,b,c], which has size 4, so "c" is dropped and "d,a,b" is saved.
        if(list.size() > number)
            list.remove(list.size() - 1);
        String history = TextUtils.join(",", list);
        putString("nearby_history",history);
    }
    /**
     * Splits the stored string on commas into a new ArrayList that the caller may change. An empty
     * stored value gives an empty list, and any exception is swallowed, leaving the list as
     * collected so far.
     */
    public List<String> getNearbyHistory(){
        List<String> list = new ArrayList<>();
        try{
            String history = getString("nearby_history","");
            if(!history.equals("")){
                list.addAll(Arrays.asList(history.split(",")));
            }
        }catch (Exception e){}
        return list;
    }

    public void clearNearbyHistory(){
        putStringSet("nearby_history",(Set) null);
    }


    //设置选中的网关id
    public void saveLinkageGateWayId(String gateWayId) {
        // The gateway id is stored under the key "card_item". An empty result means none has been
        // saved.
        putString("card_item",gateWayId);
    }
    public String readLinkageGateWayId() {
        return getString("card_item","");
    }
}
