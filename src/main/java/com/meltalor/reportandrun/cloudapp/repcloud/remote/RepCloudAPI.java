/*
 * Builds the RepCloud REST client and hands out its Retrofit service proxies. The private
 * constructor wires one OkHttp client, carrying an AuthenticationInterceptor and 20 second
 * timeouts, into a Retrofit instance that decodes with GSON and returns RxJava 2 types. It then
 * creates thirteen services from it, which plain getters return. getInstance keeps a single shared
 * instance, and getAuthentication lazily builds a separate Retrofit client for the authentication
 * service.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.remote;

import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.converters.GsonUTCDateAdapter;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.services.AuthenticationService;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.services.CommentService;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.services.DeletionService;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.services.MemberService;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.services.OfferService;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.services.PropertyAssignmentService;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.services.ReportGroupService;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.services.ReportImageService;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.services.ReportItemGroupService;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.services.ReportItemService;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.services.ReportService;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.services.SpaceService;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.services.TextTemplateService;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.services.UserService;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;

import retrofit2.converter.gson.GsonConverterFactory;

import retrofit2.Retrofit;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * REST API client interface
 *
 * This class consists of single instances of the various service APIs supported by the server.
 *
 * The account passed to `getInstance()` is handed to the authentication interceptor of the
 * http client used by these services.
 */
public class RepCloudAPI {

	/**
	 * Shared mapper for the main client: Date fields go through GsonUTCDateAdapter, and any field
	 * whose name begins with an underscore is neither written nor read.
	 */
	public final static Gson GSON =  new GsonBuilder()
			.registerTypeAdapter(Date.class, new GsonUTCDateAdapter())
			.setExclusionStrategies(new SkipSingleUnderscorePrefixedFields())
			.create();

	private final MemberService members;
	private final UserService users;
	private final SpaceService spaces;
	private final ReportGroupService reportGroups;
	private final ReportService reports;
	private final ReportItemService reportItems;
	private final CommentService comments;
	private final ReportItemGroupService reportItemGroups;
	private final ReportImageService reportImages;
	private final OfferService offerService;
	private final DeletionService deletionService;
	private final TextTemplateService textTemplates;
	private final PropertyAssignmentService propertyAssignments;
	/**
	 * Not final because getAuthentication creates it on first use.
	 */
	private AuthenticationService authentication;
	
	/**
	 * Set by the first getInstance call and not replaced afterwards.
	 */
	private static RepCloudAPI instance = null;

	private RepCloudAPI(RepCloudAccount account) {
		
		// One interceptor object serves every service made from this client, so its offline wait
		// and its failed refresh count are shared across all of them.
		OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
				.addInterceptor(new AuthenticationInterceptor(account));			
				
		// A request exceeding any of these limits raises SocketTimeoutException, which the
		// interceptor turns into a local wait of 5 s, doubling on each later timeout up to 2
		// minutes: 5, 10, 20, 40, 80, then 120 s. The wait resets after a request goes through.
		httpClient = httpClient
				.connectTimeout(20, TimeUnit.SECONDS)
				.readTimeout(20, TimeUnit.SECONDS)
				.writeTimeout(20, TimeUnit.SECONDS);
			
		// The interceptor adds Accept and Authorization headers only to URLs starting with
		// CloudAddress.baseUrl(), the same value used as the base here, so the relative paths of
		// these services receive them.
		Retrofit client = new Retrofit.Builder()
				.baseUrl(CloudAddress.baseUrl())
				.addConverterFactory(GsonConverterFactory.create(GSON))
				.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
				.client(httpClient.build())
				.build();

		// Each create call returns a proxy bound to this Retrofit instance, so all services share
		// the client, interceptor and converters configured above.
		users = client.create(UserService.class);
		members = client.create(MemberService.class);
		spaces = client.create(SpaceService.class);
		reportGroups = client.create(ReportGroupService.class);
		reports = client.create(ReportService.class);
		reportItems = client.create(ReportItemService.class);
		comments = client.create(CommentService.class);
		reportItemGroups = client.create(ReportItemGroupService.class);
		reportImages = client.create(ReportImageService.class);
		offerService = client.create(OfferService.class);
		deletionService = client.create(DeletionService.class);
		textTemplates = client.create(TextTemplateService.class);
		propertyAssignments = client.create(PropertyAssignmentService.class);
    }
  
	/**
	 * Builds the Uri values of the new-member pages under the same base address.
	 */
	public final URIHelper uriHelper = new URIHelper();	
	
	/**
	 * Only the account from the first call reaches the interceptor; later calls return the
	 * existing instance and ignore their argument.
	 */
	public static RepCloudAPI getInstance(RepCloudAccount account)
	{
		if (instance == null)
			instance = new RepCloudAPI(account);
		return instance;
	}

	/** Get a special instance of the client that can talk to the authentication endpoints */
	public AuthenticationService getAuthentication() {
		// The first call builds the service, and later calls return the same object.
		if (this.authentication != null)
			return this.authentication;

		// Built without the http client above, so authentication requests bypass the auth
		// interceptor, its offline rejection and the 20 s timeouts. They also use
		// GsonConverterFactory.create() without the GSON mapper.
		Retrofit client = new Retrofit.Builder()
				.baseUrl(CloudAddress.baseUrl())
				.addConverterFactory(GsonConverterFactory.create())
				.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
				.build();

		this.authentication = client.create(AuthenticationService.class);
		return this.authentication;
	}

	public DeletionService getDeletions() {
		return deletionService;
	}

	public MemberService getMembers() {
		return members;
	}
	
	public OfferService getOffers() {
		return offerService;
	}

	public PropertyAssignmentService getPropertyAssignments() {
		return propertyAssignments;
	}

	public ReportGroupService getReportGroups() {
		return reportGroups;
	}

	public ReportImageService getReportImages() {
		return reportImages;
	}

	public ReportItemGroupService getReportItemGroups() {
		return reportItemGroups;
	}

	public ReportItemService getReportItems() {
		return reportItems;
	}

	public ReportService getReports() {
		return reports;
	}

	public SpaceService getSpaces() {
		return spaces;
	}

	public TextTemplateService getTextTemplates() {
		return textTemplates;
	}

	public UserService getUsers() {
		return users;
	}
}
