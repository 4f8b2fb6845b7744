package igs.android.protocol.other;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import igs.android.protocol.tool.LogTool;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Base for app databases opened through open(). The two SQLiteDatabase handles are static, so
 * every instance shares them and the last successful open() replaces what earlier instances
 * opened. Subclasses supply the create, upgrade and seed steps.
 */
public abstract class DatabaseHelper implements Serializable {
  private static final long serialVersionUID = 1L;

  // 上下文信息
  private final Context context;
  // 数据库所在目录
  private final String databasePath;
  // 数据库名称
  private final String databaseName;
  // 数据库游标工厂
  private final SQLiteDatabase.CursorFactory cursorFactory;
  // 当前数据库版本号
  private final int version;

  // 可写数据库SQLiteDatabase
  private static SQLiteDatabase writableDatabase = null;
  // 可读数据库SQLiteDatabase
  private static SQLiteDatabase readableDatabase = null;

  /**
   * 构造函数，数据库存放在应用根目录下的"{databaseType}/databases/"目录中
   * @param context 上下文
   * @param databaseType 数据库存放类型（目录名）
   * @param databaseName 数据库名称 ，如：/sdcard/databases/testsdk.db
   * @param version 数据库版本号
   */
  public DatabaseHelper(Context context, String databaseType,
                        String databaseName, int version) {

    this.context = context;
    // databaseType is wrapped as "/type/databases/" and resolveDatabasePath strips the outer
    // separators again. With a root of "/sdcard/app" and type "log" the directory becomes
    // "/sdcard/app/log/databases/".
    this.databasePath = this.resolveDatabasePath(context, File.separator
        + databaseType + File.separator + "databases" + File.separator);
    // Only the part after the last separator is kept, so "/sdcard/databases/testsdk.db" gives
    // "testsdk.db". A name with no separator gives lastIndexOf -1 and start index 0, which keeps
    // the whole string.
    this.databaseName = databaseName.substring(databaseName
        .lastIndexOf(File.separator) + 1);
    this.cursorFactory = null;

    // A version below 1 is logged and raised to 1. A new file reports version 0, so open() still
    // runs the create path for it.
    if (version < 1) {// 版本号小于1
      LogTool.printException("数据库版本号必须>=1，参数Version0=" + version + "，强制置为1。");
      version = 1;
    }
    this.version = version;
  }

  /**
   * 构造函数，数据库存放在应用根目录下的"{databaseType}"目录中
   * @param context 上下文
   * @param databaseType 数据库存放类型（相对目录）
   * @param databaseName 数据库名称 ，如：testsdk.db
   * @param factory 数据库游标工厂
   * @param version 数据库版本号
   */
  public DatabaseHelper(Context context, String databaseType,
                        String databaseName, SQLiteDatabase.CursorFactory factory, int version) {

    this.context = context;
    // Here databaseType is used as given, so "log" gives "<root>/log/".
    this.databasePath = this.resolveDatabasePath(context, databaseType);
    this.databaseName = databaseName.substring(databaseName
        .lastIndexOf(File.separator) + 1);
    this.cursorFactory = factory;

    if (version < 1) {// 版本号小于1
      LogTool.printException("数据库版本号必须>=1，参数Version0=" + version + "，强制置为1。");
      version = 1;
    }
    this.version = version;
  }

  /**
   * 创建数据库，无需指定类型，只需输入数据库全路径名称和版本号。
   * @param context 上下文
   * @param dbFullPath 数据库全路径名称，如：/sdcard/databases/testsdk.db
   * @param version 数据库版本号
   */
  public DatabaseHelper(Context context, String dbFullPath, int version) {

    this.context = context;
    // Split at the last separator, keeping it on the path: "/sdcard/databases/testsdk.db" gives
    // "/sdcard/databases/" and "testsdk.db". Without a separator the path is empty and the name is
    // the whole string.
    this.databasePath = dbFullPath.substring(0, dbFullPath
        .lastIndexOf(File.separator) + 1);
    this.databaseName = dbFullPath.substring(dbFullPath
        .lastIndexOf(File.separator) + 1);
    this.cursorFactory = null;

    if (version < 1) {// 版本号小于1
      LogTool.printException("数据库版本号必须>=1，参数Version0=" + version + "，强制置为1。");
      version = 1;
    }
    this.version = version;
  }

  // ///////////////////////////////////////////////////////////////////////////////////////////////////////
  // 执行查询或更新SQL语句

  /**
   * 执行查询SQL语句
   *
   * @param strSQL 执行语句，如：select * from Info
   * @return 查询操作返回的游标Cursor
   * @throws Exception
   */
  public static Cursor query(String strSQL) throws Exception {
    // The static access methods use the shared handles as they are and never call open(). Before
    // the first successful open() both handles are null.
    return rawQuery(strSQL, null);
  }

