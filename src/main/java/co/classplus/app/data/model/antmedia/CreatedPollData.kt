/*
 * Poll payload: an optional question and options, each keyed by index with a mutable selection
 * flag.
 */
package co.classplus.app.data.model.antmedia

data class CreatedPollData(val question: String?, val optionList: List<OptionData>?)

data class OptionData(val index: Int, val text: String, var isSelected: Boolean = false)
