/*
 * Decides what a tap on the qualification photo does. With no stored photo it opens the album.
 * Otherwise it previews the stored image and offers a re-upload.
 */
package com.welvotra.org.work.worker

import android.view.View
import android.widget.ImageView
import com.welvotra.org.R
import com.welvotra.org.base.util.showImg

/**
 * 点击资质证书照片
 */
internal class QualificationPhotoClick(private val fragment:WorkerDetailInfoFragment) : (View) -> Unit
{
    override fun invoke(it: View)
    {
        // Null, empty and whitespace-only paths all count as no photo.
        if (fragment.workerModel?.qualificationPhoto.isNullOrBlank())
        {
            // 没有证件照片，点击添加从相册中选取
            fragment.openAlbum()
        }
        else
        {
            // 有证件照片时展示图片，可重新上传
            fragment.view!!.findViewById<ImageView>(R.id.ivQualification).showImg(
                fragment.workerModel?.qualificationPhoto, { fragment.openAlbum() }, "重新上传"
            )
        }
    }
}
