/*
 * Holds one detail row of a sleep record: its own Integer key, the String key of the parent sleep
 * record, a sequence number, a turn-over count, a state code, and the operation time. Unlike the
 * other beans here, it extends nothing and is not Parcelable.
 */
package com.talbeza.healson.aqg.bean;

public class AqgSleepDataDetailDto {
   private Integer id;//详情主键
    /**
     * The link to the parent sleep record is a String, while this row's own key is an Integer.
     */
    private String sleepdata_oid;//睡眠主键
    /**
     * Rows belonging to one sleep record can be ordered by this field; this class neither assigns
     * it nor checks it for gaps or duplicates.
     */
    private Integer seqNo;//顺序号
    private Integer turn_over;//翻转次数
    /**
     * The state is an integer code that this class stores without interpreting.
     */
    private Integer state;//状态
    private String operateDate;//操作时间

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getSleepdata_oid() {
        return sleepdata_oid;
    }

    public void setSleepdata_oid(String sleepdata_oid) {
        this.sleepdata_oid = sleepdata_oid;
    }

    public Integer getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(Integer seqNo) {
        this.seqNo = seqNo;
    }

    public Integer getTurn_over() {
        return turn_over;
    }

    public void setTurn_over(Integer turn_over) {
        this.turn_over = turn_over;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getOperateDate() {
        return operateDate;
    }

    public void setOperateDate(String operateDate) {
        this.operateDate = operateDate;
    }
}
