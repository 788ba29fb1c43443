/*
 * Provides small callbacks that set flags on owner as steps of the session streams. accept sets
 * locationBusy for kind 1, loggedIn for kind 2 and active for kind 4; every other kind turns
 * refresh on, stamps the sync and refresh dates, draws a new interval from 30 to 89 and refreshes
 * the user. test needs an initialized stage, and for any kind but 0 also refreshEnabled. apply
 * serves as an error fallback whatever the kind.
 */
package com.zalmeza.sanaig.usecase

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate

import java.util.Date

import kotlin.random.Random

/**
 * Session callbacks that update the flags of [owner]; [kind] selects the callback.
 */
class StateUpdater(
    val owner: SessionUseCase,
    val kind: Int
) : Predicate<Any>, Consumer<Any>, Function<Any, Observable<*>> {
    override fun accept(value: Any) {
        when (kind) {
            1 -> {
                value as Unit
                owner.locationBusy = true
            }

            2 -> {
                value as Unit
                owner.loggedIn = true
            }

            4 -> {
                value as Unit
                owner.active = true
            }

            else -> {
                value as Unit
                owner.refreshEnabled = true
                owner.lastSyncDate = Date()
                owner.lastRefreshDate = Date()
                owner.refreshIntervalMs = Random.nextLong(30, 90)
                // Runs after the flags are set, so a refresh it starts already sees refreshEnabled
                // as true.
                owner.refreshUser()
            }
        }
    }

    override fun test(source: Any): Boolean {
        return when (kind) {
            0 -> {
                source as Unit
                UserRepository.isStageInitialized()
            }

            else -> {
                source as Unit
                // Lets a stream stop once refresh has been turned off elsewhere, such as by kind 3
                // or the default branch of PopUpCoordinator.
                UserRepository.isStageInitialized() && owner.refreshEnabled
            }
        }
    }

    // Error fallback: clears the flag and ends the stream quietly.
    override fun apply(source: Any): Observable<*> {
        source as Throwable
        owner.loggedIn = false
        return Observable.empty<Any>()
    }
}
