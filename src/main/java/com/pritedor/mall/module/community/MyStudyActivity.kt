/*
 * Shows the signed-in user's avatar and name above two tabs, "视频" and "资料". Each tab is a
 * MyStudyListFragment built with index 0 or 1. The tabs come from PagerAdapter, which reads the
 * activity's shared titles and fragments lists.
 */
package com.pritedor.mall.module.community

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.pritedor.mall.R
import com.pritedor.mall.base.BaseActivity
import com.pritedor.mall.base.BaseFragment
import com.pritedor.mall.modle.entry.Account
import com.pritedor.mall.module.community.fragment.MyStudyListFragment
import com.pritedor.mall.view.AvatarView

class MyStudyActivity : BaseActivity(){

    /**
     * Tab titles, indexed the same way as fragments, so the two lists must stay the same length
     * and in the same order.
     */
    val titles = arrayOf("视频","资料")
    val fragments = arrayListOf<BaseFragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_study)
        val user = Account.user()
        findViewById<AvatarView>(R.id.avatar).config(user.avatar)
        findViewById<TextView>(R.id.name).text = user.idcardName

        // The argument 0 or 1 matches the tab's position in titles.
        fragments.add(MyStudyListFragment.newInstance(0))
        fragments.add(MyStudyListFragment.newInstance(1))

        findViewById<ViewPager>(R.id.view_pager).adapter = PagerAdapter(supportFragmentManager)
        // The TabLayout takes its tab labels from PagerAdapter.getPageTitle.
        findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(findViewById(R.id.view_pager))

        findViewById<ImageView>(R.id.back).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    /**
     * An inner class, so that it can read the activity's fragments and titles lists directly.
     */
    inner class PagerAdapter(fm : FragmentManager) : FragmentPagerAdapter(fm){
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }


    }
}
