/*
 * Lists members from the remote service and supports nothing else: search is the only operation
 * that reaches the service. Every other operation throws UnsupportedOperationException when
 * called. The base class keeps the transaction GUID passed in, but this class never reads it.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.remote.stores;

import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Member;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.services.MemberService;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;

public class MemberRemoteStore extends RemoteStore<Member> {
    private final MemberService service;

    public MemberRemoteStore(String transaction_guid, MemberService service) {
        super(transaction_guid);
        this.service = service;
    }

    @Override
    public Maybe<Member> get(SharedResourceId id) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Flowable<List<Member>> search(Query query) {
        // The listing is not scoped to any space or container; only page, limit and the getTime()
        // values of the date range are sent, and the single response becomes a one-item Flowable.
        return service.index(query.getPage(),
                query.getLimit(),
                query.getStartDate().getTime(),
                query.getEndDate().getTime()).toFlowable();
    }

    @Override
    public Single<Member> create(Member member, Object... additionalParams) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Completable delete(Member member, boolean cascade) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Single<Member> update(Member member, Object... additionalParams) {
        throw new UnsupportedOperationException();
    }
}
