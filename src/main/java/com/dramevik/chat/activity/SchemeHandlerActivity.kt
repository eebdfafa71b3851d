/*
 * Handles a URI intent: if the URI fragment, the part after #, equals "splash", it opens
 * ChatStartActivity, and in every case it finishes at once.
 */
package com.dramevik.chat.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.dramevik.chat.peiliao.avtivity.ChatStartActivity

class SchemeHandlerActivity:AppCompatActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val data: Uri =intent.data
        val path=data.fragment
        if(path =="splash"){
            startActivity(Intent(this, ChatStartActivity::class.java))
        }
        finish()
    }
}
