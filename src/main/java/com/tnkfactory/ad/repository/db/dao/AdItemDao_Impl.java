/*
 * Stores and reads AdItemDto rows in the adItemDto table through a Room RoomDatabase. The five
 * write methods each wrap one helper call in a database transaction, so a change commits only when
 * that helper returns without throwing. The three read methods run a SELECT, look up every column
 * index by name once, then copy each row's columns into a new AdItemDto through its setters.
 * Pooled query objects and shared prepared statements are taken at the start of a call and handed
 * back in finally blocks, and those pairs must stay matched for later calls to reuse them.
 */
package com.tnkfactory.ad.repository.db.dao;

import android.database.Cursor;

import com.tnkfactory.ad.repository.db.entity.AdItemDto;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements AdItemDao on one RoomDatabase. Every method blocks the calling thread until SQLite
 * finishes, so callers must stay off any thread Room refuses. The class keeps no state between
 * calls beyond the final helpers built in the constructor.
 */
public final class AdItemDao_Impl implements AdItemDao {
  /**
   * The one database every method works on. Transactions, raw queries and the helpers below all go
   * through this instance, so a transaction opened here also covers the statements the helpers
   * run.
   */
  public final RoomDatabase __db;

  /**
   * Used only by insertAll. The adapter owns the INSERT text and binds each AdItemDto's fields;
   * this class adds only the transaction around it.
   */
  public final AdItemInsertionAdapter __insertionAdapterOfAdItemDto;

  /**
   * Used only by delete. The adapter decides which row a given AdItemDto maps to; delete supplies
   * only the transaction.
   */
  public final AdItemDeletionAdapter __deletionAdapterOfAdItemDto;

  /**
   * Used only by update. As with deletion, the adapter holds the SQL and the key binding, and
   * update wraps the call in a transaction.
   */
  public final AdItemUpdateAdapter __updateAdapterOfAdItemDto;

  /**
   * Statement holder for deleteAll. Each call takes the statement with acquire and must give it
   * back with release, or later calls cannot reuse it.
   */
  public final AdItemDeleteAllStatement __preparedStmtOfDeleteAll;

  /**
   * Statement holder for deleteByUserId. The user id is bound again on every call after acquire,
   * so no value carries over from an earlier call.
   */
  public final AdItemDeleteByUserIdStatement __preparedStmtOfDeleteByUserId;

  /**
   * Builds every helper against the same database passed in here. The helpers must share this
   * instance, because the transactions opened on __db in the write methods only cover statements
   * run on that same database.
   */
  public AdItemDao_Impl(RoomDatabase database) {
    this.__db = database;
    this.__insertionAdapterOfAdItemDto = new AdItemInsertionAdapter(database);
    this.__deletionAdapterOfAdItemDto = new AdItemDeletionAdapter(database);
    this.__updateAdapterOfAdItemDto = new AdItemUpdateAdapter(database);
    this.__preparedStmtOfDeleteAll = new AdItemDeleteAllStatement(database);
    this.__preparedStmtOfDeleteByUserId = new AdItemDeleteByUserIdStatement(database);
  }

  /**
   * Inserts any number of items as one unit. If the third of three items makes the adapter throw,
   * setTransactionSuccessful is never reached and endTransaction rolls back the first two as well,
   * so the table is left as it was before the call.
   */
  @Override
  public void insertAll(final AdItemDto... itemDto) {
    // Fails fast when called from a coroutine context that carries a Room suspending transaction,
    // where a blocking call like this one could wait on a connection that transaction already
    // holds.
    __db.assertNotSuspendingTransaction();
    // The transaction starts before the adapter runs so that every row the adapter writes belongs
    // to it. Room also rejects this call on the main thread unless the database was built to allow
    // it.
    __db.beginTransaction();
    try {
      // With no arguments the varargs array is empty, and the transaction commits with nothing
      // written.
      __insertionAdapterOfAdItemDto.insert(itemDto);
      // Only this call makes endTransaction commit. Any exception thrown before it skips it, and
      // the work is rolled back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on both the normal and the exception path, so a transaction is never left open on
      // this thread. Without the finally, a thrown insert would keep the database locked for later
      // calls.
      __db.endTransaction();
    }
  }

