/*
 * Turns fixed feedback text keys into localized strings from the app's resources. The keys are
 * grouped by prefix, such as ask_opinion, not_subscribed, top_features and thank_you, and each
 * known key maps to one string resource. An unknown key is logged as a warning and becomes an
 * empty string rather than causing a failure.
 */
package com.meltalor.reportandrun.common.feedbacker;

import android.content.res.Resources;
import android.util.Log;

import com.meltalor.reportandrun.R;

public class ResourceTranslationService  implements StringTransformer {
        /**
         * Strings are looked up on every call, so the text follows the configuration of the
         * Resources object passed in.
         */
        private final Resources resources;

        public ResourceTranslationService(Resources resources) {
            this.resources = resources;
        }

        @Override
        public String transform(String key) {
            String res;
            // Matching uses String.equals, so keys are case-sensitive and
            // "ask_opinion::title_waiting_FOR_PDF" must keep its capitals. A null key throws
            // NullPointerException, as any switch on a null String does.
            switch (key) {
                // The five ask_opinion keys cover two titles and the positive, neutral and
                // negative prompts; the neutral prompt reads the regular-feedback string.
                case "ask_opinion::title_waiting_FOR_PDF":
                    res = resources.getString(R.string.feedback_dialog_from_pdf);
                    break;
                case "ask_opinion::title":
                    res = resources.getString(R.string.feedback_dialog_title);
                    break;
                case "ask_opinion::positive_prompt":
                    res = resources.getString(R.string.feedback_dialog_positive_prompt);
                    break;
                case "ask_opinion::neutral_prompt":
                    res = resources.getString(R.string.feedback_dialog_regular_feedback);
                    break;
                case "ask_opinion::negative_prompt":
                    res = resources.getString(R.string.feedback_dialog_negative_prompt);
                    break;
                // The logout answer and its question use different prefixes, "logout::" and
                // "ask_question::logout::".
                case "logout::logout":
                    res = resources.getString(R.string.repcloud_logout);
                    break;
                case "ask_question::logout::question":
                    res = resources.getString(R.string.feedback_why_logout);
                    break;
                // The not_subscribed keys hold the title and the no-purchase choices, and each
                // choice has its own resource.
                case "not_subscribed::title":
                    res = resources.getString(R.string.what_would_help_you_purchase);
                    break;
                case "not_subscribed::expensive":
                    res = resources.getString(R.string.no_purchase_choice_lower_cost);
                    break;
                case "not_subscribed::features":
                    res = resources.getString(R.string.no_purchase_choice_more_features);
                    break;
                case "not_subscribed::too_soon":
                    res = resources.getString(R.string.no_purchase_choice_maybe_later);
                    break;
                case "not_subscribed::looking":
                    res = resources.getString(R.string.no_purchase_choice_just_looking);
                    break;
                case "not_subscribed::indecision":
                    res = resources.getString(R.string.no_purchase_choice_not_sure);
                    break;
                case "not_subscribed::not_needed":
                    res = resources.getString(R.string.no_purchase_choice_not_needed);
                    break;
                case "not_subscribed::other":
                    res = resources.getString(R.string.no_purchase_choice_other);
                    break;
                // The top_features keys hold the title and the feature choices; "other" reuses the
                // generic something_else string instead of a top_feature one.
                case "top_features::title":
                    res = resources.getString(R.string.top_feature_title);
                    break;
                case "top_features::templates":
                    res = resources.getString(R.string.top_feature_templates);
                    break;
                case "top_features::collaboration":
                    res = resources.getString(R.string.top_feature_collaborate);
                    break;
                case "top_features::docx":
                    res = resources.getString(R.string.top_feature_docx);
                    break;
                case "top_features::cloud":
                    res = resources.getString(R.string.top_feature_cloud);
                    break;
                case "top_features::bulk_purchase":
                    res = resources.getString(R.string.top_feature_bulk_purchase);
                    break;
                case "top_features::annotations":
                    res = resources.getString(R.string.top_feature_annotations);
                    break;
                case "top_features::other":
                    res = resources.getString(R.string.something_else);
                    break;
                case "top_features::defect":
                    res = resources.getString(R.string.top_feature_defect);
                    break;
                case "top_features::text_formatting":
                    res = resources.getString(R.string.top_feature_text_formatting);
                    break;
                case "top_features::montage":
                    res = resources.getString(R.string.top_feature_montage);
                    break;
                // The continue text comes from the resource named continuu.
                case "thank_you::continue":
                    res = resources.getString(R.string.continuu);
                    break;
                // Returning an empty string keeps callers from receiving null, and the warning
                // names the missing key.
                default:
                    Log.w("CtxTranslationService", "translate: missing key for '" + key + "'");
                    res = "";
            }
            return res;
        }
    }
