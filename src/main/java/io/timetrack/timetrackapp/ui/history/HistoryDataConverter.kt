/*
 * Turns a flat list of interval view models into dated sections for the history list. Both public
 * entry points cast every element to HistoryViewModel.IntervalViewModel, group the elements by
 * headerId and order sections by each header's first appearance. convert places each
 * occurrence-type entry under every non-occurrence interval whose [fromTime, toTime) range
 * contains the entry's fromTime, and shows only unmatched occurrences at the top level.
 * convertSimple keeps every entry flat. Occurrence items use the shared HH:mm formatter for their
 * start, end and interval text.
 */
package io.timetrack.timetrackapp.ui.history

import android.graphics.Bitmap
import io.timetrack.timetrackapp.ui.activities.HistoryViewModel
import io.timetrack.timetrackapp.ui.common.HistoryItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Konwertuje interwały na sekcje listy historii
 */
object HistoryDataConverter {

    /**
     * Created once with the default locale when the object initializes, so a later locale change
     * does not affect it.
     */
    private val timeFormatter = SimpleDateFormat("HH:mm", Locale.getDefault())
    
    @JvmStatic
    fun convert(
        intervals: List<Any?>?,
        iconProvider: ((Any) -> Bitmap?)? = null
    ): HistoryListData {
        // Null and empty input both return a list with no sections before any cast is tried.
        if (intervals.isNullOrEmpty()) {
            return HistoryListData(emptyList())
        }

        // An element that is not an IntervalViewModel, null included, throws here, so the input
        // must hold only these models.
        val typedIntervals = intervals.map { it as HistoryViewModel.IntervalViewModel }
        // Adapts the Any-typed provider to the typed model; a null provider leaves every item's
        // bitmap null.
        val provider: ((HistoryViewModel.IntervalViewModel) -> Bitmap?)? =
            iconProvider?.let { p -> { model -> p(model) } }

        // groupBy keeps input order inside each group, so the items in a section follow the input
        // order.
        val groupedIntervals = typedIntervals.groupBy { it.headerId }
        
        // distinctBy keeps the first interval for each headerId, which supplies the section's
        // title and duration; for example, headers A, B, A produce sections A then B.
        val uniqueHeaders = typedIntervals.distinctBy { it.headerId }
            .map { Triple(it.headerId, it.headerTitle, it.headerDuration) }
        
        val sections = uniqueHeaders.map { (headerId, headerTitle, headerDuration) ->
            val intervalsForThisDate = groupedIntervals[headerId] ?: emptyList()
            
            // Rozdziel na okresy i occurrences
            val allPeriods = intervalsForThisDate.filter { !(it.activityType?.isOccurrenceType() ?: false) }
            // A null activity type counts as a period here, not as an occurrence.
            val allOccurrences = intervalsForThisDate.filter { it.activityType?.isOccurrenceType() ?: false }
            
            val historyItems = ArrayList<HistoryItem>()
            
            // Iteruj przez wszystkie elementy w sekcji i dodawaj na odpowiedniej pozycji
            intervalsForThisDate.forEach { interval ->
                if (interval.activityType?.isOccurrenceType() == true) {
                    // Occurrence - dodaj tylko jeśli nie jest dzieckiem żadnego okresu
                    val isNestedInPeriod = findParentInterval(interval, allPeriods) != null
                    // For example, with a period from 10:00 to 11:00 and an occurrence at 10:30,
                    // the occurrence is skipped here and appears only nested under the period; an
                    // occurrence exactly at 11:00 stays at the top level because the end is
                    // exclusive.
                    if (!isNestedInPeriod) {
                        // To samotny occurrence - dodaj jako pojedynczy element
                        historyItems.add(convertToHistoryItem(interval, provider, isOccurrence = true))
                    }
                } else {
                    // Okres (i wszystkie typy inne niż occurrence) - dodaj z zagnieżdżonymi occurrences
                    val nestedOccurrences = findNestedOccurrences(interval, allOccurrences)
                    // Nested occurrences keep their input order. An occurrence that falls inside
                    // two overlapping periods is nested under both.
                    val parentItem = convertToHistoryItem(interval, provider, isOccurrence = false, nested = nestedOccurrences.map { convertToHistoryItem(it, provider, isOccurrence = true) })
                    historyItems.add(parentItem)
                }
            }
            
            // A missing header title or duration becomes an empty string.
            HistoryDateSection(
                date = headerTitle ?: "",
                totalDuration = headerDuration ?: "",
                activities = historyItems
            )
        }
        
        return HistoryListData(sections = sections)
    }

