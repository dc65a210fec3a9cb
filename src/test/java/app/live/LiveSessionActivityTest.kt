/*
 * Robolectric tests that drive LiveSessionActivity through its shared view model. Each test sets
 * LiveData values or clicks views, then checks what the polls panel shows. Helpers look views up
 * by id across the whole activity. poll posts a two-option poll and drains the main looper, so
 * list updates reach the RecyclerView before any assertion runs.
 */
package app.live

import android.graphics.drawable.ColorDrawable
import android.view.*
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.live.dialog.MessageDialogFragment
import app.live.polls.ui.PollsFragment
import app.live.state.TimerState
import app.live.viewmodel.LiveSessionViewModel
import co.classplus.app.R.id.*
import co.classplus.app.data.model.antmedia.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.ShadowLooper.idleMainLooper

@RunWith(RobolectricTestRunner::class)
class LiveSessionActivityTest {
    /**
     * Builds and resumes the activity, which adds the polls fragment because there is no saved
     * state.
     */
    private val activity = Robolectric.buildActivity(LiveSessionActivity::class.java).setup().get()
    /**
     * Uses the same owner as the activity, so this returns the instance the activity observes.
     */
    private val viewModel = ViewModelProvider(activity).get(LiveSessionViewModel::class.java)

    private fun view(id: Int): View = activity.requireViewById(id)
    private fun text(id: Int) = (view(id) as TextView).text.toString()
    private fun shown(vararg ids: Int) = ids.map { view(it).visibility == View.VISIBLE }
    /**
     * A laid-out child of the RecyclerView, so only rows currently on screen can be reached.
     */
    private fun option(position: Int) = (view(optionsRv) as ViewGroup).getChildAt(position)

    private fun poll(question: String = "Capital?") {
        // Options are listed out of index order (2, then 1), so a test can check that Paris, index
        // 1, appears first.
        viewModel.pollData.value = CreatedPollData(question, listOf(OptionData(2, "Lyon"), OptionData(1, "Paris")))
        // The adapter's list update is delivered through the main looper, so rows exist only after
        // idling.
        idleMainLooper()
    }

    @Test
    fun startShowsEmptyState() = assertEquals(listOf(true, false), shown(noPoll, mainLayout))

    @Test
    fun pollShowsQuestionAndSortedOptions() {
        // A blank question still shows the main layout but hides the question view.
        poll(" ")
        assertEquals(listOf(false, true, false), shown(noPoll, mainLayout, questionTv))
        poll()
        assertEquals(listOf("Please select your answer", "Q. Capital?", "Paris"), listOf(text(titleTv), text(questionTv), (option(0) as TextView).text))
        // Appends pollPresent to the visibility list, giving [question shown, poll present].
        assertEquals(listOf(true, true), shown(questionTv) + viewModel.pollPresent.value)
        viewModel.pollData.value = null
        assertEquals(listOf(true, false, false), shown(noPoll, mainLayout) + viewModel.pollPresent.value)
    }

    @Test
    fun answerHighlightsOneOptionUntilLocked() {
        poll()
        // Row 0 is Paris and row 1 is Lyon; after TimeOver the third click must not move the
        // highlight off Lyon. The recorded answer is expected to stay Paris.
        option(0).performClick()
        option(1).performClick()
        viewModel.timerState.value = TimerState.TimeOver
        option(0).performClick()
        idleMainLooper()
        assertEquals(listOf(false, true), listOf(option(0).isSelected, option(1).isSelected))
        assertEquals("Paris", viewModel.answer.value?.text)
    }

    @Test
    fun timerShowsSecondsThenTimeOver() {
        // 30000 milliseconds is shown as whole seconds, here 30.
        viewModel.timerState.value = TimerState.RemainingTime(30000)
        assertEquals("30 seconds left", text(timerTv))
        viewModel.timerState.value = TimerState.TimeOver
        assertEquals("Time over", text(timerTv))
        assertEquals(0xFFFF4058.toInt(), (view(timerTv) as TextView).currentTextColor)
    }

    @Test
    fun closeRemovesPanel() {
        // The fragment is removed through the activity's closedPollTag observer, and that commit
        // is asynchronous, hence the idle before checking.
        view(closePollBtn).performClick()
        idleMainLooper()
        assertTrue(activity.supportFragmentManager.fragments.isEmpty())
        assertEquals(false, viewModel.pollOpen.value)
    }

    @Test
    fun sessionVisibilityStylesCardUntilSessionEnds() {
        // A visible session hides the close button, footer and hint, and paints the card with a
        // ColorDrawable.
        viewModel.sessionVisibility.value = true
        assertEquals(listOf(false, false, false), shown(closePollBtn, pollFooter, pollHint))
        assertEquals(0xFFFFFFFF.toInt(), (view(pollCard).background as ColorDrawable).color)
        viewModel.sessionVisibility.value = false
        // Once the session has ended, visibility true no longer applies that styling.
        viewModel.sessionEnded.value = true
        viewModel.sessionVisibility.value = true
        assertEquals(listOf(true, true, true), shown(closePollBtn, pollFooter, pollHint))
        assertFalse(view(pollCard).background is ColorDrawable)
    }

    @Test
    fun resultsModeStopsAnswersAndShowsResult() {
        (activity.supportFragmentManager.fragments[0] as PollsFragment).setResultsMode(true)
        // Results mode is set before the poll arrives; clicks then submit nothing, the title
        // changes and the question loses its background.
        poll()
        option(0).performClick()
        assertNull(viewModel.answer.value)
        assertEquals("Poll result", text(titleTv))
        assertNull(view(questionTv).background)
    }

    @Test
    fun messageDialogStaysAndUpdates() {
        val dialog = MessageDialogFragment.newInstance("Ended", "Thanks")
        dialog.show(activity.supportFragmentManager, null)
        idleMainLooper()
        val texts = { listOf(messageTv, detailTv).map { dialog.requireView().requireViewById<TextView>(it).text.toString() } }
        assertEquals(listOf("Ended", "Thanks"), texts())
        // Back press must not dismiss the dialog; showMessage then replaces both texts in place.
        dialog.requireDialog().onBackPressed()
        dialog.showMessage("Paused", "Soon")
        assertTrue(dialog.requireDialog().isShowing)
        assertEquals(listOf("Paused", "Soon"), texts())
    }
}
