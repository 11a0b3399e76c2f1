package com.quarovel.qqlix.jy.base

import android.view.View
import com.hfd.common.base.BaseActivity
import java.lang.reflect.ParameterizedType

/**
 * Screen with a binding and a view model: the content view is bound through VB's static
 * bind(View), and the view model observes the screen's lifecycle from onCreate on.
 */
abstract class BaseMvvMActivity<VB : Any, VM : BaseViewModel> : BaseActivity() {
    lateinit var mBinding: VB
    @get:JvmName("viewModel")
    lateinit var mViewModel: VM
        private set

    abstract fun getMViewModel(): VM

    override fun setContentView(layoutResID: Int) {
        val root = layoutInflater.inflate(layoutResID, null)
        super.setContentView(root)
        val bindingClass = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<*>
        @Suppress("UNCHECKED_CAST")
        mBinding = bindingClass.getMethod("bind", View::class.java).invoke(null, root) as VB
        mViewModel = getMViewModel()
        lifecycle.addObserver(mViewModel)
    }
}
