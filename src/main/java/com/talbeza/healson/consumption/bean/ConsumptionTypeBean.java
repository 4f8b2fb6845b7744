package com.talbeza.healson.consumption.bean;

/**
 * @describe: 消费分类bean
 */
public class ConsumptionTypeBean {
}
