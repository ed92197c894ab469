/*
 * Carries an authentication reply: the user's id and email, an API id, and auth and reset tokens,
 * each with a creation time and an expiry span.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.models;

import java.util.Date;

public class AuthenticationResponse {

    public long user_id;

    public String email;

    public String api_id;

    public String auth_token;

    public Date auth_token_created_at;

    public long auth_token_expires_in;

    public String reset_token;

    public Date reset_token_created_at;

    public long reset_token_expires_in;

}
