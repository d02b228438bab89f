/*
 * Loads the pending rest time and its tags from the user repository. Choosing a tag clears the
 * stored rest info and then asks the phone to record a rest with that tag.
 */
package com.briletia.passiontimerscoped.presentation.ui.subject

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.briletia.passiontimerscoped.domain.repository.YPTWearUserRepository

import javax.inject.Inject

import kotlinx.coroutines.launch

class RestRecordViewModel @Inject constructor(
    private val yptWearUserRepository: YPTWearUserRepository,
) : ViewModel() {

    /**
     * 休憩の時間
     */
    var restRecordTime: Long = yptWearUserRepository.getRestRecordTime()

    /**
     * 休憩のタグを表示するリスト
     */
    var tags = emptyList<String>()

    init {
        // カンマ区切りでタグのリスト化をする
        val tag = yptWearUserRepository.getRestRecordTags()
        // An empty stored string leaves tags empty, while "a,b" gives ["a", "b"].
        if ("" != tag) {
            tags = tag.split(",")
        }
    }

    /**
     * スマホへ休憩情報の送信
     * 休憩記録を記録する時間を選択した際に、取得したデータをスマホに送り、休憩記録を実施する
     */
    fun selectRest(tag: String) {
        // removeRestInfo runs before sendRestTime inside the coroutine, so the rest prompt is
        // already hidden when the phone request is sent.
        viewModelScope.launch {
            // 休憩記録を表示しないようにする
            removeRestInfo()
            // スマホへ休憩の作成を依頼する
            yptWearUserRepository.sendRestTime(tag)
        }
    }

    /**
     * 一時的に保存してある休憩情報を消す
     */
    fun removeRestInfo() {
        yptWearUserRepository.fetchShouldCheckRestTime(false)
        yptWearUserRepository.removeRestRecordTime()
    }
}
