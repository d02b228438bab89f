/*
 * Keeps the wearable user's session and study state, saving values in a private SharedPreferences
 * file and mirroring the study, online, error and loading state in LiveData for observers. The
 * init block reloads the online and studying flags and the current study log, so observers see
 * stored state right after injection. The fetch* setters update memory first and then write
 * through with apply(), while error, rest-check and loading state live only in memory. Sync and
 * rest-tag requests go out through MessageClientProvider as DataMaps. Because LiveData.setValue
 * must run on the main thread, every call that sets these values, including the suspend sync
 * calls, has to run there.
 */
package com.briletia.passiontimerscoped.domain.repository

import android.content.Context
import android.content.SharedPreferences

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.android.gms.wearable.DataMap
import com.briletia.passiontimerscoped.domain.models.ErrorMessage
import com.briletia.passiontimerscoped.domain.models.StudyLog
import com.briletia.passiontimerscoped.domain.provider.MessageClientProvider

import dagger.hilt.android.qualifiers.ApplicationContext

import java.util.concurrent.CancellationException

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Singleton scope gives all injection sites one shared instance, so every screen observes the same
 * LiveData and cached token.
 */
@Singleton
class YPTWearUserRepository @Inject constructor(
    @ApplicationContext context: Context,
    private val messageClientProvider: MessageClientProvider,
) {

    companion object {
        private const val TAG = "YPT_WEAR_USER_REPOSITORY"
    }

    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences("YPTWearSharedPreferences", Context.MODE_PRIVATE)

    /**
     * Read once at construction; the non-null assertion relies on getString returning the supplied
     * default when the key is absent.
     */
    var accessToken: String = sharedPreferences.getString("YPT_ACCESS_TOKEN", "")!!

    /**
     * Holds -1 until an id has been stored with fetchUserId.
     */
    var userId: Long = sharedPreferences.getLong("USER_ID", -1L)

    private val _isStudying = MutableLiveData<Boolean>()
    val isStudying: LiveData<Boolean> = _isStudying

    private val _isOnline = MutableLiveData<Boolean>()
    val isOnline: LiveData<Boolean> = _isOnline

    private val _shouldCheckRestTime = MutableLiveData<Boolean>()
    val shouldCheckRestTime: LiveData<Boolean> = _shouldCheckRestTime

    private val _showErrorMessage = MutableLiveData<Boolean>(false)
    var showErrorMessage: LiveData<Boolean> = _showErrorMessage

    private val _errorMessage = MutableLiveData<ErrorMessage>(ErrorMessage())
    var errorMessage: LiveData<ErrorMessage> = _errorMessage

    private val _currentStudy = MutableLiveData<StudyLog>(StudyLog())
    var currentStudy: LiveData<StudyLog> = _currentStudy

    private val _isLoading = MutableLiveData<Boolean>(false)
    var isLoading: LiveData<Boolean> = _isLoading

    init {
        _isOnline.value = getOnOffLineStatus()

        _isStudying.value = getIsStudying()

        // When the key is absent the default "" is returned and parsing is skipped, so the
        // LiveData keeps its empty StudyLog.
        val currentStudy: String? = sharedPreferences.getString("CURRENT_STUDY_INFO", "")
        if ("" != currentStudy) {
            _currentStudy.value = StudyLog().fromJson(currentStudy)
        }
    }

    fun getOnOffLineStatus(): Boolean {
        return sharedPreferences.getBoolean("ON_OFF_LINE", true)
    }

    fun getIsStudying(): Boolean {
        return sharedPreferences.getBoolean("IS_STUDYING", false)
    }

    /**
     * The LiveData changes at once, while apply() writes to disk in the background.
     */
    fun fetchIsStudying(status: Boolean) {
        _isStudying.value = status
        sharedPreferences.edit().putBoolean("IS_STUDYING", status).apply()
    }

    fun fetchIsOnline(status: Boolean) {
        _isOnline.value = status
        sharedPreferences.edit().putBoolean("ON_OFF_LINE", status).apply()
    }

    fun fetchJWTToken(token: String) {
        accessToken = token
        sharedPreferences.edit().putString("YPT_ACCESS_TOKEN", token).apply()
    }

    fun fetchUserId(userId: Long) {
        this.userId = userId
        sharedPreferences.edit().putLong("USER_ID", userId).apply()
    }

    /**
     * Every field is set to "" so prevDescription is empty and a following initErrorMessage hides
     * the error instead of restoring one.
     */
    fun clearError() {
        _showErrorMessage.value = false
        _errorMessage.value = ErrorMessage(
            errorCode = "",
            description = "",
            errorParam = "",
            prevErrorCode = "",
            prevDescription = ""
        )
    }

    /**
     * Only one level is kept: error A, then NO_SYNC, gives NO_SYNC with previous A;
     * initErrorMessage then shows A, and a second call hides it.
     */
    fun fetchError(code: String, description: String, errorParam: String? = "") {
        // NO_SYNC keeps the current error as the previous one so it can be restored later
        if (code == "NO_SYNC") _errorMessage.value = ErrorMessage(
            errorCode = code,
            description = description,
            prevErrorCode = _errorMessage.value?.errorCode,
            prevDescription = _errorMessage.value?.description
        )
        else {
            // Only OTHER_JWT carries errorParam, and codes other than NO_SYNC drop any previous
            // error.
            if (code == "OTHER_JWT")
                _errorMessage.value = ErrorMessage(
                    errorCode = code,
                    description = description,
                    errorParam = errorParam
                )
            else
                _errorMessage.value = ErrorMessage(
                    errorCode = code,
                    description = description
                )
        }
        _showErrorMessage.value = true
    }

    fun initErrorMessage() {
        // Restores the previous error if there is one, otherwise hides the error
        if (_errorMessage.value!!.prevDescription.isNullOrEmpty()) {
            _showErrorMessage.value = false
            _errorMessage.value = ErrorMessage()
        } else {
            // The visibility flag is left untouched, so the restored error stays shown.
            _errorMessage.value = ErrorMessage(
                errorCode = _errorMessage.value?.prevErrorCode,
                description = _errorMessage.value?.prevDescription,
                prevErrorCode = "",
                prevDescription = ""
            )
        }
    }

    /**
     * Stored as JSON so the init block can rebuild it after a restart.
     */
    fun fetchCurrentStudyInfo(studyLog: StudyLog) {
        _currentStudy.value = studyLog
        sharedPreferences.edit().putString("CURRENT_STUDY_INFO", studyLog.toJson()).apply()
    }

    /**
     * Removing the key sends the init block down its default path, leaving an empty StudyLog.
     */
    fun removeCurrentStudyInfo() {
        _currentStudy.value = StudyLog()
        sharedPreferences.edit().remove("CURRENT_STUDY_INFO").apply()
    }

    /**
     * Not persisted, so a new instance starts with no value.
     */
    fun fetchShouldCheckRestTime(status: Boolean) {
        _shouldCheckRestTime.value = status
    }

    /**
     * Returns "" when no tags are stored.
     */
    fun getRestRecordTags(): String {
        return sharedPreferences.getString("TAGS", "")!!
    }

    /**
     * The Boolean result of sendMessage is not used here.
     */
    suspend fun sendRestTime(tag: String) {
        val data = DataMap()
        data.putString("tag", tag)
        messageClientProvider.sendMessage("/rest/record", data)
    }

    /**
     * Returns 0 when no rest time is stored.
     */
    fun getRestRecordTime(): Long {
        return sharedPreferences.getLong("REST_RECORD_TIME", 0)
    }

    fun removeRestRecordTime() {
        sharedPreferences.edit().remove("REST_RECORD_TIME").apply()
    }

    fun fetchIsLoading(status: Boolean) {
        _isLoading.value = status
    }

    fun getPremiumStatus(): Boolean {
        return sharedPreferences.getBoolean("PREMIUM", false)
    }

    /**
     * Only persisted, with no LiveData, so callers re-read it through getPremiumStatus.
     */
    fun fetchIsPremium(status: Boolean = false) {
        sharedPreferences.edit().putBoolean("PREMIUM", status).apply()
    }

    /**
     * On success the loading flag stays true; a failed send or an exception clears it here, so
     * another path must reset it once the sync finishes. Cancellation is rethrown; any other
     * exception returns false.
     */
    suspend fun requestSyncData(): Boolean {
        return try {
            fetchIsLoading(true)
            // Defaults to an empty set, and toString renders it in bracketed form, e.g. {a, b}
            // becomes "[a, b]" in no fixed order.
            val data = sharedPreferences.getStringSet(
                "WEAR_STUDY_LOG",
                mutableSetOf()
            )
            // The token is read from preferences here rather than from the accessToken field.
            val authorization =
                sharedPreferences.getString("YPT_ACCESS_TOKEN", "")

            val request = DataMap()

            request.putString("message", data.toString())
            request.putString("info", authorization ?: "")
            val res = messageClientProvider.sendMessage("/sync", request)
            if (!res)
                fetchIsLoading(false)
            res
        } catch (e: CancellationException) {
            fetchIsLoading(false)
            throw e
        } catch (e: Throwable) {
            fetchIsLoading(false)
            false
        }
    }

    /**
     * Sends the same request as requestSyncData but always clears the loading flag afterwards; the
     * stored token is read before the swap, so the request carries the old token and nextToken is
     * saved only after a successful send.
     */
    suspend fun requestSyncPreviousData(nextToken: String): Boolean {
        return try {
            fetchIsLoading(true)
            val data = sharedPreferences.getStringSet(
                "WEAR_STUDY_LOG",
                mutableSetOf()
            )
            val authorization =
                sharedPreferences.getString("YPT_ACCESS_TOKEN", "")

            val request = DataMap()

            request.putString("message", data.toString())
            request.putString("info", authorization ?: "")
            val res = messageClientProvider.sendMessage("/sync", request)
            if (res) fetchJWTToken(nextToken)
            fetchIsLoading(false)
            res
        } catch (e: CancellationException) {
            fetchIsLoading(false)
            throw e
        } catch (e: Throwable) {
            fetchIsLoading(false)
            false
        }
    }

}
