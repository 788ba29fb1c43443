package com.zalmeza.sanaig.library.network

import backend.Backend
import com.zalmeza.sanaig.FreshStart
import com.zalmeza.sanaig.Host
import com.zalmeza.sanaig.library.network.model.UploadResponse
import com.zalmeza.sanaig.usecase.UserRepository
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(FreshStart::class)
class ApiRepositoryTest {

    /**
     * J72: requests carry the session's token; an upload asks a URL named by its MIME type and puts
     * the bytes there; the backend's errors and a lost connection come as ApiExceptions.
     */
    @Test
    fun clientCarriesTokenUploadsAndMapsErrors() {
        Host.accept()
        UserRepository().loadUser().test().await().assertError(ApiException.UnauthorizedError::class.java)
        Host.login()

        val sent = ApiRepository().uploadFile("audio/aac", "voice".toByteArray().toRequestBody()).blockingGet() as UploadResponse
        assertTrue(sent.fileName.endsWith(".mp3"))
        assertEquals("voice", ApiHolder.probeService.download(sent.url!!).blockingGet().string())

        Backend.stop()
        UserRepository().loadUser().test().await().assertError(ApiException.ConnectionError)
    }
}
