/*
 * Concrete Room database behind AdUnitInfoDatabase. When Room opens the file it calls
 * createOpenDelegate. On a fresh install the delegate creates the schema and records its identity
 * hash. Before hand-written migrations run it drops FTS sync triggers. After creation or migration
 * it checks the AdUnitInfoEntity table column by column and rejects any mismatch. An invalidation
 * tracker watches that one table, and the DAO is built once on first request.
 */
package droom.daro.core.data.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

class AdUnitInfoDatabase_Impl : AdUnitInfoDatabase() {
  /**
   * The lazy delegate builds the DAO once, on the first adUnitInfoEntityDao call, and every later
   * call gets that same object.
   */
  private val lazyAdUnitInfoEntityDao: Lazy<AdUnitInfoEntityDao> = lazy {
    AdUnitInfoEntityDao_Impl(this)
  }

  public override fun createOpenDelegate(): RoomOpenDelegate {
    // The version 6 here must equal the @Database version. The first hash is what createAllTables
    // stores in room_master_table, and Room compares the two on open to detect a schema change
    // without a version bump.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(6, "325cfaa7eac09215c3915744b136692c", "4ac90e502868f860587397207b97f169") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // The column list must match the table that MIGRATION_5_6 builds, so fresh and migrated
        // databases end up with the same schema.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `AdUnitInfoEntity` (`daroAdUnitId` TEXT NOT NULL, `adUnitKey` TEXT, `mediationAdUnitId` TEXT NOT NULL, `refreshInterval` INTEGER, `type` TEXT, `displayConfig` TEXT, `mediationAdUnitIds` TEXT, PRIMARY KEY(`daroAdUnitId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '325cfaa7eac09215c3915744b136692c')")
      }

      // Only the entity table is dropped; room_master_table is left in place.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `AdUnitInfoEntity`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Registers the tracking setup on this connection so observers of AdUnitInfoEntity get
        // notified when it changes.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Runs before any migration, so migration SQL does not trip over leftover FTS triggers.
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // The expected TableInfo is built and compared with the one read from the live table. Column
      // arguments are name, type, notNull, primary-key position, default and creation source. On a
      // mismatch it returns false with both descriptions, and Room then refuses to open.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsAdUnitInfoEntity: MutableMap<String, TableInfo.Column> = LinkedHashMap<String, TableInfo.Column>()
        // daroAdUnitId is the only NOT NULL primary-key column (position 1). Every other column
        // has position 0.
        _columnsAdUnitInfoEntity.put("daroAdUnitId", TableInfo.Column(
            "daroAdUnitId", 
            "TEXT", 
            true, 
            1, 
            null, 
            1
        ))
        // adUnitKey must be nullable here, because MIGRATION_5_6 creates it without NOT NULL.
        _columnsAdUnitInfoEntity.put("adUnitKey", TableInfo.Column(
            "adUnitKey", 
            "TEXT", 
            false, 
            0, 
            null, 
            1
        ))
        _columnsAdUnitInfoEntity.put("mediationAdUnitId", TableInfo.Column(
            "mediationAdUnitId", 
            "TEXT", 
            true, 
            0, 
            null, 
            1
        ))
        _columnsAdUnitInfoEntity.put("refreshInterval", TableInfo.Column(
            "refreshInterval", 
            "INTEGER", 
            false, 
            0, 
            null, 
            1
        ))
        _columnsAdUnitInfoEntity.put("type", TableInfo.Column(
            "type", 
            "TEXT", 
            false, 
            0, 
            null, 
            1
        ))
        _columnsAdUnitInfoEntity.put("displayConfig", TableInfo.Column(
            "displayConfig", 
            "TEXT", 
            false, 
            0, 
            null, 
            1
        ))
        _columnsAdUnitInfoEntity.put("mediationAdUnitIds", TableInfo.Column(
            "mediationAdUnitIds", 
            "TEXT", 
            false, 
            0, 
            null, 
            1
        ))
        // Empty sets mean the live table must have no foreign keys and no indices. Adding an index
        // in SQL without adding it here fails validation.
        val _foreignKeysAdUnitInfoEntity: MutableSet<TableInfo.ForeignKey> = mutableSetOf<TableInfo.ForeignKey>()
        val _indicesAdUnitInfoEntity: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
        val _infoAdUnitInfoEntity: TableInfo = TableInfo("AdUnitInfoEntity", _columnsAdUnitInfoEntity, _foreignKeysAdUnitInfoEntity, _indicesAdUnitInfoEntity)
        val _existingAdUnitInfoEntity: TableInfo = TableInfo.read(connection, "AdUnitInfoEntity")
        if (!_infoAdUnitInfoEntity.equals(_existingAdUnitInfoEntity)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |AdUnitInfoEntity(droom.daro.core.data.database.AdUnitInfoEntity).
              | Expected:
              |""".trimMargin() + _infoAdUnitInfoEntity + """
              |
              | Found:
              |""".trimMargin() + _existingAdUnitInfoEntity)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  public override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // AdUnitInfoEntity is the only tracked table; there are no shadow or view tables.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "AdUnitInfoEntity")
  }

  public override fun clearAllTables() {
    // Passes false because the table declares no foreign keys, then deletes every row of
    // AdUnitInfoEntity.
    super.performClear(false, "AdUnitInfoEntity")
  }

  public override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = LinkedHashMap<KClass<*>, List<KClass<*>>>()
    // Lists the type converters the DAO needs, so Room can check that they were supplied.
    _typeConvertersMap.put(AdUnitInfoEntityDao::class, AdUnitInfoEntityDao_Impl.Companion.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf<KClass<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  /**
   * No auto-migrations exist; every schema step comes from the migrations registered in
   * AdUnitInfoDatabase.builder.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun adUnitInfoEntityDao(): AdUnitInfoEntityDao = lazyAdUnitInfoEntityDao.value
}
