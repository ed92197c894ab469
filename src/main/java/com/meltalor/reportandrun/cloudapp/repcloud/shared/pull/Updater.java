package com.meltalor.reportandrun.cloudapp.repcloud.shared.pull;

import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.Maybe;

/**
 * This object is responsible for doing an refresh iteration for some designated period of time.
 */
public class Updater<T> implements RefreshService.IUpdateProducer<T> {

    private PageDownloader<T> downloader;
    private int pageSize = 10;
    private long pageDelay = 4000;
    /**
     * A single Updater serves one getUpdates call. After that, both getUpdates and setDownloader
     * throw.
     */
    private boolean started = false;
    /**
     * Separate from the caller's cancel signal. Either one ends the download at the next page
     * boundary.
     */
    private AtomicBoolean cancelled = new AtomicBoolean(false);

    /**
     * Add the refresh downloader
     * @param downloader The downloader to use
     */
    public Updater<T> setDownloader(PageDownloader<T> downloader) {
        if (started) throw new IllegalStateException();
        this.downloader = downloader;
        return this;
    }

    /**
     * Handles API calls for a page.
     */
    public interface PageDownloader<T> {

        /**
         * Returns the page for the range
         */
        Maybe<List<T>> downloadPage(int page, int limit, Date updatedFrom, Date updatedTo);
    }

    /**
     * Downloads the updates page by page, emitting each downloaded page to the returned stream.
     */
    @Override
    public Flowable<List<T>> getUpdates(final Date refreshFrom, final Date refreshTo,
                                   final ICancelSignal cancelSignal) {

        if (started) throw new IllegalStateException();

        started = true;

        // Pages are numbered from 1.
        return Flowable.create(value -> nextPage(value, 1, refreshFrom, refreshTo, cancelSignal),
                io.reactivex.BackpressureStrategy.BUFFER);
    }

    /**
     * Download the next page in the chain. Pages are downloaded one after another.
     */
    private void nextPage(final FlowableEmitter<List<T>> emitter, final int page,
                          final Date refreshFrom, final Date refreshTo,
                          final ICancelSignal cancelSignal) {

        downloader.downloadPage(page, pageSize, refreshFrom, refreshTo)
                .subscribeOn(Schedulers.newThread())
                .subscribe(downloaded -> {

                    // The download stops before emitting a page if the stream, this updater or the
                    // caller was cancelled in the meantime.
                    if (emitter.isCancelled() || cancelled.get() || cancelSignal.isCanceled()) {
                        emitter.onComplete();
                        return;
                    }

                    // Even an empty page is emitted before completing, so downstream always
                    // receives at least one list.
                    emitter.onNext(downloaded);

                    if (downloaded.size() == 0) {
                        emitter.onComplete();
                        return;
                    }

                    // we will manually introduce back pressure -- hold up the thread between pages
                    if (downloaded.size() >= pageSize) Thread.sleep(pageDelay);

                    // A page smaller than pageSize is taken as the last one. With pageSize 10, a
                    // page of 7 items ends the download without asking for page 2.
                    if (emitter.isCancelled() || cancelled.get() || cancelSignal.isCanceled() || downloaded.size() < pageSize) {
                        emitter.onComplete();
                    } else {
                        // Each page is requested only after the previous one has been handled, so
                        // pages never overlap.
                        nextPage(emitter, page + 1, refreshFrom, refreshTo, cancelSignal);
                    }

                }, emitter::onError, () -> emitter.onComplete());
    }
}
