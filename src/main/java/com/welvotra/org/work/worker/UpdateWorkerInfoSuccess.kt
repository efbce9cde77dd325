/*
 * Runs after a worker update succeeds. It shows a toast, posts a refresh event, then calls the
 * supplied callback.
 */
package com.welvotra.org.work.worker

import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.util.BaseToastUtils

/**
 * 修改工人信息成功：提示、通知刷新工人列表并回调
 */
internal class UpdateWorkerInfoSuccess(private val onSuccess: () -> Unit) : () -> Unit
{
    override fun invoke()
    {
        BaseToastUtils.toast("修改成功")
        // The posted value is null, so only the key carries meaning.
        LiveEventBus.get<String>("KEY_REFRESH_WORKER_LIST").post(null)
        onSuccess.invoke()
    }
}
