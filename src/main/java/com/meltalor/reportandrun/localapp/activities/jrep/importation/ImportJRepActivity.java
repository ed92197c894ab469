/*
 * Entry screen for opening a JREP file, such as one received through an intent's data URI. It
 * finishes right away when there is no intent. Without a cloud login, or in local-only mode, it
 * shows the local import fragment. Otherwise it reads the member list once from the local database
 * off the main thread and picks the local or cloud fragment from the result. The subscription is
 * disposed in onDestroy, so a late result does not reach a destroyed Activity.
 */
package com.meltalor.reportandrun.localapp.activities.jrep.importation;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.widget.Toolbar;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.members.MemberListActivity;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;

import java.util.List;

import base.BaseActivity;
import app.util.DialogUtils;
import app.util.ErrorReporter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ImportJRepActivity extends BaseActivity {
	private Disposable subscription;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_import_jrep);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		// Both fragments read the file URI from getIntent().getData(), so without an intent there
		// is nothing to import.
		if (getIntent() == null) {
			Log.i("JRepImport", "onCreate: no intent");
			finish();
			return;
		}

		if (!RepCloudAccount.isLoggedIn() || MemberListActivity.isLocalOnlyMode()) {
			showOldAppFragment();
		} else {
			loadMembers();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (subscription != null && !subscription.isDisposed()) {
			subscription.dispose();
		}
	}

	private void loadMembers() {
		// firstElement takes only the first emission. The query runs on the io scheduler and its
		// result is delivered on the main thread.
		subscription = RepCloudAccount.getCurrent().getSharedRepository().getLocalDatabase().getMemberDAO()
				.index()
				.firstElement()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::onMembersLoaded, this::onLoadError);
	}

	private void onMembersLoaded(List members) throws Exception {
		BaseImportJRepFragment fragment;
		// With no memberships there is no cloud space to import into, so the local fragment is
		// used.
		if (members.size() == 0) {
			fragment = OldAppImportJRepFragment.newInstance(getIntent().getData());
		} else {
			fragment = RepCloudImportJRepFragment.newInstance(getIntent().getData());
		}
		// replace swaps whatever fragment is in content_frame for the new one.
		getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
	}

	private void onLoadError(Throwable error) {
		// Shows the stack trace in a dialog that can quit the Activity.
		DialogUtils.showErrorDialogQuit(this,
				getString(R.string.error_occurred),
				ErrorReporter.getStackTraceText(error),
				false);
	}

	private void showOldAppFragment() {
		OldAppImportJRepFragment fragment = OldAppImportJRepFragment.newInstance(getIntent().getData());
		getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
	}


}
