/*
 * Serves a fixed list of fragments to a ViewPager, with optional titles by position, and resumes
 * only the current page.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.widget

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class TabPagerAdapter(  fm: FragmentManager?,
                        mFragments: List<Fragment>,
                        titles: List<String>?
                        ) : FragmentPagerAdapter(fm!!,FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val fragments: List<Fragment> = mFragments
    private val titles: List<String>? = titles
    override fun getCount(): Int {
        return fragments.size
    }
    override fun getItem(position: Int): Fragment = fragments[position]
    /**
     * If titles is null or shorter than the position, this falls back to super, which returns null
     * in PagerAdapter. For example, with 3 fragments and 2 titles, page 2 gets no title.
     */
    override fun getPageTitle(position: Int): CharSequence? = if(titles!=null && titles.size>position) titles[position] else super.getPageTitle(position)
}
