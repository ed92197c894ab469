/*
 * Sets up process-wide services when the app starts: storage, Firebase analytics, crash and Rx
 * error handling, the cloud account with its connectivity receiver, WorkManager, label, section
 * and PDF settings, and billing. It chooses between two storage backends, legacy v1 and v2, from
 * the SDK level and two recorded UI events, and every DAO getter goes through that choice on each
 * call. Billing callbacks and cloud membership loads feed a lazily built SubscriptionService, then
 * weakly held listeners. It also builds share intents and wipes local data for a library reset.
 * onCreate must finish first, because it assigns feedbackerConfig and the database objects that
 * later calls read.
 */
package com.meltalor.reportandrun;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProviderClient;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import analytics.AnalyticsTracker;
import analytics.FeedbackerConfig;
import analytics.FirebaseFeedbackerConfig;

import com.android.billingclient.api.BillingResult;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.meltalor.reportandrun.cloudapp.activities.BaseRepCloudActivity;
import com.meltalor.reportandrun.cloudapp.activities.DeletedUserAccountActivity;
import com.meltalor.reportandrun.cloudapp.activities.members.MemberListActivity;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.SyncNetworkChangeListener;
import com.meltalor.reportandrun.cloudapp.repcloud.helpers.MemberHelpers;
import com.meltalor.reportandrun.common.billing.BillingApi;
import com.meltalor.reportandrun.common.billing.BillingException;
import com.meltalor.reportandrun.common.billing.BillingService;
import com.meltalor.reportandrun.common.billing.PurchaseFinder;
import com.meltalor.reportandrun.localapp.data.SessionContentProvider;
import com.meltalor.reportandrun.localapp.subscriptions.ContextModuleAccessFinder;
import com.meltalor.reportandrun.localapp.subscriptions.SubscriptionProxy;
import com.meltalor.reportandrun.localapp.subscriptions.SubscriptionService;

import app.subscriptions.RemoteSubscriptionConfig;
import app.subscriptions.SubscriptionConfig;

import database.DatabaseChecker;

import io.reactivex.exceptions.UndeliverableException;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.labels.SharedPrefsLabelStrings;

import app.legacy.LegacyRepository;

import app.settings.PdfSettings;

import retrofit2.HttpException;

import app.sections.SectionSettings;

import app.storage.ReportSettings;

import app.items.storage.AppEnvironment;

import app.imagestore.ImageStore;
import app.imagestore.FolderStore;
import app.imagestore.MediaRecordStore;
import app.imagestore.SearchIndexStore;
import app.imagestore.StoreProvider;

import app.tracking.ConnectivityReceiver;
import app.tracking.EventStore;
import app.tracking.NetworkMonitor;

import app.util.ErrorReporter;
import app.util.FileUtils;
import app.util.StringUtils;

/**
 * Implementing Configuration.Provider lets WorkManager.getInstance(this) build WorkManager from
 * getWorkManagerConfiguration.
 */
public class ReportAndRunApplication extends Application implements Configuration.Provider {
	/**
	 * When true, crashes go straight to the handler that was in place before onCreate, which skips
	 * the log-sending screen.
	 */
	private boolean useDefaultHandler = false;
	private ConnectivityReceiver connectivityReceiver;
	private Thread.UncaughtExceptionHandler defaultExceptionHandler;
	private BillingApi billingService;
	private EventStore uiEvents = null;
	/**
	 * Listeners are held weakly, so registering does not keep them alive; cleared references are
	 * skipped when notifying but stay in the list.
	 */
	private List<WeakReference<SubscriptionListener>> subscriptionListeners = new ArrayList<>();
	private SubscriptionService subscriptions;
	/**
	 * Stays null until onCreate assigns it; initDatabaseState and the analyticsTracker supplier
	 * both read it.
	 */
	public static FeedbackerConfig feedbackerConfig;
	/**
	 * The app's one analytics tracker under both names its callers use; it sends to
	 * feedbackerConfig as onCreate builds it.
	 */
	public static final AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance().join(() -> feedbackerConfig);
	public static final AnalyticsTracker analytics = analyticsTracker;
	/**
	 * Both backends are built in onCreate, and getActiveDatabase picks one of them on each call.
	 */
	private AppEnvironment databaseV2;
	private LegacyRepository databaseV1;

