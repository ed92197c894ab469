/*
 * Loads everything needed to print one report from the shared repository: its items, the report,
 * its group, the space branding and a contact. Each load blocks on an Rx call run on the io
 * scheduler and stores its result in a protected field. The protected loadReport(listener) runs
 * the steps in a fixed order while errorRecorder is registered with the refresh service. After
 * each step, conversionItemCompleted rethrows any error captured by logError, reports progress and
 * checks for cancellation. prepareBitmap and tryPrepareBitmap then resolve images of a model to
 * local files and their sizes.
 */
package com.meltalor.reportandrun.cloudapp.repcloud;

import android.util.Log;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.exportation.InternalConversionException;
import com.meltalor.reportandrun.cloudapp.activities.report_items.ReportItemPositionComparator;
import com.meltalor.reportandrun.cloudapp.repcloud.helpers.BaseRepCloudModelHelpers;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Contact;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportContact;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Space;
import com.meltalor.reportandrun.cloudapp.repcloud.models.SpaceBranding;
import com.meltalor.reportandrun.cloudapp.repcloud.models.User;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.DeletedResourceException;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedRepository;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceIdHelpers;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.pull.RefreshMeta;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.pull.RefreshService;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.services.permissions.IPermissionService;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.services.permissions.Privileges;

import converter.ReportConverter;
import text.util.Supplier;
import app.image.ImageRotator;
import app.image.ImageSize;
import io.reactivex.schedulers.Schedulers;
import app.layout2.LayoutSize;
import io.reactivex.Maybe;
import app.util.ObjectUtils;

import java.io.File;
import java.net.NoRouteToHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Downloads all the data necessary to print a report from its id,
 * optionally limited to a given set of report item ids.
 */
public class RepCloudReportDownloader
{
	/**
	 * Remote id of the space, used for the space permission check, the space and branding lookups
	 * and the space-level contact.
	 */
	protected final long space_id;
	protected final SharedResourceId report_id;
	/**
	 * When null, every non-deleted item of the report is loaded in position order. Otherwise
	 * exactly these items are loaded, in the order given.
	 */
	protected final SharedResourceId[] report_item_ids;
	private final SharedRepository sharedRepository;

	/**
	 * This and the fields below are filled by the load steps and are only complete once
	 * loadReport(listener) has returned normally.
	 */
	protected Report report;
	protected List<ReportItem> reportItems = new ArrayList<>();
	protected Contact contact;
	protected ReportGroup reportGroup;
	protected User currentUser;
	protected SpaceBranding spaceBranding;
	protected BaseRepCloudModel imageSource;
	/**
	 * Polled at every checkpoint; when null, cancellation is never signalled.
	 */
	protected Supplier<Boolean> cancelSignal;

	/**
	 * Set by loadReportItems to the item count plus 8, and used as the denominator of progress
	 * reports.
	 */
	private int totalConversionItems;
	private int currentItemsConverted = 0;
	private ReportConverter.ProgressListener conversionProgressListener;
	/**
	 * Sticky error recorded by logError. Once set, every later conversionItemCompleted throws, and
	 * nothing shown here clears it.
	 */
	private Throwable lastThrowable;
	private Supplier<Maybe<User>> currentUserSource;
	/**
	 * Refresh failures seen while loading, or a NoRouteToHostException when the repository was
	 * offline at start. It does not by itself stop the load.
	 */
	private Throwable lastRefreshThrowable = null;
	private final IPermissionService permissionService;
	/**
	 * Records only refresh failures; success and cancellation are ignored. It is registered only
	 * while loadReport(listener) runs.
	 */
	private RefreshService.IRefreshListener errorRecorder = new RefreshService.IRefreshListener()
	{
		@Override
		public void onRefreshSucceeded(RefreshMeta meta, List<BaseRepCloudModel> entries) { }
		@Override
		public void onRefreshCancelled(RefreshMeta meta) { }
		@Override
		public void onRefreshFailed(Throwable throwable, RefreshMeta meta)
		{
			lastRefreshThrowable = throwable;
		}
	};

