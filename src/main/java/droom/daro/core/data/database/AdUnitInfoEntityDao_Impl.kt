/*
 * Keeps ad unit records in a seven-column SQLite table of the given RoomDatabase: insertAll writes
 * entities, deleteAll empties the table and getAll reads every row back. An insert adapter, built
 * once in init, binds each entity's fields in column order, and any null field is stored as SQL
 * NULL. getAll reverses this mapping by looking up each column by name and rebuilding the entity
 * from each row. All three methods run through performSuspending on the shared database; the
 * writes pass the flags false, true and the read passes true, false.
 */
package droom.daro.core.data.database

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import droom.daro.shaded.room.util.getColumnIndexOrThrow
import droom.daro.shaded.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("ktlint")
internal class AdUnitInfoEntityDao_Impl(
  `__db`: RoomDatabase,
) : AdUnitInfoEntityDao {
  private val __db: RoomDatabase

  /**
   * Reused for every insertAll call; because its SQL says OR REPLACE, an entity that conflicts on
   * a key or unique column overwrites the stored row instead of failing.
   */
  private val __insertAdapterOfAdUnitInfoEntity: EntityInsertAdapter<AdUnitInfoEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfAdUnitInfoEntity = object : EntityInsertAdapter<AdUnitInfoEntity>() {
      // The seven placeholders map by position to the column list and to the bind indexes 1 to 7
      // below, so adding or reordering a column means changing all three together.
      public override fun createQuery(): String = "INSERT OR REPLACE INTO `AdUnitInfoEntity` (`daroAdUnitId`,`adUnitKey`,`mediationAdUnitId`,`refreshInterval`,`type`,`displayConfig`,`mediationAdUnitIds`) VALUES (?,?,?,?,?,?,?)"

      public override fun bind(statement: SQLiteStatement, entity: AdUnitInfoEntity) {
        // daroAdUnitId and mediationAdUnitId are bound with no null check; the other five fields
        // each choose between bindNull and a typed bind.
        statement.bindText(1, entity.daroAdUnitId)
        val _tmpSdkKey: String? = entity.adUnitKey
        if (_tmpSdkKey == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpSdkKey)
        }
        statement.bindText(3, entity.mediationAdUnitId)
        val _tmpRefreshInterval: Int? = entity.refreshInterval
        if (_tmpRefreshInterval == null) {
          statement.bindNull(4)
        } else {
          // The Int is widened to Long for binding, and getAll narrows it back with toInt.
          statement.bindLong(4, _tmpRefreshInterval.toLong())
        }
        val _tmpType: String? = entity.type
        if (_tmpType == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpType)
        }
        val _tmpDisplayConfig: String? = entity.displayConfig
        if (_tmpDisplayConfig == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpDisplayConfig)
        }
        val _tmpMediationAdUnitIds: String? = entity.mediationAdUnitIds
        if (_tmpMediationAdUnitIds == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpMediationAdUnitIds)
        }
      }
    }
  }

  /**
   * The adapter inserts each element of the array with the one statement, so an empty array writes
   * nothing.
   */
  public override suspend fun insertAll(entities: Array<out AdUnitInfoEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfAdUnitInfoEntity.insert(_connection, entities)
  }

  /**
   * Without a WHERE clause, every row is removed; a single step runs the statement and finally
   * closes it even if step throws.
   */
  public override suspend fun deleteAll(): Unit = performSuspending(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM AdUnitInfoEntity")
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Returns an empty list when the table has no rows; otherwise it has one entity per row, in the
   * order SQLite returns them.
   */
  public override suspend fun getAll(): List<AdUnitInfoEntity> = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM AdUnitInfoEntity"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // Indexes are resolved by name once, before the loop, so the order of columns from SELECT *
      // does not matter; a missing column throws instead of reading the wrong field.
      val _columnIndexOfDaroAdUnitId: Int = getColumnIndexOrThrow(_stmt, "daroAdUnitId")
      val _columnIndexOfSdkKey: Int = getColumnIndexOrThrow(_stmt, "adUnitKey")
      val _columnIndexOfMediationAdUnitId: Int = getColumnIndexOrThrow(_stmt, "mediationAdUnitId")
      val _columnIndexOfRefreshInterval: Int = getColumnIndexOrThrow(_stmt, "refreshInterval")
      val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
      val _columnIndexOfDisplayConfig: Int = getColumnIndexOrThrow(_stmt, "displayConfig")
      val _columnIndexOfMediationAdUnitIds: Int = getColumnIndexOrThrow(_stmt, "mediationAdUnitIds")
      val _result: MutableList<AdUnitInfoEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item: AdUnitInfoEntity
        val _tmpDaroAdUnitId: String
        // Read without an isNull check, which matches the non-null first constructor parameter.
        _tmpDaroAdUnitId = _stmt.getText(_columnIndexOfDaroAdUnitId)
        val _tmpSdkKey: String?
        if (_stmt.isNull(_columnIndexOfSdkKey)) {
          _tmpSdkKey = null
        } else {
          _tmpSdkKey = _stmt.getText(_columnIndexOfSdkKey)
        }
        val _tmpMediationAdUnitId: String
        _tmpMediationAdUnitId = _stmt.getText(_columnIndexOfMediationAdUnitId)
        val _tmpRefreshInterval: Int?
        if (_stmt.isNull(_columnIndexOfRefreshInterval)) {
          _tmpRefreshInterval = null
        } else {
          // Narrowing with toInt wraps values outside Int range, for example a stored 2147483648
          // comes back as -2147483648.
          _tmpRefreshInterval = _stmt.getLong(_columnIndexOfRefreshInterval).toInt()
        }
        val _tmpType: String?
        if (_stmt.isNull(_columnIndexOfType)) {
          _tmpType = null
        } else {
          _tmpType = _stmt.getText(_columnIndexOfType)
        }
        val _tmpDisplayConfig: String?
        if (_stmt.isNull(_columnIndexOfDisplayConfig)) {
          _tmpDisplayConfig = null
        } else {
          _tmpDisplayConfig = _stmt.getText(_columnIndexOfDisplayConfig)
        }
        val _tmpMediationAdUnitIds: String?
        if (_stmt.isNull(_columnIndexOfMediationAdUnitIds)) {
          _tmpMediationAdUnitIds = null
        } else {
          _tmpMediationAdUnitIds = _stmt.getText(_columnIndexOfMediationAdUnitIds)
        }
        // Arguments are passed by position in the same column order as the insert.
        _item = AdUnitInfoEntity(_tmpDaroAdUnitId,_tmpSdkKey,_tmpMediationAdUnitId,_tmpRefreshInterval,_tmpType,_tmpDisplayConfig,_tmpMediationAdUnitIds)
        _result.add(_item)
      }
      _result
    } finally {
      // Closing in finally frees the statement even when a column lookup or read throws.
      _stmt.close()
    }
  }

  public companion object {
    /**
     * Empty, because every column maps directly to text or integer and needs no type converter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
