/*
 * Opens the app's SQLite database through ORMLite at a path fixed once when the class loads, and
 * creates the fund archive, request record and search history tables. Whenever the stored schema
 * version differs upward from DATABASE_VERSION, all three tables are dropped and rebuilt. Creation
 * and upgrade failures are logged rather than thrown, and getDao returns null on failure, so
 * callers must check the DAO they receive.
 */
package com.lanvatra.smb4.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lanvatra.common.AndroidHelper;
import com.lanvatra.smb4.SmbApplication;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.io.File;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static Logger logger = LoggerFactory.getLogger(DatabaseHelper.class);
	
    private static final String DATABASE_NAME = "fund123_smb.db";
    
    /**
     * Set only by the static block below, which needs the SmbApplication instance to exist before
     * this class is first touched.
     */
    private static final String DATABASE_PATH;
    
    static {
        File dataDir = AndroidHelper.getExternalDataDir(SmbApplication.getInstance());
        File dbFileDir = null;
        // debug 时放在外部存储上, 否则放在内部缓存目录
        if (SmbApplication.isDebug() && dataDir != null) {
            dbFileDir = new File(dataDir, "database");
        } else {
            dbFileDir = AndroidHelper.getInternalCacheDir(SmbApplication.getInstance());
        }
        
        if (!dbFileDir.exists()) {
            dbFileDir.mkdirs();
        }
        
        DATABASE_PATH = dbFileDir.getAbsolutePath() + "/" + DATABASE_NAME;
        logger.debug("dbpath" +DATABASE_PATH);
    }
            
    /**
     * 数据库版本号
     */
    private static final int DATABASE_VERSION = 10;
    
    /**
     * Constructor
     * 
     * @param context
     */
    public DatabaseHelper(Context context) {
        // The absolute path is passed as the database name so the file lives in the directory
        // chosen above; the null factory keeps the default cursors.
        super(context, 
        		DATABASE_PATH,
                null, 
                DATABASE_VERSION);
    }
    
    /**
     * 获取Dao
     * 
     * @see com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper#getDao(java.lang.Class)
     */
    @Override
    public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) {
    	logger.debug("getDao, clazz:{}", clazz.getName());
    	
        // Null is returned when super.getDao throws SQLException, after logging the error with the
        // class name.
        D d = null;
        try {
            d = super.getDao(clazz);
        } catch (SQLException e) {
        	logger.error("getDao fail.", e);
        	logger.error("getDao, clazz:{}, null", clazz.getName());
        }
        return d;
    }
    
    /**
     * 创建数据库表
     * 
     * @see com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper#onCreate(
     *      android.database.sqlite.SQLiteDatabase,
     *      com.j256.ormlite.support.ConnectionSource)
     */
    @Override
    public void onCreate(SQLiteDatabase database,
    		ConnectionSource connectionSource) {
    	
    	logger.debug("createTable");
    	
        try {
            // IfNotExists lets onUpgrade call this again after dropping tables; a failure on one
            // table skips the tables after it.
            TableUtils.createTableIfNotExists(connectionSource, FundArchive.class);
            TableUtils.createTableIfNotExists(connectionSource, RequestRecord.class);
            TableUtils.createTableIfNotExists(connectionSource, SearchHistory.class);
        }
        catch (SQLException e) {
            Log.e(DatabaseHelper.class.getName(),
                    "Can't create database", e);
        }
    }
    
    /**
     * 更新数据表到最新结构
     * @see com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, com.j256.ormlite.support.ConnectionSource, int, int)
     */
	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		// Every version change takes the same path whatever oldVersion is: drop all three tables,
		// with ignoreErrors true so a missing table does not throw, then rebuild them empty. For
		// example, moving from 9 to 10 loses all stored rows.
		logger.debug("upgradeTables, oldVersion:{}, newVersion:{}", oldVersion, newVersion);
		
        try {
        	// 版本提升最终逻辑就是底层全部重建
        	// 更新程序之后，非重要数据直接清空，如果维护数据与重要数据关联，注意重要数据的保存，否则会被清空！
            TableUtils.dropTable(connectionSource, FundArchive.class, true);
            TableUtils.dropTable(connectionSource, RequestRecord.class, true);
            TableUtils.dropTable(connectionSource, SearchHistory.class, true);
        }
        catch (SQLException e) {
            Log.e(DatabaseHelper.class.getName(),
                    "Can't Upgrade databases", e);
        }
    	
		// 在更新数据库的版本号之后，再创建所有表
		onCreate(db, connectionSource);		
	}
}
