/*
 * Feeds a RecyclerView of report totals from a ReportTotalViewModel, showing either per-type rows
 * or per-tag rows depending on the view model's isTagView flag. getItemCount and getItemViewType
 * read that flag. onCreateViewHolder picks the holder class from the view type, and
 * onBindViewHolder picks the list from the holder class. So the flag and the lists must stay
 * consistent with what the RecyclerView was last told. Both row kinds use the same layout and get
 * their row styling from the shared decorator.
 */
package io.timetrack.timetrackapp.ui.reports;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.ui.common.RecyclerViewDecorator;
import io.timetrack.timetrackapp.ui.common.RowPositionUtils;

import java.util.List;

public class ReportTotalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ReportTotalViewModel reportTotalViewModel;

    private final RecyclerViewDecorator decorator;

    public ReportTotalAdapter(ReportTotalViewModel reportTotalViewModel, RecyclerViewDecorator decorator) {
        this.reportTotalViewModel = reportTotalViewModel;
        this.decorator = decorator;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 3 builds a tag row and any other type builds a type row; both inflate the same
        // layout, and only the holder and its binding differ.
        if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_report_total, parent, false);
            return new ReportTotalTagViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_report_total, parent, false);
        return new ReportTotalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding goes by the holder's class, not the current flag, so each holder reads the list
        // it was created for.
        if (holder instanceof ReportTotalViewHolder) {
            ReportTotalViewHolder reportTotalViewHolder = (ReportTotalViewHolder) holder;
            List<ReportTotalViewModel.TypeDurationViewModel> groups = reportTotalViewModel.getTypeDurations();
            reportTotalViewHolder.setup(groups.get(position));
            // The decorator gets the position that RowPositionUtils works out from the whole list
            // and this index, not the raw index.
            decorator.decorate(reportTotalViewHolder.itemView, RowPositionUtils.getPosition(groups, position));
        } else if (holder instanceof ReportTotalTagViewHolder) {
            ReportTotalTagViewHolder reportTotalViewHolder = (ReportTotalTagViewHolder) holder;
            List<ReportTotalViewModel.TagDurationViewModel> tagGroups = reportTotalViewModel.getTagDurations();
            reportTotalViewHolder.setup(tagGroups.get(position));
            decorator.decorate(reportTotalViewHolder.itemView, RowPositionUtils.getPosition(tagGroups, position));
        }
    }

    @Override
    public int getItemCount() {
        if (reportTotalViewModel.isTagView()) {
            // The count comes from the same list that onBindViewHolder indexes, so positions stay
            // inside that list's bounds.
            return reportTotalViewModel.getTagDurations().size();
        }
        return reportTotalViewModel.getTypeDurations().size();
    }

    @Override
    public int getItemViewType(int position) {
        if (reportTotalViewModel.isTagView()) {
            // Within one mode every row has the same type; the values 3 and 2 must match the check
            // in onCreateViewHolder.
            return 3;
        }
        return 2;
    }

    public interface Listener {
    }

    public final class ReportTotalViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected TextView vName;
        protected TextView vDuration;
        protected TextView vPercent;
        protected ReportTotalViewModel.TypeDurationViewModel vModel;

        public ReportTotalViewHolder(View itemView) {
            super(itemView);
            vName = itemView.findViewById(R.id.name);
            vDuration = itemView.findViewById(R.id.duration);
            vPercent = itemView.findViewById(R.id.percent);

            itemView.setOnClickListener(this);

        }

        public void setup(ReportTotalViewModel.TypeDurationViewModel vModel) {
            this.vModel = vModel;
            vName.setText(vModel.getName());
            // Deeper levels shrink the name by 2sp per level: level 0 gives 20sp and level 2 gives
            // 16sp.
            vName.setTextSize((float) (20 - vModel.getLevel() * 2));
            vDuration.setText(vModel.getDuration());
            vPercent.setText(vModel.getPercent());
        }

        @Override
        public void onClick(View v) {

        }
    }

    public final class ReportTotalTagViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected TextView vName;
        protected TextView vDuration;
        protected TextView vPercent;
        protected ReportTotalViewModel.TagDurationViewModel vModel;

        public ReportTotalTagViewHolder(View itemView) {
            super(itemView);
            vName = itemView.findViewById(R.id.name);
            vDuration = itemView.findViewById(R.id.duration);
            vPercent = itemView.findViewById(R.id.percent);

            itemView.setOnClickListener(this);

        }

        public void setup(ReportTotalViewModel.TagDurationViewModel vModel) {
            this.vModel = vModel;
            // Tag rows show the tag text where type rows show joined type names.
            vName.setText(vModel.getTag());
            vDuration.setText(vModel.getDuration());
            // Tag rows have no percentage, so the shared layout's percent field is cleared.
            vPercent.setText("");
        }

        @Override
        public void onClick(View v) {

        }
    }
}
