/*
 * Hosts a transaction list screen for one TransactionType, passed in through newInstance as a
 * serialized argument. The view is built in code as a TransactionListView, not inflated from XML.
 * Once the view exists, onViewCreated reads the type back, picks the matching title and puts a
 * ListFragment for that type into the view's fragment container. Only the first creation adds the
 * child, so recreation does not add a second one.
 */
package com.drarara.kit.ui.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import com.drarara.base.ui.list.ListFragment
import com.drarara.data.type.TransactionType
import com.drarara.kit.R

class TransactionListFragment : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance(type: TransactionType): TransactionListFragment {
            val instance = TransactionListFragment()
            val bundle = Bundle()
            // Arguments outlive the fragment's recreation, so the type is still there when
            // onViewCreated reads it back and casts it to TransactionType.
            bundle.putSerializable(KEY_TRANSACTION_TYPE, type)
            instance.arguments = bundle
            return instance
        }

        private const val KEY_TRANSACTION_TYPE = "key_transaction_type"
    }

    /**
     * Set only between onCreateView and onDestroyView, so calls through it elsewhere do nothing.
     */
    private var listView: TransactionListView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        listView = TransactionListView(requireContext())
        return listView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        listView = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val type = requireArguments().getSerializable(KEY_TRANSACTION_TYPE) as TransactionType
        // The when covers all three types, so a new type must be added here. For example, REBUT
        // maps to app_menu_home_tab_rebut.
        val resId = when (type) {
            TransactionType.TODO -> R.string.app_menu_home_tab_home
            TransactionType.REBUT -> R.string.app_menu_home_tab_rebut
            TransactionType.UPLOADED -> R.string.app_menu_home_tab_uploaded
        }
        listView?.titleView?.setCenterTitle(resId)
        // After recreation the child fragment manager restores the earlier ListFragment into this
        // container, so adding again would stack two lists.
        if (childFragmentManager.findFragmentById(R.id.fragmentContainerView) == null) childFragmentManager.commit {
            add(R.id.fragmentContainerView, ListFragment.newInstance(type))
        }
    }
}