  /**
   * 执行查询SQL语句
   *
   * @param sql 执行语句，如：select * from Info where _id =?
   * @param args 对应参数为_id时的值
   * @return 查询操作返回的游标Cursor
   * @throws Exception
   */
  public static Cursor rawQuery(String sql, String[] args) throws Exception {
    return getReadableDatabase().rawQuery(sql, args);
  }

  /**
   * 执行非返回值SQL语句，如建表、插入、VACUUM等等语句
   *
   * @param strSQL 执行语句，如：DROP TABLE IF EXISTS table_msg
   * @throws Exception
   */
  public static void execute(String strSQL) throws Exception {
    // execute, executeSql and executeStatement all forward to execSql unchanged.
    execSql(strSQL);
  }

  /**
   * 执行非返回值SQL语句，如建表、插入、VACUUM等等语句
   *
   * @param strSQL 执行语句，如：DROP TABLE IF EXISTS table_msg
   * @throws Exception
   */
  public static void executeSql(String strSQL) throws Exception {
    execSql(strSQL);
  }

  /**
   * 执行非返回值SQL语句，如建表、插入、VACUUM等等语句
   *
   * @param strSQL 执行语句，如：DROP TABLE IF EXISTS table_msg
   * @throws Exception
   */
  public static void executeStatement(String strSQL) throws Exception {
    execSql(strSQL);
  }

  /**
   * 执行非返回值SQL语句，如建表、插入、VACUUM等等语句
   *
   * @param strSQL 执行语句，如：DROP TABLE IF EXISTS table_msg
   * @throws Exception
   */
  public static void execSql(String strSQL) throws Exception {
    getWritableDatabase().execSQL(strSQL);
  }

  // ///////////////////////////////////////////////////////////////////////////////////////////////////////
  // 执行ContentValues数据库操作

  /**
   * 替换表记录：若原表中有则更新（可用于单表替换追加），若无则新增
   *
   * @param table 表名称
   * @param nullColumnHack
   *                SQL doesn't allow inserting a completely empty row without
   *                naming at least one column name. If your provided values is
   *                empty, no column names are known and an empty row can't be
   *                inserted. If not set to null, the nullColumnHack parameter
   *                provides the name of nullable column name to explicitly
   *                insert a NULL into in the case where your values is empty.
   * @param values 实际参数
   * @throws Exception
   */
  private static void replaceRow(String table, String nullColumnHack,
                                 ContentValues values) throws Exception {
    // SQLiteDatabase.replace runs INSERT OR REPLACE. A row that clashes on a primary or unique key
    // is deleted and the new row inserted, so columns missing from values get their defaults, not
    // their old values. It returns -1 on failure rather than throwing, and that result is not
    // checked here.
    getWritableDatabase().replace(table, nullColumnHack, values);
  }

  /**
   * 替换表记录：若原表中有则更新（可用于单表替换追加），若无则新增
   *
   * @param table 表名称
   * @param values 实际参数
   * @throws Exception
   */
  public static void replaceRecord(String table, ContentValues values)
      throws Exception {
    replaceRow(table, null, values);
  }

  // ///////////////////////////////////////////////////////////////////////////////////////////////////////

  /**
   * 获取可写数据库SQLiteDatabase
   *
   * @return SQLiteDatabase
   */
  public static SQLiteDatabase getWritableDatabase() {
    return writableDatabase;
  }

  /**
   * 获取可读数据库SQLiteDatabase
   *
   * @return SQLiteDatabase
   */
  public static SQLiteDatabase getReadableDatabase() {
    return readableDatabase;
  }

  // ///////////////////////////////////////////////////////////////////////////////////////////////////////

  /**
   * 根据应用根目录构建数据库存放目录
   * @param context 上下文
   * @param logpath 相对目录；根目录位于/data/data/下时不使用
   * @return 以File.separator结尾的数据库目录
   */
  private String resolveDatabasePath(Context context, String logpath) {
    // The application context must be a BaseApplication, otherwise this cast throws
    // ClassCastException. getInternalSdPath supplies the root directory.
    BaseApplication ori = (BaseApplication) context.getApplicationContext();
    String sdcardPath = ori.getInternalSdPath();

    // A root inside /data/data/ ignores logpath and gets "databases/" appended with no separator
    // added. This matches where Context.openOrCreateDatabase places the file in open().
    if (sdcardPath.startsWith(File.separator + "data" + File.separator
        + "data" + File.separator)) {
      sdcardPath = sdcardPath + "databases" + File.separator;
    } else {
      // Strip separators at both ends so the joined path has exactly one separator at each join
      // and ends with one.
      while (logpath.startsWith(File.separator)) {
        logpath = logpath.substring(1);
      }
      while (logpath.endsWith(File.separator)) {
        logpath = logpath.substring(0, logpath.length() - 1);
      }
      sdcardPath = sdcardPath + File.separator + logpath + File.separator;
    }

    return sdcardPath;
  }

