package com.elvovia.ad

// mediationInfo: コンテンツや広告のメディエーション処理に関する情報
data class MediationInfo(
    val name: String,
    val version: String,
)
