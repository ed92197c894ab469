/*
 * Wires the notice activity's two buttons to its click handlers. The constructor finds the
 * continue and subscribe views by id and attaches debounced listeners that call onClickContinue
 * and onClickSubscribe. unbind detaches both listeners and drops the references. unbind may run
 * only once per binding; a second call throws because target is already null.
 */
package com.meltalor.reportandrun.common.activities;

import android.view.View;

import butterknife.Unbinder;

import com.meltalor.reportandrun.R;

import ui.click.DebouncedClickListener;
import butterknife.internal.Utils;

public class AppChangeNoticeActivity_ViewBinding implements Unbinder
{
    private AppChangeNoticeActivity target;

    private View continueButton;
    private View subscribeButton;

    public AppChangeNoticeActivity_ViewBinding(AppChangeNoticeActivity activity, View view)
    {
        target = activity;
        // findRequiredView throws when the id is missing from the view tree; the description
        // string names the handler, for that error message.
        continueButton = Utils.findRequiredView(view, R.id.continuu, "method 'onClickContinue'");
        continueButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View clickedView) {
                activity.onClickContinue();
            }
        });
        subscribeButton = Utils.findRequiredView(view, R.id.subscribe_button, "method 'onClickSubscribe'");
        subscribeButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View clickedView) {
                activity.onClickSubscribe();
            }
        });
    }

    @Override
    public void unbind()
    {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Clearing the listener matters because each anonymous listener captures the activity, so
        // the view would otherwise keep the activity reachable.
        continueButton.setOnClickListener(null);
        continueButton = null;
        subscribeButton.setOnClickListener(null);
        subscribeButton = null;
    }
}
