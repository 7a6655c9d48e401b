package com.garrivik.milestone.wso2_auth.dialogs

import com.garrivik.milestone.utils.ClearInfoUtil

// Task that clears stored data through ClearInfoUtil
internal object ClearDataRunnable : Runnable {
    override fun run() {
        ClearInfoUtil.clearData()
    }
}
