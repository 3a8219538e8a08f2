/*
 * Keeps a paired Wear OS watch in step with the phone through the Wearable Data, Message and
 * Capability clients. The phone builds a JSON snapshot of the visible types, the current
 * activities, recently stopped activity guids and the user's watch settings, and publishes it as a
 * data item at "/count". It publishes again whenever an EventBus log or type change arrives, a
 * watch becomes reachable, or the watch asks for it. In the other direction, messages from the
 * watch start, stop, pause or resume activities, request icons, or carry offline changes that
 * WatchMergeManager merges, and data items carry sync payloads and gzipped logs. The shared flags
 * hasWatch and apiAvailable decide whether update sends anything, and every send is handed to the
 * injected executor.
 */
package io.timetrack.timetrackapp.watch

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.content.FileProvider
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.gms.wearable.Asset
import com.google.android.gms.wearable.CapabilityClient
import com.google.android.gms.wearable.CapabilityInfo
import com.google.android.gms.wearable.DataClient
import com.google.android.gms.wearable.DataEvent
import com.google.android.gms.wearable.DataEventBuffer
import com.google.android.gms.wearable.DataItem
import com.google.android.gms.wearable.DataMapItem
import com.google.android.gms.wearable.MessageClient
import com.google.android.gms.wearable.MessageEvent
import com.google.android.gms.wearable.PutDataMapRequest
import com.google.android.gms.wearable.PutDataRequest
import com.google.android.gms.wearable.Wearable
import com.google.gson.Gson
import com.mixpanel.android.mpmetrics.MixpanelAPI
import io.timetrack.timetrackapp.core.managers.ActivityManager
import io.timetrack.timetrackapp.core.managers.TypeManager
import io.timetrack.timetrackapp.core.managers.UserManager
import io.timetrack.timetrackapp.core.managers.event.LogChangeEvent
import io.timetrack.timetrackapp.core.managers.event.TypeChangeEvent
import io.timetrack.timetrackapp.core.model.ActivityLog
import io.timetrack.timetrackapp.core.model.Group
import io.timetrack.timetrackapp.core.repository.SyncRepository
import io.timetrack.timetrackapp.utils.ImageUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.slf4j.LoggerFactory
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor
import java.util.zip.GZIPInputStream

/**
 * The three Wearable clients may be null. In that case no listeners are attached and sendData
 * returns early. hasWatch starts from the constructor value and is later changed by the node
 * query, capability events and any incoming message.
 */
