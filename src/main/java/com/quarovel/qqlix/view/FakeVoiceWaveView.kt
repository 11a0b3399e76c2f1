/*
 * Draws 12 white bars as fractions of the view height. start posts a runnable that re-randomises
 * the bars every 100 ms and reposts itself. stop removes that runnable and flattens every bar to
 * 0.2.
 */
package com.quarovel.qqlix.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.random.Random

/** Bars that wobble at random while started, standing for the voice level; still when stopped. */
class FakeVoiceWaveView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFFFFFFF.toInt() }
    private val levels = FloatArray(12) { 0.2f }
    var isRunning = false
        private set
    private val tick = object : Runnable {
        override fun run() {
            // Each level falls in [0.2, 1.0), so a bar is never shorter than a fifth of the
            // height.
            for (i in levels.indices) levels[i] = 0.2f + Random.nextFloat() * 0.8f
            invalidate()
            postDelayed(this, 100)
        }
    }

    fun start() {
        // Without this guard a second start would post a second tick chain and double the rate.
        if (isRunning) return
        isRunning = true
        post(tick)
    }

    fun stop() {
        isRunning = false
        removeCallbacks(tick)
        levels.fill(0.2f)
        invalidate()
    }

    override fun onDetachedFromWindow() {
        // Stopping on detach ends the self-reposting loop.
        stop()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        val slot = width / levels.size.toFloat()
        levels.forEachIndexed { i, level ->
            val h = height * level
            // Each bar fills the middle half of its slot and is centred vertically; a width of 240
            // gives a slot of 20, so bar 0 spans x 5 to 15.
            canvas.drawRect(i * slot + slot / 4, (height - h) / 2, i * slot + slot * 3 / 4, (height + h) / 2, paint)
        }
    }
}
