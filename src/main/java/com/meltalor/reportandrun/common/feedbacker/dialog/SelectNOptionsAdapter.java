/*
 * Lists options as checkable rows and keeps the selection as a set of row positions, capped at
 * maxSelections. Every checkbox change passes through onCheckChange, which either records the new
 * state or undoes a check that would go over the cap. A row tap toggles the box and notifies the
 * selection listener, and a direct box click notifies it too. The step fragment uses that listener
 * to update its counter or to submit. getSelectedValues maps the stored positions back to option
 * keys.
 */
package com.meltalor.reportandrun.common.feedbacker.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.meltalor.reportandrun.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressWarnings("WeakerAccess")
public class SelectNOptionsAdapter extends RecyclerView.Adapter<SelectNOptionsAdapter.ViewHolder> {

    /**
     * Receives the adapter itself so the listener can read the current selection.
     */
    interface SelectionListener {
        void onSelectionChanged(SelectNOptionsAdapter adapter);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        final View itemView;

        @BindView(R.id.check_box)
        CheckBox checkBox;

        @BindView(R.id.title)
        TextView title;

        /**
         * Reassigned on every bind because holders are recycled across rows.
         */
        int position;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this::onRowClicked);
        }

        /**
         * setChecked runs onCheckChange before the listener is told, so the selection the listener
         * reads is already updated. For example, with maxSelections 3 and three rows already
         * chosen, tapping a fourth row leaves the set at three.
         */
        private void onRowClicked(View v) {
            checkBox.setChecked(!checkBox.isChecked());
            if (selectionListener != null)
                selectionListener.onSelectionChanged(SelectNOptionsAdapter.this);
        }

        // Rejects a new check once the maximum number of selections is reached
        @OnCheckedChanged(R.id.check_box)
        public void onCheckChange() {
            // The reset to unchecked does not run this handler again, since the box does not call
            // its listener from inside it. A row already selected is only being bound again.
            if (this.checkBox.isChecked() && !isSelected(this.position) && selectedPositions.size() == maxSelections)
                this.checkBox.setChecked(false);
            else
                setSelected(this.position, this.checkBox.isChecked());
        }

        @OnClick(R.id.check_box)
        public void onCheckPressed() {
            if (selectionListener != null)
                selectionListener.onSelectionChanged(SelectNOptionsAdapter.this);
        }
    }

    private final int maxSelections;
    private final List<SelectNOptionsStepFragment.Option> options;
    private SelectionListener selectionListener;
    /**
     * Stores positions, not keys. It is a HashSet, so getSelectedValues returns keys in no fixed
     * order.
     */
    private Set<Integer> selectedPositions = new HashSet<>();

    public void setSelected(int position, boolean isSelected) {
        if (isSelected)
            selectedPositions.add(position);
        else
            selectedPositions.remove(position);
    }

    public boolean isSelected(int position) {
        return selectedPositions.contains(position);
    }

    public SelectNOptionsAdapter(List<SelectNOptionsStepFragment.Option> options, int maxSelections) {
        this.maxSelections = maxSelections;
        this.options = options;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SelectNOptionsStepFragment.Option option = options.get(position);
        holder.title.setText(option.label);
        // The position is set first, because setChecked runs onCheckChange for this row.
        holder.position = position;
        holder.checkBox.setChecked(isSelected(position));

        // With a single choice the box is hidden and a row tap alone picks the option.
        // maxSelections is final, so every row in this adapter gets the same treatment.
        if (maxSelections == 1)
            holder.checkBox.setVisibility(View.GONE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_check_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    /**
     * Example: for options a, b, c with positions 0 and 2 selected, this returns the keys of a and
     * c.
     */
    public List<String> getSelectedValues() {
        List<String> selection = new ArrayList<>();
        for (Integer pos : selectedPositions)
            selection.add(options.get(pos).key);
        return selection;
    }

    public void setSelectionListener(SelectionListener listener) {
        selectionListener = listener;
    }
}