  /**
   * 打开数据库，必要时创建或升级
   */
  public void open() {

    SQLiteDatabase db = null;
    // 只有出错时才关闭数据库，成功打开的数据库作为可写数据库保留
    boolean opened = false;

    try {
      if (databaseName == null) {
        db = SQLiteDatabase.create(null);
      } else {
        // Under /data/data/ only the bare name is passed, and Android resolves it to the app's own
        // databases directory. Elsewhere the directory is created first, because SQLite does not
        // create missing parent directories.
        if (this.databasePath
            .startsWith(File.separator + "data" + File.separator + "data"
                + File.separator)) {
          db = context.openOrCreateDatabase(databaseName,
              Context.MODE_PRIVATE, cursorFactory);
        } else {
          File dir = new File(this.databasePath);
          if (!dir.exists()) {
            dir.mkdirs();
          }
          db = SQLiteDatabase.openOrCreateDatabase(this.databasePath
              + databaseName, cursorFactory);
        }
      }

      LogTool.println("数据库的真实存放的完整路径为："
          + (this.databasePath + databaseName), true);

      // The previous shared handles are closed only after the new file has opened, so a failure
      // above leaves the old handles in use.
      closeDatabases();

      // The readable handle is a second connection to the same file. If a later step throws,
      // writableDatabase still refers to db, which the finally block closes; getWritable() then
      // sees it is closed and calls open() again.
      DatabaseHelper.writableDatabase = db;
      DatabaseHelper.readableDatabase = SQLiteDatabase.openDatabase(
          this.databasePath + databaseName, cursorFactory,
          SQLiteDatabase.OPEN_READONLY);

      int oldVer = db.getVersion();
      int newVer = this.version;

      // Any mismatch counts. A stored version above this.version also reaches onUpgradeTables,
      // with oldVer greater than newVer.
      if (oldVer != newVer) {// 当数据库版本不相等时，更新数据库
        // Create, upgrade, seed and setVersion share one transaction. If any step throws,
        // everything rolls back and the stored version stays old, so the next open() repeats them.
        db.beginTransaction();
        try {
          // A stored version of 0 (new file) takes the create path only. onUpgradeTables is
          // called for any other stored version.
          if (oldVer < 1) {
            onCreateTables(db);
            onPostUpgrade(this, db);
            onSeedData(db);
          } else {
            onUpgradeTables(db, oldVer, newVer);
            // onCreateTables and onSeedData also run after every upgrade, so they must tolerate
            // tables and rows that already exist.
            onCreateTables(db);
            onPostUpgrade(this, db);
            onSeedData(db);
          }
          db.setVersion(newVer);
          db.setTransactionSuccessful();
        } finally {
          db.endTransaction();
        }
      }
      opened = true;
    } catch (Exception e) {
      LogTool.printException("创建或升级数据库发生未知异常！", e);
    } finally {
      // Only a handle that failed to open fully is closed. On success it stays as the shared
      // writable database.
      if (!opened && db != null && db.isOpen()) {
        db.close();
      }
    }

    // onOpen runs outside the try, so exceptions it throws reach the caller.
    if (opened) {
      onOpen(db);
    }
  }

  /**
   * Each handle is set to null only if it was open. A handle that is already closed keeps its
   * reference.
   */
  public synchronized void closeDatabases() {
    if (DatabaseHelper.writableDatabase != null
        && DatabaseHelper.writableDatabase.isOpen()) {
      DatabaseHelper.writableDatabase.close();
      DatabaseHelper.writableDatabase = null;
    }
    if (DatabaseHelper.readableDatabase != null
        && DatabaseHelper.readableDatabase.isOpen()) {
      DatabaseHelper.readableDatabase.close();
      DatabaseHelper.readableDatabase = null;
    }
  }

  /**
   * 将表的rowid作为新列并设置为主键
   *
   * @param db 数据库 SQLiteDatabase
   * @param tableName 将要操作的表名称
   * @param primaryKeyName 主键列名称，取值为原rowid
   * @param keyType 主键类型为：["string"|"integer"|...]
   * @throws SQLException
   */
  public synchronized void setRowidPrimaryKey(final SQLiteDatabase db,
                                              final String tableName, final String primaryKeyName,
                                              final String keyType) throws SQLException {

    // The table rebuild helpers start no transaction of their own. Called from onUpgradeTables
    // they run inside open()'s transaction; otherwise a failure can leave the "<table>Temp" copy
    // behind. "if not exists" means an existing Temp table is reused as it is.
    String CREATE_TABLE_SQL = "CREATE TABLE if not exists " + tableName
        + "Temp (" + getColumnNames(db, tableName, null) + ")";

    // For table t with "a text,b int" and key "id integer", this gives "CREATE TABLE if not exists
    // tTemp (id integer primary key,a text,b int)".
    CREATE_TABLE_SQL = CREATE_TABLE_SQL.replace("(", "(" + primaryKeyName + " "
        + keyType + " primary key,");

    db.execSQL(CREATE_TABLE_SQL);
    // The key column comes first, so "rowid,*" lines up positionally and each row keeps its old
    // rowid as its key.
    String INSERT_TABLE_SQL = "INSERT INTO " + tableName + "Temp SELECT "
        + "rowid,* FROM " + tableName;
    db.execSQL(INSERT_TABLE_SQL);
    db.execSQL("DROP TABLE " + tableName);
    db.execSQL("ALTER TABLE " + tableName + "Temp RENAME TO " + tableName);

    LogTool.println("将表" + tableName + "的列" + "rowid" + "更改为" + primaryKeyName + "，类型更改为"
        + keyType + "，并设置为主键！", true);
  }

