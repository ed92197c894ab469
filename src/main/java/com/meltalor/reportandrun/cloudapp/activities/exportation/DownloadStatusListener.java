/*
 * Switches a status TextView to a downloading message while shared images download, then puts the
 * previous text back. Every callback posts its work to the view, so the text changes run on the
 * view's thread. statusText holds the text to restore. downloadDeadline holds the earliest time
 * restoring may happen, and each start moves it to one displayDelayMillis from now.
 */
package com.meltalor.reportandrun.cloudapp.activities.exportation;

import android.widget.TextView;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.services.SharedImageService;

import java.io.File;

import app.util.DateUtils2;

public class DownloadStatusListener implements SharedImageService.SharedImageServiceListener
{
    private final TextView statusView;
    public CharSequence statusText;
    private long displayDelayMillis = 1000;
    public long downloadDeadline = 0;

    public DownloadStatusListener(TextView textView)
    {
        this.statusView = textView;
    }

    private void restoreStatusText()
    {
        statusView.setText(statusText);
    }

    private void showDownloadingStatus()
    {
        if (!isShowingDownloadingStatus())
        {
            // Saves the current text only when the downloading message isn't already shown, so
            // back-to-back starts don't save the downloading message itself as the text to
            // restore.
            statusText = statusView.getText();
        }

        statusView.setText(R.string.downloading_from_remote);
        downloadDeadline = DateUtils2.currentMillis() + displayDelayMillis;
    }

    private void clearDownloadingStatus()
    {
        // A clear only restores the text once the latest start's deadline has come, with 50 ms of
        // slack. For example, starts at 10000 and 10500 leave the deadline at 11500. If the first
        // download succeeds at 10100, its clear runs near 11100, before 11450, and does nothing. A
        // later success restores the text.
        if (DateUtils2.currentMillis() >= downloadDeadline - 50 && isShowingDownloadingStatus())
        {
            statusView.setText(statusText);
        }
    }

    boolean isShowingDownloadingStatus()
    {
        // The downloading state is detected by comparing the view text with the resource string,
        // so any other text counts as not downloading.
        return statusView.getText().toString().equals(statusView.getContext().getString(R.string.downloading_from_remote));
    }

    @Override
    public void onError(String url, Throwable err)
    {
        // On error the saved text is restored at once, without waiting for the deadline.
        statusView.post(() -> this.restoreStatusText());
    }

    @Override
    public void onStartDownloading(String url)
    {
        statusView.post(() -> this.showDownloadingStatus());
    }

    @Override
    public void onSuccessfulDownload(String url, File output)
    {
        statusView.postDelayed(() -> this.clearDownloadingStatus(), displayDelayMillis);
    }
}
