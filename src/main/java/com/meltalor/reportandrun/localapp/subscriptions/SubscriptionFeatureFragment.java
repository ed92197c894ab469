/*
 * A Fragment for one page of the explanation dialog, showing a FeatureEntry's icon, title and
 * description. The entry's three resource ids travel in the arguments Bundle, so the fragment can
 * be recreated by the system without the entry object. newInstance must be used to create it.
 */
package com.meltalor.reportandrun.localapp.subscriptions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.meltalor.reportandrun.R;

/**
 * One page of the explanation dialog: icon, explanation and status text of a FeatureEntry.
 */
public class SubscriptionFeatureFragment extends Fragment {
    private static final String ARG_TITLE = "title";
    private static final String ARG_DESCRIPTION = "description";
    private static final String ARG_ICON = "icon";

    /**
     * Only the resource ids are stored, since the arguments Bundle must survive the fragment being
     * recreated.
     */
    public static SubscriptionFeatureFragment newInstance(FeatureEntry entry) {
        final Bundle args = new Bundle();
        args.putInt(ARG_TITLE, entry.titleRes);
        args.putInt(ARG_DESCRIPTION, entry.descriptionRes);
        args.putInt(ARG_ICON, entry.iconRes);
        final SubscriptionFeatureFragment fragment = new SubscriptionFeatureFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_subscription_feature, container, false);
        // Throws if no arguments were set, which happens when the fragment is built without
        // newInstance.
        final Bundle args = requireArguments();
        ((ImageView) view.findViewById(R.id.feature_icon)).setImageResource(args.getInt(ARG_ICON));
        ((TextView) view.findViewById(R.id.feature_title)).setText(args.getInt(ARG_TITLE));
        ((TextView) view.findViewById(R.id.feature_status)).setText(args.getInt(ARG_DESCRIPTION));
        return view;
    }
}
