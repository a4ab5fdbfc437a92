/*
 * Initializes a Baidu BMapManager and answers whether a coordinate has street panorama, caching
 * the answers per coordinate. fetchPanoramaInfo first calls initManager. A cached answer is
 * delivered synchronously on the caller's thread. Otherwise the lookup runs on the io scheduler
 * and its result reaches onNext on the main thread.
 */
package com.cydetec.guideroom.utils

import android.content.Context
import com.baidu.lbsapi.BMapManager
import com.baidu.lbsapi.panoramaview.PanoramaRequest
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers
import java.util.concurrent.ConcurrentHashMap

object LJMapManager {

  private const val NO_INIT = 0
  /**
   * state leaves NO_INIT only when init returns true, so a failed init is attempted again on the
   * next call.
   */
  private var state = NO_INIT

  private val mBMapManager by lazy {
    BMapManager(UIUtils.getContext())
  }

  fun initManager() {
    if (state == NO_INIT) {
      val ret = mBMapManager.init(GeneralListener())
      if (ret) {
        state = -1
      }
    }
  }

  private val mPanoramaInfoMap = ConcurrentHashMap<String, Boolean>()

  fun fetchPanoramaInfo(
    context: Context,
    latitude: Double,
    longitude: Double,
    onNext: Action1<Boolean>
  ) {
    initManager()
    // The key joins the Double string forms, so 31.2 and 121.5 give "31.2-121.5".
    val key = "$latitude-$longitude"
    val cached = mPanoramaInfoMap[key]
    if (cached != null) {
      onNext.call(cached)
      return
    }

    val panoramaRequest = PanoramaRequest.getInstance(context)
    Observable.fromCallable {
      // The SDK call takes longitude first, which is the reverse of this method's parameter order.
      val info = panoramaRequest.getPanoramaInfoByLatLon(longitude, latitude)
      val hasStreetPano = info?.hasStreetPano()
      // When info is null, nothing is cached and the caller receives false, so that coordinate is
      // queried again next time.
      if (hasStreetPano != null) {
        mPanoramaInfoMap[key] = hasStreetPano
      }
      hasStreetPano == true
    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
      .subscribe(onNext)
  }

}
