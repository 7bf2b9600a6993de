// Stand-in for Firebase ML Kit's FirebaseVision entry point, which no registry here serves: only
// getInstance() and getVisionFaceDetector(options), which the app calls.
package com.google.firebase.ml.vision

import com.google.firebase.ml.vision.face.FirebaseVisionFaceDetector
import com.google.firebase.ml.vision.face.FirebaseVisionFaceDetectorOptions

class FirebaseVision private constructor() {

    fun getVisionFaceDetector(options: FirebaseVisionFaceDetectorOptions): FirebaseVisionFaceDetector =
        FirebaseVisionFaceDetector(options)

    companion object {
        private val instance = FirebaseVision()

        @JvmStatic
        fun getInstance(): FirebaseVision = instance
    }
}
