/*
 * Tests view models and repositories directly, without any screen. repositories seeds the
 * preferences and builds a user repository and a subject repository sharing one
 * MessageClientProvider; idleUntil spins the main looper until a condition holds. The cases cover
 * the premium check before a study starts, a double tap producing a single start request, offline
 * study logging with a repeated finish dropped, and ErrorMessageViewModel mapping error codes to
 * button labels and actions. The phone node is connected only in tests that need it and is
 * disconnected after each test.
 */
package com.briletia.passiontimerscoped.presentation

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.briletia.passiontimerscoped.domain.models.StudyLog
import com.briletia.passiontimerscoped.domain.provider.MessageClientProvider
import com.briletia.passiontimerscoped.domain.provider.ResourceProvider
import com.briletia.passiontimerscoped.domain.repository.YPTWearSubjectRepository
import com.briletia.passiontimerscoped.domain.repository.YPTWearUserRepository
import com.briletia.passiontimerscoped.presentation.ui.error.ErrorMessageViewModel
import com.briletia.passiontimerscoped.presentation.ui.subject.SubjectListViewModel
import com.google.android.gms.wearable.DataMap
import com.google.android.gms.wearable.MessageEvent
import com.google.android.gms.wearable.Wearable
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.CopyOnWriteArrayList

