/*
 * Opens the app's single SQLite database file, defines its schema and shares one SQLiteDatabase
 * handle among callers through one process-wide instance. opendb and closedb keep an open count so
 * that only the last release closes the handle. The cache accessors take one count they never give
 * back, which keeps the handle open from then on. A new file gets its full schema in onCreate and
 * an older one gets the steps it lacks in onUpgrade. Every writable open then adds any missing
 * tables from OPEN_TABLES.
 */
package com.talbeza.healson.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talbeza.healson.db.alerttime.AlertTimeData;
import com.talbeza.healson.db.article.ArticleData;

import java.util.concurrent.atomic.AtomicInteger;

public class DBHelper extends SQLiteOpenHelper {

	
	/**
	 * 单例模式
	 */
	
	private static volatile DBHelper mDbHelper;
	
	/**
	 * Double-checked creation: the unlocked test skips the lock once the instance exists, and the
	 * second test inside the lock stops two threads that both saw null from building two helpers.
	 * volatile lets threads that never lock see the finished object. Only the first call's context
	 * is used; later contexts are ignored.
	 */
	public static DBHelper getInstance(Context context){
		if(mDbHelper == null){
			
			synchronized (DBHelper.class) {
				
				if(mDbHelper == null){
					mDbHelper = new DBHelper(context);
				}
			}
		}
		
		return mDbHelper;
	}
	
	/**
	 * 解决多用户操作的情况，使用一个原子类型来做记录
	 */
	private AtomicInteger count = new AtomicInteger();
	
	/**
	 * 上锁是为了解决同一个用户多线程的问题
	 */
	private SQLiteDatabase db;
	
	/**
	 * The caller that lifts the count from 0 to 1 opens the handle, and later callers get that
	 * same handle without reopening. If the writable open throws, the read-only open is used
	 * instead, so the returned handle may reject writes. Example: two opendb calls leave count at
	 * 2 and both return the same db.
	 */
	public synchronized SQLiteDatabase opendb(){
		
		if(count.incrementAndGet() == 1){
			try{
				db = getWritableDatabase();
			}catch(Exception e){
				db = getReadableDatabase();
			}
		}
		
		return db;
	}
	
	/**
	 * Each opendb must be matched by exactly one closedb, because only the call that brings the
	 * count back to 0 closes the handle. Example: after two opens, the first closedb leaves 1 and
	 * closes nothing. The second leaves 0 and closes db, and the next opendb opens it afresh.
	 */
	public synchronized void closedb(){
		
		if(count.decrementAndGet() == 0){
			db.close();
		}
	}

	
	
	/**
	 * 读写数据库(data 包的资讯/产品/社区缓存使用, 调用方不关闭): the caches take one opendb for the life
	 * of the process, so another caller's closedb never closes the handle under their queries.
	 */
	public static SQLiteDatabase getReadDatabase(Context context) {
		// Both static accessors return the same handle from cacheDb, so this read accessor may
		// hand back a writable database.
		return getInstance(context).cacheDb();
	}

	public static SQLiteDatabase getWriteDb(Context context) {
		return getInstance(context).cacheDb();
	}

	/**
	 * Set by the first cacheDb call and never cleared.
	 */
	private boolean cachesOpened;

	/**
	 * The first call takes a count through opendb, and no closedb ever releases it, so the count
	 * cannot return to 0 afterwards. Later calls return db directly without changing the count.
	 * Locking on the same instance as opendb and closedb keeps the flag and the count change
	 * together.
	 */
	private synchronized SQLiteDatabase cacheDb() {
		if (!cachesOpened) {
			cachesOpened = true;
			return opendb();
		}
		return db;
	}

	/**
	 * 不随版本升级的表: data 包的资讯/产品/社区缓存表和提醒时间表, 每次打开时补建
	 */
	private static final String[] OPEN_TABLES = {
		"CREATE TABLE IF NOT EXISTS newscate(channelID INTEGER, channelName TEXT)",
		"CREATE TABLE IF NOT EXISTS procate(channelID INTEGER, channelName TEXT)",
		"CREATE TABLE IF NOT EXISTS commcate(channelID INTEGER, channelName TEXT)",
		"CREATE TABLE IF NOT EXISTS news(channelID INTEGER, author TEXT, content TEXT, picUrl TEXT, publishDate TEXT, refUrl TEXT, summary TEXT, title TEXT, type INTEGER, topicID INTEGER)",
		"CREATE TABLE IF NOT EXISTS pros(channelID INTEGER, author TEXT, content TEXT, picUrl TEXT, publishDate TEXT, refUrl TEXT, summary TEXT, title TEXT, pindex INTEGER, topicID INTEGER)",
		"CREATE TABLE IF NOT EXISTS community(channelID INTEGER, pindex INTEGER, topicID INTEGER, title TEXT, content TEXT, author TEXT, picUrl TEXT, publishDate TEXT, praiseCount INTEGER)",
		AlertTimeData.CREATE_TABLE.replace("CREATE TABLE ", "CREATE TABLE IF NOT EXISTS ")
	};

