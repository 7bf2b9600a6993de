package app.merci.digitalaccount.activation.face

import android.graphics.Bitmap
import com.google.android.gms.tasks.Task
import com.google.firebase.ml.vision.g.a
import com.google.firebase.ml.vision.g.c
import com.google.firebase.ml.vision.g.d

class FaceDetector {
    private var detector: c

    /**
     * The options are fixed and the detector is built once, then reused for every image.
     */
    init {
        val builder = d.a()
        builder.d(0.2f)
        builder.e(1)
        builder.b(1)
        builder.c(1)
        val options = builder.a()
        detector = com.google.firebase.ml.vision.a.a().c(options)
    }

    /**
     * Returns a Task, so results arrive asynchronously.
     */
    fun detectFaces(image: Bitmap): Task<List<a>> {
        val firebaseImage = com.google.firebase.ml.vision.e.a.a(image)
        return detector.detectInImage(firebaseImage)
    }
}
