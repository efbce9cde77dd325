package com.welvotra.org

import android.app.Activity
import android.app.AlertDialog
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import com.welvotra.org.base.view.GoldImageGirdLayout
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The device's media store: the DATA column of the album's n-th picture is its file. */
class AlbumMediaStore : ContentProvider() {
    companion object { val pictures = mutableListOf<File>() }
    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
        MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { addRow(arrayOf(pictures[uri.lastPathSegment!!.toInt()].path)) }
    override fun getType(uri: Uri) = "image/png"
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}

/** [pickFromAlbum] with a picture of this colour. */
fun AppRun.pickFromAlbum(screen: Activity, view: View, colour: Int) {
    val picture = File(RuntimeEnvironment.getApplication().cacheDir, "album-${Integer.toHexString(colour)}.png")
    Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(colour) }
        .compress(Bitmap.CompressFormat.PNG, 100, picture.outputStream())
    pickFromAlbum(screen, view, picture)
}

/**
 * Touches the view, chooses the album in the EasyPhotos stand-in's
 * dialog and hands back this picture as the album app does: by its address in the media store.
 */
fun AppRun.pickFromAlbum(screen: Activity, view: View, picture: File) {
    Robolectric.setupContentProvider(AlbumMediaStore::class.java, MediaStore.AUTHORITY)
    touch(view)
    waitFor("the album's choice") { dialog() is AlertDialog }
    touch((dialog() as AlertDialog).listView.getChildAt(1))
    val asked = shadowOf(screen).nextStartedActivityForResult
    assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.action)
    AlbumMediaStore.pictures.add(picture)
    val address = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "${AlbumMediaStore.pictures.size - 1}")
    // the stand-in reads the picture from its address (the shadow's stream, as a descriptor can't close here)
    shadowOf(screen.contentResolver).registerInputStreamSupplier(address) { picture.inputStream() }
    shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(address))
}

/** Adds a picture of this colour through the add tile of the grid (its last cell) and waits until the grid shows it. */
fun AppRun.addToGrid(screen: Activity, grid: () -> GoldImageGirdLayout, colour: Int) {
    val count = grid().getImageList().size
    pickFromAlbum(screen, grid().getChildAt(count).findViewById(R.id.imageView), colour)
    waitFor("the picture in the grid") { grid().getImageList().size == count + 1 && grid().childCount == count + 2 }
}
