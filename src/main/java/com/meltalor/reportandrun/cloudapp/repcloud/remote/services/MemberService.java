/*
 * Retrofit interface for member calls: a paged, time-windowed member list, then revoke and accept
 * addressed by member id; as cold RxJava sources, none sends a request until it is subscribed.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.remote.services;

import com.meltalor.reportandrun.cloudapp.repcloud.models.Member;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Maybe;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Member calls.
 */
public interface MemberService {
    @GET("/members.json")
    Maybe<List<Member>> index(@Query("page") long page, @Query("per_page") long perPage, @Query("since") long since, @Query("until") long until);

    @POST("/members/{id}/revoke.json")
    Completable revoke(@Path("id") long id);

    @POST("/members/{id}/accept.json")
    Maybe<Member> accept(@Path("id") long id);
}
