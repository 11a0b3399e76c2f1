package com.quarovel.qqlix.fragment

import com.google.android.material.switchmaterial.SwitchMaterial
import com.hfd.common.base.BaseFragment
import com.hfd.common.util.SPUtils
import com.quarovel.qqlix.R

/** The "mine" tab: the teenager switch, which stops chats from opening while it is on. */
class MineFragment : BaseFragment() {
    private lateinit var smTeenager: SwitchMaterial

    override fun setLayout() = R.layout.fragment_mine

    override fun initView() {
        smTeenager = fvbi(R.id.sm_teenager)
    }

    override fun initData() {
        smTeenager.isChecked = SPUtils.getParam("teenager", false) as Boolean
    }

    override fun initClick() {
        smTeenager.setOnCheckedChangeListener { _, isChecked -> SPUtils.setParam("teenager", isChecked) }
    }
}
