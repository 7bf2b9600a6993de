// Stand-in for Firebase ML Kit's FirebaseVisionImage, which no registry here serves: only
// fromBitmap(bitmap), the one way the app builds an image.
package com.google.firebase.ml.vision.common

import android.graphics.Bitmap

class FirebaseVisionImage private constructor() {

    companion object {
        /** The stand-in detector reads no pixels, so the bitmap is not kept. */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun fromBitmap(bitmap: Bitmap): FirebaseVisionImage = FirebaseVisionImage()
    }
}
