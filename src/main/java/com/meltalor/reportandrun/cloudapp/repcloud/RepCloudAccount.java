/*
 * Manages the cloud account session for the app. It keeps the auth and reset tokens, user id, API
 * id, email, cached user, pending purchase and event timestamps in one private SharedPreferences
 * file, and mirrors the two tokens in static fields. initialise must run first, because every
 * method reads the static context it sets; it also builds the local database, the API client and
 * the singleton account. The login paths send credentials to the authentication endpoint and then
 * persist the returned identity through onLoginSuccess, while refreshToken swaps in a new auth
 * token. Instance methods wrap remote member, user and space calls, lazily build the shared
 * repository and permission service, and tear everything down on logout.
 */
package com.meltalor.reportandrun.cloudapp.repcloud;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.tracking.NetworkMonitor;
import app.tracking.PrefsMapper;

import app.util.DateUtils2;
import app.util.FileUtils;
import app.util.JsonUtils;
import app.util.Preconditions;
import app.util.StringUtils;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.meltalor.reportandrun.ReportAndRunApplication;
import com.meltalor.reportandrun.cloudapp.repcloud.local.LocalDatabase;
import com.meltalor.reportandrun.cloudapp.repcloud.models.AppPurchase;
import com.meltalor.reportandrun.cloudapp.repcloud.models.AuthenticationResponse;
import com.meltalor.reportandrun.cloudapp.repcloud.models.LocalPhoneSettings;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Member;
import com.meltalor.reportandrun.cloudapp.repcloud.models.NewSpaceRequest;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Space;
import com.meltalor.reportandrun.cloudapp.repcloud.models.UpgradeSpaceRequest;
import com.meltalor.reportandrun.cloudapp.repcloud.models.User;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.CloudAddress;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.RemoteRepository;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.RepCloudAPI;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.MemberChangeListener;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedRepository;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.pull.RefreshService;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.services.permissions.DebugDeniedPermissionService;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.services.permissions.IPermissionService;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.services.permissions.PermissionService;
import com.meltalor.reportandrun.common.billing.models.RedeemableCloudPurchase;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;

import retrofit2.HttpException;

import retrofit2.Response;

public class RepCloudAccount {
    /**
     * Preferences file used by almost every read and write here; only the local phone settings go
     * to the other file.
     */
    private static final String PREFS_FILE_EVENT_TRACK = "preferences_display";
    private static final String PREFS_REPCLOUD_SETTINGS = "rep_cloud_settings";

    /**
     * Key roles as used below: 1 auth token, 2 reset token, 3 soft-logout flag, 4 Base64 email, 5
     * pending purchase JSON, 6 Base64 JSON of the cached user.
     */
    private static final String TOKEN_STORE_KEY_1 = "value01";
    private static final String TOKEN_STORE_KEY_2 = "value02";
    private static final String TOKEN_STORE_KEY_3 = "value03";
    private static final String TOKEN_STORE_KEY_4 = "value04";
    private static final String TOKEN_STORE_KEY_5 = "value05";
    private static final String TOKEN_STORE_KEY_6 = "value06";

    /**
     * The API id is sent with refreshToken; the user id is read back by getCurrentUserId.
     */
    private static final String API_ID_STORE_KEY = "user_aid";
    private static final String USER_ID_STORE_KEY = "user_id";

    /**
     * Set once by initialise. A call to any preference-reading method before that dereferences a
     * null context and throws NullPointerException.
     */
    private static Context context;
    private static NetworkMonitor networkConnectivity;
    private static LocalDatabase db;
    private static RepCloudAPI api;
    /**
     * Singleton replaced by initialise and reinitialise; getCurrent creates one lazily if it is
     * still null.
     */
    private static RepCloudAccount repCloudAccount;

    /**
     * In-memory copies of the stored tokens. Null means not yet loaded or logged out, so the
     * getters re-read storage on every call while they stay null.
     */
    private static String authToken, resetToken;

