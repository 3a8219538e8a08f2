/*
 * Binds a list of calendar Instance objects to rows that show a title, a from–to time range and an
 * icon. Rows are grouped under sticky day headers, keyed by the local start of each instance's
 * start date. The list is replaced as a whole through setInstancesList, and the caller must then
 * notify the adapter. Taps on a row hand the instance currently bound to that row to the
 * EventsClickListener.
 */
package io.timetrack.timetrackapp.ui.events;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.model.Instance;
import io.timetrack.timetrackapp.core.model.Type;
import io.timetrack.timetrackapp.utils.DateUtils;
import io.timetrack.timetrackapp.utils.ImageUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 *
 * The class date-logic is non-trivial.
 * Most Date objects hold the UTC time in milliseconds from Jan 1, 1970 until now.
 * But calculating e.g. the start of a day is relative to the timezone the user is currently in.
 *
 */
public class EventsAdapter extends RecyclerView.Adapter<EventsAdapter.EventsViewHolder> implements StickyRecyclerHeadersAdapter {

    private final Context context;
    private final EventsClickListener listener;
    /**
     * Starts empty so the item count is zero before the first load; the list passed in later is
     * stored as given, and a null list would make getItemCount throw.
     */
    private List<Instance> instancesList = new ArrayList<>();

    interface EventsClickListener {
        void onInstancePress(Instance item);
    }

    EventsAdapter(Context context, EventsClickListener listener) {
        this.context = context;
        this.listener = listener;
    }


    /**
     * Sets hour, minute, second and millisecond to zero in the device's default time zone, so the
     * result depends on where the user is.
     */
    private Date getStartOfDay(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        // The six-argument set leaves milliseconds unchanged, so they are cleared here; without
        // this, two instances on the same day could get header ids a few milliseconds apart and
        // show separate headers.
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /**
     * sticky headers!
     */
    @Override
    public long getHeaderId(int position) {
        // The bounds check returns -1 for positions outside the current list instead of throwing.
        if (position < instancesList.size()) {
            // Rows sharing a local day share an id: instances starting at 09:00 and at 17:30 on
            // the same date both map to that day's 00:00:00.000, so they fall under one header.
            return getStartOfDay(instancesList.get(position).getFrom()).getTime();
        }

        return -1;
    }

    /**
     * main recyclerview
     */
    @Override
    public int getItemCount() {
        return instancesList.size();
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header text uses the same position's start date as getHeaderId, so the label matches
        // its group.
        if (position < instancesList.size()) {
            Date d = instancesList.get(position).getFrom();
            CharSequence dstr = DateUtils.formatDayMonth(d);
            ((ViewHolder) holder).letter.setText(dstr);
        } else {
            System.out.print("");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.reports_row_header, parent, false);
        return new ViewHolder(view);
    }

    public void setInstancesList(List<Instance> instancesList) {
        // Only the reference is swapped; the existing rows stay on screen until
        // notifyDataSetChanged is called.
        this.instancesList = instancesList;
    }

    @Override
    public void onBindViewHolder(EventsAdapter.EventsViewHolder holder, int position) {
        holder.setup(instancesList.get(position));
    }

    @Override
    public EventsAdapter.EventsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.events_row, parent, false);
        return new EventsAdapter.EventsViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        final TextView letter;
        public ViewHolder(View view) {
            super(view);

            letter = (TextView) view.findViewById(R.id.reports_row_header_text);
        }
    }

    final class EventsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected TextView vName;
        protected TextView vInterval;
        protected ImageView vImageView;

        /**
         * Kept so onClick reports the instance bound most recently, because a recycled holder is
         * rebound to different rows.
         */
        protected Instance instance;

        EventsViewHolder(View view) {
            super(view);

            vName = (TextView) view.findViewById(R.id.events_row_text);
            vInterval = (TextView) view.findViewById(R.id.events_row_time);
            TextView vDuration = (TextView) view.findViewById(R.id.events_row_duration);
            vImageView = (ImageView) view.findViewById(R.id.events_row_image);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            listener.onInstancePress(instance);
        }

        public void setup(Instance instance) {
            this.instance = instance;

            vName.setText(instance.getTitle());
            CharSequence startStr = DateUtils.formatTime(context, instance.getFrom());
            CharSequence endStr = DateUtils.formatTime(context, instance.getTo());
            // Start and end are formatted separately and joined with " - ".
            vInterval.setText(startStr + " - " + endStr);

            // The type comes only from the instance's application event, if one exists; otherwise
            // type stays null.
            Type type =  (this.instance.getApplicationEvent() != null ) ? this.instance.getApplicationEvent().getType() : null;
            if (type == null) {
                // With no type, a circle shape tinted with the instance's calendar color stands in
                // as the icon.
                vImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.circle_s));
                vImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                vImageView.setColorFilter(this.instance.getCalendarColor());
            } else {
                vImageView.setImageDrawable(ImageUtils.getTypeImage(context, type));
                vImageView.setScaleType(ImageView.ScaleType.CENTER);
                // The tint is cleared because a recycled holder may still carry a calendar color
                // from an earlier row.
                vImageView.setColorFilter(null);
            }
        }
    }
}
