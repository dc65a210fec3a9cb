/*
 * Wraps the inflated polls layout and resolves every view the polls panel drives when the binding
 * is built. That covers the close button, the empty and main containers, the card with its footer
 * and hint, the timer, title and question texts, and the options list. The private constructor
 * leaves inflate as the only entry point.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.classplus.app.R

/** The view binding of layout polls, written by hand. */
class PollsBinding private constructor(val root: View) {
    /**
     * A wrong id fails here with an exception, so every field below is non-null once construction
     * returns.
     */
    val closePollBtn: View = root.requireViewById(R.id.closePollBtn)
    val noPoll: View = root.requireViewById(R.id.noPoll)
    val mainLayout: View = root.requireViewById(R.id.mainLayout)
    val pollCard: View = root.requireViewById(R.id.pollCard)
    val pollFooter: View = root.requireViewById(R.id.pollFooter)
    val pollHint: View = root.requireViewById(R.id.pollHint)
    val timerTv: TextView = root.requireViewById(R.id.timerTv)
    val titleTv: TextView = root.requireViewById(R.id.titleTv)
    val questionTv: TextView = root.requireViewById(R.id.questionTv)
    val optionsRv: RecyclerView = root.requireViewById(R.id.optionsRv)

    companion object {
        // attachToParent is passed straight to LayoutInflater, so with true the root is added to
        // parent immediately.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            PollsBinding(inflater.inflate(R.layout.polls, parent, attachToParent))
    }
}
