package com.welvotra.org.account.data

/**
 * A generic class that holds either a successful value or an error.
 */
sealed class Result<out T : Any> {

    data class Success<out T : Any>(val data: T) : Result<T>()
    data class Error(val exception: Exception) : Result<Nothing>()

    override fun toString(): String {
        /**
         * No else branch is needed because Result is sealed and both subclasses are handled.
         */
        return when (this) {
            is Success<*> -> "Success[data=$data]"
            is Error -> "Error[exception=$exception]"
        }
    }
}
