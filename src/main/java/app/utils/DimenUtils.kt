/*
 * Converts dp to whole pixels by system density; for example, 3dp at density 1.5 gives 4.
 */
package app.utils

import android.content.res.Resources

object DimenUtils {
    fun dpToPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()
}