  /**
   * 将表的表名称更改掉，原数据拷贝到新表
   *
   * @param db 数据库 SQLiteDatabase
   * @param oldTableName 旧表名称
   * @param newTableName 新表名称
   * @throws SQLException
   */
  public synchronized void renameTable(final SQLiteDatabase db,
                                       final String oldTableName, final String newTableName)
      throws SQLException {

    // If newTableName already exists, the rows are copied into it with its own structure, and the
    // old table is still dropped.
    String CREATE_TABLE_SQL = "CREATE TABLE if not exists " + newTableName
        + " (" + getColumnNames(db, oldTableName, null) + ")";

    db.execSQL(CREATE_TABLE_SQL);
    String INSERT_TABLE_SQL = "INSERT INTO " + newTableName + " SELECT * FROM "
        + oldTableName;
    db.execSQL(INSERT_TABLE_SQL);
    db.execSQL("DROP TABLE " + oldTableName);

    LogTool.println("将表" + oldTableName + "更名为" + newTableName + "成功！", true);
  }

  /**
   * 在表中增加一列，并且设置默认值
   *
   * @param db 数据库 SQLiteDatabase
   * @param tableName 将要操作的表名称
   * @param columnName 列名称
   * @param columnType 列类型为：["string"|"integer"|...]
   * @param defaultValue 默认值
   * @throws SQLException
   */
  public synchronized void addColumnWithDefault(final SQLiteDatabase db,
                                                final String tableName, final String columnName,
                                                final String columnType, final String defaultValue)
      throws SQLException {

    // A column with the same name (exact, case-sensitive match) leaves the table unchanged.
    int index = indexOfColumn(db, tableName, columnName);
    if (index != -1) {
      LogTool.println("表" + tableName + "已有列" + columnName + "，不需增加！", true);
    } else {
      String CREATE_TABLE_SQL = "CREATE TABLE if not exists " + tableName
          + "Temp (" + getColumnNames(db, tableName, null) + ")";

      if (defaultValue == null || defaultValue.equals("")) {
        CREATE_TABLE_SQL = CREATE_TABLE_SQL.replace(")", ","
            + columnName + " " + columnType + ")");
      } else {
        // The new column is added last, matching the extra value placed after "*" in the copy
        // below.
        CREATE_TABLE_SQL = CREATE_TABLE_SQL.replace(")", ","
            + columnName + " " + columnType + " default " + defaultValue
            + ")");
      }

      db.execSQL(CREATE_TABLE_SQL);
      // defaultValue is pasted into the SELECT as raw SQL. A text default needs its own quotes,
      // e.g. "'n/a'". A null or empty default becomes the word null, so existing rows get SQL NULL.
      String INSERT_TABLE_SQL = "INSERT INTO " + tableName + "Temp SELECT *,"
          + (defaultValue == null || defaultValue.equals("") ? "null" : defaultValue)
          + " FROM " + tableName;

      db.execSQL(INSERT_TABLE_SQL);
      db.execSQL("DROP TABLE " + tableName);
      db.execSQL("ALTER TABLE " + tableName + "Temp RENAME TO " + tableName);

      LogTool.println("表" + tableName + "增加列" + columnName + "，类型为" + columnType
          + "，默认值为" + defaultValue + "成功！", true);
    }
  }

  /**
   * 重命名并更改类型（此方法含有2个ddl操作）
   *
   * @param db 数据库 SQLiteDatabase
   * @param tableName 将要操作的表名称
   * @param oldColumnName 将要操作的列名称
   * @param newColumnName 新列名称
   * @param oldColumnType 原列类型为：["string"|"integer"|...]
   * @param newColumnType 现列类型为：["string"|"integer"|...]
   * @throws SQLException
   */
  public synchronized void renameAndChangeColumn(final SQLiteDatabase db,
                                                 final String tableName, final String oldColumnName,
                                                 final String newColumnName, final String oldColumnType,
                                                 final String newColumnType) throws SQLException {

    // This does two complete table rebuilds. The type change looks the column up by its new name.
    renameColumn(db, tableName, oldColumnName, newColumnName);
    changeColumnType(db, tableName, newColumnName, oldColumnType,
        newColumnType);

    LogTool.println("在表" + tableName + "中将列名" + oldColumnName + "更改为"
        + newColumnName + "，类型由" + oldColumnType + "更改为" + newColumnType
        + "成功！", true);
  }

