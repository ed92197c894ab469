/*
 * Lists document warnings as text rows, each with an icon and a background tinted by warning code.
 * Each row's TextView carries its warning as its tag. One shared click listener reads that tag,
 * passes the warning to the OnWarningClickListener and sends an analytics event with the warning's
 * code. The adapter keeps a reference to the list it is given rather than a copy.
 */
package com.meltalor.reportandrun.common.exportation;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.ReportAndRunApplication;

import java.util.List;

import textlayout.DocumentWarning;

import analytics.AnalyticsEvents;

class WarningAdapter extends RecyclerView.Adapter<WarningAdapter.WarningViewHolder> {

    private final List<DocumentWarning> warnings;
    private final WarningRecyclerView.OnWarningClickListener warningClickListener;
    /**
     * One listener instance serves every row and finds the warning through the clicked view's tag.
     */
    private final WarningClickListener clickListener = new WarningClickListener();


    public WarningAdapter(List<DocumentWarning> warnings,
                          WarningRecyclerView.OnWarningClickListener warningClickListener) {
        this.warnings = warnings;
        this.warningClickListener = warningClickListener;
    }


    class WarningClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // A row bound to a null warning has no tag and is ignored, and every click is ignored
            // when no listener is set.
            if (warningClickListener != null && view.getTag() instanceof DocumentWarning) {
                DocumentWarning warning = (DocumentWarning)view.getTag();
                warningClickListener.onWarningClick(warning);
                // The analytics event is tracked only after the listener has run.
                ReportAndRunApplication.analyticsTracker.trackEvent(
                        AnalyticsEvents.create(
                                "wrn",
                                Integer.toString(warning.code)
                        )
                );
            }
        }
    }


    @Override
    public void onBindViewHolder(WarningAdapter.WarningViewHolder holder, int position) {
        DocumentWarning warning = warnings.get(position);

        // Everything is cleared first because rows are recycled and may still show a previous
        // warning's text, icon or tint.
        holder.messageView.setText(null);
        holder.messageView.setTag(null);
        holder.messageView.setCompoundDrawables(null, null, null, null);
        holder.messageView.setBackgroundResource(0);
        holder.warning = null;

        if (warning != null) {
            holder.messageView.setTag(warning);
            holder.messageView.setText(warning.message);

            Resources res = holder.messageView.getResources();
            Drawable warningIcon =  res.getDrawable(warning.iconResId);
            int iconSize = warningIcon.getIntrinsicHeight();
            // setCompoundDrawables needs bounds, so the icon is given its intrinsic size.
            warningIcon.setBounds(0, 0, warningIcon.getIntrinsicWidth(), iconSize);
            holder.messageView.setCompoundDrawables(warningIcon, null, null, null);

            // Codes above 20000 get the orange tint, codes from 10001 to 20000 get green, and
            // lower codes get no tint; for example, 20100 is orange.
            if (warning.code > 20000) {
                holder.messageView.setBackgroundColor(res.getColor(R.color.orange_faint));
            }
            else if (warning.code > 10000) {
                holder.messageView.setBackgroundColor(res.getColor(R.color.green_faint));
            }
        }
    }


    @Override
    public WarningViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        TextView view = (TextView)inflater.inflate(R.layout.warning_view, parent, false);
        // The listener is attached once at creation, so rebinding never adds more listeners.
        view.setOnClickListener(clickListener);

        WarningViewHolder holder = new WarningViewHolder(view);
        return holder;
    }


    @Override
    public int getItemCount() {
        return warnings.size();
    }


    public class WarningViewHolder extends RecyclerView.ViewHolder {
        public TextView messageView;
        public DocumentWarning warning;

        public WarningViewHolder(TextView view) {
            super(view);
            messageView = view;
        }
    }
}
