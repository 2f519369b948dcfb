/*
 * Shows one course video: loads its detail from ComAPI, then fills the video player and the lesson
 * group view with it. Every later action reads the shared videoAudio field that loadData stores,
 * so playing, sharing and adding to study all depend on that load having finished. A points-priced
 * course asks for confirmation, then goes through buyOrAddAPI, which marks the course bought
 * before the caller refreshes the views. Picking another lesson arrives as an EventBus Course
 * event and reloads detail for the same parent id. The player's static orientation settings are
 * set here and restored on pause and destroy.
 */
package com.pritedor.mall.module.community

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.widget.ImageView

import cn.jzvd.JZMediaManager
import cn.jzvd.JZVideoPlayer
import cn.jzvd.JZVideoPlayerManager

import com.bumptech.glide.Glide
import com.google.gson.JsonObject
import com.pritedor.mall.R
import com.pritedor.mall.base.BaseAppActivity
import com.pritedor.mall.modle.api.ComAPI
import com.pritedor.mall.modle.api.ShareAPI
import com.pritedor.mall.modle.entry.Course
import com.pritedor.mall.modle.entry.VideoAudio
import com.pritedor.mall.module.community.view.VideoAudioGroupView
import com.pritedor.mall.utils.ToastUtils
import com.pritedor.mall.view.CustomVideoPlayer
import com.pritedor.mall.view.SharePopupView
import com.umeng.socialize.bean.SHARE_MEDIA

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VideoDetailActivity : BaseAppActivity() {

    /**
     * Null until courseDetail answers; each loadData replaces it, so callbacks always read the
     * most recently loaded lesson.
     */
    var videoAudio: VideoAudio? = null

    private var first = true

    private val detailDisposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_video_detail)

        EventBus.getDefault().register(this)

        // These are static fields shared by every JZVideoPlayer, which is why onPause and
        // onDestroy put them back to sensor and portrait.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // A missing extra gives 0 for both ids, and that 0 is passed to courseDetail as is.
        var id = intent.getIntExtra("id", 0)
        var subId = intent.getIntExtra("subId", 0)
        loadData(id, subId)

        findViewById<CustomVideoPlayer>(R.id.video_player).setPlayerListener(object : CustomVideoPlayer.CustomVideoPlayerListener {
            override fun onStart() {
                // Assumes loadData has already set videoAudio by the time the user presses start
                // on the player.
                canPlay(videoAudio!!)
            }

        })

        findViewById<ImageView>(R.id.activity_back).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.share).setOnClickListener {
            findViewById<SharePopupView>(R.id.share_popup_view).show()
        }
        findViewById<VideoAudioGroupView>(R.id.group_view).setListener(object : VideoAudioGroupView.VideoAudioGroupViewListener {
            override fun addStudy() {
                toAddStudy()
            }

        })

        findViewById<SharePopupView>(R.id.share_popup_view).setListener(object : SharePopupView.LiveSharePopupViewListener {
            override fun onShareTo(share_media: SHARE_MEDIA?) {
                // No target platform means "copy link"
                if (share_media == null) {
                    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = ClipData.newPlainText("分享链接", "http://share.example//appdown/xiazai.html")
                    clipboard.primaryClip = clip
                    ToastUtils.showToast("复制链接成功")
                    findViewById<SharePopupView>(R.id.share_popup_view).dismiss()
                    return
                }

                // The share carries the course title and cover image; on failure the popup stays
                // open.
                if (videoAudio == null) {
                    return
                }
                ShareAPI.shareLink(share_media, "示例课堂", videoAudio!!.title, "http://share.example//appdown/xiazai.html", videoAudio!!.cover, this@VideoDetailActivity)
                        .subscribe({
                            findViewById<SharePopupView>(R.id.share_popup_view).dismiss()
                        }, { t ->

                })
            }

        })

    }

    /**
     * The confirm dialog appears only for filerType 2 with a positive price not yet bought, e.g.
     * needScore 30 and hasBuy 0; with hasBuy 1 the request goes out at once.
     */
    private fun toAddStudy() {
        if (videoAudio == null) {
            return
        }

        if (videoAudio!!.filerType == 2 && videoAudio!!.needScore > 0 && videoAudio!!.hasBuy == 0) {
            AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("该课程将扣除您的${videoAudio!!.needScore}积分，确认兑换吗？")
                    .setNegativeButton("取消", { dialog, which -> dialog.dismiss() })
                    .setPositiveButton("确定", { dialog, which ->
                        dialog.dismiss()
                        buyOrAddAPI().subscribe({
                            // The group view redraws from the flags, so hasCollect must be set
                            // before config.
                            videoAudio!!.hasCollect = 1
                            findViewById<VideoAudioGroupView>(R.id.group_view).config(videoAudio!!)
                        }, { t -> ToastUtils.showToast(t.message) })
                    }).show()
        } else {
            buyOrAddAPI().subscribe({
                videoAudio!!.hasCollect = 1
                findViewById<VideoAudioGroupView>(R.id.group_view).config(videoAudio!!)
            }, { t -> ToastUtils.showToast(t.message) })
        }
    }

    /**
     * The map step shows the server's data message and sets hasBuy to 1 before passing the
     * response on, so subscribers already see the course as bought.
     */
    fun buyOrAddAPI(): Observable<JsonObject> {
        return ComAPI.addStudy(videoAudio!!.id, 0)
                .map {
                    ToastUtils.showToast(it.get("data").asString)
                    videoAudio!!.hasBuy = 1
                    it
                }
    }

    private fun loadData(id: Int, subId: Int) {
        // On success it stores the detail and reconfigures both the player and the group view.
        detailDisposables.add(ComAPI.courseDetail(id, subId).subscribe({
            videoAudio = it
            this.config(it)
        }, { t -> ToastUtils.showToast(t.message) }))
    }
    private fun  canPlay(videoAudio: VideoAudio){
        if (videoAudio.readType == 0) {
            ToastUtils.showToast("暂无权限查看该课程~")
            return
        }

        // Differs from toAddStudy by checking courseFree instead of needScore and by requiring
        // readType not to be 0 first.
        if (videoAudio.filerType == 2 && videoAudio.hasBuy == 0 && !videoAudio.courseFree) {
            AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("该课程将扣除您的${videoAudio.needScore}积分，确认兑换吗？")
                    .setNegativeButton("取消", { dialog, which -> dialog.dismiss() })
                    .setPositiveButton("确定", { dialog, which ->
                        dialog.dismiss()
                        buyOrAddAPI().subscribe({
                            // When called from the player listener this parameter is the same
                            // object as the field, so the field is marked bought too.
                            videoAudio.hasBuy = 1
                            // The player is set up again with the URL before play starts it.
                            this.config(videoAudio)
                            play()
                        }, { t -> ToastUtils.showToast(t.message) })
                    }).show()
        } else {
            play()
        }
    }

    fun play(){
        // Records the study entry on the server before starting local playback; a failure here
        // only shows a toast.
        addStudyDetail()
        findViewById<CustomVideoPlayer>(R.id.video_player).start()
    }

    /**
     * Clears any floating player and releases the shared media player so the next setUp starts
     * clean.
     */
    private fun quitFullscreenOrTinyWindow() {
        if (JZVideoPlayerManager.getFirstFloor() != null) {
            JZVideoPlayerManager.getFirstFloor().clearFloatScreen()
        }
        JZMediaManager.instance().releaseMediaPlayer()
        JZVideoPlayerManager.completeAll()
    }

    private fun addStudyDetail() {
        if (videoAudio == null) {
            return
        }

        ComAPI.addStudyDetail(videoAudio!!.id, videoAudio!!.subId)
                .subscribe({}, { t -> ToastUtils.showToast(t.message) })
    }

    fun config(videoAudio: VideoAudio) {
        findViewById<CustomVideoPlayer>(R.id.video_player).setUp(videoAudio.url, 0)
        Glide.with(this).load(videoAudio.cover).into(findViewById<CustomVideoPlayer>(R.id.video_player).thumbImageView)
        findViewById<VideoAudioGroupView>(R.id.group_view).config(videoAudio)
    }

    override fun onResume() {
        super.onResume()
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onPause() {
        super.onPause()
        JZVideoPlayer.releaseAllVideos()
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onBackPressed() {
        // When the player uses the back press, for example to leave fullscreen, the activity stays
        // open.
        if (JZVideoPlayer.backPress()) {
            return
        }
        super.onBackPressed()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickVideoAudio(course: Course?) {
        // A click on the lesson already showing is ignored, e.g. subId 5 and course id 5; course
        // id 7 leads to loadData with that parent id and 7.
        if (course!!.id == videoAudio!!.subId) {
            return
        }
        first = false
        if (!first) {
            quitFullscreenOrTinyWindow()
        }
        loadData(videoAudio!!.id, course.id)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in onCreate, so events stop reaching this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this)
        detailDisposables.clear()
        JZVideoPlayer.releaseAllVideos()
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

}
