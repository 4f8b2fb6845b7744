/*
 * Holds the options for one cached load: how long a saved response stays valid, which cache flags
 * apply, the URL and parameters that key the saved entry, the JSON to store, and paging and time
 * or id ranges. Most setters return the same instance so calls can be chained, but setPage and
 * setPageSize return void and end a chain. SimpleRequest.save reads saveUrl, saveParams,
 * jsonResult and cacheTime from it.
 */
package com.talbeza.healson.load;

/**
 * 加载配置
 */
public class LoadConfig {
    /**
     * Measured in seconds; SimpleRequest.save multiplies it by 1000, so the default 600 gives an
     * entry valid for 600000 ms.
     */
    private long cacheTime = 600;		// 默认十分钟超时
    private boolean isCache = false;	// 是否使用本地缓存
    private boolean isPrepared = false;	// 是否使用预缓存机制
    private boolean isLocal = false;	// 只加载本地缓存
    private boolean isCacheResult = false;  // 是否用缓存的结果去加载
    private boolean isCheckLogin = false;   // 是否检查登录
    /**
     * Unlike the other cache flags this one starts as true, as does isShowLog below.
     */
    private boolean isSaveCache=true;//自动缓存数据
    private boolean isShowLog =true;

    /**
     * Together with saveParams this is the lookup key for the cached entry; both start as null.
     */
    private String saveUrl = null;		// 保存的url
    private String saveParams = null;	// 保存的参数
    private int pageSize;             //服务器返回结果数量
    private int page;                   //页码
    /**
     * The response text that SimpleRequest.save writes as the cached entry's JSON.
     */
    private String jsonResult;
    private boolean isAdd = false;

    public boolean isAdd() {
        return isAdd;
    }

    public LoadConfig setAdd(boolean add) {
        isAdd = add;
        return this;
    }

    public String getJsonResult() {
        return jsonResult;
    }

    public LoadConfig setJsonResult(String jsonResult) {
        this.jsonResult = jsonResult;
        return this;
    }

    public int getPage() {
        return page;
    }

    /**
     * Returns void rather than this, so it cannot sit inside a setter chain.
     */
    public void setPage(int page) {
        this.page = page;
    }

    private String startTime 	= null;	// 开始时间
    private String endTime 		= null;	// 结束时间

    private int startId = 0;			// 开始id
    private int endId 	= 0;			// 结束id

    /**
     * Builds a new instance on each call; nothing is shared between callers.
     */
    public static LoadConfig getInstance(){
        return new LoadConfig();
    }

    public long getCacheTime() {
        return cacheTime;
    }
    /**
     * Values above Long.MAX_VALUE / 1000 overflow when SimpleRequest.save converts them to
     * milliseconds.
     */
    public LoadConfig setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return this;
    }
    public boolean isCache() {
        return isCache;
    }
    public LoadConfig setCache(boolean isCache) {
        this.isCache = isCache;
        return this;
    }
    public boolean isPrepared() {
        return isPrepared;
    }
    public LoadConfig setPrepared(boolean isPrepared) {
        this.isPrepared = isPrepared;
        return this;
    }
    public boolean isLocal() {
        return isLocal;
    }
    public LoadConfig setLocal(boolean isLocal) {
        this.isLocal = isLocal;
        return this;
    }
    public boolean isCacheResult() {
        return isCacheResult;
    }
    public LoadConfig setCacheResult(boolean isCacheResult) {
        this.isCacheResult = isCacheResult;
        return this;
    }
    public String getSaveUrl() {
        return saveUrl;
    }
    public LoadConfig setSaveUrl(String saveUrl) {
        this.saveUrl = saveUrl;
        return this;
    }
    public String getSaveParams() {
        return saveParams;
    }
    public LoadConfig setSaveParams(String saveParams) {
        this.saveParams = saveParams;
        return this;
    }
    public String getStartTime() {
        return startTime;
    }
    public LoadConfig setStartTime(String startTime) {
        this.startTime = startTime;
        return this;
    }
    public String getEndTime() {
        return endTime;
    }
    public LoadConfig setEndTime(String endTime) {
        this.endTime = endTime;
        return this;
    }
    public int getStartId() {
        return startId;
    }
    public LoadConfig setStartId(int startId) {
        this.startId = startId;
        return this;
    }
    public int getEndId() {
        return endId;
    }
    public LoadConfig setEndId(int endId) {
        this.endId = endId;
        return this;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * Also returns void, unlike most setters here.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public boolean isCheckLogin() {
        return isCheckLogin;
    }

    public LoadConfig setCheckLogin(boolean checkLogin) {
        isCheckLogin = checkLogin;
        return this;
    }
    public boolean isSaveCache() {
        return isSaveCache;
    }

    public LoadConfig setSaveCache(boolean saveCache) {
        isSaveCache = saveCache;
        return this;
    }

    public boolean isShowLog() {
        return isShowLog;
    }

    public LoadConfig setShowLog(boolean showLog) {
        isShowLog = showLog;
        return this;
    }
}
