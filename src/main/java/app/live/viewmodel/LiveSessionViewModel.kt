/*
 * Shared state between the live session and the polls UI. Inputs such as poll data, visibility,
 * timer and the ended flag are pushed in from outside. The panel then reports presence, open
 * state, the tag to close and the chosen answer through the setters below.
 */
package app.live.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.live.state.TimerState
import co.classplus.app.data.model.antmedia.CreatedPollData
import co.classplus.app.data.model.antmedia.OptionData

class LiveSessionViewModel : ViewModel() {
    // Set and read by the live session, which is not part of this code.
    val pollData = MutableLiveData<CreatedPollData?>()
    val sessionVisibility = MutableLiveData<Boolean?>()
    val timerState = MutableLiveData<TimerState?>()
    val sessionEnded = MutableLiveData(false)

    val pollPresent = MutableLiveData<Boolean>()
    val pollOpen = MutableLiveData<Boolean>()
    /**
     * Observed by LiveSessionActivity, which removes the fragment carrying this tag.
     */
    val closedPollTag = MutableLiveData<String>()
    val answer = MutableLiveData<OptionData>()

    fun setPollPresent(present: Boolean) { pollPresent.value = present }

    fun setPollOpen(open: Boolean) { pollOpen.value = open }

    fun closePoll(tag: String) { closedPollTag.value = tag }

    fun submitAnswer(option: OptionData) { answer.value = option }

    /**
     * Null or RemainingTime both leave the poll unlocked; only TimeOver locks it.
     */
    fun isPollLocked() = timerState.value is TimerState.TimeOver

    /**
     * Compares with true so a null value counts as not ended.
     */
    fun isSessionEnded() = sessionEnded.value == true
}