  /**
   * 在表中修改列名称
   *
   * @param db 数据库SQLiteDatabase
   * @param tableName 将要操作的表名称
   * @param oldColumnName 将要操作的列名称
   * @param newColumnName 新列名称
   * @throws SQLException
   */
  public synchronized void renameColumn(final SQLiteDatabase db,
                                        final String tableName, final String oldColumnName,
                                        final String newColumnName) throws SQLException {

    // The rename is skipped if newColumnName already exists. Rows are copied with SELECT *, which
    // relies on the rebuilt table keeping the same column count and order.
    int index = indexOfColumn(db, tableName, newColumnName);
    if (index != -1) {
      LogTool.println("表" + tableName + "已有列" + newColumnName + "，不需增加！", true);
    } else {
      String CREATE_TABLE_SQL = "CREATE TABLE if not exists " + tableName
          + "Temp ("
          + replaceColumnDefinition(db, tableName, oldColumnName,
          newColumnName) + ")";
      db.execSQL(CREATE_TABLE_SQL);
      String INSERT_TABLE_SQL = "INSERT INTO " + tableName + "Temp SELECT * FROM "
          + tableName;
      db.execSQL(INSERT_TABLE_SQL);
      db.execSQL("DROP TABLE " + tableName);
      db.execSQL("ALTER TABLE " + tableName + "Temp RENAME TO " + tableName);

      LogTool.println("在表" + tableName + "中将列名" + oldColumnName + "更改为"
          + newColumnName + "成功！", true);
    }
  }

  /**
   * 更改列的类型
   *
   * @param db 数据库 SQLiteDatabase
   * @param tableName 将要操作的表名称
   * @param columnName 将要操作的列名称
   * @param oldColumnType 原列类型为：["string"|"integer"|...]
   * @param newColumnType 现列类型为：["string"|"integer"|...]
   * @throws SQLException
   */
  public synchronized void changeColumnType(final SQLiteDatabase db,
                                            final String tableName, final String columnName,
                                            final String oldColumnType, final String newColumnType)
      throws SQLException {

    // The copy is positional, and SQLite converts stored values by the new column affinity. If
    // oldColumnType does not occur in the definition, the table is still rebuilt unchanged.
    String CREATE_TABLE_SQL = "CREATE TABLE if not exists " + tableName
        + "Temp (" + replaceColumnText(db, tableName, columnName,
        oldColumnType, newColumnType) + ")";
    db.execSQL(CREATE_TABLE_SQL);
    String INSERT_TABLE_SQL = "INSERT INTO " + tableName + "Temp SELECT * FROM "
        + tableName;
    db.execSQL(INSERT_TABLE_SQL);

    db.execSQL("DROP TABLE " + tableName);
    db.execSQL("ALTER TABLE " + tableName + "Temp RENAME TO " + tableName);

    LogTool.println("在表" + tableName + "中将列" + columnName + "的类型由" + oldColumnType
        + "更改为" + newColumnType + "成功！", true);
  }

  /**
   * 重建该表，去掉excludes中的列
   *
   * @param db 数据库 SQLiteDatabase
   * @param tableName 将要操作的表名称
   * @param excludes 排除的列名称
   * @throws SQLException
   */
  public synchronized void recreateTableExcluding(SQLiteDatabase db,
                                                  String tableName, String[] excludes) throws SQLException {

    // Both column lists drop the same names in the same order, so the SELECT list lines up with
    // the new table's columns.
    String columnstring = getColumnNames(db, tableName, excludes);
    String sql = "CREATE TABLE if not exists " + tableName + "Temp ("
        + columnstring + ")";
    db.execSQL(sql);

    LogTool.println("创建表" + tableName + "Temp成功！列字符串为：" + columnstring, true);

    String insetstr = getColumnNamesExcluding(db, tableName, excludes);

    LogTool.println("得到表" + tableName + "Temp的列名字符串为：" + insetstr, true);

    sql = "insert into " + tableName + "Temp select " + insetstr
        + " from " + tableName;

    db.execSQL(sql);

    LogTool.println("从表" + tableName + "中向表" + tableName + "Temp中拷贝数据成功",
        true);

    String dropsql = "DROP TABLE " + tableName;
    db.execSQL(dropsql);

    LogTool.println("删除表" + tableName + "成功", true);

    String rensql = "ALTER TABLE " + tableName + "Temp RENAME TO "
        + tableName;

    db.execSQL(rensql);

    LogTool.println("将表" + tableName + "Temp重命名为" + tableName + "成功", true);

  }

