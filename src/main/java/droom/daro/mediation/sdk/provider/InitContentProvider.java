/*
 * A ContentProvider used only for its onCreate hook. Each data method checks uri for null and then
 * returns null or 0, so the provider never serves or stores data. onCreate runs the subclass's
 * initialize, swallows any Exception it throws, and reports success so provider creation goes on.
 */
package droom.daro.mediation.sdk.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * ContentProvider 기반 초기화 진입점.
 * 모든 CRUD 메서드는 아무 것도 하지 않고, onCreate 에서 {@link #initialize()} 를 호출한다.
 */
public abstract class InitContentProvider extends ContentProvider {
    public static final int $stable = 8;

    @Override
    @Nullable
    public Cursor query(@NotNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // checkNotNullParameter throws if a null uri arrives, even though these methods never
        // otherwise use it.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(uri, "uri");
        return null;
    }

    @Override
    @Nullable
    public String getType(@NotNull Uri uri) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(uri, "uri");
        return null;
    }

    @Override
    @Nullable
    public Uri insert(@NotNull Uri uri, @Nullable ContentValues values) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(uri, "uri");
        return null;
    }

    @Override
    public int delete(@NotNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(uri, "uri");
        return 0;
    }

    @Override
    public int update(@NotNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(uri, "uri");
        return 0;
    }

    @Override
    public final boolean onCreate() {
        // Only Exception is caught here; an Error thrown by initialize still propagates out of
        // onCreate.
        try {
            initialize();
        } catch (Exception ignored) {
            // 초기화 실패가 앱 기동을 막아서는 안 된다.
        }
        return true;
    }

    /**
     * 하위 클래스가 구현하는 초기화 작업.
     */
    public abstract void initialize();
}
