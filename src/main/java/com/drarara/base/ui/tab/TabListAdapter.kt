package com.drarara.base.ui.tab

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.drarara.base.ui.list.ListFragment
import com.drarara.data.type.TransactionType

class TabListAdapter(
    private val isRebut: Boolean,
    fragment: Fragment
) : FragmentStateAdapter(fragment) {
    /**
     * Each page's fragment is kept after it is first created, so a repeated createFragment call
     * returns the same instance.
     */
    private var todoFragment: Fragment? = null
    private var rebutFragment: Fragment? = null
    private var uploadedFragment: Fragment? = null

    override fun getItemCount() = if (isRebut) 1 else 2

    override fun createFragment(position: Int): Fragment {
        return if (position == 0) {
            if (isRebut) {
                rebutFragment ?: ListFragment.newInstance(TransactionType.REBUT).also {
                    rebutFragment = it
                }
            } else {
                todoFragment ?: ListFragment.newInstance(TransactionType.TODO).also {
                    todoFragment = it
                }
            }
        } else {
            uploadedFragment ?: ListFragment.newInstance(TransactionType.UPLOADED).also {
                uploadedFragment = it
            }
        }
    }
}
