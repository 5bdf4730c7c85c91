package app.policy

import app.media2.SendPolicy

/** An attachment sent without a passphrase lock. */
class PlainSendPolicy(val kind: Int) : SendPolicy