@SuppressLint("VisibleForTests")
class WatchManager(
    private val dataClient: DataClient?,
    private val messageClient: MessageClient?,
    private val capabilityClient: CapabilityClient?,
    private val context: Context,
    val bus: EventBus,
    val activityManager: ActivityManager,
    val typeManager: TypeManager,
    private val syncRepository: SyncRepository,
    val executor: Executor,
    private var hasWatch: Boolean = false,
    private val userManager: UserManager,
    private val watchMergeManager: WatchMergeManager,
    private val mixpanelAPI: MixpanelAPI? = null,
    private val enabled: Boolean = true
) : DataClient.OnDataChangedListener, MessageClient.OnMessageReceivedListener, CapabilityClient.OnCapabilityChangedListener {

    /**
     * Set to false only when the startup connected-nodes query fails. This class never sets it
     * back to true, so from then on update and sendData do nothing for the life of this instance.
     */
    @Volatile
    private var apiAvailable = true

    companion object {
        /**
         * Builds an instance with no Wearable clients, hasWatch false and enabled false. Init then
         * only registers on the bus and logs, and every send path returns before doing any work.
         */
        fun disabled(context: Context, bus: EventBus, activityManager: ActivityManager, typeManager: TypeManager, syncRepository: SyncRepository, executor: Executor, userManager: UserManager, watchMergeManager: WatchMergeManager) =
            WatchManager(null, null, null, context, bus, activityManager, typeManager, syncRepository, executor, false, userManager, watchMergeManager, null, false)

        private val LOG = LoggerFactory.getLogger(WatchManager::class.java)
    }

    init {
        // Listeners are attached only when the manager is enabled and all three clients are
        // present; if any client is missing, none are attached.
        if (enabled && dataClient != null && messageClient != null && capabilityClient != null) {
            dataClient.addListener(this)
            messageClient.addListener(this)
            capabilityClient.addListener(this, Uri.parse("wear://"), CapabilityClient.FILTER_REACHABLE)
            // The node query is asynchronous, so update at the end of init may already have run
            // with the old hasWatch. For that reason this callback triggers its own send when it
            // finds a node.
            Wearable.getNodeClient(this.context).connectedNodes
                .addOnSuccessListener { nodes ->
                    LOG.info("init: connectedNodes=${nodes.size}, names=${nodes.map { it.displayName }}")
                    // This acts only on a false-to-true change, so a constructor value of true or
                    // an earlier capability event does not cause a second analytics call and a
                    // second send.
                    if (nodes.isNotEmpty() && !hasWatch) {
                        hasWatch = true
                        trackWatchUsed()
                        LOG.info("Watch already connected on start")
                        executor.execute { sendData() }
                    } else if (nodes.isEmpty()) {
                        LOG.info("No watch connected on start, will wait for capability event")
                    }
                }
                .addOnFailureListener { e -> LOG.warn("Failed to get connected nodes", e); apiAvailable = false }
        }
        // Registration happens even when disabled, so the change events still arrive, but the
        // enabled check in update turns them into no-ops.
        bus.register(this)
        if (enabled) {
            // Here hasWatch still holds the constructor value unless the node callback has already
            // run, so this sends only in that case.
            update()
        } else {
            LOG.info("WatchManager initialized, enabled=$enabled")
        }
    }

    /**
     * Recursively converts the type tree into watch Type objects, keeping the nesting through
     * children lists and parentId. Deleted or archived items are skipped at every level. A group
     * with no children is left out, but a group whose children are all filtered out still appears
     * with an empty list. Example: a root group with id 5 whose children are A (archived) and B
     * becomes one entry with parentId 0 and id 5, holding only B with parentId 5.
     */
    private fun convertTypesAndGroups(typesAndGroups: List<io.timetrack.timetrackapp.core.model.Type>, parentId: Int = 0): List<Type> {
        val output = mutableListOf<Type>()

        for (item in typesAndGroups) {
            if (item.isDeleted || item.isArchived) continue

            if (item is Group) {
                if (item.children.isNotEmpty()) {
                    // The children receive this group's id as their parentId.
                    val children = convertTypesAndGroups(item.children, item.id.toInt())
                    output.add(Type(
                        UUID.fromString(item.guid),
                        item.name!!,
                        item.color,
                        item.imageId!!,
                        true,
                        children,
                        parentId,
                        item.id.toInt(),
                        item.order
                    ))
                }
            } else {
                output.add(Type(
                    UUID.fromString(item.guid),
                    item.name!!,
                    item.color,
                    item.imageId!!,
                    false,
                    ArrayList(),
                    parentId,
                    item.id.toInt(),
                    item.order,
                    item.isOccurrenceType
                ))
            }
        }

        return output
    }

    /**
     * Collects everything the watch shows into one SyncData object and serializes it with Gson.
     */
    private fun getData(): String {
        val maxUpdated = syncRepository.lastUpdated()

        val types = convertTypesAndGroups(typeManager.findRoot())
        val activities = mutableListOf<Activity>()

        // Each current activity carries a flat copy of its type (not a group, no children) next to
        // the numeric type id. Millisecond times are divided by 1000, so a start of 1700000123456
        // ms is sent as 1700000123, and a missing start becomes 0.
        activities.addAll(activityManager.findCurrentActivities().map { activity ->
            val type = typeManager.findById(activity.typeId)
            val intervals = activity.intervals?.map { interval ->
                Interval(interval.guid!!, interval.from.time / 1000, interval.to.time / 1000)
            } ?: emptyList()

            Activity(
                activity.id,
                activity.guid!!,
                Type(
                    UUID.fromString(type.guid),
                    type.name!!,
                    type.color,
                    type.imageId!!,
                    false,
                    ArrayList()
                ),
                type.id.toInt(),
                0,
                (activity.start?.time ?: 0) / 1000,
                activity.modifiedDate,
                when (activity.state) {
                    // State codes sent to the watch are RUNNING as 1, PAUSED as 2, and any other
                    // state as 0.
                    ActivityLog.ActivityLogState.RUNNING -> 1
                    ActivityLog.ActivityLogState.PAUSED -> 2
                    else -> 0
                },
                intervals
            )
        })

        val finishedActivities = mutableListOf<String>()
        try {
            // Only the last 10 activities are checked, with empty filter lists, and only STOPPED
            // ones are reported by guid. If this lookup throws, just the stopped list is lost and
            // the rest of the snapshot is still sent.
            val lastActivities = activityManager.findLastActivities(emptyList(), emptyList(), 10)
            for (activity in lastActivities) {
                if (activity.state == ActivityLog.ActivityLogState.STOPPED) {
                    finishedActivities.add(activity.guid!!)
                }
            }
        } catch (e: Exception) {
            LOG.warn("Failed to get finished activities", e)
        }

        // With no current user or no settings, the defaults apply: icons, type names and
        // warn-on-start are true, and the rest are false or 0. Enum settings are sent as ordinals,
        // so reordering those enums changes the numbers the watch receives.
        val user = userManager.currentUser()
        val settings = user?.settings
        val confirmOnStartStop = settings?.isWarnOnStartStopPause ?: false
        val actionOnStart = settings?.actionOnStart?.ordinal ?: 0
        val minDuration = settings?.minDuration ?: 0
        val primaryTimer = settings?.primaryTimer?.ordinal ?: 0
        val watchShowIcons = settings?.isWatchShowIcons ?: true
        val watchGridLayout = settings?.isWatchGridLayout ?: false
        val watchShowTypeNames = settings?.isWatchShowTypeNames ?: true
        val watchWarnOnStart = settings?.isWatchWarnOnStart ?: true
        val watchLoggingEnabled = settings?.isWatchLoggingEnabled ?: false

        // A new correlation id is made for each snapshot and placed in the payload. Its first 8
        // characters tag the log lines below, so a phone log entry can be matched to a payload.
        val correlationId = UUID.randomUUID().toString()
        val shortCid = correlationId.take(8)
        LOG.info("[cid=$shortCid] getData: types=${types.size}, activities=${activities.size}, stopped=${finishedActivities.size}, maxUpdated=$maxUpdated")
        activities.forEach { activity ->
            LOG.info("[cid=$shortCid]   activity: guid=${activity.guid.take(8)}, state=${activity.state}, typeId=${activity.typeId}")
        }
        if (finishedActivities.isNotEmpty()) {
            LOG.info("[cid=$shortCid]   stopped: ${finishedActivities.map { it.take(8) }}")
        }

        // The arguments are positional and must follow the SyncData constructor order; maxUpdated
        // is passed in two positions.
        val syncData = SyncData(types, activities, maxUpdated, finishedActivities, maxUpdated, correlationId, confirmOnStartStop, actionOnStart, minDuration, primaryTimer, watchShowIcons, watchGridLayout, watchShowTypeNames, watchWarnOnStart, watchLoggingEnabled)
        return Gson().toJson(syncData)
    }

    /**
     * For each requested icon, this renders a bitmap, shrinks it if needed, encodes it as WebP and
     * publishes it as its own data item. Any exception outside the per-type lookup ends the loop,
     * so the icons after it are not sent.
     */
    private fun handleGetImages(data: String, nodeId: String) {
        try {
            val imageRequest = Gson().fromJson(data, ImageRequest::class.java)
            val bitmaps = mutableListOf<Pair<String, Int>>()

            for (iconRequest in imageRequest.icons) {
                // A positive typeId uses the stored type's image. If that lookup throws, or the id
                // is zero or negative, the bitmap is rendered from the requested icon name and
                // color.
                val bitmap = if (iconRequest.typeId > 0) {
                    try {
                        val type = typeManager.findById(iconRequest.typeId.toLong())
                        ImageUtils.getTypeBitmap(context, type)
                    } catch (e: Exception) {
                        LOG.warn("Type not found for typeId=${iconRequest.typeId}, falling back to icon name")
                        ImageUtils.getTypeBitmap(context, iconRequest.icon, iconRequest.color)
                    }
                } else {
                    ImageUtils.getTypeBitmap(context, iconRequest.icon, iconRequest.color)
                }

                if (bitmap != null) {
                    // If either side exceeds 48, the bitmap is scaled to exactly 48x48 without
                    // keeping its aspect ratio, so 96x64 becomes 48x48. A 40x40 bitmap is left as
                    // it is.
                    val resized = if (bitmap.width > 48 || bitmap.height > 48) {
                        Bitmap.createScaledBitmap(bitmap, 48, 48, true)
                    } else {
                        bitmap
                    }

                    val baos = ByteArrayOutputStream()
                    @Suppress("DEPRECATION")
                    resized.compress(Bitmap.CompressFormat.WEBP, 80, baos)
                    val imageBytes = baos.toByteArray()

                    // The path key combines icon and color, so one icon in two colors uses two
                    // paths. Repeating the same pair reuses the path, and the timestamp changes
                    // the item so it is delivered again.
                    val cacheKey = "${iconRequest.icon}_${iconRequest.color}"
                    // Send to watch via DataClient asset
                    val asset = Asset.createFromBytes(imageBytes)
                    val assetDataItem = PutDataMapRequest.create("/image/$cacheKey")
                    assetDataItem.dataMap.putAsset("image", asset)
                    assetDataItem.dataMap.putString("icon", iconRequest.icon)
                    assetDataItem.dataMap.putInt("color", iconRequest.color)
                    assetDataItem.dataMap.putLong("timestamp", System.currentTimeMillis())
                    val request = assetDataItem.asPutDataRequest().setUrgent()
                    // The put task is not awaited, so the log line below records a queued request,
                    // not a confirmed delivery.
                    dataClient?.putDataItem(request)

                    LOG.info("handleGetImages: sent image ${iconRequest.icon}")
                }
            }
        } catch (e: Exception) {
            LOG.error("Failed to handle get images", e)
        }
    }

    /**
     * Merges activities sent from the watch under the payload's messageId. When the merge returns
     * true, a fresh snapshot is pushed back so the watch sees the merged result. A parse or merge
     * failure is logged and dropped.
     */
    private fun handleSyncData(dataString: String) {
        try {
            val payload = Gson().fromJson(dataString, WatchSyncPayload::class.java)
            LOG.info("handleSyncData: messageId=${payload.messageId.take(8)}, activities=${payload.data.activities.size}")
            val result = watchMergeManager.processSyncData(payload.data.activities, payload.messageId)
            LOG.info("handleSyncData: processed=$result")
            if (result) {
                executor.execute { sendData() }
            }
        } catch (e: Exception) {
            LOG.error("Failed to handle sync data", e)
        }
    }

    /**
     * Runs on the executor because Tasks.await blocks, and it throws if called on the main thread.
     * The asset bytes are gunzipped and decoded as text.
     */
    private fun handleWatchLogAsset(asset: Asset) {
        try {
            val assetDescriptor = dataClient?.getFdForAsset(asset) ?: return
            val inputStream = Tasks.await(assetDescriptor).inputStream ?: return
            val bytes = inputStream.use { it.readBytes() }
            val logs = GZIPInputStream(ByteArrayInputStream(bytes)).bufferedReader().readText()
            handleWatchLogs(logs)
        } catch (e: Exception) {
            LOG.error("handleWatchLogAsset: failed", e)
        }
    }

    private fun handleWatchLogs(logs: String) {
        try {
            // Each log is written to its own file under the cache directory, named by the current
            // millisecond.
            val logDir = File(context.cacheDir, "watch_logs")
            logDir.mkdirs()
            val logFile = File(logDir, "watch_log_${System.currentTimeMillis()}.txt")
            logFile.writeText(logs)
            LOG.info("Watch logs saved to ${logFile.absolutePath} (${logs.length} chars)")

            // The authority must match a FileProvider declared for this path, otherwise
            // getUriForFile throws and the error is only logged.
            val uri = FileProvider.getUriForFile(context, "${context.packageName}.provider", logFile)
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_STREAM, uri)
                putExtra(Intent.EXTRA_SUBJECT, "Watch Logs - aTimeLogger")
                putExtra(Intent.EXTRA_TEXT, "Watch logs attached")
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // NEW_TASK is needed because the context may not be an Activity. The chooser below
                // sets the flag again because it is a separate intent.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(Intent.createChooser(shareIntent, "Send watch logs").apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        } catch (e: Exception) {
            LOG.error("Failed to handle watch logs", e)
        }
    }

    /**
     * Sets a people property on Mixpanel; when no Mixpanel instance was given, nothing happens.
     */
    private fun trackWatchUsed() {
        try {
            mixpanelAPI?.people?.set("hasUsedWatch", true)
        } catch (e: Exception) {
            LOG.warn("Failed to track hasUsedWatch", e)
        }
    }

    /**
     * Any change to the activity log triggers a full resend through update.
     */
    @Subscribe
    fun onLogChange(event: LogChangeEvent) {
        update()
    }

    /**
     * Type edits also trigger a full resend, because the snapshot includes the whole type tree.
     */
    @Subscribe
    fun onTypeChange(event: TypeChangeEvent) {
        update()
    }

    /**
     * Sends only when enabled, when the API has not failed, and when a watch is known to be
     * present.
     */
    private fun update() {
        if (enabled && apiAvailable) {
            if (hasWatch) {
                executor.execute { sendData() }
            } else {
                LOG.info("No watch connected")
            }
        }
    }

    /**
     * hasWatch follows whether any node is reachable. Only a change from none to some sends data;
     * a disconnect is just logged.
     */
    override fun onCapabilityChanged(capabilityInfo: CapabilityInfo) {
        val connectedNodes = capabilityInfo.nodes
        LOG.info("onCapabilityChanged: nodes=${connectedNodes.size}, names=${connectedNodes.map { it.displayName }}")
        val hadWatch = hasWatch
        hasWatch = !connectedNodes.isEmpty()

        if (hasWatch && !hadWatch) {
            trackWatchUsed()
            LOG.info("Watch connected")
            update()
        } else if (!hasWatch && hadWatch) {
            LOG.info("Watch disconnected")
        }
    }

    /**
     * Only TYPE_CHANGED events are handled. An item missing its payload or asset is skipped with
     * continue while the rest of the buffer is still processed. Sync payloads are merged inline,
     * and logs go to the executor.
     */
    override fun onDataChanged(dataEvents: DataEventBuffer) {
        for (event in dataEvents) {
            LOG.info("Event of type " + event.type + ", item: " + event.dataItem)

            if (event.type == DataEvent.TYPE_CHANGED) {
                when (event.dataItem.uri.path) {
                    "/watch-sync" -> {
                        val dataMap = DataMapItem.fromDataItem(event.dataItem).dataMap
                        val dataString = dataMap.getString("payload") ?: continue
                        handleSyncData(dataString)
                    }
                    "/watchLogs" -> {
                        val dataMap = DataMapItem.fromDataItem(event.dataItem).dataMap
                        val asset = dataMap.getAsset("logs") ?: continue
                        executor.execute { handleWatchLogAsset(asset) }
                    }
                }
            }
        }
    }

    override fun onMessageReceived(messageEvent: MessageEvent) {
        LOG.info("onMessageReceived: path=${messageEvent.path}, size=${messageEvent.data.size}")
        // Any message marks the watch as present even before a capability event reports it, and
        // analytics is recorded only on the first one.
        if (!hasWatch) {
            trackWatchUsed()
        }
        hasWatch = true
        when (messageEvent.path) {
            "/refresh" -> {
                // Goes through update, so it obeys the enabled, apiAvailable and hasWatch checks.
                onLogChange(LogChangeEvent())
            }
            "/getData" -> {
                // Calls sendData directly, which still checks enabled, apiAvailable and the data
                // client.
                executor.execute { sendData() }
            }
            "/syncData" -> {
                // Unlike image requests, this merge runs on the listener's calling thread, not on
                // the executor.
                val dataString = String(messageEvent.data)
                LOG.info("Watch sync data received (${messageEvent.data.size} bytes)")
                handleSyncData(dataString)
            }
            "/getImages" -> {
                val data = String(messageEvent.data)
                executor.execute {
                    handleGetImages(data, messageEvent.sourceNodeId)
                }
            }
            "/start" -> {
                // The payload is the type guid as text. Starting a group is ignored.
                val uuid = String(messageEvent.data)
                val type = typeManager.findByGuid(uuid)
                if (type !is Group) {
                    activityManager.start(type.id, "")
                }
            }
            "/stop" -> {
                // The payload must be a decimal activity id; a non-numeric one makes toLong throw,
                // and nothing in this method catches it.
                val id = String(messageEvent.data)
                val current = activityManager.findById(id.toLong())
                activityManager.stop(current, "")
            }
            "/pause" -> {
                val id = String(messageEvent.data)
                val current = activityManager.findById(id.toLong())
                activityManager.pause(current, "")
            }
            "/resume" -> {
                val id = String(messageEvent.data)
                val current = activityManager.findById(id.toLong())
                activityManager.resume(current, "")
            }
        }
    }

    /**
     * Publishes the snapshot at "/count". The current-millisecond timestamp makes each item
     * differ, so the watch is notified even when the snapshot itself has not changed. This method
     * does not check hasWatch.
     */
    fun sendData() {
        if (!enabled) return
        if (!apiAvailable) return
        if (dataClient == null) { LOG.warn("sendData: dataClient is null, skipping"); return }
        try {
            val count = getData()
            LOG.info("sendData: payload ${count.length} chars")
            val putRequest: PutDataRequest = PutDataMapRequest.create("/count").run {
                dataMap.putString("data", count)
                dataMap.putLong("timestamp", System.currentTimeMillis())
                asPutDataRequest().setUrgent()
            }
            val task: Task<DataItem> = dataClient.putDataItem(putRequest)
            task.addOnSuccessListener { dataItem ->
                LOG.info("sendData: putDataItem success, uri=${dataItem.uri}")
            }.addOnFailureListener { e ->
                LOG.error("sendData: putDataItem failed", e)
            }
        } catch (e: CancellationException) {
            LOG.warn("sendData cancelled")
            throw e
        } catch (e: Exception) {
            LOG.error("Failed to send data, likely disconnected", e)
        }
    }
}
