package co.ralmeria.ioc.Utilities

import java.nio.charset.Charset

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody

open class DecryptInterceptor : Interceptor {

    /**
     * Decrypts the body of every successful response before passing it on
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        //chain is object, used to forward request to the next interceptor in the pipeline
        //return value is response
        var response = chain.proceed(chain.request())
        // Error responses are passed on undecrypted.
        if (response.isSuccessful) {
            val contentType = response.body()!!.contentType()
            // Falls back to the platform default charset when the content type names none.
            val charset = contentType?.charset() ?: Charset.defaultCharset()
            val body = response.body()
            val source = body!!.source()
            // Pulls the entire body into the source's buffer, so the read below sees all of it,
            // not just what has arrived so far.
            source.request(java.lang.Long.MAX_VALUE)
            // Reads a clone so the original buffer is left unconsumed.
            val bufferCopy = source.buffer().clone().readString(charset)
            response = response.newBuilder()
                    .body(ResponseBody.create(contentType, decryptBody(bufferCopy)))
                    .build()
        }
        return response
    }

    /**
     * Strips quotes from the encrypted content and decrypts it
     * @param body encrypted response content
     */
    private fun decryptBody(body: String): String {
        val keyBytes = "YOUR_DECRYPTION_KEY".toByteArray(Charsets.UTF_8)
        var encrypted = body
        if (encrypted.contains("\"")) {
            // All double quotes are dropped before decrypting.
            encrypted = encrypted.replace("\"", "")
        }
        return RijndaelCrypt("YOUR_DECRYPTION_KEY").decrypt(encrypted)
    }
}
