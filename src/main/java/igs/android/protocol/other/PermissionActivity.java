/*
 * Runs the runtime permission check each time the activity is created. onCreate first lets the
 * subclass set itself up through onHostCreate, then collects the permissions from
 * getPermissionItems that are not yet granted. It either reports ready at once or asks the system,
 * whose answer comes back in onRequestPermissionsResult. Every other lifecycle callback is
 * forwarded to a hook: after super when the activity is starting up, and before super for pause,
 * stop and destroy.
 */
package igs.android.protocol.other;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * An activity that asks for the permissions of getPermissionItems when created, then calls
 * onPermissionsReady or onPermissionDenied. Its lifecycle reaches subclasses as the onHost* hooks.
 */
public abstract class PermissionActivity extends Activity {

	/**
	 * Request code that marks answers to this class's own request; results carrying any other code
	 * are left to super.
	 */
	private static final int REQUEST_PERMISSIONS = 0x1F;

	/** each item: name, permission, reason */
	protected abstract List<NameTriple> getPermissionItems();

	protected abstract void onPermissionsReady();

	protected abstract void onPermissionDenied();

	public abstract void onHostCreate(Bundle savedInstanceState);

	public abstract void onHostStart();

	public abstract void onHostResume();

	public abstract void onHostPause();

	public abstract void onHostStop();

	public abstract void onHostDestroy();

	public abstract void onSaveState(Bundle outState);

	/** the page's views are going away */
	public abstract void onDestroyView();

	/** the page has left its host */
	public abstract void onDetach();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onHostCreate(savedInstanceState);
		List<String> missing = new ArrayList<String>();
		for (NameTriple item : getPermissionItems()) {
			// Below Android 6 (M), permissions are granted at install time, so nothing is
			// collected and onPermissionsReady runs at once; the version check also keeps
			// checkSelfPermission, which exists only from M on, from being called.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
					&& checkSelfPermission(item.getSecond()) != PackageManager.PERMISSION_GRANTED) {
				missing.add(item.getSecond());
			}
		}
		if (missing.isEmpty()) {
			onPermissionsReady();
		} else {
			requestPermissions(missing.toArray(new String[0]), REQUEST_PERMISSIONS);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode != REQUEST_PERMISSIONS) {
			return;
		}
		if (grantResults.length == 0) {
			// interrupted request (e.g. re-created while asking): its answer comes again
			return;
		}
		// One refusal is enough: onPermissionDenied runs once and onPermissionsReady does not,
		// even if every other permission was granted.
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				onPermissionDenied();
				return;
			}
		}
		onPermissionsReady();
	}

	@Override
	protected void onStart() {
		super.onStart();
		onHostStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		onHostResume();
	}

	@Override
	protected void onPause() {
		onHostPause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		onHostStop();
		super.onStop();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		onSaveState(outState);
	}

	@Override
	protected void onDestroy() {
		// Subclasses see teardown as views first, then host, then detach, all before the
		// framework's own onDestroy.
		onDestroyView();
		onHostDestroy();
		onDetach();
		super.onDestroy();
	}
}
