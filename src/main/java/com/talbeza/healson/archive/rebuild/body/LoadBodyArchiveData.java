/*
 * Fetches body-check records for an archive period and hands them to the activity as a
 * BodyArchiveDataFactory. load shows a spinner, builds the archive URL and starts an async request
 * on a loader made on first use; each callback hides the spinner and calls fillData. An error also
 * toasts the message and fills with an empty list, so each of the three callbacks ends with a
 * factory handed to the activity.
 */
package com.talbeza.healson.archive.rebuild.body;

import com.talbeza.healson.archive.rebuild.ArchiveBaseActivity;
import com.talbeza.healson.archive.rebuild.bean.BodyInfoSimpleBean;
import com.talbeza.healson.archive.rebuild.data.LoadArchiveData;
import com.talbeza.healson.db.cache.Url;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LoadBodyArchiveData extends LoadArchiveData {
  private Loader<BodyInfoSimpleBean> bodyInfoLoader;

  public LoadBodyArchiveData(ArchiveBaseActivity activity) {
    super(activity);
  }

  @Override
  public void load(Calendar startDate, int uid, int fid, int rid) {
    // The short form passes false for force.
    load(startDate, uid, fid, rid, false);
  }

  @Override
  public void load(Calendar startDate, int uid, int fid, int rid, boolean force) {
    // The base class handles the request arguments first.
    super.load(startDate, uid, fid, rid);

    if (bodyInfoLoader == null) {
      initBodyInfoLoader();
    }
    activity.showLoading();
    String url = Url.getArchiveBodyUrl(startDate, uid, fid, rid);
    // force is passed straight in as the cache setting, while result caching and the login check
    // are always on.
    LoadConfig config = LoadConfig.getInstance().setCache(force).setCacheResult(true).setCheckLogin(true);
    bodyInfoLoader.loadAssessByAsync(url, activity, config);
  }

  private void initBodyInfoLoader() {
    bodyInfoLoader = new Loader<BodyInfoSimpleBean>(activity) {
      @Override
      public void onSuccess(List<BodyInfoSimpleBean> infos) {
        super.onSuccess(infos);
        if (bodyInfoLoader != null) {
          activity.dismissLoading();
          fillData(infos);
        }
      }

      @Override
      public void onCacheSuccess(List<BodyInfoSimpleBean> infos) {
        super.onCacheSuccess(infos);
        if (bodyInfoLoader != null) {
          activity.dismissLoading();
          fillData(infos);
        }
      }

      @Override
      public void onError(String msg) {
        super.onError(msg);
        if (bodyInfoLoader != null) {
          activity.dismissLoading();
          activity.showToast(msg);
          fillData(new ArrayList<BodyInfoSimpleBean>());
        }
      }
    };
  }

  private void fillData(List<BodyInfoSimpleBean> infos) {
    // A new factory is built per result; its constructor sorts the given list in place.
    BodyArchiveDataFactory bodyArchiveDataFactory = new BodyArchiveDataFactory(infos);
    activity.setArchiveDataFactory(bodyArchiveDataFactory);
  }


}
