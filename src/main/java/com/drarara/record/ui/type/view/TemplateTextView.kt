/*
 * Builds, in code, one row for a tip item: an audio button on the left, a padded text box in the
 * middle and a check icon on the right. All three are created lazily and added in the constructor.
 * setTipWrapModel binds one entry of a TipWrapModel: it picks icons from that entry's play and
 * check states, decides whether the check can be pressed, renders the template speech as HTML,
 * tints the check and wires the clicks. Every click is posted to the default EventBus as a
 * RecordActionEvent carrying the same item and index, so handlers elsewhere react. addTopView can
 * stack extra views above the text box and pushes the box down.
 */
package com.drarara.record.ui.type.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Build
import android.text.Html
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.textview.MaterialTextView
import com.drarara.data.model.Template
import com.drarara.record.R
import com.drarara.record.data.model.AudioPlayState
import com.drarara.record.data.model.CheckState
import com.drarara.record.data.model.TipItemModel
import com.drarara.record.data.model.TipWrapModel
import com.drarara.record.eventbus.RecordActionEvent
import com.drarara.record.eventbus.RecordActionType
import com.weltevo.base.extension.addViewNotContains
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.drawableInt
import com.weltevo.base.extension.linearLayoutParams
import com.weltevo.base.extension.matchConstraint
import com.weltevo.base.extension.matchParent
import com.weltevo.base.extension.parentId
import com.weltevo.base.extension.wrapContent
import com.drarara.record.view.UrlMovementMethod
import org.greenrobot.eventbus.EventBus

class TemplateTextView : ConstraintLayout {

