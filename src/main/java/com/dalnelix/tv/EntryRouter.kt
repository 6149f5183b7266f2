/*
 * Picks the first screen from five flags: terms come first, then a pending unverified email, then
 * whether a logged-in or limited browsing session exists.
 */
package com.dalnelix.tv

/**
 * Centralizes the app's first-run routing rules.
 */
object EntryRouter {

    fun resolveDestination(
        termsAccepted: Boolean,
        isLoggedIn: Boolean,
        isLimitedBrowsing: Boolean,
        verificationPending: Boolean,
        emailVerified: Boolean
    ): Class<*> {
        if (!termsAccepted) {
            return TermsAcceptanceActivity::class.java
        }
        // Both must hold, so a pending flag with an already verified email falls through.
        if (verificationPending && !emailVerified) {
            return VerifyEmailActivity::class.java
        }
        return if (isLoggedIn || isLimitedBrowsing) {
            HomeActivity::class.java
        } else {
            WelcomeActivity::class.java
        }
    }
}
