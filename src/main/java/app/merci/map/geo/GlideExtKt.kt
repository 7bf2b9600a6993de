/*
 * Adds a Glide request extension that crops the loaded drawable to a circle and cross-fades it in
 * when shown.
 */
package app.merci.map.geo

import android.graphics.drawable.Drawable

import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

fun RequestBuilder<Drawable>.circleAndFade(): RequestBuilder<Drawable> =
    this.apply(RequestOptions.circleCropTransform())
        .transition(DrawableTransitionOptions.withCrossFade())
