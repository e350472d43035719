/*
 * Shows one kind of transaction list (to-do, rebutted or uploaded), chosen by a TransactionType
 * argument, inside a pull-to-refresh layout built in code. onViewCreated first routes the view
 * model's UI events to snackbars and the refresh spinner. It then attaches the adapter for that
 * type and feeds it from the matching pager while the view is at least started. onResume and
 * pull-to-refresh both ask the view model to refresh. The to-do rows can upload, confirm and
 * delete, or open web links built by DraraRaSDK.
 */
package com.drarara.base.ui.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.drarara.base.R
import com.drarara.base.ui.list.rebut.RebutListAdapter
import com.drarara.base.ui.list.todo.ActionCallback
import com.drarara.base.ui.list.todo.TodoListAdapter
import com.drarara.base.ui.list.uploaded.UploadedListAdapter
import com.drarara.base.viewmodel.ListViewModel
import com.drarara.data.DraraRaSDK
import com.drarara.data.model.UIModel
import com.drarara.data.type.TransactionType
import com.weltevo.base.extension.snackBar
import com.weltevo.base.view.dialog.SimpleDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ListFragment : Fragment() {

    private val viewModel: ListViewModel by viewModels()

    /**
     * Stops a second delete dialog from stacking on the first one: it is set after show and
     * cleared by either dialog button.
     */
    private var isDialogShowing = false

    /**
     * Built on first use and kept for the fragment's lifetime, which is longer than the view's;
     * that is why onDestroyView detaches it.
     */
    private val todoAdapter by lazy {
        TodoListAdapter(object : ActionCallback {
            // The adapter position goes to the view model unchanged, with the application context
            // rather than the activity.
            override fun onUploadClick(position: Int) {
                viewModel.uploadTransaction(
                    requireActivity().applicationContext,
                    position
                )
            }

            override fun onEditClick(transactionNo: String) {
                val webLink = DraraRaSDK.getEditWebLink(
                    "drarara",
                    transactionNo
                )
                findNavController().navigate(webLink)
            }

            override fun onDeleteClick(transactionNo: String) {
                actionDelete(transactionNo)
            }

            // The lookup suspends inside lifecycleScope, and navigation happens only when it
            // returns non-null; otherwise the tap does nothing.
            override fun onDetailClick(transactionNo: String) {
                lifecycleScope.launch {
                    viewModel.queryTransactionToDetail(transactionNo)?.let {
                        val transactionLink = DraraRaSDK.getTransactionLink(
                            "drarara",
                            it
                        )
                        findNavController().navigate(transactionLink)
                    }
                }
            }

        })
    }

    private val rebutAdapter by lazy {
        RebutListAdapter { transactionNo ->
            val rebutLink = DraraRaSDK.getRebutWebLink("drarara", transactionNo)
            findNavController().navigate(rebutLink)
        }
    }
    private val uploadedAdapter by lazy {
        UploadedListAdapter()
    }

    /**
     * Read on first access; the fragment must come from newInstance, or requireArguments throws or
     * the cast fails.
     */
    private val transactionType by lazy {
        requireArguments().getSerializable(KEY_TRANSACTION_TYPE) as TransactionType
    }

    private var refreshLayout: RefreshLayout? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Kept in a field so initRecyclerView, the UI observer and onDestroyView can reach the
        // same layout.
        refreshLayout = RefreshLayout(requireContext())
        return refreshLayout!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the adapter so the longer-lived lazy adapters stop referring to the destroyed
        // RecyclerView before the layout is dropped.
        refreshLayout?.recyclerView?.adapter = null
        refreshLayout = null
    }

    override fun onResume() {
        super.onResume()
        // Reloads each time the fragment returns to the foreground, on top of manual
        // pull-to-refresh.
        viewModel.refreshTransactionList()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViewModel()
        initRecyclerView()
    }

    private fun initViewModel() {
        viewModel.init(requireContext().applicationContext)
        // Observed with viewLifecycleOwner, so the observer goes away with the view; a payload is
        // handled only when contentIfNotHandled returns non-null.
        viewModel.ui.observe(viewLifecycleOwner) { event ->
            event.contentIfNotHandled?.let {
                val uiModel = (it as UIModel<*>)
                uiModel.message?.let { message -> requireView().snackBar(message) }
                // Only a Boolean action is acted on, and it sets the spinner state; actions of any
                // other type are ignored.
                uiModel.action?.let { action ->
                    if (action is Boolean) {
                        refreshLayout?.setRefreshing(action)
                    }
                }
            }
        }
    }

    private fun actionDelete(transactionNo: String) {
        if (!isDialogShowing) {
            val dialog = SimpleDialog.newInstance(
                requireContext().getString(R.string.drarara_fragment_dialog_title_prompt),
                requireContext().getString(R.string.drarara_fragment_dialog_content_delete_transaction),
                requireContext().getString(R.string.drarara_fragment_dialog_button_delete),
                requireContext().getString(R.string.drarara_fragment_dialog_button_cancel),
            )
            // Only the positive button deletes; both buttons reset the flag so the dialog can be
            // shown again.
            dialog.setPositiveCallback {
                viewModel.deleteTransactionFromService(transactionNo)
                isDialogShowing = false
            }
            dialog.setNegativeCallback {
                isDialogShowing = false
            }
            dialog.show(childFragmentManager, null)
            isDialogShowing = true
        }
    }

    private fun initRecyclerView() {
        refreshLayout?.apply {
            setOnRefreshListener {
                viewModel.refreshTransactionList()
            }
            recyclerView.apply {
                layoutManager = PagingLinearLayoutManager(requireContext())
                // The same transactionType value picks both the adapter here and the pager
                // collected below, so the two always match.
                adapter = when (transactionType) {
                    TransactionType.TODO -> todoAdapter
                    TransactionType.REBUT -> rebutAdapter
                    TransactionType.UPLOADED -> uploadedAdapter
                }
            }
            val owner = viewLifecycleOwner
            // repeatOnLifecycle cancels collection when the view drops below STARTED and restarts
            // it on return. collectLatest cancels a pending submitData whenever a newer PagingData
            // arrives.
            owner.lifecycleScope.launch(Dispatchers.IO) {
                owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    when (transactionType) {
                        TransactionType.TODO -> viewModel.todoPager.collectLatest {
                            todoAdapter.submitData(it)
                        }

                        TransactionType.REBUT -> viewModel.rebutPager.collectLatest {
                            rebutAdapter.submitData(it)
                        }

                        TransactionType.UPLOADED -> viewModel.uploadedPager.collectLatest {
                            uploadedAdapter.submitData(it)
                        }
                    }
                }
            }
        }
    }

    companion object {
        private const val KEY_TRANSACTION_TYPE = "key_transaction_type"

        /**
         * Stores the type as a Serializable in the arguments, so the lazy transactionType can read
         * it back after the fragment is recreated.
         */
        fun newInstance(
            transactionType: TransactionType
        ): ListFragment {
            return ListFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(KEY_TRANSACTION_TYPE, transactionType)
                }
            }
        }
    }
}
