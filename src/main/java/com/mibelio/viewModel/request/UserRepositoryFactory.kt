/*
 * Function object returning a fresh UserRepository on every invoke call.
 */
package com.mibelio.viewModel.request

internal object UserRepositoryFactory : () -> UserRepository {
    override fun invoke(): UserRepository {
        return UserRepository()
    }
}
