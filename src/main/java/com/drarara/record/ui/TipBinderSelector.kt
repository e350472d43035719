/*
 * Chooses which MultiType binder renders each tip entry, based on the template type of its tip.
 * TipAdapterClassLinker passes each item to tipBinderClass, and the class it returns selects the
 * delegate among those registered for TipWrapModel.
 */
package com.drarara.record.ui

import com.drakeet.multitype.ItemViewDelegate
import com.drakeet.multitype.KotlinClassLinker
import com.drarara.data.type.TemplateType
import com.drarara.record.data.model.TipWrapModel
import com.drarara.record.ui.type.template.CopyItemViewBind
import com.drarara.record.ui.type.template.FaceIDItemViewBind
import com.drarara.record.ui.type.template.IDCardItemViewBind
import com.drarara.record.ui.type.template.SignVoiceItemViewBind
import com.drarara.record.ui.type.template.SignatureItemViewBind
import com.drarara.record.ui.type.template.TextItemViewBind
import com.drarara.record.ui.type.template.VoiceItemViewBind
import kotlin.reflect.KClass

/**
 * The when has no else branch, so it must cover every TemplateType, and a new type fails to
 * compile until it is mapped here.
 */
private fun tipBinderClass(position: Int, item: TipWrapModel): KClass<out ItemViewDelegate<TipWrapModel, *>> = when (item.tip.templateType) {

        TemplateType.COPY -> CopyItemViewBind::class

        // Plain and PDF variants share a binder, so PDF_SIGNATURE renders with
        // SignatureItemViewBind just as SIGNATURE does.
        TemplateType.SIGNATURE,
        TemplateType.PDF_SIGNATURE -> SignatureItemViewBind::class

        TemplateType.SIGNATURE_VOICE -> SignVoiceItemViewBind::class

        TemplateType.VOICE,
        TemplateType.PDF_VOICE -> VoiceItemViewBind::class

        TemplateType.ID_CARD -> IDCardItemViewBind::class

        TemplateType.FACE_ID -> FaceIDItemViewBind::class

        TemplateType.PDF,
        TemplateType.CREDENTIALS,
        TemplateType.WEB,
        TemplateType.WEB_COPY,
        TemplateType.TEXT -> TextItemViewBind::class

    }

/**
 * 提示列表的类型选择：按模板类型为 TipWrapModel 选定展示的 binder。
 */
object TipAdapterClassLinker : KotlinClassLinker<TipWrapModel> {
    override fun index(position: Int, item: TipWrapModel) = tipBinderClass(position, item)
}
