/*
 * Plays a video whose path arrives as a navigation argument, in landscape, with the fragment's own
 * toolbar serving as the action bar. onCreateView builds the VideoPlayView. onStart installs the
 * toolbar, styles the window, links controller visibility to the status bar and action bar, and
 * builds a fresh ExoPlayer bound to the player view. onStop reverses the toolbar, orientation and
 * playback. The player outlives the view: it is released on each new start and in onDestroy, while
 * the view reference is cleared in onDestroyView.
 */
package com.drarara.base.ui.play

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toUri
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.weltevo.base.extension.lightStatusBars
import com.weltevo.base.extension.showSystemBars

class VideoPlayFragment : Fragment() {

    /**
     * Reading args before the fragment has arguments fails, so it is only read inside onStart.
     */
    private val argsDelegate = navArgs<VideoPlayFragmentArgs>()
    private val args get() = argsDelegate.value

    private var videoPlayView: VideoPlayView? = null
    private var player: ExoPlayer? = null

    /**
     * Only installed when the host is an AppCompatActivity. When the controller hides, the status
     * bar and action bar hide with it; when it shows, both come back.
     */
    private fun addControllerVisibilityListener() {
        requireActivity().let { activity ->
            if (activity is AppCompatActivity) {
                videoPlayView?.playerView?.setControllerVisibilityListener(
                    object : StyledPlayerView.ControllerVisibilityListener {
                        override fun onVisibilityChanged(visibility: Int) {
                            val window = activity.window
                            // The listener can still fire after onDestroyView has cleared the
                            // view, so it returns early then.
                            val playView = videoPlayView ?: return
                            if (visibility != View.VISIBLE) {
                                // 隐藏状态栏和ToolBar
                                WindowCompat.getInsetsController(
                                    window, playView
                                ).hide(WindowInsetsCompat.Type.statusBars())
                                activity.supportActionBar?.hide()
                            } else {
                                // 显示状态栏和ToolBar
                                WindowCompat.getInsetsController(
                                    window, playView
                                ).show(WindowInsetsCompat.Type.statusBars())
                                activity.supportActionBar?.show()
                            }
                        }
                    })
            }
        }
    }

    /**
     * true asks for landscape; false hands orientation back to the system default, as onStop does.
     */
    private fun screenOrientation(boolean: Boolean) {
        // Activity旋转屏幕为横屏或竖屏
        // ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED 默认
        // ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE 横屏
        requireActivity().requestedOrientation =
            if (boolean) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            else ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Kept in a field so onStart and the controller listener can reach its toolbar and player
        // view.
        val playView = VideoPlayView(requireContext())
        videoPlayView = playView
        return playView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Released here rather than in onDestroyView, because the player field is not tied to the
        // view's lifecycle.
        player?.release()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference keeps the destroyed view from being held by the fragment.
        videoPlayView = null
    }

    override fun onStart() {
        super.onStart()
        requireActivity().let { activity ->
            if (activity is AppCompatActivity) {
                setHasOptionsMenu(true)
                // Making the toolbar the action bar lets the controller listener hide and show it
                // through supportActionBar.
                activity.setSupportActionBar(videoPlayView?.toolbar)
                activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            }
        }

        player?.play()
        screenOrientation(true)

        videoPlayView?.also { playView ->
            val window = requireActivity().window
            window.statusBarColor = Color.parseColor("#E6222222")
            window.lightStatusBars(requireView(), false)
            window.showSystemBars()
            playView.toolbar.setNavigationOnClickListener {
                // 返回上一页
                findNavController().navigateUp()
            }


            addControllerVisibilityListener()

            // A new player is built and given the media item on every start, so coming back from
            // the background starts over with a new player.
            playView.playerView?.also { view ->
                player?.release()
                val builder = ExoPlayer.Builder(view.context)
                builder.build().also { mediaPlayer ->
                    // 保存播放器
                    player = mediaPlayer
                    // 绑定播放器
                    view.player = player
                    // 控制器和播放器之间的控制
                    view.controllerHideOnTouch = true
                    view.controllerAutoShow = true
                    // 视频播放
                    player!!.addMediaItem(
                        MediaItem.Builder().setUri(args.videoPath?.toUri()).build()
                    )
                    player!!.prepare()
                    player!!.play()
                }

            }
        }
    }

    override fun onStop() {
        super.onStop()
        requireActivity().let { activity ->
            if (activity is AppCompatActivity) {
                setHasOptionsMenu(false)
                // Clears the action bar so the activity holds no reference to this fragment's
                // toolbar after it stops.
                activity.setSupportActionBar(null)
            }
        }

        // Only stopped here; the instance is released at the next onStart or in onDestroy.
        player?.stop()

        screenOrientation(false)
        // Brings the system bars back in case the controller listener hid the status bar.
        requireActivity().window.showSystemBars()
    }

}
