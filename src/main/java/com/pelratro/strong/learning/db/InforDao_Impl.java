/*
 * Stores and observes information rows, each holding an integer id, an integer infoType and a
 * content string. Inserts replace any row with a matching id, delete removes the given rows by id,
 * and deleteAllUser empties the table. all() returns a LiveData list ordered by id descending,
 * which reloads after writes to information. Each write runs in its own transaction and asserts
 * that it is not inside a suspending transaction.
 */
package com.pelratro.strong.learning.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pelratro.strong.learning.db.entity.Information;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class InforDao_Impl implements InforDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Information> __insertionAdapterOfInformation;

  /**
   * Matches rows by id alone, so the infoType and content of the objects passed to delete are
   * ignored.
   */
  private final EntityDeletionOrUpdateAdapter<Information> __deletionAdapterOfInformation;

  /**
   * Compiled once and shared; deleteAllUser borrows it with acquire and hands it back with
   * release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllUser;

  public InforDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInformation = new EntityInsertionAdapter<Information>(__db) {
      @Override
      public String createQuery() {
        // An existing row with the same id is replaced; id 0 lets SQLite assign the next id.
        return "INSERT OR REPLACE INTO `information` (`id`,`infoType`,`content`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Information value) {
        // Example: an object with id 0 gets the next rowid, such as 6 when the highest id is 5. An
        // object with id 3 replaces row 3 with its new type and content.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getInfoType());
        // A null content binds NULL, which the NOT NULL content column rejects, so the insert
        // throws.
        if (value.getContent() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getContent());
        }
      }
    };
    this.__deletionAdapterOfInformation = new EntityDeletionOrUpdateAdapter<Information>(__db) {
      @Override
      public String createQuery() {
        // An id with no matching row removes nothing and raises no error.
        return "DELETE FROM `information` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Information value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite compares table names without regard to case, so Information here names the same
        // information table.
        final String _query = "DELETE FROM Information";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final Information infor) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfInformation.insert(infor);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Information... infors) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All the given objects are deleted in one transaction, and an empty array deletes nothing.
      __deletionAdapterOfInformation.handleMultiple(infors);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllUser() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally, so the shared statement is returned
    // for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllUser.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllUser.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Information>> all() {
    // Example: rows with ids 2, 5 and 3 come back in the order 5, 3, 2.
    final String _sql = "SELECT * FROM information order by id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Runs off the main thread when the LiveData becomes active, and again after any write that
    // invalidates information, including the insert, delete and deleteAllUser above.
    return __db.getInvalidationTracker().createLiveData(new String[]{"information"}, false, new Callable<List<Information>>() {
      @Override
      public List<Information> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfInfoType = CursorUtil.getColumnIndexOrThrow(_cursor, "infoType");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final List<Information> _result = new ArrayList<Information>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Information _item;
            final int _tmpInfoType;
            _tmpInfoType = _cursor.getInt(_cursorIndexOfInfoType);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            // The constructor takes only type and content, so the id is read from its own column
            // and set afterwards.
            _item = new Information(_tmpInfoType,_tmpContent);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Released only when the Callable is finalized, since the LiveData may rerun the query many
      // times.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
