/*
 * An AppGlideModule that Glide's annotation processor finds and applies when Glide builds; its
 * only option sets Glide's log level to verbose.
 */
package com.dalrelio.weza.common.manager

import android.content.Context
import android.util.Log
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class WezaGlideModule : AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        builder.setLogLevel(Log.VERBOSE)
    }
}
