/*
 * Poll countdown state: milliseconds still remaining, or time over.
 */
package app.live.state

sealed class TimerState {
    data class RemainingTime(val remainingMillis: Long) : TimerState()
    object TimeOver : TimerState()
}
