package com.quarovel.qqlix.jy.ext

import android.view.View

/** Fades the view in or out; a view already in the asked state is left alone. */
fun View.isShowWithAnim(show: Boolean) {
    if (show == (visibility == View.VISIBLE)) return
    animate().cancel()
    if (show) {
        alpha = 0f
        visibility = View.VISIBLE
        animate().alpha(1f).setDuration(200).start()
    } else {
        visibility = View.GONE
        alpha = 1f
    }
}
