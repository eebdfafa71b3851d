/*
 * Shows a full-screen pager over a list of photos passed in the Intent, opened at a chosen index,
 * with a 1-based counter for the current page. start and startForResult put the same two extras,
 * and initView reads them, builds one PhotoFragment per photo through MyFragmentAdapter and keeps
 * the counter in step with page changes. When a fragment reports an unlock, its URL is appended to
 * photoUrls and the result Intent is set again with the whole list, which reaches only a caller
 * that used startForResult.
 */
package com.dramevik.chat.peiliao.avtivity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.TextView

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.dramevik.chat.R
import com.dramevik.chat.activity.BaseActivity
import com.dramevik.chat.peiliao.fragment.PhotoFragment
import com.dramevik.chat.peiliao.model.AnchorInfo.PhotosBean
import com.dramevik.chat.view.CustomVerticalViewPager

@NBSInstrumented
class PhotoListActivity : BaseActivity() {
    /**
     * Grows with each unlock for the life of the activity. Each unlock sends the full list again
     * as the result, so the last setResult before finishing decides what the caller gets.
     */
    val photoUrls = ArrayList<String>()


    companion object {
        fun start(context: Context, imgs: ArrayList<PhotosBean>, position: Int) {
            val intent = Intent(context, PhotoListActivity::class.java)
            intent.putExtra("key_position", position)
            intent.putParcelableArrayListExtra("key_photos", imgs)
            context.startActivity(intent)
        }

        // Uses the same extras as start; the requestCode lets the caller receive the unlocked URLs
        // in onActivityResult.
        fun startForResult(context: Activity, imgs: ArrayList<PhotosBean>, position: Int, requestCode: Int) {
            val intent = Intent(context, PhotoListActivity::class.java)
            intent.putExtra("key_position", position)
            intent.putParcelableArrayListExtra("key_photos", imgs)
            context.startActivityForResult(intent, requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(PhotoListActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_list)
        initView()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun initView() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        val imgs = intent.getParcelableArrayListExtra<PhotosBean>("key_photos")
        // Defaults to 0, the first photo, when the intent has no position extra.
        val position = intent.getIntExtra("key_position", 0)
        val adapter = MyFragmentAdapter(imgs, supportFragmentManager)
        findViewById<CustomVerticalViewPager>(R.id.vp_pager).let {
            it.adapter = adapter
            it.currentItem = position
            // For example, position 2 with five photos shows 3/5.
            findViewById<TextView>(R.id.tv_count).text = "${position + 1}/${imgs.size}"
            it!!.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                    // Recomputes the counter from the newly selected page, keeping it 1-based.
                    findViewById<TextView>(R.id.tv_count).text = "${position + 1}/${imgs.size}"
                }

                override fun onPageScrollStateChanged(state: Int) {
                }

            })
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, PhotoListActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(PhotoListActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(PhotoListActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(PhotoListActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(PhotoListActivity::class.java.name)
        super.onStop()
    }

    /**
     * Inner, so the unlock callback can reach photoUrls and setResult on the enclosing activity.
     */
    inner class MyFragmentAdapter(private val list: ArrayList<PhotosBean>, fm: FragmentManager) : FragmentPagerAdapter(fm) {
        /**
         * FragmentPagerAdapter calls this only when no fragment exists yet for a position, so the
         * unlock listener is attached when each page's fragment is first created.
         */
        override fun getItem(position: Int): Fragment {
            val photo = list[position]
            val fragment = PhotoFragment.newInstance(photo)
            fragment.unlockListener = {
                photoUrls.add(it)
                val intent = Intent()
                intent.putStringArrayListExtra("key_result", photoUrls)
                setResult(Activity.RESULT_OK, intent)
            }
            return fragment
        }

        /**
         * The page count follows the photo list, so the position from the intent should lie in 0
         * until list.size.
         */
        override fun getCount() = list.size
    }
}