  // ///////////////////////////////////////////////////////////////////////////////////////////////////////

  /**
   * 清空所有表的内容，但保留表结构
   *
   * @param db 数据库 SQLiteDatabase
   */
  public synchronized void clearAllTables(SQLiteDatabase db) {

    String tableNameString = "tbl_name";
    String strSel = "select * from sqlite_master where type='table'";
    String strDel = "delete from ";

    Cursor cursor = db.rawQuery(strSel, null);
    // DELETE without WHERE removes rows only; tables, indexes and triggers remain.
    while (cursor.moveToNext()) {
      String deleteTableSql = strDel
          + cursor.getString(cursor.getColumnIndex(tableNameString));
      db.execSQL(deleteTableSql);
    }
    cursor.close();
  }

  /**
   * 清空指定表的内容，但保留表结构
   *
   * @param db 数据库 SQLiteDatabase
   * @param tableNames 表名称数组
   */
  public synchronized void clearTables(SQLiteDatabase db, String[] tableNames) {

    String tableNameString = "tbl_name";
    String strSel = "select * from sqlite_master where type='table' and tbl_name in ("
        + "'";
    String strDel = "delete from ";

    // A null or empty array clears nothing.
    if (tableNames != null && tableNames.length > 0) {
      StringBuilder strTableNames = new StringBuilder();
      for (String tableName : tableNames) {
        strTableNames.append(tableName);
        strTableNames.append("','");
      }

      // Names are joined with "','" and the trailing separator is removed: ["a","b"] gives
      // "a','b", so the query ends in "('a','b')".
      strTableNames.delete(
          strTableNames.lastIndexOf("','"),
          strTableNames.length());

      strSel += strTableNames.toString() + "')";
      Cursor cursor = db.rawQuery(strSel, null);
      while (cursor.moveToNext()) {
        String deleteTableSql = strDel
            + cursor.getString(cursor.getColumnIndex(tableNameString));
        db.execSQL(deleteTableSql);
      }
      cursor.close();
    }
  }

  /**
   * 清空除指定表名称之外的表内容，但保留表结构
   *
   * @param db 数据库 SQLiteDatabase
   * @param tableNames 表名称数组
   */
  public synchronized void clearTablesExcept(SQLiteDatabase db,
                                             String[] tableNames) {
    String tableNameString = "tbl_name";
    StringBuilder strTableNames = new StringBuilder();

    String strSel = "select * from sqlite_master where type='table' and tbl_name not in ("
        + "'";
    String strDel = "delete from ";

    if (tableNames != null && tableNames.length > 0) {
      for (String tableName : tableNames) {
        strTableNames.append(tableName);
        strTableNames.append("','");
      }
      strTableNames.delete(
          strTableNames.lastIndexOf("','"),
          strTableNames.length());
    }

    // With a null or empty array the list is "('')", so every table is cleared.
    strSel += strTableNames.toString() + "')";
    Cursor cursor = db.rawQuery(strSel, null);
    while (cursor.moveToNext()) {
      String deleteTableSql = strDel
          + cursor.getString(cursor.getColumnIndex(tableNameString));
      db.execSQL(deleteTableSql);
    }
    cursor.close();
  }

  /**
   * 获取列字符串，格式：(fdname,ftype,...),若excludes不为null，则排除
   *
   * @param sqliteDatabase 数据库 SQLiteDatabase
   * @param tableName 将要操作的表名称
   * @param excludes 排除的列名称
   * @return 拼装的表字符串，形式为：id string, foren string, value string, desc
   * string
   */
  private synchronized String getColumnNames(SQLiteDatabase sqliteDatabase,
                                             String tableName, String[] excludes) {

    // Columns are read from the stored CREATE statement: the text between the first "(" and the
    // last ")" is split on commas, and each name is the text before the first space. "(id
    // string,foren string)" gives id and foren, so definitions must have no space after a comma
    // and no comma inside. Returns an empty string when the table is not found.
    StringBuilder stringBuilder = new StringBuilder();

    String strSel = "select * from sqlite_master where type=? and tbl_name=?";
    Cursor cursor = sqliteDatabase.rawQuery(strSel, new String[]{"table",
        tableName});
    if (cursor.moveToNext()) {
      String s = cursor.getString(cursor.getColumnIndex("sql"));
      s = s.substring(s.indexOf("(") + 1, s.lastIndexOf(")"));
      String[] columns = s.split(",");
      ArrayList<String> columnlist = new ArrayList<String>();
      ArrayList<String> columnlist1 = new ArrayList<String>();
      for (String column : columns) {
        columnlist.add(column);
        // A piece with no space makes indexOf return -1, and substring then throws
        // StringIndexOutOfBoundsException.
        column = column.substring(0, column.indexOf(" "));
        columnlist1.add(column);
      }

      // Names that are not found are ignored. Each excluded name removes only its first
      // occurrence.
      if (excludes != null) {
        for (String exclude : excludes) {
          int i = columnlist1.indexOf(exclude);
          if (i != -1) {
            columnlist.remove(i);
            columnlist1.remove(i);
          }
        }
      }

      for (int i = 0; i < columnlist.size(); i++) {
        stringBuilder.append(columnlist.get(i));
        stringBuilder.append(",");
      }
      // If every column is excluded, the builder is empty and deleteCharAt(-1) throws.
      stringBuilder.deleteCharAt(stringBuilder.length() - 1);
    }
    cursor.close();

    return stringBuilder.toString();
  }