    @JvmStatic
    fun convertSimple(
        intervals: List<Any?>?,
        iconProvider: ((Any) -> Bitmap?)? = null
    ): HistoryListData {
        // Same empty-input rule as convert: null or empty input gives no sections.
        if (intervals.isNullOrEmpty()) {
            return HistoryListData(emptyList())
        }

        val typedIntervals = intervals.map { it as HistoryViewModel.IntervalViewModel }
        val provider: ((HistoryViewModel.IntervalViewModel) -> Bitmap?)? =
            iconProvider?.let { p -> { model -> p(model) } }

        val groupedIntervals = typedIntervals.groupBy { it.headerId }
        
        val uniqueHeaders = typedIntervals.distinctBy { it.headerId }
            .map { Triple(it.headerId, it.headerTitle, it.headerDuration) }
        
        val sections = uniqueHeaders.map { (headerId, headerTitle, headerDuration) ->
            val intervalsForThisDate = groupedIntervals[headerId] ?: emptyList()
            
            // Every interval becomes one top-level item with no nested list, so occurrences inside
            // periods stay flat and in input order.
            val activities = intervalsForThisDate.map { interval ->
                val isOccurrence = interval.activityType?.isOccurrenceType() == true
                // Only occurrences get a clock time; periods use their precomputed
                // formattedInterval text and empty start and end times.
                val formattedTime = if (isOccurrence) formatTime(interval.fromTime) else ""
                HistoryItem(
                    id = interval.id,
                    typeName = interval.type ?: "",
                    imageBitmap = provider?.invoke(interval),
                    formattedInterval = if (isOccurrence) formattedTime else (interval.formattedInterval ?: ""),
                    duration = interval.duration ?: "",
                    secondsDuration = interval.secondsDuration,
                    startTime = formattedTime,
                    endTime = formattedTime,
                    isOccurrence = isOccurrence,
                    comment = interval.comment,
                    tags = interval.tags ?: emptyList(),
                    occurrenceCount = 1
                )
            }
            
            HistoryDateSection(
                date = headerTitle ?: "",
                totalDuration = headerDuration ?: "",
                activities = activities
            )
        }
        
        return HistoryListData(sections = sections)
    }

    /**
     * Item mapping for convert; it matches the inline mapping in convertSimple and also carries
     * the nested list, with occurrenceCount fixed at 1.
     */
    private fun convertToHistoryItem(
        intervalViewModel: HistoryViewModel.IntervalViewModel,
        iconProvider: ((HistoryViewModel.IntervalViewModel) -> Bitmap?)?,
        isOccurrence: Boolean,
        nested: List<HistoryItem> = emptyList()
    ): HistoryItem {
        val formattedTime = if (isOccurrence) formatTime(intervalViewModel.fromTime) else ""
        return HistoryItem(
            id = intervalViewModel.id,
            typeName = intervalViewModel.type ?: "",
            imageBitmap = iconProvider?.invoke(intervalViewModel),
            formattedInterval = if (isOccurrence) formattedTime else (intervalViewModel.formattedInterval ?: ""),
            duration = intervalViewModel.duration ?: "",
            secondsDuration = intervalViewModel.secondsDuration,
            startTime = formattedTime,
            endTime = formattedTime,
            isOccurrence = isOccurrence,
            comment = intervalViewModel.comment,
            tags = intervalViewModel.tags ?: emptyList(),
            occurrenceCount = 1,
            nestedOccurrences = nested
        )
    }

    /**
     * Znajduje occurrences zagnieżdżone w okresie
     */
    private fun findNestedOccurrences(
        parentInterval: HistoryViewModel.IntervalViewModel,
        allOccurrences: List<HistoryViewModel.IntervalViewModel>
    ): List<HistoryViewModel.IntervalViewModel> {
        // The range is half-open: fromTime inclusive, toTime exclusive. Only the occurrence's
        // start is tested, so a period whose toTime is not after its fromTime contains nothing.
        return allOccurrences.filter { occurrence ->
            occurrence.fromTime >= parentInterval.fromTime && 
            occurrence.fromTime < parentInterval.toTime
        }
    }
    
    /**
     * Znajduje okres, który zawiera daną occurrence
     */
    private fun findParentInterval(
        occurrence: HistoryViewModel.IntervalViewModel,
        regularIntervals: List<HistoryViewModel.IntervalViewModel>
    ): HistoryViewModel.IntervalViewModel? {
        // Uses the same containment test as findNestedOccurrences, so an occurrence leaves the top
        // level exactly when at least one period nests it.
        return regularIntervals.firstOrNull { interval ->
            occurrence.fromTime >= interval.fromTime && 
            occurrence.fromTime < interval.toTime
        }
    }
    
    /**
     * Formatuje czas do HH:mm
     */
    private fun formatTime(timestamp: Long): String {
        // A zero or negative timestamp is treated as unset and gives an empty string instead of a
        // clock time.
        if (timestamp <= 0) return ""
        return timeFormatter.format(Date(timestamp))
    }
}
