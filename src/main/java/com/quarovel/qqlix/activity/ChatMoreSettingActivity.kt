/*
 * Edits three string preferences: nickname, sex and whoami. setData copies each stored value, or
 * "" when unset, into its field. Save writes each field back trimmed, sets RESULT_OK and closes.
 * Back closes without a result.
 */
package com.quarovel.qqlix.activity

import android.view.View
import android.widget.EditText
import com.hfd.common.base.BaseActivity
import com.hfd.common.util.SPUtils
import com.quarovel.qqlix.R

/** Edits the nickname, sex and self-introduction the chat settings show; saving returns OK. */
class ChatMoreSettingActivity : BaseActivity() {
    /**
     * Maps each preference key to its field, so load and save walk the same pairs.
     */
    private val keys = mapOf("nickname" to R.id.et_nickname, "sex" to R.id.et_sex, "whoami" to R.id.et_whoami)

    override fun setLayout() = R.layout.activity_chat_more_setting

    override fun setView() {}

    override fun setData() {
        keys.forEach { (key, id) -> fvbi<EditText>(id).setText(SPUtils.getParam(key, "") as String) }
    }

    override fun setClick() {
        fvbi<View>(R.id.iv_back).setOnClickListener { finish() }
        fvbi<View>(R.id.tv_save).setOnClickListener {
            // Trimmed, so "  Amy " is stored as "Amy". An empty field stores "".
            keys.forEach { (key, id) -> SPUtils.setParam(key, fvbi<EditText>(id).text.toString().trim()) }
            setResult(RESULT_OK)
            finish()
        }
    }
}
