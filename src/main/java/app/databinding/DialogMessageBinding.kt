/*
 * Wraps the inflated dialog_message layout and resolves its two text views once, when it is built.
 * The private constructor means inflate is the only way to create one.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import co.classplus.app.R

/** The view binding of layout dialog_message, written by hand. */
class DialogMessageBinding private constructor(val root: View) {
    /**
     * requireViewById throws if the layout lacks the id, so a missing view fails at inflate time
     * rather than on first use.
     */
    val messageTv: TextView = root.requireViewById(R.id.messageTv)
    val detailTv: TextView = root.requireViewById(R.id.detailTv)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            DialogMessageBinding(inflater.inflate(R.layout.dialog_message, parent, attachToParent))
    }
}
