/*
 * Hosts the polls panel as a tagged fragment over the content area. It closes that fragment
 * whenever the shared view model posts its tag.
 */
package app.live

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.live.polls.ui.PollsFragment
import app.live.viewmodel.LiveSessionViewModel

class LiveSessionActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on first creation: after recreation the fragment manager restores the fragment
        // itself, and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, PollsFragment.newInstance(), PollsFragment.TAG).commit()
        }
        // A posted tag that matches no fragment is ignored; a match is removed with an
        // asynchronous commit.
        ViewModelProvider(this).get(LiveSessionViewModel::class.java).closedPollTag.observe(this) { tag ->
            supportFragmentManager.findFragmentByTag(tag)?.let { supportFragmentManager.beginTransaction().remove(it).commit() }
        }
    }
}
