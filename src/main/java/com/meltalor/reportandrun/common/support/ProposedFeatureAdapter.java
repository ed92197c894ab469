/*
 * Lists proposed features with their vote counts and a vote button, showing a progress spinner in
 * place of the button while a vote is in flight. The activity calls markPendingVote before sending
 * a vote and clearPendingVote when the vote ends. Pending state is kept by feature id, so it
 * survives setFeatures replacing the list after a search. Button taps go to a
 * FeatureClickListener, and FeatureVoteRepository decides whether the button looks enabled.
 */
package com.meltalor.reportandrun.common.support;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.common.support.model.ProposedFeature;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ProposedFeatureAdapter extends RecyclerView.Adapter<ProposedFeatureAdapter.ViewHolder> {

    /**
     * Ids of features whose vote request has not finished. A Set means marking the same feature
     * twice still needs only one clear.
     */
    private final Set<Long> pendingVoteIds = new HashSet<>();
    private List<ProposedFeature> features;
    private FeatureClickListener featureClickListener;
    private final FeatureVoteRepository voteRepository;

    public ProposedFeatureAdapter(List<ProposedFeature> features, FeatureVoteRepository voteRepository) {
        super();
        this.features = new ArrayList<>(features);
        this.voteRepository = voteRepository;
    }

    public void clearPendingVote(ProposedFeature feature) {
        pendingVoteIds.remove(feature.id);
        notifyDataSetChanged();
    }

    public void markPendingVote(ProposedFeature feature) {
        pendingVoteIds.add(feature.id);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ProposedFeature feature = features.get(position);
        holder.title.setText(feature.title);
        holder.description.setText(feature.description);
        // The button is dimmed to 0.3 unless the feature is open for voting and the repository
        // allows a vote. It stays clickable either way, so the activity repeats the same check.
        holder.voteButton.setAlpha(feature.status == ProposedFeature.StatusType.voting && voteRepository.canVote(feature) ? 1f : 0.3f);
        holder.doneIcon.setVisibility(feature.status == ProposedFeature.StatusType.completed ? View.VISIBLE : View.GONE);
        // Counts below 100 use the large text size, and 0 shows as "...". From 100 up the medium
        // size is used, and 1000 or more is capped as "999+". For example, 42 shows "42" large,
        // 350 shows "350" medium and 1500 shows "999+".
        if (feature.votes < 100) {
            holder.voteCount.setAlpha(0.75f);
            holder.voteCount.setText(feature.votes == 0 ? "..." : String.valueOf(feature.votes));
            holder.voteCount.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                holder.voteCount.getResources().getDimension(R.dimen.large_vote_count_text_size)
            );
        } else {
            holder.voteCount.setAlpha(1f);
            holder.voteCount.setText(feature.votes < 1000 ? String.valueOf(feature.votes) : "999+");
            holder.voteCount.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                holder.voteCount.getResources().getDimension(R.dimen.medium_vote_count_text_size)
            );
        }
        // INVISIBLE rather than GONE keeps the button's layout space while the spinner shows.
        if (pendingVoteIds.contains(feature.id)) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.voteButton.setVisibility(View.INVISIBLE);
        } else {
            holder.progressBar.setVisibility(View.GONE);
            holder.voteButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_proposed_feature, parent, false));
    }

    public void setFeatureClickListener(FeatureClickListener featureClickListener) {
        this.featureClickListener = featureClickListener;
    }

    /**
     * Replaces the list with a copy; pending votes are keyed by id, so they carry over to the new
     * list.
     */
    public void setFeatures(List<ProposedFeature> features) {
        this.features = new ArrayList<>(features);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return features.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.vote_button)
        View voteButton;

        @BindView(R.id.done_icon)
        View doneIcon;

        @BindView(R.id.title)
        TextView title;

        @BindView(R.id.description)
        TextView description;

        @BindView(R.id.vote_count)
        TextView voteCount;

        @BindView(R.id.progress_bar)
        ProgressBar progressBar;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            voteButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A tap is ignored while the holder has no adapter position, so a stale tap cannot
            // index past the list.
            int position = getAdapterPosition();
            if (featureClickListener != null && position != RecyclerView.NO_POSITION) {
                featureClickListener.onFeatureClick(features.get(position));
            }
        }

    }

    public interface FeatureClickListener {

        void onFeatureClick(ProposedFeature feature);

    }

}
