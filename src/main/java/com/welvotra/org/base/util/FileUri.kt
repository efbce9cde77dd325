package com.welvotra.org.base.util

import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import com.xx.base.org.util.BaseUtils

object FileUri {

    /**
     *
     * 获取文件的路径
     *
     */
    fun getPath(path: String): String? {
        // On Q and above, a content:// URI is looked up through the content
        // resolver and its DATA column is returned, or null on any failure.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return if (path.startsWith("content://")) {
                var cursor: Cursor? = null
                try {
                    val proj = arrayOf(MediaStore.Images.Media.DATA)
                    cursor =
                        BaseUtils.getContext().contentResolver.query(Uri.parse(path), proj, null, null, null)
                    val columnIndex = cursor!!.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                    cursor.moveToFirst()
                    cursor.getString(columnIndex)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                } finally {
                    // The cursor is closed on both the success and the error path.
                    cursor?.close()
                }
            } else {
                path
            }
        }
        // Below Q the path comes back unchanged.
        return path
    }

}
