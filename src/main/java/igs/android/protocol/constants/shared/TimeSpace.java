package igs.android.protocol.constants.shared;

/**
 * All values are in milliseconds as int. The largest, HOUR24 = 86,400,000, fits well under
 * Integer.MAX_VALUE.
 */
public interface TimeSpace
{
	/**0.1秒时间间隔，单位：毫秒，下同*/
	int SECOND0_1 = 100;
	/**0.5秒时间间隔，毫秒*/
	int SECOND0_5 = 500;
	/**1秒时间间隔，毫秒*/
	int SECOND1 = 1000;
	/**2秒时间间隔，毫秒*/
	int SECOND2 = 2000;
	/**3秒时间间隔，毫秒*/
	int SECOND3 = 3000;
	/**3.5秒时间间隔，毫秒*/
	int SECOND3_5 = 3500;
	/**5秒时间间隔，毫秒*/
	int SECOND5 = 5000;
	/**10秒时间间隔，毫秒*/
	int SECOND10 = 10000;
	/**15秒时间间隔，毫秒*/
	int SECOND15 = 15000;
	/**20秒时间间隔，毫秒*/
	int SECOND20 = 20000;
	/**30秒时间间隔，毫秒*/
	int SECOND30 = 30000;
	/**1分钟时间间隔，毫秒*/
	int MINUTE1 = 60000;
	/**2分钟时间间隔，毫秒*/
	int MINUTE2 = 120000;
	/**3分钟时间间隔，毫秒*/
	int MINUTE3 = 180000;
	/**5分钟时间间隔，毫秒*/
	int MINUTE5 = 300000;
	/**10分钟时间间隔，毫秒*/
	int MINUTE10 = 600000;
	/**1小时时间间隔，毫秒*/
	int HOUR1 = 3600000;
	/**24小时时间间隔，毫秒*/
	int HOUR24 = 86400000;
}