  /**
   * 替换表中的列的所有定义
   *
   * @param db 数据库 SQLiteDatabase
   * @param tableName 将要操作的表名称
   * @param oldColumnName 将要操作的列名称
   * @param newColumnName 新列名称
   * @return 返回拼装字符串
   */
  private synchronized String replaceColumnDefinition(SQLiteDatabase db,
                                                      String tableName, String oldColumnName, String newColumnName) {

    StringBuilder columndefresult = new StringBuilder();

    String strSel = "select * from sqlite_master where tbl_name=?";
    Cursor cursor = db.rawQuery(strSel, new String[]{tableName});
    if (cursor.moveToNext()) {
      String s = cursor.getString(cursor.getColumnIndex("sql"));
      s = s.substring(s.indexOf("(") + 1, s.lastIndexOf(")"));
      String[] columns = s.split(",");
      ArrayList<String> columnlist = new ArrayList<String>();
      ArrayList<String> columnlist1 = new ArrayList<String>();
      for (String column : columns) {
        columnlist.add(column);
        column = column.substring(0, column.indexOf(" "));
        columnlist1.add(column);
      }

      for (int i = 0; i < columnlist1.size(); i++) {
        String col = columnlist1.get(i);
        // The match is exact and stops at the first hit. String.replace then renames every
        // occurrence of oldColumnName inside that one definition, e.g. "id string" with id renamed
        // to key gives "key string".
        if (col.equals(oldColumnName)) {
          columnlist1.set(i, newColumnName);
          col = columnlist.get(i);
          col = col.replace(oldColumnName, newColumnName);
          columnlist.set(i, col);
          break;
        }
      }

      for (int i = 0; i < columnlist.size(); i++) {
        columndefresult.append(columnlist.get(i));
        columndefresult.append(",");
      }
      columndefresult.deleteCharAt(columndefresult.length() - 1);
    }
    cursor.close();

    return columndefresult.toString();
  }

  /**
   * 替换表中的列的定义
   *
   * @param db 数据库 SQLiteDatabase
   * @param tableName 将要操作的表名称
   * @param columnName 将要操作的列名称
   * @param oldColumnType 原列类型为：["string"|"integer"|...]
   * @param newColumnType 现列类型为：["string"|"integer"|...]
   * @return 返回拼装字符串
   */
  private synchronized String replaceColumnText(SQLiteDatabase db,
                                                String tableName, String columnName, String oldColumnType,
                                                String newColumnType) {

    StringBuilder columndefresult = new StringBuilder();

    String strSel = "select * from sqlite_master where tbl_name=?";
    Cursor cursor = db.rawQuery(strSel, new String[]{tableName});
    if (cursor.moveToNext()) {
      String s = cursor.getString(cursor.getColumnIndex("sql"));
      s = s.substring(s.indexOf("(") + 1, s.lastIndexOf(")"));
      String[] columns = s.split(",");
      ArrayList<String> columnlist = new ArrayList<String>();
      ArrayList<String> columnlist1 = new ArrayList<String>();
      for (String column : columns) {
        columnlist.add(column);
        column = column.substring(0, column.indexOf(" "));
        columnlist1.add(column);
      }

      for (int i = 0; i < columnlist1.size(); i++) {
        String col = columnlist1.get(i);
        // Only the first column whose name is columnName is changed, and every occurrence
        // of oldColumnType in its definition is replaced.
        if (col.equals(columnName)) {
          col = columnlist.get(i);
          col = col.replace(oldColumnType, newColumnType);
          columnlist.set(i, col);
          break;
        }
      }

      for (int i = 0; i < columnlist.size(); i++) {
        columndefresult.append(columnlist.get(i));
        columndefresult.append(",");
      }
      columndefresult.deleteCharAt(columndefresult.length() - 1);
    }
    cursor.close();

    return columndefresult.toString();
  }

