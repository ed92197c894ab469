/*
 * Base of requests that write one document per report and remember what each file was written for.
 * createGenerator starts the shared report builder when it is not ready and returns a Generation;
 * that Generation's renderer runs the subclass handler and, when the handler reports success,
 * stores the context key beside name. isContextValid compares the stored key with this request's
 * key, so a file written for another template, compression setting or group selection no longer
 * matches. createRequest makes a copy through copyWithCompression and marks on that copy whether
 * the existing file may be kept.
 */
package com.blixtbit.docgen.generation;

import android.util.Log;

import builder.DocumentBuilder;
import docgen.SubscriptionState;
import docgen.template.DocumentTemplate;
import document.DocumentGenerator;
import generator.GenerationHandler;
import generator.GenerationListener;
import grouping.ItemFilter;
import model.ReportData;
import settings.ContactCard;
import text.util.Supplier;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A request for one document of a report, written by the handler a subclass creates. The report
 * is built when the generation is created; next to the written file a hidden ".ctx" file records
 * the template, filter and options it was written with, so a later request can tell whether the
 * file still matches.
 */
public abstract class AbstractGenerationRequest implements IGenerationRequestProducer {
    protected final DocumentTemplate template;
    /**
     * Every Generation made by this request reads the same builder, so once it is ready later
     * generations reuse the built report without starting it again.
     */
    protected final DocumentBuilder resources;
    protected final Supplier<DocumentGenerator> supplier;
    /** Path of the document file. */
    protected final String name;
    protected final ItemFilter filter;
    protected final boolean compress;
    /**
     * Set only by createRequest on the copy it returns, and reported by isCacheable.
     */
    private boolean cached;

    protected AbstractGenerationRequest(DocumentTemplate template, DocumentBuilder resources, Supplier<DocumentGenerator> supplier,
                                        String name, ItemFilter filter, boolean compress) {
        this.template = template;
        this.resources = resources;
        this.supplier = supplier;
        this.name = name;
        this.filter = filter;
        this.compress = compress;
    }

    /** The writer of the document for the template settings. */
    protected abstract GenerationHandler createHandler(GenerationListener listener, DocumentGenerator context);

    @Override
    public abstract IGenerationRequestProducer copyWithCompression(boolean shouldCompress);

    @Override
    public String getCachePath() {
        return name;
    }

    /** What the file depends on besides the report: template, filter and compression. */
    protected String getContextKey() {
        // With an inactive or null filter the key is just the template id and the flag, such as
        // "t1|true"; an active filter appends the ungrouped flag and the string form of the
        // selected groups, so changing either makes the key differ.
        StringBuilder key = new StringBuilder(template.templateId).append('|').append(compress);
        if (filter != null && filter.isActive()) {
            key.append("|groups:").append(filter.isUngroupedSelected()).append(filter.getSelectedGroups());
        }
        return key.toString();
    }

    private static File contextFile(String path) {
        File file = new File(path);
        // For /x/report.docx this is /x/.report.docx.ctx; a path without a parent gives a null
        // parent, and the file is then named relative to the working directory.
        return new File(file.getParentFile(), "." + file.getName() + ".ctx");
    }

    @Override
    public boolean isContextValid(String path) {
        File file = contextFile(path);
        if (!file.exists()) {
            return false;
        }
        try (InputStream in = new FileInputStream(file)) {
            // The whole file is read because one read call may return fewer bytes; at early end of
            // stream only the bytes read are compared. A missing file or any read failure counts
            // as not matching.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) break;
                read += n;
            }
            return getContextKey().equals(new String(data, 0, read, StandardCharsets.UTF_8));
        } catch (IOException e) {
            return false;
        }
    }

    private void writeContext(String path) {
        // Any earlier key is overwritten; a failure is only logged, so the document still counts
        // as written while a later check sees the file's previous key, or none.
        try (OutputStream out = new FileOutputStream(contextFile(path))) {
            out.write(getContextKey().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.w("GenerationRequest", "could not record the document context", e);
        }
    }

    @Override
    public IGenerationRequestProducer createRequest(boolean cached) {
        // The copy keeps this request's compression, and the cached flag is set on the copy alone,
        // leaving this producer unchanged.
        AbstractGenerationRequest request = (AbstractGenerationRequest) copyWithCompression(compress);
        request.cached = cached;
        return request;
    }

    @Override
    public app.docgen.DocumentGenerator createGenerator(ProgressReporter progress, CancelCheck cancelled)
            throws GenerationRequestException, IOException, ReportGenerationException {
        DocumentGenerator settings;
        try {
            // The cancel check is installed before start so the builder can consult it while
            // building; a RuntimeException from the builder or the supplier is rethrown as
            // GenerationRequestException carrying its cause when it has one, or itself otherwise.
            if (!resources.isReady()) {
                resources.setCancelCheck(cancelled::isCancelled);
                resources.start(progress::onProgress);
            }
            settings = supplier.get();
        } catch (RuntimeException e) {
            throw new GenerationRequestException(e.getCause() != null ? e.getCause() : e);
        }
        return new Generation(settings);
    }

    private class Generation implements app.docgen.DocumentGenerator {
        private final DocumentGenerator settings;
        /**
         * Starts as name; setOutputPath changes only what getParameters returns, while the
         * renderer still records the context for name.
         */
        private String outputPath = name;

        Generation(DocumentGenerator settings) {
            this.settings = settings;
        }

        @Override
        public List<Object> getMissingImages() {
            List<Object> warnings = new ArrayList<>();
            // The builder's warnings are copied into a new list each call; a null list gives an
            // empty one.
            if (resources.getWarnings() != null) {
                warnings.addAll(resources.getWarnings());
            }
            return warnings;
        }

        @Override
        public boolean isValid() {
            return resources.isReady();
        }

        @Override
        public boolean isCacheable() {
            return cached;
        }

        @Override
        public long getLastModified() {
            // The result is the latest of the report's modified time, the card's update time and,
            // when the settings carry one, the subscription state's time; for example 1000 and
            // 2500 give 2500, and 0 means none is known.
            long last = 0;
            ReportData data = resources.getReportData();
            if (data != null && data.normalize().modifiedDate != null) {
                last = data.modifiedDate.getTime();
            }
            ContactCard card = resources.getContactCard();
            if (card != null && card.normalize().lastUpdated != null) {
                last = Math.max(last, card.lastUpdated.getTime());
            }
            if (settings instanceof SubscriptionState) {
                last = Math.max(last, ((SubscriptionState) settings).getLastModified());
            }
            return last;
        }

        @Override
        public DocumentRenderer createRenderer(GenerationListener listener) {
            GenerationHandler handler = createHandler(listener, settings);
            return path -> {
                // The key is stored only after a successful write, so a cancelled or failed run
                // leaves whatever key the file had before.
                boolean written = handler.handle(path);
                if (written) {
                    writeContext(name);
                }
                return written;
            };
        }

        @Override
        public DocumentTemplate getTemplate() {
            return template;
        }

        @Override
        public void setOutputPath(String path) {
            this.outputPath = path;
        }

        @Override
        public boolean isUngrouped() {
            // A null or inactive filter both count as ungrouped.
            return filter == null || !filter.isActive();
        }

        @Override
        public Object getParameters() {
            return outputPath;
        }
    }
}
