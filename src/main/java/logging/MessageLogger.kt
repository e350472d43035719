package logging

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.weltevo.base.data.LiveDataEvent

/** Shows a message to the user through the screen's message event, and logs it. */
object MessageLogger {
    private const val TAG = "Message"

    fun log(text: String, message: MutableLiveData<LiveDataEvent<String>>) {
        Log.i(TAG, text)
        message.postValue(LiveDataEvent(text))
    }
}
