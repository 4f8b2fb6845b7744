/*
 * Holds one step-count result as a single object: the readings as a list of AqgPedometerDataDto, a
 * two-dimensional string table, and a month string, laid out the same way as AqgHeartRateInfo.
 */
package com.talbeza.healson.aqg.bean;

import com.talbeza.healson.load.ObjectRequest;

import java.util.List;

public class AqgPedometerInfo extends ObjectRequest<AqgPedometerInfo>{
    private List<AqgPedometerDataDto> listDto;//AqgPedometerDataDto列表数据
    /**
     * This class gives no meaning to the table; its row and column lengths are not checked here.
     */
    private String[][] dataStrs;
    private String month;//日期


    public List<AqgPedometerDataDto> getListDto() {
        return listDto;
    }

    public void setListDto(List<AqgPedometerDataDto> listDto) {
        this.listDto = listDto;
    }

    public String[][] getDataStrs() {
        return dataStrs;
    }

    public void setDataStrs(String[][] dataStrs) {
        this.dataStrs = dataStrs;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }
}
