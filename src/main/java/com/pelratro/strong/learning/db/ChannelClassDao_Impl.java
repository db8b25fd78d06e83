/*
 * Reads and writes channelClass rows, each holding a channelId key and a list of ChannelEntity
 * objects stored as one TEXT value. ChannelClassConverters turns the list into that string on
 * insert and back into a list on every read, so its two directions must agree. insertChannelClass
 * overwrites any row with the same channelId. allChannelClass returns a LiveData that reloads the
 * whole table after changes to channelClass. getChannelClass reads one row synchronously on the
 * calling thread.
 */
package com.pelratro.strong.learning.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pelratro.strong.learning.db.converters.ChannelClassConverters;
import com.pelratro.strong.learning.db.entity.ChannelClass;
import com.pelratro.strong.learning.ui.activity.channel.ChannelEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class ChannelClassDao_Impl implements ChannelClassDao {
  private final RoomDatabase __db;

  /**
   * Holds the compiled insert, which is reused by every insertChannelClass call.
   */
  private final EntityInsertionAdapter<ChannelClass> __insertionAdapterOfChannelClass;

  /**
   * One converter instance is shared by bind and by both read paths.
   */
  private final ChannelClassConverters __channelClassConverters = new ChannelClassConverters();

  public ChannelClassDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChannelClass = new EntityInsertionAdapter<ChannelClass>(__db) {
      @Override
      public String createQuery() {
        // Because of OR REPLACE, saving the same channelId twice leaves one row holding the later
        // list.
        return "INSERT OR REPLACE INTO `channelClass` (`channelId`,`channelEntitys`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChannelClass value) {
        // A null channelId is bound as NULL, which the NOT NULL key column rejects, so the insert
        // throws. The same happens when the converter returns null for the list.
        if (value.getChannelId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getChannelId());
        }
        final String _tmp = __channelClassConverters.homeNewsToString(value.getChannelEntitys());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
      }
    };
  }

  @Override
  public void insertChannelClass(final ChannelClass channelClass) {
    // Each insert runs in its own transaction. The assertion throws if this blocking call is made
    // from within a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfChannelClass.insert(channelClass);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<ChannelClass>> allChannelClass() {
    final String _sql = "SELECT * FROM channelClass";
    // The query has no arguments, so zero bind slots are acquired.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false means the query is not wrapped in a transaction. The Callable runs off the main
    // thread when the LiveData first becomes active, and again after writes that invalidate
    // channelClass.
    return __db.getInvalidationTracker().createLiveData(new String[]{"channelClass"}, false, new Callable<List<ChannelClass>>() {
      @Override
      public List<ChannelClass> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
          final int _cursorIndexOfChannelEntitys = CursorUtil.getColumnIndexOrThrow(_cursor, "channelEntitys");
          // The list is sized to the row count, so an empty table yields an empty list, never
          // null.
          final List<ChannelClass> _result = new ArrayList<ChannelClass>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ChannelClass _item;
            final String _tmpChannelId;
            _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
            final List<ChannelEntity> _tmpChannelEntitys;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfChannelEntitys);
            // Each row's stored text goes through the converter before the ChannelClass is built,
            // so a string the converter cannot parse fails the whole load.
            _tmpChannelEntitys = __channelClassConverters.stringToHomeNews(_tmp);
            _item = new ChannelClass(_tmpChannelId,_tmpChannelEntitys);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is released only when this Callable is finalized, because the LiveData may
      // rerun the same query many times while it lives.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public ChannelClass getChannelClass(String channelClassName) {
    final String _sql = "SELECT * FROM channelClass WHERE channelId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds NULL, and channelId=NULL never matches, so the method then returns null.
    if (channelClassName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, channelClassName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
      final int _cursorIndexOfChannelEntitys = CursorUtil.getColumnIndexOrThrow(_cursor, "channelEntitys");
      final ChannelClass _result;
      // channelId is the primary key, so at most one row matches. When none does, the method
      // returns null instead of throwing.
      if(_cursor.moveToFirst()) {
        final String _tmpChannelId;
        _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
        final List<ChannelEntity> _tmpChannelEntitys;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfChannelEntitys);
        _tmpChannelEntitys = __channelClassConverters.stringToHomeNews(_tmp);
        _result = new ChannelClass(_tmpChannelId,_tmpChannelEntitys);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the LiveData query, this statement serves a single call and is released right after
      // its cursor closes.
      _statement.release();
    }
  }
}
