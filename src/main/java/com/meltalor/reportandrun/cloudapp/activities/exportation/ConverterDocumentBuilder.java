package com.meltalor.reportandrun.cloudapp.activities.exportation;

import builder.DocumentBuilder;
import converter.ReportConverter;
import model.ReportData;
import settings.ContactCard;
import text.util.Supplier;

import java.util.List;

/**
 * The document engine's builder over a cloud report converter: start converts the report, and a
 * failure of the conversion reaches the engine as the cause of a RuntimeException.
 */
class ConverterDocumentBuilder implements DocumentBuilder {
    private final ReportConverter converter;

    ConverterDocumentBuilder(ReportConverter converter) {
        this.converter = converter;
    }

    @Override
    public void start(Listener listener) {
        try {
            converter.convert(listener::onProgress);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public ReportData getDocument() {
        return converter.getReportData();
    }

    @Override
    public ContactCard getHeaderData() {
        return converter.getPageLayout();
    }

    @Override
    public void setCancelCheck(Supplier<Boolean> cancelled) {
        converter.setCancelSignal(cancelled);
    }

    @Override
    public boolean isReady() {
        return converter.isReady();
    }

    @Override
    public List getWarnings() {
        return converter.getWarnings();
    }
}
