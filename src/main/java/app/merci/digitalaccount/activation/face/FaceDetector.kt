/*
 * Wraps one Firebase ML Kit face detector that is configured once in the constructor and runs it
 * on bitmaps. Each detectFaces call converts the bitmap to a FirebaseVisionImage and returns the
 * detector's asynchronous Task, so callers get the found faces in that Task's listeners.
 */
package app.merci.digitalaccount.activation.face

import android.graphics.Bitmap
import com.google.android.gms.tasks.Task
import com.google.firebase.ml.vision.face.FirebaseVisionFace
import com.google.firebase.ml.vision.face.FirebaseVisionFaceDetector
import com.google.firebase.ml.vision.face.FirebaseVisionFaceDetectorOptions

class FaceDetector {
    private var detector: FirebaseVisionFaceDetector

    init {
        val builder = FirebaseVisionFaceDetectorOptions.Builder()
        builder.setMinFaceSize(0.2f)
        builder.setPerformanceMode(1)
        builder.setClassificationMode(1)
        builder.setLandmarkMode(1)
        val options = builder.build()
        // The detector is built once here and reused by every later detectFaces call.
        detector = com.google.firebase.ml.vision.FirebaseVision.getInstance().getVisionFaceDetector(options)
    }

    fun detectFaces(image: Bitmap): Task<List<FirebaseVisionFace>> {
        val firebaseImage = com.google.firebase.ml.vision.common.FirebaseVisionImage.fromBitmap(image)
        return detector.detectInImage(firebaseImage)
    }
}