	/**
	 * The service is built on the first call and cached, using the subscription config that is
	 * created with no activity.
	 */
	public SubscriptionService getSubscriptions() {
		if (subscriptions != null) {
			return subscriptions;
		}
		subscriptions = new ContextModuleAccessFinder(this, getDefaultPdfManager());
		return subscriptions;
	}

	/**
	 * DatabaseChecker and DatabaseMigrator both use this as the target schema version, so the
	 * access check and the migration always agree.
	 */
	public static int getDatabaseVersion() {
		return 43;
	}

	public static String getDatabaseName() {
		return "com.example.sessions.db";
	}

	/**
	 * The store is created on first use; its "files_in_app_directory" and
	 * "failed_image_migration_1" events decide which backend getActiveDatabase returns.
	 */
	public EventStore getUiEvents() {
		if (uiEvents == null) {
			uiEvents = new EventStore(this, "standalone_ui_events");
		}
		return uiEvents;
	}

	/**
	 * This runs as the default handler from onCreate onward. Unless useDefaultHandler is set, it
	 * prints the trace, opens this package's SEND_LOG screen with the stack trace as the "error"
	 * extra, then exits with status 1. NEW_TASK is required because an Application context has no
	 * task to start into.
	 */
	public void handleUncaughtException(Thread thread, Throwable e) {
		if (useDefaultHandler) {
			defaultExceptionHandler.uncaughtException(thread, e);
			return;
		}
		e.printStackTrace();
		String error = ErrorReporter.stackTraceToString(e);
		Intent intent = new Intent();
		intent.setAction("com.meltalor.reportandrun.SEND_LOG");
		intent.setPackage(getPackageName());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("error", error);
		startActivity(intent);
		System.exit(1);
		defaultExceptionHandler.uncaughtException(thread, e);
	}

	/**
	 * Becomes true once markFilesInAppDirectory has recorded its event.
	 */
	public boolean isFilesInAppDirectory() {
		return getUiEvents().hasEvent("files_in_app_directory");
	}

