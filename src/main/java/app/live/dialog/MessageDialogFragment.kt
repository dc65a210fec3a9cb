/*
 * Shows a dialog with a main message and a detail message, which newInstance stores as fragment
 * arguments and onCreateView writes into the inflated layout. The dialog cannot be cancelled, and
 * showMessage can replace both texts while the binding exists.
 */
package app.live.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import co.classplus.app.R
import app.databinding.DialogMessageBinding

class MessageDialogFragment : DialogFragment() {

    companion object {
        fun newInstance(
            dialogMessage: String,
            detailMessage: String
        ): MessageDialogFragment {
            // Keeping the texts in the arguments Bundle lets a recreated fragment rebuild the same
            // dialog.
            val args = Bundle().apply {
                putString("DIALOG_MESSAGE", dialogMessage)
                putString("DETAIL_MESSAGE", detailMessage)
            }
            return MessageDialogFragment().apply {
                arguments = args
            }
        }
    }

    private var _binding: DialogMessageBinding? = null
    /**
     * The !! makes any access before onCreateView, or after onDestroy clears _binding, throw
     * instead of failing silently.
     */
    private val binding get() = _binding!!
    private val TAG = MessageDialogFragment::class.java.simpleName

    private fun setMessages(dialogMessage: String, detailMessage: String) {
        binding.messageTv.text = dialogMessage
        binding.detailTv.text = detailMessage
    }

    /**
     * Callers must wait until the view is created, because setMessages goes through binding.
     */
    fun showMessage(dialogMessage: String, detailMessage: String) {
        setMessages(dialogMessage, detailMessage)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogMessageBinding.inflate(inflater, container, false)
        // Wrapping each lookup in a string template turns a missing argument into the text "null"
        // rather than an exception.
        setMessages(
            "${requireArguments().getString("DIALOG_MESSAGE")}",
            "${requireArguments().getString("DETAIL_MESSAGE")}"
        )
        dialog?.window?.setBackgroundDrawableResource(R.drawable.shape_rectangle_filled_white_outline_r30)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // With cancelable off, the back key and taps outside the window no longer close the
        // dialog.
        dialog?.setCancelable(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
