package com.talbeza.healson.load;

/**
 * 字符串数据请求, 服务器返回的 results 为字符串(如服务器时间);
 * 回调得到的是本对象, 用 getResults() 取值
 */
public class StringRequest extends SimpleRequest {

    private String results;

    public String getResults() {
        return results;
    }

    public void setResults(String results) {
        this.results = results;
    }
}
