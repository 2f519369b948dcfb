/*
 * Pages video or audio entries of the given type in the same way, narrowed by tagType, filterType
 * and sortType.
 */
package com.pritedor.mall.module.community.viewmodel

import android.annotation.SuppressLint

import com.pritedor.mall.modle.api.ComAPI
import com.pritedor.mall.modle.entry.VideoAudio

import io.reactivex.Observable

@SuppressLint("CheckResult")
class VideoAudioViewModel(val type: Int) {
    val videoAudios = ArrayList<VideoAudio>()
    var cursor = 1

    var tagType = 0
    var sortType = 0
    var filterType = 0


    fun loadData(refresh: Boolean): Observable<Boolean> {
        // The filter fields are read on each call, so new values apply from the next load; a
        // refresh restarts at 1 and clears old entries, and a returned cursor of 0 makes the
        // stream emit false.
        return ComAPI.videoAudioList(type, tagType, filterType, sortType, if (refresh) 1 else cursor).doOnNext {
            if (refresh) {
                videoAudios.clear()
            }

            if (it.t.size > 0) {
                videoAudios.addAll(it.t)
            }
        }.map {
            cursor = it.cursor

            cursor > 0
        }
    }

}
