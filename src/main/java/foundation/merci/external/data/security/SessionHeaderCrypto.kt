/*
 * Builds the encrypted session header. A SessionHeaderContent holding the VAT number, token, app
 * id and app hash is serialized to JSON, split into chunks, and each chunk is RSA-encrypted with
 * the embedded public key. The ciphertexts are joined with spaces. The result is cached along with
 * the token it was built for, and is rebuilt only when a different token arrives or the cache is
 * empty. Synchronization keeps the token and cache fields consistent with each other.
 */
package foundation.merci.external.data.security

import com.google.gson.Gson
import foundation.merci.external.Foundation
import foundation.merci.external.session.SessionManager

internal object SessionHeaderCrypto {
    private const val PUB_KEY = "MIICIjANBgkqhkiG9w0BAQEFAAOCAg8AMIICCgKCAgEAzjeTgurLzKSF1Wrl5pMwwOoslxwq1tNyQA1FaoPTVNhY8mPgMQ6EkVBFMF3SAcVtZk72hZOTvp6P+narxjofLG1OsAenZ2NMrXvDBI2XScCmA7F15Ren7ERcudy5zbbdvcS+im+d9bkj2WXB3/dmBJEt2SXu8XIPgGBs80KVToxp6lIyHsq8To0yvc0pz3rUZWGZmh+QMOf+srWQDt/PiCKkcxIjnGh2G3Q98jzgBSc9vCBK7tQ4DJUv8y6HTGN7h2y1PEdhOkNlHqFc0Ey1zHV+tVQ3NQsHUgthyC0dpDv1Id9MxD8lidUGXm95rikkOCuXuxM/GcOsjAchIhpiJoCssdVPCueaFXrntalnn1A26FoTa2u9JfcT9nT3dgrBFXmEIzSJlMMvwXpZaCxHN7r8ECXi8Evr90T1bx8Tz/HrdR62vIvCphDFJL+INus+Y4L8t02vLKXnVOfW9niyYZmTjoTQtY9PptcgxD9ybQRfwokiEZXZJFDYBoZ/vEATB6GEV8EpgYTSf8OKio4XoMb/BbwU9j89rSSlnRmM6hd71kaKO9n0LFxQJWEgGNsegtxTMtrdmu37xHoBKc2j6CGDjDzsxfuWzWtnqwLSdqolJ3rvIHsA4fNsyl6u+PfeNY1pjdXFK2IO7yw1pC9PjxEVBeZLq8VCvnDi+94RKDcCAwEAAQ=="

    private var token = ""
    private var encryptedContent = ""

    @Synchronized
    fun crypto(token: String): String {
        // Calling again with the same token reuses the cached header even if the session's VAT
        // number has changed since.
        if (SessionHeaderCrypto.token != token || encryptedContent.isEmpty()) {
            SessionHeaderCrypto.token = token
            val content = SessionHeaderContent(
                vat = SessionManager.session?.userVatNumber ?: "",
                token = token,
                appId = Foundation.params.appId,
                appHash = Foundation.params.appHashSignature
            )

            val json = Gson().toJson(content)
            val message = json
                .chunked(100 * 5)
                .map { it.encryptData(PUB_KEY).replace("\n", "") }

            encryptedContent = message.joinToString(" ")
        }
        return encryptedContent
    }
}
