/*
 * Scopes TextTemplate listing and creation to one space by calling the inherited
 * TextTemplateService with the fixed space_id. Get, delete and update come unchanged from
 * TextTemplateRemoteStore.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.remote.stores;

import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.models.TextTemplate;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.services.TextTemplateService;

import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Single;

/**
 * This store handles cases where space templates are queried by space and created from space
 */
public class TextTemplateInSpaceRemoteStore extends TextTemplateRemoteStore {
    /**
     * The space that every index and create call targets, fixed at construction.
     */
    private final long space_id;

    public TextTemplateInSpaceRemoteStore(String transactionGUID, TextTemplateService service, long space_id) {
        super(transactionGUID, service);
        this.space_id = space_id;
    }

    @Override
    public Flowable<List<TextTemplate>> search(Query query) {
        // Uses the protected service from the base class and sends the space id, page, limit and
        // the getTime() values of start and end, with no depth.
        return this.service.index(
                space_id,
                query.getPage(),
                query.getLimit(),
                query.getStartDate().getTime(),
                query.getEndDate().getTime()
        ).toFlowable();
    }

    @Override
    public Single<TextTemplate> create(TextTemplate model, Object... args) {
        // Args are ignored; the template is created under space_id with the transaction GUID.
        return this.service.create(space_id, model, getTransactionGUID());
    }
}
