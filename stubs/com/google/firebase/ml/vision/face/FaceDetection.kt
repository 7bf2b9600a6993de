// Stand-in for Firebase ML Kit's face detection (com.google.firebase.ml.vision.face), which no
// registry here serves: only the options builder setters, the detector's detectInImage and the face
// type that the app uses. No detector model exists here: detectInImage reports as many faces as
// facesInPicture says the picture holds (none unless set), and the options change nothing.
package com.google.firebase.ml.vision.face

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.ml.vision.common.FirebaseVisionImage

/** A detected face; it carries no data here. */
class FirebaseVisionFace internal constructor()

class FirebaseVisionFaceDetectorOptions private constructor() {

    /** The setters take ML Kit's mode constants (1 is the "no"/fast value of each) and are kept for the caller. */
    @Suppress("UNUSED_PARAMETER")
    class Builder {
        fun setLandmarkMode(landmarkMode: Int): Builder = this
        fun setClassificationMode(classificationMode: Int): Builder = this
        fun setContourMode(contourMode: Int): Builder = this
        fun setPerformanceMode(performanceMode: Int): Builder = this
        fun setMinFaceSize(proportionalMinFaceSize: Float): Builder = this
        fun build(): FirebaseVisionFaceDetectorOptions = FirebaseVisionFaceDetectorOptions()
    }
}

@Suppress("UNUSED_PARAMETER")
class FirebaseVisionFaceDetector internal constructor(options: FirebaseVisionFaceDetectorOptions) {

    /** A finished, successful Task with the faces the picture holds. */
    fun detectInImage(image: FirebaseVisionImage): Task<List<FirebaseVisionFace>> =
        Tasks.forResult(List(facesInPicture) { FirebaseVisionFace() })

    companion object {
        /** How many faces the pictures shown to the detector hold. */
        @JvmStatic
        var facesInPicture: Int = 0
    }
}
