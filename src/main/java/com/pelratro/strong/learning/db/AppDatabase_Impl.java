/*
 * Builds the Room database over three tables, information, newsLocal and channelClass, and hands
 * out one DAO object per table. createOpenHelper wraps a delegate in RoomOpenHelper at schema
 * version 2; the delegate creates, drops, opens and validates those tables.
 * createInvalidationTracker registers the same three table names, so the DAOs' LiveData queries
 * can be rerun after writes. clearAllTables empties all three tables in one transaction. The three
 * DAO getters use this object as a shared lock for lazy creation. createAllTables and
 * onValidateSchema must describe the same columns, or validation on open fails.
 */
package com.pelratro.strong.learning.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Each DAO field is volatile so that a getter's unlocked null check sees a fully built instance,
   * even when another thread wrote it under the lock.
   */
  private volatile InforDao inforDao;

  private volatile NewsDao newsDao;

  private volatile ChannelClassDao channelClassDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 is the schema version. A file at an older version goes through RoomOpenHelper's
    // upgrade path, which calls onPreMigrate and onPostMigrate around the migrations. Where the
    // configuration allows destructive migration, it instead calls dropAllTables and then
    // createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // For information, id INTEGER PRIMARY KEY makes id the rowid, which is what lets the
        // insert in InforDao_Impl have ids assigned automatically.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `information` (`id` INTEGER NOT NULL, `infoType` INTEGER NOT NULL, `content` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `newsLocal` (`channelCategoryId` TEXT NOT NULL, `homeNews` TEXT NOT NULL, PRIMARY KEY(`channelCategoryId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `channelClass` (`channelId` TEXT NOT NULL, `channelEntitys` TEXT NOT NULL, PRIMARY KEY(`channelId`))");
        // room_master_table keeps one row, with id 42. On each open, RoomOpenHelper compares that
        // row's stored string with the first string passed after the delegate, so the two literals
        // must stay equal.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd8801e2544ad5d5a3e48b8700956862a')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the three entity tables are dropped; room_master_table stays and is rewritten when
        // createAllTables runs again.
        _db.execSQL("DROP TABLE IF EXISTS `information`");
        _db.execSQL("DROP TABLE IF EXISTS `newsLocal`");
        _db.execSQL("DROP TABLE IF EXISTS `channelClass`");
        // Registered callbacks are told only after the drops, so onDestructiveMigration sees the
        // emptied schema. A null callback list just skips notification.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open connection is stored in mDatabase, and the invalidation tracker is initialised
        // on it before any registered callback is notified.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before any migration step, so that FTS sync triggers cannot fire during table
        // rewrites; this schema declares no FTS tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each expected TableInfo mirrors createAllTables. In each Column, true means NOT NULL,
        // and the fourth argument is the column's position in the primary key: 1 for the key
        // column, 0 otherwise. No foreign keys or indices are expected.
        final HashMap<String, TableInfo.Column> _columnsInformation = new HashMap<String, TableInfo.Column>(3);
        _columnsInformation.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInformation.put("infoType", new TableInfo.Column("infoType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInformation.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInformation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInformation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInformation = new TableInfo("information", _columnsInformation, _foreignKeysInformation, _indicesInformation);
        // TableInfo.read loads the definition the file actually contains. equals compares columns,
        // foreign keys and indices, so a column that was renamed, retyped or made nullable outside
        // a migration fails the check.
        final TableInfo _existingInformation = TableInfo.read(_db, "information");
        if (! _infoInformation.equals(_existingInformation)) {
          // Validation stops at the first mismatching table. The message names the table and
          // entity class and prints the expected and found definitions, and RoomOpenHelper fails
          // the open with it.
          return new RoomOpenHelper.ValidationResult(false, "information(com.pelratro.strong.learning.db.entity.Information).\n"
                  + " Expected:\n" + _infoInformation + "\n"
                  + " Found:\n" + _existingInformation);
        }
        final HashMap<String, TableInfo.Column> _columnsNewsLocal = new HashMap<String, TableInfo.Column>(2);
        _columnsNewsLocal.put("channelCategoryId", new TableInfo.Column("channelCategoryId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsLocal.put("homeNews", new TableInfo.Column("homeNews", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNewsLocal = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNewsLocal = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNewsLocal = new TableInfo("newsLocal", _columnsNewsLocal, _foreignKeysNewsLocal, _indicesNewsLocal);
        final TableInfo _existingNewsLocal = TableInfo.read(_db, "newsLocal");
        if (! _infoNewsLocal.equals(_existingNewsLocal)) {
          return new RoomOpenHelper.ValidationResult(false, "newsLocal(com.pelratro.strong.learning.db.entity.NewsLocal).\n"
                  + " Expected:\n" + _infoNewsLocal + "\n"
                  + " Found:\n" + _existingNewsLocal);
        }
        final HashMap<String, TableInfo.Column> _columnsChannelClass = new HashMap<String, TableInfo.Column>(2);
        _columnsChannelClass.put("channelId", new TableInfo.Column("channelId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelClass.put("channelEntitys", new TableInfo.Column("channelEntitys", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChannelClass = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChannelClass = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChannelClass = new TableInfo("channelClass", _columnsChannelClass, _foreignKeysChannelClass, _indicesChannelClass);
        final TableInfo _existingChannelClass = TableInfo.read(_db, "channelClass");
        if (! _infoChannelClass.equals(_existingChannelClass)) {
          return new RoomOpenHelper.ValidationResult(false, "channelClass(com.pelratro.strong.learning.db.entity.ChannelClass).\n"
                  + " Expected:\n" + _infoChannelClass + "\n"
                  + " Found:\n" + _existingChannelClass);
        }
        // Reached only when all three tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "d8801e2544ad5d5a3e48b8700956862a", "8951493e18d7df144d2e38c02aa27bab");
    // The helper opens the file named configuration.name, with the RoomOpenHelper built above as
    // its callback.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps are empty and only the three
    // listed tables are observed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "information","newsLocal","channelClass");
  }

  @Override
  public void clearAllTables() {
    // The deletes below block, so a call from the main thread throws before anything is touched.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `information`");
      _db.execSQL("DELETE FROM `newsLocal`");
      _db.execSQL("DELETE FROM `channelClass`");
      // The three deletes commit together; if one throws, none are kept.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // endTransaction runs even if a delete threw. The FULL checkpoint then writes the
      // write-ahead log back into the main file before VACUUM rebuilds it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. It is therefore skipped when this call was made
      // inside an outer transaction that is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public InforDao inforDao() {
    // Double-checked locking: the fast path returns an existing DAO without taking the lock. The
    // second check under the lock stops two threads from each creating one, so each getter hands
    // out one instance per database object.
    if (inforDao != null) {
      return inforDao;
    } else {
      synchronized(this) {
        if(inforDao == null) {
          inforDao = new InforDao_Impl(this);
        }
        return inforDao;
      }
    }
  }

  @Override
  public NewsDao NewsDao() {
    // Same pattern as inforDao(), with its own field but the same lock on this.
    if (newsDao != null) {
      return newsDao;
    } else {
      synchronized(this) {
        if(newsDao == null) {
          newsDao = new NewsDao_Impl(this);
        }
        return newsDao;
      }
    }
  }

  @Override
  public ChannelClassDao ChannelClassDao() {
    // Same pattern again. Since all three getters lock on this, creating one DAO briefly blocks
    // first calls to the others.
    if (channelClassDao != null) {
      return channelClassDao;
    } else {
      synchronized(this) {
        if(channelClassDao == null) {
          channelClassDao = new ChannelClassDao_Impl(this);
        }
        return channelClassDao;
      }
    }
  }
}
