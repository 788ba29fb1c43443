/*
 * Adds a bearer token from the session to each outgoing request, and passes the request on
 * unchanged when the token is empty.
 */
package app.network

import okhttp3.Interceptor.Chain as InterceptorChain
import okhttp3.Interceptor
import okhttp3.Response
import app.session.UserSession

class AuthInterceptor : Interceptor {
    override fun intercept(chain: InterceptorChain): Response {
        val accessToken = UserSession.getAccessToken()
        val hasToken = accessToken.isNotEmpty()
        
        val originalRequest = chain.request()
        val request = if (hasToken) {
            // addHeader appends, so an Authorization header already on the request stays alongside
            // this one.
            originalRequest.newBuilder()
                .addHeader("Authorization", "Bearer $accessToken")
                .build()
        } else {
            originalRequest
        }
        
        val response = chain.proceed(request)

        return response
    }
}
