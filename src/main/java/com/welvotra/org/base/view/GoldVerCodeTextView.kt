/*
 * Text button for requesting a verification code. It shows as enabled only when the stored phone
 * passes BaseStringUtils.checkIsPhone and no countdown is running. checkCanSend is called as the
 * phone changes, and checkSendClick runs the caller's send action only when both conditions hold.
 * startTimer shows a per-second countdown; endTimer, whether reached from onFinish or from
 * detaching, resets the label and checks the stored phone again.
 */
package com.welvotra.org.base.view

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.welvotra.org.R
import com.xx.base.org.util.BaseStringUtils

class GoldVerCodeTextView : AppCompatTextView {

    /**
     * Created on the first startTimer call and reused afterwards, so its duration stays at that
     * first call's times.
     */
    var timer:CountDownTimer? = null
    var isStart = false;
    var isCanSend = false;
    /**
     * Last number given to checkCanSend, checked again in endTimer.
     */
    var phone:String = ""

    constructor(context: Context) : super(context) {
        initView(context);
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context);
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context);
    }

    fun initView(context: Context){

    }

    fun checkSendClick(canSendCode:()->Unit){
        // For example, a valid number during a countdown has isStart true, so the callback is
        // skipped.
        if(isCanSend&&!isStart){
            canSendCode()
        }
    }

    fun checkCanSend(phone:String){
        this.phone = phone
        if(BaseStringUtils.checkIsPhone(phone)&&!isStart){
            isCanSend = true
            setTextColor(resources.getColor(R.color.text_click))
        }else{
            isCanSend = false
            setTextColor(resources.getColor(R.color.text_no_click))
        }
    }

    fun startTimer(times:Long){
        if(timer==null){
            // The duration in seconds becomes milliseconds with one tick per second, so times = 60
            // gives 60000 ms.
            timer = object : CountDownTimer(times*1000 , 1000) {

                override fun onTick(millisUntilFinished: Long) {
                    // Integer division truncates, so 59400 ms remaining shows as 59S.
                    text = "重新获取(${millisUntilFinished/1000}S)"
                }
                override fun onFinish() {
                    endTimer()
                }
            };
        }
        text = "重新获取(${times}S)"
        setTextColor(resources.getColor(R.color.text_no_click))
        // Cancelling before starting means a call during a running countdown restarts it from the
        // full duration.
        timer?.cancel()
        timer?.start()
        isStart = true
    }

    fun endTimer(){
        timer?.cancel()
        isStart = false
        text = "重新获取验证码"
        // Recomputes isCanSend and the text colour for the stored phone now that isStart is false.
        checkCanSend(phone)
    }

    override fun onDetachedFromWindow() {
        // Stops the timer when the view leaves the window, so no ticks keep updating it, and
        // resets its state.
        if(isStart){
            endTimer()
        }
        super.onDetachedFromWindow()
    }

}