  /**
   * Removes one item inside its own transaction. The adapter finds the row from dto. If the
   * adapter throws, the rollback in endTransaction undoes any partial work.
   */
  @Override
  public void delete(final AdItemDto dto) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Passes dto to the adapter unchanged. This method does no check of its own on dto, so what
      // a null or unmatched dto does is left to the adapter.
      __deletionAdapterOfAdItemDto.handle(dto);
      // Commit is requested only after handle returns normally.
      __db.setTransactionSuccessful();
    } finally {
      // Ends the transaction on every path, so a failed delete releases the database for the next
      // caller.
      __db.endTransaction();
    }
  }

  /**
   * Writes dto's fields over the row the adapter matches, inside a transaction, following the same
   * begin, mark-successful, end pattern as insertAll and delete.
   */
  @Override
  public void update(final AdItemDto dto) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter runs the UPDATE. With the transaction around it, an exception part-way leaves
      // the stored row unchanged.
      __updateAdapterOfAdItemDto.handle(dto);
      __db.setTransactionSuccessful();
    } finally {
      // The finally block ends the transaction on both paths, so a failed update cannot hold the
      // database open.
      __db.endTransaction();
    }
  }

  /**
   * Clears rows with the shared statement. The statement is taken before the transaction begins
   * and given back only after the transaction ends, so it is never released while still in use.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // acquire sits outside the try on purpose: if it throws, nothing was taken and the finally
    // block, which calls release, must not run.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Runs the DELETE held by the statement. The number of affected rows it returns is not used,
      // so callers cannot tell zero deletions from many.
      _stmt.executeUpdateDelete();
      // Marks the delete to be committed; without this line endTransaction would roll it back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction so the statement is handed back only once the delete
      // has been committed or rolled back. Dropping this line would leave the statement marked in
      // use.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Deletes rows for one user id through the shared statement, with the id bound to the
   * statement's first placeholder before the transaction opens.
   */
  @Override
  public void deleteByUserId(final long userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUserId.acquire();
    // SQLite placeholders count from 1, not 0, so the first ? is index 1.
    int _argIndex = 1;
    // The id is bound as a 64-bit integer, so any long value, negative or zero included, goes into
    // the statement as given, with no range check here.
    _stmt.bindLong(_argIndex, userId);
    __db.beginTransaction();
    try {
      // A user id that matches no row deletes nothing, and the transaction still commits.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Given back after endTransaction, in the finally block, so the statement returns to its
      // holder even when the delete throws.
      __preparedStmtOfDeleteByUserId.release(_stmt);
    }
  }

  /**
   * Reads the whole table into a list. Rows come back in whatever order SQLite returns them, since
   * the query has no ORDER BY, and an empty table gives an empty list, not null.
   */
  @Override
  public List<AdItemDto> getAll() {
    final String _sql = "SELECT * FROM adItemDto";
    // Takes a query object with room for 0 bound arguments from Room's shared pool. It goes back
    // to the pool through release in the finally block, after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Same guard as the write methods: a blocking read is refused inside a context holding a
    // suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    // false means the cursor is returned as it is rather than copied into memory first, and null
    // passes no cancellation signal, so the query runs to the end once started.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each index is found by column name once, before any row is read, so the loop below reads
      // by position only. A column missing from the table throws here, before any object is built.
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
      final int _cursorIndexOfActionId = CursorUtil.getColumnIndexOrThrow(_cursor, "actionId");
      final int _cursorIndexOfAdType = CursorUtil.getColumnIndexOrThrow(_cursor, "adType");
      final int _cursorIndexOfAdidYn = CursorUtil.getColumnIndexOrThrow(_cursor, "adid_yn");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfAppPkg = CursorUtil.getColumnIndexOrThrow(_cursor, "app_pkg");
      final int _cursorIndexOfCmpnDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "cmpn_desc");
      final int _cursorIndexOfCampaignType = CursorUtil.getColumnIndexOrThrow(_cursor, "campaignType");
      final int _cursorIndexOfCorpDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "corp_desc");
      final int _cursorIndexOfDetailYn = CursorUtil.getColumnIndexOrThrow(_cursor, "detailYn");
      final int _cursorIndexOfFilterId = CursorUtil.getColumnIndexOrThrow(_cursor, "filterId");
      final int _cursorIndexOfGoodsNo = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_no");
      final int _cursorIndexOfIaOr1Cnt = CursorUtil.getColumnIndexOrThrow(_cursor, "ia_or1_cnt");
      final int _cursorIndexOfIaOr2Cnt = CursorUtil.getColumnIndexOrThrow(_cursor, "ia_or2_cnt");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
      final int _cursorIndexOfInstAppsAnd = CursorUtil.getColumnIndexOrThrow(_cursor, "inst_apps_and");
      final int _cursorIndexOfInstAppsNot = CursorUtil.getColumnIndexOrThrow(_cursor, "inst_apps_not");
      final int _cursorIndexOfInstAppsOr1 = CursorUtil.getColumnIndexOrThrow(_cursor, "inst_apps_or1");
      final int _cursorIndexOfInstAppsOr2 = CursorUtil.getColumnIndexOrThrow(_cursor, "inst_apps_or2");
      final int _cursorIndexOfLayoutId = CursorUtil.getColumnIndexOrThrow(_cursor, "layout_id");
      final int _cursorIndexOfLikeYn = CursorUtil.getColumnIndexOrThrow(_cursor, "like_yn");
      final int _cursorIndexOfMultiYn = CursorUtil.getColumnIndexOrThrow(_cursor, "multiYn");
      final int _cursorIndexOfMultiJoinYn = CursorUtil.getColumnIndexOrThrow(_cursor, "multi_join_yn");
      final int _cursorIndexOfHideInstalled = CursorUtil.getColumnIndexOrThrow(_cursor, "hideInstalled");
      final int _cursorIndexOfOrgPntAmt = CursorUtil.getColumnIndexOrThrow(_cursor, "org_pnt_amt");
      final int _cursorIndexOfOrgPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "org_price");
      final int _cursorIndexOfOsType = CursorUtil.getColumnIndexOrThrow(_cursor, "osType");
      final int _cursorIndexOfPointAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "pointAmount");
      final int _cursorIndexOfPointUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "pointUnit");
      final int _cursorIndexOfPntTxt = CursorUtil.getColumnIndexOrThrow(_cursor, "pnt_txt");
      final int _cursorIndexOfPrdPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "prd_price");
      final int _cursorIndexOfWebviewYn = CursorUtil.getColumnIndexOrThrow(_cursor, "webview_yn");
      final int _cursorIndexOfClickUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "clickUrl");
      final int _cursorIndexOfAppDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "app_desc");
      final int _cursorIndexOfActnDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "actn_desc");
      final int _cursorIndexOfAppNm = CursorUtil.getColumnIndexOrThrow(_cursor, "app_nm");
      final int _cursorIndexOfPayYn = CursorUtil.getColumnIndexOrThrow(_cursor, "payYn");
      final int _cursorIndexOfCntsSkip = CursorUtil.getColumnIndexOrThrow(_cursor, "cnts_skip");
      final int _cursorIndexOfCntsType = CursorUtil.getColumnIndexOrThrow(_cursor, "cnts_type");
      final int _cursorIndexOfCheckUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "checkUrl");
      final int _cursorIndexOfPayDt = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_dt");
      final int _cursorIndexOfPayCnt = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_cnt");
      final int _cursorIndexOfCmpnCnt = CursorUtil.getColumnIndexOrThrow(_cursor, "cmpn_cnt");
      final int _cursorIndexOfValidLbl = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_lbl");
      final int _cursorIndexOfOnError = CursorUtil.getColumnIndexOrThrow(_cursor, "onError");
      final int _cursorIndexOfDayLimited = CursorUtil.getColumnIndexOrThrow(_cursor, "dayLimited");
      final int _cursorIndexOfOrderNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "orderNumber");
      // getCount sizes the list up front. For a table of 25 rows the list is created with capacity
      // 25 and grows no further.
      final List<AdItemDto> _result = new ArrayList<AdItemDto>(_cursor.getCount());
      // A new cursor sits before its first row, so the first moveToNext lands on row one, and the
      // loop stops when it returns false after the last row.
      while (_cursor.moveToNext()) {
        final AdItemDto _item;
        // One new object per row. The list never holds the same instance twice.
        _item = new AdItemDto();
        final long _tmpAppId;
        // Integer columns are read straight into primitives without a null check; a SQL NULL in
        // appId reads back as 0.
        _tmpAppId = _cursor.getLong(_cursorIndexOfAppId);
        _item.setAppId(_tmpAppId);
        final int _tmpActionId;
        _tmpActionId = _cursor.getInt(_cursorIndexOfActionId);
        _item.setActionId(_tmpActionId);
        final int _tmpAdType;
        _tmpAdType = _cursor.getInt(_cursorIndexOfAdType);
        _item.setAdType(_tmpAdType);
        final String _tmpAdidYn;
        // Text columns are checked with isNull first, so a SQL NULL becomes a Java null in the dto
        // rather than depending on how getString treats NULL.
        if (_cursor.isNull(_cursorIndexOfAdidYn)) {
          _tmpAdidYn = null;
        } else {
          _tmpAdidYn = _cursor.getString(_cursorIndexOfAdidYn);
        }
        _item.setAdid_yn(_tmpAdidYn);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        final String _tmpApp_pkg;
        if (_cursor.isNull(_cursorIndexOfAppPkg)) {
          _tmpApp_pkg = null;
        } else {
          _tmpApp_pkg = _cursor.getString(_cursorIndexOfAppPkg);
        }
        _item.setApp_pkg(_tmpApp_pkg);
        final String _tmpCmpn_desc;
        if (_cursor.isNull(_cursorIndexOfCmpnDesc)) {
          _tmpCmpn_desc = null;
        } else {
          _tmpCmpn_desc = _cursor.getString(_cursorIndexOfCmpnDesc);
        }
        _item.setCmpn_desc(_tmpCmpn_desc);
        final int _tmpCampaignType;
        // campaignType is read as an int, so a NULL there also becomes 0, the same as a stored 0.
        _tmpCampaignType = _cursor.getInt(_cursorIndexOfCampaignType);
        _item.setCampaignType(_tmpCampaignType);
        final String _tmpCorp_desc;
        if (_cursor.isNull(_cursorIndexOfCorpDesc)) {
          _tmpCorp_desc = null;
        } else {
          _tmpCorp_desc = _cursor.getString(_cursorIndexOfCorpDesc);
        }
        _item.setCorp_desc(_tmpCorp_desc);
        final String _tmpDetailYn;
        if (_cursor.isNull(_cursorIndexOfDetailYn)) {
          _tmpDetailYn = null;
        } else {
          _tmpDetailYn = _cursor.getString(_cursorIndexOfDetailYn);
        }
        _item.setDetailYn(_tmpDetailYn);
        final int _tmpFilterId;
        _tmpFilterId = _cursor.getInt(_cursorIndexOfFilterId);
        _item.setFilterId(_tmpFilterId);
        final String _tmpGoods_no;
        if (_cursor.isNull(_cursorIndexOfGoodsNo)) {
          _tmpGoods_no = null;
        } else {
          _tmpGoods_no = _cursor.getString(_cursorIndexOfGoodsNo);
        }
        _item.setGoods_no(_tmpGoods_no);
        final int _tmpIa_or1_cnt;
        // The two count columns are ints. A missing value and a stored zero give the same result.
        _tmpIa_or1_cnt = _cursor.getInt(_cursorIndexOfIaOr1Cnt);
        _item.setIa_or1_cnt(_tmpIa_or1_cnt);
        final int _tmpIa_or2_cnt;
        _tmpIa_or2_cnt = _cursor.getInt(_cursorIndexOfIaOr2Cnt);
        _item.setIa_or2_cnt(_tmpIa_or2_cnt);
        final String _tmpIconUrl;
        if (_cursor.isNull(_cursorIndexOfIconUrl)) {
          _tmpIconUrl = null;
        } else {
          _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        }
        _item.setIconUrl(_tmpIconUrl);
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        _item.setImgUrl(_tmpImgUrl);
        final String _tmpInst_apps_and;
        if (_cursor.isNull(_cursorIndexOfInstAppsAnd)) {
          _tmpInst_apps_and = null;
        } else {
          _tmpInst_apps_and = _cursor.getString(_cursorIndexOfInstAppsAnd);
        }
        _item.setInst_apps_and(_tmpInst_apps_and);
        final String _tmpInst_apps_not;
        if (_cursor.isNull(_cursorIndexOfInstAppsNot)) {
          _tmpInst_apps_not = null;
        } else {
          _tmpInst_apps_not = _cursor.getString(_cursorIndexOfInstAppsNot);
        }
        _item.setInst_apps_not(_tmpInst_apps_not);
        final String _tmpInst_apps_or1;
        if (_cursor.isNull(_cursorIndexOfInstAppsOr1)) {
          _tmpInst_apps_or1 = null;
        } else {
          _tmpInst_apps_or1 = _cursor.getString(_cursorIndexOfInstAppsOr1);
        }
        _item.setInst_apps_or1(_tmpInst_apps_or1);
        final String _tmpInst_apps_or2;
        if (_cursor.isNull(_cursorIndexOfInstAppsOr2)) {
          _tmpInst_apps_or2 = null;
        } else {
          _tmpInst_apps_or2 = _cursor.getString(_cursorIndexOfInstAppsOr2);
        }
        _item.setInst_apps_or2(_tmpInst_apps_or2);
        final int _tmpLayout_id;
        _tmpLayout_id = _cursor.getInt(_cursorIndexOfLayoutId);
        _item.setLayout_id(_tmpLayout_id);
        final String _tmpLike_yn;
        if (_cursor.isNull(_cursorIndexOfLikeYn)) {
          _tmpLike_yn = null;
        } else {
          _tmpLike_yn = _cursor.getString(_cursorIndexOfLikeYn);
        }
        _item.setLike_yn(_tmpLike_yn);
        // Boolean fields are stored as integers and rebuilt here from one int each.
        final boolean _tmpMultiYn;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMultiYn);
        // Any nonzero value counts as true. A stored 1 or 2 gives true, 0 gives false, and a NULL
        // reads as 0 and so gives false.
        _tmpMultiYn = _tmp != 0;
        _item.setMultiYn(_tmpMultiYn);
        final boolean _tmpMulti_join_yn;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfMultiJoinYn);
        _tmpMulti_join_yn = _tmp_1 != 0;
        _item.setMulti_join_yn(_tmpMulti_join_yn);
        // hideInstalled is carried as text with a null check, unlike the integer-backed booleans
        // just above it, so its value is passed on exactly as stored.
        final String _tmpHideInstalled;
        if (_cursor.isNull(_cursorIndexOfHideInstalled)) {
          _tmpHideInstalled = null;
        } else {
          _tmpHideInstalled = _cursor.getString(_cursorIndexOfHideInstalled);
        }
        _item.setHideInstalled(_tmpHideInstalled);
        final long _tmpOrg_pnt_amt;
        // The money and point amounts use getLong, which keeps values larger than an int can hold.
        _tmpOrg_pnt_amt = _cursor.getLong(_cursorIndexOfOrgPntAmt);
        _item.setOrg_pnt_amt(_tmpOrg_pnt_amt);
        final long _tmpOrg_price;
        _tmpOrg_price = _cursor.getLong(_cursorIndexOfOrgPrice);
        _item.setOrg_price(_tmpOrg_price);
        final String _tmpOsType;
        if (_cursor.isNull(_cursorIndexOfOsType)) {
          _tmpOsType = null;
        } else {
          _tmpOsType = _cursor.getString(_cursorIndexOfOsType);
        }
        _item.setOsType(_tmpOsType);
        final long _tmpPointAmount;
        _tmpPointAmount = _cursor.getLong(_cursorIndexOfPointAmount);
        _item.setPointAmount(_tmpPointAmount);
        final String _tmpPointUnit;
        if (_cursor.isNull(_cursorIndexOfPointUnit)) {
          _tmpPointUnit = null;
        } else {
          _tmpPointUnit = _cursor.getString(_cursorIndexOfPointUnit);
        }
        _item.setPointUnit(_tmpPointUnit);
        final String _tmpPnt_txt;
        if (_cursor.isNull(_cursorIndexOfPntTxt)) {
          _tmpPnt_txt = null;
        } else {
          _tmpPnt_txt = _cursor.getString(_cursorIndexOfPntTxt);
        }
        _item.setPnt_txt(_tmpPnt_txt);
        final long _tmpPrd_price;
        _tmpPrd_price = _cursor.getLong(_cursorIndexOfPrdPrice);
        _item.setPrd_price(_tmpPrd_price);
        final String _tmpWebview_yn;
        if (_cursor.isNull(_cursorIndexOfWebviewYn)) {
          _tmpWebview_yn = null;
        } else {
          _tmpWebview_yn = _cursor.getString(_cursorIndexOfWebviewYn);
        }
        _item.setWebview_yn(_tmpWebview_yn);
        final String _tmpClickUrl;
        if (_cursor.isNull(_cursorIndexOfClickUrl)) {
          _tmpClickUrl = null;
        } else {
          _tmpClickUrl = _cursor.getString(_cursorIndexOfClickUrl);
        }
        _item.setClickUrl(_tmpClickUrl);
        final String _tmpApp_desc;
        if (_cursor.isNull(_cursorIndexOfAppDesc)) {
          _tmpApp_desc = null;
        } else {
          _tmpApp_desc = _cursor.getString(_cursorIndexOfAppDesc);
        }
        _item.setApp_desc(_tmpApp_desc);
        final String _tmpActn_desc;
        if (_cursor.isNull(_cursorIndexOfActnDesc)) {
          _tmpActn_desc = null;
        } else {
          _tmpActn_desc = _cursor.getString(_cursorIndexOfActnDesc);
        }
        _item.setActn_desc(_tmpActn_desc);
        final String _tmpApp_nm;
        if (_cursor.isNull(_cursorIndexOfAppNm)) {
          _tmpApp_nm = null;
        } else {
          _tmpApp_nm = _cursor.getString(_cursorIndexOfAppNm);
        }
        _item.setApp_nm(_tmpApp_nm);
        final String _tmpPayYn;
        if (_cursor.isNull(_cursorIndexOfPayYn)) {
          _tmpPayYn = null;
        } else {
          _tmpPayYn = _cursor.getString(_cursorIndexOfPayYn);
        }
        _item.setPayYn(_tmpPayYn);
        final int _tmpCnts_skip;
        _tmpCnts_skip = _cursor.getInt(_cursorIndexOfCntsSkip);
        _item.setCnts_skip(_tmpCnts_skip);
        final int _tmpCnts_type;
        _tmpCnts_type = _cursor.getInt(_cursorIndexOfCntsType);
        _item.setCnts_type(_tmpCnts_type);
        final String _tmpCheckUrl;
        if (_cursor.isNull(_cursorIndexOfCheckUrl)) {
          _tmpCheckUrl = null;
        } else {
          _tmpCheckUrl = _cursor.getString(_cursorIndexOfCheckUrl);
        }
        _item.setCheckUrl(_tmpCheckUrl);
        final int _tmpPay_dt;
        // pay_dt is read as an int, while cmpn_cnt a few lines down is read as a long; each read
        // matches the setter's parameter type.
        _tmpPay_dt = _cursor.getInt(_cursorIndexOfPayDt);
        _item.setPay_dt(_tmpPay_dt);
        final int _tmpPay_cnt;
        _tmpPay_cnt = _cursor.getInt(_cursorIndexOfPayCnt);
        _item.setPay_cnt(_tmpPay_cnt);
        final long _tmpCmpn_cnt;
        _tmpCmpn_cnt = _cursor.getLong(_cursorIndexOfCmpnCnt);
        _item.setCmpn_cnt(_tmpCmpn_cnt);
        final String _tmpValid_lbl;
        if (_cursor.isNull(_cursorIndexOfValidLbl)) {
          _tmpValid_lbl = null;
        } else {
          _tmpValid_lbl = _cursor.getString(_cursorIndexOfValidLbl);
        }
        _item.setValid_lbl(_tmpValid_lbl);
        final boolean _tmpOnError;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfOnError);
        // onError and dayLimited follow the same nonzero-is-true rule as multiYn.
        _tmpOnError = _tmp_2 != 0;
        _item.setOnError(_tmpOnError);
        final boolean _tmpDayLimited;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfDayLimited);
        _tmpDayLimited = _tmp_3 != 0;
        _item.setDayLimited(_tmpDayLimited);
        final int _tmpOrderNumber;
        // orderNumber is copied as stored. No sorting is done on it here, so the list order is not
        // by this value.
        _tmpOrderNumber = _cursor.getInt(_cursorIndexOfOrderNumber);
        _item.setOrderNumber(_tmpOrderNumber);
        // Appended in cursor order, so list position matches the order SQLite returned the rows.
        _result.add(_item);
      }
      // Returning from inside try still runs the finally block, so the cursor is closed before the
      // caller gets the list.
      return _result;
    } finally {
      // Closing the cursor frees its window memory. The query object is then returned to the pool,
      // and since it is not touched after return, that order is fine.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up a single item by appId and returns null when no row matches. Only the first row the
   * query yields is read.
   */
  @Override
  public AdItemDto findByAppId(final long appId) {
    // LIKE here gets a bound number with no wildcard characters, so it compares text forms: 42
    // matches an appId of 42, not 420 or 142. LIMIT 1 stops SQLite after the first match.
    final String _sql = "SELECT * FROM adItemDto WHERE appId LIKE ? LIMIT 1";
    // The pooled query object is taken with room for one bound argument, matching the single ? in
    // the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // appId goes into placeholder 1 as a long, the same type the column is read back with.
    _statement.bindLong(_argIndex, appId);
    __db.assertNotSuspendingTransaction();
    // Run without copying and without a cancellation signal, as in getAll.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The whole column list is resolved even though at most one row is read, so a missing column
      // fails here whether or not a match exists.
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
      final int _cursorIndexOfActionId = CursorUtil.getColumnIndexOrThrow(_cursor, "actionId");
      final int _cursorIndexOfAdType = CursorUtil.getColumnIndexOrThrow(_cursor, "adType");
      final int _cursorIndexOfAdidYn = CursorUtil.getColumnIndexOrThrow(_cursor, "adid_yn");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfAppPkg = CursorUtil.getColumnIndexOrThrow(_cursor, "app_pkg");
      final int _cursorIndexOfCmpnDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "cmpn_desc");
      final int _cursorIndexOfCampaignType = CursorUtil.getColumnIndexOrThrow(_cursor, "campaignType");
      final int _cursorIndexOfCorpDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "corp_desc");
      final int _cursorIndexOfDetailYn = CursorUtil.getColumnIndexOrThrow(_cursor, "detailYn");
      final int _cursorIndexOfFilterId = CursorUtil.getColumnIndexOrThrow(_cursor, "filterId");
      final int _cursorIndexOfGoodsNo = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_no");
      final int _cursorIndexOfIaOr1Cnt = CursorUtil.getColumnIndexOrThrow(_cursor, "ia_or1_cnt");
      final int _cursorIndexOfIaOr2Cnt = CursorUtil.getColumnIndexOrThrow(_cursor, "ia_or2_cnt");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
      final int _cursorIndexOfInstAppsAnd = CursorUtil.getColumnIndexOrThrow(_cursor, "inst_apps_and");
      final int _cursorIndexOfInstAppsNot = CursorUtil.getColumnIndexOrThrow(_cursor, "inst_apps_not");
      final int _cursorIndexOfInstAppsOr1 = CursorUtil.getColumnIndexOrThrow(_cursor, "inst_apps_or1");
      final int _cursorIndexOfInstAppsOr2 = CursorUtil.getColumnIndexOrThrow(_cursor, "inst_apps_or2");
      final int _cursorIndexOfLayoutId = CursorUtil.getColumnIndexOrThrow(_cursor, "layout_id");
      final int _cursorIndexOfLikeYn = CursorUtil.getColumnIndexOrThrow(_cursor, "like_yn");
      final int _cursorIndexOfMultiYn = CursorUtil.getColumnIndexOrThrow(_cursor, "multiYn");
      final int _cursorIndexOfMultiJoinYn = CursorUtil.getColumnIndexOrThrow(_cursor, "multi_join_yn");
      final int _cursorIndexOfHideInstalled = CursorUtil.getColumnIndexOrThrow(_cursor, "hideInstalled");
      final int _cursorIndexOfOrgPntAmt = CursorUtil.getColumnIndexOrThrow(_cursor, "org_pnt_amt");
      final int _cursorIndexOfOrgPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "org_price");
      final int _cursorIndexOfOsType = CursorUtil.getColumnIndexOrThrow(_cursor, "osType");
      final int _cursorIndexOfPointAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "pointAmount");
      final int _cursorIndexOfPointUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "pointUnit");
      final int _cursorIndexOfPntTxt = CursorUtil.getColumnIndexOrThrow(_cursor, "pnt_txt");
      final int _cursorIndexOfPrdPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "prd_price");
      final int _cursorIndexOfWebviewYn = CursorUtil.getColumnIndexOrThrow(_cursor, "webview_yn");
      final int _cursorIndexOfClickUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "clickUrl");
      final int _cursorIndexOfAppDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "app_desc");
      final int _cursorIndexOfActnDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "actn_desc");
      final int _cursorIndexOfAppNm = CursorUtil.getColumnIndexOrThrow(_cursor, "app_nm");
      final int _cursorIndexOfPayYn = CursorUtil.getColumnIndexOrThrow(_cursor, "payYn");
      final int _cursorIndexOfCntsSkip = CursorUtil.getColumnIndexOrThrow(_cursor, "cnts_skip");
      final int _cursorIndexOfCntsType = CursorUtil.getColumnIndexOrThrow(_cursor, "cnts_type");
      final int _cursorIndexOfCheckUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "checkUrl");
      final int _cursorIndexOfPayDt = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_dt");
      final int _cursorIndexOfPayCnt = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_cnt");
      final int _cursorIndexOfCmpnCnt = CursorUtil.getColumnIndexOrThrow(_cursor, "cmpn_cnt");
      final int _cursorIndexOfValidLbl = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_lbl");
      final int _cursorIndexOfOnError = CursorUtil.getColumnIndexOrThrow(_cursor, "onError");
      final int _cursorIndexOfDayLimited = CursorUtil.getColumnIndexOrThrow(_cursor, "dayLimited");
      final int _cursorIndexOfOrderNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "orderNumber");
      // Declared final and assigned on both branches below, so each path gives _result exactly one
      // value.
      final AdItemDto _result;
      // moveToFirst returns false on an empty result, which sends control to the null branch
      // without touching any column.
      if(_cursor.moveToFirst()) {
        _result = new AdItemDto();
        final long _tmpAppId;
        _tmpAppId = _cursor.getLong(_cursorIndexOfAppId);
        // The appId read back is the stored value, which under the LIKE match has the same text as
        // the argument.
        _result.setAppId(_tmpAppId);
        final int _tmpActionId;
        _tmpActionId = _cursor.getInt(_cursorIndexOfActionId);
        _result.setActionId(_tmpActionId);
        final int _tmpAdType;
        _tmpAdType = _cursor.getInt(_cursorIndexOfAdType);
        _result.setAdType(_tmpAdType);
        final String _tmpAdidYn;
        // Nullable text columns on this single row get the same NULL-to-null treatment as in the
        // list readers.
        if (_cursor.isNull(_cursorIndexOfAdidYn)) {
          _tmpAdidYn = null;
        } else {
          _tmpAdidYn = _cursor.getString(_cursorIndexOfAdidYn);
        }
        _result.setAdid_yn(_tmpAdidYn);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _result.setTitle(_tmpTitle);
        final String _tmpApp_pkg;
        if (_cursor.isNull(_cursorIndexOfAppPkg)) {
          _tmpApp_pkg = null;
        } else {
          _tmpApp_pkg = _cursor.getString(_cursorIndexOfAppPkg);
        }
        _result.setApp_pkg(_tmpApp_pkg);
        final String _tmpCmpn_desc;
        if (_cursor.isNull(_cursorIndexOfCmpnDesc)) {
          _tmpCmpn_desc = null;
        } else {
          _tmpCmpn_desc = _cursor.getString(_cursorIndexOfCmpnDesc);
        }
        _result.setCmpn_desc(_tmpCmpn_desc);
        final int _tmpCampaignType;
        _tmpCampaignType = _cursor.getInt(_cursorIndexOfCampaignType);
        _result.setCampaignType(_tmpCampaignType);
        final String _tmpCorp_desc;
        if (_cursor.isNull(_cursorIndexOfCorpDesc)) {
          _tmpCorp_desc = null;
        } else {
          _tmpCorp_desc = _cursor.getString(_cursorIndexOfCorpDesc);
        }
        _result.setCorp_desc(_tmpCorp_desc);
        final String _tmpDetailYn;
        if (_cursor.isNull(_cursorIndexOfDetailYn)) {
          _tmpDetailYn = null;
        } else {
          _tmpDetailYn = _cursor.getString(_cursorIndexOfDetailYn);
        }
        _result.setDetailYn(_tmpDetailYn);
        final int _tmpFilterId;
        _tmpFilterId = _cursor.getInt(_cursorIndexOfFilterId);
        _result.setFilterId(_tmpFilterId);
        final String _tmpGoods_no;
        if (_cursor.isNull(_cursorIndexOfGoodsNo)) {
          _tmpGoods_no = null;
        } else {
          _tmpGoods_no = _cursor.getString(_cursorIndexOfGoodsNo);
        }
        _result.setGoods_no(_tmpGoods_no);
        final int _tmpIa_or1_cnt;
        _tmpIa_or1_cnt = _cursor.getInt(_cursorIndexOfIaOr1Cnt);
        _result.setIa_or1_cnt(_tmpIa_or1_cnt);
        final int _tmpIa_or2_cnt;
        _tmpIa_or2_cnt = _cursor.getInt(_cursorIndexOfIaOr2Cnt);
        _result.setIa_or2_cnt(_tmpIa_or2_cnt);
        final String _tmpIconUrl;
        if (_cursor.isNull(_cursorIndexOfIconUrl)) {
          _tmpIconUrl = null;
        } else {
          _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        }
        _result.setIconUrl(_tmpIconUrl);
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        _result.setImgUrl(_tmpImgUrl);
        final String _tmpInst_apps_and;
        if (_cursor.isNull(_cursorIndexOfInstAppsAnd)) {
          _tmpInst_apps_and = null;
        } else {
          _tmpInst_apps_and = _cursor.getString(_cursorIndexOfInstAppsAnd);
        }
        _result.setInst_apps_and(_tmpInst_apps_and);
        final String _tmpInst_apps_not;
        if (_cursor.isNull(_cursorIndexOfInstAppsNot)) {
          _tmpInst_apps_not = null;
        } else {
          _tmpInst_apps_not = _cursor.getString(_cursorIndexOfInstAppsNot);
        }
        _result.setInst_apps_not(_tmpInst_apps_not);
        final String _tmpInst_apps_or1;
        if (_cursor.isNull(_cursorIndexOfInstAppsOr1)) {
          _tmpInst_apps_or1 = null;
        } else {
          _tmpInst_apps_or1 = _cursor.getString(_cursorIndexOfInstAppsOr1);
        }
        _result.setInst_apps_or1(_tmpInst_apps_or1);
        final String _tmpInst_apps_or2;
        if (_cursor.isNull(_cursorIndexOfInstAppsOr2)) {
          _tmpInst_apps_or2 = null;
        } else {
          _tmpInst_apps_or2 = _cursor.getString(_cursorIndexOfInstAppsOr2);
        }
        _result.setInst_apps_or2(_tmpInst_apps_or2);
        final int _tmpLayout_id;
        _tmpLayout_id = _cursor.getInt(_cursorIndexOfLayoutId);
        _result.setLayout_id(_tmpLayout_id);
        final String _tmpLike_yn;
        if (_cursor.isNull(_cursorIndexOfLikeYn)) {
          _tmpLike_yn = null;
        } else {
          _tmpLike_yn = _cursor.getString(_cursorIndexOfLikeYn);
        }
        _result.setLike_yn(_tmpLike_yn);
        final boolean _tmpMultiYn;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMultiYn);
        // Integer-backed booleans again map nonzero to true, so a NULL flag in the matched row
        // reads as false.
        _tmpMultiYn = _tmp != 0;
        _result.setMultiYn(_tmpMultiYn);
        final boolean _tmpMulti_join_yn;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfMultiJoinYn);
        _tmpMulti_join_yn = _tmp_1 != 0;
        _result.setMulti_join_yn(_tmpMulti_join_yn);
        final String _tmpHideInstalled;
        if (_cursor.isNull(_cursorIndexOfHideInstalled)) {
          _tmpHideInstalled = null;
        } else {
          _tmpHideInstalled = _cursor.getString(_cursorIndexOfHideInstalled);
        }
        _result.setHideInstalled(_tmpHideInstalled);
        final long _tmpOrg_pnt_amt;
        // Long columns are read without null checks, so a NULL amount in the matched row shows up
        // as 0.
        _tmpOrg_pnt_amt = _cursor.getLong(_cursorIndexOfOrgPntAmt);
        _result.setOrg_pnt_amt(_tmpOrg_pnt_amt);
        final long _tmpOrg_price;
        _tmpOrg_price = _cursor.getLong(_cursorIndexOfOrgPrice);
        _result.setOrg_price(_tmpOrg_price);
        final String _tmpOsType;
        if (_cursor.isNull(_cursorIndexOfOsType)) {
          _tmpOsType = null;
        } else {
          _tmpOsType = _cursor.getString(_cursorIndexOfOsType);
        }
        _result.setOsType(_tmpOsType);
        final long _tmpPointAmount;
        _tmpPointAmount = _cursor.getLong(_cursorIndexOfPointAmount);
        _result.setPointAmount(_tmpPointAmount);
        final String _tmpPointUnit;
        if (_cursor.isNull(_cursorIndexOfPointUnit)) {
          _tmpPointUnit = null;
        } else {
          _tmpPointUnit = _cursor.getString(_cursorIndexOfPointUnit);
        }
        _result.setPointUnit(_tmpPointUnit);
        final String _tmpPnt_txt;
        if (_cursor.isNull(_cursorIndexOfPntTxt)) {
          _tmpPnt_txt = null;
        } else {
          _tmpPnt_txt = _cursor.getString(_cursorIndexOfPntTxt);
        }
        _result.setPnt_txt(_tmpPnt_txt);
        final long _tmpPrd_price;
        _tmpPrd_price = _cursor.getLong(_cursorIndexOfPrdPrice);
        _result.setPrd_price(_tmpPrd_price);
        final String _tmpWebview_yn;
        if (_cursor.isNull(_cursorIndexOfWebviewYn)) {
          _tmpWebview_yn = null;
        } else {
          _tmpWebview_yn = _cursor.getString(_cursorIndexOfWebviewYn);
        }
        _result.setWebview_yn(_tmpWebview_yn);
        final String _tmpClickUrl;
        if (_cursor.isNull(_cursorIndexOfClickUrl)) {
          _tmpClickUrl = null;
        } else {
          _tmpClickUrl = _cursor.getString(_cursorIndexOfClickUrl);
        }
        _result.setClickUrl(_tmpClickUrl);
        final String _tmpApp_desc;
        if (_cursor.isNull(_cursorIndexOfAppDesc)) {
          _tmpApp_desc = null;
        } else {
          _tmpApp_desc = _cursor.getString(_cursorIndexOfAppDesc);
        }
        _result.setApp_desc(_tmpApp_desc);
        final String _tmpActn_desc;
        if (_cursor.isNull(_cursorIndexOfActnDesc)) {
          _tmpActn_desc = null;
        } else {
          _tmpActn_desc = _cursor.getString(_cursorIndexOfActnDesc);
        }
        _result.setActn_desc(_tmpActn_desc);
        final String _tmpApp_nm;
        if (_cursor.isNull(_cursorIndexOfAppNm)) {
          _tmpApp_nm = null;
        } else {
          _tmpApp_nm = _cursor.getString(_cursorIndexOfAppNm);
        }
        _result.setApp_nm(_tmpApp_nm);
        final String _tmpPayYn;
        if (_cursor.isNull(_cursorIndexOfPayYn)) {
          _tmpPayYn = null;
        } else {
          _tmpPayYn = _cursor.getString(_cursorIndexOfPayYn);
        }
        _result.setPayYn(_tmpPayYn);
        final int _tmpCnts_skip;
        _tmpCnts_skip = _cursor.getInt(_cursorIndexOfCntsSkip);
        _result.setCnts_skip(_tmpCnts_skip);
        final int _tmpCnts_type;
        _tmpCnts_type = _cursor.getInt(_cursorIndexOfCntsType);
        _result.setCnts_type(_tmpCnts_type);
        final String _tmpCheckUrl;
        if (_cursor.isNull(_cursorIndexOfCheckUrl)) {
          _tmpCheckUrl = null;
        } else {
          _tmpCheckUrl = _cursor.getString(_cursorIndexOfCheckUrl);
        }
        _result.setCheckUrl(_tmpCheckUrl);
        final int _tmpPay_dt;
        _tmpPay_dt = _cursor.getInt(_cursorIndexOfPayDt);
        _result.setPay_dt(_tmpPay_dt);
        final int _tmpPay_cnt;
        _tmpPay_cnt = _cursor.getInt(_cursorIndexOfPayCnt);
        _result.setPay_cnt(_tmpPay_cnt);
        final long _tmpCmpn_cnt;
        _tmpCmpn_cnt = _cursor.getLong(_cursorIndexOfCmpnCnt);
        _result.setCmpn_cnt(_tmpCmpn_cnt);
        final String _tmpValid_lbl;
        if (_cursor.isNull(_cursorIndexOfValidLbl)) {
          _tmpValid_lbl = null;
        } else {
          _tmpValid_lbl = _cursor.getString(_cursorIndexOfValidLbl);
        }
        _result.setValid_lbl(_tmpValid_lbl);
        final boolean _tmpOnError;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfOnError);
        _tmpOnError = _tmp_2 != 0;
        _result.setOnError(_tmpOnError);
        final boolean _tmpDayLimited;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfDayLimited);
        _tmpDayLimited = _tmp_3 != 0;
        _result.setDayLimited(_tmpDayLimited);
        final int _tmpOrderNumber;
        _tmpOrderNumber = _cursor.getInt(_cursorIndexOfOrderNumber);
        // The last setter finishes the single object. Every column in the list above has been
        // copied into it by this point.
        _result.setOrderNumber(_tmpOrderNumber);
      } else {
        // No match gives null rather than an empty object, so callers must check before using the
        // result.
        _result = null;
      }
      // The cursor is closed and the query released by the finally block after this return, on
      // both the found and not-found paths.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row whose filterId equals filterLayoutId, as a list that is empty, not null,
   * when none match.
   */
  @Override
  public List<AdItemDto> loadAllByFilter(final int filterLayoutId) {
    // IN with one placeholder behaves as a plain equality test: binding 3 returns the rows whose
    // filterId is 3 and nothing else.
    final String _sql = "SELECT * FROM adItemDto WHERE filterId IN (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int argument is widened to long for binding, so negative and zero values pass through
    // unchanged.
    _statement.bindLong(_argIndex, filterLayoutId);
    __db.assertNotSuspendingTransaction();
    // The cursor is opened on the caller's thread, without copying or cancellation, as in the
    // other readers.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by name again here; none of the three readers shares this lookup
      // with another.
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
      final int _cursorIndexOfActionId = CursorUtil.getColumnIndexOrThrow(_cursor, "actionId");
      final int _cursorIndexOfAdType = CursorUtil.getColumnIndexOrThrow(_cursor, "adType");
      final int _cursorIndexOfAdidYn = CursorUtil.getColumnIndexOrThrow(_cursor, "adid_yn");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfAppPkg = CursorUtil.getColumnIndexOrThrow(_cursor, "app_pkg");
      final int _cursorIndexOfCmpnDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "cmpn_desc");
      final int _cursorIndexOfCampaignType = CursorUtil.getColumnIndexOrThrow(_cursor, "campaignType");
      final int _cursorIndexOfCorpDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "corp_desc");
      final int _cursorIndexOfDetailYn = CursorUtil.getColumnIndexOrThrow(_cursor, "detailYn");
      final int _cursorIndexOfFilterId = CursorUtil.getColumnIndexOrThrow(_cursor, "filterId");
      final int _cursorIndexOfGoodsNo = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_no");
      final int _cursorIndexOfIaOr1Cnt = CursorUtil.getColumnIndexOrThrow(_cursor, "ia_or1_cnt");
      final int _cursorIndexOfIaOr2Cnt = CursorUtil.getColumnIndexOrThrow(_cursor, "ia_or2_cnt");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
      final int _cursorIndexOfInstAppsAnd = CursorUtil.getColumnIndexOrThrow(_cursor, "inst_apps_and");
      final int _cursorIndexOfInstAppsNot = CursorUtil.getColumnIndexOrThrow(_cursor, "inst_apps_not");
      final int _cursorIndexOfInstAppsOr1 = CursorUtil.getColumnIndexOrThrow(_cursor, "inst_apps_or1");
      final int _cursorIndexOfInstAppsOr2 = CursorUtil.getColumnIndexOrThrow(_cursor, "inst_apps_or2");
      final int _cursorIndexOfLayoutId = CursorUtil.getColumnIndexOrThrow(_cursor, "layout_id");
      final int _cursorIndexOfLikeYn = CursorUtil.getColumnIndexOrThrow(_cursor, "like_yn");
      final int _cursorIndexOfMultiYn = CursorUtil.getColumnIndexOrThrow(_cursor, "multiYn");
      final int _cursorIndexOfMultiJoinYn = CursorUtil.getColumnIndexOrThrow(_cursor, "multi_join_yn");
      final int _cursorIndexOfHideInstalled = CursorUtil.getColumnIndexOrThrow(_cursor, "hideInstalled");
      final int _cursorIndexOfOrgPntAmt = CursorUtil.getColumnIndexOrThrow(_cursor, "org_pnt_amt");
      final int _cursorIndexOfOrgPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "org_price");
      final int _cursorIndexOfOsType = CursorUtil.getColumnIndexOrThrow(_cursor, "osType");
      final int _cursorIndexOfPointAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "pointAmount");
      final int _cursorIndexOfPointUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "pointUnit");
      final int _cursorIndexOfPntTxt = CursorUtil.getColumnIndexOrThrow(_cursor, "pnt_txt");
      final int _cursorIndexOfPrdPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "prd_price");
      final int _cursorIndexOfWebviewYn = CursorUtil.getColumnIndexOrThrow(_cursor, "webview_yn");
      final int _cursorIndexOfClickUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "clickUrl");
      final int _cursorIndexOfAppDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "app_desc");
      final int _cursorIndexOfActnDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "actn_desc");
      final int _cursorIndexOfAppNm = CursorUtil.getColumnIndexOrThrow(_cursor, "app_nm");
      final int _cursorIndexOfPayYn = CursorUtil.getColumnIndexOrThrow(_cursor, "payYn");
      final int _cursorIndexOfCntsSkip = CursorUtil.getColumnIndexOrThrow(_cursor, "cnts_skip");
      final int _cursorIndexOfCntsType = CursorUtil.getColumnIndexOrThrow(_cursor, "cnts_type");
      final int _cursorIndexOfCheckUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "checkUrl");
      final int _cursorIndexOfPayDt = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_dt");
      final int _cursorIndexOfPayCnt = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_cnt");
      final int _cursorIndexOfCmpnCnt = CursorUtil.getColumnIndexOrThrow(_cursor, "cmpn_cnt");
      final int _cursorIndexOfValidLbl = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_lbl");
      final int _cursorIndexOfOnError = CursorUtil.getColumnIndexOrThrow(_cursor, "onError");
      final int _cursorIndexOfDayLimited = CursorUtil.getColumnIndexOrThrow(_cursor, "dayLimited");
      final int _cursorIndexOfOrderNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "orderNumber");
      // Capacity comes from the number of matching rows only, for example 4 when four rows have
      // the requested filterId.
      final List<AdItemDto> _result = new ArrayList<AdItemDto>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AdItemDto _item;
        _item = new AdItemDto();
        final long _tmpAppId;
        _tmpAppId = _cursor.getLong(_cursorIndexOfAppId);
        _item.setAppId(_tmpAppId);
        final int _tmpActionId;
        _tmpActionId = _cursor.getInt(_cursorIndexOfActionId);
        _item.setActionId(_tmpActionId);
        final int _tmpAdType;
        _tmpAdType = _cursor.getInt(_cursorIndexOfAdType);
        _item.setAdType(_tmpAdType);
        final String _tmpAdidYn;
        if (_cursor.isNull(_cursorIndexOfAdidYn)) {
          _tmpAdidYn = null;
        } else {
          _tmpAdidYn = _cursor.getString(_cursorIndexOfAdidYn);
        }
        _item.setAdid_yn(_tmpAdidYn);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        final String _tmpApp_pkg;
        if (_cursor.isNull(_cursorIndexOfAppPkg)) {
          _tmpApp_pkg = null;
        } else {
          _tmpApp_pkg = _cursor.getString(_cursorIndexOfAppPkg);
        }
        _item.setApp_pkg(_tmpApp_pkg);
        final String _tmpCmpn_desc;
        if (_cursor.isNull(_cursorIndexOfCmpnDesc)) {
          _tmpCmpn_desc = null;
        } else {
          _tmpCmpn_desc = _cursor.getString(_cursorIndexOfCmpnDesc);
        }
        _item.setCmpn_desc(_tmpCmpn_desc);
        final int _tmpCampaignType;
        _tmpCampaignType = _cursor.getInt(_cursorIndexOfCampaignType);
        _item.setCampaignType(_tmpCampaignType);
        final String _tmpCorp_desc;
        if (_cursor.isNull(_cursorIndexOfCorpDesc)) {
          _tmpCorp_desc = null;
        } else {
          _tmpCorp_desc = _cursor.getString(_cursorIndexOfCorpDesc);
        }
        _item.setCorp_desc(_tmpCorp_desc);
        final String _tmpDetailYn;
        if (_cursor.isNull(_cursorIndexOfDetailYn)) {
          _tmpDetailYn = null;
        } else {
          _tmpDetailYn = _cursor.getString(_cursorIndexOfDetailYn);
        }
        _item.setDetailYn(_tmpDetailYn);
        final int _tmpFilterId;
        _tmpFilterId = _cursor.getInt(_cursorIndexOfFilterId);
        // For rows stored as integers, the filterId set here equals filterLayoutId, because of the
        // WHERE clause.
        _item.setFilterId(_tmpFilterId);
        final String _tmpGoods_no;
        if (_cursor.isNull(_cursorIndexOfGoodsNo)) {
          _tmpGoods_no = null;
        } else {
          _tmpGoods_no = _cursor.getString(_cursorIndexOfGoodsNo);
        }
        _item.setGoods_no(_tmpGoods_no);
        final int _tmpIa_or1_cnt;
        _tmpIa_or1_cnt = _cursor.getInt(_cursorIndexOfIaOr1Cnt);
        _item.setIa_or1_cnt(_tmpIa_or1_cnt);
        final int _tmpIa_or2_cnt;
        _tmpIa_or2_cnt = _cursor.getInt(_cursorIndexOfIaOr2Cnt);
        _item.setIa_or2_cnt(_tmpIa_or2_cnt);
        final String _tmpIconUrl;
        if (_cursor.isNull(_cursorIndexOfIconUrl)) {
          _tmpIconUrl = null;
        } else {
          _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        }
        _item.setIconUrl(_tmpIconUrl);
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        _item.setImgUrl(_tmpImgUrl);
        final String _tmpInst_apps_and;
        if (_cursor.isNull(_cursorIndexOfInstAppsAnd)) {
          _tmpInst_apps_and = null;
        } else {
          _tmpInst_apps_and = _cursor.getString(_cursorIndexOfInstAppsAnd);
        }
        _item.setInst_apps_and(_tmpInst_apps_and);
        final String _tmpInst_apps_not;
        if (_cursor.isNull(_cursorIndexOfInstAppsNot)) {
          _tmpInst_apps_not = null;
        } else {
          _tmpInst_apps_not = _cursor.getString(_cursorIndexOfInstAppsNot);
        }
        _item.setInst_apps_not(_tmpInst_apps_not);
        final String _tmpInst_apps_or1;
        if (_cursor.isNull(_cursorIndexOfInstAppsOr1)) {
          _tmpInst_apps_or1 = null;
        } else {
          _tmpInst_apps_or1 = _cursor.getString(_cursorIndexOfInstAppsOr1);
        }
        _item.setInst_apps_or1(_tmpInst_apps_or1);
        final String _tmpInst_apps_or2;
        if (_cursor.isNull(_cursorIndexOfInstAppsOr2)) {
          _tmpInst_apps_or2 = null;
        } else {
          _tmpInst_apps_or2 = _cursor.getString(_cursorIndexOfInstAppsOr2);
        }
        _item.setInst_apps_or2(_tmpInst_apps_or2);
        final int _tmpLayout_id;
        _tmpLayout_id = _cursor.getInt(_cursorIndexOfLayoutId);
        _item.setLayout_id(_tmpLayout_id);
        final String _tmpLike_yn;
        if (_cursor.isNull(_cursorIndexOfLikeYn)) {
          _tmpLike_yn = null;
        } else {
          _tmpLike_yn = _cursor.getString(_cursorIndexOfLikeYn);
        }
        _item.setLike_yn(_tmpLike_yn);
        final boolean _tmpMultiYn;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMultiYn);
        // A flag stored as NULL reads as false here, just as it does in getAll.
        _tmpMultiYn = _tmp != 0;
        _item.setMultiYn(_tmpMultiYn);
        final boolean _tmpMulti_join_yn;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfMultiJoinYn);
        _tmpMulti_join_yn = _tmp_1 != 0;
        _item.setMulti_join_yn(_tmpMulti_join_yn);
        final String _tmpHideInstalled;
        if (_cursor.isNull(_cursorIndexOfHideInstalled)) {
          _tmpHideInstalled = null;
        } else {
          _tmpHideInstalled = _cursor.getString(_cursorIndexOfHideInstalled);
        }
        _item.setHideInstalled(_tmpHideInstalled);
        final long _tmpOrg_pnt_amt;
        _tmpOrg_pnt_amt = _cursor.getLong(_cursorIndexOfOrgPntAmt);
        _item.setOrg_pnt_amt(_tmpOrg_pnt_amt);
        final long _tmpOrg_price;
        _tmpOrg_price = _cursor.getLong(_cursorIndexOfOrgPrice);
        _item.setOrg_price(_tmpOrg_price);
        final String _tmpOsType;
        if (_cursor.isNull(_cursorIndexOfOsType)) {
          _tmpOsType = null;
        } else {
          _tmpOsType = _cursor.getString(_cursorIndexOfOsType);
        }
        _item.setOsType(_tmpOsType);
        final long _tmpPointAmount;
        _tmpPointAmount = _cursor.getLong(_cursorIndexOfPointAmount);
        _item.setPointAmount(_tmpPointAmount);
        final String _tmpPointUnit;
        if (_cursor.isNull(_cursorIndexOfPointUnit)) {
          _tmpPointUnit = null;
        } else {
          _tmpPointUnit = _cursor.getString(_cursorIndexOfPointUnit);
        }
        _item.setPointUnit(_tmpPointUnit);
        final String _tmpPnt_txt;
        if (_cursor.isNull(_cursorIndexOfPntTxt)) {
          _tmpPnt_txt = null;
        } else {
          _tmpPnt_txt = _cursor.getString(_cursorIndexOfPntTxt);
        }
        _item.setPnt_txt(_tmpPnt_txt);
        final long _tmpPrd_price;
        _tmpPrd_price = _cursor.getLong(_cursorIndexOfPrdPrice);
        _item.setPrd_price(_tmpPrd_price);
        final String _tmpWebview_yn;
        if (_cursor.isNull(_cursorIndexOfWebviewYn)) {
          _tmpWebview_yn = null;
        } else {
          _tmpWebview_yn = _cursor.getString(_cursorIndexOfWebviewYn);
        }
        _item.setWebview_yn(_tmpWebview_yn);
        final String _tmpClickUrl;
        if (_cursor.isNull(_cursorIndexOfClickUrl)) {
          _tmpClickUrl = null;
        } else {
          _tmpClickUrl = _cursor.getString(_cursorIndexOfClickUrl);
        }
        _item.setClickUrl(_tmpClickUrl);
        final String _tmpApp_desc;
        if (_cursor.isNull(_cursorIndexOfAppDesc)) {
          _tmpApp_desc = null;
        } else {
          _tmpApp_desc = _cursor.getString(_cursorIndexOfAppDesc);
        }
        _item.setApp_desc(_tmpApp_desc);
        final String _tmpActn_desc;
        if (_cursor.isNull(_cursorIndexOfActnDesc)) {
          _tmpActn_desc = null;
        } else {
          _tmpActn_desc = _cursor.getString(_cursorIndexOfActnDesc);
        }
        _item.setActn_desc(_tmpActn_desc);
        final String _tmpApp_nm;
        if (_cursor.isNull(_cursorIndexOfAppNm)) {
          _tmpApp_nm = null;
        } else {
          _tmpApp_nm = _cursor.getString(_cursorIndexOfAppNm);
        }
        _item.setApp_nm(_tmpApp_nm);
        final String _tmpPayYn;
        if (_cursor.isNull(_cursorIndexOfPayYn)) {
          _tmpPayYn = null;
        } else {
          _tmpPayYn = _cursor.getString(_cursorIndexOfPayYn);
        }
        _item.setPayYn(_tmpPayYn);
        final int _tmpCnts_skip;
        _tmpCnts_skip = _cursor.getInt(_cursorIndexOfCntsSkip);
        _item.setCnts_skip(_tmpCnts_skip);
        final int _tmpCnts_type;
        _tmpCnts_type = _cursor.getInt(_cursorIndexOfCntsType);
        _item.setCnts_type(_tmpCnts_type);
        final String _tmpCheckUrl;
        if (_cursor.isNull(_cursorIndexOfCheckUrl)) {
          _tmpCheckUrl = null;
        } else {
          _tmpCheckUrl = _cursor.getString(_cursorIndexOfCheckUrl);
        }
        _item.setCheckUrl(_tmpCheckUrl);
        final int _tmpPay_dt;
        _tmpPay_dt = _cursor.getInt(_cursorIndexOfPayDt);
        _item.setPay_dt(_tmpPay_dt);
        final int _tmpPay_cnt;
        _tmpPay_cnt = _cursor.getInt(_cursorIndexOfPayCnt);
        _item.setPay_cnt(_tmpPay_cnt);
        final long _tmpCmpn_cnt;
        _tmpCmpn_cnt = _cursor.getLong(_cursorIndexOfCmpnCnt);
        _item.setCmpn_cnt(_tmpCmpn_cnt);
        final String _tmpValid_lbl;
        if (_cursor.isNull(_cursorIndexOfValidLbl)) {
          _tmpValid_lbl = null;
        } else {
          _tmpValid_lbl = _cursor.getString(_cursorIndexOfValidLbl);
        }
        _item.setValid_lbl(_tmpValid_lbl);
        final boolean _tmpOnError;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfOnError);
        _tmpOnError = _tmp_2 != 0;
        // onError becomes true for any nonzero stored value.
        _item.setOnError(_tmpOnError);
        final boolean _tmpDayLimited;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfDayLimited);
        _tmpDayLimited = _tmp_3 != 0;
        _item.setDayLimited(_tmpDayLimited);
        final int _tmpOrderNumber;
        _tmpOrderNumber = _cursor.getInt(_cursorIndexOfOrderNumber);
        _item.setOrderNumber(_tmpOrderNumber);
        // Rows are appended in the order the cursor returns them; no sorting is done here.
        _result.add(_item);
      }
      // The finally block closes the cursor and hands the query object back to the pool after this
      // return.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reports that this DAO needs no type converters: every column maps directly to a long, int,
   * String or boolean. The returned list is empty and cannot be modified.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
