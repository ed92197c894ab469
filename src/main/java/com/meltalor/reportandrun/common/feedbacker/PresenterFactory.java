/*
 * Makes the presenter that Feedbacker pairs with an activity's broker.
 */
package com.meltalor.reportandrun.common.feedbacker;

import android.app.Activity;

public interface PresenterFactory {
    InteractionPresenter createPresenter(Activity contextActivity);
}
