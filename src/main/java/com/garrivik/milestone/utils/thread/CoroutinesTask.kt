package com.garrivik.milestone.utils.thread

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A background task in the shape of AsyncTask, run on coroutines: onPreExecute on the main
 * thread, doInBackground on an IO thread, then onPostExecute on the main thread.
 * publishProgress hands values to onProgressUpdate on the main thread. cancel only marks the task:
 * doInBackground still finishes and onPostExecute still runs, and checks isCancelled itself.
 */
abstract class CoroutinesTask<Params, Progress, Result> {

    @Volatile
    var isCancelled: Boolean = false
        private set

    protected open fun onPreExecute() {}

    protected abstract fun doInBackground(vararg params: Params): Result

    protected open fun onPostExecute(result: Result) {}

    protected open fun onProgressUpdate(vararg values: Progress) {}

    fun execute(vararg params: Params) {
        GlobalScope.launch(Dispatchers.Main) {
            onPreExecute()
            val result = withContext(Dispatchers.IO) { doInBackground(*params) }
            onPostExecute(result)
        }
    }

    protected fun publishProgress(vararg values: Progress) {
        GlobalScope.launch(Dispatchers.Main) { onProgressUpdate(*values) }
    }

    fun cancel(mayInterruptIfRunning: Boolean) {
        isCancelled = true
    }
}
