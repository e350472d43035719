package com.drarara.record.viewmodel

import com.blankj.utilcode.util.Utils
import com.drarara.record.data.RecordRepository

/**
 * Sets the members of [RecordViewModel] that its init block asks for, as the view model's own init
 * and initIM build them: the repository from the application context. The Tencent IM manager needs
 * the user's sig from the server, so it stays null here until initIM builds it.
 */
internal class DataComponent {
    fun inject(viewModel: RecordViewModel) {
        viewModel.recordRepository = RecordRepository(Utils.getApp())
        viewModel.tencentIMManager = null
    }
}

internal val dataComponent = DataComponent()