	/**
	 * Runs after onCreate or onUpgrade on every open. The IF NOT EXISTS form lets the same
	 * statements run against a file that already has these tables. For example, AlertTimeData's
	 * 'CREATE TABLE T_alerttime(' becomes 'CREATE TABLE IF NOT EXISTS T_alerttime('. A read-only
	 * handle skips them because it cannot accept a CREATE.
	 */
	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		if (!db.isReadOnly()) {
			for (String sql : OPEN_TABLES) {
				db.execSQL(sql);
			}
		}
	}

	public static final String DB_NAME = "htotfamily";

	/**
	 * This is compared with the version stored in the file: a new file runs onCreate, and a lower
	 * stored version runs onUpgrade with that value as oldVersion.
	 */
	public static final int DB_VERSION = 7;

	/**
	 * @param context
	 */
	protected DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Builds the whole current schema in one pass and reuses upgradeVersion2To3 for the tables
	 * that step adds. upgradeVersion3To6 is not called, because T_doc is created here with
	 * docTypeLocal already, and its ALTER would add that column a second time.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		/**
		 * 创建一张消息表，用于存储离线消息内容
		 * id：消息ID
		 * type：消息类型(0:html消息，1：普通MSG，2：通知MSG)
		 * title:消息主题
		 * content:消息内容
		 * 普通MSG：content为普通文字消息内容
		 * 通知MSG：content为提醒的json格式消息
		 * HTMLMSG：content为网址链接
		 * fromUID:发送人ID
		 * toUID:接收人ID
		 * status:消息状态（0：未读，1：已读）
		 * readDate:阅读日期
		 * operateDate：操作日期
		 * local:是否为本地消息(0:服务器消息,1:本地消息)
		 */
		db.execSQL("create table T_Message(id integer primary key, "
				+ "type integer default 1, title text, content text, "
				+ "fromUID integer not null, toUID integer not null, "
				+ "status integer default 0, readDate text, operateDate text, local integer default 0);");
		/**
		 * 诊疗记录表
		 */
		db.execSQL("CREATE TABLE T_mdcrecord(_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, uid INTEGER, fid INTEGER, checkuid INTEGER, medicalname TEXT, checkDate TEXT, operateDate TEXT)");
		/**
		 * 诊疗记录附件表
		 */
		db.execSQL("CREATE TABLE T_mdcrecdattach(id INTEGER PRIMARY KEY AUTOINCREMENT, mrid INTEGER, type TEXT, attachid INTEGER, path TEXT)");
		
		
		/**
		 * 升级2到3
		 */
		upgradeVersion2To3(db);
		
		
		// The same statement appears in onUpgrade cases 1 to 3. A column change here needs the
		// same change there, or new and upgraded files end up with different T_ecg tables.
		db.execSQL("CREATE TABLE T_ecg(id INTEGER, cacheUrlId INTEGER, caseId TEXT, subscriberId TEXT, uid INTEGER, relationuid INTEGER, fid INTEGER, deviceno INTEGER, cardIdType INTEGER, cardId INTEGER, receivingTime TEXT, recordingTime TEXT, diagnosisTime TEXT, heartRhythm TEXT, symptomType INTEGER, symptom TEXT, advice TEXT, cardiograph TEXT, resultError TEXT)");
		db.execSQL(ArticleData.CREATE_TALBE);
	}
	
	/**
	 * 
	 * 升级2到3 数据库
	 * method: upgradeVersion2To3
	 * @param db
	 */
	private void upgradeVersion2To3(SQLiteDatabase db){
		/**
		 * 全局更新表
		 */
		db.execSQL("CREATE TABLE T_urlcache(_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, params TEXT, overdue LONG, startTime LONG, cacheTime LONG, endTime LONG, startId INTEGER, endId INTEGER, type INTEGER, json TEXT)");
		/**
		 * 用户表
		 */
		db.execSQL("CREATE TABLE T_usercache(id integer, cacheUrlId integer, username text, sex integer, brithday text, level text, height float, password text, nickname text, email text, phone text, headPhotoURL text, status integer, createDate text, type integer, defaultBluetooth text, isDoctor integer)");
		/**
		 * 字典表
		 */
		db.execSQL("CREATE TABLE T_dictionary(id integer primary key, urlId integer, codeTitle TEXT, codeTitleDesc TEXT, codeNo TEXT, codeName TEXT, seqNo integer)");
		/**
		 * 亲情关怀
		 */
		db.execSQL("CREATE TABLE T_realtion(id integer primary key, uid integer, fusername text, fusersex integer, fuserbrithday text, fuserlevel text, fuserheight float, relationtype text, frelationuid integer, operateDate text, status integer, message text)");
		
		/**
		 * 医生信息表
		 */
		db.execSQL("create table T_doc(id integer, uid integer, cacheUrlId integer, nowServiceId integer, realName text, brithday text, sex integer, province text, city text, county text, hospital text, officeID text, professionaltitleID integer, specialty text, doctorPaperNO text, doctorPaperRA text, doctorPaperRegNO text, headPhotoURL text, doctorPhotoURL text, professionalPhotoURL text, auditStatus integer, auditSuggestion text, auditDate text, operateDate text, star integer, docType integer, docTypeLocal integer)");
		
		/**
		 * 服务标准表
		 */
		db.execSQL("CREATE TABLE T_dpslocal(id INTEGER, doctorId INTEGER, patientId INTEGER, dprId INTEGER, cacheUrlId INTEGER, serviceDateStart TEXT, serviceDateEnd TEXT, serviceDateExtend TEXT, operateDate TEXT, maxPatientNum INTEGER, leftPatinetNum INTEGER, serviceScore INTEGER, serviceName TEXT, serviceDesc TEXT, serviceDuration INTEGER)");
		
		/**
		 * 医生评论表
		 */
		db.execSQL("CREATE TABLE T_doccomment(id INTEGER, doctorId INTEGER, patientId INTEGER, cacheUrlId INTEGER, recommendLevel INTEGER, medicalLevel INTEGER, serviceAttitude INTEGER, content TEXT, isAnonymous INTEGER, evaluationDate TEXT, operateDate TEXT)");
		
		/**
		 * 医生诊疗记录搜索需要对应表
		 */
		db.execSQL("CREATE TABLE T_mdcrecdcache(id INTEGER, cacheUrlId INTEGER, uid INTEGER, fid INTEGER, checkuid INTEGER, medicalname TEXT, checkDate TEXT, operateDate TEXT)");
		
		db.execSQL("CREATE TABLE T_mrsctcache(id INTEGER, cacheUrlId INTEGER, mdcId INTEGER, checkType TEXT, operateDate TEXT)");
		
		db.execSQL("CREATE TABLE T_attachcache(id INTEGER, cacheUrlId INTEGER, mraid INTEGER, path TEXT)");
	}
	
	/**
	 * 
	 * 升级3到6 数据库
	 * method: upgradeVersion3To6
	 * @param db
	 */
	private void upgradeVersion3To6(SQLiteDatabase db){
		/**
		 * 医生信息表
		 */
		db.execSQL("ALTER TABLE T_doc ADD docTypeLocal integer default '0'");
	}

	/**
	 * Each case holds every step from its version up to the current schema and ends with break
	 * instead of falling through. Example: oldVersion 4 creates the article table and adds
	 * T_doc.docTypeLocal, while oldVersion 5 only adds the column. Version 6 matches no case, so
	 * nothing runs here and only onOpen's tables are added.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		switch (oldVersion) {
		// upgradeVersion2To3 creates T_doc with docTypeLocal already present, so this path does
		// not call upgradeVersion3To6.
		case 1:
			db.execSQL("CREATE TABLE T_mdcrecord(_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, uid INTEGER, fid INTEGER, checkuid INTEGER, medicalname TEXT, checkDate TEXT, operateDate TEXT)");
			db.execSQL("CREATE TABLE T_mdcrecdattach(id INTEGER PRIMARY KEY AUTOINCREMENT, mrid INTEGER, type TEXT, attachid INTEGER, path TEXT)");
			upgradeVersion2To3(db);
			db.execSQL("CREATE TABLE T_ecg(id INTEGER, cacheUrlId INTEGER, caseId TEXT, subscriberId TEXT, uid INTEGER, relationuid INTEGER, fid INTEGER, deviceno INTEGER, cardIdType INTEGER, cardId INTEGER, receivingTime TEXT, recordingTime TEXT, diagnosisTime TEXT, heartRhythm TEXT, symptomType INTEGER, symptom TEXT, advice TEXT, cardiograph TEXT, resultError TEXT)");
			db.execSQL(ArticleData.CREATE_TALBE);
			break;
		case 2:
			upgradeVersion2To3(db);
			db.execSQL("CREATE TABLE T_ecg(id INTEGER, cacheUrlId INTEGER, caseId TEXT, subscriberId TEXT, uid INTEGER, relationuid INTEGER, fid INTEGER, deviceno INTEGER, cardIdType INTEGER, cardId INTEGER, receivingTime TEXT, recordingTime TEXT, diagnosisTime TEXT, heartRhythm TEXT, symptomType INTEGER, symptom TEXT, advice TEXT, cardiograph TEXT, resultError TEXT)");
			db.execSQL(ArticleData.CREATE_TALBE);
			break;
		case 3:
			db.execSQL("CREATE TABLE T_ecg(id INTEGER, cacheUrlId INTEGER, caseId TEXT, subscriberId TEXT, uid INTEGER, relationuid INTEGER, fid INTEGER, deviceno INTEGER, cardIdType INTEGER, cardId INTEGER, receivingTime TEXT, recordingTime TEXT, diagnosisTime TEXT, heartRhythm TEXT, symptomType INTEGER, symptom TEXT, advice TEXT, cardiograph TEXT, resultError TEXT)");
			db.execSQL(ArticleData.CREATE_TALBE);
			upgradeVersion3To6(db);
			break;
		case 4: 
			db.execSQL(ArticleData.CREATE_TALBE);
			upgradeVersion3To6(db);
			break;
		case 5: 
			upgradeVersion3To6(db);
			break;
		}
	}

}
