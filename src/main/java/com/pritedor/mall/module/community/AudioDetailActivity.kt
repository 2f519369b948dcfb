/*
 * Shows one course's audio detail screen: it loads the course from the intent's id and subId, then
 * renders the cover and group view and keeps the loaded item in videoAudio for every later action.
 * Playing goes through canPlay, which may ask to spend points via buyOrAddAPI, and then play
 * embeds AudioPlayFragment and records a study entry. EventBus events switch the sub-item through
 * a reload, or close the player by removing the fragment. Whether the fragment is added decides
 * both config's refresh of the player and what the back key does.
 */
package com.pritedor.mall.module.community

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.google.gson.JsonObject
import com.pritedor.mall.R
import com.pritedor.mall.base.BaseAppActivity
import com.pritedor.mall.modle.api.ComAPI
import com.pritedor.mall.modle.api.ShareAPI
import com.pritedor.mall.modle.entry.Course
import com.pritedor.mall.modle.entry.VideoAudio
import com.pritedor.mall.modle.entry.event.BackEvent
import com.pritedor.mall.module.community.view.VideoAudioGroupView
import com.pritedor.mall.utils.ToastUtils
import com.pritedor.mall.view.SharePopupView
import com.umeng.socialize.bean.SHARE_MEDIA
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AudioDetailActivity : BaseAppActivity() {
    /**
     * Stays null until courseDetail succeeds, so clicks and share handlers that read it before
     * then either return early or assume it is loaded.
     */
    internal var videoAudio: VideoAudio? = null
    lateinit var fragment: AudioPlayFragment
    private val detailDisposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_audio_detail)
        EventBus.getDefault().register(this)
        val id = intent.getIntExtra("id", 0)
        val subId = intent.getIntExtra("subId", 0)
        // Created before loadData starts, because config reads fragment.isAdded when the response
        // arrives and the lateinit must already hold a value.
        fragment = AudioPlayFragment()
        loadData(id, subId)
        findViewById<ImageView>(R.id.play).setOnClickListener(View.OnClickListener {
            // A click before the course has loaded does nothing.
            videoAudio?.let {
                canPlay(videoAudio!!)
            }
        })
        findViewById<ImageView>(R.id.activity_back).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.share).setOnClickListener { findViewById<SharePopupView>(R.id.share_popup_view).show() }
        findViewById<VideoAudioGroupView>(R.id.group_view).setListener(object : VideoAudioGroupView.VideoAudioGroupViewListener{
            override fun addStudy() {
                toAddStudy()
            }
        })
        findViewById<SharePopupView>(R.id.share_popup_view).setListener(object : SharePopupView.LiveSharePopupViewListener {
            override fun onShareTo(share_media: SHARE_MEDIA?) {
                // No platform chosen: copy the link to the clipboard instead
                if(share_media == null){
                    val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val mClipData = ClipData.newPlainText("分享链接", "http://app.example//appdown/xiazai.html")
                    cm.setPrimaryClip(mClipData)
                    ToastUtils.showToast("复制链接成功")
                    findViewById<SharePopupView>(R.id.share_popup_view).dismiss()
                    return
                }
                // Shares the loaded title and cover; the popup is dismissed only on success, and
                // share errors are swallowed.
                videoAudio?.apply {
                    val activity = this@AudioDetailActivity
                    ShareAPI.shareLink(share_media, "示例平台", title, "http://app.example//appdown/xiazai.html", cover, activity)
                            .subscribe(Consumer {
                                val view = activity.findViewById<View>(R.id.share_popup_view) as SharePopupView
                                view.dismiss()
                            }, Consumer { })
                }
            }
        })
    }

    internal fun play() {
        if(videoAudio == null){
            return
        }
        supportFragmentManager.executePendingTransactions()
        if (fragment.isAdded) {
            return
        }
        addStudyDetail()
        val transaction = supportFragmentManager.beginTransaction()
        // The item is handed to the fragment before the add transaction, so it has its data when
        // it attaches.
        fragment?.set(videoAudio!!)
        transaction.add(R.id.fragment_container, fragment).commit()
    }

    private fun addStudyDetail() {
        if (videoAudio == null) {
            return
        }
        // Sends both the course id and the current subId; a successful response is ignored and
        // only failures are shown.
        ComAPI.addStudyDetail(videoAudio!!.id, videoAudio!!.subId)
                .subscribe(Consumer {  }, Consumer { ToastUtils.showToast(it.message)})
    }


    private fun toAddStudy() {
        if (videoAudio == null) {
            return
        }
        // Only filerType 2 with a positive point cost that is not yet bought asks for
        // confirmation; every other case calls the API straight away.
        if (videoAudio!!.filerType == 2) {
            if (videoAudio!!.needScore > 0 && videoAudio!!.hasBuy == 0) {
                AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("该课程将扣除您的" + videoAudio!!.needScore + "积分，确认兑换吗？")
                        .setNegativeButton("取消") { dialog, which -> dialog.dismiss() }
                        .setPositiveButton("确定") { dialog, which ->
                            dialog.dismiss()
                            buyOrAddAPI().subscribe(Consumer {
                                        // On success the item is marked collected and the group
                                        // view is redrawn from it.
                                        videoAudio!!.hasCollect = 1
                                        findViewById<VideoAudioGroupView>(R.id.group_view).config(videoAudio!!)
                                    }, Consumer { ToastUtils.showToast(it.message) })
                        }.show()
                return
            }
        }
        buyOrAddAPI().subscribe(Consumer {
            videoAudio!!.hasCollect = 1
            findViewById<VideoAudioGroupView>(R.id.group_view).config(videoAudio!!)
        }, Consumer { ToastUtils.showToast(it.message) })
    }

    internal fun buyOrAddAPI(): Observable<JsonObject> {
        // Always sends 0 as the second argument, unlike addStudyDetail, which sends subId.
        return ComAPI.addStudy(videoAudio!!.id, 0)
                .map {
                    // Runs inside map, so the server's data message is toasted and hasBuy becomes
                    // 1 before any subscriber sees the result.
                    ToastUtils.showToast(it.get("data").asString)
                    videoAudio!!.hasBuy = 1
                    it
                }
    }

    private fun loadData(id: Int, subId: Int) {
        detailDisposables.add(ComAPI.courseDetail(id, subId)
                .subscribe(Consumer {
                    // Replaces the whole item, so a reload for a new subId also resets the buy and
                    // collect flags to what the server returns.
                    videoAudio = it
                    config(it)
                }, Consumer { ToastUtils.showToast(it.message) }))
    }

    private fun canPlay(videoAudio: VideoAudio) {
        // A readType of 0 blocks playback entirely, before any purchase check.
        if (videoAudio.readType == 0) {
            ToastUtils.showToast("暂无权限查看该课程~")
            return
        }
        // Example: readType 1, filerType 2, hasBuy 0, courseFree false shows the points dialog;
        // setting courseFree true or hasBuy 1 plays at once.
        if (videoAudio.filerType == 2 && videoAudio.hasBuy == 0 && !videoAudio.courseFree) {
            AlertDialog.Builder(this).setTitle("提示")
                    .setMessage("该课程将扣除您的" + videoAudio.needScore + "积分，确认兑换吗？")
                    .setNegativeButton("取消") { dialog, which -> dialog.dismiss() }.setPositiveButton("确定") { dialog, which ->
                        dialog.dismiss()
                        buyOrAddAPI()
                                .subscribe(Consumer {
                                    videoAudio.hasBuy = 1
                                    config(videoAudio)
                                    play()
                                    // Writes the bought item back to the field so later checks see
                                    // hasBuy as 1.
                                    this@AudioDetailActivity.videoAudio = videoAudio
                                }, Consumer{ ToastUtils.showToast(it.message) })
                    }.show()
        } else {
            play()
        }
    }

    internal fun config(videoAudio: VideoAudio) {
        Glide.with(this).load(videoAudio!!.cover).into(findViewById<View>(R.id.image_cover) as ImageView)
        findViewById<VideoAudioGroupView>(R.id.group_view).config(videoAudio)
        // When the player is already showing, such as after switching sub-item, it is refreshed in
        // place and another study entry is recorded.
        if (fragment.isAdded) {
            fragment.set(videoAudio)
            fragment.config()
            addStudyDetail()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickVideoAudio(course: Course?){
        // Picking the sub-item already loaded is ignored; otherwise the parent id is reloaded with
        // the chosen course as subId.
        if(course!!.id == videoAudio!!.subId){
            return
        }
        loadData(videoAudio!!.id, course!!.id)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onback(event: BackEvent?) {
        // Removes the player fragment only; the activity stays open.
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.remove(fragment).commit()
    }

    override fun onBackPressed() {
        // Back first closes an open player and only finishes the screen when no player is shown.
        if (fragment.isAdded) {
            onback(BackEvent())
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        detailDisposables.clear()
        super.onDestroy()
        // Unregisters the subscription made in onCreate so events stop reaching this destroyed
        // activity.
        EventBus.getDefault().unregister(this)
    }
}