	/**
	 * Passes null item ids, so all of the report's items are loaded.
	 */
	public RepCloudReportDownloader(long space_id, SharedResourceId report_id,
									   SharedRepository sharedRepository,
									   Supplier<Maybe<User>> currentUserSource,
									   IPermissionService permissionService)
	{
		this(space_id, report_id, null, sharedRepository, currentUserSource, permissionService);
	}

	/**
	 * Last fallback in loadReportContact, so contact is never null once that step finishes.
	 */
	private ReportContact blankContact()
	{
		ReportContact contact = new ReportContact();
		contact.name = "";
		contact.email = "";
		contact.phone = "";
		contact.updated_at = new Date(0); // epoc
		contact.created_at = new Date(0); // epoc
		return contact;
	}

	/**
	 * Default for an empty current-user Maybe, so currentUser is never null after
	 * loadReportContact.
	 */
	private User blankUser()
	{
		User user = new User();
		user.name = "";
		user.email = "";
		user.phone = "";
		user.updated_at = new Date(0); // epoc
		return user;
	}

	public RepCloudReportDownloader(long space_id, SharedResourceId report_id, SharedResourceId[] report_item_ids, SharedRepository sharedRepository, Supplier<Maybe<User>> currentUserSource, IPermissionService permissionService)
	{
		this.space_id = space_id;
		this.report_id = report_id;
		this.report_item_ids = report_item_ids;
		this.sharedRepository = sharedRepository;
		this.currentUserSource = currentUserSource;
		this.permissionService = permissionService;
	}

	/**
	 * Uses the raw stored width and height; the rotation is carried separately in LoadedBitmap.
	 */
	private static LayoutSize getImageSize(String filePath)
	{
		ImageSize imageSize = ImageRotator.readImageSize(new File(filePath));
		return new LayoutSize(imageSize.getWidth(), imageSize.getHeight());
	}

	private void loadReport() throws InternalConversionException, CancelledConversionException
	{
		// An empty Maybe makes blockingGet return null, while an error is both recorded by
		// logError and thrown here.
		report = sharedRepository.getStore(Report.class).get(report_id)
								 .doOnError(this::logError)
								 .subscribeOn(Schedulers.io()).blockingGet();
		conversionItemCompleted();
	}

	private List<ReportItem> getReportItems()
	{
		List<ReportItem> reportItems;

		if (this.report_item_ids != null)
		{
			reportItems = new ArrayList<>();
			for (SharedResourceId id : this.report_item_ids)
			{
				// Each id is fetched separately. Deleted items are not filtered in this branch,
				// and an empty lookup adds a null entry.
				reportItems.add(sharedRepository.getStore(ReportItem.class).get(id).subscribeOn(Schedulers.io()).blockingGet());
			}
		}
		else
		{
			// Takes only the first emission of the search, sorts it by position, then drops
			// deleted items.
			reportItems = sharedRepository.within(Report.class, this.report_id)
					.getStore(ReportItem.class)
					.search(Query.once(Query.ResponseDepth.full, true))
					.firstElement()
					.map(list ->
					{
						Collections.sort(list, ReportItemPositionComparator.INSTANCE);
						return list;
					})
					.map(BaseRepCloudModelHelpers::filterDeleted)
					.subscribeOn(Schedulers.io()).blockingGet();
		}
		return reportItems;
	}

	private void loadReportItems() throws InternalConversionException, CancelledConversionException
	{
		this.reportItems = getReportItems();

		// the report items plus a fixed number of further loading and conversion steps
		totalConversionItems = reportItems.size() + 8;
		// Resetting here makes the count restart at 1. With 5 items the total is 13, and the
		// loading steps themselves advance progress to 6 of 13.
		currentItemsConverted = 0;
		conversionItemCompleted();
	}

