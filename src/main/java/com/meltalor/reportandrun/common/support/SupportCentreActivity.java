/*
 * Builds one list in onCreate, the optional legacy entry first and then the categories from
 * loadKnowledgeBase, and gives it to HelpArticleCategoryAdapter with this activity as click
 * listener. Each click comes back through onCategoryClick, which chooses by link type and hands
 * internal links to openInternal. Every screen start goes through open, so a missing target shows
 * a short error toast instead of crashing; the cancel and contact-us targets open dialogs instead.
 */
package com.meltalor.reportandrun.common.support;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.f2prateek.dart.Dart;
import com.google.gson.Gson;
import com.meltalor.reportandrun.Henson;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.common.activities.help.HelpSoftwareLicenses;
import com.meltalor.reportandrun.common.dialogs.ContactUsDialogFragment;
import com.meltalor.reportandrun.common.support.model.HelpCategory;
import com.meltalor.reportandrun.common.support.model.HelpKnowledgeBase;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.util.DialogUtils;

/**
 * The help centre: the categories of the knowledge base shipped in the assets
 * (help/knowledge_base_<language>.json, else help/knowledge_base.json, whose entries are then
 * marked as English). A "url" link opens in the browser; an "internal" link names a screen of the
 * app, "cancel" being the cancel-subscription explanation. With showLegacyHelp the older help
 * topics (annotations) come first.
 */
public class SupportCentreActivity extends AppCompatActivity implements HelpArticleCategoryAdapter.CategoryClickListener {

    /**
     * loadKnowledgeBase appends "_" plus the language and ".json" for the localized file, or only
     * ".json" for the fallback, e.g. help/knowledge_base_fr.json, then help/knowledge_base.json.
     */
    static final String KNOWLEDGE_BASE = "help/knowledge_base";

    /** Internal link targets besides HelpCategory.CANCEL_SUBSCRIPTION. */
    static final String LINK_LEGACY_HELP = "legacy_help";
    /**
     * openInternal compares these with equals, so they are case-sensitive, while the link type is
     * matched ignoring case.
     */
    static final String LINK_FEATURE_VOTE = "feature_vote";
    static final String LINK_NEWS = "news";
    static final String LINK_CONTACT_US = "contact_us";
    static final String LINK_LICENCES = "licences";

    /** The annotation help topics, the help of the earlier versions. */
    static final String LEGACY_HELP_ACTIVITY = "com.meltalor.reportandrun.common.activities.help.HelpAnnotations";

    /** Full list of news (NotificationFactory's type 20). */
    static final int ALL_NOTIFICATIONS = 20;

    /** Set by Dart.inject from the optional "showLegacyHelp" extra. */
    boolean showLegacyHelp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before showLegacyHelp is read below; without the extra the field keeps false.
        Dart.inject(this);
        setContentView(R.layout.activity_support_centre);
        setSupportActionBar(findViewById(R.id.toolbar));
        setTitle(R.string.support_centre_title);

        // The legacy entry is added first so it heads the list.
        List<HelpCategory> categories = new ArrayList<>();
        if (showLegacyHelp) {
            HelpCategory legacy = new HelpCategory();
            legacy.title = getString(R.string.support_centre_legacy_help);
            legacy.linkType = HelpCategory.LINK_TYPE_INTERNAL;
            legacy.linkURL = LINK_LEGACY_HELP;
            legacy.icon = HelpCategory.ICON_ARTICLE;
            categories.add(legacy);
        }
        // Whenever loadKnowledgeBase returns, both the base and its categories list are non-null,
        // so addAll needs no check.
        categories.addAll(loadKnowledgeBase(this).categories);

        HelpArticleCategoryAdapter adapter = new HelpArticleCategoryAdapter(categories);
        adapter.setCategoryListener(this);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, layoutManager.getOrientation()));
        recyclerView.setAdapter(adapter);
    }

    /**
     * The knowledge base in the device language, else the English one with every entry marked as
     * English; an unreadable asset gives an empty list.
     */
    static HelpKnowledgeBase loadKnowledgeBase(Context context) {
        String language = Locale.getDefault().getLanguage();
        // The "en" locale skips the localized lookup; "de" first tries help/knowledge_base_de.json
        // and falls back only if that read gives null.
        HelpKnowledgeBase base = "en".equals(language) ? null : readAsset(context, KNOWLEDGE_BASE + "_" + language + ".json");
        if (base == null) {
            base = readAsset(context, KNOWLEDGE_BASE + ".json");
            // On a "de" device each fallback category gets isEnglishResource = true; on "en"
            // nothing is marked.
            if (base != null && !"en".equals(language)) {
                for (HelpCategory category : base.categories) {
                    category.isEnglishResource = true;
                }
            }
        }
        // When both reads give null, a new empty knowledge base is returned.
        if (base == null) {
            base = new HelpKnowledgeBase();
        }
        // Any null categories list becomes an empty one so callers can iterate it.
        if (base.categories == null) {
            base.categories = new ArrayList<>();
        }
        return base;
    }

    private static HelpKnowledgeBase readAsset(Context context, String path) {
        // Try-with-resources closes the reader and the stream; text is decoded as UTF-8 whatever
        // the device default.
        try (InputStream in = context.getAssets().open(path);
             Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, HelpKnowledgeBase.class);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void onCategoryClick(HelpCategory category) {
        // Calling equalsIgnoreCase on the constant means a null linkType matches neither branch;
        // unknown types do nothing.
        if (HelpCategory.LINK_TYPE_URL.equalsIgnoreCase(category.linkType)) {
            open(new Intent(Intent.ACTION_VIEW, Uri.parse(category.linkURL)));
        } else if (HelpCategory.LINK_TYPE_INTERNAL.equalsIgnoreCase(category.linkType)) {
            openInternal(category.linkURL);
        }
    }

    private void openInternal(String link) {
        // A link matching no branch is ignored.
        if (HelpCategory.CANCEL_SUBSCRIPTION.equals(link)) {
            DialogUtils.showCancelSubscriptionDialog(this);
        } else if (LINK_LEGACY_HELP.equals(link)) {
            // The legacy screen is named only by a string, so it is resolved at start; if absent,
            // open catches the ActivityNotFoundException.
            open(new Intent().setClassName(this, LEGACY_HELP_ACTIVITY));
        } else if (LINK_FEATURE_VOTE.equals(link)) {
            open(new Intent(this, ProposedFeatureListActivity.class));
        } else if (LINK_NEWS.equals(link)) {
            open(Henson.with(this).notificationsViewer().notificationType(ALL_NOTIFICATIONS).build());
        } else if (LINK_CONTACT_US.equals(link)) {
            ContactUsDialogFragment.showDialog(this, "support");
        } else if (LINK_LICENCES.equals(link)) {
            open(new Intent(this, HelpSoftwareLicenses.class));
        }
    }

    private void open(Intent intent) {
        try {
            // A url category with no app able to view it throws ActivityNotFoundException; the
            // user gets a toast and stays here.
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.error_occurred, Toast.LENGTH_SHORT).show();
        }
    }
}
