package com.quarovel.qqlix.jy.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.DefaultLifecycleObserver

/** View model that follows its screen's lifecycle; the screen's back button calls onClickBack. */
open class BaseViewModel(application: Application) : AndroidViewModel(application), DefaultLifecycleObserver {
    open fun onClickBack() {}
}
