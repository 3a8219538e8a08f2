/*
 * Shows at most one card in a RecyclerView: the view model's current pomodoro, or nothing when
 * there is none. onCreateViewHolder builds a single holder, caches it and wires its buttons to
 * view model actions, and onBindViewHolder fills that holder from the current pomodoro.
 * processTimerEvent is an EventBus subscriber on the main thread that refreshes the cached holder
 * on each timer event, so it only receives events once the adapter is registered on a bus. The
 * holder's updateTimer draws millisecond progress on a donut and rebuilds the buttons only when
 * the phase or the allowed actions change.
 */
package io.timetrack.timetrackapp.ui.activities;

import android.content.Context;
import android.content.res.Resources;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.github.lzyzsd.circleprogress.DonutProgress;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.model.ActivityLogInterval;
import io.timetrack.timetrackapp.core.model.Pomodoro;
import io.timetrack.timetrackapp.ui.common.PomodoroTimerEvent;
import io.timetrack.timetrackapp.utils.ContextUtils;
import io.timetrack.timetrackapp.utils.DateUtils;
import io.timetrack.timetrackapp.utils.ImageUtils;

import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class PomodoroAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private final static Logger LOG = LoggerFactory.getLogger(PomodoroAdapter.class);

  private final Context context;
  private final PomodoroViewModel viewModel;
  /**
   * The cached holder is shared by onCreateViewHolder and processTimerEvent. It stays null until
   * the first view is created, so timer events do nothing before then.
   */
  private PomorodoViewHolder pomorodoViewHolder;

  public PomodoroAdapter(Context context, PomodoroViewModel viewModel) {
    this.context = context;
    this.viewModel = viewModel;
  }

  @Override
  public int getItemCount() {
    // The count is always 0 or 1, because only the current pomodoro is listed.
    if(viewModel.getCurrentPomodoro() != null) {
      return 1;
    }

    return 0;
  }

  @Override
  public int getItemViewType(int position) {
    // Every position reports type 3, which is the only case onBindViewHolder handles.
    return 3;
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    // This cast assumes a StaggeredGridLayoutManager; layout params of any other kind would throw
    // ClassCastException here.
    var params = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();

    switch (holder.getItemViewType()) {
      case 3 -> {
        var holderInst = (PomorodoViewHolder) holder;
        var item = viewModel.getCurrentPomodoro();
        // If the current pomodoro has become null since the count was taken, the holder keeps its
        // old content but still spans the full width.
        if(item != null) {
          holderInst.setupWithPomodoro(item, viewModel.getCompletedText(), context);
        }

        params.setFullSpan(true);
        holder.itemView.setLayoutParams(params);
      }
    }
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

    var root = LayoutInflater.from(parent.getContext()).inflate(R.layout.pomodoro_item, parent, false);

    // A single holder is reused for the only item this adapter shows
    if(pomorodoViewHolder == null) {
      pomorodoViewHolder = new PomorodoViewHolder(root);
      // The listeners are attached only once, when the holder is first built, and forward each
      // press to the view model. Tapping the elapsed chronometer triggers editing.
      pomorodoViewHolder.vResumeButton.setOnClickListener(view -> viewModel.pressedResume());
      pomorodoViewHolder.vQuitButton.setOnClickListener(view -> viewModel.pressedQuit());
      pomorodoViewHolder.vBreakButton.setOnClickListener(view -> viewModel.pressedBreak());
      pomorodoViewHolder.vResetButton.setOnClickListener(view -> viewModel.pressedReset());
      pomorodoViewHolder.vStartNewButton.setOnClickListener(view -> viewModel.pressedStartNew());
      pomorodoViewHolder.vChronometer.setOnClickListener(view -> viewModel.pressedEdit());
    }

    return pomorodoViewHolder;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void processTimerEvent(PomodoroTimerEvent event) {
    if(pomorodoViewHolder != null) {
      // Events that arrive while no pomodoro is active leave the card frozen in its last drawn
      // state.
      if (!viewModel.activityManager.hasActivePomodoros()) {
        return;
      }

      pomorodoViewHolder.updateTimer();
    }
  }

    /**
     * Holds the card's views. setupWithPomodoro starts both chronometers from the activity's start
     * time, and updateTimer redraws the donut and, when the state changes, the buttons.
     */
    public final class PomorodoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    protected final Button vStartNewButton;
    protected final Button vBreakButton;
    protected final Button vResetButton;
    protected final Button vResumeButton;
    protected final Button vQuitButton;
    protected final TextView vName;
    protected final ImageView vImageView;
    protected final Chronometer vChronometer;
    protected final TextView vProgressTextView;
    protected final DonutProgress vDonutProgress;
    protected final Chronometer vLeftChronometer;
    /**
     * This is the pomodoro last passed to setupWithPomodoro, and updateTimer reads it, so setup
     * must run before any timer update.
     */
    protected Pomodoro vPomodoro;

    /**
     * These hold the last seen phase and action flags, and updateTimer compares against them to
     * skip rebuilding the buttons. They start as null and false, so the first update rebuilds the
     * buttons unless the phase is null and both flags are false.
     */
    private ActivityLogInterval.PomodoroType pomodoroType;
    private boolean canBreak;
    private boolean canReset;

    public PomorodoViewHolder(@NonNull View itemView) {
      super(itemView);

      vDonutProgress = itemView.findViewById(R.id.donut_progress);

      int min = Math.min(getScreenWidth(), getScreenHeight());
      // Android arcs measure 0 degrees at three o'clock, so -90 starts the progress arc at the
      // top.
      vDonutProgress.setStartingDegree(-90);

      vStartNewButton = itemView.findViewById(R.id.pomodoro_start_new);
      vBreakButton = itemView.findViewById(R.id.pomodoro_break_timer);
      vResetButton = itemView.findViewById(R.id.pomodoro_reset_timer);
      vResumeButton = itemView.findViewById(R.id.pomodoro_continue_timer);
      vQuitButton = itemView.findViewById(R.id.pomodoro_quit_timer);
      vName = itemView.findViewById(R.id.typeNameText);
      vImageView = itemView.findViewById(R.id.typeImage);
      vChronometer = itemView.findViewById(R.id.pomodoro_start);
      vLeftChronometer = itemView.findViewById(R.id.pomodoro_left);
      vProgressTextView = itemView.findViewById(R.id.pomodoro_progress_text);
      // This shows the absolute distance from the base as hours, minutes and seconds. The base is
      // the end time, so the display counts down to it and then counts overtime upward. With
      // 900000 ms left, it shows hmsDuration(900).
      vLeftChronometer.setOnChronometerTickListener((tick) -> tick.setText(DateUtils.hmsDuration((int)
              (
                      Math.abs(SystemClock.elapsedRealtime() - tick.getBase()) / 1000L
              )))
      );
    }

    @Override
    public void onClick(View v) {

    }

    public int getScreenHeight() {
      return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public int getScreenWidth() {
      return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public void setupWithPomodoro(Pomodoro pomodoro, String progressText, Context context) {

      vPomodoro = pomodoro;
      vImageView.setVisibility(View.VISIBLE);
      vName.setVisibility(View.VISIBLE);
      vChronometer.setVisibility(View.VISIBLE);

      var activity = pomodoro.getActivity();
      var type = pomodoro.getType();

      vImageView.setImageDrawable(ImageUtils.getTypeImage(context, type));
      vName.setText(type.getName());

      // Chronometer bases use the elapsedRealtime clock while the activity start is a wall-clock
      // Date, so the wall-clock time since the start is subtracted from now. A start 600 s ago
      // gives a base of now minus 600000 ms, which displays 10:00.
      var elapsedTime =
              SystemClock.elapsedRealtime() -
                      ((0 + (new Date().getTime() - activity.getStart().getTime())));

      // This places the base at the moment the pomodoro ends. With a duration of 1500 s and 600 s
      // elapsed, the base is now plus 900000 ms.
      var leftTime =
              SystemClock.elapsedRealtime() + pomodoro.getDuration() * 1000L -
                      ((new Date().getTime() - activity.getStart().getTime()));

      vChronometer.setBase(elapsedTime);
      vChronometer.start();

      vLeftChronometer.setBase(leftTime);
      vLeftChronometer.start();

      vProgressTextView.setText(progressText);

      // Draws the progress and the buttons immediately instead of waiting for the next timer
      // event.
      updateTimer();
    }

    public void updateTimer() {

      var pomo = vPomodoro;
      var max = ((int) pomo.getDuration()) * 1000;

      // Without a start time there is nothing to measure, so the donut and the buttons stay as
      // they were.
      if (pomo.getActivity().getStart() == null) {
        return;
      }

      // Progress is the milliseconds since the start. Past max it is clamped, so the ring stays
      // full and switches to the finished colour. For example, a 1500 s duration gives a max of
      // 1500000, and 1600000 ms elapsed is capped to 1500000.
      var progress = (int) (new Date().getTime() - pomo.getActivity().getStart().getTime());
      boolean completed = progress > max;

      int color;
      // The track colour depends only on the theme and is set again on every update.
      if (ContextUtils.isDarkTheme(context)) {
        vDonutProgress.setUnfinishedStrokeColor(context.getResources().getColor(R.color.pomodoro_work_dark));
      } else {
        vDonutProgress.setUnfinishedStrokeColor(context.getResources().getColor(R.color.pomodoro_work_light));
      }

      if (completed) {
        progress = max;
        if (ContextUtils.isDarkTheme(context)) {
          color = context.getResources().getColor(R.color.pomodoro_work_finished_dark);
        } else {
          color = context.getResources().getColor(R.color.pomodoro_work_finished_light);
        }
      } else {
        if (ContextUtils.isDarkTheme(context)) {
          color = context.getResources().getColor(R.color.pomodoro_work_unfinished_dark);
        } else {
          color = context.getResources().getColor(R.color.pomodoro_work_unfinished_light);
        }
      }

      // The colour and max are pushed to the view only when they differ, which avoids repeating
      // the setter calls on every tick.
      if (color != vDonutProgress.getFinishedStrokeColor()) {
        vDonutProgress.setFinishedStrokeColor(color);
      }

      if (vDonutProgress.getMax() != max) {
        vDonutProgress.setMax(max);
      }

      vDonutProgress.setProgress(progress);

      // The buttons follow the view model's current pomodoro rather than vPomodoro. Its activity
      // is read without a null check, so a current pomodoro must exist whenever this runs.
      var currentPomodoro = PomodoroAdapter.this.viewModel.getCurrentPomodoro();

      // Buttons are only rebuilt when the pomodoro phase or the allowed actions change
      if (this.pomodoroType == currentPomodoro.getActivity().getPomodoroType() && canBreak == viewModel.canBreak() && canReset == viewModel.canReset()) {
        return;
      }

      this.pomodoroType = currentPomodoro.getActivity().getPomodoroType();
      this.canBreak = viewModel.canBreak();
      this.canReset = viewModel.canReset();

      // Apart from setup, the completed text is refreshed only here, when the phase or the flags
      // change.
      vProgressTextView.setText(PomodoroAdapter.this.viewModel.getCompletedText());

      // All four optional buttons are hidden first and the phase then picks which ones to show.
      // The quit button is never touched, so it keeps its layout visibility.
      vStartNewButton.setVisibility(View.GONE);
      vBreakButton.setVisibility(View.GONE);
      vResetButton.setVisibility(View.GONE);
      vResumeButton.setVisibility(View.GONE);

      // In the Work phase, break is shown but enabled only when allowed, and reset is shown only
      // when allowed. Any other phase offers resume and start-new instead.
      if (currentPomodoro.getActivity().getPomodoroType() == ActivityLogInterval.PomodoroType.Work) {
        vBreakButton.setVisibility(View.VISIBLE);

        if (canReset) {
          vResetButton.setVisibility(View.VISIBLE);
        }

        vBreakButton.setEnabled(canBreak);
      } else {
        vResumeButton.setVisibility(View.VISIBLE);
        vStartNewButton.setVisibility(View.VISIBLE);
      }
    }
  }
}
