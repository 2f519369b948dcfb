/*
 * Shows a product's images in a full-screen pager: onCreate reads a Material and a start index
 * from the intent, initView builds one image URL per page, and the adapter inflates a zoomable
 * BigImageView for each page. The page-change listener keeps the "n/total" counter in step with
 * the visible page.
 */
package com.pritedor.mall.module.product

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import com.github.piasy.biv.BigImageViewer
import com.github.piasy.biv.indicator.progresspie.ProgressPieIndicator
import com.github.piasy.biv.loader.glide.GlideImageLoader
import com.github.piasy.biv.view.BigImageView
import com.pritedor.mall.R
import com.pritedor.mall.base.BaseAppActivity
import com.pritedor.mall.modle.entry.Material

import kotlinx.android.synthetic.main.activity_photo_view.*

class PhotoViewActivity : BaseAppActivity(), ViewPager.OnPageChangeListener {

    private var material: Material? = null

    private val images = ArrayList<String>()
    private var position = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_photo_view)


        // Both extras are read before initView, which dereferences material with !! and so throws
        // if no Material was passed.
        material = intent.getSerializableExtra("material") as Material?
        position = intent.getIntExtra("position", 0)

        // The loader is installed before the pager creates any BigImageView.
        BigImageViewer.initialize(GlideImageLoader.with(applicationContext))
        initView()

    }

    // Builds URLs as base.index.jpg, so a base of u with imgsCount 3 gives u.0.jpg, u.1.jpg and
    // u.2.jpg.
    private fun initView() {

        (0 until material!!.imgsCount).forEach { index ->
            images.add("${material!!.imgs}.${index}.jpg")
        }


        val adapter = Adapter(this, images)
        view_pager.addOnPageChangeListener(this)
        view_pager.adapter = adapter
        // currentItem is set after the adapter so the pages exist; the counter shows position + 1,
        // so index 0 of 5 reads 1/5.
        view_pager.currentItem = position
        current_position.text = "${position + 1}/${images.size}"
        back.setOnClickListener {
            finish()
        }

    }

    class Adapter(var context: Context, var images: ArrayList<String>) : PagerAdapter() {
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun getCount(): Int {
            return images.size
        }

        /**
         * Each call inflates a fresh page, adds it to the container and returns the view itself as
         * the page key, which is why isViewFromObject compares the view with the key and
         * destroyItem removes it directly.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val v = LayoutInflater.from(context).inflate(R.layout.item_photo_view, null)
            val bigImageView = v.findViewById<BigImageView>(R.id.mBigImage)
            bigImageView.setProgressIndicator(ProgressPieIndicator())

            bigImageView.showImage(Uri.parse(images[position]))

            container.addView(v)
            return v
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

    }


    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        current_position.text = "${position + 1}/${images.size}"
    }
}
