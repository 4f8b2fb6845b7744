/*
 * Types AsyncTask with renamed parameters and leaves doInBackground as the one abstract step;
 * every other callback here only forwards to AsyncTask, so subclasses override each stage in one
 * place.
 */
package igs.android.protocol.other;

import android.os.AsyncTask;

/**
 * 后台操作的父类。
 */
public abstract class BaseAsyncTask<ParamsCustom, ProgressCustom, ResultCustom> extends AsyncTask<ParamsCustom, ProgressCustom, ResultCustom>{

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected abstract ResultCustom doInBackground(ParamsCustom... params);
	
	@Override
	protected void onProgressUpdate(ProgressCustom... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onCancelled(ResultCustom result) {
		super.onCancelled(result);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(ResultCustom result) {
		super.onPostExecute(result);
	}

}
