/*
 * Carries everything needed to draw one trend chart: a single series of values, chart and axis
 * titles, labels for the x axis points, the y range and how many y divisions to show, plus whether
 * to print values and the margins. The nine-argument constructor sets the chart data, and the
 * eleven-argument one calls it first and then replaces the two display defaults. Arrays are stored
 * and returned as the same references, so changes a caller makes to them later are visible through
 * the bean.
 */
package com.talbeza.healson.archive;

/**
 * 趋势图参数实体类
 */
public class ArchiveShowBean {
	
	/**
	 * 数据集标题
	 */
	private String datasetTitle;
	/**
	 * 数据集
	 */
	private double[] datas ;
	/**
	 * y轴标题
	 */
	private String yTitle ;
	/**
	 * x轴标题
	 */
	private String xTitle ;
	/**
	 * 图表标题
	 */
	private String title ;
	/**
	 * x轴数据点
	 */
	private String[] xPoints;
	/**
	 * y轴份数
	 */
	private int yLables ;
	/**
	 * y轴最大值
	 */
	private double ymax;
	/**
	 * y轴最小值
	 */
	private double ymin;
	
	/**
	 * Defaults to true; only the longest constructor or setShowValue changes it.
	 */
	private boolean isShowValue = true;
	
	/**
	 * Each instance gets its own four-entry array of 20s; the setter and constructor replace it
	 * with the caller's array, not a copy.
	 */
	private int [] leftMargin = new int[] {20,20,20,20};


	public ArchiveShowBean() {
		super();
	}

	public ArchiveShowBean(String datasetTitle, double[] datas, String yTitle,
			String xTitle, String title, String[] xPoints, int yLables,
			double ymax, double ymin) {
		super();
		this.datasetTitle = datasetTitle;
		this.datas = datas;
		this.yTitle = yTitle;
		this.xTitle = xTitle;
		this.title = title;
		this.xPoints = xPoints;
		this.yLables = yLables;
		this.ymax = ymax;
		this.ymin = ymin;
	}

	/**
	 * ymax is a float here but a double in the other constructor; it is widened to double when
	 * passed through this(...).
	 */
	public ArchiveShowBean(String datasetTitle, double[] datas, String yTitle,
			String xTitle, String title, String[] xPoints, int yLables,
			float ymax, double ymin, boolean isShowValue, int[] leftMargin) {
		this(datasetTitle, datas, yTitle, xTitle, title, xPoints, yLables, ymax,
				ymin);
		this.isShowValue = isShowValue;
		this.leftMargin = leftMargin;
	}

	public String getDatasetTitle() {
		return datasetTitle;
	}

	public void setDatasetTitle(String datasetTitle) {
		this.datasetTitle = datasetTitle;
	}

	/**
	 * Returns the stored array itself, so writing into it changes the bean's data.
	 */
	public double[] getDatas() {
		return datas;
	}

	public void setDatas(double[] datas) {
		this.datas = datas;
	}

	public String getyTitle() {
		return yTitle;
	}

	public void setyTitle(String yTitle) {
		this.yTitle = yTitle;
	}

	public String getxTitle() {
		return xTitle;
	}

	public void setxTitle(String xTitle) {
		this.xTitle = xTitle;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String[] getxPoints() {
		return xPoints;
	}

	public void setxPoints(String[] xPoints) {
		this.xPoints = xPoints;
	}

	public int getyLables() {
		return yLables;
	}

	public void setyLables(int yLables) {
		this.yLables = yLables;
	}

	public double getYmax() {
		return ymax;
	}

	public void setYmax(double ymax) {
		this.ymax = ymax;
	}

	public double getYmin() {
		return ymin;
	}

	public void setYmin(double ymin) {
		this.ymin = ymin;
	}

	public boolean isShowValue() {
		return isShowValue;
	}

	public void setShowValue(boolean isShowValue) {
		this.isShowValue = isShowValue;
	}

	public int[] getLeftMargin() {
		return leftMargin;
	}

	public void setLeftMargin(int[] leftMargin) {
		this.leftMargin = leftMargin;
	}
	
	
	
}
