/*
 * A function object that passes a file index to the fragment's delete prompt.
 */
package com.drarara.base.ui.transaction

class DeletePromptHandler(private val fragment: TransactionFragment) : (Int) -> Unit {
    override fun invoke(index: Int) {
        //提示删除文件
        fragment.showDeletePrompt(index)

    }
}