	private void loadReportGroup() throws InternalConversionException, CancelledConversionException
	{
		// Read from report, so loadReport must have run before this step.
		SharedResourceId group_id = SharedResourceIdHelpers.reportGroupId(report);
		if (group_id.hasId())
		{
			reportGroup = permissionService.of(ReportGroup.class, group_id).can(Privileges.View).blockingGet() != null ? null : sharedRepository.getStore(ReportGroup.class)
					.get(group_id)
					.onErrorResumeNext(throwable ->
					{
						Throwable throwable1 = throwable.fillInStackTrace();
						// A deleted group is treated as absent and leaves reportGroup null rather
						// than failing the load. Any other error goes on to logError.
						if (throwable1 instanceof DeletedResourceException)
						{
							return Maybe.empty();
						}
						return Maybe.error(throwable1);
					})
					.doOnError(this::logError)
					.subscribeOn(Schedulers.io())
					.blockingGet();
		}
		// The checkpoint is reached even when the report has no group, so the step count stays
		// fixed.
		conversionItemCompleted();
	}

	private void loadSpace() throws InternalConversionException, CancelledConversionException
	{
		BaseRepCloudModel model = null;
		Space space = null;
		if (permissionService.of(Space.class, SharedResourceId.remoteId(this.space_id)).can(Privileges.View).blockingGet() == null)
		{
			// onErrorComplete turns a failed fetch into an empty result, so space may stay null
			// without failing the load.
			space = sharedRepository.get(Space.class, SharedResourceId.remoteId(this.space_id))
									.onErrorComplete()
									.subscribeOn(Schedulers.io())
									.blockingGet();
			model = space;
		}

		// A loaded space yields its branding directly; otherwise branding comes from its own
		// store, where errors are recorded.
		spaceBranding = model != null
						? SpaceBranding.from(space)
						: sharedRepository.within(Space.class, SharedResourceId.remoteId(space_id))
										  .getStore(SpaceBranding.class)
										  .get(SharedResourceId.remoteId(space_id))
										  .doOnError(this::logError)
										  .subscribeOn(Schedulers.io())
										  .blockingGet();

		// Images are taken from the space when it was loaded, otherwise from the branding.
		imageSource = model == null
					  ? spaceBranding
					  : model;
		conversionItemCompleted();
	}

	private void loadReportContact() throws InternalConversionException, CancelledConversionException
	{
		currentUser = currentUserSource.get()
									   .doOnError(this::logError)
									   .subscribeOn(Schedulers.io())
									   .blockingGet(blankUser());
		// Separate checkpoint for the user, so this step advances progress twice.
		conversionItemCompleted();

		// Start of a fallback chain: the report's own contact, then the group's, then the space's,
		// then one built from the current user, then a blank contact. Each stage runs only while
		// contact is still null or not set.
		contact = sharedRepository.within(Report.class, report_id)
								  .getStore(ReportContact.class)
								  .get(report_id)
								  .doOnError(this::logError)
								  .subscribeOn(Schedulers.io())
								  .blockingGet();

		SharedResourceId group_id = SharedResourceIdHelpers.reportGroupId(report);

		// second, if no contact, use the associated group's contact if avail
		if ((contact == null || !contact.is_set)
				&& !ObjectUtils.booleanOrDefault(report.ungrouped_report, false)
				&& group_id.hasRemoteId())
		{
			// The group contact is keyed by the group's remote id, and this branch is skipped for
			// reports flagged as ungrouped.
			Long group_contact_id = group_id.getRemoteId();
			contact = sharedRepository.getLocalDatabase().getReportGroupContactDAO().getOnce(group_contact_id).subscribeOn(Schedulers.io()).blockingGet();
		}

		// third, if no contact, use the associated space's contact if avail
		if ((contact == null || !contact.is_set))
		{
			contact = sharedRepository.getLocalDatabase().getSpaceContactDAO().getOnce(space_id).subscribeOn(Schedulers.io()).blockingGet();
		}

		// if the report belongs to the current user, build the contact from that user
		if (contact == null || !contact.is_set)
		{
			// Matches on the report owner's id, and a null user_id skips this stage.
			if (report.user_id != null && report.user_id.equals(currentUser.id))
			{
				contact = ReportContact.from(report, currentUser);
			}
		}

		// fallback to blank contact
		if (contact == null || !contact.is_set)
		{
			contact = blankContact();
		}

		conversionItemCompleted();
	}

