/*
 * Robolectric test of playing a stored video. It copies a bundled 2 s clip into the app's DCIM
 * files and stores a to-do transaction with that file. It then opens the transaction screen
 * through the SDK nav host, taps the video thumbnail and checks that the player gets ready with a
 * 2000 ms duration. Pressing the toolbar's only image button must then lead back to the
 * transaction screen. StubBackend and the database instance are fresh for each test.
 */
package com.drarara.base.ui.play

import android.os.Environment
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import com.drarara.base.R
import com.drarara.base.StubBackend
import com.drarara.base.io
import com.drarara.base.storeToDoTransaction
import com.drarara.base.sdkNavHost
import com.drarara.base.ui.transaction.TransactionFragmentArgs
import com.drarara.base.waitUntil
import com.drarara.data.database.AppDatabase
import com.drarara.data.database.entity.TransactionFileEntity
import com.drarara.data.type.FileType
import com.drarara.data.type.UploadState
import com.google.android.exoplayer2.Player
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VideoPlayFragmentTest {
    private lateinit var backend: StubBackend

    @Before
    fun start() {
        backend = StubBackend()
    }

    @After
    fun stop() {
        backend.stop()
        AppDatabase.destroyInstance()
    }

    @Test
    fun tappedSegmentPlaysWithItsDurationAndBackLeaves() {
        val context = RuntimeEnvironment.getApplication()
        val database = AppDatabase.getInstance(context)
        // segment.mp4: a 16x16 H.264 clip of 20 frames at 10 fps (2 s)
        val video = File(context.getExternalFilesDir(Environment.DIRECTORY_DCIM), "part0.mp4")
        // The resource is copied to a real file because the stored entry points at a file path.
        javaClass.getResourceAsStream("/segment.mp4")!!.use { input -> video.outputStream().use { input.copyTo(it) } }
        // Database work runs in io, off the main thread. It returns the new transaction's id for
        // the navigation below.
        val id = io {
            val id = storeToDoTransaction(database, UploadState.NOT_UPLOAD)
            database.transactionFileDao().insertTransactionFile(
                TransactionFileEntity("file-0", id, video.name, FileType.VIDEO, video.path, "", 0F, null, 0, -1, -1)
            )
            id
        }
        val host = sdkNavHost(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get())
        val nav = host.navController
        nav.navigate(R.id.transactionFragment, TransactionFragmentArgs(id).toBundle())
        var thumbnail: View? = null
        // The transaction screen may not be laid out yet, so the thumbnail is looked up again on
        // each pass until it exists.
        waitUntil {
            thumbnail = host.childFragmentManager.primaryNavigationFragment?.view?.findViewById(R.id.ivVideo)
            thumbnail != null
        }
        thumbnail!!.performClick()

        waitUntil { host.childFragmentManager.primaryNavigationFragment is VideoPlayFragment }
        val screen = host.childFragmentManager.primaryNavigationFragment!!.requireView() as VideoPlayView
        val player = screen.playerView.player!!
        waitUntil { player.playbackState == Player.STATE_READY }
        // 20 frames at 10 fps make 2 s, which is 2000 ms.
        assertEquals(2000L, player.duration)

        // single() fails the test unless the toolbar holds exactly one ImageButton.
        screen.toolbar.children.filterIsInstance<ImageButton>().single().performClick()
        waitUntil { nav.currentDestination?.id == R.id.transactionFragment }
    }
}
