/*
 * The sealed hierarchy lets a when over these states be exhaustive; only Connecting,
 * UpdateRequired and Banned carry data.
 */
package com.plugin.data

/**
 * Connection state of the client.
 */
sealed class ConnState {
  object Connected : ConnState()
  data class Connecting(val attempt: Int) : ConnState()
  object Offline : ConnState()
  object SessionExpired : ConnState()
  data class UpdateRequired(val minVersion: Long?) : ConnState()
  data class Banned(val reason: String) : ConnState()
  object ServerStarting : ConnState()
}