	/**
	 * Both logs and remembers the error, so the next checkpoint fails even if the stream itself
	 * later recovers.
	 */
	private void logError(Throwable throwable)
	{
		Log.e("RepPdfConv", "convert: ", throwable);
		lastThrowable = throwable;
	}

	/**
	 * Error first, then progress, then cancellation. A failed step is never reported as progress,
	 * and a cancelled load still reports the step it finished.
	 */
	protected void conversionItemCompleted() throws InternalConversionException, CancelledConversionException
	{
		if (lastThrowable != null)
		{
			throw new InternalConversionException(lastThrowable);
		}
		if (conversionProgressListener != null)
		{
			// Pre-increment makes the first checkpoint report 1 of the total.
			conversionProgressListener.onProgress(++currentItemsConverted, totalConversionItems);
		}
		if (cancelSignal != null && cancelSignal.get())
		{
			throw new CancelledConversionException();
		}
	}

	/**
	 * @return the last recorded refresh failure, null if none.
	 */
	public Throwable getLastRefreshThrowable()
	{
		return lastRefreshThrowable;
	}

	/**
	 * Will load all the data needed to represent this report
	 * and report it with the given progressListener.
	 */
	protected void loadReport(ReportConverter.ProgressListener progressListener) throws InternalConversionException, CancelledConversionException
	{
		// Stored before any step so that every checkpoint reports to this listener.
		this.conversionProgressListener = progressListener;

		if (sharedRepository.isOffline())
		{
			// Loading still proceeds; the caller can inspect the condition through
			// getLastRefreshThrowable.
			lastRefreshThrowable = new NoRouteToHostException();
		}

		try
		{
			// Registered before the first step so that refresh failures during every load are
			// recorded.
			sharedRepository.getRefreshService().registerRefreshListener(errorRecorder);

			// Items go first because that step sets the progress total. The report must precede
			// group and contact, which read from it.
			loadReportItems();
			loadReport();
			loadReportGroup();
			loadSpace();
			loadReportContact();
		}
		catch (Exception e)
		{
			if (e instanceof InternalConversionException || e instanceof CancelledConversionException)
			{
				throw e;
			}
			// A plain RuntimeException with a cause, such as a checked exception wrapped by a
			// blocking Rx call, is unwrapped so the real cause is reported.
			if (e.getClass() == RuntimeException.class && e.getCause() != null)
			{
				throw new InternalConversionException(e.getCause());
			}
			throw new InternalConversionException(e);
		}
		finally
		{
			// Runs on success, failure and cancellation alike, so the listener never outlives the
			// load.
			sharedRepository.getRefreshService().unregisterRefreshListener(errorRecorder);
		}
	}

	protected LoadedBitmap prepareBitmap(BaseRepCloudModel imageSource, String property) throws InternalConversionException
	{
		LoadedBitmap loadedBitmap = tryPrepareBitmap(imageSource, property);
		if (loadedBitmap == null)
		{
			// An empty image result becomes an error carrying a string resource id.
			throw new InternalConversionException(R.string.requires_internet_connect_to_generate);
		}
		else
		{
			return loadedBitmap;
		}
	}

	protected LoadedBitmap tryPrepareBitmap(BaseRepCloudModel imageSource, String property)
	{
		// An empty result returns null, while errors are thrown from blockingGet. The image entry
		// is mapped to its file in the local image store.
		return sharedRepository.getSharedImageService().storeOrFetchImage(imageSource, property, imageSource.getImageUrl(property))
							   .map(imageEntry ->
							   {
								   File file = sharedRepository.getLocalDatabase().getLocalImageEntryDAO().getFile(sharedRepository.getDirectoryProvider(), imageEntry);
								   return new LoadedBitmap(file.getAbsolutePath(), imageEntry.rotation);
							   })
							   .subscribeOn(Schedulers.io()).blockingGet();
	}

	/**
	 * The file's size is read eagerly in the constructor, so the file must exist when this is
	 * built.
	 */
	public static class LoadedBitmap
	{
		public final String filePath;
		public final int rotation;
		public final LayoutSize size;

		public LoadedBitmap(String filePath, int rotation)
		{
			this.filePath = filePath;
			this.rotation = rotation;
			size = getImageSize(filePath);
		}
	}
}