  /**
   * 获取列字符串，格式：(fdname1,fdname2,...) 若excludes不为null，则排除
   *
   * @param sqliteDatabase SQLiteDatabase
   * @param tableName 将要操作的表名称
   * @param excludes 排除的列名称
   * @return 拼装的表字符串，形式为：id,foren,value,desc
   */
  private synchronized String getColumnNamesExcluding(
      SQLiteDatabase sqliteDatabase, String tableName, String[] excludes) {

    StringBuilder stringBuilder = new StringBuilder();
    ArrayList<String> columnlist = this.getColumnList(sqliteDatabase,
        tableName);

    if (excludes != null) {
      for (String exclude : excludes) {
        int i = columnlist.indexOf(exclude);
        if (i != -1) {
          columnlist.remove(i);
        }
      }
    }

    for (int i = 0; i < columnlist.size(); i++) {
      stringBuilder.append(columnlist.get(i));
      stringBuilder.append(",");
    }
    // With no columns left, or no table found, the builder is empty and deleteCharAt(-1) throws
    // StringIndexOutOfBoundsException.
    stringBuilder.deleteCharAt(stringBuilder.length() - 1);

    return stringBuilder.toString();
  }

  /**
   * 获取列名字的列表
   *
   * @param sqliteDatabase 数据库SQLiteDatabase
   * @param tableName 将要操作的表名称
   * @return 列名字的集合arraylist，形式为：[id][foren][value][desc]
   */
  private synchronized ArrayList<String> getColumnList(
      SQLiteDatabase sqliteDatabase, String tableName) {

    // Returns an empty list when no table of that name exists. Names are parsed as in
    // getColumnNames.
    ArrayList<String> columnlist = new ArrayList<String>();

    String strSel = "select * from sqlite_master where type='table' and tbl_name=?";

    Cursor cursor = sqliteDatabase.rawQuery(strSel, new String[]{tableName});
    if (cursor.moveToNext()) {
      String s = cursor.getString(cursor.getColumnIndex("sql"));
      s = s.substring(s.indexOf("(") + 1, s.lastIndexOf(")"));
      String[] columns = s.split(",");
      for (String column : columns) {
        column = column.substring(0, column.indexOf(" "));
        columnlist.add(column);
      }
    }
    cursor.close();

    return columnlist;
  }

  /**
   * 返回列名在表中的索引号
   *
   * @param sqliteDatabase SQLiteDatabase
   * @param tableName 表格名称
   * @param fdName 列的名称
   * @return 从0开始的索引值，不存在时为-1
   */
  private synchronized int indexOfColumn(SQLiteDatabase sqliteDatabase,
                                         String tableName, String fdName) {

    int index = -1;

    ArrayList<String> columnlist = this.getColumnList(sqliteDatabase,
        tableName);

    for (int i = 0; i < columnlist.size(); i++) {
      String fd = columnlist.get(i);
      if (fd.equals(fdName)) {
        index = i;
        break;
      }
    }

    return index;
  }

  // ///////////////////////////////////////////////////////////////////////////////////////////////////////

  /**
   * 数据库成功打开后调用该方法
   */
  public void onOpen(SQLiteDatabase db) {
  }

  /**
   * 在建表之后、初始化数据之前调用，当前无操作
   *
   * @param sqLiteDatabase 数据库
   */
  private void onPostUpgrade(DatabaseHelper db,
                             SQLiteDatabase sqLiteDatabase) {
  }

  /**
   * 数据库创建表操作
   *
   * @param arg0 数据库
   */
  public abstract void onCreateTables(SQLiteDatabase arg0);

  /**
   * 数据库升级表操作
   *
   * @param db 数据库
   * @param oldVer 旧版本
   * @param newVer 新版本
   */
  public abstract void onUpgradeTables(SQLiteDatabase db, int oldVer, int newVer);

  /**
   * 初始化设置数据
   *
   * @param arg0 数据库
   */
  public abstract void onSeedData(SQLiteDatabase arg0);

  // ///////////////////////////////////////////////////////////////////////////////////////////////////////

  /**
   * 得到可写数据库，当不为可写或未打开时，则调用打开方法，时间长
   *
   * @return 可写数据库
   */
  public synchronized SQLiteDatabase getWritable() {
    // Reopens when the shared handle is missing, closed or read-only. open() replaces both shared
    // handles, the readable one included.
    if (writableDatabase == null || !writableDatabase.isOpen()
        || writableDatabase.isReadOnly()) {
      this.open();
    }
    return writableDatabase;
  }

  /**
   * 得到可读数据库，当不为可读或未打开时，则调用打开方法，时间长
   *
   * @return 可读数据库
   */
  public synchronized SQLiteDatabase getReadable() {
    // open() also replaces the shared writable handle.
    if (readableDatabase == null || !readableDatabase.isOpen()) {
      this.open();
    }
    return readableDatabase;
  }

  /**
   * 获取数据库文件全路径名称
   *
   * @return String
   */
  public String getDatabaseFilePath() {
    return this.databasePath + this.databaseName;
  }

  /**
   * 获取数据库名称
   *
   * @return String
   */
  public String getDatabaseName() {
    return this.databaseName;
  }
}
