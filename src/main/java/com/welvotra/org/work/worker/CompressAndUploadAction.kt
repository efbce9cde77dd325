/*
 * Compresses an image off the main thread with Luban, then switches to the UI thread so the
 * fragment can upload the compressed file together with the original path.
 */
package com.welvotra.org.work.worker

import java.io.File
import org.jetbrains.anko.AnkoAsyncContext
import top.zibin.luban.Luban

/**
 * 后台压缩图片，完成后在主线程上传
 */
internal class CompressAndUploadAction(
    private val fragment: WorkerDetailInfoFragment,
    private val oldPath: String
) : (AnkoAsyncContext<WorkerDetailInfoFragment>) -> Unit
{
    override fun invoke(it: AnkoAsyncContext<WorkerDetailInfoFragment>)
    {
        // The blocking get() runs in the async context, and only the first file of the returned
        // list is used.
        val newFile: File = Luban.with(fragment.baseContext).load(oldPath).get()[0]
        fragment.requireActivity().runOnUiThread {
            fragment.upload(oldPath, newFile)
        }
    }
}
