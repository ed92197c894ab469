/*
 * Shows the list of proposed features, lets the user filter it by search text and vote for
 * features, and offers a menu entry to propose a new one. onCreate wires up the adapter and the
 * search listener. It then loads features on an io thread and hands them to onFeaturesLoaded on
 * the main thread, which sorts them by votes and fills the adapter. Only one vote request runs at
 * a time, tracked in voteDisposable. onDestroy hands both subscriptions to
 * ResourceUtils.closeIfOpen.
 */
package com.meltalor.reportandrun.common.support;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.ReportAndRunApplication;
import com.meltalor.reportandrun.common.dialogs.ProposeFeatureDialogFragment;
import com.meltalor.reportandrun.common.support.model.ProposedFeature;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import io.reactivex.Maybe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import app.util.ResourceUtils;
import app.util.StringUtils;

public class ProposedFeatureListActivity extends AppCompatActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.search)
    SearchView searchView;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.no_data_message)
    View noDataMessage;

    private FeatureService featureService;
    private FeatureVoteRepository voteRepository;
    private ProposedFeatureAdapter adapter;
    /**
     * The full list from the last successful load, sorted by votes. Search filtering always starts
     * from this list, never from the adapter's filtered copy.
     */
    private List<ProposedFeature> features = Collections.emptyList();

    private Disposable loadDisposable;
    private Disposable voteDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proposed_feature_list);
        setSupportActionBar(findViewById(R.id.toolbar));
        ButterKnife.bind(this);

        voteRepository = new FeatureVoteRepository(
                (ReportAndRunApplication) getApplication()
        );
        featureService = new FeatureService();

        // The adapter starts empty, since no load has finished yet.
        this.adapter = new ProposedFeatureAdapter(getAllFeatures(), voteRepository);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        adapter.setFeatureClickListener(feature -> onVoteRequested(feature));

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                recyclerView.getContext(),
                llm.getOrientation()
        );
        recyclerView.addItemDecoration(dividerItemDecoration);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                adapter.setFeatures(filterFeatures(query));
                return false;
            }
        });

        // The fetch runs on an io thread and results arrive on the main thread, where views can be
        // touched. An empty Maybe calls neither callback, which leaves the spinner showing.
        loadDisposable = loadFeatures()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(f -> onFeaturesLoaded(f), err -> onFeaturesLoadFailed(err));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.propose_feature) {
            ProposeFeatureDialogFragment.showDialog(this, "featurelist");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_proposed_features, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ResourceUtils.closeIfOpen(loadDisposable);
        ResourceUtils.closeIfOpen(voteDisposable);
    }

    /**
     * A blank or null query returns the stored list itself, not a copy. Otherwise every
     * space-separated word, lowercased, must appear in the lowercased title joined to the
     * description. For example, "dark mode" keeps a feature only if both "dark" and "mode" occur
     * somewhere in that joined text.
     */
    private List<ProposedFeature> filterFeatures(String query) {
        if (StringUtils.isBlankString(query)) {
            return features;
        }
        List<ProposedFeature> result = new ArrayList<>();
        // Double spaces produce empty pieces, which every text contains, so they do not narrow the
        // match.
        String[] bits = query.toLowerCase().split(" ");
        for (ProposedFeature p : features) {
            String s = (p.title + p.description).toLowerCase();
            boolean matches = true;
            for (String bit : bits) {
                if (!s.contains(bit)) {
                    matches = false;
                }
            }
            if (matches) {
                result.add(p);
            }
        }
        return result;
    }

    private void onVoteRequested(ProposedFeature feature) {
        // This is the same check that dims the vote button, repeated here because a dimmed button
        // still receives clicks.
        if (voteRepository.canVote(feature) && feature.status == ProposedFeature.StatusType.voting) {
            // A tap while another vote is still running is ignored, so at most one request is in
            // flight.
            if (voteDisposable == null || voteDisposable.isDisposed()) {
                adapter.markPendingVote(feature);
                adapter.notifyDataSetChanged();
                voteDisposable = featureService.voteFor(feature.id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(() -> {
                        feature.votes++;
                        voteRepository.vote(feature);
                    })
                    .doOnTerminate(() -> {
                        adapter.clearPendingVote(feature);
                        adapter.notifyDataSetChanged();
                    })
                    .subscribe(() -> {
                        adapter.notifyDataSetChanged();
                        Toast.makeText(this, R.string.feedback_dialog_thank_you, Toast.LENGTH_SHORT).show();
                    }, err -> Toast.makeText(this, R.string.error_occurred, Toast.LENGTH_SHORT).show());
            }
        }
    }

    private void onFeaturesLoaded(List<ProposedFeature> v) {
        features = new ArrayList<>(v);
        Collections.sort(features, ProposedFeature.SORT_BY_VOTES_DESC);
        adapter.setFeatures(getAllFeatures());
        progressBar.setVisibility(View.GONE);
        searchView.setVisibility(View.VISIBLE);
        // This checks the size of the raw loaded list; nothing in this class hides the message
        // again.
        if (v.size() == 0) {
            noDataMessage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only a toast is shown; the progress bar stays visible and the search view stays as it was.
     */
    private void onFeaturesLoadFailed(Throwable e) {
        Toast.makeText(this, R.string.error_occurred, Toast.LENGTH_SHORT).show();
    }

    private List<ProposedFeature> getAllFeatures() {
        return filterFeatures(null);
    }

    /**
     * English devices request with an empty language string, and other devices pass their language
     * code, for example "de" for German.
     */
    private Maybe<List<ProposedFeature>> loadFeatures() {
        String deviceLanguage = Locale.getDefault().getLanguage();
        return "en".equalsIgnoreCase(deviceLanguage)
                ? featureService.fetchFeatures("")
                : featureService.fetchFeatures(deviceLanguage);
    }

}
