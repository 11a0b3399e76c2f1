package com.quarovel.qqlix.fragment

import com.hfd.common.base.BaseFragment
import com.quarovel.qqlix.R

/** The FM tab: a plain page. */
class FMFragment : BaseFragment() {
    override fun setLayout() = R.layout.fragment_fm

    override fun initView() {}

    override fun initData() {}

    override fun initClick() {}
}