                /**
                 * Created only on the first addTopView call, since nothing else touches it. Its
                 * start and end are tied to llContainer, so the stacked views span exactly the
                 * text box width.
                 */
                private val topContainer: LinearLayout by lazy {
                        LinearLayout(context).apply {
                                id = R.id.llTopContainer
                                orientation = LinearLayout.VERTICAL
                                layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
                                        startToStart = R.id.llContainer
                                        topToTop = parentId
                                        endToEnd = R.id.llContainer
                                }
                        }
                }

                /**
                 * Sits between the parent start and the text box, with its top 8dp below the box's
                 * top rather than centred on it.
                 */
                private val audio: AppCompatImageView by lazy {
                        AppCompatImageView(context, null).apply {
                                id = R.id.ivAudio
                                background = context.drawableInt(R.drawable.drarara_ic_item_tip_audio_play)
                                layoutParams = constraintLayoutParams(24.dp, 24.dp) {
                                        topToTop = R.id.llContainer
                                        startToStart = parentId
                                        endToStart = R.id.llContainer
                                        leftMargin = 12.dp
                                        topMargin = 8.dp
                                }
                        }
                }

                /**
                 * matchConstraint width between ivAudio and ivCheck makes the box fill whatever
                 * space the two icons leave. These constraints resolve only because the sibling
                 * views carry exactly those ids.
                 */
                val textContainer: LinearLayout by lazy {
                        LinearLayout(context).apply {
                                id = R.id.llContainer
                                orientation = LinearLayout.VERTICAL
                                setPadding(12.dp, 10.dp, 12.dp, 10.dp)
                                setBackgroundResource(R.drawable.drarara_shape_fragment_record_item_background)
                                layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
                                        startToEnd = R.id.ivAudio
                                        topToTop = parentId
                                        endToStart = R.id.ivCheck
                                        leftMargin = 8.dp
                                        rightMargin = 8.dp
                                }
                                // Reading text here forces the lazy text view into existence, and
                                // it becomes the box's only child.
                                addView(text)
                        }
                }

                /**
                 * Links are made clickable here, but taps reach handlers only through the movement
                 * method set on each bind.
                 */
                private val text: MaterialTextView by lazy {
                        MaterialTextView(context).apply {
                                textSize = 13f
                                setTextColor(context.colorInt(R.color.drarara_black_content))
                                setLinksClickable(true)
                                layoutParams = linearLayoutParams(matchParent, wrapContent)
                        }
                }

                /**
                 * Top and bottom are both tied to llContainer, so the icon stays vertically
                 * centred on the text box however tall the text grows.
                 */
                private val check: AppCompatImageView by lazy {
                        AppCompatImageView(context, null).apply {
                                id = R.id.ivCheck
                                background = context.drawableInt(R.drawable.drarara_ic_item_tip_audio_uncheck)
                                layoutParams = constraintLayoutParams(16.dp, 16.dp) {
                                        endToEnd = parentId
                                        topToTop = R.id.llContainer
                                        bottomToBottom = R.id.llContainer
                                        startToEnd = R.id.llContainer
                                        rightMargin = 12.dp
                                }
                        }
                }

                constructor(context: Context) : this(context, null)

                constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

                /**
                 * The first access to each lazy child happens here, so the children exist in the
                 * layout before any bind or addTopView call.
                 */
                constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
                        addView(audio)
                        addView(textContainer)
                        addView(check)
                }

                /**
                 * The first call adds topContainer and swaps the box's params for a copy that
                 * hangs from llTopContainer's bottom with an 8dp gap instead of the parent top.
                 * Later calls skip that block, because topContainer is already a child, and only
                 * add the view.
                 */
                fun addTopView(view: View) {
                        if (indexOfChild(topContainer) == -1) {
                                addViewNotContains(topContainer)
                                textContainer.layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
                                        startToEnd = R.id.ivAudio
                                        topToBottom = R.id.llTopContainer
                                        endToStart = R.id.ivCheck
                                        leftMargin = 8.dp
                                        rightMargin = 8.dp
                                        topMargin = 8.dp
                                }
                        }

                        topContainer.addViewNotContains(view)
                }

                /**
                 * itemIndex must be a valid index into item.items, or the lookup throws. The
                 * template and voice flags come from item.tip and are shared by every entry, while
                 * the play and check states belong to the chosen entry.
                 */
                fun setTipWrapModel(item: TipWrapModel, itemIndex: Int) {
                        val tipItem = item.tip
                        val template = tipItem.template
                        val tipItemModel: TipItemModel = item.items[itemIndex]
                        // Only PLAYING shows the pause icon; every other state, including PLAYED,
                        // shows play.
                        val audioIcon = when (tipItemModel.audioPlayState) {
                                AudioPlayState.PLAYING -> R.drawable.drarara_ic_item_tip_audio_pause
                                else -> R.drawable.drarara_ic_item_tip_audio_play
                        }
                        audio.setBackgroundResource(audioIcon)

                        val checkBg = when (tipItemModel.checkState) {
                                CheckState.CHECKED -> R.drawable.drarara_ic_item_tip_audio_checked
                                else -> R.drawable.drarara_ic_item_tip_audio_uncheck
                        }
                        check.setBackgroundResource(checkBg)

                        // With voice, e.g. PLAYED plus HANDLING enables the check, but PLAYING
                        // plus HANDLING or PLAYED plus CHECKED disables it. Without voice, only
                        // HANDLING matters.
                        check.isEnabled = if (tipItem.canPlayVoice) {
                                tipItemModel.audioPlayState == AudioPlayState.PLAYED && tipItemModel.checkState == CheckState.HANDLING
                        } else {
                                tipItemModel.checkState == CheckState.HANDLING
                        }

                        // Index 0 always shows speechContent. Index 1 shows signSpeech for a
                        // SignatureVoice template and speechContent for any other.
                        val content = if (itemIndex > 0 && template is Template.SignatureVoice) {
                                template.signSpeech
                        } else {
                                template.speechContent
                        }
                        // The two-argument Html.fromHtml exists only from API 24, and
                        // FROM_HTML_MODE_LEGACY keeps the older one-argument parsing on both
                        // paths.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                text.text = Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY)
                        } else {
                                text.text = Html.fromHtml(content)
                        }

                        // SRC_IN keeps the icon's shape but replaces its colour: light blue for
                        // auto-chosen tips and red otherwise.
                        if (item.tip.isAutoChoose) {
                                check.backgroundTintMode = PorterDuff.Mode.SRC_IN
                                check.backgroundTintList = ColorStateList.valueOf(context.colorInt(R.color.drarara_light_blue));
                        } else {
                                check.backgroundTintMode = PorterDuff.Mode.SRC_IN
                                check.backgroundTintList = ColorStateList.valueOf(context.colorInt(R.color.drarara_red));
                        }

                        // Listeners are replaced on every bind, so a reused view posts events for
                        // the item and index it currently shows.
                        audio.setOnClickListener {
                                EventBus.getDefault().post(
                                        RecordActionEvent(
                                                RecordActionType.AUDIO_PLAY,
                                                item,
                                                itemIndex
                                        )
                                )
                        }
                        check.setOnClickListener {
                                onCheckClick(item, itemIndex, it)
                        }
                        // A fresh UrlMovementMethod is made per bind so its callback captures the
                        // current item and index.
                        text.movementMethod = UrlMovementMethod().also {
                                it.onWordClickListener = { view, content ->
                                        onUrlClick(item, itemIndex, view, content)
                                }
                        }
                }

                /**
                 * Kept in the companion so the same event posting can be invoked without an
                 * instance of this view.
                 */
                companion object {

                        /**
                         * Posts a CHECK event built from the item and index alone.
                         */
                        fun onCheckClick(item: TipWrapModel, itemIndex: Int, view: View) {
                                EventBus.getDefault().post(
                                        RecordActionEvent(
                                                RecordActionType.CHECK,
                                                item,
                                                itemIndex
                                        )
                                )
                        }

                        /**
                         * Posts URL_CLICK with the tapped content as an extra argument and returns
                         * true for every tap, which is handed back to the UrlMovementMethod
                         * callback.
                         */
                        fun onUrlClick(
                                item: TipWrapModel,
                                itemIndex: Int,
                                view: TextView,
                                content: String
                        ): Boolean {
                                EventBus.getDefault().post(
                                        RecordActionEvent(
                                                RecordActionType.URL_CLICK,
                                                item,
                                                itemIndex,
                                                content
                                        )
                                )
                                return true
                        }
                }
}
