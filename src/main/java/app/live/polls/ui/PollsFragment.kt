/*
 * Shows the live session's current poll and keeps it in step with an activity-scoped
 * LiveSessionViewModel. Observers for poll data, session visibility and timer state are attached
 * to viewLifecycleOwner, so they stop when the view is destroyed. Poll data switches the screen
 * between the empty "no poll" view and the poll card with its options. Taps on options come back
 * from PollOptionAdapter through onOptionSelected, which passes the answer on to the view model.
 */
package app.live.polls.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import co.classplus.app.R
import co.classplus.app.data.model.antmedia.CreatedPollData
import co.classplus.app.data.model.antmedia.OptionData
import app.databinding.PollsBinding
import app.live.state.TimerState
import app.live.polls.adapter.PollOptionAdapter
import app.live.viewmodel.LiveSessionViewModel
import app.ui.utils.ViewUtils
import app.utils.DimenUtils
import androidx.core.content.ContextCompat

class PollsFragment : Fragment() {
    companion object {
        val TAG: String = PollsFragment::class.java.simpleName

        fun newInstance() = PollsFragment()
    }

    private var _binding: PollsBinding? = null
    private val binding get() = _binding!!

    private lateinit var mLiveSessionViewModel: LiveSessionViewModel
    /**
     * The adapter is a field, so it outlives view recreation, and each new view reattaches it in
     * bindPoll.
     */
    private val adapter by lazy {
        PollOptionAdapter(::onOptionSelected)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Using the activity as the owner gives this fragment the same view model instance as the
        // rest of the activity.
        mLiveSessionViewModel = ViewModelProvider(requireActivity()).get(LiveSessionViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = PollsBinding.inflate(inflater, container, false)
        setupListeners()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun setupListeners() {
        binding.closePollBtn.setOnClickListener { onClosePollClick(it) }
        // The empty state shows until the first poll value arrives.
        ViewUtils.show(binding.noPoll)
    }

    private fun observeViewModel() {
        mLiveSessionViewModel.pollData.observe(viewLifecycleOwner) {
            handlePollData(it)
        }

        mLiveSessionViewModel.sessionVisibility.observe(viewLifecycleOwner) { isSessionEnded ->
            applySessionVisibility(isSessionEnded)
        }

        mLiveSessionViewModel.timerState.observe(viewLifecycleOwner) { state ->
            updateTimer(state)
        }
    }

    private fun handlePollData(data: CreatedPollData?) {
        // Presence is reported on every emission, so a null value clears the flag.
        mLiveSessionViewModel.setPollPresent(data != null)
        data?.let {
            bindPoll(it)
        } ?: run {
            ViewUtils.show(binding.noPoll)
            ViewUtils.hide(binding.mainLayout)
        }
    }


    // Only adjusts the card while the view model does not report the session as ended
    private fun applySessionVisibility(isSessionEnded: Boolean?) {
        // The isAdded check stops a late emission from touching a detached fragment.
        if (!isAdded || mLiveSessionViewModel.isSessionEnded()) {
            return
        }

        if (isSessionEnded == true) {
            binding.closePollBtn.visibility = View.GONE
            binding.pollFooter.visibility = View.GONE
            binding.pollHint.visibility = View.GONE
            // Clearing the rounded drawable first leaves a flat white card once the session has
            // ended.
            binding.pollCard.setBackgroundResource(0)
            binding.pollCard.setBackgroundColor(resources.getColor(R.color.white))
        } else {
            binding.closePollBtn.visibility = View.VISIBLE
            binding.pollFooter.visibility = View.VISIBLE
            binding.pollHint.visibility = View.VISIBLE
            binding.pollCard.setBackgroundResource(R.drawable.less_rounded_corners)
        }
    }

    private fun updateTimer(state: TimerState?) {
        when (state) {
            is TimerState.RemainingTime -> {
                // The remaining milliseconds are divided by 1000 to get seconds, so 65000 is shown
                // as 65.
                binding.timerTv.text = getString(R.string.time_left_poll,state.remainingMillis/1000)
                // Copying the title's colours undoes the red colour that TimeOver set.
                binding.timerTv.setTextColor(binding.titleTv.textColors)
            }
            is TimerState.TimeOver -> {
                binding.timerTv.apply {
                    text = getString(R.string.time_over_poll)
                    setTextColor(ContextCompat.getColor(requireContext(), R.color.color_FF4058))
                }
            }
            else -> {

            }
        }
    }

    private fun onClosePollClick(view: View) {
        // The view model hears about the close even when the fragment is detached, but setPollOpen
        // runs only while the fragment is added.
        mLiveSessionViewModel.closePoll(TAG)
        if(!isAdded){
            return
        }
        mLiveSessionViewModel.setPollOpen(false)
    }

    private fun onOptionSelected(option: OptionData) {
        // While the poll is unlocked, only the option whose index matches is marked selected. The
        // items are changed in place, so the adapter is fully refreshed. The answer is submitted
        // whether or not the poll is locked.
        if (!mLiveSessionViewModel.isPollLocked()) {
            adapter.currentList.forEach { opt ->
                opt.isSelected = (opt.index == option.index)
            }
            adapter.notifyDataSetChanged()
        }
        mLiveSessionViewModel.submitAnswer(option)
    }

    private fun setQuestionMargins(start: Int, top: Int) {
        val params = binding.questionTv.layoutParams as ViewGroup.MarginLayoutParams
        // This changes the view's existing params, setting the start and top margins and forcing
        // the end and bottom margins to 0.
        params.setMargins(start, top, 0, 0)
    }

    private fun bindPoll(pollData: CreatedPollData) {
        ViewUtils.hide(binding.noPoll)
        ViewUtils.show(binding.mainLayout)
        // The layout mode comes from the adapter, not from pollData. In answer mode the question
        // gets an outline with 15dp and 16dp margins, and in result mode it has no background and
        // zero margins.
        if (adapter.isAnswerable()) {
            binding.titleTv.text = getString(R.string.please_select_your_answer)
            binding.questionTv.background = ContextCompat.getDrawable(
                requireContext(), R.drawable.shape_rectangle_filled_white_outline_black_r16
            )
            setQuestionMargins(DimenUtils.dpToPx(15f), DimenUtils.dpToPx(16f))
        } else {
            binding.titleTv.text = getString(R.string.poll_result)
            binding.questionTv.background = null
            setQuestionMargins(DimenUtils.dpToPx(0f), DimenUtils.dpToPx(0f))
        }

        if (pollData.question.isNullOrBlank()) ViewUtils.hide(binding.questionTv)
        else {
            ViewUtils.show(binding.questionTv)
            binding.questionTv.text = String.format(getString(R.string.question_str),pollData.question)
        }

        binding.optionsRv.adapter = adapter
        // Options are sorted by index, so indexes 2, 0, 1 are shown as 0, 1, 2. A null list is
        // submitted as null.
        adapter.submitList(pollData.optionList?.sortedBy { it.index })
    }

    fun setResultsMode(isResultsMode: Boolean) {
        // Only the adapter changes here; the title and question styling update on the next
        // bindPoll.
        adapter.setResultsMode(isResultsMode)
    }


}
