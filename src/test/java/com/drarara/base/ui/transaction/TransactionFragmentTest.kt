/*
 * Tests the transaction screen's segment list and its offer to join segments into one video.
 * Segments are stored as database rows, with files in the DCIM folder, and the media extractor
 * shadow is given each file's sample as its track. open() hosts the fragment and keeps the
 * activity controller so one test can recreate the activity. joinConfirmed waits for the join
 * dialog, confirms it, and waits until a single joined row is left. The backend supports
 * concatenation, and the database singleton is dropped after each test.
 */
package com.drarara.base.ui.transaction

import android.app.Dialog
import android.content.DialogInterface
import android.media.MediaFormat
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.drarara.base.StubBackend
import com.drarara.base.io
import com.drarara.base.storeToDoTransaction
import com.drarara.base.waitUntil
import com.drarara.data.database.AppDatabase
import com.drarara.data.database.entity.TransactionFileEntity
import com.drarara.data.type.FileType
import com.drarara.data.type.UploadState
import com.weltevo.base.view.dialog.SimpleDialog
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource
import java.io.File

@RunWith(RobolectricTestRunner::class)
class TransactionFragmentTest {
    private lateinit var backend: StubBackend
    private val context get() = RuntimeEnvironment.getApplication()
    /**
     * The getter asks for the instance on every use, so after destroyInstance the next test opens
     * a new database.
     */
    private val database get() = AppDatabase.getInstance(context)

    @Before
    fun start() {
        backend = StubBackend { it.copy(supportConcat = true) }
    }

    @After
    fun stop() {
        backend.stop()
        AppDatabase.destroyInstance()
    }

    @Test
    fun aSegmentRecordedMeanwhileIsListedOnceOnComingBack() {
        // The transaction is not yet recorded and has no segments, so the screen opens with an
        // empty list.
        val id = insertSegments(listOf(), UploadState.NOT_RECORD)
        val fragment = open(id)
        // the record screens go over it, save their segment, and it comes back
        fragment.parentFragmentManager.beginTransaction().replace(android.R.id.content, Fragment()).addToBackStack(null).commit()
        shadowOf(Looper.getMainLooper()).idle()
        runBlocking { insertSegment(id, 0, byteArrayOf(1, 2, 3)) }
        fragment.parentFragmentManager.popBackStack()
        // the list settles once every change of the transaction has been shown
        settle()
        // Exactly one video view must be listed for the one segment.
        val shown = videos(fragment.requireView()).single()
        // A write to the transaction row (its upload state) sends the same segments again. They
        // are not listed anew: a second listing, begun while the first still loads, adds the
        // segment twice.
        runBlocking { database.transactionDao().updateTransactionUploadStateById(id, UploadState.NOT_RECORD) }
        settle()
        // The same view instance must survive; a rebuilt or duplicated list would fail here.
        assertSame(shown, videos(fragment.requireView()).single())
    }

