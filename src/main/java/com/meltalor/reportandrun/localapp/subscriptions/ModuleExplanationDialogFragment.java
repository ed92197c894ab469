/*
 * Dialog that pages through the features of one Feature, one child fragment per entry. newInstance
 * stores the feature as a string argument, and getModule turns it back with Feature.valueOf.
 * onCreateView asks the hosting BaseActivity's subscription presenter for the prioritized list
 * that feeds the pager adapter. The okay button dismisses it.
 */
package com.meltalor.reportandrun.localapp.subscriptions;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meltalor.reportandrun.R;

import java.util.List;

import base.BaseActivity;

public class ModuleExplanationDialogFragment extends DialogFragment {
    @BindView(R.id.pager)
    ViewPager viewPager;

    /**
     * The name goes into the arguments so a recreated fragment still has it; getModule relies on
     * toString giving a string that valueOf accepts.
     */
    public static ModuleExplanationDialogFragment newInstance(final Feature feature) {
        final Bundle bundle = new Bundle();
        bundle.putString("module", feature.toString());

        final ModuleExplanationDialogFragment frag = new ModuleExplanationDialogFragment();
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resizes the window on each resume, guarded because the dialog or its window can be null.
        final Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(-1, -2);
        }
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(1);
        return dialog;
    }

    /**
     * Relies on the arguments that newInstance sets, so the fragment has to be built through it.
     */
    Feature getModule() {
        return Feature.valueOf(getArguments().getString("module"));
    }

    @OnClick
    public void onOkay() {
        dismiss();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflates with a null parent; the window size is set separately in onResume.
        final View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_body_module_explanation, null, false);
        ButterKnife.bind(this, view);

        // The host activity must be a BaseActivity, or this cast throws.
        final List<FeatureEntry> features = ((BaseActivity) getActivity()).getSubscriptionPresenter().getFeaturesPrioritized(getModule());

        final FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                // The pager shows one page per entry, and an empty list shows none.
                return features.size();
            }

            @Override
            public Fragment getItem(int position) {
                // Each page gets a fresh fragment for its entry, managed by this dialog's child
                // fragment manager.
                return SubscriptionFeatureFragment.newInstance(features.get(position));
            }
        };
        viewPager.setAdapter(adapter);
        return view;
    }
}
