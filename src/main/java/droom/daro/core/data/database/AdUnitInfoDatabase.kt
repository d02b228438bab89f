/*
 * Room database whose only table is AdUnitInfoEntity, at schema version 6, with one instance
 * shared across the process. builder chains the five hand-written migrations so a database stored
 * at any version from 1 to 5 is stepped one version at a time up to 6. getInstance creates the
 * database on first use behind a lock and returns the cached instance after that.
 */
package droom.daro.core.data.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

@Database(
    entities = [
        AdUnitInfoEntity::class,
    ],
    version = 6
)
abstract class AdUnitInfoDatabase : RoomDatabase() {
    abstract fun adUnitInfoEntityDao(): AdUnitInfoEntityDao

    companion object {
        /**
         * Writes to INSTANCE become visible to other threads at once, so the unlocked first read
         * in getInstance never sees a half-published value.
         */
        @Volatile
        private var INSTANCE: AdUnitInfoDatabase? = null

        private const val DATABASE_NAME = "ad_unit_info_database"

        /**
         * Migrations 1→2 through 4→5 each add one nullable column. Existing rows get NULL, so no
         * default value is needed, which matches the nullable adUnitKey, type, displayConfig and
         * mediationAdUnitIds fields that validation expects.
         */
        val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE AdUnitInfoEntity ADD COLUMN sdkKey TEXT")
            }
        }

        val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE AdUnitInfoEntity ADD COLUMN type TEXT")
            }
        }

        val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE AdUnitInfoEntity ADD COLUMN displayConfig TEXT")
            }
        }

        val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE AdUnitInfoEntity ADD COLUMN mediationAdUnitIds TEXT")
            }
        }

        // Migration from version 5 to 6: Rename sdkKey to adUnitKey by recreating the table
        val MIGRATION_5_6 = object : Migration(5, 6) {
            // Steps run in a fixed order: create, copy, drop, rename. Dropping before copying
            // would lose every row. The new table's column types, nullability and primary key must
            // match what onValidateSchema expects for version 6, or opening fails after the
            // migration. The INSERT…SELECT maps columns by position, so sdkKey values land in
            // adUnitKey.
            override fun migrate(db: SupportSQLiteDatabase) {
                // Create new table with adUnitKey column
                db.execSQL(
                    "CREATE TABLE AdUnitInfoEntity_new (daroAdUnitId TEXT NOT NULL, adUnitKey TEXT, mediationAdUnitId TEXT NOT NULL, refreshInterval INTEGER, type TEXT, displayConfig TEXT, mediationAdUnitIds TEXT, PRIMARY KEY(daroAdUnitId))"
                )

                // Copy data from old table to new table, renaming sdkKey to adUnitKey
                db.execSQL(
                    "INSERT INTO AdUnitInfoEntity_new (daroAdUnitId, adUnitKey, mediationAdUnitId, refreshInterval, type, displayConfig, mediationAdUnitIds) SELECT daroAdUnitId, sdkKey, mediationAdUnitId, refreshInterval, type, displayConfig, mediationAdUnitIds FROM AdUnitInfoEntity"
                )

                // Drop old table
                db.execSQL("DROP TABLE AdUnitInfoEntity")

                // Rename new table to old name
                db.execSQL("ALTER TABLE AdUnitInfoEntity_new RENAME TO AdUnitInfoEntity")
            }
        }

        /**
         * Uses the application context so the database does not hold on to a shorter-lived
         * context. It returns an unbuilt builder so callers can add options; name lets a separate
         * database file be opened.
         */
        fun builder(
            context: Context,
            name: String = DATABASE_NAME
        ): RoomDatabase.Builder<AdUnitInfoDatabase> {
            return Room.databaseBuilder(
                context = context.applicationContext,
                klass = AdUnitInfoDatabase::class.java,
                name = name
            ).addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6)
        }

        /**
         * The first caller's context builds the database; later callers get the same instance, and
         * their context is ignored.
         */
        fun getInstance(context: Context): AdUnitInfoDatabase {
            return INSTANCE ?: synchronized(AdUnitInfoDatabase::class) {
                // INSTANCE is checked again inside the lock, so if two threads both saw null, only
                // the first builds and the second reuses that result.
                INSTANCE ?: builder(context).build().also { INSTANCE = it }
            }
        }
    }
}
