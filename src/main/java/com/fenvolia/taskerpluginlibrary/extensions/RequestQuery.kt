package com.fenvolia.taskerpluginlibrary.extensions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.fenvolia.taskerpluginlibrary.TaskerPluginProtocol
import com.fenvolia.taskerpluginlibrary.config.TaskerPluginConfig
import kotlin.random.Random

/**
 * Asks Tasker to query the events configured with this config activity. The update's fields go
 * along as pass-through data, and the event runner gets the update back when Tasker queries.
 */
fun Class<out TaskerPluginConfig<*>>.requestQuery(context: Context, update: Any? = null) {
    val data = Bundle()
    data.putInt(TaskerPluginProtocol.PASS_THROUGH_MESSAGE_ID, Random.nextInt(1, Int.MAX_VALUE))
    if (update != null) {
        TaskerPluginProtocol.write(update, data)
        data.putString(TaskerPluginProtocol.KEY_UPDATE_CLASS, update.javaClass.name)
    }
    context.sendBroadcast(
        Intent(TaskerPluginProtocol.ACTION_REQUEST_QUERY)
            .putExtra(TaskerPluginProtocol.EXTRA_ACTIVITY, name)
            .putExtra(TaskerPluginProtocol.EXTRA_PASS_THROUGH_DATA, data)
    )
}