    /**
     * Twenty rounds of 50 ms sleep plus a main-looper idle give background loads about a second to
     * post and be shown.
     */
    private fun settle() = repeat(20) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }

    /**
     * Walks the view tree depth first and collects every VideoView, whatever its nesting.
     */
    private fun videos(view: View): List<VideoView> =
        if (view is VideoView) listOf(view) else (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { videos(group.getChildAt(it)) } } ?: emptyList()

    @Test
    fun twoSegmentsAreJoinedIntoOne() {
        // The joined file holds the samples back to back, so 1,2,3 then 4,5 gives 1,2,3,4,5.
        // Afterwards, the joined file is the only .mp4 left in DCIM.
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_DCIM)!!
        val samples = listOf(byteArrayOf(1, 2, 3), byteArrayOf(4, 5))
        val id = insertSegments(samples, UploadState.NOT_UPLOAD)
        val joined = joinConfirmed(open(id), id)
        assertArrayEquals(samples[0] + samples[1], File(joined.path).readBytes())
        assertEquals(listOf(joined.path), dir.listFiles()!!.filter { it.name.endsWith(".mp4") }.map { it.path })
    }

    @Test
    fun aSegmentStoppedAtATipIsJoinedAheadOfItsContinuation() {
        val samples = listOf(byteArrayOf(1, 2, 3), byteArrayOf(4, 5))
        // Segment 1 is stored before segment 0, and segment 0 stops at a tip. Joining must order
        // them by that tip, not by storage order. The joined row has no stop tip left, so it shows
        // -1.
        val id = runBlocking {
            storeToDoTransaction(database, UploadState.NOT_UPLOAD).also {
                // the continuation, recorded to the end, is the row stored last-but-one
                insertSegment(it, 1, samples[1])
                insertSegment(it, 0, samples[0], stopTip = 2)
            }
        }
        val joined = joinConfirmed(open(id), id)
        assertArrayEquals(samples[0] + samples[1], File(joined.path).readBytes())
        assertEquals(-1, joined.stopTipSequenceNumber)
    }

    @Test
    fun aJoinAskedBeforeTheDeviceTurnsIsAskedAgainAfter() {
        val id = insertSegments(listOf(byteArrayOf(1, 2, 3), byteArrayOf(4, 5)), UploadState.NOT_UPLOAD)
        val asked = open(id)
        // The test waits until the join dialog has been offered before the activity is recreated.
        waitUntil { asked.childFragmentManager.fragments.any { it is SimpleDialog } }

        // Recreation rebuilds the fragment from saved state, so a new TransactionFragment instance
        // must offer the join again.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = controller.get().supportFragmentManager.fragments.filterIsInstance<TransactionFragment>().single()
        joinConfirmed(fragment, id)
    }

    /** Waits for the join that [fragment] offers, confirms it and returns the joined segment. */
    private fun joinConfirmed(fragment: TransactionFragment, id: Int): TransactionFileEntity {
        var dialog: Dialog? = null
        waitUntil {
            // The first SimpleDialog child whose dialog exists is taken, so the loop also waits
            // for the dialog to be created.
            dialog = fragment.childFragmentManager.fragments.filterIsInstance<SimpleDialog>().firstOrNull()?.dialog
            dialog != null
        }
        (dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // the segments' rows go one by one before the joined row comes, so wait for that row itself
        val rows = { io { database.transactionFileDao().queryTransactionFileByTransactionId(id) } }
        // The old rows are removed one at a time before the joined row arrives. While two rows are
        // left, or one whose path still contains "part", the wait continues. Zero rows gives null,
        // which does not equal false, so an empty table also keeps waiting.
        waitUntil { rows().singleOrNull()?.path?.contains("part") == false }
        return rows().single()
    }

    /** A to-do transaction in [state] with one segment per sample, each recorded to the end (no stop tip). */
    private fun insertSegments(samples: List<ByteArray>, state: UploadState): Int = runBlocking {
        val id = storeToDoTransaction(database, state)
        samples.forEachIndexed { index, sample -> insertSegment(id, index, sample) }
        id
    }

    /**
     * Writes the sample as the segment's video with an empty tips list beside it. It also
     * registers the same bytes as the file's track with the media extractor shadow, so joining
     * reads this sample. The default stop tip of -1 marks a segment recorded to the end.
     */
    private suspend fun insertSegment(id: Int, index: Int, sample: ByteArray, stopTip: Int = -1) {
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_DCIM)!!
        val video = File(dir, "part$index.mp4").apply { writeBytes(sample) }
        val tips = File(dir, "part$index.json").apply { writeText("[]") }
        ShadowMediaExtractor.addTrack(
            DataSource.toDataSource(video.path), MediaFormat.createVideoFormat("video/avc", 16, 16), sample
        )
        // segments recorded to the end (no stop tip) can be joined
        database.transactionFileDao().insertTransactionFile(
            TransactionFileEntity("file-$index", id, video.name, FileType.VIDEO, video.path, tips.path, 0F, null, index, stopTip, stopTip)
        )
    }

    /**
     * Set by open(), so the recreate test can rebuild the same activity.
     */
    private lateinit var controller: ActivityController<AppCompatActivity>

    /**
     * Each call builds a new activity and replaces the stored controller, so only the latest
     * opened screen can be recreated.
     */
    private fun open(id: Int): TransactionFragment {
        controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val activity = controller.get()
        val fragment = TransactionFragment().apply { arguments = TransactionFragmentArgs(id).toBundle() }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }
}
