package com.welvotra.org

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import org.junit.Assert.assertEquals
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** [pickFromAlbum] with a picture of this colour. */
fun AppRun.pickFromAlbum(screen: Activity, view: View, colour: Int) {
    val picture = File(RuntimeEnvironment.getApplication().cacheDir, "album.png")
    Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(colour) }
        .compress(Bitmap.CompressFormat.PNG, 100, picture.outputStream())
    pickFromAlbum(screen, view, picture)
}

/**
 * Taps the view (after the pause of the app's double-click guard), chooses the album in the EasyPhotos stand-in's
 * dialog and hands back this picture as the album app does.
 */
fun AppRun.pickFromAlbum(screen: Activity, view: View, picture: File) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    view.performClick()
    waitFor("the album's choice") { dialog() is AlertDialog }
    shadowOf(dialog() as AlertDialog).clickOnItem(1)
    val asked = shadowOf(screen).nextStartedActivityForResult
    assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.action)
    shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
}
