/*
 * Displays an mm:ss countdown and turns into a red timeout banner when time runs out. start builds
 * a CountDownTimer that ticks every second. Each tick formats the remaining milliseconds into the
 * middle text view and passes the value to the listener. On finish the timeout UI is applied
 * before the listener's onEnd is called. The text views are found in the layout inflated during
 * init.
 */
package com.cydetec.link.platform.contract.view

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.cydetec.link.platform.R

class PayCountDownView @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet) :
    LinearLayout(mContext, attrs) {

    private var mCountDownTimer: CountDownTimer? = null
    private var mOnCountDownEndListener: OnCountdownEndListener? = null

    private val mTvPreText by lazy { findViewById<TextView>(R.id.tv_pre_text) }
    private val mTvCountdownTimer by lazy { findViewById<TextView>(R.id.tv_count_down_timer) }
    private val mTvLastText by lazy { findViewById<TextView>(R.id.tv_last_text) }

    init {
        initView()
    }

    fun start(remainTime: Long) {
        // A zero or negative time returns early and leaves any running timer and the current text
        // untouched.
        if (remainTime <= 0L) {
            return
        }
        // Cancelling the previous timer stops two timers from writing to the same view.
        mCountDownTimer?.cancel()
        mCountDownTimer = null
        mCountDownTimer = object : CountDownTimer(remainTime, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                updateRemainTime(millisUntilFinished)
                mOnCountDownEndListener?.onTick(millisUntilFinished)
            }

            override fun onFinish() {
                changeTimeoutUI()
                mOnCountDownEndListener?.onEnd()
            }
        }
        mCountDownTimer?.start()
    }


    private fun changeTimeoutUI() {
        mTvPreText.visibility = View.GONE
        mTvLastText.visibility = View.GONE
        mTvCountdownTimer.text = this.resources.getString(R.string.pl_pay_timeout)
        mTvCountdownTimer.layout
        mTvCountdownTimer.setTextColor(this.resources.getColor(R.color.white))
        setBackgroundResource(R.color.color_FA3F3F)
        val params = mTvCountdownTimer.layoutParams as LayoutParams
        // The full width lets the timeout text fill the row once the text on either side is gone.
        params.width = LayoutParams.MATCH_PARENT
        mTvCountdownTimer.layoutParams = params
    }

    /**
     * CountDownTimer.cancel does not call onFinish, so neither the timeout UI nor onEnd follows.
     */
    fun cancel() {
        mCountDownTimer?.cancel()
    }

    fun initView() {
        inflate(mContext, R.layout.pl_pay_count_down_view, this)
    }

    /**
     * The argument is in milliseconds. For example, 125000 gives 2 minutes and 5 seconds, shown as
     * "02:05", and 600000 gives "10:00".
     */
    private fun updateRemainTime(countdownSecond: Long) {
        val tempCountdownSecond = countdownSecond / (60 * 1000)
        val remainTimeMinute =
            if (tempCountdownSecond >= 10) tempCountdownSecond.toInt()
                .toString() else "0${tempCountdownSecond.toInt()}"

        val tempSecond =
            (countdownSecond % (60 * 1000)) / 1000
        val remainTimeSeconds =
            if (tempSecond < 10) "0$tempSecond" else tempSecond.toString()
        mTvCountdownTimer.text = "$remainTimeMinute:$remainTimeSeconds"
    }

    fun setOnCountdownEndListener(onCountDownEndListener: OnCountdownEndListener) {
        mOnCountDownEndListener = onCountDownEndListener
    }

    interface OnCountdownEndListener {
        fun onEnd()
        fun onTick(millisUntilFinished: Long)
    }
}
