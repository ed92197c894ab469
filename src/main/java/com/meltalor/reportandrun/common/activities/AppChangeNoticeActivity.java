/*
 * Shows the app-change notice screen. The Continue button only finishes the activity, and the
 * Subscribe button opens the subscription presenter on report creation. When report creation
 * already has Full access, the view tagged for the feature pack is hidden.
 */
package com.meltalor.reportandrun.common.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.localapp.subscriptions.Feature;
import com.meltalor.reportandrun.localapp.subscriptions.AccessLevel;

import app.util.ActivityLocator;

import base.BaseActivity;

public class AppChangeNoticeActivity extends BaseActivity
{
    @SuppressWarnings("unused")
    @OnClick
    public void onClickContinue()
    {
        finish();
    }

    @SuppressWarnings("unused")
    @OnClick
    public void onClickSubscribe()
    {
        getSubscriptionPresenter().openFeature(Feature.ReportCreation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_changes_01);
        // Binding must follow setContentView: the generated binding looks up the continue and
        // subscribe buttons by id and throws if either is absent from the inflated layout.
        ButterKnife.bind(this);
        setToolbar((Toolbar) findViewById(R.id.toolbar));
        if(getApp().getSubscriptions().getAccessLevel(Feature.ReportCreation)
                == AccessLevel.Full)
        {
            // Views tagged for the feature pack are hidden once it is fully owned
            View view = ActivityLocator.findViewJudiciously(findViewById(R.id.top_view), "hide_for_feature_pack");
            ActivityLocator.setVisibility(view, View.GONE);
        }
    }
}
