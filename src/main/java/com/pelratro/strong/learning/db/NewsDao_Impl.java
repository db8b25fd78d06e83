/*
 * Stores HomeNews objects per channel category in newsLocal, saving each HomeNews as one TEXT
 * value produced by NewsLocalConverters. insertNews overwrites the row for an existing
 * channelCategoryId. allNews returns a LiveData of every row that reloads after changes to
 * newsLocal. getNews synchronously returns one category's row, or null. The converter's
 * homeNewsToString and stringToHomeNews must agree, or a read will not return what was written.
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

import com.pelratro.strong.learning.db.converters.NewsLocalConverters;
import com.pelratro.strong.learning.db.entity.NewsLocal;
import com.pelratro.strong.learning.ui.entity.HomeNews;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class NewsDao_Impl implements NewsDao {
  private final RoomDatabase __db;

  /**
   * Holds the compiled insert, which every insertNews call reuses.
   */
  private final EntityInsertionAdapter<NewsLocal> __insertionAdapterOfNewsLocal;

  /**
   * One converter instance is shared by bind and by both read paths.
   */
  private final NewsLocalConverters __newsLocalConverters = new NewsLocalConverters();

  public NewsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNewsLocal = new EntityInsertionAdapter<NewsLocal>(__db) {
      @Override
      public String createQuery() {
        // Because of OR REPLACE, inserting the same category twice leaves a single row holding the
        // second HomeNews.
        return "INSERT OR REPLACE INTO `newsLocal` (`channelCategoryId`,`homeNews`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewsLocal value) {
        // A null category id is bound as NULL, which the NOT NULL key column rejects, so the
        // insert throws.
        if (value.getChannelCategoryId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getChannelCategoryId());
        }
        // The HomeNews is turned into text before binding. A null result is bound as NULL and
        // fails the NOT NULL homeNews column.
        final String _tmp = __newsLocalConverters.homeNewsToString(value.getHomeNews());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
      }
    };
  }

  @Override
  public void insertNews(final NewsLocal newsLocal) {
    // Each insert gets its own transaction. The assertion throws if this blocking call is made
    // from within a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNewsLocal.insert(newsLocal);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<NewsLocal>> allNews() {
    final String _sql = "SELECT * FROM newsLocal";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query is not wrapped in a transaction. It runs off the main thread when the LiveData
    // becomes active, and again after each write that invalidates newsLocal.
    return __db.getInvalidationTracker().createLiveData(new String[]{"newsLocal"}, false, new Callable<List<NewsLocal>>() {
      @Override
      public List<NewsLocal> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfChannelCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelCategoryId");
          final int _cursorIndexOfHomeNews = CursorUtil.getColumnIndexOrThrow(_cursor, "homeNews");
          // The list is sized to the row count, so an empty table gives an empty list, never null.
          final List<NewsLocal> _result = new ArrayList<NewsLocal>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NewsLocal _item;
            final String _tmpChannelCategoryId;
            _tmpChannelCategoryId = _cursor.getString(_cursorIndexOfChannelCategoryId);
            final HomeNews _tmpHomeNews;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfHomeNews);
            // Every reload converts each row's text back through the converter, so one unreadable
            // value fails the whole list.
            _tmpHomeNews = __newsLocalConverters.stringToHomeNews(_tmp);
            _item = new NewsLocal(_tmpChannelCategoryId,_tmpHomeNews);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement lives as long as the Callable and is released in finalize, because the
      // LiveData may rerun the query many times.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public NewsLocal getNews(String channelCategoryId) {
    final String _sql = "SELECT * FROM newsLocal WHERE channelCategoryId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null category binds NULL, and channelCategoryId=NULL never matches, so the method then
    // returns null.
    if (channelCategoryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, channelCategoryId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfChannelCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelCategoryId");
      final int _cursorIndexOfHomeNews = CursorUtil.getColumnIndexOrThrow(_cursor, "homeNews");
      final NewsLocal _result;
      // channelCategoryId is the primary key, so at most one row can match. When none does, the
      // method returns null.
      if(_cursor.moveToFirst()) {
        final String _tmpChannelCategoryId;
        _tmpChannelCategoryId = _cursor.getString(_cursorIndexOfChannelCategoryId);
        final HomeNews _tmpHomeNews;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfHomeNews);
        _tmpHomeNews = __newsLocalConverters.stringToHomeNews(_tmp);
        _result = new NewsLocal(_tmpChannelCategoryId,_tmpHomeNews);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // This one-shot statement is released right after its cursor closes.
      _statement.release();
    }
  }
}