	// do we need to prompt the user about file migration?
	public boolean needsFileMigration() {
		// Android 10 (Q) and below always use the v1 backend, so they are never asked to migrate.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
			return false;
		}
		else {
			// Only an existing install still in the old layout qualifies; fresh installs record
			// the event in initDatabaseState, so they never see the prompt.
			return getDatabasePath(getDatabaseName()).exists() && !isFilesInAppDirectory();
		}
	}

	// do we need to prompt the user about image migration?
	public boolean needsImageMigration() {
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
			return false;
		}
		else {
			// After a failed image migration has been recorded, this returns false, so the user is
			// not asked again.
			return getDatabasePath(getDatabaseName()).exists() &&
					!isFilesInAppDirectory() &&
					!getUiEvents().hasEvent("failed_image_migration_1");
		}
	}

	public boolean hasDatabaseAccess() {
		return DatabaseChecker.isAccessible(this, getDatabaseName(), getDatabaseVersion());
	}

	/**
	 * Upgrades an existing database to getDatabaseVersion(), backing it up first; runs before
	 * anything opens the database.
	 */
	public void migrateDatabase() {
		app.storage.DatabaseMigrator.migrate(this, getDatabaseName(), getDatabaseVersion());
	}

	/**
	 * Records the same event as recordFailedImageMigration. Above Q, that event makes
	 * getActiveDatabase fall back to v1 until the files event is recorded.
	 */
	public void markMigrationFailed() {
		recordFailedImageMigration();
	}

	public void recordFailedImageMigration() {
		getUiEvents().recordEvent("failed_image_migration_1");
	}

	public void markFilesInAppDirectory() {
		getUiEvents().recordEvent("files_in_app_directory");
	}

	// flags a fresh install and reports which database type is in use
	public void initDatabaseState() {
		ReportSettings settings = ReportSettings.getInstance(this);
		// A missing database file means a fresh install. Above Q it starts straight in the app
		// directory, so getActiveDatabase returns v2 and neither migration prompt appears.
		if (!getDatabasePath(getDatabaseName()).exists()) {
			settings.freshInstall = true;
			settings.save(this);
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
				markFilesInAppDirectory();
			}
		}
		// This uses feedbackerConfig, so it must run after onCreate. Example: on API 30, with a
		// recorded failed migration and no files event, the active backend is v1, so "v1_fallback"
		// is sent.
		if (getActiveDatabase() instanceof AppEnvironment) {
			feedbackerConfig.setUserProperty("db_type", "v2");
		}
		else if (getActiveDatabase() instanceof LegacyRepository) {
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
				feedbackerConfig.setUserProperty("db_type", "v1");
			}
			else {
				feedbackerConfig.setUserProperty("db_type", "v1_fallback");
			}
		}
	}

	public NetworkMonitor getConnectivityReceiver() {
		return connectivityReceiver;
	}

	/**
	 * One billing instance is created lazily and shared by the setup and query calls in onCreate
	 * and by any other caller.
	 */
	public BillingApi getBillingService() {
		if (billingService == null) {
			billingService = new BillingService(this);
		}
		return billingService;
	}

	public SubscriptionConfig getDefaultPdfManager() {
		return getPdfManager(null);
	}

	/**
	 * Every call delegates to RemoteSubscriptionConfig.create with no caching here; the lock makes
	 * those calls run one at a time.
	 */
	public synchronized SubscriptionConfig getPdfManager(Activity activity) {
		return RemoteSubscriptionConfig.create(activity);
	}

	/**
	 * This getter, like the other DAO getters, resolves the active backend on each call, so
	 * results change as soon as the migration events change.
	 */
	public ImageStore getReadDao() {
		return getActiveDatabase().getImageStore();
	}

	public FolderStore getFolderDao() {
		return getActiveDatabase().getFolderStore();
	}

	public MediaRecordStore getWriteDao() {
		return getActiveDatabase().getMediaStore();
	}

	public AppEnvironment getDatabaseV2() {
		return databaseV2;
	}

	public LegacyRepository getDatabaseV1() {
		return databaseV1;
	}

	/**
	 * The choice is: API ≤ Q gives v1; above Q, a failed migration with no files event gives v1;
	 * otherwise v2. Example: on API 33 with neither event recorded, this returns v2 even before
	 * files move, while needsFileMigration still reports true.
	 */
	public StoreProvider getActiveDatabase() {
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
			return databaseV1;
		}
		EventStore uiEvents = getUiEvents();
		if (uiEvents.hasEvent("failed_image_migration_1") && !uiEvents.hasEvent("files_in_app_directory")) {
			return databaseV1;
		}
		return databaseV2;
	}

	public SearchIndexStore getImageDao() {
		return getActiveDatabase().getSearchIndex();
	}

	/**
	 * A null listener is ignored. Adding the same listener twice stores two entries, so it is
	 * notified twice.
	 */
	public void addSubscriptionListener(SubscriptionListener subscription) {
		if (subscription != null) {
			subscriptionListeners.add(new WeakReference<>(subscription));
		}
	}

	/**
	 * The service is created first if needed, then refreshed according to its concrete type. Only
	 * after that is each listener that is still reachable called, so listeners see the updated
	 * state.
	 */
	public void notifySubscriptionsChanged() {
		SubscriptionService config = getSubscriptions(); // call the method to force init
		if (config instanceof SubscriptionProxy) {
			SubscriptionProxy proxy = (SubscriptionProxy) config;
			proxy.resumeUpdates();
		}
		if (config instanceof ContextModuleAccessFinder) {
			ContextModuleAccessFinder finder = (ContextModuleAccessFinder) config;
			finder.refreshUserAccess();
		}
		for (WeakReference<SubscriptionListener> weakListener : subscriptionListeners) {
			SubscriptionListener listener = weakListener.get();
			if (listener != null) {
				listener.onSubscriptionsChanged();
			}
		}
	}

	public void setUseDefaultHandler(boolean useDefaultHandler) {
		this.useDefaultHandler = useDefaultHandler;
	}

	/**
	 * The two instanceof checks are independent, so the flag reaches whichever concrete type the
	 * service has.
	 */
	public void setMembership(boolean hasValidSubscription) {
		SubscriptionService subscriptions = getSubscriptions();
		if (subscriptions != null && subscriptions instanceof ContextModuleAccessFinder) {
			((ContextModuleAccessFinder) subscriptions).setAccountUnlocked(hasValidSubscription);
		}
		if (subscriptions != null && subscriptions instanceof SubscriptionProxy) {
			((SubscriptionProxy) subscriptions).setNotifications(hasValidSubscription);
		}
	}

	/**
	 * Follows the same routing as setMembership, but sets the managed-unlock and auto-renew flags
	 * instead.
	 */
	public void setFeatureEnabled(boolean isEnabled) {
		SubscriptionService subscriptions = getSubscriptions();
		if (subscriptions != null && subscriptions instanceof ContextModuleAccessFinder) {
			((ContextModuleAccessFinder) subscriptions).setManagedUnlocked(isEnabled);
		}
		if (subscriptions != null && subscriptions instanceof SubscriptionProxy) {
			((SubscriptionProxy) subscriptions).setAutoRenew(isEnabled);
		}
	}

	/**
	 * A failed billing setup opens the error-log screen; a lost billing connection triggers a
	 * subscription refresh.
	 */
	private BillingApi.SetupListener billingListener = new BillingApi.SetupListener() {
		@Override
		public void onSetupFinished(BillingResult responseCode) {
			if (!PurchaseFinder.isBillingOk(responseCode)) {
				sendErrorLog(BillingException.fromResultArray(responseCode));
			}
		}

		@Override
		public void onServiceDisconnected(BillingApi disposables) {
			notifySubscriptionsChanged();
		}
	};

	/**
	 * An UndeliverableException is unwrapped to its cause before it is passed on. Unless the
	 * thread has its own handler, the error reaches handleUncaughtException through the default
	 * handler set in onCreate.
	 */
	private static void handleUndeliverable(Throwable error) throws Exception {
		if (error instanceof UndeliverableException) {
			error = error.getCause();
		}
		Log.w("ReportAndRunApp", "Undeliverable exception", error);
		Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), error);
	}

	private static void logError(Throwable error) throws Exception {
		Log.e("ReportAndRunApp", "onCreate: ", error);
	}


	/**
	 * Membership comes from whether any loaded member has the feature upgrade; listeners are
	 * notified before any server refresh. After a successful refresh, reloadMembership loads again
	 * with shouldRefresh false, which stops the chain after one round.
	 */
	private void onMembersLoaded(boolean shouldRefresh, List members) throws Exception {
		setMembership(MemberHelpers.hasFeatureUpgrade(members));
		notifySubscriptionsChanged();
		if (shouldRefresh) {
			RepCloudAccount.getCurrent()
					.getSharedRepository()
					.refreshMembership()
					.subscribe(this::reloadMembership,
							error -> onMembershipError(members, error));
		}
	}

	private void onMembershipError(List members, Throwable error) throws Exception {
		// A 403 or 422 response from the membership refresh invalidates the cached member list.
		if (error instanceof HttpException) {
			HttpException httpError = (HttpException) error;
			if (httpError.code() == 403 ||
					httpError.code() == 422) {
				MemberListActivity.invalidateMemberList();
			}
		}
		// The deleted-account screen opens only if the members already loaded showed the feature
		// upgrade.
		if (BaseRepCloudActivity.isUserDeletedError(error) && MemberHelpers.hasFeatureUpgrade(members)) {
			DeletedUserAccountActivity.start(this);
		}
	}

	/**
	 * The scanner calls this once per file. Example: with 3 files, the third URI makes the sizes
	 * equal and releases the waiting share thread.
	 */
	private static void onMediaScanned(ArrayList<Uri> uris, List<String> files, CountDownLatch latch, String path, Uri uri) {
		uris.add(uri);
		if (uris.size() == files.size()) {
			latch.countDown(); // all files found, unblock
		}
	}

	private static void onBillingError(BillingApi api, List result, Exception error) {
	}

	private void reloadMembership() throws Exception {
		loadMembership(false);
	}

	private void refreshMembership2() {
		loadMembership(true);
	}

	/**
	 * The current user's member rows are read on the io scheduler and delivered on the main
	 * thread. A read error becomes an empty list, so onMembersLoaded still runs, with no members.
	 */
	private void loadMembership(boolean shouldRefresh) {
		RepCloudAccount.getCurrent()
				.getSharedRepository()
				.getLocalDatabase().getMemberDAO()
				.index(RepCloudAccount.getCurrentUserId())
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.onErrorReturnItem(Collections.emptyList())
				.subscribe(members -> onMembersLoaded(shouldRefresh, members));
	}

	public interface SubscriptionListener {
		void onSubscriptionsChanged();
	}

	/**
	 * The order matters here. The backends exist before anything reads them, and feedbackerConfig
	 * is set before reporting code runs. The old crash handler is captured before it is replaced.
	 * The connectivity receiver is built before account init and registration. The billing
	 * connection starts before the subscription query.
	 */
	@Override public void onCreate() {
		super.onCreate();
		databaseV2 = new AppEnvironment(this);
		databaseV1 = new LegacyRepository(this);

		// Firebase is initialised only when no app exists yet; a failure is logged and startup
		// continues.
		if (FirebaseApp.getApps(this).size() == 0) {
			try {
				FirebaseOptions fbOptions = FirebaseOptions.fromResource(this);
				FirebaseApp.initializeApp(this, fbOptions);
			} catch (Exception e) {
				Log.e("ReportAndRunApp", "onCreate: ", e);
			}
		}
		// pass undeliverable Rx errors on to the thread's uncaught exception handler
		io.reactivex.plugins.RxJavaPlugins.setErrorHandler(ReportAndRunApplication::handleUndeliverable);
		boolean analyticsEnabled = ReportSettings.isAnalyticsEnabled(this);
		FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(this);
		feedbackerConfig = new FirebaseFeedbackerConfig(analytics, analyticsEnabled);
		defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this::handleUncaughtException);
		// The assignment inside the call sets the field before RepCloudAccount.initialise receives
		// the receiver.
		RepCloudAccount.initialise(this, connectivityReceiver = new ConnectivityReceiver(
				ConnectivityReceiver.currentNetworkType(this)));
		// WorkManager is created here from getWorkManagerConfiguration, so that the sync worker can
		// be scheduled through WorkManager.getInstance() without a context.
		WorkManager.getInstance(this);
		// SectionSettings takes the label-strings instance, so that must be initialised first.
		SharedPrefsLabelStrings.init(this);
		SectionSettings.init(this, SharedPrefsLabelStrings.getInstance(),
				"pdf_settings_user_preferences");
		PdfSettings.init(this, "pdf_settings_user_preferences");
		// The receiver is registered for connectivity broadcasts here; onTerminate unregisters it.
		registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		connectivityReceiver.addListener(new SyncNetworkChangeListener(this));
		getBillingService().startConnection(billingListener);
		syncCurrentUser();
		getBillingService().queryActiveSubscriptions(ReportAndRunApplication::onBillingError);
		com.meltalor.reportandrun.common.feedbacker.AppFeedbacker.initialize(this, feedbackerConfig);
	}

	/**
	 * WorkManager (the cloud sync worker) is initialised on demand from this configuration: the
	 * library's own startup provider is not in the app's manifest.
	 */
	@Override
	public Configuration getWorkManagerConfiguration() {
		// A default configuration, with nothing customised.
		return new Configuration.Builder().build();
	}

	/**
	 * This runs only when logged in. Once the current user is cached, both finally actions run
	 * whether caching worked or not: listeners are notified, and membership is loaded with a
	 * server refresh. Errors are logged, then swallowed.
	 */
	public void syncCurrentUser() {
		if (RepCloudAccount.isLoggedIn()) {
			RepCloudAccount.getCurrent()
					.cacheCurrentUser()
					.ignoreElement()
					.subscribeOn(io.reactivex.schedulers.Schedulers.io())
					.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
					.doFinally(this::notifySubscriptionsChanged)
					.doFinally(this::refreshMembership2)
					.doOnError(ReportAndRunApplication::logError)
					.onErrorComplete()
					.subscribe();
		}
	}

	// region Reset Library
	// delete all related files
	public void cleanupFiles() {
		// The session database is reset through the local provider instance behind this authority,
		// and the client is released afterwards.
		ContentProviderClient client = getContentResolver().acquireContentProviderClient("com.bowerbird.SessionListProvider");
		((SessionContentProvider) client.getLocalContentProvider()).resetDatabase();
		client.release();
		// The event store is cleared only if it has been created. With its events gone,
		// getActiveDatabase returns v2 on devices above Q.
		if (uiEvents != null) {
			uiEvents.clearAll();
		}
		ReportSettings.clearPreferences(this);
		File f = new File(LegacyRepository.getRootDirectory());
		FileUtils.deleteRecursively(f);
		f = getExternalFilesDir(null);
		FileUtils.deleteRecursively(f);
		f = getCacheDir();
		FileUtils.deleteRecursively(f);
		// The cache directory is recreated empty after deletion, and the files directory below
		// gets the same treatment.
		f.mkdirs();
		f = getFilesDir();
		FileUtils.deleteRecursively(f);
		f.mkdirs();
	}
	// endregion

	// creates an intent to let the user select an app to share files or text with
	public Intent createShareIntent(List<String> files) {
		return createShareIntentWithText(files, null);
	}

	/**
	 * The v1 backend shares media-scanner content URIs; v2 shares FileProvider URIs with explicit
	 * grants.
	 */
	public Intent createShareIntentWithText(List<String> files, String text) {
		if (getActiveDatabase() instanceof LegacyRepository) {
			return createSingleShareIntent(files, text);
		}
		else {
			return createMultiShareIntent(files, text);
		}
	}

	Intent createSingleShareIntent(List<String> files, String text) {
		// Text alone is shared only when text is non-empty and there are no files.
		if (!StringUtils.isEmptyString(text) && (files == null || files.size() == 0)) {
			// send text only
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, text);
			return Intent.createChooser(intent, getResources().getString(R.string.share));
		}
		// send image files
		Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		// collect the content uris of the scanned files
		final CountDownLatch latch = new CountDownLatch(1);
		final ArrayList<Uri> uris = new ArrayList<>();
		// The MIME-type array holds only nulls, so the scanner works out each file's type itself.
		MediaScannerConnection.scanFile(getBaseContext(), files.toArray(new String[0]), new String[files.size()],
				(path, uri) -> onMediaScanned(uris, files, latch, path, uri));

		try {
			// block this thread until media scanner is finished
			latch.await(30, TimeUnit.SECONDS);
		}
		catch (InterruptedException e) {
			// If the thread is interrupted while waiting, this returns null instead of an intent.
			return null;
		}
		intent.setType("image/jpg");
		intent.putExtra(Intent.EXTRA_STREAM, uris);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		if (!StringUtils.isBlankString(text)) {
			intent.putExtra(Intent.EXTRA_TEXT, text);
		}
		return Intent.createChooser(intent, getString(R.string.single_image_export_send_intent_title));
	}

	public Intent createMultiShareIntent(List<String> files, String text) {
		if (!StringUtils.isEmptyString(text) && (files == null || files.size() == 0)) {
			// send text only
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, text);
			return Intent.createChooser(intent, getResources().getString(R.string.share));
		}
		// send image files
		Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		// get a list of all apps that can accept the file and grant read permission to them
		final ArrayList<Uri> uris = new ArrayList<>();
		Intent intentChooser = Intent.createChooser(intent, getString(R.string.single_image_export_send_intent_title));
		// Read access is granted to every app that resolves the share intent as well as through the
		// flag on the intent, so the chosen app can open each FileProvider URI.
		intent.setType("image/jpg");
		// Activities are looked up with the image/jpg type set, so only apps that accept that type
		// get per-URI grants.
		List<ResolveInfo> resInfoList =
				getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		for (String file : files) {
			// getUriForFile throws IllegalArgumentException when the file is not under a path
			// configured for this authority.
			Uri uri = FileProvider.getUriForFile(this,
					"com.reportandrun.android.fileprovider", new File(file));
			uris.add(uri);
			for (ResolveInfo resolveInfo : resInfoList) {
				String packageName = resolveInfo.activityInfo.packageName;
				grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
			}
		}
		intent.setType("image/jpg");
		intent.putExtra(Intent.EXTRA_STREAM, uris);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		if (!StringUtils.isBlankString(text)) {
			intent.putExtra(Intent.EXTRA_TEXT, text);
		}
		return intentChooser;
	}

	/**
	 * Opens the same log screen as the crash path, but without ending the process; the billing
	 * setup listener uses it.
	 */
	public void sendErrorLog(Throwable e) {
		String error = ErrorReporter.stackTraceToString(e);
		Intent intent = new Intent();
		intent.setAction("com.meltalor.reportandrun.SEND_LOG");
		intent.setPackage(getPackageName());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("error", error);
		startActivity(intent);
	}

	/**
	 * Only the first match is removed, and returning right away avoids continuing to iterate a
	 * list that has just changed. Passing null removes the first reference that has been cleared.
	 */
	public void removeSubscriptionListener(SubscriptionListener listener) {
		for (WeakReference<SubscriptionListener> weakSubscriptions : subscriptionListeners) {
			if (weakSubscriptions.get() == listener) {
				subscriptionListeners.remove(weakSubscriptions);
				return;
			}
		}
	}

	@Override public void onTerminate() {
		super.onTerminate();
		// The receiver is unregistered only if onCreate got far enough to create it.
		if (connectivityReceiver != null) {
			unregisterReceiver(connectivityReceiver);
		}
	}
}
