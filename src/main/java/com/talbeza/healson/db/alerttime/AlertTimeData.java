/*
 * Names the T_alerttime columns and builds its create statement, which DBHelper runs in IF NOT
 * EXISTS form on each writable open.
 */
package com.talbeza.healson.db.alerttime;

public class AlertTimeData {
	
	public static final String TABLE_NAME="T_alerttime";
	public static final String ID="id";
	public static final String HOUR="hour";
	public static final String MINUTE="minute";
	public static final String CLOCK_TYPE="ClockType";
	public static final String IS_SHOW="isShow";
	public static final String CREATE_TABLE="CREATE TABLE "+TABLE_NAME+"("+ID+" integer, "+HOUR+" text, "+MINUTE+" text, "
		+CLOCK_TYPE+" integer, "+IS_SHOW+" integer)";

}
