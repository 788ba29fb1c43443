/*
 * Runs UserRepository against the app started by Host.accept and checks UserSession and
 * RemoteSettings after each step of one account's lifecycle. The SMS code comes from
 * Backend.captcha, which reads the code the backend stored when a code was requested, so
 * getSmsCode has to complete before loginWithPhone. The steps depend on their order: the stage is
 * checked before and after the profile update, and the logout runs last on the state those steps
 * left.
 */
package com.zalmeza.sanaig.usecase

import app.session.RemoteSettings
import app.session.UserSession
import backend.Backend
import com.zalmeza.sanaig.FreshStart
import com.zalmeza.sanaig.Host
import com.zalmeza.sanaig.library.model.Gender
import com.zalmeza.sanaig.library.model.UserStage
import com.zalmeza.sanaig.library.network.model.request.UpdateProfileRequest
import com.zalmeza.sanaig.library.network.model.request.UpdateSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(FreshStart::class)
class UserRepositoryTest {

    /** J70: a login keeps the token and user in the session stores, a profile update merges in, a logout clears them. */
    @Test
    fun sessionFollowsLoginProfileAndLogout() {
        Host.accept()
        val repository = UserRepository()
        val number = "13700137000"
        repository.getSmsCode(number).blockingSubscribe()
        // The backend's checkCode removes a code as soon as it matches, so each requested code can
        // log in only once.
        val user = repository.loginWithPhone(number, Backend.captcha(number)!!).blockingFirst()
        assertEquals(user, UserSession.getUserInfo()!!.user)
        assertFalse(UserSession.getAccessToken().isEmpty())
        // A fresh SMS account has only a phone number. The backend's stage() reports
        // PROFILE_REQUIRED until a non-blank name, a gender and a birthday are all set, which is
        // what the update below supplies.
        assertFalse(UserRepository.isStageInitialized())

        repository.updateProfile(UpdateProfileRequest(source = UpdateSource.WIZARD).apply {
            userName = "阿青"; gender = Gender.MALE; birthday = "1990-01-01"
        }).blockingSubscribe()
        assertEquals(UserStage.INITIALIZED, UserSession.getUserInfo()!!.user.stage)
        assertTrue(UserRepository.isStageInitialized())

        RemoteSettings.remoteStore!!.putBoolean("kUserIsCharge", true)
        UserRepository.logout()
        assertEquals("", UserSession.getAccessToken())
        assertFalse(UserRepository.isStageInitialized())
        // With true as the default, this passes only if the store holds false for the key after
        // logout. A logout that merely dropped the key would read back true.
        assertFalse(RemoteSettings.remoteStore!!.getBoolean("kUserIsCharge", true))
    }
}