    /**
     * Per-instance, lazily built state. reinitialise makes a new account, so these are rebuilt
     * after a hard logout.
     */
    private IPermissionService permissionService;
    private SharedRepository sharedRepository;
    private MemberChangeListener memberChangeListener;
    private RefreshService.IRefreshListener analyticsRefreshListener;
    /**
     * Time of the last writeUserToStorage on this instance; 0 means never, so a fresh instance
     * always fetches the user.
     */
    private long lastCachedUser = 0L;
    /**
     * When true, getPermissionService builds the debug deny-all service instead of the normal one.
     */
    private boolean _denyAll = false;

    public static RepCloudAPI getAPI() {
        return api;
    }

    public static String getAuthToken() {
        // Lazy load; after logout the stored key is gone, so each call goes back to preferences
        // and returns null.
        return authToken == null ? authToken = getFromTokenStorage(TOKEN_STORE_KEY_1) : authToken;
    }

    @NonNull
    public static RepCloudAccount getCurrent() {
        return repCloudAccount == null ? repCloudAccount = new RepCloudAccount() : repCloudAccount;
    }

    /**
     * A missing value defaults to -1, and any value of 0 or less counts as no user. softLogout
     * does not remove this key, so the id survives a soft logout.
     */
    public static long getCurrentUserId() {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_FILE_EVENT_TRACK, Context.MODE_PRIVATE);
        long user_id = preferences.getLong(USER_ID_STORE_KEY, -1);
        if (user_id <= 0) {
            throw new IllegalStateException("No user is currently logged in");
        }
        return user_id;
    }

    public static LocalDatabase getDb() {
        return db;
    }

    public static String getEmailFromStorage() {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_FILE_EVENT_TRACK, Context.MODE_PRIVATE);
        // Reverses writeEmailToStorage; softLogout keeps this value so onLoginSuccess can compare
        // emails.
        return new String(Base64.decode(preferences.getString(TOKEN_STORE_KEY_4, ""), Base64.NO_WRAP));
    }

    private static String getFromTokenStorage(String key) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_FILE_EVENT_TRACK, Context.MODE_PRIVATE);
        // Returns null when the key is absent.
        return preferences.getString(key, null);
    }

    @Nullable
    private RedeemableCloudPurchase getPendingPurchase() {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_FILE_EVENT_TRACK, Context.MODE_PRIVATE);
        String value = preferences.getString(TOKEN_STORE_KEY_5, null);
        if (StringUtils.isBlankString(value)) {
            return null;
        }
        return JsonUtils.fromJsonString(value, RedeemableCloudPurchase.class);
    }

    public static String getResetToken() {
        return resetToken == null ? resetToken = getFromTokenStorage(TOKEN_STORE_KEY_2) : resetToken;
    }

    public static URLConnection getUrlConnection(URL url) throws IOException {
        URLConnection connection = url.openConnection();
        // The bearer header is added only for URLs under the image base address; other URLs get a
        // bare connection.
        if (url.toString().startsWith(CloudAddress.imageUrl())) {
            connection.addRequestProperty("Authorization", String.format("Bearer %s", getAuthToken()));
        }
        return connection;
    }

    public static void initialise(Context context, NetworkMonitor connectivityMonitor) {
        // Checks that the static context is still unset before assigning it. The order matters:
        // the database is initialised before getInstance, and the account is created before the
        // API, which receives it.
        Preconditions.requireNull(RepCloudAccount.context);

        RepCloudAccount.context = context;
        RepCloudAccount.networkConnectivity = connectivityMonitor;

        LocalDatabase.initialise(context);

        RepCloudAccount.repCloudAccount = new RepCloudAccount();
        RepCloudAccount.db = LocalDatabase.getInstance();
        RepCloudAccount.api = RepCloudAPI.getInstance(RepCloudAccount.repCloudAccount);
    }

    public static boolean isLoggedIn() {
        // Either token counts as logged in; softLogout nulls both.
        return getAuthToken() != null || getResetToken() != null;
    }

    public static boolean isSoftLogout() {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_FILE_EVENT_TRACK, Context.MODE_PRIVATE);
        // Set by softLogout and cleared by a successful login.
        return preferences.getBoolean(TOKEN_STORE_KEY_3, false);
    }

    public static Single<RepCloudAccount> login(String email, String password) {
        // Throws synchronously rather than through the Single.
        if (isLoggedIn()) {
            throw new RuntimeException("already logged in");
        }

        String encodedPassword = Base64.encodeToString(String.format("%s:%s", email.trim(), password).getBytes(), Base64.NO_WRAP);

        return getAPI().getAuthentication().authenticate("Basic " + encodedPassword, "YOUR_CLIENT_ID.android.client")
                .map(authenticationResponse -> onLoginSuccess(authenticationResponse));
    }

    /**
     * Same flow as login, but only the email is sent; checking the tokens in the response is left
     * to onLoginSuccess.
     */
    public static Single<RepCloudAccount> loginByGoogle(String email) {
        if (isLoggedIn()) {
            throw new RuntimeException("already logged in");
        }

        return getAPI().getAuthentication().authenticateByGoogle(email, "YOUR_CLIENT_ID.android.client")
                .map(authenticationResponse -> onLoginSuccess(authenticationResponse));
    }

    /**
     * Both tokens must be non-blank, otherwise InvalidUserCredentialsException. After a soft
     * logout only the same email may log back in: with a stored email of a@x and a response for
     * b@x, it throws before anything is written. When no email is stored, the check is skipped.
     * Writes go in this order: tokens, user id, email, API id, then clearing the flag. The account
     * returned is a new instance, not the one getCurrent holds.
     */
    private static RepCloudAccount onLoginSuccess(AuthenticationResponse authenticationResponse) throws InvalidUserCredentialsException, LoginCredentialsMismatchException {
        if (StringUtils.isBlankString(authenticationResponse.auth_token) || StringUtils.isBlankString(authenticationResponse.reset_token)) {
            throw new InvalidUserCredentialsException();
        }

        String currentEmail = getEmailFromStorage();

        if (isSoftLogout() && !StringUtils.isBlankString(currentEmail) &&
                !StringUtils.equalsNullSafe(currentEmail, authenticationResponse.email)) {
            throw new LoginCredentialsMismatchException();
        }

        writeToTokenStorage(authenticationResponse.auth_token, authenticationResponse.reset_token);
        writeUserIdToStorage(authenticationResponse.user_id);
        writeEmailToStorage(authenticationResponse.email);
        writeUserAPIIdStorage(authenticationResponse.api_id);
        setSoftLogout(false);

        Log.d("RepCloudAccount", "login: user " + authenticationResponse.user_id);

        RepCloudAccount account = new RepCloudAccount();
        // Stamps the login-version event with the extra data "1".
        account.recordEvent("login-version", "1");

        ReportAndRunApplication.analyticsTracker.setUserProperty("cloud_status", "logged_in");
        ReportAndRunApplication.analyticsTracker.logEvent("login");

        return account;
    }

    /**
     * Runs synchronously through execute, so it must not run on the main thread. On success only
     * the auth token is replaced and the reset token is kept. The HTTP code is returned whether or
     * not the call succeeded.
     */
    public static int refreshToken() throws java.io.IOException {
        Response<AuthenticationResponse> response = getAPI().getAuthentication()
                .refreshToken(getResetToken(), "YOUR_CLIENT_ID.android.client", getFromTokenStorage(API_ID_STORE_KEY))
                .execute();

        if (response.isSuccessful()) {
            authToken = response.body().auth_token;
            writeToTokenStorage(authToken);
        }

        return response.code();
    }

    /**
     * Same as initialise without the guard or a new context. Dropping the old singleton also drops
     * its lazily built repository and permission service.
     */
    public static void reinitialise() {
        LocalDatabase.initialise(context);

        RepCloudAccount.repCloudAccount = new RepCloudAccount();
        RepCloudAccount.db = LocalDatabase.getInstance();
        RepCloudAccount.api = RepCloudAPI.getInstance(RepCloudAccount.repCloudAccount);
    }

    private static void setSoftLogout(boolean isSoftLogout) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_FILE_EVENT_TRACK, Context.MODE_PRIVATE);
        // The flag that onLoginSuccess uses to decide whether to compare emails.
        preferences.edit().putBoolean(TOKEN_STORE_KEY_3, isSoftLogout).apply();
    }

    private static void writeEmailToStorage(String email) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_FILE_EVENT_TRACK, Context.MODE_PRIVATE);
        // Stored Base64-encoded; getEmailFromStorage decodes it.
        preferences.edit().putString(TOKEN_STORE_KEY_4, Base64.encodeToString(email.getBytes(), Base64.NO_WRAP)).apply();
    }

    /**
     * Updates the static copies too, so the getters see the change without a reload. Passing nulls
     * removes both keys.
     */
    private static void writeToTokenStorage(String authToken, String resetToken) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_FILE_EVENT_TRACK, Context.MODE_PRIVATE);
        preferences.edit()
                .putString(TOKEN_STORE_KEY_1, authToken)
                .putString(TOKEN_STORE_KEY_2, resetToken)
                .apply();

        RepCloudAccount.authToken = authToken;
        RepCloudAccount.resetToken = resetToken;
    }

    private static void writeUserAPIIdStorage(String apiId) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_FILE_EVENT_TRACK, Context.MODE_PRIVATE);
        preferences.edit()
                .putString(API_ID_STORE_KEY, apiId)
                .apply();
    }

    /**
     * Used by refreshToken; it leaves the reset token untouched.
     */
    private static void writeToTokenStorage(String authToken) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_FILE_EVENT_TRACK, Context.MODE_PRIVATE);
        preferences.edit()
                .putString(TOKEN_STORE_KEY_1, authToken)
                .apply();

        RepCloudAccount.authToken = authToken;
    }

    private static void writeUserIdToStorage(long userId) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_FILE_EVENT_TRACK, Context.MODE_PRIVATE);
        preferences.edit()
                .putLong(USER_ID_STORE_KEY, userId)
                .apply();
    }

    public Completable acceptMembership(Member m) {
        // observeOn(io) puts the DAO write off the calling thread. Copying local_id onto the
        // server's member makes update target the existing local row.
        return getAPI().getMembers().accept(m.id).observeOn(Schedulers.io()).doOnSuccess(acceptedM -> {
            acceptedM.local_id = m.local_id;
            getDb().getMemberDAO().update(acceptedM);
        }).ignoreElement();
    }

    /**
     * Throttle: with a cached user that is managed and not disabled, written less than 10,000 ms
     * ago, the cached copy is returned without a request. For example, lastCachedUser 100000 and
     * now 104500 gives 104500 < 110000, so it returns the cache and logs "waiting 5sec". A
     * disabled cached user always forces a fetch.
     */
    public Single<User> cacheCurrentUser() {
        if (!RepCloudAccount.isLoggedIn()) {
            throw new IllegalStateException("must be logged in to cache the current user");
        }

        User cached = getCachedCurrentUser();
        if ((cached != null) && cached.isManaged() && !cached.disabled &&
                lastCachedUser + 1000 * 10L > DateUtils2.currentMillis()) {

            Log.i("RepCloudAccount", "cacheCurrentUser[IGNORED]: waiting " + (((lastCachedUser + 1000 * 10L) - DateUtils2.currentMillis()) / 1000) + "sec");
            return Single.just(cached);
        }

        // An empty Maybe becomes a NoSuchElementException error. It is not an HttpException, so it
        // is propagated.
        return getAPI().getUsers().get(RepCloudAccount.getCurrentUserId()).toSingle().doOnSuccess((u) -> {
            writeUserToStorage(TOKEN_STORE_KEY_6, u);
        }).onErrorResumeNext(throwable -> {
            User previousUser = getCachedCurrentUser();
            // A 401 or 403 with a cached user marks that user disabled, stores it and emits it
            // instead of the error. Any other error, or no cached user, is passed on.
            if ((previousUser != null) && (throwable instanceof HttpException)) {
                HttpException ex = (HttpException) throwable;
                if (ex.code() == 401 || ex.code() == 403) {
                    previousUser.disabled = true;
                    writeUserToStorage(TOKEN_STORE_KEY_6, previousUser);
                    return Single.just(previousUser);
                }
            }

            return Single.error(throwable);
        });
    }

    public void clearPendingPurchase() {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_FILE_EVENT_TRACK, Context.MODE_PRIVATE);
        preferences.edit()
                .remove(TOKEN_STORE_KEY_5)
                .apply();
    }

    /**
     * Images are always asked to be purged. hardLogout runs only after the server completes, on
     * the subscribing thread, and it blocks that thread.
     */
    public Completable deleteAccount() {
        final boolean purgeImages = true;

        return getAPI().getUsers().delete(RepCloudAccount.getCurrentUserId(), RepCloudAccount.getEmailFromStorage(), purgeImages)
                .doOnComplete(this::hardLogout);
    }

    public User getCachedCurrentUser() {
        // Reverses writeUserToStorage by decoding Base64 and then parsing the JSON; returns null
        // if no user was ever stored.
        SharedPreferences preferences = context.getSharedPreferences(PREFS_FILE_EVENT_TRACK, Context.MODE_PRIVATE);
        String json = preferences.getString(TOKEN_STORE_KEY_6, null);
        if (json == null) {
            return null;
        }
        json = new String(Base64.decode(json, Base64.NO_WRAP));

        return JsonUtils.fromJsonString(json, User.class);
    }

    /**
     * Reads through the shared repository's User store by remote id; getCurrentUserId throws if no
     * user is stored.
     */
    public Maybe<User> getCurrentUser() {
        return getSharedRepository()
                .getStore(User.class)
                .get(SharedResourceId.remoteId(RepCloudAccount.getCurrentUserId()));
    }

    public String getEventData(String eventTag) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_FILE_EVENT_TRACK, Context.MODE_PRIVATE);
        // Data written by the two-argument recordEvent; null if none.
        return preferences.getString("evt__" + eventTag + "_data", null);
    }

    public LocalPhoneSettings getLocalPhoneSettings() {
        PrefsMapper prefsMapper = new PrefsMapper(PREFS_REPCLOUD_SETTINGS, context);
        return prefsMapper.load(LocalPhoneSettings.class);
    }

    /**
     * The token is ignored; the same processor name is always returned.
     */
    public String getPaymentProcessor(String purchaseToken) {
        return "google-play";
    }

    /**
     * Built once per account and reads the current user id, so it throws when none is stored. The
     * callback triggers a membership refresh on the io scheduler, and onErrorComplete swallows any
     * error from it.
     */
    public IPermissionService getPermissionService() {
        if (permissionService == null) {
            if (!_denyAll) {
                permissionService = new PermissionService(getDb(), SharedResourceId.remoteId(RepCloudAccount.getCurrentUserId()), e -> {
                    getSharedRepository().refreshMembership()
                            .onErrorComplete()
                            .subscribeOn(Schedulers.io())
                            .subscribe();
                });
            } else {
                permissionService = new DebugDeniedPermissionService(getDb(), SharedResourceId.remoteId(RepCloudAccount.getCurrentUserId()));
            }
        }

        return permissionService;
    }

    /**
     * Built once per account from a settings supplier, the monitor, the database, a remote
     * repository, a files-dir supplier and a content-URI stream opener.
     */
    public SharedRepository getSharedRepository() {
        if (sharedRepository != null) {
            return sharedRepository;
        }

        sharedRepository = new SharedRepository(this::getLocalPhoneSettings,
                RepCloudAccount.networkConnectivity,
                RepCloudAccount.getDb(),
                new RemoteRepository(RepCloudAccount.getAPI()),
                context::getFilesDir,
                (uri) -> context.getContentResolver().openInputStream(Uri.parse(uri)));

        // Listeners are registered only if logged in when the repository is first built; a
        // repository built while logged out never gets them on this instance. The permission
        // service comes from the getCurrent singleton, which may not be this instance.
        if (isLoggedIn()) {
            memberChangeListener = new MemberChangeListener(sharedRepository.getLocalDatabase(), sharedRepository.getDeleter(),
                    RepCloudAccount.getCurrent().getPermissionService());
            sharedRepository.getRefreshService().registerRefreshListener(memberChangeListener);
            sharedRepository.getRefreshService().registerRefreshListener((analyticsRefreshListener = new AnalyticsRefreshListener(RepCloudAccount.networkConnectivity)));

            ProgressNotificationBarListener.initialiseChannel(context);
        }

        return sharedRepository;
    }

    public boolean hardLogout() {
        // Tokens are cleared first, so the account counts as logged out for the rest of the
        // teardown.
        softLogout();

        //Remove google sign-in session
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build();
        GoogleSignIn.getClient(context, gso).signOut();

        // Waits on the calling thread for the repository's withoutSyncing Completable before the
        // database is terminated and deleted.
        RepCloudAccount.getCurrent().getSharedRepository()
                .withoutSyncing()
                .blockingAwait();
        LocalDatabase.terminate();

        // The non-short-circuit & makes every deletion run even if an earlier one fails; success
        // is true only if all of them succeed.
        boolean success = FileUtils.deleteRecursively(LocalEnvironment.getBaseImageDirectoryFile(RepCloudAccount.context::getFilesDir)) &
                FileUtils.deleteRecursively(new File(LocalEnvironment.getPDFDirectory(RepCloudAccount.context::getCacheDir))) &
                context.deleteDatabase("local-repcloud-db");
        for (String prefFile : LocalEnvironment.SHARED_PREFERENCES) {
            // commit, rather than apply, writes synchronously so its boolean result can feed into
            // success.
            success &= RepCloudAccount.context.getSharedPreferences(prefFile, Context.MODE_PRIVATE).edit().clear().commit();
        }

        // Rebuilds the database, API and singleton; this instance is stale afterwards.
        RepCloudAccount.reinitialise();

        ReportAndRunApplication.analyticsTracker.setUserProperty("cloud_status", "logged_out");
        ReportAndRunApplication.analyticsTracker.logEvent("logout");
        if (RepCloudAccount.context instanceof ReportAndRunApplication) {
            ((ReportAndRunApplication) context).setMembership(false);
            ((ReportAndRunApplication) context).notifySubscriptionsChanged();
        }

        return success;
    }

    /**
     * A tag never recorded defaults to 0, so it counts only if withinMillis exceeds the current
     * epoch time. For example, recorded at 1000, now 5000 and a window of 5000 gives 4000 < 5000,
     * so true.
     */
    public boolean hasEventOccurred(String eventTag, long withinMillis) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_FILE_EVENT_TRACK, Context.MODE_PRIVATE);
        long mostRecentOccurrence = preferences.getLong("evt__" + eventTag, 0);
        return (DateUtils2.currentMillis() - mostRecentOccurrence) < withinMillis;
    }

    public boolean hasPendingPurchase() {
        return getPendingPurchase() != null;
    }

    public Date lastEventOccurrence(String eventTag, Date fallback) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_FILE_EVENT_TRACK, Context.MODE_PRIVATE);
        // The -1 default separates never-recorded from a stored timestamp; any stored value from 0
        // up is returned as a Date.
        long mostRecentOccurrence = preferences.getLong("evt__" + eventTag, -1);
        return mostRecentOccurrence >= 0 ? new Date(mostRecentOccurrence) : fallback;
    }

    /**
     * Overwrites the timestamp; any existing _data entry for the tag is left as is.
     */
    public void recordEvent(String eventTag) {
        Log.i("RepCloudAccount", "Account::recordEvent: '" + eventTag + "'");

        SharedPreferences preferences = context.getSharedPreferences(PREFS_FILE_EVENT_TRACK, Context.MODE_PRIVATE);
        preferences.edit()
                .putLong("evt__" + eventTag, DateUtils2.currentMillis())
                .apply();
    }

    /**
     * Creates a new space from the stored purchase, so a pending purchase must exist, or reading
     * purchase.offerId throws. On success it removes the pending purchase and clears the
     * refresh-operation record for Member.
     */
    public Single<Space> redeemPendingPurchase() {
        RedeemableCloudPurchase purchase = getPendingPurchase();

        NewSpaceRequest request = new NewSpaceRequest();
        request.offer_id = purchase.offerId;
        request.purchase = new AppPurchase();
        request.purchase.payment_processor = getPaymentProcessor(purchase.purchaseToken);
        request.purchase.purchase_type = AppPurchase.PurchaseType.subscription;
        request.purchase.purchase_sku = purchase.sku;
        request.purchase.purchase_token = purchase.purchaseToken;

        return RepCloudAccount.getAPI().getSpaces().createSpace(request).doOnSuccess(s -> {
            SharedPreferences preferences = context.getSharedPreferences(PREFS_FILE_EVENT_TRACK, Context.MODE_PRIVATE);
            preferences.edit()
                    .putString(TOKEN_STORE_KEY_5, null)
                    .apply();

            getDb()
                    .getRefreshOperationDAO()
                    .clearResource(Member.class);
        });
    }

    public Completable revokeMembership(Member m) {
        // Server-side only; unlike acceptMembership, it makes no local database update.
        return getAPI().getMembers().revoke(m.id);
    }

    public void setLocalPhoneSettings(LocalPhoneSettings settings) {
        // Saved to the separate settings file read by getLocalPhoneSettings.
        PrefsMapper prefsMapper = new PrefsMapper(PREFS_REPCLOUD_SETTINGS, RepCloudAccount.context);
        prefsMapper.save(settings);
    }

    /**
     * Keeps the email, user id and cached user. Only the tokens go, and the flag is set so the
     * next login must use the same email.
     */
    public void softLogout() {
        writeToTokenStorage(null, null);
        setSoftLogout(true);

        if (RepCloudAccount.context instanceof ReportAndRunApplication) {
            ((ReportAndRunApplication) context).setMembership(false);
            ((ReportAndRunApplication) context).notifySubscriptionsChanged();
        }
    }

    public void storePendingPurchase(RedeemableCloudPurchase pendingPurchase) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_FILE_EVENT_TRACK, Context.MODE_PRIVATE);
        // Stored as JSON, replacing any earlier pending purchase.
        preferences.edit()
                .putString(TOKEN_STORE_KEY_5, JsonUtils.toJson(pendingPurchase))
                .apply();
    }

    /**
     * Stamps lastCachedUser before writing. commit writes synchronously, so an immediate
     * getCachedCurrentUser reads the new value. Every caller shown passes key 6.
     */
    protected void writeUserToStorage(String key, User user) {
        lastCachedUser = DateUtils2.currentMillis();

        SharedPreferences preferences = context.getSharedPreferences(PREFS_FILE_EVENT_TRACK, Context.MODE_PRIVATE);
        preferences.edit()
                .putString(key, Base64.encodeToString(JsonUtils.toJson(user).getBytes(), Base64.NO_WRAP))
                .commit()
        ;
    }

    public boolean hasEventOccurred(String eventTag) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_FILE_EVENT_TRACK, Context.MODE_PRIVATE);
        // True for any stored positive timestamp, however old.
        long mostRecentOccurrence = preferences.getLong("evt__" + eventTag, 0);
        return mostRecentOccurrence > 0;
    }

    public void recordEvent(String eventTag, String extraData) {
        Log.i("RepCloudAccount", "Account::recordEvent: '" + eventTag + "' with '" + extraData + "'");

        SharedPreferences preferences = context.getSharedPreferences(PREFS_FILE_EVENT_TRACK, Context.MODE_PRIVATE);
        // Timestamp and data go in one edit, so they are applied together.
        preferences.edit()
                .putLong("evt__" + eventTag, DateUtils2.currentMillis())
                .putString("evt__" + eventTag + "_data", extraData)
                .apply();
    }

    /**
     * Same as the other overload, but upgrades the existing space with this id; it has the same
     * pending-purchase requirement and success cleanup.
     */
    public Single<Space> redeemPendingPurchase(long spaceId) {
        RedeemableCloudPurchase purchase = getPendingPurchase();

        UpgradeSpaceRequest request = new UpgradeSpaceRequest();
        request.offer_id = purchase.offerId;
        request.purchase = new AppPurchase();
        request.purchase.payment_processor = getPaymentProcessor(purchase.purchaseToken);
        request.purchase.purchase_type = AppPurchase.PurchaseType.subscription;
        request.purchase.purchase_sku = purchase.sku;
        request.purchase.purchase_token = purchase.purchaseToken;

        return RepCloudAccount.getAPI().getSpaces().upgradeSpace(spaceId, request).doOnSuccess(s -> {
            SharedPreferences preferences = context.getSharedPreferences(PREFS_FILE_EVENT_TRACK, Context.MODE_PRIVATE);
            preferences.edit()
                    .putString(TOKEN_STORE_KEY_5, null)
                    .apply();

            getDb()
                    .getRefreshOperationDAO()
                    .clearResource(Member.class);
        });
    }
}