/** The view-model rules the wear screens rest on: premium gate, offline log, error codes to actions. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class WearViewModelRulesTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val prefs = context.getSharedPreferences("YPTWearSharedPreferences", Context.MODE_PRIVATE)
    private val phone = CopyOnWriteArrayList<MessageEvent>()

    private fun repositories(vararg values: Pair<String, Any>): Pair<YPTWearUserRepository, YPTWearSubjectRepository> {
        val edit = prefs.edit()
        // Booleans and strings only; any other value fails the String cast.
        for ((key, value) in values) if (value is Boolean) edit.putBoolean(key, value) else edit.putString(key, value as String)
        edit.commit()
        val messages = MessageClientProvider(context)
        return YPTWearUserRepository(context, messages) to YPTWearSubjectRepository(context, messages)
    }

    /**
     * Idles the main looper with 5 ms sleeps until the condition holds, failing after 10 s.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "condition not met" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    @After
    fun disconnectPhone() = Wearable.disconnect("phone")

    @Test
    fun withoutPremiumAStudyDoesNotStartAndThePurchaseMessageShows() {
        // An offline watch with a token and a subject, but no PREMIUM key.
        val (user, subjects) = repositories("ON_OFF_LINE" to false, "YPT_ACCESS_TOKEN" to "jwt-1",
            "SUBJECT_LIST" to """[{"id":7,"sb":"Math","or":0,"co":1}]""")
        val viewModel = SubjectListViewModel(user, subjects, ResourceProvider(context))
        // Lets the view model's start-up work run before the study is requested.
        shadowOf(Looper.getMainLooper()).idle()
        viewModel.startStudy(7, 0)
        shadowOf(Looper.getMainLooper()).idle()
        // The study is refused with NO_PREMIUM and the purchase text, and IS_STUDYING stays false.
        assertEquals("NO_PREMIUM", user.errorMessage.value!!.errorCode)
        assertEquals(context.getString(com.briletia.passiontimerscoped.R.string.APP_PURCHASE), user.errorMessage.value!!.description)
        assertFalse(prefs.getBoolean("IS_STUDYING", false))
    }

    @Test
    fun aSubjectTappedTwiceStartsOneStudy() {
        val (user, subjects) = repositories("YPT_ACCESS_TOKEN" to "jwt-1", "PREMIUM" to true,
            "SUBJECT_LIST" to """[{"id":7,"sb":"Math","or":0,"co":1}]""")
        // Fills the subject repository from the stored list before the view model is built.
        runBlocking { subjects.fetchOffLineSubjectList() }
        Wearable.connect("phone", "Phone", setOf("ypt_capability_data_transfer")) { phone.add(it) }
        val viewModel = SubjectListViewModel(user, subjects, ResourceProvider(context))
        // Two taps back to back, before the phone has received anything.
        viewModel.startStudy(7, 0)
        viewModel.startStudy(7, 0)
        // Waits until the request is out and the in-flight flag has cleared, so a second request
        // would already have been sent.
        idleUntil { phone.any { it.path == "/ypt/cellphone/study/start" } && !viewModel.isRequestCellPhone }
        assertEquals(1, phone.count { it.path == "/ypt/cellphone/study/start" })
    }

    @Test
    fun offlineStudyIsLoggedOnceAndAddedToItsSubjectTime() = runBlocking {
        val (_, subjects) = repositories("SUBJECT_LIST" to """[{"id":7,"sb":"Math","sm":999,"or":0,"co":1}]""")
        val study = StudyLog(id = 7, st = 1_000, sb = "Math")
        // Finishing the same study twice logs it once.
        subjects.finishStudy(study, 30_000, false)
        subjects.finishStudy(study, 30_000, false)
        // A different start time makes a second entry, so the set holds 2.
        subjects.finishStudy(StudyLog(id = 7, st = 90_000, sb = "Math"), 5_000, false)
        assertEquals(2, prefs.getStringSet("WEAR_STUDY_LOG", null)!!.size)
        // The last stop comes from the last finish: 90 000 + 5 000 = 95 000.
        assertEquals(95_000L, prefs.getLong("WEAR_STUDY_LAST_STOP_STUDY", 0))
        // Reloading gives subject 7 the two logged durations, 30 000 + 5 000 = 35 000; the
        // repeated finish is not counted.
        subjects.fetchOffLineSubjectList()
        // The stored list's own "sm" is not read offline: the time is what the watch logged.
        assertEquals(35_000L, subjects.subjectList.value!!.single().sm)
    }

    @Test
    fun errorCodesGiveTheirButtonAndAction() {
        val (user, subjects) = repositories("YPT_ACCESS_TOKEN" to "jwt-1")
        val viewModel = ErrorMessageViewModel(user, subjects, ResourceProvider(context))
        // Four codes lead to "Sync", two to "OK", and an empty code gets an empty label.
        assertEquals(listOf("Sync", "Sync", "Sync", "Sync", "OK", "OK", ""),
            listOf("NO_JWT", "SYNC_SERVER_ERROR_MSG", "NO_SYNC", "NO_PREMIUM", "FAIL_ONLINE", "SYNC_NETWORK_ERR", "")
                .map(viewModel::getButtonName))

        // No phone reachable: the network error switches the watch to offline.
        user.fetchError("SYNC_NETWORK_ERR", "no network")
        viewModel.errorDoAction()
        // The action first clears the error code and then sets isOnline to false.
        idleUntil { user.errorMessage.value!!.errorCode == "" }
        assertEquals(false, user.isOnline.value)

        // A sync that cannot reach the phone puts its error back up.
        user.fetchError("NO_JWT", "log in")
        viewModel.errorDoAction()
        // The NO_JWT error returns once the sync attempt has finished loading.
        idleUntil { user.errorMessage.value!!.errorCode == "NO_JWT" && user.isLoading.value == false }

        // Another account on the phone: the watch's records go with the old token, then the new one is kept.
        Wearable.connect("phone", "Phone", setOf("ypt_capability_data_transfer")) { phone.add(it) }
        // The third argument carries the token of the other account.
        user.fetchError("OTHER_JWT", "other account", "jwt-2")
        viewModel.errorDoAction()
        idleUntil { user.accessToken == "jwt-2" }
        // Exactly one sync went out, still with the old token jwt-1, before jwt-2 was stored.
        assertEquals("jwt-1", DataMap.fromByteArray(phone.single { it.path == "/ypt/cellphone/sync" }.data).getString("info"))
    }
}
